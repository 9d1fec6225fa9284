/*
 * A plain ArrayList of ItemRecord entries that adds no members.
 */
package com.belvovio.signature.internal.purchase;

import java.util.ArrayList;

class ItemList extends ArrayList<ItemRecord> 
{
}
