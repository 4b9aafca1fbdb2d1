/*
 * Decodes an image element by reading a source type byte, a reference string and an integer
 * refresh time, in that order.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader

class ImageElement(binaryReader: BinaryReader, parent: ParentInterface) : Element(binaryReader, parent) {

    private lateinit var src: SourceType
    private lateinit var ref: String
    private var refreshTime = 0

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        src = SourceType.fromInt(reader.readByte().toInt())
        ref = reader.readString()
        refreshTime = reader.readInt()
    }

}
