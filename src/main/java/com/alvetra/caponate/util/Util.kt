/*
 * Looks up a field of a collection record; a null record or an absent field gives "".
 */
package com.alvetra.caponate.util

import com.alvetra.caponate.resource.CollectionResource

class Util {
    companion object {
        fun getStringValueFromDatabase(resource: CollectionResource?, field: String): String =
            resource?.values?.get(field) ?: ""
    }
}
