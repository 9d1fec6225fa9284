/*
 * Syntax tree node for a conditional with a test expression, a consequent typed as IntegerBoxer
 * and an ExprNode alternate; accept passes the node to the visitor's IfNode overload.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class IfNode extends ExprNode implements Visitable {
	private ExprNode test;
	/**
	 * Typed IntegerBoxer rather than ExprNode, so a VarNode can be stored here.
	 */
	private IntegerBoxer consequent;
	private ExprNode alternate;

	public IfNode() {
	}

	public ExprNode getTest() {
		return this.test;
	}

	public void setTest(ExprNode test) {
		this.test = test;
	}

	public IntegerBoxer getConsequent() {
		return this.consequent;
	}

	public void setConsequent(IntegerBoxer consequent) {
		this.consequent = consequent;
	}

	public ExprNode getAlternate() {
		return this.alternate;
	}

	public void setAlternate(ExprNode alternate) {
		this.alternate = alternate;
	}

	@Override
	public void accept(NodeVisitor visitor) {
		visitor.visit(this);
	}

}
