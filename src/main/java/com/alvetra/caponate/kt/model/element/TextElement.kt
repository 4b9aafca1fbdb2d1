/*
 * Decodes a text element after the Element constructor has read the shared fields: a source type,
 * reference, refresh time, one skipped byte, a font id, a text size string and two colour indices.
 * The font and both colours fall back to the section default style when their stored id is -1.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resource.FontResource
import com.alvetra.caponate.resource.ResourceManager

class TextElement(binaryReader: BinaryReader, parentInterface: ParentInterface) : Element(binaryReader, parentInterface) {

    private lateinit var src: SourceType
    private lateinit var ref: String
    private var refreshTime:Int = 0
    protected var textGravity:Int = 0
    private lateinit var textSize:String
    protected var fontColor:Shading? = null
    private lateinit var fontBoldColor:Shading
    protected var fontResource: FontResource? = null

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        src = SourceType.fromInt(reader.readByte().toInt())
        ref = reader.readString()
        refreshTime = reader.readInt()
        // unused byte
        reader.readByte()
        var font_id: Short = reader.readShort()
        // A font id of -1 (0xFFFF as a short) selects the section default font; any other id is
        // looked up in the resource manager.
        if (font_id == (-1).toShort()) {
            fontResource = Section.sectionDefaultStyle.font
        } else {
            fontResource = ResourceManager.getInstance().getFontResource(font_id)
        }
        textSize = reader.readString()
        // The signed byte widens to a short, so 0xFF gives -1 and takes the default-style branch
        // below.
        var font_color_ix: Short = reader.readByte().toShort()
        if (font_color_ix != (-1).toShort()) {
            fontColor = ShadingManager.getShading(font_color_ix)
        } else {
            fontColor = Section.sectionDefaultStyle.fontColor
        }
        // The same -1 rule applies to the bold colour.
        var font_bold_color_ix: Short = reader.readByte().toShort()
        if (font_bold_color_ix != (-1).toShort()) {
            fontBoldColor = ShadingManager.getShading(font_bold_color_ix)
        } else {
            fontBoldColor = Section.sectionDefaultStyle.fontBoldColor
        }
    }
}
