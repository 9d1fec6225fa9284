/*
 * Byte-array record whose only setting is passing type 6014 to its base.
 */
package com.belvovio.signature.internal.ppt.records;

public class EndRecord extends ByteArrayRecord
{
	EndRecord()
	{
		super(6014);
	}
}
