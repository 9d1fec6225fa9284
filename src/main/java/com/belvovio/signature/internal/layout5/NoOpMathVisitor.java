/*
 * Acts as a MathToShapeConverter that converts nothing: tryConvertMath always answers false, and
 * restoreMath leaves both the shape and the math untouched.
 */
package com.belvovio.signature.internal.layout5;

final class NoOpMathVisitor extends MathToShapeConverter {
	NoOpMathVisitor(Document document) {
		super(document, 0);
	}

	@Override
	protected final boolean tryConvertMath(OfficeMath math, DocumentSaveVisitor visitor) {
		return false;
	}

	@Override
	protected final void restoreMath(OfficeMath math, Shape shape) {
	}
}
