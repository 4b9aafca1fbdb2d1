/*
 * Decodes a calculation element that, after the base element data, holds one operator byte (0 for
 * DISTANCE_TO, 1 for SUM) and a field name string.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader

class CalculationElement(binaryReader: BinaryReader, parent: ParentInterface): Element(binaryReader, parent){

    private lateinit var operator: Type
    private lateinit var field: String

    enum class Type(val value: Int) {
        DISTANCE_TO(0),
        SUM(1);

        companion object {
            /**
             * A byte matching no constant makes first throw NoSuchElementException.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        operator = Type.fromInt(reader.readByte().toInt())
        field = reader.readString()
    }
}
