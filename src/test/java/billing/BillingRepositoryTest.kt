/*
 * Checks BillingRepository against the Play Billing client that Robolectric runs here, with each
 * test body inside a blocking coroutine. Each test gets its own repository and exercises one path:
 * the product query, the empty history together with an unpaid flow, or a recorded purchase that
 * comes back bought. Purchases recorded by a test are cleared after it, so the tests do not depend
 * on the order they run in.
 */
package billing

import android.app.Activity
import android.app.Application
import billing.android.AndroidPurchase
import billing.android.AndroidSubscription
import billing.model.BillingResponse
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Play Billing stand-in answers unpaid through BillingRepository: the subscription products of its data file are
 * listed with their prices, no purchase exists, and a purchase flow ends without payment (user cancelled). Only a
 * purchase the test records itself comes back as bought.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingRepositoryTest {

    private val repository = BillingRepository()
    /**
     * A getter, so each read builds and sets up a new Activity; every launchSubscription call gets
     * a fresh one.
     */
    private val activity: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun forgetPurchases() = BillingClient.clearPurchasesForTest()

    @Test
    fun listsTheSubscriptionsWithPrices() = runBlocking {
        // The third id is expected to be dropped from the answer, and the other two are expected
        // in the order they were asked for.
        val response = repository.querySubscriptions(
            RuntimeEnvironment.getApplication(), listOf("peltador_monthly", "peltador_annual", "not_in_store")
        )
        assertEquals(BillingResponse.ResultCode.OK, response.resultCode)
        val products = (response.data as List<*>).map { it as AndroidSubscription }
        // Each product's description is expected to be its product id.
        assertEquals(listOf("peltador_monthly", "peltador_annual"), products.map { it.getDescription() })
        // Text and amount are checked in pairs: "$6.99" goes with 6.99, and "$69.99" with 69.99.
        assertEquals(listOf("$6.99", "$69.99"), products.map { it.priceText })
        assertEquals(listOf(6.99, 69.99), products.map { it.priceAmount })
    }

    @Test
    fun holdsNoPurchaseAndAPurchaseFlowEndsUnpaid() = runBlocking {
        val history = repository.queryPurchaseHistory(RuntimeEnvironment.getApplication())
        // Compared as whole responses, so both the OK code and the empty list must match.
        assertEquals(BillingResponse(BillingResponse.ResultCode.OK, emptyList<Any>()), history)

        val flow = repository.launchSubscription(activity, "peltador_monthly")
        assertEquals(BillingResponse(BillingResponse.ResultCode.USER_CANCELED, emptyList<Any>()), flow)
    }

    @Test
    fun onlyAPurchaseRecordedByTheTestComesBackBought() = runBlocking {
        // Package, product, order id and token; the last three are expected back on the purchase
        // below.
        BillingClient.recordPurchaseForTest("com.peltador.tv", "peltador_annual", "GPA.1234", "token-1")

        val flow = repository.launchSubscription(activity, "peltador_annual")
        assertEquals(BillingResponse.ResultCode.OK, flow.resultCode)
        val purchase = (flow.data as List<*>).single() as AndroidPurchase
        assertEquals(listOf("peltador_annual", "GPA.1234", "token-1"), listOf(purchase.sku, purchase.orderId, purchase.purchaseToken))
        // The history then holds exactly that one recorded purchase.
        assertEquals(1, (repository.queryPurchaseHistory(RuntimeEnvironment.getApplication()).data as List<*>).size)
        // A product not recorded still ends unpaid.
        assertEquals(BillingResponse.ResultCode.USER_CANCELED, repository.launchSubscription(activity, "peltador_monthly").resultCode)
    }
}
