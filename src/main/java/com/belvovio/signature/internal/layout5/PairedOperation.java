/*
 * Base for style list builders driven by two named CSS properties. It checks that both names are
 * non-null and non-empty, reads their values from a style and exposes them as two child handles.
 */
package com.belvovio.signature.internal.layout5;

abstract class PairedOperation extends StyleListBuilder {
	private String firstOperand;
	private String secondOperand;
	private NamedHandle[] operandCache;

	protected PairedOperation(String parentName, String operand1, String operand2) {
		super(parentName, false);

		com.belvovio.signature.internal.document.layout.model.internal.Guard.checkNotNull(operand1);
		com.belvovio.signature.internal.document.layout.model.internal.Guard.checkNotNull(operand2);

		com.belvovio.signature.internal.document.layout.model.internal.Guard.checkNotEmpty(operand1);
		com.belvovio.signature.internal.document.layout.model.internal.Guard.checkNotEmpty(operand2);

		firstOperand = operand1;
		secondOperand = operand2;
	}
	/**
	 * Takes the first value of each operand property, using null for a property the style lacks,
	 * and pairs them in a BackgroundValue.
	 */
	@Override
	protected final ItemSet wrapGroup(CssStyle style) {
		CssProperty operand1 = style.getProperty(firstOperand);
		CssProperty operand2 = style.getProperty(secondOperand);
		return new BackgroundValue(operand1 != null ? operand1.getValue().first() : null,
				operand2 != null ? operand2.getValue().first() : null);
	}
	/**
	 * Built on the first call; later calls return the same array instance.
	 */
	@Override
	protected final NamedHandle[] getChildren() {
		if (operandCache != null) {
			return operandCache;
		}

		operandCache = new NamedHandle[] {
 new NamedHandle(firstOperand, false), new NamedHandle(secondOperand, false) };

		return operandCache;
	}
}
