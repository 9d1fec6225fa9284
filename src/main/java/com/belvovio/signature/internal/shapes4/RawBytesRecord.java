/*
 * Record with id 585 holding its own copy of a NameDefinition's data, or an empty array when that
 * data is null.
 */
package com.belvovio.signature.internal.shapes4;

class RawBytesRecord extends BiffRecord2 {
	RawBytesRecord(NameDefinition definition) {
		this.recordId = 585;
		if (definition.getData() != null) {
			this.data = new byte[definition.getData().length];
			System.arraycopy(definition.getData(), 0, this.data, 0, this.data.length);
		} else {
			this.data = new byte[0];
		}

	}
}
