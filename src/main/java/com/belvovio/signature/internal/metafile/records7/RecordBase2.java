/*
 * Adds nothing to RecordBase3; its constructors only reach the matching base constructors.
 */
package com.belvovio.signature.internal.metafile.records7;

/** 
 Base of records.
*/
public abstract class RecordBase2 extends RecordBase3
{
	public RecordBase2()
	{
	}

	protected RecordBase2(RecordBase3 parent)
	{
		super(parent);
	}
}
