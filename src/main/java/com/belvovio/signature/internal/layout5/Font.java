/*
 * Exposes the character formatting of one run as typed properties over a shared RunAttributes
 * store. Reads mostly go through getAttribute, which resolves a numeric key through MergeUtil
 * using the owning document's revisions view. Writes go straight to the store with setRunAttr or
 * removeRunAttr. Explicit color, theme color and tint/shade keys are kept consistent by clearing
 * each other on write. The same store also backs the border, shading and fill-format interfaces,
 * with the text fill kept under key 830; several fill operations that have no meaning for text
 * throw IllegalStateException. Line spacing is measured through the document's layout engine and
 * can be overridden by printer metrics.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Holds no formatting of its own: apart from the lazily built printerMetrics and fill, every value
 * lives in runAttributes, so two Font objects over the same store see each other's changes.
 */
public class Font implements BorderAttrProvider, FontAttributes, FillFormat3
{
    /**
     * The store all reads and writes target; every method dereferences it, and the constructor
     * does not check it for null.
     */
    private RunAttributes runAttributes;
    /**
     * May be null; getStyles, getTheme and getLayoutCache then return null, and getAttribute
     * resolves with a revisions view of 0.
     */
    private DocumentBase document;
    /**
     * Created on first use by getPrinterMetrics and read only by getLineSpacing.
     */
    private PrinterMetrics printerMetrics;
    /**
     * Fill.
     */
    private Fill fill;

    /**
     * Package-private, and neither argument is validated.
     */
    Font(RunAttributes runAttrs, DocumentBase doc)
    {
        runAttributes = runAttrs;
        document = doc;
    }

    public void clearFormatting()
    {
        runAttributes.clearRunAttrs();
    }

    /**
     * resolveScriptType yields only 1 or 3, so this returns the far-east name for 1 and the ASCII
     * name otherwise; the bi and other names are never chosen here.
     */
    public String getName()
    {
        switch (resolveScriptType())
        {
            case 1:
                return getNameFarEast();
            default:
                return getNameAscii();
        }
    }

    /**
     * Each setter repeats the null check, but checking here first means a null fails before any
     * slot is written, so the four slots are never left half-updated.
     */
    public void setName(String value)
    {
        ObjectUtil.checkNotNull(value, "value");
        setNameAscii(value);
        setNameBi(value);
        setNameFarEast(value);
        setNameOther(value);
    }

    /**
     * The stored FontValue may hold a plain name or a theme-font reference; resolveName turns it
     * into a name using the document theme, which is null when there is no document.
     */
    public String getNameAscii()
    {
        return FontValue.resolveName(getAttribute(230), getTheme());
    }

    /**
     * Stores a plain-name value, replacing any theme-font reference held in this slot.
     */
    public void setNameAscii(String value)
    {
        ObjectUtil.checkNotNull(value, "value");
        runAttributes.setRunAttr(230, FontValue.fromName(value));
    }

    /**
     * The bi, far-east and other name pairs follow the same pattern as the ASCII pair, each with
     * its own key.
     */
    public String getNameBi()
    {
        return FontValue.resolveName(getAttribute(270), getTheme());
    }

    public void setNameBi(String value)
    {
        ObjectUtil.checkNotNull(value, "value");
        runAttributes.setRunAttr(270, FontValue.fromName(value));
    }

    public String getNameFarEast()
    {
        return FontValue.resolveName(getAttribute(235), getTheme());
    }

    public void setNameFarEast(String value)
    {
        ObjectUtil.checkNotNull(value, "value");
        runAttributes.setRunAttr(235, FontValue.fromName(value));
    }

    public String getNameOther()
    {
        return FontValue.resolveName(getAttribute(240), getTheme());
    }

    public void setNameOther(String value)
    {
        ObjectUtil.checkNotNull(value, "value");
        runAttributes.setRunAttr(240, FontValue.fromName(value));
    }

    /**
     * Maps script type 0 to the other slot, 1 to far-east, 2 to bi and any other value to ASCII;
     * because the script type comes from resolveScriptType, only far-east or ASCII is returned
     * here.
     */
    public int getThemeFont()
    {
        switch (resolveScriptType())
        {
            case 0:
                return getThemeFontOther();
            case 1:
                return getThemeFontFarEast();
            case 2:
                return getThemeFontBi();
            default:
                return getThemeFontAscii();
        }
    }

    /**
     * Writes all four slots with the same index; each setter treats 0 specially, as described on
     * setThemeFontAscii.
     */
    public void setThemeFont(int value)
    {
        setThemeFontAscii(value);
        setThemeFontBi(value);
        setThemeFontFarEast(value);
        setThemeFontOther(value);
    }

    /**
     * Assumes the resolved value at this key is a FontValue; anything else fails the cast.
     */
    public int getThemeFontAscii()
    {
        return ((FontValue) getAttribute(230)).getThemeFont();
    }

    /**
     * For 0, the current name is read before the write, so a slot that followed the theme keeps
     * its resolved name as a plain name. A non-zero value stores a theme-font index with a
     * per-slot second argument: 1 for ASCII, 2 for bi, 3 for far-east, 4 for other.
     */
    public void setThemeFontAscii(int value)
    {
        runAttributes.setRunAttr(230, value == 0
                                      ? FontValue.fromName(getNameAscii())
                                      : FontValue.ofThemeFontIndex(value, 1));
    }

