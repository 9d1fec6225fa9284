/*
 * Factory contract that builds a left sub-superscript math element from three child math elements.
 */
package com.belvovio.signature.internal.c.a.s;

public interface IMathLeftSubSuperscriptElementFactory {

	IMathLeftSubSuperscriptElement createMathLeftSubSuperscriptElement(IMathElement lsubValue,
			IMathElement subValue, IMathElement supValue);

}
