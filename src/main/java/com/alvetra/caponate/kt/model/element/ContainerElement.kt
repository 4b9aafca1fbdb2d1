/*
 * Decodes a container element and its children from one shared binary stream, creating each child
 * by type with this container as its parent. Each child constructor consumes its own bytes from
 * the same reader in turn, so children must be read strictly in stream order. As a ParentInterface
 * it answers width itself and forwards section, data source, listeners and actions up to its own
 * parent.
 */
package com.alvetra.caponate.kt.model.element

import com.alvetra.caponate.interfaces.DataSource
import com.alvetra.caponate.interfaces.SwitchListener
import com.alvetra.caponate.interfaces.TextFieldListener
import com.alvetra.caponate.kt.interfaces.ParentInterface
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.action.Action
import com.alvetra.caponate.kt.model.section.Section

open class ContainerElement : Element, ParentInterface {

    private val childs: MutableList<Element> = mutableListOf()

    private var layoutGravity: Int = 0

    constructor(binaryReader: BinaryReader, parent: ParentInterface): super(binaryReader, parent){
        decode(reader = binaryReader)
    }

    /**
     * Builds an empty container with no children and reads nothing from a stream.
     */
    constructor(parent: ParentInterface): super(parent){
    }

    private fun decode(reader: BinaryReader){

        val childCount = reader.readUnsignedByte()

        // With a count of zero, nothing after the count byte is read here.
        if(childCount > 0) for(i in (0 until childCount)) {
            // Children of a row carry no type byte; they are always containers
            val type = if (this is HorizontalContainerElement) Type.CONTAINER else
                Type.fromInt(reader.readByte().toInt())

            // Types with no branch add no child and consume nothing beyond their type byte.
            when (type) {
                Type.CONTAINER -> childs.add(VerticalContainerElement(reader, this))
                Type.IMAGE -> childs.add(ImageElement(reader, this))
                Type.LINE -> childs.add(LineElement(reader, this))
                Type.ROW -> childs.add(HorizontalContainerElement(reader, this))
                Type.CALCULATION -> childs.add(CalculationElement(reader, this))
                Type.TEXT -> childs.add(TextElement(reader, this))
                Type.TEXTFIELD -> childs.add(TextFieldElement(reader, this))
                Type.SWITCH -> childs.add(SwitchContainerElement(reader, this))
                Type.HTML -> childs.add(HtmlElement(reader, this))
                // A checkout entry is kept only as a plain Element.
                Type.PAYPAL_CHECKOUT -> childs.add(Element(reader, this))
                Type.VIDEO -> childs.add(VideoElement(reader, this))
                else -> {}
            }
        }
    }

    override fun getWidth(): Float =  floatWidth

    override fun getParentSection(): Section? = parent.getParentSection()

    override fun propagateAction(theAction: Action) {
        parent.propagateAction(theAction)
    }

    override fun getDataSource(): DataSource? = parent.getDataSource()

    override fun getSwitchListener(): SwitchListener? = parent.getSwitchListener()

    override fun getTextFieldListener(): TextFieldListener? = parent.getTextFieldListener()
}
