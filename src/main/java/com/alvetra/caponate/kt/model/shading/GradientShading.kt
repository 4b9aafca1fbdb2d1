/*
 * Decodes a fill of zero, one or two ARGB colors from a BinaryReader and draws it as a rectangle
 * with a two-color linear gradient. The shading type decides how many bytes decode reads and,
 * through the four coordinate helpers called by the shader factory, which way the gradient runs.
 * The type must be set before decode or drawable is used, because the no-argument constructor
 * leaves it unset.
 */
package com.alvetra.caponate.kt.model.shading

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import com.alvetra.caponate.kt.model.BinaryReader

class GradientShading : Shading {

    /**
     * This decides both the decode layout and the gradient direction; because it is lateinit,
     * reading it before it is assigned throws.
     */
    lateinit var type: Shading.Type
    /**
     * color1 is the gradient's start color, and it is the only color reported by color and
     * htmlColor.
     */
    var color1: Int = 0
    var color2: Int = 0

    constructor()

    constructor(binaryReader: BinaryReader, type: Shading.Type) : super() {
        this.type = type
        decode(binaryReader)
    }

    constructor(type: Shading.Type, color1: Int, color2: Int) : super() {
        this.type = type
        this.color1 = color1
        this.color2 = color2
    }

    /**
     * Each color is read as four unsigned bytes in alpha, red, green, blue order, since Kotlin
     * evaluates arguments left to right: TRANSPARENT reads nothing, SOLID reads four bytes and
     * each gradient type reads eight.
     */
    override fun decode(binaryReader: BinaryReader) {
        when (this.type) {
            Shading.Type.TRANSPARENT -> {
                this.color1 = 0
                this.color2 = 0
            }

            Shading.Type.SOLID -> {
                color1 = Color.argb(binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte())
                // Both colors are equal here, so the gradient paints one uniform color.
                color2 = color1
            }

            Shading.Type.DEGREE_UP_DOWN, Shading.Type.DEGREE_DOWN_UP, Shading.Type.DEGREE_LEFT_RIGHT, Shading.Type.DEGREE_RIGHT_LEFT -> {
                color1 = Color.argb(binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte())
                color2 = Color.argb(binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte(), binaryReader.readUnsignedByte())
            }
            else -> throw Error("Unrecognized shading type")
        }
    }

    override val drawable: Drawable
        get() {

            // The factory runs again whenever the drawable's bounds change, so the gradient always
            // fits the current size; MIRROR reflects it past the line's ends.
            val shaderFactory = object : ShapeDrawable.ShaderFactory() {
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(startX(width), startY(height), endX(width), endY(height), intArrayOf(color1, color2), null, Shader.TileMode.MIRROR)
                }
            }

            val paintDrawable = PaintDrawable()
            paintDrawable.shape = RectShape()
            paintDrawable.shaderFactory = shaderFactory

            return paintDrawable
        }

    override val color: Int
        get() = color1

    /**
     * For example, 0x80FF8000 gives "#FF8000".
     */
    override val htmlColor: String
        get() {
            // alpha is dropped, only the RGB part is written
            return String.format("#%06X", 0xFFFFFF and color1)
        }

    /**
     * The helpers map the type to the ends of the gradient line. For DEGREE_UP_DOWN on a 100 by 40
     * rectangle, the line runs from (50, 0) to (50, 40), going from color1 at the top to color2 at
     * the bottom. SOLID runs along the diagonal, and other types get -1.
     */
    fun startX(size: Int): Float {
        when (this.type) {
            Shading.Type.SOLID -> return 0f
            Shading.Type.DEGREE_UP_DOWN, Shading.Type.DEGREE_DOWN_UP -> return size / 2f
            Shading.Type.DEGREE_LEFT_RIGHT -> return 0f
            Shading.Type.DEGREE_RIGHT_LEFT -> return size.toFloat()
            else -> return -1f
        }
    }

    fun startY(size: Int): Float {
        when (this.type) {
            Shading.Type.SOLID -> return 0f
            Shading.Type.DEGREE_UP_DOWN -> return 0f
            Shading.Type.DEGREE_DOWN_UP -> return size.toFloat()
            Shading.Type.DEGREE_LEFT_RIGHT, Shading.Type.DEGREE_RIGHT_LEFT -> return size / 2f
            else -> return -1f
        }
    }

    fun endX(size: Int): Float {
        when (this.type) {
            Shading.Type.SOLID -> return size.toFloat()
            Shading.Type.DEGREE_UP_DOWN, Shading.Type.DEGREE_DOWN_UP -> return size / 2f
            Shading.Type.DEGREE_LEFT_RIGHT -> return size.toFloat()
            Shading.Type.DEGREE_RIGHT_LEFT -> return 0f
            else -> return -1f
        }
    }

    fun endY(size: Int): Float {
        when (this.type) {
            Shading.Type.SOLID -> return size.toFloat()
            Shading.Type.DEGREE_UP_DOWN -> return size.toFloat()
            Shading.Type.DEGREE_DOWN_UP -> return 0f
            Shading.Type.DEGREE_LEFT_RIGHT, Shading.Type.DEGREE_RIGHT_LEFT -> return size / 2f
            else -> return -1f
        }
    }
}
