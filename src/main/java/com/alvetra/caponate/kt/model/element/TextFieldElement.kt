/*
 * Decodes an editable text field element after the Element constructor has read the common fields.
 * decode reads, in order, the source type, reference, refresh time, a second reference string, the
 * line count, the border, font and colour indices as single bytes, a format byte and two label
 * bytes. The EditText, input manager and real reference are not set here.
 */
package com.alvetra.caponate.kt.model.element

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resource.FontResource
import com.alvetra.caponate.resource.ResourceManager

class TextFieldElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {

    /**
     * Possible values of storeType; decode always sets it to STORE_TYPE_NONE.
     */
    val STORE_TYPE_VARIABLE = 0x01
    val STORE_TYPE_DATABASE = 0x02
    val STORE_TYPE_NONE = 0

    private var edit: EditText? = null
    private lateinit var realReference: String
    private lateinit var src: SourceType
    private lateinit var ref: String
    private lateinit var reference: String
    private var refreshTime: Int = 0
    private var linesNumber: Byte = 0
    private lateinit var border_color: Shading
    private lateinit var font_color: Shading
    private lateinit var font: FontResource
    private var format: Byte = 0
    private var ok_label: Byte = 0
    private var cancel_label: Byte = 0
    private var storeType: Int = STORE_TYPE_NONE
    private var textGravity: Int = 0
    private var imm: InputMethodManager? = null

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        src = SourceType.fromInt(reader.readByte().toInt())
        ref = reader.readString()
        refreshTime = reader.readInt()
        reference = reader.readString()
        linesNumber = reader.readByte()
        border_color = ShadingManager.getShading(reader.readByte().toShort())
        // The font id is one byte here, widened to a short, so a stored 0xFF gives -1.
        font = ResourceManager.getInstance().getFontResource(reader.readByte().toShort())
        font_color = ShadingManager.getShading(reader.readByte().toShort())
        format = reader.readByte()
        // Negative format bytes are clamped, so 0x80 (-128) becomes 0.
        if (format < 0) {
            format = 0
        }
        ok_label = reader.readByte()
        cancel_label = reader.readByte()
        storeType = STORE_TYPE_NONE
    }
}
