package com.belvovio.signature.internal.slides;

/**
 Stores the information of individual labels on axes
 
*/
class AxisLabelInfo {
	/**
	 Label text
	 
	*/
	private String text;
	/**
	 X
	 
	*/
	private double x;
	/**
	 Y
	 
	*/
	private double y;
	/**
	 Format string.
	 
	*/
	private String format;
	
	/**
	 Gets the label text
	 
	*/
	public final String getText() {
		return text;
	}
	/**
	 * Values are stored as given, with no checks, so null text or format is kept.
	 */
	public final void setText(String value) {
		text = value;
	}
	/**
	 Gets or sets the x.
	 
	*/
	public final double getX() {
		return x;
	}
	public final void setX(double value) {
		x = value;
	}
	/**
	 Gets or sets the y.
	 
	*/
	public final double getY() {
		return y;
	}
	public final void setY(double value) {
		y = value;
	}
	/**
	 Gets or sets the format.
	 
	*/
	public final String getFormat() {
		return format;
	}
	public final void setFormat(String value) {
		format = value;
	}
}
