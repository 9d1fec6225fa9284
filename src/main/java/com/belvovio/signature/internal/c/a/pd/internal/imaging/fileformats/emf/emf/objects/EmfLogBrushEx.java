package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;

/**
 * All fields are ints, with the color packed as ARGB in one of them.
 */
final public class EmfLogBrushEx extends EmfObject {

	// Defines the type of the brush
	private int brushStyle; // UINT_32

	public int getBrushStyle() {
		return brushStyle;
	}

	public void setBrushStyle(int value) {
		brushStyle = value;
	}

	// Defines the color of the brush.
	private int argb32ColorRef; //	 Argb32

	public int getArgb32ColorRef() {
		return argb32ColorRef;
	}

	public void setArgb32ColorRef(int value) {
		argb32ColorRef = value;
	}

	// Defines the hatch style of the brush
	private int brushHatch; // UINT_32

	public int getBrushHatch() {
		return brushHatch;
	}

	public void setBrushHatch(int value) {
		brushHatch = value;
	}

	@Override
	public MetaObject deepClone() {
		// Adds no copying of its own, since every field here is a primitive int.
		return super.deepClone();
	}
}
