/*
 * Checks how ElementFilter evaluates conditions by writing filter bytes with Content and reading
 * them back. The stream is a count byte, then for each condition an operand string, an operator
 * byte and a value string. Operands in braces come from VariableManager and operands in
 * parentheses from a collection field. The filter passes when one condition holds and fails with
 * none. Distance conditions use the device's last known fix, which the test sets through
 * Robolectric's LocationManager shadow.
 */
package com.alvetra.caponate.kt.model

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import com.alvetra.caponate.Content
import com.alvetra.caponate.kt.model.element.ElementFilter
import com.alvetra.caponate.kt.model.element.ElementFilter.OpType
import com.caponate.functionscript.variables.VariableManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ElementFilterTest {

    private fun filter(vararg conditions: Triple<String, OpType, String>): Boolean {
        // The condition count is written as a single byte.
        val content = Content().bytes(conditions.size)
        for ((operand, operator, value) in conditions) content.string(operand).bytes(operator.value).string(value)
        return ElementFilter(content.reader()).passFilter()
    }

    /**
     * Grants fine location, then has the shadow manager report this GPS fix stamped with the
     * current time, making it the newest fix LocManager sees.
     */
    private fun locateDevice(latitude: Double, longitude: Double) {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = application.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun passesWhenOneConditionHolds() {
        // VariableManager keeps values in memory for the run, so each test puts the variables it
        // reads.
        VariableManager.put("purchase.remove_ads", true)

        // The first condition fails and the second holds, so the filter passes. The first alone
        // fails, and an empty list fails.
        assertTrue(filter(Triple("{purchase.remove_ads}", OpType.EQUALS, "false"), Triple("{purchase.remove_ads}", OpType.EQUALS, "true")))
        assertFalse(filter(Triple("{purchase.remove_ads}", OpType.EQUALS, "false")))
        assertFalse(filter())
    }

    @Test
    fun operandsAreLiteralsVariablesOrFields() {
        VariableManager.put("city", "Paris")

        // "{city}" resolves to the stored "Paris".
        assertTrue(filter(Triple("{city}", OpType.EQUALS, "Paris")))
        // no collection is given: a field reads ""
        assertTrue(filter(Triple("(name)", OpType.EQUALS, "")))
    }

    @Test
    fun operatorsCompare() {
        // The ordering operators compare numbers, not text: "2" < "10" holds, though it would fail
        // as a string comparison.
        val cases = listOf(
            Triple("caponate", OpType.INCLUDES, "pon") to true, Triple("caponate", OpType.INCLUDES, "x") to false,
            Triple("2", OpType.LESS_THAN, "10") to true, Triple("10", OpType.LESS_THAN, "10") to false,
            Triple("10", OpType.LESS_EQUAL_THAN, "10") to true, Triple("11", OpType.LESS_EQUAL_THAN, "10") to false,
            Triple("10", OpType.MORE_THAN, "2") to true, Triple("10", OpType.MORE_THAN, "10") to false,
            Triple("10", OpType.MORE_EQUAL_THAN, "10") to true, Triple("9", OpType.MORE_EQUAL_THAN, "10") to false,
            Triple("caponate", OpType.START_WITH, "cap") to true, Triple("caponate", OpType.START_WITH, "pon") to false,
            // a bad number fails the condition, not the app
            Triple("ten", OpType.LESS_THAN, "10") to false)
        // The condition's toString names the failing case in the message.
        for ((condition, expected) in cases) assertEquals(condition.toString(), expected, filter(condition))
    }

    @Test
    fun distanceToTheDeviceLocation() {
        // no fix yet
        assertFalse(filter(Triple("48.8584,2.2945", OpType.DISTANCE, "1000")))

        // the Louvre is about 3.4 km from the Eiffel tower
        locateDevice(48.8606, 2.3376)
        // The fix is about 3.4 km from the operand point, so a limit of 4000 passes and 3000
        // fails; the limit is in metres.
        assertTrue(filter(Triple("48.8584,2.2945", OpType.DISTANCE, "4000")))
        assertFalse(filter(Triple("48.8584,2.2945", OpType.DISTANCE, "3000")))
        // An operand with no comma-separated longitude fails instead of throwing.
        assertFalse(filter(Triple("48.8584", OpType.DISTANCE, "4000")))
    }
}
