/*
 * Base for colour fills decoded from the content stream. Each has a type code from the enum, and
 * its subclass supplies a drawable, an ARGB colour and an HTML colour string.
 */
package com.alvetra.caponate.kt.model.shading

import android.graphics.drawable.Drawable
import com.alvetra.caponate.kt.model.BinaryReader

abstract class Shading {

    enum class Type(val value: Int) {
        TRANSPARENT(0),
        SOLID(1),
        DEGREE_UP_DOWN(2),
        DEGREE_DOWN_UP(3),
        DEGREE_LEFT_RIGHT(4),
        DEGREE_RIGHT_LEFT(5),
        BUTTON_HIGHLIGHT(6),
        IMAGE(7);

        companion object {
            /**
             * Throws NoSuchElementException for a code outside 0 to 7.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }

    abstract fun decode(binaryReader: BinaryReader)
    abstract val drawable: Drawable
    abstract val color: Int
    abstract val htmlColor: String
}
