/*
 * Resolves the effective character formatting of a text portion: the base class holds the common
 * fields, and this class adds a flag bitmask, a bookmark id and two hyperlinks. Constructors first
 * call reset(), then layer an inherited effective format through copyFrom and the portion's local
 * format through copyFromFormat, so a later layer overrides only the values it actually sets.
 * resolveFormat chooses which inherited effective format applies, judged by the format's parent.
 * applyFormat also pulls glow, outer shadow and reflection effects from an enclosing
 * GeometryShape. applySlide picks theme latin fonts for text inside a Cell before handing off to
 * resolveFonts.
 */
package com.belvovio.signature.internal.slides;

import java.util.Objects;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

final class EffectivePortionFormat2 extends EffectivePortionFormat<PortionFormat, EffectivePortionFormat2> implements IPortionFormatEffectiveData
{
    String bookmarkId;

    Hyperlink hyperlinkClick;

    Hyperlink hyperlinkMouseOver;

    /**
     * Flag mask. reset() sets it to 4294967295L (all 32 low bits set), and copyFromFormat treats
     * that value as "not set" and keeps the inherited mask. The shared default factories use 0.
     */
    long bitmask;

    /**
     * Cached by applySlide: cellData is the local data searched from, and cell is the ancestor
     * Cell found for it.
     */
    private IParentElement cellData;
    /**
     * Static, so every instance shares it; it guards only the isDefaultData check in
     * copyFromFormat.
     */
    private static final Object lock = new Object();
    private Cell cell;
    /**
     * One shared instance that resolveFormat returns by reference, so every caller that gets it
     * sees the same object. It is declared after lock, and createDefault does not use lock.
     */
    private static final EffectivePortionFormat2 defaultFormat = createDefault();

    /**
     * Used only by the static factories, which overwrite the fields after reset().
     */
    private EffectivePortionFormat2()
    {
        reset();
    }

    /**
     * Only the inherited fontData is copied; a null fontData leaves the reset values in place,
     * because copyFrom returns early.
     */
    EffectivePortionFormat2(PortionFormat portionFormat, EffectivePortionFormat2 fontData)
    {
        super(portionFormat);
        reset();
        copyFrom(fontData);
    }

    EffectivePortionFormat2(EffectiveParagraphFormat paragraphFormat)
    {
        super(paragraphFormat);
        reset();
    }

    EffectivePortionFormat2(EffectiveParagraphFormat paragraphFormat, PortionFormat portionFormat)
    {
        super(paragraphFormat);
        reset();
        copyFromFormat(portionFormat);
    }

    EffectivePortionFormat2(EffectiveParagraphFormat paragraphFormat, EffectivePortionFormat2 fontData)
    {
        super(paragraphFormat);
        reset();
        copyFrom(fontData);
    }

    /**
     * The order matters: the inherited fontData is copied first and the local portionFormat
     * second, so local values win wherever they are set.
     */
    EffectivePortionFormat2(EffectiveParagraphFormat paragraphFormat, EffectivePortionFormat2 fontData, PortionFormat portionFormat)
    {
        super(paragraphFormat);
        reset();
        copyFrom(fontData);
        copyFromFormat(portionFormat);
    }

    /**
     * Restores the "unset" state that copyFromFormat relies on: the all-ones bitmask sentinel and
     * null bookmark and hyperlinks.
     */
    private void reset()
    {
        bitmask = 4294967295L;
        bookmarkId = null;
        hyperlinkClick = null;
        hyperlinkMouseOver = null;
    }

    @Override
    public final String getBookmarkId()
    {
        return bookmarkId;
    }

    @Override
    public final IHyperlink getHyperlinkClick()
    {
        return hyperlinkClick;
    }

    @Override
    public final IHyperlink getHyperlinkMouseOver()
    {
        return hyperlinkMouseOver;
    }

    /**
     * Returns the current flag mask; no field is changed.
     */
    final long resetFields()
    {
        return bitmask;
    }

