package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects.WmfPitchAndFamily;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.constants.StringConstants;

/**
 * Not final. EmfLogFontEx extends it and copies fields through these setters.
 */
public class EmfLogFont extends EmfObject {
	// Defines the logical font height
	private int height;

	/**
	 * A fresh object returns 0 here, because the default is applied only through setHeight.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Zero is replaced by the default, so setHeight(0) leaves height 12. Negative and positive
	 * values are kept as given.
	 */
	public void setHeight(int value) {
		if (value != 0) {
			height = value;
		} else {
			height = DEFAULT_HEIGHT;
		}
	}

	private static final int DEFAULT_HEIGHT = 12;

	// Defines the logical font width
	private int width;

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = value;
	}

	// Specifies the angle of the font baseline from the x-axis.
	private int escapement;

	public int getEscapement() {
		return escapement;
	}

	public void setEscapement(int value) {
		escapement = value;
	}

	// Specifies the rotation of each character from the base line of the text.
	private int orientation;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int value) {
		orientation = value;
	}

	// Defines the weight of the text.
	private int weight;

	public int getWeight() {
		return weight;
	}

	public void setWeight(int value) {
		weight = value;
	}

	// Specifies whether the text is displayed in italics.
	private byte italic;

	public byte getItalic() {
		return italic;
	}

	public void setItalic(byte value) {
		italic = value;
	}

	// Specifies whether the text is underlined.
	private byte underline;

	public byte getUnderline() {
		return underline;
	}

	public void setUnderline(byte value) {
		underline = value;
	}

	// Specifies whether the text is struck out.
	private byte strikeout;

	public byte getStrikeout() {
		return strikeout;
	}

	public void setStrikeout(byte value) {
		strikeout = value;
	}

	// Defines the character set of the font
	private byte charSet;

	public byte getCharSet() {
		return charSet;
	}

	public void setCharSet(byte value) {
		charSet = value;
	}

	// Defines the output precision.
	private byte outPrecision;

	public byte getOutPrecision() {
		return outPrecision;
	}

	public void setOutPrecision(byte value) {
		outPrecision = value;
	}

	// Defines the clipping precision.
	private byte clipPrecision;

	public byte getClipPrecision() {
		return clipPrecision;
	}

	public void setClipPrecision(byte value) {
		clipPrecision = value;
	}

	// Defines the output quality
	private byte quality;

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte value) {
		quality = value;
	}

	// Defines the pitch and family of the font.
	private final WmfPitchAndFamily pitchAndFamily = new WmfPitchAndFamily();

	public WmfPitchAndFamily getPitchAndFamily() {
		return pitchAndFamily;
	}

	public void setPitchAndFamily(WmfPitchAndFamily value) {
		// Overwrites the final instance instead of replacing it, so references obtained earlier
		// from getPitchAndFamily see the new values. A null value throws NullPointerException.
		value.CloneTo(pitchAndFamily);
	}

	// Specifies the typeface name of the font
	private String facename = StringConstants.DEFAULT_FACE_NAME;

	public String getFacename() {
		return facename;
	}

	/**
	 * Accepts null. The default face name applies only until the first call.
	 */
	public void setFacename(String value) {
		facename = value;
	}

	@Override
	public MetaObject deepClone() {
		return super.deepClone();
	}

}
