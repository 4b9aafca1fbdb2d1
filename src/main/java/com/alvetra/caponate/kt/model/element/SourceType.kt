/*
 * Codes 1 to 5 name where a value comes from; fromInt throws on others.
 */
package com.alvetra.caponate.kt.model.element

enum class SourceType(val value: Int) {
    TEXT(1),
    RESOURCE(2),
    FIELD(3),
    REFERENCE(4),
    URL(5);

    companion object {
        fun fromInt(value: Int) = SourceType.values().first { it.value == value }
    }
}
