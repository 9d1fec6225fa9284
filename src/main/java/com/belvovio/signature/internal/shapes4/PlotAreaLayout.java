/*
 * Mutable holder for a plot area's layout: position and size modes, integer offsets, a target and
 * two double values.
 */
package com.belvovio.signature.internal.shapes4;

class PlotAreaLayout {
	int xMode;
	int yMode;
	int widthMode;
	int heightMode;
	int leftOffset;
	int topOffset;
	int widthOffset;
	int heightOffset;
	int target;
	double xValue;
	double yValue;

	/**
	 * Copies all eleven fields one by one, so any field added to the class must also be copied
	 * here.
	 */
	void copyFrom(PlotAreaLayout source) {
		this.xMode = source.xMode;
		this.yMode = source.yMode;
		this.widthMode = source.widthMode;
		this.heightMode = source.heightMode;
		this.leftOffset = source.leftOffset;
		this.topOffset = source.topOffset;
		this.widthOffset = source.widthOffset;
		this.heightOffset = source.heightOffset;
		this.target = source.target;
		this.xValue = source.xValue;
		this.yValue = source.yValue;
	}
}
