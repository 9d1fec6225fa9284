/*
 * Evaluates an operand to a double and maps Vector2 values.
 */
package com.belvovio.signature.internal.document.layout.internal;

public interface Transform2 {
	double evaluate(Operand operand) throws Exception;

	Vector2 apply(Vector2 vector);
}
