/*
 * Holds the character-level formatting of one text portion. Bold, italic, underline, caps,
 * strikethrough and similar small enumerations are packed two or five bits each into one int. Font
 * height, spacing, kerning, escapement and two language tags are stored directly, four font slots
 * hold indices into a shared font table, and six owned sub-formats cover line, fill, effects,
 * highlight and underline. Unset values are marked by NaN, null, an empty Nullable or a packed -1,
 * and the merge, copy and default-filling methods use these markers to decide which values move
 * between formats. Most setters bump a version counter only when the stored value changes, and
 * getVersion adds the sub-formats' counters to it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Implements IVersioned so that an owner can detect edits anywhere in the portion, including
 * inside the sub-formats, by comparing getVersion results between calls.
 */
abstract class AbstractPortionFormat implements IVersioned
{
	/**
	 * Packed layout: bold in bits 0-1, italic in bits 2-3, kumimoji in bits 4-5, normalise height
	 * in bits 6-7, proof disabled in bits 8-9, underline in bits 10-14, caps in bits 15-16,
	 * strikethrough in bits 17-18, a single flag in bit 19, hard underline line in bits 20-21 and
	 * hard underline fill in bits 22-23.
	 */
	private int stateBits;
	/**
	 * Each font slot holds the index returned by fontTable.addFont. An empty Nullable means no
	 * font, and the getters mask the index to its low 16 bits before looking it up.
	 */
	private Nullable<Integer> latinFontId;
	private Nullable<Integer> eastAsianFontId;
	private Nullable<Integer> complexScriptFontId;
	private Nullable<Integer> symbolFontId;
	/**
	 * NaN marks each of these four values as unset. The setters pass font height through
	 * PptHelper.clampFloat with bounds 1 and 4000, kerning with bounds 0 and 4000, and spacing
	 * with bounds -1000 and 1000; escapement is stored as given.
	 */
	protected float fontHeight;
	protected float kerningMinimalSize;
	protected float escapement;
	protected float spacing;
	/**
	 * null means unset. The setters turn an empty string into null, so an empty string and null
	 * are stored the same way.
	 */
	protected String languageId;
	protected String alternativeLanguageId;
	private boolean flagged;
	/**
	 * Empty until hasOverrides computes it. The setters for normalise height, proof disabled,
	 * underline, caps, strikethrough, font height, kerning and spacing, and also reset, replace it
	 * with an empty Nullable so that the next call recomputes it.
	 */
	protected Nullable<Boolean> defaultsCache;
	private final LineFormat lineFormat;
	private final FillFormat fillFormat;
	private final EffectFormat effectFormat;
	private final ColorFormat highlightColor;
	private final LineFormat underlineLineFormat;
	private final FillFormat underlineFillFormat;
	/**
	 * Fonts manager of the owning presentation component, looked up once in the constructor and
	 * shared by all four font slots.
	 */
	private final FontCache fontTable;
	/**
	 * A separate 32-bit flag word. All 32 bits set is its default, as reset assigns and isEmpty
	 * checks.
	 */
	final OwnedFlags extraFlags;
	private final ParentNode immediateParent;
	/**
	 * Resolved lazily from immediateParent by getParent_IPresentationComponent.
	 */
	private IPresentationComponent parentComponent;
	/**
	 * This object's own edit counter. It is raised only by touch; the sub-formats keep their own
	 * counters.
	 */
	private long version;
	
	protected AbstractPortionFormat(
			ParentNode immediateParent,
			LineFormat lineFormat,
			FillFormat fillFormat,
			LineFormat underlineLineFormat,
			FillFormat underlineFillFormat,
			EffectFormat effectFormat,
			ColorFormat highlightColor,
			OwnedFlags extraFlags)
	{
		// The value is 1 << 19, so only the bit-19 flag is set and every packed field is zero,
		// which reads back as -1 (unset).
		stateBits = 524288;
		latinFontId = new Nullable<Integer>();
		eastAsianFontId = new Nullable<Integer>();
		complexScriptFontId = new Nullable<Integer>();
		symbolFontId = new Nullable<Integer>();
		fontHeight = Float.NaN;
		kerningMinimalSize = Float.NaN;
		escapement = Float.NaN;
		spacing = Float.NaN;
		languageId = null;
		alternativeLanguageId = null;
		defaultsCache = new Nullable<Boolean>();
		// Must be assigned before fontTable is computed below, because
		// getParent_IPresentationComponent searches upward starting from this field.
		this.immediateParent = immediateParent;
		this.lineFormat = (LineFormat)lineFormat;
		this.fillFormat = (FillFormat)fillFormat;
		this.underlineLineFormat = (LineFormat)underlineLineFormat;
		this.underlineFillFormat = (FillFormat)underlineFillFormat;
		this.highlightColor = (ColorFormat)highlightColor;
		this.effectFormat = (EffectFormat)effectFormat;
		this.extraFlags = extraFlags;
		// Resolving the parent here also caches it in parentComponent. If no ancestor is found,
		// the fonts manager is requested with a null argument.
		this.fontTable = FontsManagerProvider.getFontsManager(getParent_IPresentationComponent());
	}
	
	public final ILineFormat getLineFormat()
	{
		return this.lineFormat;
	}
	
	public final IFillFormat getFillFormat()
	{
		return this.fillFormat;
	}
	
	public final IEffectFormat getEffectFormat()
	{
		return this.effectFormat;
	}
	
	public final IColorFormat getHighlightColor()
	{
		return this.highlightColor;
	}
	
	public final ILineFormat getUnderlineLineFormat()
	{
		return this.underlineLineFormat;
	}
	
	public final IFillFormat getUnderlineFillFormat()
	{
		return this.underlineFillFormat;
	}
	
	public final byte getFontBold()
	{
		// Decodes the two bits at shift 0. A stored 2 reads back as 1, and a stored 0 reads back
		// as -1.
		return (byte)(int)getPackedByte(0);
	}
	
	public final void setFontBold(final byte value)
	{
		// Writes the value and bumps the version only on a real change, so setting the same value
		// again leaves getVersion unchanged.
		if (getPackedByte(0) != value)
		{
			setPackedByte(0, value);
			this.touch();
		}
	}
	
	public final byte getFontItalic()
	{
		return (byte)(int)getPackedByte(2);
	}
	
	public final void setFontItalic(final byte value)
	{
		if (getPackedByte(2) != value)
		{
			setPackedByte(2, value);
			this.touch();
		}
	}
	
	public final byte getKumimoji()
	{
		return (byte)(int)getPackedByte(4);
	}
	
