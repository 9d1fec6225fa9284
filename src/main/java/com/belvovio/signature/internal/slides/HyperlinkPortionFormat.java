/*
 * A portion format that adds a bookmark id, click and mouse-over hyperlinks, and a smart-tag-clean
 * flag on top of AbstractPortionFormat. It is built from an existing PortionFormat, whose parent,
 * line, fill, effect, highlight, underline and font objects go to the base constructor. The
 * setters mark the object changed through touch and attach each hyperlink to the container of a
 * HyperlinkManager made for the source format. The copy, reset, merge, copy-to and fill-defaults
 * overrides run the base version first, then handle these fields with different null rules. equals
 * and isDefaultPortion check these fields together with the inherited ones.
 */
package com.belvovio.signature.internal.slides;

final class HyperlinkPortionFormat extends AbstractPortionFormat
{
    private String bookmarkId;
    private Hyperlink hyperlinkClick;
    private Hyperlink hyperlinkMouseOver;
    /**
     * Kept apart from the smart-tag-clean value, which lives in flag bit 19. Only its own accessor
     * pair reads or writes this field.
     */
    private boolean smartTagCleanOverride;
    private final PortionFontBinding baseFormat;
    private final HyperlinkManager hyperlinkManager;

    HyperlinkPortionFormat(final PortionFormat format) {
        super(format.getParent_Immediate(), format.getLineFormatInternal(), format.getFillFormatInternal(), format.getEffectFormatInternal(), format.getHighlightColorInternal(), format.getUnderlineLineFormatInternal(), format.getUnderlineFillFormatInternal(), format.getFontsInternal());
        this.baseFormat = format.getDataHolder();
        this.bookmarkId = SlidePropertyDescriptors.stringValueC.value;
        this.smartTagCleanOverride = false;
        // One manager per instance, built from the source format. Its container is given to every
        // non-null hyperlink assigned through the setters.
        this.hyperlinkManager = new HyperlinkManager(format);
    }

    public final String getBookmarkId() {
        return this.bookmarkId;
    }

    public final void setBookmarkId(final String value) {
        this.bookmarkId = value;
        this.touch();
    }

    public final IHyperlink getHyperlinkClick() {
        return this.hyperlinkClick;
    }

    public final void setHyperlinkClick(final IHyperlink value) {
        // Any IHyperlink that is not a Hyperlink throws ClassCastException here. A null value
        // clears the field and skips the container step, but still calls touch.
        this.hyperlinkClick = (Hyperlink)value;
        if (value != null) {
            this.hyperlinkClick.setHyperlinkContainer(this.hyperlinkManager.getHyperlinkContainer());
        }
        this.touch();
    }

    public final IHyperlink getHyperlinkMouseOver() {
        return this.hyperlinkMouseOver;
    }

    public final void setHyperlinkMouseOver(final IHyperlink value) {
        this.hyperlinkMouseOver = (Hyperlink)value;
        if (value != null) {
            this.hyperlinkMouseOver.setHyperlinkContainer(this.hyperlinkManager.getHyperlinkContainer());
        }
        this.touch();
    }

    public final IHyperlinkManager getHyperlinkManager() {
        return this.hyperlinkManager;
    }

    public final boolean getSmartTagClean() {
        // Stored as bit 19 of the inherited flags, not in a field.
        return this.getFlagBit(19);
    }

    public final void setSmartTagClean(final boolean value) {
        // Touches only when the value changes, unlike the other setters, which touch on every
        // call.
        if (this.getFlagBit(19) != value) {
            this.setFlagBit(19, value);
            this.touch();
        }
    }

    final PortionFontBinding getBaseFormat() {
        return this.baseFormat;
    }

    @Override
    void copyAll(final EffectivePortionFormat2 fmt) {
        // Goes through the setters, so null values in fmt clear the fields here, each assignment
        // touches, and the hyperlinks are re-attached to this instance's container.
        super.copyAll(fmt);
        this.setBookmarkId(fmt.getBookmarkId());
        this.setHyperlinkClick(fmt.getHyperlinkClick());
        this.setHyperlinkMouseOver(fmt.getHyperlinkMouseOver());
    }

    @Override
    void reset() {
        super.reset();
        this.setHyperlinkClick((IHyperlink)null);
        this.setHyperlinkMouseOver((IHyperlink)null);
        this.setBookmarkId((String)null);
    }

    @Override
    void copyFromFormat(final BasePortionFormat format) {
        super.copyFromFormat(format);
        // Only a PortionFormat carries these three fields. For other BasePortionFormat kinds they
        // stay unchanged.
        if (com.belvovio.signature.internal.util2.TypeHelper.is(format, PortionFormat.class)) {
            final PortionFormat eff = com.belvovio.signature.internal.util2.TypeHelper.as(format, PortionFormat.class);
            this.setHyperlinkClick(eff.getHyperlinkClick());
            this.setHyperlinkMouseOver(eff.getHyperlinkMouseOver());
            this.setBookmarkId(eff.getBookmarkId());
        }
    }

