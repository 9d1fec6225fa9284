package com.belvovio.signature.internal.purchase;

import java.util.ArrayList;

/**
 * Represents a list of subscriptions.
 *
 */
class SubscriptionList extends ArrayList<UsageRecord>
{
}
