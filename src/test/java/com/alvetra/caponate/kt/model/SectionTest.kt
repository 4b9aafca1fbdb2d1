/*
 * Decodes sections from byte streams written with Content and checks element types, widths and
 * default styling. Before each test the content singletons are emptied and refilled from one
 * stream: two fonts, one text, three solid shadings, then the default section style. Every child
 * element starts with its type byte, then the common header of width percent and action.
 * Containers follow with a child count. The root has no type byte.
 */
package com.alvetra.caponate.kt.model

import com.alvetra.caponate.Content
import com.alvetra.caponate.field
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.element.*
import com.alvetra.caponate.kt.model.section.Section
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resource.FontResource
import com.alvetra.caponate.resource.ResourceManager
import com.alvetra.caponate.resetContent
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionTest {

    @Before
    fun content() {
        resetContent()
        // fonts "sans", "serif"; text "<b>hi</b>"; shadings: solid red, solid blue, solid green
        val reader = Content().short(2).string("sans").string("serif").short(1).string("<b>hi</b>")
            .short(3).bytes(1, 255, 255, 0, 0).bytes(1, 255, 0, 0, 255).bytes(1, 255, 0, 255, 0)
            .bytes(0, 0, 0, 1, 2).short(0).short(1).reader()
        // The three decodes share one reader and must run in this order, as in MainActivity.
        ResourceManager.getInstance().decode(reader)
        ShadingManager.decode(reader)
        // The style ends with the shorts 0 and 1, matching the indices of "sans" and "serif" that
        // the style test reads back.
        Section.sectionDefaultStyle.decode(reader)
    }

    /**
     * font is a 16-bit index and the two colours are one-byte shading indices. -1 in any slot
     * marks none and falls back to the default style.
     */
    private fun Content.text(font: Int, color: Int, boldColor: Int) =
        bytes(5).header(100).bytes(1).string("Hello").int(0).bytes(0).short(font).string("14").bytes(color, boldColor)

    private fun childs(element: Element) = element.field<List<Element>>("childs")

    @Test
    fun decodesEveryElementTypeToTheLastByte() {
        // The root header takes 100% with twelve children. A row's child, here after bytes(1), has
        // no type byte and is read as a vertical container.
        val content = Content().header(100).bytes(12)
            .bytes(0).header(50).bytes(0)
            .bytes(3).header(100).bytes(1).header(50).bytes(0)
            .bytes(1).header(100).bytes(5).string("logo.png").int(60)
            .bytes(2).header(100).short(1).bytes(2)
            .bytes(4).header(100).bytes(1).string("price")
            .text(-1, -1, -1)
            .bytes(6).header(100).bytes(1).string("name").int(0).string("user.name").bytes(1, 0, 1, 1, 0, 1, 2)
            .bytes(7).bytes(100, 0).string("open:page2").bytes(0).string("ref").string("field").bytes(1)
            .bytes(8).header(100).bytes(1).string("<p>hi</p>").bytes(0, 0, 0, 0)
            .bytes(8).header(100).bytes(2).short(0).bytes(0, 0, 0, 0)
            .bytes(9).header(100)
            .bytes(10).header(100).bytes(5).string("clip.mp4").int(0).bytes(5).string("thumb.png").bytes(1, 0, 1)
        val reader = content.reader()

        val section = Section(reader)

        // No bytes left shows every decoder consumed exactly its own bytes; a decoder that read
        // too few would leave some over.
        assertEquals(0, reader.available())
        // Type 9 decodes to the plain base Element.
        assertEquals(listOf(VerticalContainerElement::class, HorizontalContainerElement::class, ImageElement::class,
            LineElement::class, CalculationElement::class, TextElement::class, TextFieldElement::class,
            SwitchContainerElement::class, HtmlElement::class, HtmlElement::class, Element::class, VideoElement::class),
            childs(section.elements).map { it::class })
        // Some element type in this list sets the flag; the width test, with containers only,
        // leaves it false.
        assertTrue(section.needsHardwareAcceleration)
        // The switch header carries "open:page2" as its action value. After decoding, that value
        // sits in switchAction, and the element's own action is a NOOP with "".
        val switch = childs(section.elements)[7]
        assertEquals("open:page2", switch.field<Action>("switchAction").value)
        assertEquals(Action.Type.NOOP, switch.action.type)
        assertEquals("", switch.action.value)
        // Child 9 uses source type 2 with text index 0, so it holds the decoded text "<b>hi</b>".
        assertEquals("<b>hi</b>", childs(section.elements)[9].field<Any>("resource").field<String>("text"))
    }

    @Test
    fun widthsAreAPercentOfTheParent() {
        // The root is 100% with one row at 50%, and the row holds one container at 25% with no
        // children.
        val section = Section(Content().header(100).bytes(1).bytes(3).header(50).bytes(1).header(25).bytes(0).reader())

        val row = childs(section.elements)[0]
        assertEquals(section.getWidth(), section.elements.floatWidth, 0.01f)
        assertEquals(section.getWidth() / 2, row.floatWidth, 0.01f)
        // 25% of the row's 50% is an eighth: a 1080 px screen gives 540, then 135.
        assertEquals(section.getWidth() / 8, childs(row)[0].floatWidth, 0.01f)
        assertFalse(section.needsHardwareAcceleration)
    }

    @Test
    fun textTakesTheDefaultStyleOnlyWhereItNamesNone() {
        val style = Section.sectionDefaultStyle
        assertEquals("sans", style.font.name)
        assertEquals("serif", style.fontBold.name)

        // Text(1, 2, 0) names font 1 ("serif"), colour shading 2 and bold colour shading 0.
        val section = Section(Content().header(100).bytes(2).text(-1, -1, -1).text(1, 2, 0).reader())
        val (plain, styled) = childs(section.elements)

        // The plain text holds the style's own objects, which assertSame checks.
        assertSame(style.font, plain.field<FontResource>("fontResource"))
        assertSame(style.fontColor, plain.field<Any>("fontColor"))
        assertSame(style.fontBoldColor, plain.field<Any>("fontBoldColor"))
        assertEquals("serif", styled.field<FontResource>("fontResource").name)
        assertSame(ShadingManager.getShading(2), styled.field<Any>("fontColor"))
        // Index 0 picks the first shading, not the default; only -1 falls back.
        assertSame(ShadingManager.getShading(0), styled.field<Any>("fontBoldColor"))
    }
}
