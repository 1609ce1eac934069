/*
 * Stand-in for the billing library's client, which is not served here: a bare type. Nothing calls
 * it, so nothing is ever bought and AppConfig.purchased stays false.
 */
package com.billing.android.iab.core;

public class BillingClient {
}
