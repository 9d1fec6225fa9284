/*
 * Holds the text styling state for one SVG text run, which applyStyle fills in and matches
 * compares field by field. applyStyle reads each property from the element's own attributes first.
 * When the element has a class attribute but no style attribute, it also reads rules matched from
 * the document styles. applyStyle overwrites only the properties it finds, so defaults or values
 * set earlier stay in place. resolveFontFamily turns a CSS family value into a usable font name.
 * It tries, in order, the generic families, the known families, the registered SVG font lists, the
 * font manager, a system font, the embedded font cache and font-face rules whose data it fetches
 * into embeddedFonts.
 */
package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.compat.vendor.svg.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.vendor.svg.Collections.Generic.List;
import com.belvovio.signature.internal.compat.vendor.svg.internal.css.CssRuleSet;
import com.belvovio.signature.internal.compat.vendor.svg.internal.css.FontFaceRule;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceRequest;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ResourceResult;
import com.belvovio.signature.internal.svg.dom.AttributeMap;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.ReferenceHolder;
import com.belvovio.signature.internal.c.a.s.internal.svg.ResourceResolver;
import com.belvovio.signature.internal.c.a.s.internal.svg.StyleRegistry;
import com.belvovio.signature.internal.c.a.s.internal.svg.SvgElementProcessor;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.internal.styles.IStyleGroup;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyleEntry;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyleRule;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.FontWeightUtil;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.woff.WoffConverter;
import com.belvovio.signature.internal.compat.vendor.svg.ms.System.StringHelper;

public class FontProperties
{
    /**
     * Cache of font data keyed by the family string, filled by resolveFontFamily after fetching a
     * font-face source and checked before any rule is scanned again.
     */
    private final Dictionary<String, byte[]> embeddedFonts = new Dictionary<String, byte[]>();
    /**
     * Set at the end of applyStyle: 0 when both fill and stroke were found, 1 for fill only, 2 for
     * stroke only; when neither is found the earlier value is kept.
     */
    public int fillStrokeMode;
    public String fontFamily = "Times New Roman";
    public boolean subscript = false;
    public boolean superscript = false;
    public float fontSize = 16.001f;
    public boolean italic;

    public final boolean isBold()
    {
        return FontWeightUtil.isBoldWeight(fontWeight);
    }

    /**
     * Packs italic as 2 and bold as 1, so bold italic gives 3; resolveFontFamily passes this value
     * to the font manager.
     */
    public final int getStyleFlags()
    {
        int fontStyle = 0;
        fontStyle |= italic ? 2 : 0;
        fontStyle |= (isBold() ? 1 : 0);
        return fontStyle;
    }

    public final Dictionary<String, byte[]> getEmbeddedFonts()
    {
        return embeddedFonts;
    }

    /**
     * Numeric weight from FontWeightUtil.parseWeight; isBold and selectByWeight both work from it.
     */
    public int fontWeight;
    public String fallbackName;
    public float textLength = 0f;
    public boolean smallCaps = false;
    /**
     * Specifies the space between successive characters
     */
    public float letterSpacing = 0f;
    public ColorValue strokePaint = ColorValue.getDefault().copy();
    public ColorValue fillPaint = ColorValue.getDefault().copy();
    public boolean underline;
    public boolean overline;
    public boolean lineThrough;
    /**
     * Set by applyStyle only when a text-decoration attribute is present, and compared by
     * reference in matches.
     */
    public SvgElement sourceContext;
    public float wordSpacing = 0.001f;
    private final LengthResolver lengthConverter;
    private final ReferenceHolder documentStyles;
    private final ResourceResolver fontLoaderFactory;
    private final StyleRegistry fontFamilies;

    /**
     * Initializes a new instance of the FontProperties class.
     * 
     * @param lengthConverter
     *            The length converter.
     * @param documentStyles
     *            The document styles.
     * @param fontLoaderFactory
     *            The font loader factory.
     * @param fontFamilies
     *            The font families.
     */
    public FontProperties(LengthResolver lengthConverter, ReferenceHolder documentStyles,
        ResourceResolver fontLoaderFactory, StyleRegistry fontFamilies)
    {
        this.lengthConverter = lengthConverter;
        this.documentStyles = documentStyles;
        this.fontLoaderFactory = fontLoaderFactory;
        this.fontFamilies = fontFamilies;
    }

