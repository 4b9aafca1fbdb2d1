package com.alvetra.caponate.kt.model

import java.io.DataInputStream
import java.io.InputStream

// Reads the app's content stream, big-endian
class BinaryReader(input: InputStream) : DataInputStream(input) {

    /**
     * A two-byte length, then modified UTF-8, as DataOutputStream.writeUTF writes it.
     */
    fun readString(): String = readUTF()
}
