package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.DrawingColor;

/**
 * Specifies a color in the CMYK color space.
 */
public class CmykColor extends CloneBase
{
	/**
	 * The constructors always set this to 0, but copyTo and equals still include it.
	 */
	private int reserved;

	/**
	 *  The cyan value.
	 */
	private byte cyan;

	/**
	 * Channels are stored in signed bytes, so values above 127 read back negative. Mask them with
	 * 0xFF, as this class does.
	 */
	public byte getCyan() {
		return cyan;
	}
	
	public void setCyan(byte value) {
		cyan = value;
	}

	private byte magenta;
	
	public byte getMagenta() {
		return magenta;
	}

	public void setMagenta(byte value) {
		magenta = value;
	}

	private byte yellow;

	public byte getYellow() {
		return yellow;
	}

	public void setYellow(byte value) {
		yellow = value;
	}

	private byte black;

	public byte getBlack() {
		return black;
	}
	
	public void setBlack(byte value) {
		black = value;
	}

	/**
	 * Initializes a new instance of the {@link CmykColor} class.
	 * @param cyan The cyan value in the CMYK space.
	 * @param magenta The magenta value in the CMYK space.
	 * @param yellow The yellow value in the CMYK space.
	 * @param black The black value in the CMYK space.
	 */
	public CmykColor(int cyan, int magenta, int yellow, int black)
	{
		// Every channel must lie in 0..255. Values outside that range throw instead of wrapping
		// when cast to byte.
		if(cyan < 0 || cyan > 0xFF || magenta < 0 || magenta > 0xFF || yellow < 0 || yellow > 0xFF || black < 0 || black > 0xFF) 
		{ 
			throw new ArgumentException2(StringHelper.format("All values should be greater than or equal to 0 and less than or equal to 255.", new Object[0])); 
		}
		this.reserved = 0;
		this.cyan = (byte)cyan;
		this.magenta = (byte)magenta;
		this.yellow = (byte)yellow;
		this.black = (byte)black;
	}

	/**
	 * Initializes a new instance of the {@link CmykColor} class.
	 * @param red The value of the red channel.
	 * @param green The value of the green channel.
	 * @param blue The value of the blue channel.
	 */
	public CmykColor(int red, int green, int blue)
	{
		if(red < 0 || red > 0xFF || green < 0 || green > 0xFF || blue < 0 || blue > 0xFF) { throw new ArgumentException2(StringHelper.format("Value of '{0}' is not valid. The value should be greater than or equal to 0 and less than or equal to 255.", new Object[] { TypeHelper.intToString(red) })); }
		this.reserved = 0;
		// Black is how far the brightest channel falls short of 255. For 255,128,0 black is 0,
		// which gives cyan 0, magenta 127 (255·127/255) and yellow 255.
		this.black = clampToByte(0xFF - MathUtil.max(red, MathUtil.max(green, blue)));
		this.cyan = clampToByte((255 * (0xFF - red - (this.black & 0xFF)) / (255.0F - (this.black & 0xFF))));
		this.magenta = clampToByte((255 * (0xFF - green - (this.black & 0xFF)) / (255.0F - (this.black & 0xFF))));
		this.yellow = clampToByte((255 * (0xFF - blue - (this.black & 0xFF)) / (255.0F - (this.black & 0xFF))));
	}

	/**
	 * Initializes a new instance of the {@link CmykColor} class.
	 * @param value The {@link DrawingColor} value to initialize the CMYK color from.
	 */
	public CmykColor(DrawingColor value)
	{
		// DrawingColor channels are bytes, so they are masked to 0..255 before the range check.
		this((value.getRed() & 0xFF), (value.getGreen() & 0xFF), (value.getBlue() & 0xFF));
	}

	/**
	 * Gets an equivalent {@link DrawingColor} that has the same R, G, and B values.
	 * @return An equivalent of the {@link DrawingColor} structure.
	 */
	public DrawingColor toRgb()
	{
		// Each channel is (255 − ink)·(255 − black)/255. Cyan 0, magenta 127, yellow 255 and black
		// 0 give back 255,128,0.
		return DrawingColor.fromRgb(clampToByte((0xFF - (this.cyan & 0xFF)) * (0xFF - (this.black & 0xFF)) / (float)255) & 0xFF, clampToByte((0xFF - (this.magenta & 0xFF)) * (0xFF - (this.black & 0xFF)) / (float)255) & 0xFF, clampToByte((0xFF - (this.yellow & 0xFF)) * (0xFF - (this.black & 0xFF)) / (float)255) & 0xFF);
	}

	/**
	 * Rounds the value and clamps it to the range 0..255.
	 */
	private static byte clampToByte(float value)
	{
		int rounded = TypeHelper.convertTo(MathUtil.round(value), 14);
		if (rounded < 0)
		{
			return 0;
		}
		if (rounded > 255)
		{
			// -1 is the byte pattern 0xFF, which reads as 255 once masked.
			return -1;
		}
		return (byte) rounded;
	}

	public void copyTo(CmykColor dest)
	{
		dest.reserved = this.reserved;
		dest.cyan = this.cyan;
		dest.magenta = this.magenta;
		dest.yellow = this.yellow;
		dest.black = this.black;
	}

	public CmykColor copy()
	{
		// The no-argument constructor leaves every field at zero, and copyTo then overwrites all
		// of them.
		CmykColor dest = new CmykColor();
		this.copyTo(dest);
		return dest;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean equalsFields(CmykColor other)
	{
		return other.reserved == this.reserved && other.cyan == this.cyan && other.magenta == this.magenta && other.yellow == this.yellow && other.black == this.black;
	}

	@Override
	public boolean equals(Object paramValue)
	{
		if (ObjectTypes.referenceEquals(null, paramValue))
		{
			return false;
		}
		if (ObjectTypes.referenceEquals(this,paramValue))
		{
			return true;
		}
		if (!(paramValue instanceof CmykColor))
		{
			return false;
		}
		return this.equalsFields((CmykColor)paramValue);
	}

	@Override
	public int hashCode()
	{
		int result = this.reserved;
		result = 31 * result + this.cyan;
		result = 31 * result + this.magenta;
		result = 31 * result + this.yellow;
		result = 31 * result + this.black;
		return result;
	}

	public static boolean equalColors(CmykColor left, CmykColor right)
	{
		// left must not be null. A null right gives false.
		return left.equals(right);
	}
	
	public CmykColor() {
	}

	@Override
	public Object Clone() {
		return copy();
	}

	@Override
	public void CloneTo(Object entity) {
		copyTo((CmykColor) entity);
	}
}