    /**
     * Applies the style from the source context's attributes.
     * 
     * @param sourceContext
     *            The source context.
     */
    public final void applyStyle(SvgElement sourceContext)
    {
        AttributeMap attributes = sourceContext.attributes;
        // Stays null unless the element has a class attribute and no style attribute, so
        // lookupProperty then checks attributes only.
        List<CssRuleSet> styleGroups = null;
        // One-element holder that tryGetAny and lookupProperty write into; each lookup overwrites
        // it.
        String[] value = { null };
        if (attributes.tryGetAny("style", value))
        {
            SvgElementProcessor.stripWhitespace(value[0]);
        }
        else if (attributes.tryGetAny("class", value))
        {
            // Collects the document rule sets matching the class value, in the order
            // lookupProperty will search them.
            styleGroups = SvgStyleHelper.findMatchingRules(documentStyles.getValue(), value[0], null);
        }
        if (lookupProperty(attributes, styleGroups, "font-family", value))
        {
            // The raw value may be a comma list such as "'Open Sans', serif"; resolveFontFamily
            // reduces it to one name.
            fontFamily = resolveFontFamily(value[0]);
        }
        if (lookupProperty(attributes, styleGroups, "font-size", value))
        {
            fontSize = lengthConverter.resolveCachedLength(value[0], sourceContext, 10f);
        }
        if (lookupProperty(attributes, styleGroups, "font-style", value))
        {
            // Only ever sets italic to true, so a later "normal" value leaves an earlier italic
            // setting in place.
            if (StringHelper.areEqual(value[0], "italic") ||
                StringHelper.areEqual(value[0], "oblique"))
            {
                italic = true;
            }
        }
        if (lookupProperty(attributes, styleGroups, "font-weight", value))
        {
            fontWeight = FontWeightUtil.parseWeight(value[0]);
        }
        if (lookupProperty(attributes, styleGroups, "font-variant", value))
        {
            // Any value other than the exact keyword clears smallCaps.
            smallCaps = StringHelper.areEqual("small-caps", value[0]);
        }
        if (lookupProperty(attributes, styleGroups, "letter-spacing", value))
        {
            letterSpacing = lengthConverter.resolveLength(value[0], StringHelper.EMPTY, sourceContext);
        }
        if (lookupProperty(attributes, styleGroups, "word-spacing", value))
        {
            wordSpacing = lengthConverter.resolveLength(value[0], StringHelper.EMPTY, sourceContext);
        }
        // baseline-shift, text-decoration and textLength are read from the element's attributes
        // only, never from class rules.
        if (attributes.tryGetAny("baseline-shift", value))
        {
            if (StringHelper.areEqual(value[0], "sub"))
            {
                subscript = true;
            }
            if (StringHelper.areEqual(value[0], "super"))
            {
                superscript = true;
            }
        }
        if (attributes.tryGetAny("text-decoration", value))
        {
            this.sourceContext = sourceContext;
            // Each flag needs the whole value to be exactly one keyword, so "underline overline"
            // clears all three.
            underline = "underline".equals(value[0]);
            overline = "overline".equals(value[0]);
            lineThrough = "line-through".equals(value[0]);
        }
        if (attributes.tryGetAny("textLength", value))
        {
            textLength = lengthConverter.resolveLength(value[0], "textLength", sourceContext);
        }
        boolean hasFill = false;
        boolean hasStroke = false;
        // Direct attributes win over class rules. A stroke of none, whether given as an attribute
        // or found by the lookup, leaves hasStroke false.
        if (attributes.tryGetAny("stroke", value) && !"none".equals(value[0]))
        {
            hasStroke = true;
            SvgColor.parse(value[0]).getColor().copyTo(strokePaint);
        }
        else if (lookupProperty(attributes, styleGroups, "stroke", value) && !"none".equals(value[0]))
        {
            hasStroke = true;
            // A url(...) paint still counts as a stroke for fillStrokeMode, but the color is not
            // copied into strokePaint.
            if (!StringHelper.startsWith(value[0], "url"))
            {
                SvgColor.parse(value[0]).getColor().copyTo(strokePaint);
            }
        }
        if (attributes.tryGetAny("fill", value) && !"none".equals(value[0]))
        {
            hasFill = true;
            SvgColor.parse(value[0]).getColor().copyTo(fillPaint);
        }
        else if (lookupProperty(attributes, styleGroups, "fill", value))
        {
            // Found by the attribute or class-rule lookup; a url(...) value marks the fill as
            // present without changing fillPaint.
            hasFill = true;
            if (!StringHelper.startsWith(value[0], "url"))
            {
                SvgColor.parse(value[0]).getColor().copyTo(fillPaint);
            }
        }
        // With neither fill nor stroke found, none of these branches runs and fillStrokeMode keeps
        // its earlier value.
        if (hasFill && hasStroke)
        {
            fillStrokeMode = 0;
        }
        else if (hasFill && !hasStroke)
        {
            fillStrokeMode = 1;
        }
        else if (!hasFill && hasStroke)
        {
            fillStrokeMode = 2;
        }
    }

