/*
 * Binary arithmetic node that evaluates both operands against the same input, turns each result
 * into a double and combines them by an operator code. The constructor wraps any operand whose
 * result type is not 0 in a NumericFunction with id 9, so both sides are numeric before
 * evaluation; this node also reports result type 0. setContext passes the environment to both
 * operands, and the copy constructor rebuilds both with copyExpression.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.bundled.lib.core.internal.sqltypes.XPathNumbers;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.xslt.XsltEnvironment;

public final class ArithmeticExpression extends PostalBarCode {
	private int operator;
	private XPathExpression left;
	private XPathExpression right;

	public ArithmeticExpression(int operator, XPathExpression left, XPathExpression right) {
		// operands that are not numeric get wrapped in a number conversion
		if (left.getResultType() != 0)
			left = new NumericFunction(9, left);
		if (right.getResultType() != 0)
			right = new NumericFunction(9, right);
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	private ArithmeticExpression(ArithmeticExpression arithmeticExpression) {
		super(arithmeticExpression);
		this.operator = arithmeticExpression.operator;
		this.left = copyExpression(arithmeticExpression.left);
		this.right = copyExpression(arithmeticExpression.right);
	}

	@Override
	public void setContext(XsltEnvironment env) {
		this.left.setContext(env);
		this.right.setContext(env);
	}

	@Override
	public Object evaluate(XPathNodeIterator input) {
		// XPathNumbers.toNumber still runs on each operand's result after the constructor has made
		// both numeric; left is evaluated before right.
		return applyOperator(this.operator,
				XPathNumbers.toNumber(this.left.evaluate(input)),
				XPathNumbers.toNumber(this.right.evaluate(input)));
	}

	/**
	 * Codes 9 to 13 select +, -, *, / and %, and any other code yields 0.0. Java double rules
	 * apply: operator 12 with 1 and 0 gives positive infinity, and operator 13 with 7 and 3 gives
	 * 1.0.
	 */
	private static double applyOperator(int operator, double left, double right) {
		switch (operator) {
		case 9:
			return left + right;
		case 10:
			return left - right;
		case 11:
			return left * right;
		case 12:
			return left / right;
		case 13:
			return left % right;
		default:
			return 0.0;
		}
	}

	@Override
	public int getResultType() {
		return 0;
	}

	@Override
	public XPathNodeIterator copy() {
		return new ArithmeticExpression(this);
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeElementName(ObjectTypes.typeOf(this).getName());
		// The operator code is written by name through ArithmeticOperator, then the left operand
		// element, then the right.
		writer.writeAttribute("op", EnumHelper.formatEnum(ArithmeticOperators.ArithmeticOperator.class, operator));
		this.left.writeTo(writer);
		this.right.writeTo(writer);
		writer.writeEndElement();
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
