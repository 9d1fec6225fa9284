/*
 * Groups keyed renderers into lists by key, filling itself from implementations found by
 * ImplementationLoader as soon as it is constructed. Renderers without a key are filed under "*".
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.bundled.library.core.Collections.Generic.List;
import com.belvovio.signature.internal.bundled.library.core.internal.services.ImplementationLoader;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class RendererIndex {
	private Dictionary<String, List<KeyedRenderer>> byKey;

	public RendererIndex() {
		// The dictionary must exist before loadKeyed runs, since each registration writes into it.
		this.byKey = new Dictionary<String, List<KeyedRenderer>>();
		this.loadKeyed();
	}

	private void addDefault(KeyedRenderer renderer) {
		addByKey("*", renderer);
	}

	public final void register(KeyedRenderer renderer) {
		String key = renderer.getKey();
		if (key == null) {
			addDefault(renderer);
		} else {
			addByKey(key, renderer);
		}
	}

	private void addByKey(String key, KeyedRenderer renderer) {
		// A list is created on the first use of a key; later renderers with the same key are
		// appended, so duplicates are kept in registration order.
		List<KeyedRenderer> list = TypeHelper.cast(this.byKey.get_Item(key), List.class);
		if (list == null) {
			list = new List<KeyedRenderer>();
			this.byKey.addItem(key, list);
		}

		list.addItem(renderer);
	}

	private void loadKeyed() {
		Iterator<KeyedRenderer> impls = ImplementationLoader.load(KeyedRenderer.class);
		// A null iterator means there is nothing to load, leaving the index empty.
		if (impls == null) {
			return;
		}

		while (impls.hasNext()) {
			KeyedRenderer renderer = impls.next();
			try {
				this.register(renderer);
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException from registering is rethrown wrapped in a
				// RuntimeException, aborting construction.
				throw new RuntimeException(e);
			}
		}
	}
}