    public int getThemeFontFarEast()
    {
        return ((FontValue) getAttribute(235)).getThemeFont();
    }

    public void setThemeFontFarEast(int value)
    {
        runAttributes.setRunAttr(235, value == 0
                                      ? FontValue.fromName(getNameFarEast())
                                      : FontValue.ofThemeFontIndex(value, 3));
    }

    public int getThemeFontOther()
    {
        return ((FontValue) getAttribute(240)).getThemeFont();
    }

    public void setThemeFontOther(int value)
    {
        runAttributes.setRunAttr(240, value == 0
                                      ? FontValue.fromName(getNameOther())
                                      : FontValue.ofThemeFontIndex(value, 4));
    }

    public int getThemeFontBi()
    {
        return ((FontValue) getAttribute(270)).getThemeFont();
    }

    public void setThemeFontBi(int value)
    {
        runAttributes.setRunAttr(270, value == 0
                                      ? FontValue.fromName(getNameBi())
                                      : FontValue.ofThemeFontIndex(value, 2));
    }

    /**
     * Reads the resolved (possibly inherited) value at 400; resolveScriptType instead reads only
     * the direct value at the same key.
     */
    private int readBidiFlag()
    {
        return (Integer) getAttribute(400);
    }

    /**
     * Sizes are stored as integer half-points, so a stored 23 reads as 11.5; getSize can only
     * return values ending in .0 or .5.
     */
    public double getSize()
    {
        return (Integer) getAttribute(190) / 2.0;
    }

    /**
     * The value is rounded or converted by toHalfPoints, so a size that is not a multiple of 0.5
     * does not round-trip exactly.
     */
    public void setSize(double value)
    {
        runAttributes.setRunAttr(190, ObjectUtil.toHalfPoints(value));
    }

    public double getSizeBi()
    {
        return (Integer) getAttribute(350) / 2.0;
    }

    public void setSizeBi(double value)
    {
        runAttributes.setRunAttr(350, ObjectUtil.toHalfPoints(value));
    }

    /**
     * All toggles go through MergeUtil.isToggleSet on the store directly, not through
     * getAttribute, so no revisions view is passed.
     */
    public boolean getBold()
    {
        return readToggle(60);
    }

    public void setBold(boolean value)
    {
        writeToggle(60, value);
    }

    public boolean getBoldBi()
    {
        return readToggle(250);
    }

    public void setBoldBi(boolean value)
    {
        writeToggle(250, value);
    }

    public boolean getItalic()
    {
        return readToggle(70);
    }

    public void setItalic(boolean value)
    {
        writeToggle(70, value);
    }

    public boolean getItalicBi()
    {
        return readToggle(260);
    }

    public void setItalicBi(boolean value)
    {
        writeToggle(260, value);
    }

    /**
     * Bit 1 is bold and bit 2 is italic, so bold plus italic gives 3. The plain toggles are used
     * regardless of script, unlike getLineSpacingStyle.
     */
    final int getStyleFlags()
    {
        int flags = 0;
        if (getBold())
        {
            flags = 1 | flags;
        }
        if (getItalic())
        {
            flags |= 2;
        }
        return flags;
    }

    /**
     * Reads the resolved color at 160; getAutoColor compares the result by identity with
     * ColorUtil.AUTO_COLOR.
     */
    public java.awt.Color getColor()
    {
        return getColorValue().toAwtColor();
    }

    public void setColor(java.awt.Color value)
    {
        setColorValue(Color2.fromAwt(value));
    }

    /**
     * The theme color is stored as a string at 500 and converted to an index by SchemeNames.
     */
    public int getThemeColor()
    {
        return SchemeNames.parseIndex((String) getAttribute(500));
    }

    /**
     * Tint (520) and shade (510) are always removed first, so an old adjustment never carries over
     * to a new theme color. -1 removes the theme color and leaves key 160 alone; any other value
     * stores the scheme name and removes the explicit color at 160, so both cannot coexist.
     */
    public void setThemeColor(int value)
    {
        runAttributes.removeRunAttr(520);
        runAttributes.removeRunAttr(510);
        if (value == -1)
        {
            runAttributes.removeRunAttr(500);
        }
        else
        {
            runAttributes.setRunAttr(500, SchemeNames.toString(value));
            runAttributes.removeRunAttr(160);
        }
    }

    /**
     * Tint is checked before shade, so it wins if both exist. A stored tint t gives 1 - t/255; for
     * example t = 191 gives about 0.251. A shade s gives -1 + s/255, so s = 191 gives about
     * -0.251. With neither key the result is 0.0.
     */
    public double getTintAndShade()
    {
        String themeTint = (String) getAttribute(520);
        if (StringUtil2.isNotEmpty(themeTint))
        {
            return 1.0 - NumberParser.parseThemeTint(themeTint) / 255.0;
        }
        String themeShade = (String) getAttribute(510);
        if (StringUtil2.isNotEmpty(themeShade))
        {
            return -1.0 - NumberParser.parseThemeTint(themeShade) / -255.0;
        }
        return 0.0;
    }

