/*
 * A tree node holding left and right IntegerBoxer children and an integer index as plain mutable
 * properties with no checks. accept hands the node to the visitor, where the static type
 * OperandPair selects the most specific visit overload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class OperandPair extends IntegerBoxer {
	private IntegerBoxer left;
	
	public IntegerBoxer getLeft() {
		return this.left;
	}
	
	public void setLeft(IntegerBoxer value) {
		this.left = value;
	}
	
	private IntegerBoxer right;
	
	public IntegerBoxer getRight() {
		return this.right;
	}
	
	public void setRight(IntegerBoxer value) {
		this.right = value;
	}
	
	private int index;
	
	public int getIndex() {
		return this.index;
	}
	
	public void setIndex(int value) {
		this.index = value;
	}
	
	@Override
	public void accept(NodeVisitor visitor)
	{
		visitor.visit(this);
	}
}
