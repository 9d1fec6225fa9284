/*
 * A plain ArrayList of Subscription entries; Order keeps its lines in one.
 */
package com.belvovio.signature.internal.purchase;

import java.util.ArrayList;

class SubscriptionList2 extends ArrayList<Subscription> 
{
}
