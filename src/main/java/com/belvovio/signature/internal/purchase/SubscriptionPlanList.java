package com.belvovio.signature.internal.purchase;

import java.util.ArrayList;

/**
 * Represents a list of pricing plan.
 *
 */
class SubscriptionPlanList extends ArrayList<SubscriptionBinding>
{
}