	public final void setKumimoji(final byte value)
	{
		if (getPackedByte(4) != value)
		{
			setPackedByte(4, value);
			this.touch();
		}
	}
	
	public final byte getNormaliseHeight()
	{
		return (byte)(int)getPackedByte(6);
	}
	
	public final void setNormaliseHeight(final byte value)
	{
		if (getPackedByte(6) != value)
		{
			setPackedByte(6, value);
			this.touch();
			// The cache is cleared because hasOverrides reports a normalise height of 1 as an
			// override.
			this.defaultsCache = new Nullable<Boolean>();
		}
	}
	
	public final byte getProofDisabled()
	{
		return (byte)(int)getPackedByte(8);
	}
	
	public final void setProofDisabled(final byte value)
	{
		if (getPackedByte(8) != value)
		{
			setPackedByte(8, value);
			this.touch();
		}
		// This line sits outside the change check, so the cache is cleared even when the value is
		// unchanged.
		this.defaultsCache = new Nullable<Boolean>();
	}
	
	public final byte getFontUnderline()
	{
		// Five bits at shift 10, so the values -1 to 30 round-trip. hasOverrides counts any value
		// above 2 as an override.
		return (byte)(int)getFiveBitField(10);
	}
	
	public final void setFontUnderline(final byte value)
	{
		if (getFiveBitField(10) != value)
		{
			setFiveBitField(10, value);
			this.touch();
			this.defaultsCache = new Nullable<Boolean>();
		}
	}
	
	public final byte getTextCapType()
	{
		// Caps sits in bits 15-16 and strikethrough in bits 17-18, leaving bit 19 for the single
		// flag that copyAll sets.
		return (byte)(int)getPackedByteAlt(15);
	}
	
	public final void setTextCapType(final byte value)
	{
		if (getPackedByteAlt(15) != value)
		{
			setPackedByteAlt(15, value);
			this.touch();
			this.defaultsCache = new Nullable<Boolean>();
		}
	}
	
	public final byte getStrikethroughType()
	{
		return (byte)(int)getPackedByteAlt(17);
	}
	
	public final void setStrikethroughType(final byte value)
	{
		if (getPackedByteAlt(17) != value)
		{
			setPackedByteAlt(17, value);
			this.touch();
			this.defaultsCache = new Nullable<Boolean>();
		}
	}
	
	public final byte getHardUnderlineLine()
	{
		// Two bits at shift 20, above the flag bit. The hard underline fill uses shift 22.
		return (byte)(int)getPackedByte(20);
	}
	
	public final void setHardUnderlineLine(final byte value)
	{
		if (getPackedByte(20) != value)
		{
			setPackedByte(20, value);
			// Turning the hard underline on (value 1) while the underline line's fill type is
			// unset (-1) sets that fill type to 0, so the enabled underline has a defined fill.
			if (value == 1 && this.underlineLineFormat.getFillFormat().getFillType() == -1)
			{
				this.underlineLineFormat.getFillFormat().setFillType((byte)0);
			}
			this.touch();
		}
	}
	
	public final byte getHardUnderlineFill()
	{
		return (byte)(int)getPackedByte(22);
	}
	
	public final void setHardUnderlineFill(final byte value)
	{
		if (getPackedByte(22) != value)
		{
			setPackedByte(22, value);
			// Same rule for the underline fill format: enabling it with an unset fill type sets
			// the type to 0.
			if (value == 1 && this.underlineFillFormat.getFillType() == -1)
			{
				this.underlineFillFormat.setFillType((byte)0);
			}
			this.touch();
		}
	}
	
	public final float getFontHeight()
	{
		return this.fontHeight;
	}
	
	public final void setFontHeight(final float value)
	{
		// The old value is kept so the change test can compare it with the value that comes back
		// from clampFloat, not with the raw argument.
		final float oldValue = this.fontHeight;
		this.fontHeight = PptHelper.clampFloat(value, 1.0F, 4000.0F);
		if (this.fontHeight != oldValue)
		{
			this.touch();
			this.defaultsCache = new Nullable<Boolean>();
			// The one-element array serves as an out parameter for findAncestor. When a TextFrame
			// ancestor exists, its format's wj is called after every effective height change.
			final TextFrame[] frame = new TextFrame[] { null };
			if (ComponentFactory.findAncestor(TextFrame.class, this.immediateParent, frame))
			{
				((TextFrameFormat)frame[0].getTextFrameFormat()).wj();
			}
		}
	}
	
	public final IFontData getLatinFont()
	{
		if (!this.latinFontId.getHasValue())
		{
			return null;
		}
		// Masks the stored index to its low 16 bits, then resolves it through the shared fontTable
		// to the font data.
		return this.fontTable.getEntry(this.latinFontId.getValue().intValue() & 0xFFFF).getFontData();
	}
	
	public final void setLatinFont(IFontData value)
	{
		if (value != null)
		{
			// addFont receives kind 0 here, kind 1 for East Asian and kind 2 for complex script.
			// The symbol slot asks FontCache.getFontKind for the kind, based on the font name.
			this.latinFontId = new Nullable<Integer>(Integer.valueOf(this.fontTable.addFont(0, value)));
		}
		else
		{
			this.latinFontId = new Nullable<Integer>();
		}
		// Touches unconditionally, even when the same font, or null, is set again.
		this.touch();
	}
	
	public final IFontData getEastAsianFont()
	{
		if (!this.eastAsianFontId.getHasValue())
		{
			return null;
		}
		return this.fontTable.getEntry(this.eastAsianFontId.getValue().intValue() & 0xFFFF).getFontData();
	}
	
	public final void setEastAsianFont(IFontData value)
	{
		if (value != null)
		{
			this.eastAsianFontId = new Nullable<Integer>(Integer.valueOf(this.fontTable.addFont(1, value)));
		}
		else
		{
			this.eastAsianFontId = new Nullable<Integer>();
		}
		this.touch();
	}
	
	public final IFontData getComplexScriptFont()
	{
		if (!this.complexScriptFontId.getHasValue())
		{
			return null;
		}
		return this.fontTable.getEntry(this.complexScriptFontId.getValue().intValue() & 0xFFFF).getFontData();
	}
	
	public final void setComplexScriptFont(IFontData value)
	{
		if (value != null)
		{
			this.complexScriptFontId = new Nullable<Integer>(Integer.valueOf(this.fontTable.addFont(2, value)));
		}
		else
		{
			this.complexScriptFontId = new Nullable<Integer>();
		}
		this.touch();
	}
	