    @Override
    void mergeFormat(final BasePortionFormat baseSrc) {
        super.mergeFormat(baseSrc);
        // baseSrc must implement IPortionFormat or the cast throws. Fields are assigned directly,
        // so merged hyperlinks keep their current container and no touch happens for them. Only
        // non-null values override: a source with just a bookmark id replaces only the bookmark.
        // Smart-tag-clean is taken from the source in every case.
        final IPortionFormat parentSrc = (IPortionFormat)baseSrc;
        if (parentSrc.getBookmarkId() != null) {
            this.bookmarkId = parentSrc.getBookmarkId();
        }
        if (parentSrc.getHyperlinkClick() != null) {
            this.hyperlinkClick = (Hyperlink)parentSrc.getHyperlinkClick();
        }
        if (parentSrc.getHyperlinkMouseOver() != null) {
            this.hyperlinkMouseOver = (Hyperlink)parentSrc.getHyperlinkMouseOver();
        }
        this.setSmartTagClean(parentSrc.getSmartTagClean());
    }

    @Override
    void copyToFormat(final PortionFormat format) {
        super.copyToFormat(format);
        // Null fields here leave the target's values as they are, but smart-tag-clean below is
        // always written, even when false.
        if (this.getHyperlinkClick() != null) {
            format.setHyperlinkClick(this.getHyperlinkClick());
        }
        if (this.getHyperlinkMouseOver() != null) {
            format.setHyperlinkMouseOver(this.getHyperlinkMouseOver());
        }
        if (this.getBookmarkId() != null) {
            format.setBookmarkId(this.getBookmarkId());
        }
        format.setSmartTagClean(this.getSmartTagClean());
    }

    @Override
    void fillDefaultsFrom(final PortionFormat format) {
        super.fillDefaultsFrom(format);
        // Smart-tag-clean is taken from format every time. The hyperlinks, bookmark and the three
        // fonts are filled only where this object still has null.
        this.setSmartTagClean(format.getSmartTagClean());
        if (this.getHyperlinkClick() == null) {
            this.setHyperlinkClick(format.getHyperlinkClick());
        }
        if (this.getHyperlinkMouseOver() == null) {
            this.setHyperlinkMouseOver(format.getHyperlinkMouseOver());
        }
        if (this.getBookmarkId() == null) {
            this.setBookmarkId(format.getBookmarkId());
        }
        if (this.getLatinFont() == null) {
            this.setLatinFont(format.getLatinFont());
        }
        if (this.getEastAsianFont() == null) {
            this.setEastAsianFont(format.getEastAsianFont());
        }
        if (this.getComplexScriptFont() == null) {
            this.setComplexScriptFont(format.getComplexScriptFont());
        }
    }

    final boolean getSmartTagCleanOverride() {
        return this.smartTagCleanOverride;
    }

    final void setSmartTagCleanOverride(final boolean value) {
        this.smartTagCleanOverride = value;
        this.touch();
    }

    @Override
    public boolean equals(final Object obj) {
        // Any IBasePortionFormat must first pass matchesFormat. An IPortionFormat must also agree
        // on bookmark id and both hyperlinks.
        if (com.belvovio.signature.internal.util2.TypeHelper.is(obj, IBasePortionFormat.class) && !matchesFormat(this, (IBasePortionFormat)obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.util2.TypeHelper.is(obj, IPortionFormat.class)) {
            final IPortionFormat that = (IPortionFormat)obj;
            if (that == null) {
                return false;
            }
            if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(this.getBookmarkId(), that.getBookmarkId()) || !com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getHyperlinkClick(), that.getHyperlinkClick()) || !com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getHyperlinkMouseOver(), that.getHyperlinkMouseOver())) {
                return false;
            }
        }
        return true;
    }

    final boolean isDefaultPortion() {
        // True only when nothing is set. This requires state bits of exactly 524288, all 32 low
        // bits of overrideFlags set, undefined line, fill and underline formats, an effect equal
        // to EffectFormat.EMPTY, and an empty highlight colour. Height, escapement, kerning and
        // spacing must be NaN under floatEquals, and the fonts, language ids, bookmark and
        // hyperlinks must all be null.
        return this.getStateBits() == 524288 && (this.overrideFlags.getValue() & 0xFFFFFFFFL) == 0xFFFFFFFFL && this.getLineFormat().isFormatNotDefined() && ((FillFormat)this.getFillFormat()).isUndefined() && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getEffectFormat(), EffectFormat.EMPTY) && ((ColorFormat)this.getHighlightColor()).isEmptyColor() && this.getUnderlineLineFormat().isFormatNotDefined() && ((FillFormat)this.getUnderlineFillFormat()).isUndefined() && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.floatEquals(this.getFontHeight(), Float.NaN) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getLatinFont(), null) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getEastAsianFont(), null) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getComplexScriptFont(), null) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getSymbolFont(), null) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.floatEquals(this.getEscapement(), Float.NaN) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.floatEquals(this.getKerningMinimalSize(), Float.NaN) && this.getLanguageId() == null && this.getAlternativeLanguageId() == null && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.floatEquals(this.getSpacing(), Float.NaN) && this.getBookmarkId() == null && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getHyperlinkClick(), null) && com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.objectEquals(this.getHyperlinkMouseOver(), null);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
