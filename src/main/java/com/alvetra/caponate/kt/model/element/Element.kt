/*
 * Base node of the decoded layout tree. Each element keeps its parent, a width in pixels and an
 * action. The reading constructor takes both from the stream, and the other constructor leaves the
 * width at 0 with a NOOP action.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action

open class Element {

    val parent: ParentInterface
    var floatWidth: Float = 0f
    var action: Action = Action(Action.Type.NOOP, "")

    enum class Type(val value: Int) {
        CONTAINER(0),
        IMAGE(1),
        LINE(2),
        ROW(3),
        CALCULATION(4),
        TEXT(5),
        TEXTFIELD(6),
        SWITCH(7),
        HTML(8),
        PAYPAL_CHECKOUT(9),
        VIDEO(10);

        companion object {
            /**
             * Throws NoSuchElementException for a code outside 0 to 10.
             */
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }

    /**
     * Reads an unsigned percent byte first: a parent 1080 px wide and a byte of 50 give 540f.
     */
    constructor(binaryReader: BinaryReader, parent: ParentInterface) {
        this.parent = parent
        // the width is a percent of the parent's width
        floatWidth = parent.getWidth() * binaryReader.readUnsignedByte() / 100f
        // The action code byte is read signed, and its string follows.
        action = Action(Action.Type.fromInt(binaryReader.readByte().toInt()), binaryReader.readString())
    }

    constructor(parent: ParentInterface) {
        this.parent = parent
    }
}
