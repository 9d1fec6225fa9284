/*
 * Byte-array record whose constructor only passes record type 4020 to the base class.
 */
package com.belvovio.signature.internal.ppt.records;

public class OutlineRecord extends ByteArrayRecord
{
	OutlineRecord() {
		super(4020);
	}
}