    /**
     * Looks up a property from the attributes or style groups.
     * 
     * @param attributes
     *            The attributes.
     * @param styleGroups
     *            The style groups.
     * @param property
     *            The property.
     * @param value
     *            Holder that receives the found value, or null if none is found.
     * 
     * @return true if a value was found; otherwise false.
     */
    private static boolean lookupProperty(AttributeMap attributes, List<CssRuleSet> styleGroups, String property,
        String[] value)
    {
        if (attributes.tryGetAny(property, value))
        {
            return true;
        }
        else
        {
            // Rule sets are searched in list order and the first non-empty value wins; an empty
            // string counts as not found.
            if (styleGroups != null && styleGroups.size() != 0)
            {
                for (CssRuleSet group : styleGroups)
                {
                    value[0] = group.getPropertyValue(property);
                    if (!StringHelper.isNullOrEmpty(value[0]))
                    {
                        return true;
                    }
                }
            }
            // Clears the holder so a caller never sees a value left over from an earlier lookup.
            value[0] = null;
            return false;
        }
    }

    /**
     * Index order matters: the switch in resolveFontFamily maps 0, 1 and 2 to serif, sans-serif
     * and monospace.
     */
    private static final KeywordTable GENERIC_FAMILIES = new KeywordTable("serif",
        "sans-serif",
        "monospace");

