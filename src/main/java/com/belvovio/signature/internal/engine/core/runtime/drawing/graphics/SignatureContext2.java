/*
 * Describes a font for text drawing, built either from a GlyphSet soft font or from a FontInfo
 * system font. It derives size, width, height, descent, weight, spacing and style flags from
 * whichever source it has. resize recomputes these metrics, but only for soft fonts whose header
 * matches type 4. A negative size marks a flipped font: flip negates the metrics, and copy
 * rebuilds from the source and then reapplies the flip when size is negative. equals and hashCode
 * cover the metric, style and Color2 fields but not the font sources.
 */
package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextMeasurer2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.exceptions.PclParseException;
import com.belvovio.signature.internal.fonts2.FontHeader2;
import com.belvovio.signature.internal.fonts2.FontSourceType;
import com.belvovio.signature.internal.fonts2.GlyphSet;
import com.belvovio.signature.internal.fonts2.PageResolution;
import com.belvovio.signature.internal.imaging.codec.engine.graphics.numerics.HashUtil;
import com.belvovio.signature.internal.imaging.codec.engine.interop.ClassNames;

public class SignatureContext2
{
	public float getHeight()
	{
		return this.height;
	}

	public final GlyphSet getFontInstance()
	{
		return this.fontInstance;
	}

	public final void setFontInstance(GlyphSet value)
	{
		this.fontInstance = value;
	}

	/** 
	 Creates a font instance from a soft font.
	 
	 @param fontInstance Soft font.
	*/
	public SignatureContext2(GlyphSet fontInstance)
	{
		this.initialize();
		// Marks the instance as soft-font based, which copy and resize both check before they read
		// fontInstance.
		this.softFontBased = true;
		this.fontInstance = fontInstance;

		// The header's family name is preferred, and a null one falls back to the glyph set's own
		// name.
		this.familyName = fontInstance.getFontHeader().getFontFamily();
		if (this.familyName == null)
		{
			this.familyName = fontInstance.getName();
		}

		// For header ids 0 and 1, the metrics are header fields times a scale, divided by 4. For
		// example, with header id 0, stroke 40 and spacing 30, scale becomes 0.24 and size is 0.24
		// * 40 / 4 = 2.4. Header ids other than 0, 1 and 4 set none of these fields.
		if (fontInstance.getFontHeader().getHeaderId() == 0 || fontInstance.getFontHeader().getHeaderId() == 1)
		{
			float scale = 1.0F;
			if (fontInstance.getFontHeader().getStroke() > fontInstance.getFontHeader().getSpacing())
			{
				scale = 0.24F;
			}
			// Soft fonts with a resolution are scaled to the default resolution.
			if (ClassNames.equals(FontSourceType.class, fontInstance.getFontHeader().getHeaderId(), FontSourceType.class, 1L))
			{
				PageResolution fontHeader = (PageResolution) fontInstance.getFontHeader();
				scale = MathUtil.fontScale(fontHeader.getResolutionX()); 
			}

			this.size = scale * fontInstance.getFontHeader().getStroke() / 4.0F;
			this.baseSize = this.size;
			this.width = scale * fontInstance.getFontHeader().getXOffset() / 4.0F;
			this.height = scale * fontInstance.getFontHeader().getWeight() / 4.0F;
			// Descent is header spacing minus the weight field, scaled the same way, so it comes
			// out negative when weight exceeds spacing.
			this.descent = scale * (fontInstance.getFontHeader().getSpacing() - fontInstance.getFontHeader().getWeight()) / 4.0F;

			if (fontInstance.getFontHeader().getWidthAdjust() != 0)
			{
				// Adds flag value 1 when the width adjustment is 10 or more. isOblique reports
				// true for flags 1 or 3.
				this.flags |= fontInstance.getFontHeader().getWidthAdjust() >= 10 ? 1 : 0;
			}

			this.monospaced = fontInstance.getFontHeader().isScalable();
			this.extraSpacing = scale * fontInstance.getFontHeader().getStyle() / 4.0F;
			this.scaleFactor = scale * fontInstance.getFontHeader().getMargin() / 4.0F;
			// Weight defaults to scaleFactor, but monospaced fonts use extraSpacing instead. A
			// monospaced font whose size came out 0 takes its size from scaleFactor: a margin of
			// 20 at scale 1 gives scaleFactor 5 and size 5 * 1.72 = 8.6.
			this.weight = this.scaleFactor;
			if (this.monospaced)
			{
				this.weight = this.extraSpacing;
				if (this.size == 0)
				{
					this.size = this.scaleFactor * 1.72F;
				}
			}
		}
		else if (fontInstance.getFontHeader().getHeaderId() == 4)
		{
			// Header id 4 sets only flags and monospacing here. Its size and metric fields keep
			// their defaults (scaleFactor 10, the rest 0) until resize is called.
			if (fontInstance.getFontHeader().getAscent() != 0)
			{
				// Ascent 1 or 2 gives flags 2, which isDoubleWidth reports as true. Any other
				// nonzero ascent sets flags to 0.
				this.flags = fontInstance.getFontHeader().getAscent() == 1 || fontInstance.getFontHeader().getAscent() == 2 ? 2 : 0;
			}

			if (fontInstance.getFontHeader().getWidthAdjust() != 0)
			{
				// The threshold here is above 7, unlike the 10-or-more test on the header 0 and 1
				// path.
				this.flags |= fontInstance.getFontHeader().getWidthAdjust() > 7 ? 1 : 0;
			}

			this.monospaced = fontInstance.getFontHeader().isScalable();
		}
	}