	public final IFontData getSymbolFont()
	{
		if (!this.symbolFontId.getHasValue())
		{
			return null;
		}
		return this.fontTable.getEntry(this.symbolFontId.getValue().intValue() & 0xFFFF).getFontData();
	}
	
	public final void setSymbolFont(IFontData value)
	{
		if (value != null)
		{
			this.symbolFontId = new Nullable<Integer>(Integer.valueOf(this.fontTable.addFont(FontCache.getFontKind(value.getFontName()), value)));
		}
		else
		{
			this.symbolFontId = new Nullable<Integer>();
		}
		this.touch();
	}
	
	public final float getEscapement()
	{
		return this.escapement;
	}
	
	public final void setEscapement(final float value)
	{
		if (this.escapement != value)
		{
			this.escapement = value;
			this.touch();
		}
	}
	
	public final float getKerningMinimalSize()
	{
		return this.kerningMinimalSize;
	}
	
	public final void setKerningMinimalSize(final float value)
	{
		if (this.kerningMinimalSize != value)
		{
			// The value is stored after passing through clampFloat with bounds 0 and 4000, and
			// then the cache is cleared.
			this.kerningMinimalSize = PptHelper.clampFloat(value, 0.0F, 4000.0F);
			this.touch();
			this.defaultsCache = new Nullable<Boolean>();
		}
	}
	
	public final String getLanguageId()
	{
		return this.languageId;
	}
	
	public final void setLanguageId(String value)
	{
		// An empty string becomes null, so it is stored, compared and reported by isEmpty the same
		// way as an unset value.
		if (value != null && value.length() == 0)
		{
			value = null;
		}
		if (!StringHelper.areEqual(this.languageId, value))
		{
			this.languageId = value;
			this.touch();
		}
	}
	
	public final String getAlternativeLanguageId()
	{
		return this.alternativeLanguageId;
	}
	
	public final void setAlternativeLanguageId(String value)
	{
		if (value != null && value.length() == 0)
		{
			value = null;
		}
		if (!StringHelper.areEqual(this.alternativeLanguageId, value))
		{
			this.alternativeLanguageId = value;
			this.touch();
		}
	}
	
	public final float getSpacing()
	{
		return this.spacing;
	}
	
