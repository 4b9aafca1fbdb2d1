/*
 * Process-wide access to the device's last known location, reached through the application
 * Context.
 */
package com.alvetra.caponate.util.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.alvetra.caponate.ApplicationContextProvider

class LocManager {

    companion object {
        private val instance = LocManager()

        fun getInstance(): LocManager = instance
    }

    // The newest last known fix of the system's providers; throws when there is none
    fun getCurrentLocation(update: Boolean): Location {
        // ApplicationContextProvider.onCreate must have run first, or its lateinit context throws.
        val manager = ApplicationContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Providers with no fix drop out. Of the rest, the largest time wins, so a fix with time
        // 2000 beats one with time 1000.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: throw IllegalStateException("No known location")
    }
}
