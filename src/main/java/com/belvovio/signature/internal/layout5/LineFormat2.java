/*
 * Declares getter and setter pairs for the look of a line. These cover whether it is drawn, its
 * weight, opacity, dash, join, cap and line style, and for each end an arrow type, width, length
 * and a Color2 value. They also cover the fill type and the stroke fill.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

interface LineFormat2
{
	boolean getOn();
	void setOn(boolean value);
	double getWeight();
	void setWeight(double value);
	Color2 getStartArrow();
	void setStartArrow(Color2 value);
	Color2 getEndArrow();
	void setEndArrow(Color2 value);
	int getDashStyle();
	void setDashStyle(int value);
	int getJoinStyle();
	void setJoinStyle(int value);
	int getEndCap();
	void setEndCap(int value);
	int getLineStyle();
	void setLineStyle(int value);
	int getStartArrowType();
	void setStartArrowType(int value);
	int getEndArrowType();
	void setEndArrowType(int value);
	int getStartArrowWidth();
	void setStartArrowWidth(int value);
	int getStartArrowLength();
	void setStartArrowLength(int value);
	int getEndArrowWidth();
	void setEndArrowWidth(int value);
	int getEndArrowLength();
	void setEndArrowLength(int value);
	double getOpacity();
	void setOpacity(double value);
	/**
	 * This is the only member with no setter, and it is declared to throw Exception, so every
	 * caller must catch or declare that checked exception.
	 */
	byte[] getImageBytes() throws Exception;

	int getLineFillType();
	void setLineFillType(int value);

	FillFormat2 getStrokeFill();
	void setStrokeFill(FillFormat2 value);

}
