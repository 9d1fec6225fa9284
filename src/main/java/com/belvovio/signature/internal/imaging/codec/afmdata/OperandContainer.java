/*
 * Wraps an OperandList that the constructor creates empty, so getOperands returns a list unless
 * setOperands is given null.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class OperandContainer
{
	private OperandList operands;
	public final OperandList getOperands()
	{
		return this.operands;
	}
	public final void setOperands(OperandList value)
	{
		this.operands = value;
	}


	public OperandContainer()
	{
		setOperands(new OperandList());
	}
}
