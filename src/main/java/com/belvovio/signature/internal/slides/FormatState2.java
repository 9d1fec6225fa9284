/*
 * Holds one line-style choice for a parent element. Kind 1 means its own line format, kind 2 means
 * a theme style reference made of an index and a color, and 0 means nothing is set. resolveFormat
 * turns that choice into effective line data. The kind and index setters bump a change counter.
 */
package com.belvovio.signature.internal.slides;

class FormatState2 implements IParentElement {

    private byte kind = 0;
    private LineFormat lineFormat;
    private ColorFormat colorFormat;
    /**
     * Theme style index, used only for kind 2 and narrowed to int when resolved.
     */
    private long index;
    private IParentElement parent;
    private long changeCount;

    public final byte getKind() {
        return kind;
    }

    public final void setKind(byte value) {
        this.kind = value;
        IncrementChangeCount();
    }

    public final ILineFormat getLineFormat() {
        return lineFormat;
    }

    public final IColorFormat getColorFormat() {
        return colorFormat;
    }

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long value) {
        this.index = value;
        IncrementChangeCount();
    }

    /**
     * The line and color formats are created once here, each given this object, and the getters
     * always return these same instances.
     */
    FormatState2(IParentElement parent) {
        this.parent = parent;
        this.lineFormat = new LineFormat(this);
        this.colorFormat = new ColorFormat(this);
    }

    final LineFormatEffective resolveFormat(IBaseSlide slideWithDefaultTheme) {
        switch (kind) {
            case 1:
                return lineFormat.getEffectiveData();
            case 2: {
                // Kind 2 looks the style up in the slide's effective theme and falls back to the
                // default format when none is found.
                IStyle style = ((EffectiveTheme) slideWithDefaultTheme.createThemeEffective()).resolveBackgroundStylePair(slideWithDefaultTheme, (int) index, colorFormat);
                if (style != null) {
                    return style.source;
                }
                return LineFormatEffective.defaultFormat;
            }
            // Kind 0 and any unknown kind yield null rather than a format.
            default:
                return null;
        }
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return parent;
    }

    private void IncrementChangeCount() {
        changeCount++;
    }
}
