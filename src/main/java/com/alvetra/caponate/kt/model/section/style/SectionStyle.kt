/*
 * Holds a section's style: background, two line colours, normal and bold font colours, and normal
 * and bold fonts. decode fills them from the stream as five one-byte shading indices followed by
 * two short font ids, so the reads must stay in this order.
 */
package com.alvetra.caponate.kt.model.section.style

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resource.FontResource
import com.alvetra.caponate.resource.ResourceManager

/**
 * Each lateinit property throws UninitializedPropertyAccessException if it is read before decode
 * runs.
 */
class SectionStyle {
    lateinit var backgroundColor: Shading
    lateinit var lineupColor: Shading
    lateinit var linedownColor: Shading
    lateinit var fontColor: Shading
    lateinit var fontBoldColor: Shading
    lateinit var font: FontResource
    lateinit var fontBold: FontResource

    fun decode(binaryReader: BinaryReader) {
        binaryReader.apply {
            backgroundColor = ShadingManager.getShading(readByte().toShort())
            lineupColor = ShadingManager.getShading(readByte().toShort())
            linedownColor = ShadingManager.getShading(readByte().toShort())
            fontColor = ShadingManager.getShading(readByte().toShort())
            fontBoldColor = ShadingManager.getShading(readByte().toShort())
            font = ResourceManager.getInstance().getFontResource(readShort())
            fontBold = ResourceManager.getInstance().getFontResource(readShort())
        }
    }
}