    /**
     * Decision tree on the format's parent. For a Portion with no immediate parent (not yet
     * attached), the shared defaultFormat is returned. For a Portion with a format holder, the
     * holder's effective data is returned. Any other Portion falls back to its paragraph's default
     * portion format. A Paragraph parent also gets its default portion format, a null parent gets
     * defaultFormat, and any other parent type throws NotImplementedException.
     */
    static EffectivePortionFormat2 resolveFormat(PortionFormat format)
    {
        IPresentationComponent element = format.getParent_IPresentationComponent();

        if (TypeHelper.isInstance(element, Portion.class))
        {
            Portion portion = (Portion) element;
            if (portion.getParent_Immediate() == null)
            {
                return defaultFormat;
            }
            else if (portion.getFormatHolder() != null)
            {
                return portion.getFormatHolder().getPortionFormat().getEffectiveData();
            }
            else
            {
                return portion.getParagraph().getFormat().getParagraphFormat().defaultPortionFormat;
            }
        }
        else if (TypeHelper.isInstance(element, Paragraph.class))
        {
            return ((Paragraph) element).getFormat().getParagraphFormat().defaultPortionFormat;
        }
        else if (element == null)
        {
            return defaultFormat;
        }
        else
        {
            throw new NotImplementedException();
        }
    }

    /**
     * Base defaults: solid fill and solid underline fill, font height 18, minimal kerning size 12
     * and bitmask 0, which overrides the all-ones value set by reset().
     */
    static EffectivePortionFormat2 createDefault()
    {
        EffectivePortionFormat2 portionFormat = new EffectivePortionFormat2();
        portionFormat.fillFormat = EffectiveFillFormat.createSolidDefault();
        portionFormat.underlineFillFormat = EffectiveFillFormat.createSolidDefault();
        portionFormat.fontHeight = 18;
        portionFormat.kerningMinimalSize = 12;
        portionFormat.bitmask = 0;
        portionFormat.bookmarkId = null;
        portionFormat.hyperlinkClick = null;
        portionFormat.hyperlinkMouseOver = null;

        return portionFormat;
    }

    /**
     * Smaller variant with font height 11 and kerning 10. bookmarkId is not assigned here, but the
     * private constructor's reset() has already set it to null.
     */
    static EffectivePortionFormat2 createSmallDefault()
    {
        EffectivePortionFormat2 portionFormat = new EffectivePortionFormat2();
        portionFormat.fillFormat = EffectiveFillFormat.createSolidDefault();
        portionFormat.underlineFillFormat = EffectiveFillFormat.createSolidDefault();
        portionFormat.fontHeight = 11;
        portionFormat.kerningMinimalSize = 10;
        portionFormat.bitmask = 0;
        portionFormat.hyperlinkClick = null;
        portionFormat.hyperlinkMouseOver = null;

        return portionFormat;
    }

    /**
     * Like createDefault, but with font height 12 and a latin font that names the theme minor
     * latin font reference "+mn-lt".
     */
    static EffectivePortionFormat2 createMinorFontDefault()
    {
        EffectivePortionFormat2 portionFormat = new EffectivePortionFormat2();
        portionFormat.fillFormat = EffectiveFillFormat.createSolidDefault();
        portionFormat.underlineFillFormat = EffectiveFillFormat.createSolidDefault();
        portionFormat.fontHeight = 12;
        portionFormat.latinFont = new FontData("+mn-lt");
        portionFormat.kerningMinimalSize = 12;
        portionFormat.bitmask = 0;
        portionFormat.hyperlinkClick = null;
        portionFormat.hyperlinkMouseOver = null;

        return portionFormat;
    }

    /**
     * A null argument is a no-op. The cast below throws ClassCastException for any
     * EffectiveFormatBase that is not an EffectivePortionFormat2. Hyperlinks and the bookmark are
     * copied by reference.
     */
    final void copyFrom(EffectiveFormatBase baseFormat)
    {
        if (baseFormat == null)
        {
            return;
        }

        super.copyCommonFrom(baseFormat);

        EffectivePortionFormat2 portionFormat = (EffectivePortionFormat2) baseFormat;

        bitmask = portionFormat.bitmask;
        bookmarkId = portionFormat.bookmarkId;
        hyperlinkClick = portionFormat.hyperlinkClick;
        hyperlinkMouseOver = portionFormat.hyperlinkMouseOver;
    }

