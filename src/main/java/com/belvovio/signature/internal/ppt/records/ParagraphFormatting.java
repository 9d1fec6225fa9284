/*
 * Paragraph formatting that keeps each optional property in an inherited field and records its
 * presence as a bit in the inherited flag set. Getters return an empty Nullable, or null for
 * reference types, while the bit is clear. Setters store the value and set or clear the bit to
 * match. Bullet and alignment bits go through separate inherited flag helpers. copy and cloneT
 * build a fresh instance and merge this one into it, and clearIdentical extends the inherited
 * comparison with a rule for two bullet bits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.core.api.slides.internal.text.TextBuilder;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.Nullable;

public class ParagraphFormatting extends TextParagraphProperties implements IGenericCloneable
{
	/**
	 * 0xFFFF cast to short is -1, so every bit of all four masks starts set.
	 */
	public ParagraphFormatting()
	{
		setFlagsMask((short) 0xFFFF);
		setBulletMask((short) 0xFFFF);
		setAlignMask((short) 0xFFFF);
		setSpacingMask((short) 0xFFFF);
	}

	/**
	 * Each BulletBitN and AlignBitN accessor reads or writes the bit with mask N in the bullet or
	 * align flag group through the inherited helpers.
	 */
	public final byte getBulletBit1()
	{
		return getBulletFlag(0x0001);
	}

	public final void setBulletBit1(byte value)
	{
		setBulletFlag(0x0001, value);
	}

	public final byte getBulletBit2()
	{
		return getBulletFlag(0x0002);
	}

	public final void setBulletBit2(byte value)
	{
		setBulletFlag(0x0002, value);
	}

	public final byte getBulletBit4()
	{
		return getBulletFlag(0x0004);
	}

	public final void setBulletBit4(byte value)
	{
		setBulletFlag(0x0004, value);
	}

	public final byte getBulletBit8()
	{
		return getBulletFlag(0x0008);
	}

	public final void setBulletBit8(byte value)
	{
		setBulletFlag(0x0008, value);
	}

	public final Nullable<Short> getBulletChar()
	{
		return hasFlag(0x0080) ? new Nullable<Short>(bulletChar) : new Nullable<Short>();
	}

	/**
	 * An empty Nullable only clears bit 0x0080; the old character stays in the field but
	 * getBulletChar hides it until a new value sets the bit. Every Nullable setter below follows
	 * the same pattern with its own bit.
	 */
	public final void setBulletChar(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.bulletChar = (short) value.getValue();
		}
		setFlag(0x0080, value.getHasValue());
	}

	public final Nullable<Integer> getBulletFontRef()
	{
		return hasFlag(0x0010) ? new Nullable<Integer>(bulletFontRef) : new Nullable<Integer>();
	}

	public final void setBulletFontRef(Nullable<Integer> value)
	{
		if (value.getHasValue())
		{
			this.bulletFontRef = (int) value.getValue();
		}
		setFlag(0x0010, value.getHasValue());
	}

	public final Nullable<Short> getBulletSize()
	{
		return hasFlag(0x0040) ? new Nullable<Short>(bulletSize) : new Nullable<Short>();
	}

	public final void setBulletSize(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.bulletSize = (short) value.getValue();
		}
		setFlag(0x0040, value.getHasValue());
	}

	/**
	 * Reference-typed properties use null instead of Nullable: passing null stores null and clears
	 * bit 0x0020 in one step.
	 */
	public final ColorIndexStruct getBulletColor()
	{
		return hasFlag(0x0020) ? bulletColor : null;
	}

	public final void setBulletColor(ColorIndexStruct value)
	{
		this.bulletColor = value;
		setFlag(0x0020, value != null);
	}

	public final Nullable<Integer> getTextAlignment()
	{
		return hasFlag(0x0800) ? new Nullable<Integer>(textAlignment) : new Nullable<Integer>();
	}

	public final void setTextAlignment(Nullable<Integer> value)
	{
		if (value.getHasValue())
		{
			this.textAlignment = (int) value.getValue();
		}
		setFlag(0x0800, value.getHasValue());
	}

	public final Nullable<Short> getLineSpacing()
	{
		return hasFlag(0x1000) ? new Nullable<Short>(lineSpacing) : new Nullable<Short>();
	}

	public final void setLineSpacing(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.lineSpacing = (short) value.getValue();
		}
		setFlag(0x1000, value.getHasValue());
	}

	public final Nullable<Short> getSpaceBefore()
	{
		return hasFlag(0x2000) ? new Nullable<Short>(spaceBefore) : new Nullable<Short>();
	}

	public final void setSpaceBefore(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.spaceBefore = (short) value.getValue();
		}
		setFlag(0x2000, value.getHasValue());
	}

	public final Nullable<Short> getSpaceAfter()
	{
		return hasFlag(0x4000) ? new Nullable<Short>(spaceAfter) : new Nullable<Short>();
	}

	public final void setSpaceAfter(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.spaceAfter = (short) value.getValue();
		}
		setFlag(0x4000, value.getHasValue());
	}

	public final Nullable<Short> getLeftMargin()
	{
		return hasFlag(0x0100) ? new Nullable<Short>(leftMargin) : new Nullable<Short>();
	}

	public final void setLeftMargin(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.leftMargin = (short) value.getValue();
		}
		setFlag(0x0100, value.getHasValue());
	}

	public final Nullable<Short> getIndent()
	{
		return hasFlag(0x0400) ? new Nullable<Short>(indent) : new Nullable<Short>();
	}

	public final void setIndent(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.indent = (short) value.getValue();
		}
		setFlag(0x0400, value.getHasValue());
	}

	/**
	 * 0x08000 is the same value as 0x8000, the bit just above the spacing bits 0x1000 to 0x4000.
	 */
	public final Nullable<Short> getDefaultTabSize()
	{
		return hasFlag(0x08000) ? new Nullable<Short>(defaultTabSize) : new Nullable<Short>();
	}

	public final void setDefaultTabSize(Nullable<Short> value)
	{
		if (value.getHasValue())
		{
			this.defaultTabSize = (short) value.getValue();
		}
		setFlag(0x08000, value.getHasValue());
	}

	/**
	 * Like the bullet color, tab stops use null to mean absent, tied to bit 0x100000.
	 */
	public final TabStopCollection getTabStops()
	{
		return hasFlag(0x100000) ? tabStops : null;
	}

	public final void setTabStops(TabStopCollection value)
	{
		this.tabStops = value;
		setFlag(0x100000, value != null);
	}

	public final Nullable<Integer> getFontAlign()
	{
		return hasFlag(0x010000) ? new Nullable<Integer>(fontAlign) : new Nullable<Integer>();
	}

	public final void setFontAlign(Nullable<Integer> value)
	{
		if (value.getHasValue())
		{
			this.fontAlign = (int) value.getValue();
		}
		setFlag(0x010000, value.getHasValue());
	}

	public final byte getAlignBit1()
	{
		return getAlignFlag(0x0001);
	}

	public final void setAlignBit1(byte value)
	{
		setAlignFlag(0x0001, value);
	}

	public final byte getAlignBit2()
	{
		return getAlignFlag(0x0002);
	}

	public final void setAlignBit2(byte value)
	{
		setAlignFlag(0x0002, value);
	}

	public final byte getAlignBit4()
	{
		return getAlignFlag(0x0004);
	}

	public final void setAlignBit4(byte value)
	{
		setAlignFlag(0x0004, value);
	}

	public final Nullable<Integer> getTextDirection()
	{
		return hasFlag(0x200000) ? new Nullable<Integer>(textDirection) : new Nullable<Integer>();
	}

	public final void setTextDirection(Nullable<Integer> value)
	{

		if (value.getHasValue())
		{
			this.textDirection = (int) value.getValue();
		}
		setFlag(0x200000, value.getHasValue());
	}

	@Override
	public void clearIdentical(TextParagraphProperties defaultFormatting)
	{
		// The base comparison runs first; the bullet-bit rule below applies only when the default
		// is also a ParagraphFormatting.
		super.clearIdentical(defaultFormatting);

		if (TypeHelper.isInstance(defaultFormatting, ParagraphFormatting.class))
		{
			ParagraphFormatting paragraphFormatting = (ParagraphFormatting) defaultFormatting;

			// bullet bits that are unset on both sides are marked as all set
			if ((getBulletBit1() == 0) && (paragraphFormatting.getBulletBit1() == 0))
			{
				// Only bits 0x0001 and 0x0002 get this treatment; bits 0x0004 and 0x0008 are left
				// as they are.
				this.setBulletBit1((byte) -1);
			}
			if ((getBulletBit2() == 0) && (paragraphFormatting.getBulletBit2() == 0))
			{
				this.setBulletBit2((byte) -1);
			}
		}
	}

	/**
	 * Provides a string representation of the object.
	 *
	 * @return a string that represents the object.
	 */
	@Override
	public String toString()
	{
		// The heading line names the record ahead of the inherited property dump.
		TextBuilder builder = new TextBuilder();
		builder.appendLine("TextPFException");
		builder.append(super.toString());
		return builder.toString();
	}

	public final ParagraphFormatting copy()
	{
		// The fresh instance starts with all masks at 0xFFFF from the constructor, and
		// mergeFrom(this) then fills it from this object.
		ParagraphFormatting clone = new ParagraphFormatting();
		clone.mergeFrom(this);
		return clone;
	}

	@Override
	public Object cloneT()
	{
		// Delegates to copy, so both cloning paths produce the same result.
		return (ParagraphFormatting) this.copy();
	}

	/**
	 * Each deprecated mask setter only stores into its private field; the constructor calls all
	 * four.
	 */
	@Deprecated
	public final void setFlagsMask(short value)
	{
		this.flagsMask = value;
	}

	@Deprecated
	public final void setBulletMask(short value)
	{
		this.bulletMask = value;
	}

	@Deprecated
	public final void setAlignMask(short value)
	{
		this.alignMask = value;
	}

	@Deprecated
	public final void setSpacingMask(short value)
	{
		this.spacingMask = value;
	}

    private short flagsMask;

    private short bulletMask;

    private short alignMask;

    private short spacingMask;
}
