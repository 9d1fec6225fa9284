/*
 * Specializes RecordFactory for DocumentLookup, always passing zero to its constructor.
 */
package com.belvovio.signature.internal.layout5;

final class SupportedItemList extends RecordFactory<DocumentLookup> {
	SupportedItemList() {
		super(0);
	}
}
