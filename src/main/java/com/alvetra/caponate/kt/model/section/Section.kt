/*
 * Root of a decoded page. Constructing it reads the whole element tree as one vertical container
 * whose parent is the section. As a parent it reports the screen width in pixels and itself as the
 * section, with no data source or listeners. One default style is shared by all sections through
 * the companion.
 */
package com.alvetra.caponate.kt.model.section

import android.content.res.Resources
import com.alvetra.caponate.interfaces.DataSource
import com.alvetra.caponate.interfaces.SwitchListener
import com.alvetra.caponate.interfaces.TextFieldListener
import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.element.VerticalContainerElement
import com.alvetra.caponate.kt.model.section.style.SectionStyle

class Section(binaryReader: BinaryReader) : ParentInterface {

    var needsHardwareAcceleration: Boolean = false
    /**
     * This must stay below the flag. Initializers run in declaration order, so a flag declared
     * later would reset to false whatever decoding set.
     */
    val elements = VerticalContainerElement(binaryReader, this)

    companion object {
        var sectionDefaultStyle = SectionStyle()
    }

    override fun getWidth(): Float = Resources.getSystem().displayMetrics.widthPixels.toFloat()

    override fun getParentSection(): Section? = this

    override fun getDataSource(): DataSource? = null

    override fun getSwitchListener(): SwitchListener? = null

    override fun getTextFieldListener(): TextFieldListener? = null

    // the section is the root: an action ends here
    override fun propagateAction(action: Action) {
    }
}
