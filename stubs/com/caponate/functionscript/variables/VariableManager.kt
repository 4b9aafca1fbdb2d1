// Stand-in for the maker's script library (com.caponate.functionscript), which no registry serves:
// only the members that this project calls. It keeps named values in memory.
package com.caponate.functionscript.variables

object VariableManager {

    private val values: MutableMap<String, Any> = mutableMapOf()

    class VariableManagerNotStartedException : Exception()

    // the value as text, "" when unset
    fun getString(name: String): String = values[name]?.toString() ?: ""

    fun put(name: String, value: Any) {
        values[name] = value
    }
}
