/*
 * Holds a float fixed at construction and returns it unchanged from every measure call.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * A constant float value.
 */
class FloatValueNode extends MeasuredItem {
	private float value;
	
	FloatValueNode(FormulaContext2 context, float value) {
		super(context);
		this.value = value;
	}
	
	@Override
	float measure() {
		return value;
	}
}
