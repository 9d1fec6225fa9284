package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.font.FontUtil;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.FontHelper2;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.compat.internal.util.RuntimeFlags;
import com.belvovio.signature.internal.compat.ms.System.DeepCloneable;
import com.belvovio.signature.internal.compat.ms.System.Enum;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Serializable2;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * A font defined by family, em size, style and unit, backed by a java.awt.Font whose point size is
 * derived from the em size and unit.
 */
@Serializable2
public final class TextFont implements IDisposable, DeepCloneable, Cloneable
{
	private Font nativeFont;

	public byte getGdiCharSet() {
		return gdiCharSet;
	}

	private byte gdiCharSet = 1;

	public boolean isGdiVertical() {
		return gdiVertical;
	}

	private boolean gdiVertical = false;

	private final FontFamily family;
	private int unit = 3;
	private float emSize = 0;
	private String name = null;

	public TextFont(TextFont font, int style)
	{
		// The style flags are applied to the source's native attributes. Size, unit, name,
		// character set and vertical flag are copied unchanged.
		this.nativeFont = font.getNativeFont().deriveFont(FontHelper2.applyStyleFlags(font.getNativeFont().getAttributes(), (int) style, true));
		this.unit = font.unit;
		this.family = font.family;
		this.gdiCharSet = font.gdiCharSet;
		this.name = font.getName();
		this.gdiVertical = font.isGdiVertical();
		this.emSize = font.emSize;
	}


	/**
	 * Initializes a new instance of <c>Font</c> class with the specified size.
	 *
	 * @param family
	 *            The <c>FontFamily</c> of the new <c>Font</c>.
	 *
	 * @param emSize
	 *            The em-size of the new font.
	 */
	public TextFont(FontFamily family, float emSize)
	{
		this(family, emSize, 0, 3, (byte) 1, false);
	}

	public TextFont(String family, float emSize)
	{
		// A name that starts with '@' sets the vertical flag.
		this(family, emSize, 0, 3, (byte) 1, isGdiFamilyName(family));
	}

	public static TextFont fromFamily(FontFamily family, float emSize, int style)
	{
		return new TextFont(family, emSize, style, 3, (byte) 1, false);
	}

	public static TextFont fromName(String familyName, float emSize, int style)
	{
		return new TextFont(familyName, emSize, style, 3, (byte) 1,
				isGdiFamilyName(familyName));
	}

	/**
	 * Initializes a new instance of <c>Font</c> class in the specified size and unit.
	 *
	 * @param familyName
	 *            A <c>String</c> that represents the family name of the new <c>Font</c>.
	 *
	 * @param emSize
	 *            The em-size of the new font.
	 *
	 * @param unit
	 *            The unit of measure of the new font.
	 */
	public TextFont(String familyName, float emSize, int unit)
	{
		this(familyName, emSize, 0, unit, (byte) 1, isGdiFamilyName(familyName));
	}

	/**
	 * Initializes a new instance of <c>Font</c> class in the specified style, size, and unit.
	 *
	 * @param family
	 *            The <c>FontFamily</c> of the new <c>Font</c>.
	 *
	 * @param emSize
	 *            The em-size of the new font.
	 *
	 * @param style
	 *            The style of the new <c>Font</c>. For possible values, see <c>FontStyle</c>.
	 *
	 * @param unit
	 *            The unit of measure of the new font.
	 */
	public TextFont(FontFamily family, float emSize, int style, int unit)
	{
		this(family, emSize, style, unit, (byte) 1, false);
	}

	/**
	 * Initializes a new instance of <c>Font</c> class in the specified style, size, and unit.
	 *
	 * @param familyName
	 *            A <c>String</c> that indicates the family name of the new <c>Font</c>.
	 *
	 * @param emSize
	 *            The em-size of the new font.
	 *
	 * @param style
	 *            The style of the new <c>Font</c>. For possible values, see <c>FontStyle</c>.
	 *
	 * @param unit
	 *            The unit of measure of the new font.
	 */
	public TextFont(String familyName, float emSize, int style, int unit)
	{
		this(familyName, emSize, style, unit, (byte) 1, isGdiFamilyName(familyName));
	}

	public TextFont(FontFamily family, float emSize, int style, int unit, byte gdiCharSet)
	{
		this(family, emSize, style, unit, gdiCharSet, false);
	}

	public TextFont(String familyName, float emSize, int style, int unit, byte gdiCharSet)
	{
		this(familyName, emSize, style, unit, gdiCharSet, isGdiFamilyName(familyName));
	}