	public final void setSpacing(final float value)
	{
		if (this.spacing != value)
		{
			// The value passes through clampFloat with bounds -1000 and 1000. Any change clears
			// the cache, because hasOverrides counts nonzero spacing.
			this.spacing = PptHelper.clampFloat(value, -1000.0F, 1000.0F);
			this.touch();
			this.defaultsCache = new Nullable<Boolean>();
		}
	}
	
	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// The ancestor is looked up only while the field is null. If the lookup finds nothing, the
		// field stays null and the search runs again on the next call.
		if (this.parentComponent == null)
		{
			// The array, seeded with the current null field, serves as the out parameter for
			// findAncestor.
			final IPresentationComponent[] parentComponent = new IPresentationComponent[] { this.parentComponent };
			ComponentFactory.findAncestor(IPresentationComponent.class, this.immediateParent, parentComponent);
			this.parentComponent = parentComponent[0];
		}
		return this.parentComponent;
	}
	
	final int getStateBits()
	{
		return this.stateBits;
	}
	
	final void setStateBits(final int value)
	{
		// Replaces every packed field and the flag at once, without bumping the version or
		// clearing the cache. reset and copyFromFormat call touch afterwards.
		this.stateBits = value;
	}
	
	final FontCache getFontTable()
	{
		return this.fontTable;
	}
	
	final boolean isFlagged()
	{
		return this.flagged;
	}

	final void setFlagged(final boolean value)
	{
		this.flagged = value;
	}
	
	// The result of the value checks is cached until one of the affecting setters clears it.
	boolean hasOverrides()
	{
		// The sub-format checks run on every call and are not cached. A fill or line format whose
		// ic() is true, or any effect being present, returns true immediately.
		if (this.fillFormat.ic())
		{
			return true;
		}
		if (this.lineFormat.ic())
		{
			return true;
		}
		if (!this.effectFormat.isNoEffects())
		{
			return true;
		}
		if (!this.defaultsCache.getHasValue())
		{
			// Seeded with false, so each following step ORs one more condition into it. Because a
			// value is present from here on, every ternary below takes its first branch.
			this.defaultsCache = new Nullable<Boolean>(Boolean.valueOf(false));
			// A non-integral height counts as an override: 12.5 % 1 = 0.5 gives true, while 12
			// gives 0 and adds nothing. A NaN height is skipped.
			if (!SingleUtils.isNaN(this.getFontHeight()))
			{
				(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getFontHeight() % 1.0F != 0.0F)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			}
			// Spacing counts only when it is set and not zero. For example, 0 adds nothing and -2
			// gives true.
			if (!SingleUtils.isNaN(this.getSpacing()))
			{
				(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getSpacing() != 0.0F)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			}
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || !SingleUtils.isNaN(this.getKerningMinimalSize()))) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getStrikethroughType() > 0)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getTextCapType() > 0)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getFontUnderline() > 2)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getNormaliseHeight() == 1)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || this.getHighlightColor().getColorType() != -1)) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
			(this.defaultsCache.getHasValue() ? new Nullable<Boolean>(Boolean.valueOf(this.defaultsCache.getValueOrDefaultOf(boolean.class).booleanValue() || (this.getComplexScriptFontId().getHasValue() && (this.getComplexScriptFontId().getValue().intValue() & 0xFFFF) != 65535))) : new Nullable<Boolean>()).copyTo(this.defaultsCache);
		}
		// After these checks, the result also includes a set kerning size, strikethrough or caps
		// above 0, underline above 2, normalise height 1, a highlight colour type other than -1,
		// and a complex script font whose low 16 index bits are not 65535. The cached Boolean is
		// returned.
		return this.defaultsCache.getValue().booleanValue();
	}
	
	void copyAll(final EffectivePortionData source)
	{
		// Copies every value from an effective snapshot. Sub-formats are copied with l0, and the
		// highlight colour is set through ql from the snapshot's colour value.
		this.lineFormat.l0(source.lineFormat);
		this.fillFormat.l0(source.fillFormat);
		this.effectFormat.l0(source.effectFormat);
		this.highlightColor.ql(source.getHighlightColorData().getColorValue());
		this.underlineLineFormat.l0(source.underlineLineFormat);
		this.underlineFillFormat.l0(source.underlineFillFormat);
		this.extraFlags.setFlags(source.resetFields());
		// Packed fields are written with the raw helpers instead of the setters, so there is no
		// per-field version bump and no underline fill-type adjustment. The touch at the end
		// covers them.
		this.setPackedByte(0, source.fontBold);
		this.setPackedByte(2, source.fontItalic);
		this.setPackedByte(4, source.kumimoji);
		this.setPackedByte(6, source.normaliseHeight);
		this.setPackedByte(8, source.proofDisabled);
		this.setFiveBitField(10, source.fontUnderline);
		this.setPackedByteAlt(15, source.textCapType);
		this.setPackedByteAlt(17, source.strikethroughType);
		// The bit-19 flag is set only when the snapshot's stateFlag equals 1; any other value
		// clears it.
		this.setFlagBit(19, source.stateFlag == 1);
		this.setPackedByte(20, source.hardUnderlineLine);
		this.setPackedByte(22, source.hardUnderlineFill);
		// Scalars are assigned directly, without going through the setters' clampFloat calls or
		// cache clearing.
		this.fontHeight = source.fontHeight;
		// Fonts go through the setters, so each one is registered in this object's fontTable and
		// its index there is stored.
		this.setLatinFont(source.latinFont);
		this.setEastAsianFont(source.eastAsianFont);
		this.setComplexScriptFont(source.complexScriptFont);
		this.setSymbolFont(source.symbolFont);
		this.escapement = source.escapement;
		this.kerningMinimalSize = source.kerningMinimalSize;
		this.languageId = source.languageId;
		this.alternativeLanguageId = source.alternativeLanguageId;
		this.spacing = source.spacing;
		this.touch();
	}
	
	void copyCore(final EffectivePortionData source)
	{
		// Same steps as copyAll except that the sub-formats and the four fonts are not copied and
		// keep their current values.
		this.extraFlags.setFlags(source.resetFields());
		this.setPackedByte(0, source.fontBold);
		this.setPackedByte(2, source.fontItalic);
		this.setPackedByte(4, source.kumimoji);
		this.setPackedByte(6, source.normaliseHeight);
		this.setPackedByte(8, source.proofDisabled);
		this.setFiveBitField(10, source.fontUnderline);
		this.setPackedByteAlt(15, source.textCapType);
		this.setPackedByteAlt(17, source.strikethroughType);
		this.setFlagBit(19, source.stateFlag == 1);
		this.setPackedByte(20, source.hardUnderlineLine);
		this.setPackedByte(22, source.hardUnderlineFill);
		this.fontHeight = source.fontHeight;
		this.escapement = source.escapement;
		this.kerningMinimalSize = source.kerningMinimalSize;
		this.languageId = source.languageId;
		this.alternativeLanguageId = source.alternativeLanguageId;
		this.spacing = source.spacing;
		this.touch();
	}
	
	void reset()
	{
		// Restores the constructor's defaults, sets all 32 extraFlags bits and resets each
		// sub-format through el or ek. Each of the four font setters touches, and so does the
		// final call, so the own counter rises by five.
		this.setStateBits(524288);
		this.extraFlags.setFlags(4294967295L);
		this.setLatinFont((IFontData)null);
		this.setEastAsianFont((IFontData)null);
		this.setComplexScriptFont(null);
		this.setSymbolFont(null);
		this.lineFormat.el();
		this.underlineLineFormat.el();
		this.effectFormat.ek();
		this.fillFormat.el();
		this.underlineFillFormat.el();
		this.highlightColor.ek();
		this.fontHeight = Float.NaN;
		this.kerningMinimalSize = Float.NaN;
		this.escapement = Float.NaN;
		this.spacing = Float.NaN;
		this.languageId = null;
		this.alternativeLanguageId = null;
		this.defaultsCache = new Nullable<Boolean>();
		this.touch();
	}
	
	void copyFromFormat(final BasePortionFormat sourceFormat)
	{
		// Only a PortionFormat source supplies packed bits and flags: its e1 result becomes the
		// state bits and its ap flags replace extraFlags. For any other source, the packed fields
		// stay as they were.
		if (TypeHelper.isInstanceOf(sourceFormat, PortionFormat.class))
		{
			final PortionFormat sourcePortion = (PortionFormat)sourceFormat;
			this.setStateBits(sourcePortion.e1());
			this.extraFlags.setFlags(sourcePortion.ap().getFlags());
			// When this object is a HyperlinkPortionFormat, its base format is also given the
			// source's zr primary value and then its secondary value, in that order.
			if (TypeHelper.isInstanceOf(this, HyperlinkPortionFormat.class))
			{
				((HyperlinkPortionFormat)this).getBaseFormat().set(sourcePortion.zr().getPrimary());
				((HyperlinkPortionFormat)this).getBaseFormat().set(sourcePortion.zr().getSecondary());
			}
		}
		// Fonts are re-added through the setters, so this object stores indices from its own
		// fontTable rather than the source's indices.
		this.setLatinFont(sourceFormat.getLatinFont());
		this.setEastAsianFont(sourceFormat.getEastAsianFont());
		this.setComplexScriptFont(sourceFormat.getComplexScriptFont());
		this.setSymbolFont(sourceFormat.getSymbolFont());
		this.lineFormat.l0(sourceFormat.getLineFormat());
		this.underlineLineFormat.l0(sourceFormat.getUnderlineLineFormat());
		this.fillFormat.l0(sourceFormat.getFillFormat());
		this.effectFormat.l0(sourceFormat.getEffectFormat());
		this.underlineFillFormat.l0(sourceFormat.getUnderlineFillFormat());
		this.highlightColor.l0(sourceFormat.getHighlightColor());
		// Copied as they are, including NaN and null, so an unset source value also unsets the
		// value here.
		this.fontHeight = sourceFormat.getFontHeight();
		this.kerningMinimalSize = sourceFormat.getKerningMinimalSize();
		this.escapement = sourceFormat.getEscapement();
		this.spacing = sourceFormat.getSpacing();
		this.languageId = sourceFormat.getLanguageId();
		this.alternativeLanguageId = sourceFormat.getAlternativeLanguageId();
		this.touch();
	}
	
	void mergeFormat(final BasePortionFormat minorPortionFormat)
	{
		// Overlays only the values the minor format defines and leaves the others unchanged. For
		// example, a minor format with bold 1 and a NaN height sets bold and keeps this object's
		// height.
		if (minorPortionFormat.getLatinFont() != null)
		{
			this.setLatinFont(minorPortionFormat.getLatinFont());
		}
		if (minorPortionFormat.getEastAsianFont() != null)
		{
			this.setEastAsianFont(minorPortionFormat.getEastAsianFont());
		}
		if (minorPortionFormat.getComplexScriptFont() != null)
		{
			this.setComplexScriptFont(minorPortionFormat.getComplexScriptFont());
		}
		if (minorPortionFormat.getSymbolFont() != null)
		{
			this.setSymbolFont(minorPortionFormat.getSymbolFont());
		}
		// The line, fill and effect formats are copied only when the minor format defines them: a
		// defined line format, a fill type other than -1, or effects present.
		if (!minorPortionFormat.getLineFormat().isFormatNotDefined())
		{
			this.lineFormat.l0(minorPortionFormat.getLineFormat());
		}
		if (!minorPortionFormat.getUnderlineLineFormat().isFormatNotDefined())
		{
			this.underlineLineFormat.l0(minorPortionFormat.getUnderlineLineFormat());
		}
		if (minorPortionFormat.getFillFormat().getFillType() != -1)
		{
			this.fillFormat.l0(minorPortionFormat.getFillFormat());
		}
		if (minorPortionFormat.getUnderlineFillFormat().getFillType() != -1)
		{
			this.underlineFillFormat.l0(minorPortionFormat.getUnderlineFillFormat());
		}
		if (!minorPortionFormat.getEffectFormat().isNoEffects())
		{
			this.effectFormat.l0(minorPortionFormat.getEffectFormat());
		}
		// A null highlight is also passed to l0. Otherwise the colour is copied only when t9 is
		// false, which is the same test isEmpty uses for an empty highlight.
		final ColorFormat hlc = (ColorFormat)minorPortionFormat.getHighlightColor();
		if (hlc == null || !hlc.t9())
		{
			this.highlightColor.l0((IColorFormat)hlc);
		}
		if (!SingleUtils.isNaN(minorPortionFormat.getFontHeight()))
		{
			// Scalars are assigned directly here, so these steps do not bump the version or clear
			// the cache; the touch at the end bumps the version.
			this.fontHeight = minorPortionFormat.getFontHeight();
		}
		if (!SingleUtils.isNaN(minorPortionFormat.getKerningMinimalSize()))
		{
			this.kerningMinimalSize = minorPortionFormat.getKerningMinimalSize();
		}
		if (!SingleUtils.isNaN(minorPortionFormat.getEscapement()))
		{
			this.escapement = minorPortionFormat.getEscapement();
		}
		if (!SingleUtils.isNaN(minorPortionFormat.getSpacing()))
		{
			this.spacing = minorPortionFormat.getSpacing();
		}
		if (minorPortionFormat.getLanguageId() != null)
		{
			this.languageId = minorPortionFormat.getLanguageId();
		}
		if (minorPortionFormat.getAlternativeLanguageId() != null)
		{
			this.alternativeLanguageId = minorPortionFormat.getAlternativeLanguageId();
		}
		if (minorPortionFormat.getFontBold() != -1)
		{
			// Packed values go through the setters, so they bump the version and, where a setter
			// does so, also clear the cache or adjust the underline fill type.
			this.setFontBold(minorPortionFormat.getFontBold());
		}
		if (minorPortionFormat.getFontItalic() != -1)
		{
			this.setFontItalic(minorPortionFormat.getFontItalic());
		}
		if (minorPortionFormat.getKumimoji() != -1)
		{
			this.setKumimoji(minorPortionFormat.getKumimoji());
		}
		if (minorPortionFormat.getNormaliseHeight() != -1)
		{
			this.setNormaliseHeight(minorPortionFormat.getNormaliseHeight());
		}
		if (minorPortionFormat.getProofDisabled() != -1)
		{
			this.setProofDisabled(minorPortionFormat.getProofDisabled());
		}
		if (minorPortionFormat.getFontUnderline() != -1)
		{
			this.setFontUnderline(minorPortionFormat.getFontUnderline());
		}
		if (minorPortionFormat.getTextCapType() != -1)
		{
			this.setTextCapType(minorPortionFormat.getTextCapType());
		}
		if (minorPortionFormat.getStrikethroughType() != -1)
		{
			this.setStrikethroughType(minorPortionFormat.getStrikethroughType());
		}
		if (minorPortionFormat.isHardUnderlineLine() != -1)
		{
			this.setHardUnderlineLine(minorPortionFormat.isHardUnderlineLine());
		}
		if (minorPortionFormat.isHardUnderlineFill() != -1)
		{
			this.setHardUnderlineFill(minorPortionFormat.isHardUnderlineFill());
		}
		// Casts to PortionFormat, so the argument must be one. Its flags replace extraFlags only
		// when they differ from the all-ones default.
		if ((((PortionFormat)minorPortionFormat).ap().getFlags() & 4294967295L) != 4294967295L)
		{
			this.extraFlags.setFlags(((PortionFormat)minorPortionFormat).ap().getFlags());
		}
		this.touch();
	}
	
	void copyToFormat(final PortionFormat newFormat)
	{
		// Pushes each defined value of this format into newFormat through newFormat's own setters,
		// so its clampFloat calls, change checks and version bumps apply. Unset values leave
		// newFormat untouched, and this object's version does not change.
		if (this.getLatinFont() != null)
		{
			newFormat.setLatinFont(this.getLatinFont());
		}
		if (this.getEastAsianFont() != null)
		{
			newFormat.setEastAsianFont(this.getEastAsianFont());
		}
		if (this.getComplexScriptFont() != null)
		{
			newFormat.setComplexScriptFont(this.getComplexScriptFont());
		}
		if (this.getSymbolFont() != null)
		{
			newFormat.setSymbolFont(this.getSymbolFont());
		}
		if (!this.lineFormat.isFormatNotDefined())
		{
			((LineFormat)newFormat.getLineFormat()).l0(this.lineFormat);
		}
		if (!this.underlineLineFormat.isFormatNotDefined())
		{
			((LineFormat)newFormat.getUnderlineLineFormat()).l0(this.underlineLineFormat);
		}
		if (this.fillFormat.getFillType() != -1)
		{
			((FillFormat)newFormat.getFillFormat()).l0(this.fillFormat);
		}
		if (this.underlineFillFormat.getFillType() != -1)
		{
			((FillFormat)newFormat.getUnderlineFillFormat()).l0(this.underlineFillFormat);
		}
		// The effect format is copied whenever the field is non-null, without the presence test
		// that mergeFormat applies.
		if (this.effectFormat != null)
		{
			((EffectFormat)newFormat.getEffectFormat()).l0(this.effectFormat);
		}
		if (this.highlightColor.getColorType() != -1)
		{
			((ColorFormat)newFormat.getHighlightColor()).l0((IColorFormat)this.highlightColor);
		}
		if (!SingleUtils.isNaN(this.fontHeight))
		{
			newFormat.setFontHeight(this.fontHeight);
		}
		if (!SingleUtils.isNaN(this.kerningMinimalSize))
		{
			newFormat.setKerningMinimalSize(this.kerningMinimalSize);
		}
		if (!SingleUtils.isNaN(this.escapement))
		{
			newFormat.setEscapement(this.escapement);
		}
		if (!SingleUtils.isNaN(this.spacing))
		{
			newFormat.setSpacing(this.spacing);
		}
		if (this.languageId != null)
		{
			newFormat.setLanguageId(this.languageId);
		}
		if (this.alternativeLanguageId != null)
		{
			newFormat.setAlternativeLanguageId(this.alternativeLanguageId);
		}
		if (this.getFontBold() != -1)
		{
			newFormat.setFontBold(this.getFontBold());
		}
		if (this.getFontItalic() != -1)
		{
			newFormat.setFontItalic(this.getFontItalic());
		}
		if (this.getKumimoji() != -1)
		{
			newFormat.setKumimoji(this.getKumimoji());
		}
		if (this.getNormaliseHeight() != -1)
		{
			newFormat.setNormaliseHeight(this.getNormaliseHeight());
		}
		if (this.getProofDisabled() != -1)
		{
			newFormat.setProofDisabled(this.getProofDisabled());
		}
		if (this.getFontUnderline() != -1)
		{
			newFormat.setFontUnderline(this.getFontUnderline());
		}
		if (this.getTextCapType() != -1)
		{
			newFormat.setTextCapType(this.getTextCapType());
		}
		if (this.getStrikethroughType() != -1)
		{
			newFormat.setStrikethroughType(this.getStrikethroughType());
		}
		if (this.getHardUnderlineLine() != -1)
		{
			newFormat.setHardUnderlineLine(this.getHardUnderlineLine());
		}
		if (this.getHardUnderlineFill() != -1)
		{
			newFormat.setHardUnderlineFill(this.getHardUnderlineFill());
		}
	}
	
	void fillDefaultsFrom(final PortionFormat newFormat)
	{
		// Fonts are handled as a group: they are taken from newFormat only when all four slots
		// here are empty, and then all four are copied, including any nulls.
		if (this.getLatinFont() == null && this.getEastAsianFont() == null && this.getComplexScriptFont() == null && this.getSymbolFont() == null)
		{
			this.setLatinFont(newFormat.getLatinFont());
			this.setEastAsianFont(newFormat.getEastAsianFont());
			this.setComplexScriptFont(newFormat.getComplexScriptFont());
			this.setSymbolFont(newFormat.getSymbolFont());
		}
		// Each value is filled only where this format leaves it unset, so values already set here
		// take priority over newFormat. This is the reverse of mergeFormat.
		if (this.lineFormat.isFormatNotDefined())
		{
			this.lineFormat.l0(newFormat.getLineFormat());
		}
		if (this.underlineLineFormat.isFormatNotDefined())
		{
			this.underlineLineFormat.l0(newFormat.getUnderlineLineFormat());
		}
		// The fill format is copied whenever this object's fill type is unset, even when
		// newFormat's fill type is also -1.
		if (this.fillFormat.getFillType() == -1)
		{
			this.fillFormat.l0(newFormat.getFillFormat());
		}
		if (this.effectFormat.isNoEffects())
		{
			this.effectFormat.l0(newFormat.getEffectFormat());
		}
		if (this.underlineFillFormat.getFillType() == -1)
		{
			this.underlineFillFormat.l0(newFormat.getUnderlineFillFormat());
		}
		if (this.highlightColor.getColorType() == -1)
		{
			this.highlightColor.l0(newFormat.getHighlightColor());
		}
		if (SingleUtils.isNaN(this.fontHeight))
		{
			// Direct assignments do not bump the version. Only the setter calls further down
			// touch.
			this.fontHeight = newFormat.getFontHeight();
		}
		if (SingleUtils.isNaN(this.kerningMinimalSize))
		{
			this.kerningMinimalSize = newFormat.getKerningMinimalSize();
		}
		if (SingleUtils.isNaN(this.escapement))
		{
			this.escapement = newFormat.getEscapement();
		}
		if (SingleUtils.isNaN(this.spacing))
		{
			this.spacing = newFormat.getSpacing();
		}
		if (this.languageId == null)
		{
			this.languageId = newFormat.getLanguageId();
		}
		if (this.alternativeLanguageId == null)
		{
			this.alternativeLanguageId = newFormat.getAlternativeLanguageId();
		}
		// A bold value of -1 from newFormat is written back as -1 and, being equal to the current
		// value, causes no touch.
		if (this.getFontBold() == -1)
		{
			this.setFontBold(newFormat.getFontBold());
		}
		if (this.getFontItalic() == -1)
		{
			this.setFontItalic(newFormat.getFontItalic());
		}
		if (this.getKumimoji() == -1)
		{
			this.setKumimoji(newFormat.getKumimoji());
		}
		if (this.getNormaliseHeight() == -1)
		{
			this.setNormaliseHeight(newFormat.getNormaliseHeight());
		}
		if (this.getProofDisabled() == -1)
		{
			this.setProofDisabled(newFormat.getProofDisabled());
		}
		if (this.getFontUnderline() == -1)
		{
			this.setFontUnderline(newFormat.getFontUnderline());
		}
		if (this.getTextCapType() == -1)
		{
			this.setTextCapType(newFormat.getTextCapType());
		}
		if (this.getStrikethroughType() == -1)
		{
			this.setStrikethroughType(newFormat.getStrikethroughType());
		}
		if (this.getHardUnderlineLine() == -1)
		{
			this.setHardUnderlineLine(newFormat.isHardUnderlineLine());
		}
		if (this.getHardUnderlineFill() == -1)
		{
			this.setHardUnderlineFill(newFormat.isHardUnderlineFill());
		}
	}
	
	void fillDefaultsFromEffective(final IPortionFormatEffectiveData newFormat)
	{
		// Same priority rules as fillDefaultsFrom, but taking values from an effective snapshot
		// whose flags are booleans.
		if (this.getLatinFont() == null && this.getEastAsianFont() == null && this.getComplexScriptFont() == null && this.getSymbolFont() == null)
		{
			this.setLatinFont(newFormat.getLatinFont());
			this.setEastAsianFont(newFormat.getEastAsianFont());
			this.setComplexScriptFont(newFormat.getComplexScriptFont());
			this.setSymbolFont(newFormat.getSymbolFont());
		}
		if (this.lineFormat.isFormatNotDefined())
		{
			this.lineFormat.l0(newFormat.getLineFormat());
		}
		if (this.underlineLineFormat.isFormatNotDefined())
		{
			this.underlineLineFormat.l0(newFormat.getUnderlineLineFormat());
		}
		// Unlike fillDefaultsFrom, a fill format is copied only when the snapshot's fill type is
		// also defined, so an unset fill never replaces an unset fill.
		if (this.fillFormat.getFillType() == -1 && newFormat.getFillFormat().getFillType() != -1)
		{
			this.fillFormat.l0(newFormat.getFillFormat());
		}
		if (this.underlineFillFormat.getFillType() == -1 && newFormat.getUnderlineFillFormat().getFillType() != -1)
		{
			this.underlineFillFormat.l0(newFormat.getUnderlineFillFormat());
		}
		if (this.highlightColor.getColorType() == -1)
		{
			// Casts newFormat to EffectivePortionData for the highlight colour and the height
			// value, so an implementation of any other type fails here.
			this.highlightColor.ql(((EffectivePortionData)newFormat).getHighlightColorData().getColorValue());
		}
		if (SingleUtils.isNaN(this.fontHeight))
		{
			this.fontHeight = ((EffectivePortionData)newFormat).getFontHeightValue();
		}
		if (SingleUtils.isNaN(this.kerningMinimalSize))
		{
			this.kerningMinimalSize = newFormat.getKerningMinimalSize();
		}
		if (SingleUtils.isNaN(this.escapement))
		{
			this.escapement = newFormat.getEscapement();
		}
		if (SingleUtils.isNaN(this.spacing))
		{
			this.spacing = newFormat.getSpacing();
		}
		if (this.languageId == null)
		{
			this.languageId = newFormat.getLanguageId();
		}
		if (this.alternativeLanguageId == null)
		{
			this.alternativeLanguageId = newFormat.getAlternativeLanguageId();
		}
		if (this.getFontBold() == -1)
		{
			// A true flag maps to 1 and a false flag to 0. Because the snapshot has no unset
			// state, every unset packed field here becomes defined.
			this.setFontBold(newFormat.getFontBold() ? ((byte)1) : ((byte)0));
		}
		if (this.getFontItalic() == -1)
		{
			this.setFontItalic(newFormat.getFontItalic() ? ((byte)1) : ((byte)0));
		}
		if (this.getKumimoji() == -1)
		{
			this.setKumimoji(newFormat.getKumimoji() ? ((byte)1) : ((byte)0));
		}
		if (this.getNormaliseHeight() == -1)
		{
			this.setNormaliseHeight(newFormat.getNormaliseHeight() ? ((byte)1) : ((byte)0));
		}
		if (this.getProofDisabled() == -1)
		{
			this.setProofDisabled(newFormat.getProofDisabled() ? ((byte)1) : ((byte)0));
		}
		if (this.getFontUnderline() == -1)
		{
			this.setFontUnderline(newFormat.getFontUnderline());
		}
		if (this.getTextCapType() == -1)
		{
			this.setTextCapType(newFormat.getTextCapType());
		}
		if (this.getStrikethroughType() == -1)
		{
			this.setStrikethroughType(newFormat.getStrikethroughType());
		}
		if (this.getHardUnderlineLine() == -1)
		{
			this.setHardUnderlineLine(newFormat.isHardUnderlineLine() ? ((byte)1) : ((byte)0));
		}
		if (this.getHardUnderlineFill() == -1)
		{
			this.setHardUnderlineFill(newFormat.isHardUnderlineFill() ? ((byte)1) : ((byte)0));
		}
	}
	
	@Override
	public final long getVersion()
	{
		// Adds this counter and the six sub-format counters modulo 2^32. For example, 0xFFFFFFFF
		// plus 2 wraps to 1. A single touch anywhere raises the total by one.
		long result = this.version & 4294967295L;
		result = (result + (this.lineFormat.getVersion() & 4294967295L) & 4294967295L);
		result = (result + (this.fillFormat.getVersion() & 4294967295L) & 4294967295L);
		result = (result + (this.effectFormat.getVersion() & 4294967295L) & 4294967295L);
		result = (result + (this.highlightColor.getVersion() & 4294967295L) & 4294967295L);
		result = (result + (this.underlineLineFormat.getVersion() & 4294967295L) & 4294967295L);
		result = (result + (this.underlineFillFormat.getVersion() & 4294967295L) & 4294967295L);
		return result;
	}
	
	protected final void touch()
	{
		// Raises only this object's counter. Sub-format edits show up through getVersion instead.
		++this.version;
	}
	
	final Nullable<Integer> getComplexScriptFontId()
	{
		// Returns the raw Nullable, not font data, so hasOverrides can test the stored index
		// against 65535.
		return this.complexScriptFontId;
	}
	
	// Packed fields store value + 1, so all-zero bits read back as -1 (not set).
	protected final byte getPackedByte(final int shift)
	{
		// For example, bits 01 at the shift read 0, bits 10 read 1, and bits 00 read -1.
		return (byte)(((this.stateBits & 3 << shift & 4294967295L & 4294967295L) >> shift) - 1L);
	}
	
	protected final void setPackedByte(final int shift, final byte value)
	{
		// The two bits are cleared before value + 1 is ORed in. For example, value 1 at shift 2
		// stores 2 << 2 = 8.
		this.stateBits &= ~(3 << shift);
		this.stateBits |= value + 1 << shift;
	}
	
	protected final boolean getFlagBit(final int bit)
	{
		// Tests a single bit. copyAll and copyCore use it for bit 19.
		return (this.stateBits & 1 << bit) != 0x0;
	}
	
	protected final void setFlagBit(final int bit, final boolean value)
	{
		if (value)
		{
			this.stateBits |= 1 << bit;
		}
		else
		{
			this.stateBits &= ~(1 << bit);
		}
	}
	
	protected final byte getPackedByteAlt(final int shift)
	{
		// Uses the same two-bit, value-plus-one encoding as getPackedByte and serves the caps and
		// strikethrough fields.
		return (byte)(((this.stateBits & 3 << shift & 4294967295L & 4294967295L) >> shift) - 1L);
	}
	
	protected final void setPackedByteAlt(final int shift, final byte value)
	{
		this.stateBits &= ~(3 << shift);
		this.stateBits |= value + 1 << shift;
	}
	
	protected final byte getFiveBitField(final int shift)
	{
		// The mask 31 covers five bits, so an underline value of 3 is stored as 4 and reads back
		// as 3.
		return (byte)(((this.stateBits & 31 << shift & 4294967295L & 4294967295L) >> shift) - 1L);
	}
	
	protected final void setFiveBitField(final int shift, final byte value)
	{
		// Clears all five bits before writing value + 1.
		this.stateBits &= ~(31 << shift);
		this.stateBits |= value + 1 << shift;
	}
	
	@Override
	public final ParentNode getParent_Immediate()
	{
		return this.immediateParent;
	}
	
	public final boolean isEmpty()
	{
		// Returns true only when every value is at its constructor or reset default: state bits 1
		// << 19, all-ones flags, undefined line formats, n6 true for both fills, effects equal to
		// EffectFormat.r2_4, t9 true for the highlight, no fonts, NaN scalars and null language
		// tags.
		if (this.getStateBits() != 524288)
		{
			return false;
		}
		// Only the low 32 bits of the flag word are compared with the all-ones default.
		if ((this.extraFlags.getFlags() & 4294967295L) != 4294967295L)
		{
			return false;
		}
		if (!this.lineFormat.isFormatNotDefined())
		{
			return false;
		}
		if (!this.fillFormat.n6())
		{
			return false;
		}
		if (!PptHelper.objectEquals(this.getEffectFormat(), EffectFormat.r2_4))
		{
			return false;
		}
		if (!((ColorFormat)this.getHighlightColor()).t9())
		{
			return false;
		}
		if (!this.getUnderlineLineFormat().isFormatNotDefined())
		{
			return false;
		}
		if (!this.underlineFillFormat.n6())
		{
			return false;
		}
		if (!PptHelper.floatEquals(this.getFontHeight(), Float.NaN))
		{
			return false;
		}
		if (!PptHelper.objectEquals(this.getLatinFont(), null))
		{
			return false;
		}
		if (!PptHelper.objectEquals(this.getEastAsianFont(), null))
		{
			return false;
		}
		if (!PptHelper.objectEquals(this.getComplexScriptFont(), null))
		{
			return false;
		}
		if (!PptHelper.objectEquals(this.getSymbolFont(), null))
		{
			return false;
		}
		if (!PptHelper.floatEquals(this.getEscapement(), Float.NaN))
		{
			return false;
		}
		if (!PptHelper.floatEquals(this.getKerningMinimalSize(), Float.NaN))
		{
			return false;
		}
		if (this.getLanguageId() != null)
		{
			return false;
		}
		if (this.getAlternativeLanguageId() != null)
		{
			return false;
		}
		return PptHelper.floatEquals(this.getSpacing(), Float.NaN);
	}
	
	static boolean matchesFormat(final AbstractPortionFormat sourceFormat, final IBasePortionFormat targetFormat)
	{
		// A null target never matches.
		if (targetFormat == null)
		{
			return false;
		}
		// The packed bits and flags of the target default to the source's own. A target of none of
		// the three listed types therefore passes those two checks and is compared on the
		// remaining values only.
		int targetStateBits = sourceFormat.getStateBits();
		long targetFlags = sourceFormat.extraFlags.getFlags();
		if (TypeHelper.isInstanceOf(targetFormat, AbstractPortionFormat.class))
		{
			targetStateBits = ((AbstractPortionFormat)targetFormat).getStateBits();
			targetFlags = ((AbstractPortionFormat)targetFormat).extraFlags.getFlags();
		}
		else if (TypeHelper.isInstanceOf(targetFormat, PortionFormat.class))
		{
			targetStateBits = ((PortionFormat)targetFormat).e1();
			targetFlags = ((PortionFormat)targetFormat).ap().getFlags();
		}
		else if (TypeHelper.isInstanceOf(targetFormat, ChartPortionFormat.class))
		{
			targetStateBits = ((ChartPortionFormat)targetFormat).e1();
			targetFlags = ((ChartPortionFormat)targetFormat).ap().getFlags();
		}
		if (sourceFormat.getStateBits() != targetStateBits)
		{
			return false;
		}
		// Only the low 32 bits of both flag words are compared.
		if ((sourceFormat.extraFlags.getFlags() & 4294967295L) != (targetFlags & 4294967295L))
		{
			return false;
		}
		// The sub-formats, fonts, scalars and language tags are then compared one at a time, and
		// the first difference returns false.
		if (!PptHelper.objectEquals(sourceFormat.getLineFormat(), targetFormat.getLineFormat()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getFillFormat(), targetFormat.getFillFormat()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getEffectFormat(), targetFormat.getEffectFormat()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getHighlightColor(), targetFormat.getHighlightColor()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getUnderlineLineFormat(), targetFormat.getUnderlineLineFormat()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getUnderlineFillFormat(), targetFormat.getUnderlineFillFormat()))
		{
			return false;
		}
		if (!PptHelper.floatEquals(sourceFormat.getFontHeight(), targetFormat.getFontHeight()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getLatinFont(), targetFormat.getLatinFont()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getEastAsianFont(), targetFormat.getEastAsianFont()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getComplexScriptFont(), targetFormat.getComplexScriptFont()))
		{
			return false;
		}
		if (!PptHelper.objectEquals(sourceFormat.getSymbolFont(), targetFormat.getSymbolFont()))
		{
			return false;
		}
		if (!PptHelper.floatEquals(sourceFormat.getEscapement(), targetFormat.getEscapement()))
		{
			return false;
		}
		if (!PptHelper.floatEquals(sourceFormat.getKerningMinimalSize(), targetFormat.getKerningMinimalSize()))
		{
			return false;
		}
		if (!StringHelper.areEqual(sourceFormat.getLanguageId(), targetFormat.getLanguageId()))
		{
			return false;
		}
		if (!StringHelper.areEqual(sourceFormat.getAlternativeLanguageId(), targetFormat.getAlternativeLanguageId()))
		{
			return false;
		}
		return PptHelper.floatEquals(sourceFormat.getSpacing(), targetFormat.getSpacing());
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any IBasePortionFormat can compare equal through matchesFormat, including
		// implementations other than this class. Any other object is unequal.
		if (TypeHelper.isInstanceOf(obj, IBasePortionFormat.class)) {
			return AbstractPortionFormat.matchesFormat(this, (IBasePortionFormat) obj);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
