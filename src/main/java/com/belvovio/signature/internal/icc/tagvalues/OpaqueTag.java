/*
 * Holds no data of its own; the constructor only passes the record to IntPairRecord.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class OpaqueTag extends IntPairRecord
{

	public OpaqueTag(IntPairRecord ip)
	{
		super(ip);
	}
}
