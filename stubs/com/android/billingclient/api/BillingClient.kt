// Stand-in for Google Play Billing 3 (billing and billing-ktx), which no registry here serves: only
// the members BillingManager.kt calls. It answers unpaid: it connects at once, owns nothing, gives
// details for the SKUs asked and cancels every billing flow. Only a test's own call to
// BillingClient.payNextFlow() lets the next flow pay: the listener then gets a PURCHASED,
// unacknowledged purchase, which queryPurchases returns from then on.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import java.util.UUID

class BillingResult(val responseCode: Int)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class Purchase(val sku: String, val purchaseState: Int, val purchaseToken: String) {

    var isAcknowledged: Boolean = false
        internal set

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val purchasesList: List<Purchase>?)
}

class SkuDetails(val sku: String, val type: String) {
    // the stand-in has no price list
    val price: String = ""
}

class SkuDetailsResult(val skuDetailsList: List<SkuDetails>?)

class SkuDetailsParams(val skusList: List<String>, val type: String) {

    class Builder {
        private var skusList: List<String> = listOf()
        private var type: String = ""

        fun setSkusList(skusList: List<String>): Builder = apply { this.skusList = skusList }
        fun setType(type: String): Builder = apply { this.type = type }
        fun build() = SkuDetailsParams(skusList, type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {

    class Builder {
        private lateinit var skuDetails: SkuDetails

        fun setSkuDetails(skuDetails: SkuDetails): Builder = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {

    class Builder {
        private var purchaseToken: String = ""

        fun setPurchaseToken(purchaseToken: String): Builder = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

// billing-ktx's extension: details for each SKU asked, of the type asked
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(params.skusList.map { SkuDetails(it, params.type) })

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(context: Context) {
        private lateinit var listener: PurchasesUpdatedListener

        /**
         * Does nothing here; in the real library it enables pending purchases.
         */
        fun enablePendingPurchases(): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    companion object {
        // owned purchases by SKU type, kept for the whole run as the store keeps them
        private val owned: MutableMap<String, MutableList<Purchase>> = mutableMapOf()
        private var paysNextFlow = false

        fun newBuilder(context: Context) = Builder(context)

        // only a test's own call: the next billing flow pays
        fun payNextFlow() {
            paysNextFlow = true
        }
    }

    fun startConnection(listener: BillingClientStateListener) {
        // Calls back at once on the caller's thread; the real startConnection connects
        // asynchronously.
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun queryPurchases(skuType: String) = Purchase.PurchasesResult(owned[skuType]?.toList() ?: listOf())

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!paysNextFlow) {
            // The listener runs before launchBillingFlow returns; the real one reports after the
            // user's flow ends.
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        } else {
            paysNextFlow = false
            val purchase = Purchase(params.skuDetails.sku, Purchase.PurchaseState.PURCHASED, UUID.randomUUID().toString())
            owned.getOrPut(params.skuDetails.type) { mutableListOf() }.add(purchase)
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        owned.values.flatten().filter { it.purchaseToken == params.purchaseToken }.forEach { it.isAcknowledged = true }
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK))
    }
}
