/*
 * Adapts a FieldSwitches entry to ConditionSource by reading position 0 as the left operand, 1 as
 * the operator and 2 as the right operand. Values come from getNode2, and text comes from getText
 * with both flags false.
 */
package com.belvovio.signature.internal.layout5;

final class ConditionWrapper implements ConditionSource {
	private FieldSwitches condition;
	
	ConditionWrapper(FieldSwitches condition) {
		this.condition = condition;
	}
	
	@Override
	public final String getLeftExpression() {
		return this.condition.getText(0, false, false);
	}
	
	@Override
	public final FieldResult getLeftValue() {
		return this.condition.getNode2(0);
	}
	
	@Override
	public final String getComparisonOperator() {
		return this.condition.getText(1, false, false);
	}
	
	@Override
	public final String getRightExpression() {
		return this.condition.getText(2, false, false);
	}
	
	@Override
	public final FieldResult getRightValue() {
		return this.condition.getNode2(2);
	}
}
