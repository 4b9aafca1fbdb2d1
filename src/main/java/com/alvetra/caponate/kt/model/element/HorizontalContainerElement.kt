/*
 * A ContainerElement whose children are all read as vertical containers, with no type byte.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader

class HorizontalContainerElement(binaryReader: BinaryReader, parent: ParentInterface)
    : ContainerElement(binaryReader, parent) {

}
