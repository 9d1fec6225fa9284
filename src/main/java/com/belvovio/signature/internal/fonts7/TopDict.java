/*
 * Wraps the parsed CFF top dictionary entries.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Hashtable;

public class TopDict {
	private Hashtable entries = new Hashtable();

	public TopDict(Hashtable aEntries) {
		entries = aEntries;
	}

	/**
	 * Cast without a check; CffFont.isValid treats a null result here as invalid.
	 */
	public final List<Double> getValues() {
		return (List<Double>) entries.get_Item(1230);
	}

}