    @Override
    void applyFormat(EffectiveFormatBase otherFormat, PortionFormat portionFormatData)
    {
        // Same layering as the constructors, with the inherited format first and then the local
        // data. The effect overrides below run only after both layers.
        copyFrom(otherFormat);
        copyFromFormat(portionFormatData);

        // A one-element array serves as an out slot for findAncestor and is read back right after
        // the call.
        GeometryShape[] geometryShapes = {null};
        ComponentFactory.findAncestor(GeometryShape.class, portionFormatData, geometryShapes);
        GeometryShape geometryShape = geometryShapes[0];
        // Only a grouped shape whose effects are enabled and include a glow passes its glow to the
        // text; doing so also sets underlineUnset.
        if (geometryShape != null && geometryShape.isGrouped())
        {
            EffectFormatData effectFormatData = geometryShape.obtainEffectFormat().getEffectFormatData();

            if (!effectFormatData.isNoEffects() && effectFormatData.getGlowEffect() != null)
            {
                effectFormatLocal.glowEffect = effectFormatData.glowEffect;
                underlineUnset = true;
            }
        }
        // SmartArtShape ancestors are excluded from the shadow and reflection overrides.
        if (geometryShape != null && !TypeHelper.isInstance(geometryShape, SmartArtShape.class))
        {
            EffectFormatData effectFormatData = geometryShape.obtainEffectFormat().getEffectFormatData();
            boolean hasShadow = effectFormatData != null && !effectFormatData.isNoEffects() && effectFormatData.getOuterShadowEffect() != null;

            // only for unfilled shapes whose outer shadow has neither skew nor scale
            if (hasShadow && geometryShape.getFillFormat().getEffective().getFillType() == 0 && effectFormatData.getOuterShadowEffect() != null && !((OuterShadowEffect) effectFormatData.getOuterShadowEffect()).hasSkew() && !((OuterShadowEffect) effectFormatData.getOuterShadowEffect()).hasScale())
            {
                effectFormatLocal.outerShadowEffect = effectFormatData.outerShadowEffect;
                hardUnderlineFillUnset = true;
            }

            // The shape's reflection is taken only when the text's own effect format has none, so
            // a reflection set directly on the text always wins. Taking it also sets
            // hardUnderlineLineUnset.
            if (effectFormat.getReflectionEffect() == null && effectFormatData != null && !effectFormatData.isNoEffects())
            {
                if (effectFormatData.getReflectionEffect() != null)
                {
                    effectFormatLocal.reflectionEffect = effectFormatData.reflectionEffect;

                    hardUnderlineLineUnset = true;
                }
            }
        }
    }

    final void copyFromFormat(PortionFormat portionFormatData)
    {
        synchronized (lock)
        {
            // Default data has nothing to layer. Returning here skips the base applyFormat as
            // well, so every inherited value stays.
            if (portionFormatData.isDefaultData())
            {
                return;
            }
        }

        super.applyFormat(portionFormatData);

        // Only the low 32 bits are compared against the all-ones sentinel. For example, a local
        // mask whose low 32 bits are all set is ignored, and the inherited mask is kept.
        if ((portionFormatData.getFlagsHolder().getBitmask() & 0xFFFFFFFFL) != 4294967295L)
        {
            bitmask = portionFormatData.getFlagsHolder().getBitmask();
        }

        // Here and below, null means "not set locally". A local format therefore can override but
        // never clear an inherited bookmark or hyperlink.
        if (portionFormatData.getBookmarkId() != null)
        {
            bookmarkId = portionFormatData.getBookmarkId();
        }

        if (portionFormatData.getHyperlinkClick() != null)
        {
            hyperlinkClick = TypeHelper.castTo(portionFormatData.getHyperlinkClick(), Hyperlink.class);
        }

        if (portionFormatData.getHyperlinkMouseOver() != null)
        {
            hyperlinkMouseOver = TypeHelper.castTo(portionFormatData.getHyperlinkMouseOver(), Hyperlink.class);
        }
    }

