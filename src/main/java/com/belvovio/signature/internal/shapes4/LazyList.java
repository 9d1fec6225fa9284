/*
 * Holds an ArrayList created on the first getOrCreateItems call; getItems returns null until then.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class LazyList {
	private ArrayList items = null;

	ArrayList getItems() {
		return this.items;
	}

	ArrayList getOrCreateItems() {
		if (this.items == null) {
			this.items = new ArrayList();
		}
		return this.items;
	}
}
