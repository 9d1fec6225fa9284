package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a packet.
*/
public class Packet extends Node2
{
	/** 
	 Represents the kind.
	*/
	private int mKind;

	/**
	 Gets the kind.

	 @return The kind.
	*/
	public final int getKind()
	{
		return mKind;
	}

	/**
	 Sets the kind.

	 @param value The kind.
	*/
	public final void setKind(int value)
	{
		// The kind is a plain int with no validation.
		mKind = value;
	}
	/** 
	 Represents the tabular payload.
	*/
	private TableRecord mPayload;

	/**
	 Gets the tabular payload.

	 @return The tabular payload.
	*/
	public final TableRecord getPayload()
	{
		return mPayload;
	}

	/**
	 Sets the tabular payload.

	 @param value The tabular payload.
	*/
	public final void setPayload(TableRecord value)
	{
		// The payload is kept by reference; null is accepted.
		mPayload = value;
	}
}
