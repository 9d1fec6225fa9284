/*
 * Converts n-ary math operators between the markup model and the internal MathNaryOperator in both
 * directions, mapping operand, subscript and superscript through MathElementFactory and the
 * properties through NaryPropertiesConverter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.NaryOperator;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

class MathNaryConverter {

	public static MathNaryOperator fromModel(NaryOperator p, ConversionContext2 ctx) {
		MathNaryOperator2 properties = null;
		// Without NaryPr the properties stay null and are passed to the constructor as null.
		if (p.getNaryPr() != null) {
			properties = NaryPropertiesConverter.fromModel(p.getNaryPr(), ctx);
		}
		Nullable subscriptFirstByte = new Nullable();
		Nullable superscriptFirstByte = new Nullable();
		// One-element arrays act as out parameters: the limit conversions can deliver an argument
		// size through them, so the sizes are read back from index 0 once the operator has been
		// built.
		Nullable[] subscriptHolder = new Nullable[] { subscriptFirstByte };
		Nullable[] superscriptHolder = new Nullable[] { superscriptFirstByte };
		MathNaryOperator operator = new MathNaryOperator(
			MathElementFactory.toMathElement(p.getOperand(), ctx),
			MathElementFactory.toMathElementWithFirstByte(p.getSub(), subscriptHolder, ctx),
			MathElementFactory.toMathElementWithFirstByte(p.getSup(), superscriptHolder, ctx),
			properties
		);
		Nullable subscriptArg = subscriptHolder[0];
		Nullable superscriptArg = superscriptHolder[0];
		// Apply the argument sizes read together with the limits
		if (subscriptArg.getHasValue() && operator.getSubscript() != null) {
			((MathArgument) operator.getSubscript()).setArgumentSize(((Byte) subscriptArg.getValue()).byteValue());
		}
		if (superscriptArg.getHasValue() && operator.getSuperscript() != null) {
			((MathArgument) operator.getSuperscript()).setArgumentSize(((Byte) superscriptArg.getValue()).byteValue());
		}
		return operator;
	}

	public static NaryOperator toModel(MathNaryOperator operator, ExportContext ctx) {
		NaryOperator p = new NaryOperator();
		MathElementFactory.appendMathElement(p.getOperand(), operator.getBase(), ctx);
		MathElementFactory.appendMathElement(p.getSub(), operator.getSubscript(), ctx);
		MathElementFactory.appendMathElement(p.getSup(), operator.getSuperscript(), ctx);
		// Properties are written only when the operator has no custom limits, so such an operator
		// exports with no NaryPr set.
		if (!operator.hasCustomLimits()) {
			p.setNaryPr(NaryPropertiesConverter.toModel(operator, ctx));
		}
		return p;
	}

}
