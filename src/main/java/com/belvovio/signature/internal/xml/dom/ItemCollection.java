/*
 * Holds an array of ItemEntry values and a default-value flag; size reports the array's length.
 */
package com.belvovio.signature.internal.xml.dom;

public class ItemCollection extends ItemBase  {

	private ItemEntry[] items;
	
	private boolean hasDefault;
	
	ItemCollection() {
		
	}
	
	public int size() {
		return items.length;
    }
	
	boolean hasDefaultValue() {
        return hasDefault;
    }
}
