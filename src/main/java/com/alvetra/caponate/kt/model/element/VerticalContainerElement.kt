/*
 * Adds nothing to ContainerElement; construction and decoding come entirely from the superclass.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader

class VerticalContainerElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : ContainerElement(binaryReader, parentInterface) {

}
