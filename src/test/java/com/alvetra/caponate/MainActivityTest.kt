/*
 * Starts MainActivity under Robolectric with the real bundled content.bin and checks the decoded
 * tree. The root holds text, line, image and row in that order, the row holds one vertical
 * container, and the text carries the default font. The content singletons are emptied first so
 * earlier decodes in the run do not add to them.
 */
package com.alvetra.caponate

import com.alvetra.caponate.kt.model.element.Element
import com.alvetra.caponate.kt.model.element.HorizontalContainerElement
import com.alvetra.caponate.kt.model.element.ImageElement
import com.alvetra.caponate.kt.model.element.LineElement
import com.alvetra.caponate.kt.model.element.TextElement
import com.alvetra.caponate.kt.model.element.VerticalContainerElement
import com.alvetra.caponate.resource.FontResource
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun reset() = resetContent()

    @Test
    fun startsFromTheManifestAndLoadsTheBundledSection() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // childs is private, so it is read by reflection through field.
        val childs = activity.section.elements.field<List<Element>>("childs")
        assertEquals(
            listOf(TextElement::class, LineElement::class, ImageElement::class, HorizontalContainerElement::class),
            childs.map { it::class })
        // The row's only child is a vertical container.
        assertEquals(listOf(VerticalContainerElement::class), childs[3].field<List<Element>>("childs").map { it::class })
        // the text names no font: it takes the default style's, read from the bundled resources
        assertEquals("sans-serif", childs[0].field<FontResource>("fontResource").name)
    }
}
