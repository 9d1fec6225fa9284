/*
 * A word record that only adds a type code, with no playback override.
 */
package com.belvovio.signature.internal.metafile.records5;

public final class EmptyWordRecord extends WordRecordBase
{
	@Override
	public int getRecordType()
	{
		return 0x107;
	}
}
