package com.alvetra.caponate

import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.kt.model.shading.ShadingManager
import com.alvetra.caponate.resource.ResourceManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

// Reads a private field, walking up the class hierarchy
@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T {
    var type: Class<*> = javaClass
    // A name found in no class ends in a NullPointerException once superclass is null.
    while (type.declaredFields.none { it.name == name }) type = type.superclass
    return type.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
}

// A content stream written by a test
class Content {
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)

    /**
     * Only the low 8 bits of each value are written, so 255 and -1 both become 0xFF.
     */
    fun bytes(vararg values: Int) = apply { values.forEach { data.writeByte(it) } }
    fun short(value: Int) = apply { data.writeShort(value) }
    fun int(value: Int) = apply { data.writeInt(value) }
    fun string(value: String) = apply { data.writeUTF(value) }

    // the common element header: width percent, then a NOOP action
    fun header(percent: Int) = bytes(percent, 0).string("")

    /**
     * Reads only what was written so far; later writes need a new reader.
     */
    fun reader() = BinaryReader(ByteArrayInputStream(out.toByteArray()))
}

// Empties the content singletons, which keep what every earlier decode added
fun resetContent() {
    // Decode appends to these lists, so each test starts from empty ones.
    ShadingManager.field<MutableList<*>>("shadings").clear()
    ResourceManager.getInstance().field<MutableList<*>>("fonts").clear()
    ResourceManager.getInstance().field<MutableList<*>>("texts").clear()
}