    /**
     * Each font replaces the current one only when it is non-null. For bold, italic and the
     * outline color's type, -1 means "unset". A set outline color is written into the fill's solid
     * fore color.
     */
    final void applyFonts(IFontsEffectiveData portionFormatData, TextRunProperties textRunProperties)
    {
        if (portionFormatData != null)
        {
            if (portionFormatData.getLatinFont() != null)
            {
                latinFont = TypeHelper.castTo(portionFormatData.getLatinFont(), FontData.class);
            }

            if (portionFormatData.getEastAsianFont() != null)
            {
                eastAsianFont = TypeHelper.castTo(portionFormatData.getEastAsianFont(), FontData.class);
            }

            if (portionFormatData.getComplexScriptFont() != null)
            {
                complexScriptFont = TypeHelper.castTo(portionFormatData.getComplexScriptFont(), FontData.class);
            }
        }

        if (textRunProperties != null)
        {
            if (textRunProperties.getBold() != -1)
            {
                fontBold = textRunProperties.getBold();
            }

            if (textRunProperties.getItalic() != -1)
            {
                fontItalic = textRunProperties.getItalic();
            }

            if (textRunProperties.getOutlineColor().getColorType() != -1)
            {
                fillFormat.getSolidFill().setForeColor((ColorFormat) textRunProperties.getOutlineColor());
            }
        }
    }

    /**
     * When the latin font is unset and the text sits inside a Cell, a cell font reference with
     * index 2 selects the theme's major latin font; any other index, or no reference, selects the
     * minor one. Otherwise the current latinFont is kept. With a null slide, null is passed to
     * resolveFonts.
     */
    @Override
    void applySlide(IBaseSlide slide)
    {
        IFontData latinFont = null;
        if (slide != null)
        {
            IFontSchemeEffectiveData fontScheme = slide.createThemeEffective().getFontScheme();
            latinFont = this.latinFont;
            if (latinFontUnset)
            {
                cellData = getLocalData();

                // The search starts from the previously cached cell value.
                Cell[] cells = {cell};
                ComponentFactory.findAncestor(Cell.class, cellData, cells);
                cell = cells[0];
                if (cell != null)
                {
                    if (cell.getFormat().getFontReference() != null && cell.getFormat().getFontReference().getIndex() == 2)
                    {
                        latinFont = fontScheme.getMajor().getLatinFont();
                    }
                    else
                    {
                        latinFont = fontScheme.getMinor().getLatinFont();
                    }
                }
            }
        }

        resolveFonts(slide, latinFont);
    }

    /**
     * First checks the base fields, then the four fields added here. Hyperlinks compare through
     * Objects.equals, so their equality depends on Hyperlink.equals.
     */
    @Override
    boolean equalsFormat(EffectivePortionFormat2 portionFormat)
    {
        if (!super.equalsFormat(portionFormat))
        {
            return false;
        }

        if (bitmask != portionFormat.bitmask)
        {
            return false;
        }

        if (!StringHelper.areEqual(bookmarkId, portionFormat.bookmarkId))
        {
            return false;
        }

        if (!Objects.equals(hyperlinkClick, portionFormat.hyperlinkClick))
        {
            return false;
        }

        if (!Objects.equals(hyperlinkMouseOver, portionFormat.hyperlinkMouseOver))
        {
            return false;
        }

        return true;
    }

    /**
     * portionFormat goes only to the base constructor; values are copied from defaultPortionFormat
     * alone and are not layered from portionFormat.
     */
    static EffectivePortionFormat2 createFormat(PortionFormat portionFormat, EffectivePortionFormat2 defaultPortionFormat)
    {
        return new EffectivePortionFormat2(portionFormat, defaultPortionFormat);
    }
}
