/*
 * Decodes a container element that holds a switch. Kotlin runs the ContainerElement constructor
 * first, so the init block then reads a reference string, a field string and one value byte, and
 * finally swaps the inherited action out.
 */
package com.alvetra.caponate.kt.model.element

import android.widget.LinearLayout
import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action

class SwitchContainerElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : ContainerElement(binaryReader, parentInterface) {

    private lateinit var myLayout: LinearLayout
    private lateinit var reference: String
    private lateinit var field: String
    private var value: Int = 0
    private lateinit var switchAction: Action

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        reference = reader.readString()
        field = reader.readString()
        // Byte is signed, so a stored 0xFF becomes -1 here.
        value = reader.readByte().toInt()
        // keep the decoded action for the switch and leave the element itself inert
        switchAction = action
        action = Action(Action.Type.NOOP, "")
    }

}
