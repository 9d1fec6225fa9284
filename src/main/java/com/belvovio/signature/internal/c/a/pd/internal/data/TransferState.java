/*
 * Groups a reserved int with a pen state and a transfer map. Only the reserved field is validated;
 * the two references are stored as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

/**
 * Information on a transfer.
 * @internal
 */
public final class TransferState extends StateBase
{
	private int reserved;
	private PenState transfer;
	private TransferMap transferMap;

	/// Must be zero.
	public int getReserved()
	{
		return reserved;
	}

	public void setReserved(int value)
	{
		// Any nonzero value, for example 1, throws ArgumentOutOfRangeException before assignment,
		// so reserved can only ever hold zero.
		if (value != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		reserved = value;
	}

	public PenState getTransfer()
	{
		return transfer;
	}

	public void setTransfer(PenState value)
	{
		transfer = value;
	}

	public TransferMap getTransferMap()
	{
		return transferMap;
	}

	public void setTransferMap(TransferMap value)
	{
		transferMap = value;
	}
}
