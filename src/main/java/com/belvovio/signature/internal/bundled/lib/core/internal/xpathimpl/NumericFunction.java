/*
 * Numeric function node chosen by a function id: 23 adds node values, 24 floors, 25 ceils, 26
 * rounds and 9 converts to a number; any other id evaluates to null. ArithmeticExpression builds
 * id 9 around operands that are not numeric. Strings are converted through XPathNumbers.toNumber,
 * and other values through TypeHelper.convert. Only id 9 checks for a null operand, and in that
 * case it reads the string value of the input's current node.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.xpathimpl;

import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.bundled.lib.core.internal.xpath.XPathNodeIterator;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.bundled.lib.core.internal.sqltypes.XPathNumbers;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.xslt.XsltEnvironment;

public final class NumericFunction extends PostalBarCode {
	private XPathExpression operand = null;
	private int functionId;

	public NumericFunction(int functionId, XPathExpression operand) {
		this.operand = operand;
		this.functionId = functionId;
	}

	private NumericFunction(NumericFunction numericFunction) {
		super(numericFunction);
		this.operand = copyExpression(numericFunction.operand);
		this.functionId = numericFunction.functionId;
	}

	@Override
	public void setContext(XsltEnvironment env) {
		if (this.operand != null)
			this.operand.setContext(env);
	}

	/**
	 * Maps true to 1.0 and false to 0.0.
	 */
	public static double booleanToNumber(boolean value) {
		return value ? 1 : 0;
	}

	public static double stringToNumber(String value) {
		return XPathNumbers.toNumber((Object) value);
	}

	@Override
	public Object evaluate(XPathNodeIterator input) {
		switch (this.functionId) {
		case 23:
			return this.evaluateSum(input);
		case 25:
			return this.evaluateCeiling(input);
		case 24:
			return this.evaluateFloor(input);
		case 9:
			return this.evaluateNumber(input);
		case 26:
			return this.evaluateRound(input);
		default:
			return null;
		}
	}

	private double evaluateNumber(XPathNodeIterator input) {
		if (operand == null)
			return stringToNumber(input.current().getStringValue());
		Object value = this.operand.evaluate(input);
		// Branches on kindOf(value). Kind 3 reads the first node the operand yields, kind 4 reads
		// one navigator's string value, and kinds 0, 1 and 2 convert directly. Any other kind, or
		// kind 3 with no node, gives NaN.
		switch (kindOf(value)) {
		case 3: {
			// Only the first node counts, so a set whose nodes hold 4 and 9 gives 4.0.
			XPathNavigator node = this.operand.nextNode();
			if (node != null)
				return stringToNumber(node.getStringValue());
			break;
		}
		case 0:
			return TypeHelper.convert(value, Double.TYPE).doubleValue();
		case 2:
			return booleanToNumber(TypeHelper.convert(value, Boolean.TYPE).booleanValue());
		case 1:
			return stringToNumber((String) value);
		case 4:
			return stringToNumber(((XPathNavigator) value).getStringValue());
		default:
			break;
		}
		return Double.NaN;
	}

	private double evaluateSum(XPathNodeIterator input) {
		double result = 0;
		XPathNavigator node;
		// evaluate prepares the operand, then nextNode drains it; each node's string value is
		// converted and added, so values 1.5, 2 and 3 give 6.5, and an empty set gives 0.
		this.operand.evaluate(input);
		while ((node = this.operand.nextNode()) != null)
			result += stringToNumber(node.getStringValue());
		return result;
	}

	private double evaluateCeiling(XPathNodeIterator nodes) {
		// Converts through TypeHelper, while evaluateRound converts through XPathNumbers.toNumber.
		double arg = TypeHelper.convert(operand.evaluate(nodes), Double.TYPE).doubleValue();
		return MathUtil.ceiling(arg);
	}

	private double evaluateFloor(XPathNodeIterator nodes) {
		double arg = TypeHelper.convert(operand.evaluate(nodes), Double.TYPE).doubleValue();
		return MathUtil.floor(arg);
	}

	private double evaluateRound(XPathNodeIterator nodes) {
		return XPathNumbers.round(XPathNumbers.toNumber(operand.evaluate(nodes)));
	}

	@Override
	public int getResultType() {
		return 0;
	}

	@Override
	public XPathNodeIterator copy() {
		return new NumericFunction(this);
	}

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeElementName(ObjectTypes.typeOf(this).getName());
		// Writes the function id by its FunctionName name, then the operand if there is one.
		writer.writeAttribute("name", EnumHelper.formatEnum(XPathFunctions.FunctionName.class, this.functionId));
		if (this.operand != null)
			this.operand.writeTo(writer);
		writer.writeEndElement();
	}

	@Override
	public Object deepClone() {
		return this.copy();
	}
}
