/*
 * Keeps a process-wide table from string keys to objects, shared by every caller and by every type
 * argument T, since the table is static.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class ContextStore<T> {

	private static final Dictionary2<String, Object> store = new Dictionary2<String, Object>();
	
	public static Object get(String key) {
		// The assertion reports a key that was never set; the lookup still runs afterwards.
		Debug2.assertCondition(store.containsKey(key));
		return store.get_Item(key);
	}
	
	public static void set(String key, Object entry) {
		store.addItem(key, entry);
	}
	
}
