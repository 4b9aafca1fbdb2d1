/*
 * Keeps one process-wide list of shadings and returns them by index. decode reads a short count
 * and then, for each entry, a type byte and that type's payload. It adds to the shared list
 * without clearing it, so a later call adds new indices after the earlier ones.
 */
package com.alvetra.caponate.kt.model.shading

import com.alvetra.caponate.kt.model.BinaryReader

object ShadingManager {

    private val shadings: MutableList<Shading> = arrayListOf()

    fun decode(binaryReader: BinaryReader) {
        val nbShadings = binaryReader.readShort().toInt()
        if (nbShadings > 0) {
            lateinit var shading: Shading
            for (i in 0 until nbShadings) {
                val type = Shading.Type.fromInt(binaryReader.readByte().toInt())
                when (type) {
                    Shading.Type.TRANSPARENT,
                    Shading.Type.SOLID,
                    Shading.Type.DEGREE_UP_DOWN,
                    Shading.Type.DEGREE_DOWN_UP,
                    Shading.Type.DEGREE_LEFT_RIGHT,
                    Shading.Type.DEGREE_RIGHT_LEFT -> shading = GradientShading(binaryReader, type)
                    // BUTTON_HIGHLIGHT reads a two-color payload and is stored as a top-to-bottom
                    // gradient.
                    Shading.Type.BUTTON_HIGHLIGHT -> shading = GradientShading(binaryReader, Shading.Type.DEGREE_UP_DOWN)

                    Shading.Type.IMAGE -> throw Error("not impemented")
                    else -> {
                        // other types are not decoded; the previous shading is added again
                    }
                }

                shadings.add(shading)
            }
        }
    }

    /**
     * Negative or too-large indices return a new transparent shading; with three shadings stored,
     * index 3 gets this default.
     */
    fun getShading(index: Short): Shading {
        if (index < 0 || index >= shadings.size) {
            return defaultShading()
        }
        return shadings[index.toInt()]
    }

    fun defaultShading(): Shading {
        return GradientShading(Shading.Type.TRANSPARENT, 0, 0)
    }
}
