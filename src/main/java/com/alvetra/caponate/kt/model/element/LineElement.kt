package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.resource.FontResource
import com.alvetra.caponate.resource.ResourceManager

/**
 * Decodes a line element from a short font resource id followed by a style byte.
 */
class LineElement(binaryReader: BinaryReader, parent: ParentInterface) : Element(binaryReader, parent) {

    private lateinit var font: FontResource
    private lateinit var style: Style

    enum class Style(val value: Int) {
        NONE(0),
        SOLID(1),
        DASHED(2),
        DOTTED(3),
        SHADED(4);

        companion object {
            /**
             * A byte outside 0 to 4 makes first throw NoSuchElementException.
             */
            fun fromInt(value: Int) = values().first { it.value == value }
        }
    }

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {

        // The font must be read before the style, since the stream stores it first.
        font = ResourceManager.getInstance().getFontResource(reader.readShort())

        style = Style.fromInt(reader.readByte().toInt())
    }
}