    /**
     * Requires a theme color and a value in [-1, 1]. Zero removes both keys. A positive value
     * stores (int)((1 - v) * 255), so 0.25 gives 191.25, truncated to 191. A negative value stores
     * (int)((1 + v) * 255), so -0.25 also gives 191 but under the shade key. Each branch removes
     * the other key, so at most one remains. Truncation means 0.25 reads back as 191/255-based
     * 0.251.
     */
    public void setTintAndShade(double value)
    {
        if (getThemeColor() == -1)
        {
            throw new IllegalStateException("TintAndShade cannot be applied to a non-theme color.");
        }
        ObjectUtil.checkRange(value, -1.0, 1.0, "TintAndShade");
        if (MathUtils.isZero(value))
        {
            runAttributes.removeRunAttr(520);
            runAttributes.removeRunAttr(510);
        }
        else if (value > 0.0)
        {
            String hexTint = NumberParser.toText((int) ((1.0 - value) * 255.0));
            runAttributes.setRunAttr(520, hexTint);
            runAttributes.removeRunAttr(510);
        }
        else
        {
            String hexLum = NumberParser.toText((int) (((-1.0 - value) * -255.0)));
            runAttributes.setRunAttr(510, hexLum);
            runAttributes.removeRunAttr(520);
        }
    }

    /**
     * The color is compared by reference with AUTO_COLOR. Otherwise the shading found by MergeUtil
     * decides: no shading or a shading color equal to Color2.BLACK gives black, and any other
     * shading color gives white.
     */
    public java.awt.Color getAutoColor()
            throws Exception
    {
        if (getColor() != ColorUtil.AUTO_COLOR)
        {
            return getColor();
        }
        Shading background = MergeUtil.findShading(runAttributes);
        if (background == null)
        {
            return java.awt.Color.BLACK;
        }
        if (Color2.areEqual(ShadingStack.colorOf(background), Color2.BLACK))
        {
            return java.awt.Color.BLACK;
        }
        return java.awt.Color.WHITE;
    }

    /**
     * Resolved value, so it may come from inherited formatting rather than this run.
     */
    final Color2 getColorValue()
    {
        return (Color2) getAttribute(160);
    }

    /**
     * After the explicit color is written, each direct theme color, shade and tint key is removed
     * if present, so the explicit color is what getThemeColor and getTintAndShade stop reporting
     * from this run.
     */
    final void setColorValue(Color2 value)
    {
        runAttributes.setRunAttr(160, value);
        if (runAttributes.getDirectRunAttr(500) != null)
        {
            runAttributes.removeRunAttr(500);
        }
        if (runAttributes.getDirectRunAttr(510) != null)
        {
            runAttributes.removeRunAttr(510);
        }
        if (runAttributes.getDirectRunAttr(520) != null)
        {
            runAttributes.removeRunAttr(520);
        }
    }

    public boolean getStrikeThrough()
    {
        return readToggle(80);
    }

    public void setStrikeThrough(boolean value)
    {
        writeToggle(80, value);
    }

    public boolean getDoubleStrikeThrough()
    {
        return readToggle(300);
    }

    public void setDoubleStrikeThrough(boolean value)
    {
        writeToggle(300, value);
    }

    public boolean getShadow()
    {
        return readToggle(100);
    }

    public void setShadow(boolean value)
    {
        writeToggle(100, value);
    }

    public boolean getOutline()
    {
        return readToggle(90);
    }

    public void setOutline(boolean value)
    {
        writeToggle(90, value);
    }

    public boolean getEmboss()
    {
        return readToggle(170);
    }

    public void setEmboss(boolean value)
    {
        writeToggle(170, value);
    }

    public boolean getEngrave()
    {
        return readToggle(180);
    }

    public void setEngrave(boolean value)
    {
        writeToggle(180, value);
    }

