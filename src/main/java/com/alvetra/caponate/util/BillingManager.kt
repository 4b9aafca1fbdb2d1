/*
 * Wraps the Play Billing client in a singleton that also serves as its purchase listener. init
 * connects and then reconciles existing in-app and subscription purchases. purchase and subscribe
 * look up the SKU's details and launch the billing flow, and the results return through
 * onPurchasesUpdated into handlePurchase. Granting or revoking sets a "purchase.<sku>" flag in
 * VariableManager, and for remove_ads it also toggles ads and saves the choice. init must run
 * first, because the lateinit client and editor are only assigned there.
 */
package com.alvetra.caponate.util

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.caponate.functionscript.variables.VariableManager
import com.alvetra.caponate.ApplicationContextProvider
import com.alvetra.caponate.ad.AdManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BillingManagerKT: PurchasesUpdatedListener {

    /**
     * Touching this before init throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * One editor is reused by every grant and revoke, and each commit writes synchronously on the
     * calling thread.
     */
    private lateinit var preferencesEditor: SharedPreferences.Editor

    fun init(activity: Activity) {

        sharedPreferences = ApplicationContextProvider.getContext().getSharedPreferences("shared_preferences", Activity.MODE_PRIVATE)
        preferencesEditor = sharedPreferences.edit()

        billingClient = BillingClient
            .newBuilder(activity)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        // The connection completes asynchronously, so reconciliation runs only after a successful
        // setup; a disconnect does nothing and no reconnect is attempted.
        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    checkAllPurchases(BillingClient.SkuType.INAPP)
                    checkAllPurchases(BillingClient.SkuType.SUBS)
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

    }

    /**
     * The cast throws ClassCastException for any activity that is not an AppCompatActivity, and
     * the lookup is cancelled if that activity's lifecycle ends.
     */
    fun purchase(activity: Activity, skuID: String) {
        (activity as AppCompatActivity).lifecycleScope.launch {
            querySkuDetails(activity, skuID, BillingClient.SkuType.INAPP)
        }
    }

    fun subscribe(activity: Activity, skuID: String) {
        (activity as AppCompatActivity).lifecycleScope.launch {
            querySkuDetails(activity, skuID, BillingClient.SkuType.SUBS)
        }
    }

    /**
     * The query runs on the IO dispatcher, then execution resumes on the caller's dispatcher
     * (main, from lifecycleScope) to launch the flow. If the list is null or has no matching SKU,
     * nothing happens and the user sees no error.
     */
    suspend fun querySkuDetails(activity: Activity, skuID: String, skuType: String) {

        val skuList = ArrayList<String>()
        skuList.add(skuID)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(skuType)

        // leverage querySkuDetails Kotlin extension function
        val skuDetailsResult = withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params.build())
        }

        skuDetailsResult.skuDetailsList?.forEach {
            val id = it.sku
            val details = it.price

            if (skuID == id) {
                Log.d("XXXX", "Billing skuID: $skuID details: $details")
                launchBillingFlow(activity, it)
            }

        }
    }

    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {

        val params = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * An OK result with a null list and every non-OK code, cancellation included, leave the
     * granted state untouched.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode ==  BillingClient.BillingResponseCode.USER_CANCELED) {

        }
    }

    /**
     * A PENDING purchase falls into the else branch and is revoked, while a PURCHASED one is
     * granted before acknowledgement is requested, whose outcome is ignored.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

            grantPurchaseToUser(purchase)

            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build(), object : AcknowledgePurchaseResponseListener {

                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

                    }
                })

            }
        } else {
            removePurchaseFromUser(purchase)
        }
    }

    /**
     * queryPurchases returns synchronously. Each returned purchase is granted or revoked by its
     * state, but SKUs absent from the list keep whatever flag they had.
     */
    fun checkAllPurchases(skuType:String) {

        val queryPurchaseResult = billingClient.queryPurchases(skuType)

        val purchaseList = queryPurchaseResult.purchasesList
        if (purchaseList != null) {
            for (purchase in purchaseList) {

                println("PURCHASE:"+purchase.purchaseState)

                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    grantPurchaseToUser(purchase)
                } else {
                    removePurchaseFromUser(purchase)
                }

            }
        }

    }

    fun grantPurchaseToUser(purchase: Purchase) {
        // For sku "remove_ads" this stores key "purchase.remove_ads" = true, then also disables
        // ads and persists true under "remove_ads".
        VariableManager.put("purchase."+purchase.sku, true)

        if (purchase.sku == "remove_ads") {
            AdManager.getInstance().setHasAds(false)

            preferencesEditor.putBoolean("remove_ads", true)
            preferencesEditor.commit()
        }
    }

    fun removePurchaseFromUser(purchase: Purchase) {
        // Mirrors the grant path: the flag becomes false and, for remove_ads, ads are re-enabled
        // and false is persisted.
        VariableManager.put("purchase."+purchase.sku, false)

        if (purchase.sku == "remove_ads") {
            AdManager.getInstance().setHasAds(true)
            preferencesEditor.putBoolean("remove_ads", false)
            preferencesEditor.commit()
        }
    }

    /**
     * Returns true as soon as any returned purchase has a matching sku, whatever its purchase
     * state, so a pending purchase also counts.
     */
    fun checkIfSkuIsPurchased(skuID: String, skuType:String): Boolean {

        val queryPurchaseResult = billingClient.queryPurchases(skuType)

        val purchaseList = queryPurchaseResult.purchasesList
        if (purchaseList != null) {
            for (purchase in purchaseList) {
                if (purchase.sku == skuID) {
                    return true
                }
            }
        }

        return false
    }

    fun clean() {

    }

}
