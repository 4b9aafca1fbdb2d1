/*
 * Drives BillingManagerKT through MainActivity under Robolectric, against a BillingClient that
 * cancels each billing flow unless payNextFlow was called just before. Billing work runs in
 * coroutines on the activity's lifecycle scope, so tests pump the main looper until those finish
 * before checking. Results are read from VariableManager's purchase.<sku> entries, the AdManager
 * flag and shared preferences. Owned purchases persist for the whole run.
 */
package com.alvetra.caponate.util

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.alvetra.caponate.MainActivity
import com.alvetra.caponate.ad.AdManager
import com.alvetra.caponate.field
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.caponate.functionscript.variables.VariableManager
import kotlinx.coroutines.job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillingManagerTest {

    /**
     * Each test builds a fresh activity, whose onCreate calls BillingManagerKT.init with it.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // runs the main looper until the activity's billing coroutines are done
    private fun finish(activity: MainActivity) {
        // The 10-second deadline turns a stuck coroutine into a failed assertion instead of a hung
        // test.
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.lifecycleScope.coroutineContext.job.children.any()) {
            assertTrue("billing coroutine still running", System.currentTimeMillis() < deadline)
            // Coroutine steps dispatched to the main thread only run when the main looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun owned(sku: String, skuType: String) =
        BillingManagerKT.billingClient.queryPurchases(skuType).purchasesList!!.single { it.sku == sku }

    @Test
    fun buysOnlyWhenTheFlowPays() {
        // With no payNextFlow, the flow is cancelled.
        BillingManagerKT.purchase(activity, "gems")
        finish(activity)
        // A cancelled flow leaves the variable unset, so it reads as "".
        assertEquals("", VariableManager.getString("purchase.gems"))
        assertFalse(BillingManagerKT.checkIfSkuIsPurchased("gems", BillingClient.SkuType.INAPP))

        BillingClient.payNextFlow()
        BillingManagerKT.purchase(activity, "gems")
        finish(activity)

        assertEquals("true", VariableManager.getString("purchase.gems"))
        assertTrue(BillingManagerKT.checkIfSkuIsPurchased("gems", BillingClient.SkuType.INAPP))
        // The paid purchase arrives unacknowledged, so this shows the manager acknowledged it.
        assertTrue(owned("gems", BillingClient.SkuType.INAPP).isAcknowledged)
    }

    @Test
    fun subscriptionIsOwnedAsASubscription() {
        BillingClient.payNextFlow()
        BillingManagerKT.subscribe(activity, "premium")
        finish(activity)

        assertEquals("true", VariableManager.getString("purchase.premium"))
        assertTrue(BillingManagerKT.checkIfSkuIsPurchased("premium", BillingClient.SkuType.SUBS))
        // Owned purchases are kept per SKU type, so a subscription is not among the in-app
        // purchases.
        assertFalse(BillingManagerKT.checkIfSkuIsPurchased("premium", BillingClient.SkuType.INAPP))
    }

    @Test
    fun removeAdsTurnsAdsOffAndIsSavedUntilRevoked() {
        // The manager's preference file name and key must match these literals.
        val preferences = activity.getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE)
        BillingClient.payNextFlow()
        BillingManagerKT.purchase(activity, "remove_ads")
        finish(activity)

        assertFalse(AdManager.getInstance().field<Boolean>("hasAds"))
        assertTrue(preferences.getBoolean("remove_ads", false))

        // A PENDING update for remove_ads reverses the grant: the variable becomes "false", ads
        // come back and the saved flag is cleared.
        val pending = Purchase("remove_ads", Purchase.PurchaseState.PENDING, "token")
        BillingManagerKT.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), mutableListOf(pending))

        assertEquals("false", VariableManager.getString("purchase.remove_ads"))
        assertTrue(AdManager.getInstance().field<Boolean>("hasAds"))
        assertFalse(preferences.getBoolean("remove_ads", true))
    }

    @Test
    fun connectingRestoresOwnedPurchases() {
        BillingClient.payNextFlow()
        BillingManagerKT.purchase(activity, "level_pack")
        finish(activity)
        // Resets the variable so only the restore on the next connection can set it back.
        VariableManager.put("purchase.level_pack", false)

        // A new activity runs init again, and the owned level_pack is restored by the time setup
        // returns, with no looper pumping.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        assertEquals("true", VariableManager.getString("purchase.level_pack"))
    }
}
