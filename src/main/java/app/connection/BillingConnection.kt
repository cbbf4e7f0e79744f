/*
 * Runs billing work only on a connected client: a ready client runs the block at once, otherwise a
 * connection starts and the caller's listener hears each setup result and disconnect before the
 * block runs.
 */
package app.connection

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs billing work once the client is connected, connecting it first when it is not.
 */
object BillingConnection {
    /** 1 once the store has answered a connection with OK. */
    val state = AtomicInteger()

    fun execute(client: BillingClient, listener: BillingClientStateListener, block: () -> Unit) {
        if (client.isReady) {
            block()
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                listener.onBillingSetupFinished(billingResult)
                // Any other response code drops the block, and nothing here retries it.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) block()
            }

            override fun onBillingServiceDisconnected() = listener.onBillingServiceDisconnected()
        })
    }
}
