/*
 * Stores the application as a static Context when the process starts, for code that has no Context
 * of its own.
 */
package com.alvetra.caponate

import android.app.Application
import android.content.Context

class ApplicationContextProvider : Application() {

    companion object {
        private lateinit var context: Context

        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
    }
}
