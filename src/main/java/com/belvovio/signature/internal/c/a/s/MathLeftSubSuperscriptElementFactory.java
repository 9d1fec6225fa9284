/*
 * Builds left sub-superscript math elements by handing the three children to the concrete
 * element's constructor.
 */
package com.belvovio.signature.internal.c.a.s;

public class MathLeftSubSuperscriptElementFactory implements IMathLeftSubSuperscriptElementFactory {

	@Override
	public final IMathLeftSubSuperscriptElement createMathLeftSubSuperscriptElement(IMathElement lsubValue,
			IMathElement subValue, IMathElement supValue) {
		// Each call constructs a new element and keeps the argument order: lsub, sub, sup.
		return new MathLeftSubSuperscriptElement(lsubValue, subValue, supValue);
	}
}
