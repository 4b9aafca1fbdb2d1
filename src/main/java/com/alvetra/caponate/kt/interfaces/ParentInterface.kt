/*
 * Services that an element asks of its parent: width, enclosing section, data source, listeners,
 * and passing an action upward; ContainerElement forwards everything except width to its own
 * parent.
 */
package com.alvetra.caponate.kt.interfaces

import com.alvetra.caponate.interfaces.DataSource
import com.alvetra.caponate.interfaces.SwitchListener
import com.alvetra.caponate.interfaces.TextFieldListener
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.section.Section

interface ParentInterface
{
    fun getWidth(): Float
    fun getParentSection(): Section?
    fun getDataSource(): DataSource?

    fun getSwitchListener(): SwitchListener?
    fun getTextFieldListener(): TextFieldListener?
    fun propagateAction(action: Action)
}