	/** 
	 Creates a font instance from a system font.
	 
	 @param source System font.
	*/
	public SignatureContext2(FontInfo source)
	{
		this.initialize();
		// Leaves softFontBased false and fontInstance null, so copy takes the FontInfo branch and
		// resize does nothing for this instance.
		this.source = source;

		this.familyName = source.getName();
		this.size = source.getSize();
		this.width = source.getLeading();
		this.height = source.getAscent();
		this.descent = source.getDescent();
		this.flags = source.getStyle();
		// Weight is the measured width of a space, enlarged by the factor 1.04894 when size is 4
		// or less. For example, a space of 2.0 at size 4 becomes about 2.098.
		this.weight = source.measureChar(' ');
		if (this.size <= 4)
		{
			this.weight *= 1.04894f;
		}

		// Monospacing is inferred from the family name alone, by a match on any of three name
		// fragments.
		if (StringUtils.indexOf(this.familyName, "Courier") != -1 || StringUtils.indexOf(this.familyName, "Letter Gothic") != -1 || StringUtils.indexOf(this.familyName, "Line Printer") != -1)
		{
			this.monospaced = true;
		}
	}

	/** 
	 Changes actual font size.
	 
	 @param value New font size.
	*/
	public void resize(float value)
	{
		// Only a soft font whose header matches FontSourceType 4 is rescaled. For every other
		// instance the call changes nothing, not even size.
		if (this.softFontBased && this.fontInstance != null && ClassNames.equals(FontSourceType.class, this.fontInstance.getFontHeader().getHeaderId(), FontSourceType.class, 4L))
		{
			this.size = value;
			// Each metric is a header value times the scale MathUtil.resolveScale gives for the
			// requested size, times 2048 / unitsPerEm. With unitsPerEm 1000 and value 12,
			// parentScale is 2.048 and baseSize is 24.576. A unitsPerEm of 0 makes parentScale
			// infinite, since float division does not throw.
			float scale = MathUtil.resolveScale(((FontHeader2) this.fontInstance.getFontHeader()).getUnitsPerEm(), value);
			float parentScale = 2048.0f / ((FontHeader2) this.fontInstance.getFontHeader()).getUnitsPerEm();

			this.baseSize = value * parentScale;
			this.width = this.fontInstance.getFontHeader().getXOffset() * scale * parentScale;
			this.height = this.fontInstance.getFontHeader().getTopBearing() * scale * parentScale;
			// Descent uses spacing minus top bearing, in the same shape as the
			// spacing-minus-weight rule of the header 0 and 1 path.
			this.descent = (this.fontInstance.getFontHeader().getSpacing() - this.fontInstance.getFontHeader().getTopBearing()) * scale * parentScale;
			this.extraSpacing = this.fontInstance.getFontHeader().getStyle() * scale * parentScale;
			this.scaleFactor = this.fontInstance.getFontHeader().getMargin() * scale * parentScale;
			// The weight choice matches the constructor's: scaleFactor, or extraSpacing for
			// monospaced fonts.
			this.weight = this.scaleFactor;
			if (this.monospaced)
			{
				this.weight = this.extraSpacing;
			}
		}
	}

