/*
 * Named numeric adjustment values, read and written by string name.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public interface AdjustmentValues {
	double getAdjustment(String name);

	void setAdjustment(String name, double value);
}
