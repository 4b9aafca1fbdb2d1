/*
 * Decodes shading tables written with Content and checks lookups, the out-of-range fallback and
 * gradient geometry. A table is a 16-bit count, then for each shading a type byte and its colours
 * as ARGB bytes. Solid has one colour, gradients and button highlights have two, and transparent
 * has none.
 */
package com.alvetra.caponate.kt.model

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.drawable.PaintDrawable
import com.alvetra.caponate.Content
import com.alvetra.caponate.kt.model.shading.GradientShading
import com.alvetra.caponate.kt.model.shading.Shading
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resetContent
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShadingTest {

    @Before
    fun reset() = resetContent()

    /**
     * Every lookup here, solid, transparent and out of range included, casts to GradientShading.
     */
    private fun shading(index: Int) = ShadingManager.getShading(index.toShort()) as GradientShading

    @Test
    fun decodesTheTableAndLooksShadingsUp() {
        val reader = Content().short(4)
            .bytes(1, 0x80, 0x12, 0x34, 0x56)
            .bytes(4, 255, 255, 0, 0, 255, 0, 0, 255)
            .bytes(6, 255, 1, 2, 3, 255, 4, 5, 6)
            .bytes(0).reader()

        ShadingManager.decode(reader)

        // No bytes left shows each type read exactly its colour bytes.
        assertEquals(0, reader.available())
        assertEquals(Shading.Type.SOLID, shading(0).type)
        assertEquals(Color.argb(0x80, 0x12, 0x34, 0x56), shading(0).color)
        // htmlColor drops the alpha: 0x80 does not appear in "#123456".
        assertEquals("#123456", shading(0).htmlColor)
        assertEquals(Shading.Type.DEGREE_LEFT_RIGHT, shading(1).type)
        // The two quads are opaque red, then opaque blue.
        assertEquals(listOf(Color.RED, Color.BLUE), listOf(shading(1).color1, shading(1).color2))
        // a button highlight is an up-down gradient
        assertEquals(Shading.Type.DEGREE_UP_DOWN, shading(2).type)
        // The second quad 255, 4, 5, 6 equals Color.rgb(4, 5, 6), whose alpha is 255.
        assertEquals(Color.rgb(4, 5, 6), shading(2).color2)
        assertEquals(Shading.Type.TRANSPARENT, shading(3).type)
        assertEquals(Color.TRANSPARENT, shading(3).color)
    }

    @Test
    fun outOfRangeGivesTransparent() {
        ShadingManager.decode(Content().short(1).bytes(1, 255, 9, 9, 9).reader())

        // -1 and 1 both fall outside a one-entry table, where only index 0 is valid.
        for (index in listOf(-1, 1)) {
            assertEquals(Shading.Type.TRANSPARENT, shading(index).type)
            assertEquals(0, shading(index).color)
        }
    }

    @Test
    fun gradientIsOrientedByItsType() {
        // For width 100 and height 200, vertical types run down x = 50 and horizontal types along
        // y = 100. SOLID spans the diagonal from the top-left corner.
        val points = mapOf(
            Shading.Type.DEGREE_UP_DOWN to listOf(50f, 0f, 50f, 200f),
            Shading.Type.DEGREE_DOWN_UP to listOf(50f, 200f, 50f, 0f),
            Shading.Type.DEGREE_LEFT_RIGHT to listOf(0f, 100f, 100f, 100f),
            Shading.Type.DEGREE_RIGHT_LEFT to listOf(100f, 100f, 0f, 100f),
            Shading.Type.SOLID to listOf(0f, 0f, 100f, 200f))
        for ((type, expected) in points) {
            val shading = GradientShading(type, Color.RED, Color.BLUE)
            // startX and endX take the width, and startY and endY take the height.
            assertEquals(type.name, expected, listOf(shading.startX(100), shading.startY(200), shading.endX(100), shading.endY(200)))
        }

        val drawable = GradientShading(Shading.Type.DEGREE_UP_DOWN, Color.RED, Color.BLUE).drawable as PaintDrawable
        // The drawable makes its LinearGradient through a shader factory when it is resized.
        assertTrue(drawable.shaderFactory.resize(100, 200) is LinearGradient)
    }
}
