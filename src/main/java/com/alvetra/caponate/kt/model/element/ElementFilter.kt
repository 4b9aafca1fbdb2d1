/*
 * Decodes a list of conditions, each an operand string, an operator and a value string, and tests
 * them against variables, database values or the device location. The three lists are filled in
 * step, so one index names a single condition across all of them. passFilter returns true when at
 * least one condition holds, and false for an empty filter.
 */
package com.alvetra.caponate.kt.model.element

import android.location.Location
import com.alvetra.caponate.kt.Util
import com.alvetra.caponate.kt.model.BinaryReader
import com.alvetra.caponate.util.location.LocManager

class ElementFilter(binaryReader: BinaryReader){

    enum class OpType(val value: Int) {
        INCLUDES(0),
        EQUALS(1),
        LESS_THAN(2),
        MORE_THAN(3),
        DISTANCE(4),
        START_WITH(5),
        LESS_EQUAL_THAN(6),
        MORE_EQUAL_THAN(7);

        companion object {
            fun fromInt(value: Int) = OpType.values().first { it.value == value }
        }
    }

    private val operand: MutableList<String> = mutableListOf()
    private val operator: MutableList<OpType> = mutableListOf()
    private val value: MutableList<String> = mutableListOf()


    init {
        decode(binaryReader)
    }

    fun decode(binaryReader: BinaryReader) {
        // Read as a signed byte; zero or a negative count leaves the filter empty.
        val count = binaryReader.readByte()

        if(count > 0) for (i in (0 until count)) {
            operand.add(binaryReader.readString())
            operator.add(OpType.fromInt(binaryReader.readByte().toInt()))
            value.add(binaryReader.readString())
        }
    }


    // Passes as soon as any one of the conditions holds
    public fun passFilter(): Boolean {

        var passed = false

        try {

            // With no conditions the range 0..-1 is empty and the result stays false.
            for (idx in (0..operand.size - 1)) {

                // Both sides are resolved first, so with variable temp at "21.5", operand "{temp}"
                // and value "20" make MORE_THAN pass and LESS_THAN fail.
                val op1set = Util.getStringValueForSet(null, operand[idx])
                val op2set = Util.getStringValueForSet(null, value[idx])

                when (operator[idx]) {
                    OpType.INCLUDES -> if (op1set.contains(op2set)) passed = true
                    OpType.EQUALS -> if (op1set.equals(op2set)) passed = true
                    OpType.LESS_THAN -> if (op1set.toDouble() < op2set.toDouble()) passed = true
                    OpType.LESS_EQUAL_THAN -> if (op1set.toDouble() <= op2set.toDouble()) passed = true
                    OpType.MORE_THAN -> if (op1set.toDouble() > op2set.toDouble()) passed = true
                    OpType.MORE_EQUAL_THAN -> if (op1set.toDouble() >= op2set.toDouble()) passed = true
                    OpType.START_WITH -> if (op1set.startsWith(op2set)) passed = true
                    OpType.DISTANCE -> {
                        val deviceLocation = LocManager.getInstance().getCurrentLocation(false)
                        val filterLocation = Location("p2")
                        // DISTANCE ignores the resolved strings: the raw operand is split as
                        // "latitude,longitude" and the raw value is a distance in meters compared
                        // with distanceTo.
                        filterLocation.latitude = operand[idx].split(",")[0].toDouble()
                        filterLocation.longitude = operand[idx].split(",")[1].toDouble()

                        if (deviceLocation.distanceTo(filterLocation) < value[idx].toDouble()) passed = true
                    }
                }
            }
        }catch (ex: Exception){ ex.printStackTrace() }

        // Any exception, such as a non-numeric side in a numeric comparison, ends the loop early
        // and returns whatever passed held by then.
        return passed

    }
}
