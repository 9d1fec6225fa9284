package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 Represents page or image size
 
 Logical sizes are given in millipoints (1/72000 inch).
 */
public class PageSize2
{
	private int pixelWidth;
	private int pixelHeight;
	private int reserved;
	private double dpiX;
	private double dpiY;

	private int unitFactor;
/**
 Creates instance of PageSize2
 
 @param pixelWidth Width in pixels
 @param pixelHeight Height in pixels
 @param dpiX Horizontal resolution in dots per inch (DPI)
 @param dpiY Vertical resolution in dots per inch (DPI)
 @param unitFactor Divisor of 72000 that gives the number of millipoints per pixel
*/
	public PageSize2(int pixelWidth, int pixelHeight, double dpiX, double dpiY, float unitFactor) {

		setPixelSize(pixelWidth, pixelHeight);
		setResolution(dpiX, dpiY);
		// With 96 the stored factor is 750, so an 800 px width reports 600000 mpt.
		this.unitFactor = TypeHelper.convert(Float.valueOf(72000.0f / unitFactor), 13);
	}

/**
 Sets height and width in pixels
*/
	public final void setPixelSize(int width, int height) {
		pixelWidth = width;
		pixelHeight = height;
	}

/**
 Sets resolution in DPI
*/
	public final void setResolution(double dpiX, double dpiY) {
		this.dpiX = dpiX;
		this.dpiY = dpiY;
	}

/**
 Reserved value
*/
	public final int getReserved() {
		return reserved;
	}
/**
 Pixel width of target view
*/
	public final int getPixelWidth() {
		return pixelWidth;
	}

/**
 Pixel height of target view
*/
	public final int getPixelHeight() {
		return pixelHeight;
	}

/**
 Width of target view in millipoints
*/
	public final int getWidthMpt() {
		return pixelWidth * unitFactor;
	}

/**
 Height of target view in millipoints
*/
	public final int getHeightMpt() {
		return pixelHeight * unitFactor;
	}

/**
 Horizontal device resolution in DPI (dpi)
*/
	public final double getDpiX() {
		return dpiX;
	}

/**
 Vertical device resolution in DPI (dpi)
*/
	public final double getDpiY() {
		return dpiY;
	}

	@Override
	public String toString()
	{
		TextBuilder2 stringBuilder = new TextBuilder2();

		stringBuilder.append("Size: ");
		stringBuilder.appendInt(getWidthMpt()).append('x').appendInt(getHeightMpt()).append(" mpt");
		stringBuilder.append(" (");
		stringBuilder.appendInt(getPixelWidth()).append('x').appendInt(getPixelHeight()).append(" px");
		stringBuilder.append(" at ").append(getDpiX()).append('x').append(getDpiY());
		stringBuilder.append(" dpi");
		stringBuilder.append(")");

		return stringBuilder.toString();
	}
}
