/*
 * Pairs an action type with a string; fromInt throws NoSuchElementException for any code but 0.
 */
package com.alvetra.caponate.kt.model.action

class Action(val type: Type, val value: String) {

    enum class Type(val value: Int) {
        NOOP(0);

        companion object {
            fun fromInt(value: Int) = Type.values().first { it.value == value }
        }
    }
}
