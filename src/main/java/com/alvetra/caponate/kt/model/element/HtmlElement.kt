/*
 * Decodes an HTML element whose content comes from the source named by a leading byte: inline
 * text, a URL, a text resource found by a short id, or a field name. Only the property matching
 * that source is set.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.resource.ResourceManager
import com.alvetra.caponate.resource.TextResource

class HtmlElement(binaryReader: BinaryReader, parent: ParentInterface): Element(binaryReader, parent){

    private lateinit var source: HtmlSource
    private var htmlContent: String? = null
    private var url: String? = null
    private lateinit var resource: TextResource
    private var field: String? = null

    enum class HtmlSource(val value: Byte){
        TEXT(1),
        RESOURCE(2),
        FIELD(3),
        REFERENCE(4),
        URL(5);

        companion object {
            fun fromInt(value: Int) = HtmlSource.values().first { it.value.toInt() == value }
        }
    }

    init {
        decode(binaryReader)
    }

    private fun decode(reader: BinaryReader) {
        // An unknown source byte makes first throw NoSuchElementException, and REFERENCE throws an
        // Error.
        source = HtmlSource.fromInt(reader.readByte().toInt())

        when(source){
            HtmlSource.TEXT -> htmlContent = reader.readString()
            HtmlSource.URL -> url = reader.readString()
            // The short id is resolved at once through ResourceManager.
            HtmlSource.RESOURCE -> resource = ResourceManager.getInstance().getTextResource(reader.readShort())
            HtmlSource.FIELD -> field = reader.readString()
            HtmlSource.REFERENCE -> throw Error("Unimplemented")
        }

        // Four trailing bytes are read and ignored
        reader.readByte()
        // These reads run for every source, so the reader ends past this element.
        reader.readByte()
        reader.readByte()
        reader.readByte()
    }
}