    /**
     * Vertical alignment 1 counts as superscript and 2 as subscript in these four methods.
     */
    public boolean getSuperscript()
    {
        if (getVerticalAlignment() == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * setSuperscript(false) while subscript is active returns early, so clearing one flag never
     * wipes the other; setSuperscript(true) overwrites a subscript value of 2 with 1.
     */
    public void setSuperscript(boolean value)
    {
        if (!value && getSubscript())
        {
            return;
        }
        setVerticalAlignment(value ? 1 : 0);
    }

    public boolean getSubscript()
    {
        if (getVerticalAlignment() == 2)
        {
            return true;
        }
        return false;
    }

    /**
     * Mirror of setSuperscript: false while superscript is active does nothing, and true replaces
     * 1 with 2.
     */
    public void setSubscript(boolean value)
    {
        if (!value && getSuperscript())
        {
            return;
        }
        setVerticalAlignment(value ? 2 : 0);
    }

    public boolean getSmallCaps()
    {
        return readToggle(110);
    }

    public void setSmallCaps(boolean value)
    {
        writeToggle(110, value);
    }

    public boolean getAllCaps()
    {
        return readToggle(120);
    }

    public void setAllCaps(boolean value)
    {
        writeToggle(120, value);
    }

    public boolean getHidden()
    {
        return readToggle(130);
    }

    public void setHidden(boolean value)
    {
        writeToggle(130, value);
    }

    /**
     * Returns the raw resolved integer at 140 with no mapping.
     */
    public int getUnderline()
    {
        return (Integer) getAttribute(140);
    }

    public void setUnderline(int value)
    {
        runAttributes.setRunAttr(140, value);
    }

    public java.awt.Color getUnderlineColor()
    {
        return getUnderlineColorValue().toAwtColor();
    }

    public void setUnderlineColor(java.awt.Color value)
    {
        setUnderlineColorValue(Color2.fromAwt(value));
    }

    final Color2 getUnderlineColorValue()
    {
        return (Color2) getAttribute(450);
    }

    final void setUnderlineColorValue(Color2 value)
    {
        runAttributes.setRunAttr(450, value);
    }

    public int getScaling()
    {
        return (Integer) getAttribute(290);
    }

    public void setScaling(int value)
    {
        runAttributes.setRunAttr(290, value);
    }

    /**
     * Spacing is stored in twips, 20 per point, so a stored 30 reads as 1.5.
     */
    public double getSpacing()
    {
        int spacingRaw = readSpacingRaw();
        return spacingRaw / 20.0;
    }

    public void setSpacing(double value)
    {
        writeSpacing(ObjectUtil.toTwips(value));
    }

    private int readSpacingRaw()
    {
        return (Integer) getAttribute(150);
    }

    /**
     * Stores the raw value unconverted; setSpacing passes it through toTwips first.
     */
    final void writeSpacing(int raw)
    {
        runAttributes.setRunAttr(150, raw);
    }

    /**
     * Needs a document, since the layout cache result is dereferenced without a check. The style
     * comes from the script type's bold and italic, the size from getSizeBi when the bidi toggle
     * is set, and the metrics from the layout engine for getName(). Printer metrics replace the
     * line spacing only when the attributes are a Run inside a document, layout options do not
     * ignore printer metrics, the render settings enable them, and the printer metrics know this
     * font key.
     */
    public double getLineSpacing()
    {
        int scriptType = resolveScriptType();
        int spacingStyle = getLineSpacingStyle(scriptType);
        float fontSize = getBidi() ? (float) getSizeBi() : (float) getSize();
        FontMetrics2 metrics = getLayoutCache().createFont(getName(), fontSize, spacingStyle);
        Run run;
        if ((run = getRun()) != null
                && run.getDocument() != null
                && !run.getDocument().getSettings().getLayoutOptions().getIgnorePrinterMetrics()
                && run.getDocument().getRenderSettings().printerSettings.getUsePrinterMetrics() && getPrinterMetrics()
                .hasMetrics(metrics.getMetricsInfo().getFontKey()))
        {
            metrics.setLineSpacingPoints(getPrinterMetrics()
                                                 .computeSpacing(metrics.getMetricsInfo().getFontKey(),
                                                                 fontSize, metrics.getMetricsInfo().getFontHeight(),
                                                                 run.getDocument().getRenderSettings().printerSettings
                                                                         .getTruncateFontHeightsLikeWP6())
            );
        }
        return metrics.getLineSpacingPoints();
    }

    /**
     * Position and kerning use the same half-point storage as size, so a stored -3 reads as -1.5.
     */
    public double getPosition()
    {
        return (Integer) getAttribute(200) / 2.0;
    }

    public void setPosition(double value)
    {
        runAttributes.setRunAttr(200, ObjectUtil.toHalfPoints(value));
    }

    public double getKerning()
    {
        return (Integer) getAttribute(220) / 2.0;
    }

    public void setKerning(double value)
    {
        runAttributes.setRunAttr(220, ObjectUtil.toHalfPoints(value));
    }

    public java.awt.Color getHighlightColor()
    {
        return getHighlightColorValue().toAwtColor();
    }

    public void setHighlightColor(java.awt.Color value)
    {
        setHighlightColorValue(Color2.fromAwt(value));
    }

    /**
     * Resolved highlight color at key 20.
     */
    final Color2 getHighlightColorValue()
    {
        return (Color2) getAttribute(20);
    }

    final void setHighlightColorValue(Color2 value)
    {
        runAttributes.setRunAttr(20, value);
    }

    public int getTextEffect()
    {
        return (Integer) getAttribute(310);
    }

    public void setTextEffect(int value)
    {
        runAttributes.setRunAttr(310, value);
    }

    /**
     * Lazily created; see the field comment.
     */
    public Fill getFill()
    {
        if (fill == null)
        {
            fill = new Fill(this);
        }
        return fill;
    }

    /**
     * Only direct attributes count, so effects inherited from a style report false. Effect 4 is
     * true if either of its two keys is set, and effect 1 checks 830, the key setFill writes. Any
     * effect outside 0 to 5 throws.
     */
    public boolean hasDmlEffect(int effect)
    {
        switch (effect)
        {
            case 0:
                return hasDirectAttr(810);
            case 1:
                return hasDirectAttr(830);
            case 2:
                return hasDirectAttr(815);
            case 3:
                return hasDirectAttr(825);
            case 4:
                return hasDirectAttr(840) || hasDirectAttr(835);
            case 5:
                return hasDirectAttr(820);
        }
        throw new IllegalStateException("Unexpected TextDmlEffect.");
    }

    /**
     * This toggle at 265 selects getSizeBi in getLineSpacing; it is a different key from the bidi
     * flag at 400 read by readBidiFlag.
     */
    public boolean getBidi()
    {
        return readToggle(265);
    }

    public void setBidi(boolean value)
    {
        writeToggle(265, value);
    }

    public boolean getComplexScript()
    {
        return readToggle(268);
    }

    public void setComplexScript(boolean value)
    {
        writeToggle(268, value);
    }

    public boolean getNoProofing()
    {
        return readToggle(440);
    }

    public void setNoProofing(boolean value)
    {
        writeToggle(440, value);
    }

    /**
     * Locale ids are raw integers; getLocaleIdForScript chooses among the three.
     */
    public int getLocaleId()
    {
        return (Integer) getAttribute(380);
    }

    public void setLocaleId(int value)
    {
        runAttributes.setRunAttr(380, value);
    }

    public int getLocaleIdBi()
    {
        return (Integer) getAttribute(340);
    }

    public void setLocaleIdBi(int value)
    {
        runAttributes.setRunAttr(340, value);
    }

    public int getLocaleIdFarEast()
    {
        return (Integer) getAttribute(390);
    }

    public void setLocaleIdFarEast(int value)
    {
        runAttributes.setRunAttr(390, value);
    }

    /**
     * Reading creates and stores an empty Border at 360 when none is set directly, so a mere get
     * adds a direct attribute. Later calls return that same object, which reads and writes through
     * this Font as its BorderAttrProvider.
     */
    public Border getBorder()
    {
        Border border;
        if ((border = (Border) runAttributes.getDirectRunAttr(360)) == null)
        {
            border = new Border(this, 360);
            runAttributes.setRunAttr(360, border);
        }
        return border;
    }

    /**
     * Same lazy create-and-store behaviour as getBorder, using key 370.
     */
    public Shading getShading()
    {
        Shading shading;
        if ((shading = (Shading) runAttributes.getDirectRunAttr(370)) == null)
        {
            shading = new Shading(this, 370);
            runAttributes.setRunAttr(370, shading);
        }
        return shading;
    }

    /**
     * Looks up the character style by the id from getStyleId; getStyles is null without a
     * document.
     */
    public Style getStyle()
    {
        return getStyles().getStyleByIstd(getStyleId(), 10);
    }

    /**
     * The same-document check is skipped when there is no document. Only type 2 styles are
     * accepted. The style is stored by index, not by reference.
     */
    public void setStyle(Style value)
    {
        if (value == null)
        {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: value");
        }
        if (getStyles() != null && value.getDocument() != getStyles().getDocument())
        {
            throw new IllegalArgumentException("This style belongs to a different document.");
        }
        if (value.getType() != 2)
        {
            throw new IllegalArgumentException("This style is not a character style.");
        }
        setStyleId(value.getIndex());
    }

    public String getStyleName()
    {
        return getStyle().getName();
    }

    /**
     * Name and identifier lookups both go through setStyle, so they get the same document and type
     * checks.
     */
    public void setStyleName(String value)
    {
        setStyle(getStyles().getRequiredStyle(value));
    }

    public int getStyleIdentifier()
    {
        return getStyle().getStyleIdentifier();
    }

    public void setStyleIdentifier(int value)
    {
        setStyle(getStyles().getRequiredStyleByIdentifier(value));
    }

    public boolean getSnapToGrid()
    {
        return readToggle(330);
    }

    public void setSnapToGrid(boolean value)
    {
        writeToggle(330, value);
    }

    public int getEmphasisMark()
    {
        return (Integer) getAttribute(770);
    }

    public void setEmphasisMark(int value)
    {
        runAttributes.setRunAttr(770, value);
    }

    /**
     * Reads only the direct value and falls back to the PropertyCollection3 default, bypassing the
     * inheritance that getAttribute applies.
     */
    final int getStyleId()
    {
        Object value;
        return (value = runAttributes.getDirectRunAttr(50)) != null
               ? (Integer) value
               : (Integer) PropertyCollection3.getDefaultAttr(50);
    }

    final void setStyleId(int value)
    {
        runAttributes.setRunAttr(50, value);
    }

    /**
     * Resolved value; the super/subscript methods rely on 0, 1 and 2.
     */
    final int getVerticalAlignment()
    {
        return (Integer) getAttribute(210);
    }

    final void setVerticalAlignment(int value)
    {
        runAttributes.setRunAttr(210, value);
    }

    /**
     * Maps 1 to far-east, 2 to bi, 3 to ASCII and any other value to other. This differs from
     * getName, which sends everything except 1 to ASCII.
     */
    final String getFontName(int scriptType)
    {
        switch (scriptType)
        {
            case 1:
                return getNameFarEast();
            case 2:
                return getNameBi();
            case 3:
                return getNameAscii();
        }
        return getNameOther();
    }

    /**
     * Only 1 and 2 have their own locale; every other script type, including 3, uses the regular
     * locale id.
     */
    final int getLocaleIdForScript(int scriptType)
    {
        switch (scriptType)
        {
            case 1:
                return getLocaleIdFarEast();
            case 2:
                return getLocaleIdBi();
        }
        return getLocaleId();
    }

    /**
     * Always starts from getSize. Sub- and superscript scale it by the float value of 0.62, so
     * 10.0 becomes about 6.2.
     */
    final float getSizeForCharset(boolean isRtl)
    {
        double size = getSize();
        if (getSubscript() || getSuperscript())
        {
            size *= 0.6200000047683716;
        }
        return (float) size;
    }

    /**
     * Central read path: when the document chain yields a Document its revisions view is passed to
     * MergeUtil, otherwise 0 is passed.
     */
    final Object getAttribute(int attributeKey)
    {
        Document sourceDoc;
        if ((sourceDoc = document != null ? document.getDocument() : null) != null)
        {
            return MergeUtil
                    .resolveRunAttr(runAttributes, attributeKey, sourceDoc.getRevisionsView());
        }
        return MergeUtil
                .resolveRunAttr(runAttributes, attributeKey, 0);
    }

    /**
     * True only for values set directly on this store; inherited values are ignored.
     */
    private boolean hasDirectAttr(int key)
    {
        Object attr;
        if ((attr = runAttributes.getDirectRunAttr(key)) != null)
        {
            return true;
        }
        return false;
    }

    /**
     * The bi toggles are used for script type 1, or for type 0 when the resolved flag at 400 is 1;
     * otherwise the plain toggles are used. The result uses the same encoding as getStyleFlags: 0
     * none, 1 bold, 2 italic, 3 both; for example bold plus italic gives 3.
     */
    final int getLineSpacingStyle(int scriptType)
    {
        boolean effectiveBold;
        boolean effectiveItalic;
        if (scriptType == 1
                || (scriptType == 0
                && readBidiFlag() == 1))
        {
            effectiveBold = getBoldBi();
            effectiveItalic = getItalicBi();
        }
        else
        {
            effectiveBold = getBold();
            effectiveItalic = getItalic();
        }
        if (!effectiveBold)
        {
            return effectiveItalic ? 2 : 0;
        }
        if (effectiveItalic)
        {
            return 3;
        }
        return 1;
    }

    private boolean readToggle(int key)
    {
        return MergeUtil.isToggleSet(runAttributes, key);
    }

    /**
     * Both true and false are written as explicit values; the key is never removed.
     */
    private void writeToggle(int key, boolean value)
    {
        runAttributes.setRunAttr(key, AttributeValue.ofBoolean(value));
    }

    /**
     * Only a Run with non-empty text is examined, and only its first character. Class 1 gives 1;
     * class 0 gives 1 only when the direct value at 400 is 1. Every other case, including no run
     * or empty text, gives 3.
     */
    private int resolveScriptType()
    {
        Run run;
        if ((run = getRun()) != null && StringUtil2.isNotEmpty(run.getText()))
        {
            int charClass;
            if ((charClass = CharacterClassifier.classify(run.getText().charAt(0))) == 1)
            {
                return 1;
            }
            if (charClass == 0)
            {
                Object bidiObj;
                if ((bidiObj = runAttributes.getDirectRunAttr(400)) != null
                        && ((Integer) bidiObj).intValue() == 1)
                {
                    return 1;
                }
            }
        }
        return 3;
    }

    /**
     * Returns the shared store itself, so changes made by the caller show up in this Font.
     */
    final RunAttributes getRunAttributes()
    {
        return runAttributes;
    }

    /**
     * Callers treat null as meaning the store is not a Run.
     */
    private Run getRun()
    {
        return ObjectUtil.tryCast(runAttributes, Run.class);
    }

    private PrinterMetrics getPrinterMetrics()
    {
        if (printerMetrics == null)
        {
            printerMetrics = new PrinterMetrics();
        }
        return printerMetrics;
    }

    /**
     * The border and shading provider methods map straight to the run store, so Border and Shading
     * objects created with this Font read and write run attributes.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectBorderAttr(int key)
    {
        return runAttributes.getDirectRunAttr(key);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedBorderAttr(int key)
    {
        return runAttributes.fetchInheritedRunAttr(key);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setBorderAttr(int key, Object value)
    {
        runAttributes.setRunAttr(key, value);
    }

    /**
     * Returns null rather than a key map.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public IntIntMap<Integer, Integer> getPossibleBorderKeys()
    {
        return null;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedShadingAttr(int key)
    {
        return runAttributes.fetchInheritedRunAttr(key);
    }

    /**
     * A direct fill already of type 5 is kept as it is, color included; otherwise a new solid
     * holder replaces whatever is at 830 and gets a black fore color.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void solid()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null
                || fillFormat.getType6() != 5)
        {
            FillFormat2 solidFill;
            (solidFill = createSolidFill()).setForeColor(Color2.BLACK);
        }
    }

    /**
     * Textures, patterns and images are rejected for text, as are the matching setters below.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getPresetTexture() {
        throw new IllegalStateException("Preset texture cannot be applied to Font.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getPatternType() {
        throw new IllegalStateException("Pattern cannot be applied to Font.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void presetTextured(int value) {
        throw new IllegalStateException("Preset texture cannot be applied to Font.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void patterned(int value) {
        throw new IllegalStateException("Pattern cannot be applied to Font.");
    }

    /**
     * The theme falls back to a default when there is no document. The existing fore and back
     * colors are copied so the gradient does not share ColorSpec objects with the old fill;
     * missing ones become black. setFill then checks the type and stores the gradient at 830.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void twoColorGradient(int style, int variant)
    {
        Theme theme = getTheme() == null ? Theme.createDefault() : getTheme();
        FillFormat2 fillFormat;
        ColorSpec foreGradientProperty = (fillFormat = getFillOrCreate(false)) != null
                && fillFormat.getForegroundProperty() != null
                                         ? fillFormat.getForegroundProperty().copy()
                                         : ColorSpec.fromColor(Color2.BLACK);
        ColorSpec backGradientProperty = fillFormat != null && fillFormat.getBackgroundProperty() != null
                                         ? fillFormat.getBackgroundProperty().copy()
                                         : ColorSpec.fromColor(Color2.BLACK);
        setFill(new GradientFill(foreGradientProperty, backGradientProperty, style, variant, theme));
    }

    /**
     * Both stops start from a copy of the existing fore color, or black. Away from 0.5 the second
     * stop gets luminance transforms. Above 0.5 the modulation is 2 * position with offset 0, so
     * 0.75 gives 1.5 and 0. Below 0.5 the modulation is 2 * (1 - position) with offset 1 minus
     * that, so 0.25 gives 1.5 and -0.5. At exactly 0.5 the two stops are equal.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void oneColorGradient(int style, int variant, double position)
    {
        Theme theme = getTheme() == null ? Theme.createDefault() : getTheme();
        FillFormat2 fillFormat;
        ColorSpec color;
        ColorSpec uniqueColorSpec = (color = (fillFormat = getFillOrCreate(false)) != null
                && fillFormat.getForegroundProperty() != null
                                             ? fillFormat.getForegroundProperty().copy()
                                             : ColorSpec.fromColor(Color2.BLACK)).copy();
        if (!MathUtils.isEqual(position, 0.5))
        {
            // The second stop is the first color with shifted luminance.
            LuminanceModulation luminanceModulation = new LuminanceModulation();
            LuminanceOffsetFilter luminanceOffsetFilter2 = new LuminanceOffsetFilter();
            if (MathUtils.isGreaterThan(position, 0.5))
            {
                luminanceModulation.setValue(position * 2.0);
                luminanceOffsetFilter2.setValue(0.0);
            }
            else
            {
                luminanceModulation.setValue((1.0 - position) * 2.0);
                luminanceOffsetFilter2.setValue(1.0 - luminanceModulation.getValue());
            }
            ListUtil.add(uniqueColorSpec.getTransforms(), luminanceModulation);
            ListUtil.add(uniqueColorSpec.getTransforms(), luminanceOffsetFilter2);
        }
        setFill(new GradientFill(color, uniqueColorSpec, style, variant, theme));
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setImage(byte[] bytes) {
        throw new IllegalStateException("SetImage cannot be applied to Font.");
    }

    /**
     * Only a FillFormat2 of type 5, 1 or 3 is accepted. It is first bound to this Font as owner,
     * then stored at 830. Anything else throws.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFill(FillFormat4 value)
    {
        FillFormat2 fillFormat;
        if ((fillFormat = ObjectUtil.tryCast(value, FillFormat2.class)) != null
                && (fillFormat.getType6() == 5 || fillFormat.getType6() == 1
                || fillFormat.getType6() == 3))
        {
            fillFormat.setFill2(this);
            runAttributes.setRunAttr(830, fillFormat);
            return;
        }
        throw new IllegalStateException("Invalid fill type for this object.");
    }

    /**
     * A color spec without a value modifier counts as fully opaque, returning 0.0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getTransparency(ColorSpec colorSpec)
    {
        if (colorSpec.getValueModifier() == null)
        {
            return 0.0;
        }
        return colorSpec.getValueModifier().getValue();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setTransparency(ColorSpec colorSpec, double transparency)
    {
        colorSpec.withValue(transparency);
    }

    /**
     * Filled color, the old on flag and old opacity are aliases over the fillable fore color,
     * visibility and transparency methods.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public java.awt.Color getFilledColor()
    {
        return getFillableForeColor();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFilledColor(java.awt.Color color)
    {
        setFillableForeColor(color);
    }

    @ReservedForInternalUse
    @Deprecated
    public boolean getOldOn()
    {
        return getFillableVisible();
    }

    @ReservedForInternalUse
    @Deprecated
    public void setOldOn(boolean value)
    {
        setFillableVisible(value);
    }

    /**
     * Opacity is the complement of transparency, so a transparency of 0.3 reads as 0.7.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getOldOpacity()
    {
        return 1.0 - getFillableTransparency();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setOldOpacity(double value)
    {
        setFillableTransparency(1.0 - value);
    }

    /**
     * Font fills carry no image, and the texture alignment is a fixed constant of 9.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public byte[] getFillableImageBytes()
    {
        return null;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getTextureAlignment() {
        return 9;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setTextureAlignment(int alignment) {
        throw new IllegalStateException("TextureAlignment cannot be applied to Font.");
    }

    /**
     * No direct fill gives an angle of 0.0; the setter does nothing in that case and does not
     * create a fill.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getGradientAngle()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return 0.0;
        }
        return fillFormat.getRotation();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setGradientAngle(double value)
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) != null)
        {
            fillFormat.setRotation(value);
        }
    }

    /**
     * Without a direct fill the variant is 0 and the style is -1.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getGradientVariant()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return 0;
        }
        return fillFormat.getGradientVariant();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getGradientStyle()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return -1;
        }
        return fillFormat.getGradientStyle();
    }

    /**
     * Throws unless the direct fill at 830 is a GradientFill.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public GradientStopCollection getGradientStops()
    {
        GradientFill gradientFill;
        if ((gradientFill = ObjectUtil
                .tryCast(getFillOrCreate(false), GradientFill.class)) == null)
        {
            throw new IllegalStateException("Object doesn't support this action.");
        }
        return gradientFill.getStopCollection();
    }

    /**
     * Without a direct fill the result is AUTO_COLOR; otherwise it is the fore color's base color.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public java.awt.Color getFillableForeColor()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return ColorUtil.AUTO_COLOR;
        }
        return fillFormat.getForeColor().getBaseColor().toAwtColor();
    }

    /**
     * Creates a solid fill if none exists. A type-3 fill is replaced by a new solid fill before
     * the color is set, while other types keep their kind.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableForeColor(java.awt.Color value)
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(true)).getType6() == 3)
        {
            fillFormat = createSolidFill();
        }
        fillFormat.setForeColor(Color2.fromAwt(value));
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public java.awt.Color getFillableBackColor()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return ColorUtil.AUTO_COLOR;
        }
        return fillFormat.getBackColor().getBaseColor().toAwtColor();
    }

    /**
     * A type-3 fill silently ignores the back color; a missing fill is first created as solid.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableBackColor(java.awt.Color value)
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(true)).getType6() == 3)
        {
            return;
        }
        fillFormat.setBackColor(Color2.fromAwt(value));
    }

    /**
     * The fore theme color is the run's theme color at key 500, not a property of the fill. The
     * back theme color is fixed at -1 and cannot be set.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getFillableForeThemeColor()
    {
        return getThemeColor();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableForeThemeColor(int value)
    {
        setThemeColor(value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getFillableBackThemeColor()
    {
        return -1;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableBackThemeColor(int value)
    {
        throw new IllegalStateException("Cannot set BackThemeColor to this Fill.");
    }

    /**
     * Fore tint and shade are the run's tint/shade; the back value is fixed at 0.0 and cannot be
     * set.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getFillableForeTintAndShade()
    {
        return getTintAndShade();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableForeTintAndShade(double value)
    {
        setTintAndShade(value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getFillableBackTintAndShade()
    {
        return 0.0;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableBackTintAndShade(double value)
    {
        throw new IllegalStateException("Cannot apply BackTintAndShade to this Fill.");
    }

    /**
     * No direct fill reads as visible; the setter creates a solid fill if needed.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean getFillableVisible()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return true;
        }
        return fillFormat.getOn();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableVisible(boolean value)
    {
        FillFormat2 fillFormat;
        (fillFormat = getFillOrCreate(true)).setOn(value);
    }

    /**
     * No fill gives 0.0 and a type-3 fill always gives 1.0. Otherwise getOpacity is returned, but
     * only when the fore color has a value modifier; without one the result is 0.0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getFillableTransparency()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return 0.0;
        }
        if (fillFormat.getType6() == 3)
        {
            return 1.0;
        }
        if (fillFormat.getForegroundProperty() != null
                && fillFormat.getForegroundProperty().getValueModifier() != null)
        {
            return fillFormat.getOpacity();
        }
        return 0.0;
    }

    /**
     * A type-3 fill is first replaced by a solid fill, so after this call the fixed 1.0 from the
     * getter no longer applies.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableTransparency(double value)
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(true)).getType6() == 3)
        {
            fillFormat = createSolidFill();
        }
        fillFormat.setOpacity(value);
    }

    /**
     * Rotate-with-object is not supported for text in either direction.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean getRotateWithObject()
    {
        throw new IllegalStateException("Object doesn't support this action.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRotateWithObject(boolean value)
    {
        throw new IllegalStateException("Object doesn't support this action.");
    }

    /**
     * No direct fill gives fill type 0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getFillType()
    {
        FillFormat2 fillFormat;
        if ((fillFormat = getFillOrCreate(false)) == null)
        {
            return 0;
        }
        return fillFormat.getFillType();
    }

    /**
     * Returns null without a document; unlike the gradient methods, there is no default-theme
     * fallback here.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public ThemeStyleProvider getFillableThemeProvider()
    {
        return getTheme();
    }

    /**
     * Replaces any direct fill at 830 with a new ShadingHolder bound to this Font.
     */
    private FillFormat2 createSolidFill()
    {
        FillFormat2 holder = new ShadingHolder();
        runAttributes.setRunAttr(830, holder);
        holder.setFill2(this);
        return holder;
    }

    /**
     * Looks only at the direct fill, not inherited ones. The owner is rebound to this Font on
     * every read. With canCreate true the result is never null.
     */
    private FillFormat2 getFillOrCreate(boolean canCreate)
    {
        FillFormat2 fillFormat;
        if ((fillFormat = (FillFormat2) runAttributes.getDirectRunAttr(830)) == null)
        {
            if (canCreate)
            {
                return createSolidFill();
            }
            return null;
        }
        fillFormat.setFill2(this);
        return fillFormat;
    }

    /**
     * These three lookups return null when the Font has no document.
     */
    private StyleCollection getStyles()
    {
        if (document != null)
        {
            return document.getStyles();
        }
        return null;
    }

    private Theme getTheme()
    {
        if (document != null)
        {
            return document.getThemeRaw();
        }
        return null;
    }

    private FontResolver getLayoutCache()
    {
        if (document != null)
        {
            return document.getLayoutEngine();
        }
        return null;
    }
}
