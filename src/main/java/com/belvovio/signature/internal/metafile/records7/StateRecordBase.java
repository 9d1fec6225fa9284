package com.belvovio.signature.internal.metafile.records7;

/** 
 Base for the state record types.
*/
public abstract class StateRecordBase extends RecordBase3
{
	/**
	 * One constructor takes no parent and the other passes the parent up.
	 */
	public StateRecordBase()
	{
	}

	protected StateRecordBase(RecordBase3 parent)
	{
		super(parent);
	}
}