	/**
	 * Checks family for null before any other validation, because initialize dereferences it.
	 */
	public TextFont(FontFamily family, float emSize, int style, int unit, byte gdiCharSet, boolean gdiVertical) {
		if (family == null) {
			throw new ArgumentNullException("family");
		}

		this.family = family;
		this.initialize(family, emSize, style, unit, gdiCharSet, gdiVertical, false);
	}


	public TextFont(String familyName, float emSize, int style, int unit, byte gdiCharSet, boolean gdiVertical) {
		this(FontUtil.createFontOrDefault(familyName), emSize, style, unit, gdiCharSet, gdiVertical);
	}


	TextFont(String name, float emSize, String styleName)
	{
		this(name, emSize);
		this.styleName = styleName;
	}


	public boolean isBold6() {
		return this.getNativeFont().isBold();
	}

	public FontFamily getFamily()
	{
		return family;
	}

	public int getHeightRounded() {
		// Rounds up, so a height of 12.1 gives 13.
		return (int) Math.ceil(getHeight());
	}

	public boolean isItalic6() {
		return this.getNativeFont().isItalic();
	}

	public String getName()
	{
		return this.name;
	}

	public float getSize()
	{
		return this.emSize;
	}

	public float getSizeInUnits()
	{
		// Unit 3 is returned as is. Any other unit is converted to unit 3.
		if (unit == 3)
		{
			return getSize();
		}
		return (float) GraphicsUtils.convertUnitsDefault(unit, 3, getSize());
	}