    /**
     * Resolves the font family.
     * 
     * @param family
     *            The family.
     * 
     * @return The name of the resolved font family.
     */
    public final String resolveFontFamily(String family)
    {
        try
        {
            // Each comma-separated token is tried in turn; a token that matches nothing breaks
            // only out of the switch, so the next token is tried.
            for (String token : StringHelper.split(StringHelper.trim(family), new String[]{ "," }, 1))
            {
                // Strips surrounding whitespace and then single or double quotes, so "'serif'"
                // becomes serif and hits case 0.
                String entry = StringHelper.trimChars(StringHelper.trim(token), new char[]{ '"', '\'' });
                switch (GENERIC_FAMILIES.indexOf(entry))
                {
                    case 0:
                        return FontFamily.getGenericSerif().getName();
                    case 1:
                        return FontFamily.getGenericSansSerif().getName();
                    case 2:
                        return FontFamily.getGenericMonospace().getName();
                    default:
                        // Known families are tried before the registered SVG fonts, and the first
                        // name that compares equal under the given comparison mode is returned.
                        for (FontFamily fontFamily : FontFamily.getFamilies())
                        {
                            if (StringHelper.equalsWithComparison(fontFamily.getName(), entry, (short)5))
                            {
                                return fontFamily.getName();
                            }
                        }
                        if (fontFamilies.getListsByKey().containsKey(entry))
                        {
                            List<FormattingElementList> fonts = fontFamilies.getListsByKey().get_Item(entry);
                            // Narrows the registered lists to those matching the italic and
                            // small-caps flags and then the nearest weight; the first survivor
                            // supplies the name.
                            fonts = FormattingElementList.filterByFlag(fonts, italic);
                            fonts = FormattingElementList.filterByOtherFlag(fonts, smallCaps);
                            fonts = FormattingElementList.selectByWeight(fonts, fontWeight);
                            if (fonts.size() > 0)
                            {
                                return fonts.get_Item(0).getFallbackFont().getFontFamily();
                            }
                        }
                        break;
                }
            }
            // From here on the whole original family string is used, not a single token, together
            // with the bold and italic flags.
            TrueTypeFont fontAlias = FontManager.getInstance().loadFont(family, getStyleFlags());
            if (fontAlias != null)
            {
                return fontAlias.getFamilyName();
            }
            else
            {
                // Accepts the system font only when its name contains the requested family string.
                TextFont hardwareFont = new TextFont(family, 10f);
                if (StringHelper.indexOf(hardwareFont.getName(), family, (short)1) > -1)
                {
                    return hardwareFont.getName();
                }
                else
                {
                    // A family stored by an earlier call is returned here, so its font data is not
                    // fetched again.
                    if (embeddedFonts.containsKey(family))
                    {
                        return family;
                    }
                    if (documentStyles.getValue() != null)
                    {
                        for (INode style : documentStyles.getValue().getRules())
                        {
                            // Only rules of kind 5 are read as font-face rules, and only those
                            // whose family equals the requested string exactly.
                            if (style.getKind() == 5)
                            {
                                IStyleGroup group = StyleRule.load(TypeHelper.as(style, FontFaceRule.class));
                                if (StringHelper.areEqual(group.getFamily(), family))
                                {
                                    for (StyleEntry entry : group.getEntries())
                                    {
                                        try
                                        {
                                            // Entries that are not visible are fetched through the
                                            // resource resolver and stored; visible entries are
                                            // tried instead as system font names.
                                            if (!entry.isVisible())
                                            {
                                                ResourceResult resource = fontLoaderFactory.resolve(this, new ResourceRequest(entry.getValue()));
                                                byte[] data;
                                                // WOFF fonts are converted before being stored
                                                if ((!StringHelper.isNullOrEmpty(entry.getName()) && StringHelper.equalsWithComparison(entry.getName(), "woff", (short)5)) ||
                                                (!StringHelper.isNullOrEmpty(entry.getValue()) && StringHelper.equalsWithComparison(FileExtension.getExtension(entry.getValue()), ".woff", (short)5)) ||
                                                (!StringHelper.isNullOrEmpty(entry.getValue()) && StringHelper.contains(entry.getValue(), "x-font-woff")))
                                                {
                                                    // WOFF data is recognised by the entry name, a .woff
                                                    // extension or an x-font-woff marker in the value,
                                                    // and is converted before it is cached.
                                                    WoffConverter woffConverter = new WoffConverter();
                                                    MemoryStream2 output = new MemoryStream2();
                                                    woffConverter.convert(new MemoryStream2(resource.getData()), output);
                                                    data = output.getBuffer();
                                                }
                                                else
                                                {
                                                    data = resource.getData();
                                                }
                                                // Storing under the requested family lets the cache
                                                // check above return this family on later calls.
                                                embeddedFonts.addItem(family, data);
                                                return family;
                                            }
                                            // A visible entry's value is tried as a system font
                                            // name, with the same containment test as for the
                                            // family itself.
                                            hardwareFont = new TextFont(entry.getValue(), 10f);
                                            if (StringHelper.indexOf(hardwareFont.getName(), family, (short)1) > -1)
                                            {
                                                return hardwareFont.getName();
                                            }
                                        }
                                        catch (RuntimeException e)
                                        {
                                            // When throwOnError is true, a failing entry is
                                            // skipped and the loop goes on to the next one;
                                            // otherwise the exception propagates.
                                            if (!ParseSettings.throwOnError)
                                            {
                                                throw e;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            // When throwOnError is true, any failure during resolution gives "Arial"; otherwise
            // the exception is rethrown.
            if (ParseSettings.throwOnError)
            {
                return "Arial";
            }
            else
            {
                throw e;
            }
        }
        // Reached when no source produced a name, including when no font-face rule matched.
        return "Times-Roman";
    }

    /**
     * Determines whether the specified properties match these properties.
     * 
     * @param properties
     *            The properties.
     * 
     * @return true if all compared properties are equal; otherwise false.
     */
    public final boolean matches(FontProperties properties)
    {
        // Floats are compared exactly, sourceContext by reference and paints by value;
        // fillStrokeMode, fallbackName and textLength are not compared.
        return StringHelper.areEqual(fontFamily, properties.fontFamily) &&
        subscript == properties.subscript &&
        superscript == properties.superscript &&
        fontSize == properties.fontSize &&
        italic == properties.italic &&
        fontWeight == properties.fontWeight &&
        isBold() == properties.isBold() &&
        smallCaps == properties.smallCaps &&
        letterSpacing == properties.letterSpacing &&
        ColorValue.areEqual(strokePaint, properties.strokePaint) &&
        ColorValue.areEqual(fillPaint, properties.fillPaint) &&
        underline == properties.underline &&
        overline == properties.overline &&
        lineThrough == properties.lineThrough &&
        sourceContext == properties.sourceContext &&
        wordSpacing == properties.wordSpacing;
    }
}
