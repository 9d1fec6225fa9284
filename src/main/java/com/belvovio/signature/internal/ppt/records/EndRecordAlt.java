/*
 * Byte-array record that differs from EndRecord only by passing 1031 to its base.
 */
package com.belvovio.signature.internal.ppt.records;

public class EndRecordAlt extends ByteArrayRecord
{
	EndRecordAlt()
	{
		super(1031);
	}
}
