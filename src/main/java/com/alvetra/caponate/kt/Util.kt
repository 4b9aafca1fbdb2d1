/*
 * Resolves a set value from text: a string starting with a brace is looked up as a variable, one
 * starting with a parenthesis is read from the database for the given resource, and anything else
 * is returned unchanged.
 */
package com.alvetra.caponate.kt

import com.caponate.functionscript.variables.VariableManager
import com.alvetra.caponate.resource.CollectionResource

class Util {
    companion object {
        @Throws(VariableManager.VariableManagerNotStartedException::class)
        fun getStringValueForSet(resource: CollectionResource?, _operating: String): String {

            var operating: String
            if(_operating.startsWith("{")){
                // Every brace is stripped, not only the outer pair, so "{a}" looks up "a".
                operating = VariableManager.getString(_operating.replace("{", "").replace("}", ""))
            }else if(_operating.startsWith("(")){
                operating = com.alvetra.caponate.util.Util.getStringValueFromDatabase(resource, _operating.replace("(", "").replace(")", ""))
            }else {
                operating = _operating
            }
            return operating
        }
    }
}