	/** 
	 Measure the width of the given text.
	 
	 @param text Text which width is required.
	 
	 @return Text width.
	*/
	public float measureWidth(String text)
	{
		// Delegates to the single static TextMeasurer2 shared by all instances, passing this font
		// along with the text, and returns the width of the result.
		return measurer.measure(text, this).getWidth();
	}

	/** 
	 Creates a copy of this font.
	 
	 @return Font instance.
	*/
	public SignatureContext2 copy()
	{
		// Rebuilds the copy from the original source instead of cloning fields. Values changed
		// through setters (height, descent, weight, flags, monospacing) are recomputed from the
		// source unless reassigned below.
		SignatureContext2 font = null;
		if (this.fontInstance != null && this.softFontBased)
		{
			font = new SignatureContext2(this.fontInstance);
			// Only the magnitude is stored here, and flip below restores the sign. For header ids
			// 0 and 1 the flags are then cleared to 0 rather than kept from the constructor.
			font.size = Math.abs(this.size);
			font.baseSize = this.baseSize;
			if (this.fontInstance.getFontHeader().getHeaderId() == 0 || this.fontInstance.getFontHeader().getHeaderId() == 1)
			{
				font.flags = 0;
			}
		}
		else if (this.source != null)
		{
			font = new SignatureContext2(this.source);
		}
		else
		{
			// An instance with neither a soft-font instance nor a FontInfo source cannot be copied
			// and raises PclParseException.
			throw new PclParseException("Font has to contain DrFont or SoftFont instance.");
		}

		// A negative size marks a flipped font, so the copy is flipped too. For example, size -12
		// gives a soft copy of size 12, which flip turns back to -12 along with negated weight,
		// height, descent and width.
		if (this.size < 0)
		{
			font.flip();
		}

		// Both Color2 values are duplicated through their own copy method, so they must be
		// non-null. initialize ensures this unless a setter has stored null.
		font.startPoint = (Color2) this.startPoint.copy();
		font.endPoint = (Color2) this.endPoint.copy();
		// Tracking, text mode and underline are the only other plain fields carried over from the
		// original.
		font.tracking = this.tracking;
		font.textMode = this.textMode;
		font.underlined = this.underlined;
		return font;
	}

	public void flip()
	{
		// Only these five fields change sign; baseSize, extraSpacing and scaleFactor keep theirs.
		// Calling flip twice restores the original values, and the negative size it leaves is what
		// copy and TextStyle.render read as flipped.
		this.size = -this.size;
		this.weight = -this.weight;
		this.height = -this.height;
		this.descent = -this.descent;
		this.width = -this.width;
	}


	/**
	 * Both Color2 fields start as three-zero-short values, so copy, equals and hashCode find
	 * non-null objects. textMode starts at 0.
	 */
	private void initialize()
	{
		this.startPoint = new Color2((short) 0, (short) 0, (short) 0);
		this.endPoint = new Color2((short) 0, (short) 0, (short) 0);
		this.textMode = 0;
	}

	private FontInfo source;

	public FontInfo getSource()
	{
		return this.source;
	}

	/**
	 * Flags above 1, such as the 2 set from the ascent on the header 4 path or 3, mean double
	 * width.
	 */
	public boolean isDoubleWidth()
	{
		return this.flags > 1;
	}

	/**
	 * Only exactly 1 or 3 count as oblique; other odd flag values, such as 5, do not.
	 */
	public boolean isOblique()
	{
		return this.flags == 1 || this.flags == 3;
	}

	private GlyphSet fontInstance;

	private String familyName;

	public String getFamilyName()
	{
		return this.familyName;
	}

	private float size;

	public float getSize()
	{
		return this.size;
	}
	public void setSize(float value)
	{
		this.size = value;
	}

	private float baseSize;

	public float getBaseSize()
	{
		return this.baseSize;
	}

	private float width;

	public float getWidth()
	{
		return this.width;
	}

	private float height;
	public void setHeight(float value)
	{
		this.height = value;
	}

	private float descent;
	public float getDescent()
	{
		return this.descent;
	}
	public void setDescent(float value)
	{
		this.descent = value;
	}

	private int flags;
	public int getFlags()
	{
		return this.flags;
	}
	public void setFlags(int value)
	{
		this.flags = value;
	}

	private boolean softFontBased;
	public boolean isSoftFontBased()
	{
		return this.softFontBased;
	}

