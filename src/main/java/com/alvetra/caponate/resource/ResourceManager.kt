/*
 * Process-wide tables of font names and text strings. Decode fills them, and the getters read them
 * by index.
 */
package com.alvetra.caponate.resource

import com.alvetra.caponate.kt.model.BinaryReader

class ResourceManager {

    private val fonts: MutableList<FontResource> = arrayListOf()
    private val texts: MutableList<TextResource> = arrayListOf()

    companion object {
        private val instance = ResourceManager()

        fun getInstance(): ResourceManager = instance
    }

    fun decode(binaryReader: BinaryReader) {
        // Each list is a 16-bit count followed by that many strings, and the count is read once
        // for the range; a negative count reads none. Decode appends, so a second call adds to the
        // earlier entries.
        for (i in 0 until binaryReader.readShort()) {
            fonts.add(FontResource(binaryReader.readString()))
        }
        for (i in 0 until binaryReader.readShort()) {
            texts.add(TextResource(binaryReader.readString()))
        }
    }

    /**
     * An index outside the list, such as -1 or size, gives a new empty resource instead of
     * throwing.
     */
    fun getFontResource(index: Short): FontResource =
        if (index < 0 || index >= fonts.size) FontResource("") else fonts[index.toInt()]

    fun getTextResource(index: Short): TextResource =
        if (index < 0 || index >= texts.size) TextResource("") else texts[index.toInt()]
}