	public boolean isStrikeout()
	{
		try
		{
			// A missing attribute reads as null and yields false. A value of an unexpected type
			// throws ClassCastException, which the catch also turns into false.
			if ((Boolean) this.getNativeFont().getAttributes().get(TextAttribute.STRIKETHROUGH) != TextAttribute.STRIKETHROUGH_ON)
			{
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public int getStyle()
	{
		// Bit mask: 1 bold, 2 italic, 4 underline, 8 strikeout. For example, a bold italic font
		// gives 3.
		int s = 0;
		if (isBold6())
		{
			s |= 1;
		}
		if (isItalic6())
		{
			s |= 2;
		}
		if (isUnderline())
		{
			s |= 4;
		}
		if (isStrikeout())
		{
			s |= 8;
		}
		return s;
	}

	public boolean isUnderline()
	{
		try
		{
			if ((Integer) this.getNativeFont().getAttributes().get(TextAttribute.UNDERLINE) != TextAttribute.UNDERLINE_ON)
			{
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public int getUnit()
	{
		return this.unit;
	}

	@Override
	public Object deepClone() {
		// Uses Object.clone, so the family and native font are shared with the copy, and a
		// disposed font yields a disposed clone.
		return this.cloneObject();
	}

	/**
	 * Releases the unmanaged resources used by the
	 * <c>Font</c>.
	 */
	@Override
	public void dispose() {
		// After this, getNativeFont throws, so equals, hashCode, getStyle and the height methods
		// throw as well.
		nativeFont = null;
		disposed = true;
	}

	/**
	 * Tests whether the specified object is a <c>Font</c>.
	 *
	 * @param obj
	 *            The object to be tested.
	 *
	 * @return This method returns <c>true</c> if the <c>obj</c> parameter is a <c>Font</c>; otherwise, <c>false</c>.
	 */
	@Override
	public boolean equals(Object obj)
	{
		TextFont font = obj instanceof TextFont ? (TextFont) obj : (TextFont) null;

		if (font != null)
		{
			// Equality and hashCode both depend only on the native font, which keeps them
			// consistent with each other.
			return (this.getNativeFont()).equals(font.getNativeFont());
		}

		return false;
	}

	/**
	 * Returns a code based on the
	 * <c>Name</c>, <c>Size</c>, and <c>Style</c>
	 * properties of this <c>Font</c>.
	 *
	 * @return A code based on the <c>Name</c>, <c>Size</c>,
	 *         and <c>Style</c> properties of this <c>Font</c>.
	 */

	@Override
	public int hashCode()
	{
		return this.getNativeFont().hashCode();
	}

	/**
	 * Gets the height of this <c>Font</c>.
	 *
	 * @return The height of this <c>Font</c>.
	 */
	public float getHeight()
	{
		return this.getHeightInUnit(GraphicsUtils.getResolutionY());
	}

	/**
	 * Gets the height of this <c>Font</c> for the given <c>Graphics</c>
	 * .
	 *
	 * @param graphics
	 *            The <c>Graphics</c> to use.
	 *
	 * @return The height of this <c>Font</c> for the given <c>Graphics</c>.
	 */
	public float getHeightInGraphics(GraphicsContext graphics)
	{
		if (graphics == null)
		{
			throw new ArgumentNullException("graphics");
		}
		float pageScale = (float) graphics.getPageScale();
		int pageUnit = graphics.getPageUnit();
		// With page unit 2 or 1, or font unit 2 or 0, the page scale is used as given. Otherwise
		// it is first converted from unit 2 into the page unit.
		if (pageUnit == 2 || pageUnit == 1 || this.unit == 2 || this.unit == 0)
		{
			return this.getHeightInUnit(pageScale);
		}

		pageScale = (float) GraphicsUtils.convertUnitsDefault(2, graphics.getPageUnit(),
				graphics.getPageScale());
		return this.getHeightInUnit(pageScale);
	}

	public float getHeightInUnit(float pageScale)
	{
		// Em size converted to unit 4, then scaled by the family's em-height to line-spacing ratio
		// and the page scale.
		return (float) (getEmRatio() * GraphicsUtils.convertUnitsDefault(this.unit, 4, this.emSize) * pageScale);
	}

	/**
	 * Converts the name of this <c>Font</c> to a human-readable string.
	 *
	 * @return The string that represents the name of this <c>Font</c>.
	 */

	@Override
	public String toString()
	{
		return "[Font: Name=" + this.getName() + ", Size=" + this.getSize() + ", Style=" + this.getStyle() + ", Units="
				+ this.getUnit() + "]";
	}

	protected Object cloneObject()
	{
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean disposed = false;

	public Font getNativeFont() {
		if (disposed) {
			throw new ArgumentException("Parameter is invalid");
		}
		return this.nativeFont;
	}

	private String styleName;

	public static TextFont deriveWithAttributes(TextFont font, Map newAttrs) {
		Font nativeFont = getNativeFontOf(font);
		// The copy takes the source's current style. Its native font is then replaced by one
		// derived from the source's native font with the new attributes.
		TextFont newFont = new TextFont((TextFont) font.deepClone(), font.getStyle());
		newFont.nativeFont = nativeFont.deriveFont((Map<TextAttribute,?>)newAttrs);
		return newFont;
	}

	public static TextFont deriveWithSize(TextFont font, float size, int units) {
		TextFont newFont = (TextFont) font.deepClone();
		newFont.emSize = size;
		newFont.unit = units;
		newFont.nativeFont = font.nativeFont.deriveFont(size);
		return newFont;
	}

	private void initialize(FontFamily family, float emSize, int style, int unit, byte charset, boolean gdiVerticalFont, boolean skip)
	{
		// Rejects NaN, infinite, zero and negative sizes, and unit 1, before any field is
		// assigned.
		if (Float.isNaN(emSize) || Float.isInfinite(emSize) || emSize <= 0)
		{
			throw new ArgumentException("Parameter 'emSize' is invalid");
		}
		if (unit == 1)
		{
			throw new ArgumentException("Parameter 'unit' cannot be Graphics.Display");
		}
		if (!family.supportsStyle(style) && !RuntimeFlags.skipStyleCheck)
		{
			throw new ArgumentException("Font '" + family.getName() + "' does not support style '"
					+ Enum.getName(FontStyle2.class, style) + "'");
		}
		this.unit = unit;
		this.gdiCharSet = charset;
		this.gdiVertical = gdiVerticalFont;

		Map nativeAttrs = new HashMap();
		// Regular posture and weight are set first so that the style flags decide bold and italic.
		nativeAttrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
		nativeAttrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);

		this.emSize = emSize;
		double sizePoints = this.emSize;
		if (this.unit != 2)
		{
			// The native size is given in points (unit 2), so other units are converted. The em
			// size keeps the caller's unit.
			sizePoints = GraphicsUtils.convertUnitsDefault(this.unit, 2, this.emSize);
		}
		nativeAttrs.put(TextAttribute.SIZE, new Float(sizePoints));

		Map nA1 = FontHelper2.applyStyleFlags(nativeAttrs, (int)style, false);

		this.nativeFont = family.getFont(style).deriveFont(nA1);
		// The name comes from the resolved native font, not from the requested family name.
		this.name = this.nativeFont.getName();
	}

	private static boolean isGdiFamilyName(String name)
	{
		// Null and empty names return false instead of throwing.
		return (name != null && name.length() > 0 && name.charAt(0) == '@');
	}

	private float getEmRatio()
	{
		// For example, an em height of 2048 with a line spacing of 2355 gives about 0.87.
		return (float)((double) family.getEmHeight(this.getStyle()) / family.getLineSpacing(this.getStyle()));
	}

	public static Font getNativeFontOf(TextFont font)
	{
		return font == null ? null : font.getNativeFont();
	}
}