	private boolean monospaced;
	public GlyphSet getFontData()
	{
		return this.fontInstance;
	}
	public boolean isMonospaced()
	{
		return this.monospaced;
	}
	public void setMonospaced(boolean value)
	{
		this.monospaced = value;
	}

	/**
	 * Starts at 10 and stays there for system fonts, which never set it, and for header 4 soft
	 * fonts until resize runs.
	 */
	private float scaleFactor = 10;
	public float getScaleFactor()
	{
		return this.scaleFactor;
	}

	private boolean underlined;
	public boolean isUnderlined()
	{
		return this.underlined;
	}
	public void setUnderlined(boolean value)
	{
		this.underlined = value;
	}

	private float weight;
	public float getWeight()
	{
		return this.weight;
	}
	public void setWeight(float value)
	{
		this.weight = value;
	}

	private Color2 startPoint;
	public Color2 getStartPoint()
	{
		return this.startPoint;
	}
	public void setStartPoint(Color2 value)
	{
		this.startPoint = value;
	}

	private Color2 endPoint;
	public Color2 getEndPoint()
	{
		return this.endPoint;
	}
	public void setEndPoint(Color2 value)
	{
		this.endPoint = value;
	}

	private float tracking = 0;
	public float getTracking()
	{
		return this.tracking;
	}
	public void setTracking(float value)
	{
		this.tracking = value;
	}

	private int textMode;
	public int getTextMode()
	{
		return this.textMode;
	}
	public void setTextMode(int value)
	{
		this.textMode = value;
	}

	private float extraSpacing;


	/**
	 * One measurer instance is shared by every SignatureContext2 through this static field.
	 */
	private static TextMeasurer2 measurer = new TextMeasurer2();

	/**
	 * Returns the same FontInfo reference as getSource, not a duplicate.
	 */
	public final FontInfo getSourceCopy()
	{
		return source;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		// Mixes the same sixteen fields that equals compares, leaving out source, fontInstance and
		// baseSize. Objects equal under equals therefore get equal hashes.
		int result = 1;
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(height)));
		result = prime * result + ((startPoint == null) ? 0 : startPoint.hashCode());
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(descent)));
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(width)));
		// Booleans contribute 1231 or 1237, the same constants java.lang.Boolean.hashCode uses.
		result = prime * result + (monospaced ? 1231 : 1237);
		result = prime * result + ((familyName == null) ? 0 : familyName.hashCode());
		result = prime * result + ((endPoint == null) ? 0 : endPoint.hashCode());
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(tracking)));
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(scaleFactor)));
		result = prime * result + ClassNames.getHashCode_Int32(textMode);
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(size)));
		result = prime * result + (softFontBased ? 1231 : 1237);
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(weight)));
		result = prime * result + flags;
		result = prime * result + (underlined ? 1231 : 1237);
		result = prime * result + HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(extraSpacing)));
		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		if (ObjectUtil.getTypeOf(this) != ObjectUtil.getTypeOf(o))
		{
			return false;
		}
		SignatureContext2 other = (SignatureContext2) o;
		// Floats are compared through the same floatToIntBits, toInt64Bits and hashLong chain that
		// hashCode applies, so both methods judge each float alike.
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(height))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.height))))
		{
			return false;
		}
		if (startPoint == null)
		{
			if (other.startPoint != null)
			{
				return false;
			}
		}
		else if (!startPoint.equals(other.startPoint))
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(descent))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.descent))))
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(width))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.width))))
		{
			return false;
		}
		if (monospaced != other.monospaced)
		{
			return false;
		}
		if (familyName == null)
		{
			if (other.familyName != null)
			{
				return false;
			}
		}
		else if (!StringUtils.stringEquals(familyName, other.familyName))
		{
			return false;
		}
		if (endPoint == null)
		{
			if (other.endPoint != null)
			{
				return false;
			}
		}
		else if (!endPoint.equals(other.endPoint))
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(tracking))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.tracking))))
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(scaleFactor))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.scaleFactor))))
		{
			return false;
		}
		if (textMode != other.textMode)
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(size))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.size))))
		{
			return false;
		}
		if (softFontBased != other.softFontBased)
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(weight))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.weight))))
		{
			return false;
		}
		if (flags != other.flags)
		{
			return false;
		}
		if (underlined != other.underlined)
		{
			return false;
		}
		if (HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(extraSpacing))) != HashUtil.hashLong(BitConverter2.toInt64Bits(HashUtil.floatToIntBits(other.extraSpacing))))
		{
			return false;
		}
		return true;
	}
}
