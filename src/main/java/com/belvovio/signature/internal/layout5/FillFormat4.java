/*
 * Declares the fill settings a shape exposes: colors, opacity and fill type, gradient stops,
 * angle, style and variant, image bytes and rotation, visibility and transparency flags, and
 * shadow distance, blur and alpha. applyFormat takes values from a FillFormat3, and createShading
 * builds a Shading for a shape context; image reads and shading creation may throw.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

interface FillFormat4 {
	void setImageBytes(byte[] value);

	Color2 getForeColor();

	void setForeColor(Color2 value);

	Color2 getBackColor();

	void setBackColor(Color2 value);

	IndexedPair[] getGradientStops();

	double getOpacity();

	void setOpacity(double value);

	double getGradientAngle();

	boolean getOn();

	void setOn(boolean value);

	boolean isVisible();

	void setVisible(boolean value);

	byte[] getImageBytes() throws Exception;

	double getRotation();

	void setRotation(double value);

	int getGradientStyle();

	int getGradientVariant();

	void applyFormat(FillFormat3 value);

	boolean isTransparent();

	void setTransparent(boolean value);

	double getShadowDistance();

	double getShadowBlur();

	int getShadowAlpha();

	int getFillType();

	void setFillType(int value);

	Shading createShading(ShapeContext2 context) throws Exception;
}
