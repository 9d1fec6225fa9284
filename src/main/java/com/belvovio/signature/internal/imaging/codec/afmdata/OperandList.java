/*
 * Typed list of Operand items over the base class's inner list; get_Item goes through getOperand,
 * so a stored non-Operand fails the cast.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class OperandList extends com.belvovio.signature.internal.imaging.codec.collections.AbstractList
{
	public final Operand getOperand(int index)
	{
		return (Operand) this.getInnerList().get_Item(index);
	}

	public final void addOperand(Operand operand)
	{
		this.getInnerList().addItem(operand);
	}

	@Override
	public Object get_Item(int index)
	{
		return getOperand(index);
	}
}
