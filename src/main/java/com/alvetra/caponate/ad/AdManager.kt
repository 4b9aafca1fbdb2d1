package com.alvetra.caponate.ad

// Keeps whether ads are shown; no ad network is wired here
class AdManager {

    /**
     * Ads show until setHasAds(false) is called.
     */
    private var hasAds: Boolean = true

    companion object {
        private val instance = AdManager()

        fun getInstance(): AdManager = instance
    }

    fun setHasAds(hasAds: Boolean) {
        this.hasAds = hasAds
    }
}
