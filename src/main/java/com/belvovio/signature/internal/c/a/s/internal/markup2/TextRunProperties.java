/*
 * Holds the text run properties of an rPr element. These are optional attributes such as size,
 * flags, spacing and baseline, plus optional child elements for line, fill, effects, highlight,
 * underline styling, fonts, hyperlinks and extensions. The reader constructor calls reset, then
 * parses attributes and child elements through two handlers keyed by one KeywordTable, where
 * indexes 0–18 are attribute names and 19–39 are child names. Absent values are marked by
 * sentinels: -1 for byte fields, NaN for floats and null for objects. writeElement omits each
 * value still at its sentinel or default. The no-argument constructor starts from the same
 * sentinels, and the setters and one-shot create methods fill it in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// <summary>
/// rPr (Text Run Properties)
/// </summary>
public class TextRunProperties extends ElementBase {
    /**
     * The byte flags kumimoji, bold, italic, normalizeH and noProof use -1 for absent;
     * writeElement writes 1 as "1" and any other value as "0".
     */
    private byte kumimoji;

    private String lang;

    private String altLang;

    /**
     * Stored as the sz value divided by 100, so sz="1200" becomes 12.0; NaN means absent.
     */
    private float size;

    private byte bold;

    private byte italic;

    /**
     * Like strike with StrikeTypes and capitals with ShowModeValues2, this holds a code from
     * UnderlineType.parse that writeElement formats back to text; -1 means absent.
     */
    private byte underline;

    private byte strike;

    /**
     * kern and spc use the same divide-by-100 scaling as sz, and NaN means absent for both.
     */
    private float kerning;

    private byte capitals;

    private float spacing;

    private byte normalizeH;

    /**
     * Holds either a percentage read as is or the plain attribute divided by 1000, as traced in
     * the parsing case; NaN means absent.
     */
    private float baseline;

    private byte noProof;

    /**
     * reset gives dirty and smartTagClean a default of true and error a default of false;
     * writeElement writes each one only when it differs from that default.
     */
    private boolean dirty;

    private boolean error;

    private boolean smartTagClean;

    /**
     * Only the low 32 bits are tested when deciding whether to write smtId.
     */
    private long smartTagId;

    private String bookmark;

    private LineProperties ln;

    /**
     * Holds whichever of the six fill children was read or created, paired with its element name;
     * the name later selects the cast in writeElement.
     */
    private NamedValue fillProperties;

    /**
     * Uses the same pairing for effectLst or effectDag.
     */
    private NamedValue effectProperties;

    private ColorChoice5 highlight;

    /**
     * Holds uLnTx or uLn, paired with its name.
     */
    private NamedValue textUnderlineLine;

    /**
     * Holds uFillTx or uFill, paired with its name.
     */
    private NamedValue textUnderlineFill;

    private FontFace3 latin;

    private FontFace3 ea;

    private FontFace3 cs;

    private FontFace3 sym;

    private SoundHyperlinkElement hlinkClick;

    private SoundHyperlinkElement hlinkMouseOver;

    private ExtensionList4 extLst;

    public TextRunProperties(XmlReader reader) {
        // Sentinels must be in place before attributes are read, so that absent attributes stay
        // marked absent.
        reset();
        parse(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_KEYS.indexOf(name)) {
                    case 0:
                        kumimoji = parseByte(value);
                        return true;
                    case 1:
                        lang = value;
                        return true;
                    case 2:
                        altLang = value;
                        return true;
                    case 3:
                        // Converts integer hundredths to a float: sz="1050" gives 10.5.
                        size = LongFormatter.toInt32(value) / 100f;
                        return true;
                    case 4:
                        bold = parseByte(value);
                        return true;
                    case 5:
                        italic = parseByte(value);
                        return true;
                    case 6:
                        underline = UnderlineType.parse(value);
                        return true;
                    case 7:
                        strike = StrikeTypes.parse(value);
                        return true;
                    case 8:
                        kerning = LongFormatter.toInt32(value) / 100f;
                        return true;
                    case 9:
                        capitals = ShowModeValues2.parse(value);
                        return true;
                    case 10:
                        spacing = LongFormatter.toInt32(value) / 100f;
                        return true;
                    case 11:
                        normalizeH = parseByte(value);
                        return true;
                    case 12:
                        // A trailing % marks a percentage kept as is, so "30%" gives 30.0;
                        // otherwise the number is divided by 1000, so "30000" also gives 30.0. The
                        // value must be non-empty because its last character is read.
                        baseline = value.charAt(value.length() - 1) == '%'
                                ? (float) LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1))
                                : LongFormatter.toSingle(value) / 1000f;
                        return true;
                    case 13:
                        noProof = parseByte(value);
                        return true;
                    case 14:
                        dirty = LongFormatter.toBoolean(value);
                        return true;
                    case 15:
                        error = LongFormatter.toBoolean(value);
                        return true;
                    case 16:
                        smartTagClean = LongFormatter.toBoolean(value);
                        return true;
                    case 17:
                        smartTagId = parseLong(value);
                        return true;
                    case 18:
                        bookmark = value;
                        return true;
                    default:
                        // Attributes outside indexes 0–18 are reported as not handled.
                        return false;
                }
            }
        });

        parse(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Child names are looked up in the same table, at indexes 19–39.
                switch (ATTRIBUTE_KEYS.indexOf(reader.getName())) {
                    case 19:
                        ln = new LineProperties(reader);
                        break;

                    // All six fill cases assign fillProperties, so when several fill children
                    // appear the last one read is kept; the effect, underline-line and
                    // underline-fill groups behave the same way.
                    case 20:
                        fillProperties = new NamedValue("noFill", new MainNamespaceElement(reader));
                        break;
                    case 21:
                        fillProperties = new NamedValue("solidFill", new ColorElement3(reader));
                        break;
                    case 22:
                        fillProperties = new NamedValue("gradFill", new GradientFillProperties(reader));
                        break;
                    case 23:
                        fillProperties = new NamedValue("blipFill", new BlipFill(reader));
                        break;
                    case 24:
                        fillProperties = new NamedValue("pattFill", new PatternFill(reader));
                        break;
                    case 25:
                        // grpFill is stored as a GenericElement6, and noFill as a
                        // MainNamespaceElement; these are the types writeElement casts them back
                        // to.
                        fillProperties = new NamedValue("grpFill", new GenericElement6(reader));
                        break;

                    case 26:
                        effectProperties = new NamedValue("effectLst", new EffectList(reader));
                        break;
                    case 27:
                        effectProperties = new NamedValue("effectDag", new EffectContainer(reader));
                        break;

                    case 28:
                        highlight = new ColorChoice5(reader);
                        break;

                    case 29:
                        textUnderlineLine = new NamedValue("uLnTx", new UnderlineTxElement(reader));
                        break;
                    case 30:
                        textUnderlineLine = new NamedValue("uLn", new LineProperties(reader));
                        break;

                    case 31:
                        textUnderlineFill = new NamedValue("uFillTx", new EmptyElement5(reader));
                        break;
                    case 32:
                        textUnderlineFill = new NamedValue("uFill", new FillProperties2(reader));
                        break;

                    case 33:
                        latin = new FontFace3(reader);
                        break;
                    case 34:
                        ea = new FontFace3(reader);
                        break;
                    case 35:
                        cs = new FontFace3(reader);
                        break;
                    case 36:
                        sym = new FontFace3(reader);
                        break;

                    case 37:
                        hlinkClick = new SoundHyperlinkElement(reader);
                        break;
                    case 38:
                        hlinkMouseOver = new SoundHyperlinkElement(reader);
                        break;

                    case 39:
                        extLst = new ExtensionList4(reader);
                        break;

                    default:
                        return false;
                }

                // Returning true marks the child as consumed by this element.
                return true;
            }
        });
    }

    /**
     * Starts with every attribute absent and no children; children are added through the create
     * methods.
     */
    public TextRunProperties() {
        reset();
    }

    private void reset() {
        kumimoji = -1;
        size = Float.NaN;
        bold = -1;
        italic = -1;
        underline = -1;
        strike = -1;
        kerning = Float.NaN;
        capitals = -1;
        spacing = Float.NaN;
        normalizeH = -1;
        baseline = Float.NaN;
        noProof = -1;
        // These defaults match the tests in writeElement, so a fresh object writes none of dirty,
        // err or smtClean.
        dirty = true;
        error = false;
        smartTagClean = true;
        // A smartTagId of 0 is also a value that writeElement skips.
        smartTagId = 0;
    }

    /**
     * Order is significant: every switch in this class depends on these positions, 0–18 for
     * attributes and 19–39 for child elements, so inserting a name shifts all later cases.
     */
    private static final KeywordTable ATTRIBUTE_KEYS =
            new KeywordTable(
                    "kumimoji",
                    "lang",
                    "altLang",
                    "sz",
                    "b",
                    "i",
                    "u",
                    "strike",
                    "kern",
                    "cap",
                    "spc",
                    "normalizeH",
                    "baseline",
                    "noProof",
                    "dirty",
                    "err",
                    "smtClean",
                    "smtId",
                    "bmk",
                    "ln",
                    "noFill",
                    "solidFill",
                    "gradFill",
                    "blipFill",
                    "pattFill",
                    "grpFill",
                    "effectLst",
                    "effectDag",
                    "highlight",
                    "uLnTx",
                    "uLn",
                    "uFillTx",
                    "uFill",
                    "latin",
                    "ea",
                    "cs",
                    "sym",
                    "hlinkClick",
                    "hlinkMouseOver",
                    "extLst");


    @Override
    public void writeElement(String nspace, XmlWriter writer, String name) {
        // Attributes are written first, in table order, and then children in a fixed order, each
        // child under the a prefix.
        writer.writeStartElement(nspace, name, null);
        if (kumimoji != -1) writer.writeAttribute("kumimoji", (kumimoji == 1 ? "1" : "0"));
        if (lang != null) writer.writeAttribute("lang", lang);
        if (altLang != null) writer.writeAttribute("altLang", altLang);
        // Reverses the parse scaling: 10.5 is multiplied to 1050, passed through roundToEven and
        // written as sz="1050".
        if (!SingleUtils.isNaN(size))
            writer.writeAttribute(
                    "sz",
                    LongFormatter.formatNumber(
                            TypeHelper.formatDecimal(MathUtil.roundToEven(size * 100), 14)));
        if (bold != -1) writer.writeAttribute("b", (bold == 1 ? "1" : "0"));
        if (italic != -1) writer.writeAttribute("i", (italic == 1 ? "1" : "0"));
        if (underline != -1) writer.writeAttribute("u", UnderlineType.format(underline));
        if (strike != -1) writer.writeAttribute("strike", StrikeTypes.toName(strike));
        if (!SingleUtils.isNaN(kerning))
            writer.writeAttribute(
                    "kern",
                    LongFormatter.formatNumber(
                            TypeHelper.formatDecimal(MathUtil.roundToEven(kerning * 100), 14)));
        if (capitals != -1) writer.writeAttribute("cap", ShowModeValues2.format(capitals));
        if (!SingleUtils.isNaN(spacing))
            writer.writeAttribute(
                    "spc",
                    LongFormatter.formatNumber(
                            TypeHelper.formatDecimal(MathUtil.roundToEven(spacing * 100), 14)));
        if (normalizeH != -1) writer.writeAttribute("normalizeH", (normalizeH == 1 ? "1" : "0"));
        if (!SingleUtils.isNaN(baseline)) {
            // With percentUnits set, a baseline of 30.0 is written as "30%" with no rounding step.
            // Otherwise it becomes 30000 through the same multiply-and-round path as sz, using a
            // factor of 1000.
            if (writer.percentUnits)
                writer.writeAttribute("baseline",
                        StringHelper.concat(new String[]{LongFormatter.formatNumber(baseline), "%"}));
            else
                writer.writeAttribute(
                        "baseline",
                        LongFormatter.formatNumber(
                                TypeHelper.formatDecimal(
                                        MathUtil.roundToEven(baseline * 1000), 14)));
        }
        if (noProof != -1) writer.writeAttribute("noProof", (noProof == 1 ? "1" : "0"));
        // This line is reached only when dirty is false, so the value written is always "0";
        // likewise err always writes "1" and smtClean always writes "0".
        if (!dirty) writer.writeAttribute("dirty", (dirty ? "1" : "0"));
        if (error) writer.writeAttribute("err", (error ? "1" : "0"));
        if (!smartTagClean) writer.writeAttribute("smtClean", (smartTagClean ? "1" : "0"));
        // A value of 0x100000000L has zero low bits and is therefore not written.
        if ((smartTagId & 0xFFFFFFFFL) != 0)
            writer.writeAttribute("smtId", LongFormatter.formatLong(smartTagId));
        if (bookmark != null) writer.writeAttribute("bmk", bookmark);
        // ln is the single LineProperties child; the uLn choice below also holds a LineProperties
        // but lives in textUnderlineLine.
        if (ln != null) ln.writeElement("a", writer, "ln");
        if (fillProperties != null) {
            // The stored name came from this same table when the value was read or created, so it
            // picks the cast that matches the value's type.
            switch (ATTRIBUTE_KEYS.indexOf(fillProperties.getName())) {
                case 20:
                    ((MainNamespaceElement) fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
                    break;
                case 21:
                    ((ColorElement3) fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
                    break;
                case 22:
                    ((GradientFillProperties) fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
                    break;
                case 23:
                    ((BlipFill) fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
                    break;
                case 24:
                    ((PatternFill) fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
                    break;
                case 25:
                    ((GenericElement6) fillProperties.getValue()).writeElement("a", writer, fillProperties.getName());
                    break;
            }
        }
        if (effectProperties != null) {
            // Effect output follows fill output, matching the table order of the two groups.
            switch (ATTRIBUTE_KEYS.indexOf(effectProperties.getName())) {
                case 26:
                    ((EffectList) effectProperties.getValue()).writeElement("a", writer, effectProperties.getName());
                    break;
                case 27:
                    ((EffectContainer) effectProperties.getValue()).writeElement("a", writer, effectProperties.getName());
                    break;
            }
        }
        if (highlight != null) highlight.writeElement("a", writer, "highlight");
        if (textUnderlineLine != null) {
            switch (ATTRIBUTE_KEYS.indexOf(textUnderlineLine.getName())) {
                case 29:
                    ((UnderlineTxElement) textUnderlineLine.getValue()).writeElement("a", writer, textUnderlineLine.getName());
                    break;
                case 30:
                    ((LineProperties) textUnderlineLine.getValue()).writeElement("a", writer, textUnderlineLine.getName());
                    break;
            }
        }
        if (textUnderlineFill != null) {
            switch (ATTRIBUTE_KEYS.indexOf(textUnderlineFill.getName())) {
                case 31:
                    ((EmptyElement5) textUnderlineFill.getValue()).writeElement("a", writer, textUnderlineFill.getName());
                    break;
                case 32:
                    ((FillProperties2) textUnderlineFill.getValue()).writeElement("a", writer, textUnderlineFill.getName());
                    break;
            }
        }
        if (latin != null) latin.writeElement("a", writer, "latin");
        if (ea != null) ea.writeElement("a", writer, "ea");
        if (cs != null) cs.writeElement("a", writer, "cs");
        if (sym != null) sym.writeElement("a", writer, "sym");
        if (hlinkClick != null) hlinkClick.writeElement("a", writer, "hlinkClick");
        if (hlinkMouseOver != null) hlinkMouseOver.writeElement("a", writer, "hlinkMouseOver");
        if (extLst != null) extLst.writeElement("a", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * Each create method makes an empty child once and returns it for the caller to fill in; a
     * second call throws because the field is already set, whether it was parsed or created.
     */
    public final LineProperties createLn() {
        if (ln != null) throw new Exception("Only one <ln> element can be added.");
        ln = new LineProperties();
        return ln;
    }

    public final ColorChoice5 createHighlight() {
        if (highlight != null) throw new Exception("Only one <highlight> element can be added.");
        highlight = new ColorChoice5();
        return highlight;
    }

    public final FontFace3 createLatin() {
        if (latin != null) throw new Exception("Only one <latin> element can be added.");
        latin = new FontFace3();
        return latin;
    }

    public final FontFace3 createEa() {
        if (ea != null) throw new Exception("Only one <ea> element can be added.");
        ea = new FontFace3();
        return ea;
    }

    public final FontFace3 createCs() {
        if (cs != null) throw new Exception("Only one <cs> element can be added.");
        cs = new FontFace3();
        return cs;
    }

    public final FontFace3 createSym() {
        if (sym != null) throw new Exception("Only one <sym> element can be added.");
        sym = new FontFace3();
        return sym;
    }

    public final SoundHyperlinkElement createHlinkClick() {
        if (hlinkClick != null)
            throw new Exception("Only one <hlinkClick> element can be added.");
        hlinkClick = new SoundHyperlinkElement();
        return hlinkClick;
    }

    public final SoundHyperlinkElement createHlinkMouseOver() {
        if (hlinkMouseOver != null)
            throw new Exception("Only one <hlinkMouseOver> element can be added.");
        hlinkMouseOver = new SoundHyperlinkElement();
        return hlinkMouseOver;
    }

    /**
     * name must be effectLst or effectDag, and other names throw "Wrong element". Any call after
     * the group is set throws first, even with the other name. The caller reaches the new element
     * through getValue on the returned pair.
     */
    public final NamedValue createEffectProperties(String name) {
        if (effectProperties != null)
            throw new Exception("EffectProperties already is initialized.");
        switch (ATTRIBUTE_KEYS.indexOf(name)) {
            case 26:
                effectProperties = new NamedValue("effectLst", new EffectList());
                break;
            case 27:
                effectProperties = new NamedValue("effectDag", new EffectContainer());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return effectProperties;
    }

    /**
     * Follows the same one-shot rule for the six fill names, noFill through grpFill.
     */
    public final NamedValue createFillProperties(String name) {
        if (fillProperties != null)
            throw new Exception("FillProperties already is initialized.");
        switch (ATTRIBUTE_KEYS.indexOf(name)) {
            case 20:
                fillProperties = new NamedValue("noFill", new MainNamespaceElement());
                break;
            case 21:
                fillProperties = new NamedValue("solidFill", new ColorElement3());
                break;
            case 22:
                fillProperties = new NamedValue("gradFill", new GradientFillProperties());
                break;
            case 23:
                fillProperties = new NamedValue("blipFill", new BlipFill());
                break;
            case 24:
                fillProperties = new NamedValue("pattFill", new PatternFill());
                break;
            case 25:
                fillProperties = new NamedValue("grpFill", new GenericElement6());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return fillProperties;
    }

    /**
     * Accepts only uFillTx or uFill.
     */
    public final NamedValue createTextUnderlineFill(String name) {
        if (textUnderlineFill != null)
            throw new Exception("TextUnderlineFill already is initialized.");
        switch (ATTRIBUTE_KEYS.indexOf(name)) {
            case 31:
                textUnderlineFill = new NamedValue("uFillTx", new EmptyElement5());
                break;
            case 32:
                textUnderlineFill = new NamedValue("uFill", new FillProperties2());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return textUnderlineFill;
    }

    /**
     * Accepts only uLnTx or uLn.
     */
    public final NamedValue createTextUnderlineLine(String name) {
        if (textUnderlineLine != null)
            throw new Exception("TextUnderlineLine already is initialized.");
        switch (ATTRIBUTE_KEYS.indexOf(name)) {
            case 29:
                textUnderlineLine = new NamedValue("uLnTx", new UnderlineTxElement());
                break;
            case 30:
                textUnderlineLine = new NamedValue("uLn", new LineProperties());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return textUnderlineLine;
    }

    /**
     * Returns -1 when kumimoji was neither present in the input nor set.
     */
    public final byte getKumimoji() {
        return kumimoji;
    }

    /**
     * Store 1, 0 or -1; any value other than -1 or 1 is written as "0".
     */
    public final void setKumimoji(byte value) {
        kumimoji = value;
    }

    public final String getLang() {
        return lang;
    }

    public final void setLang(String value) {
        lang = value;
    }

    public final String getAltLang() {
        return altLang;
    }

    public final void setAltLang(String value) {
        altLang = value;
    }

    public final float getSize() {
        return size;
    }

    /**
     * Takes the unscaled value: setSize(10.5f) writes sz="1050", and NaN removes the attribute.
     */
    public final void setSize(float value) {
        size = value;
    }

    public final byte getBold() {
        return bold;
    }

    /**
     * Uses the same tri-state as setKumimoji, and -1 removes b from the output.
     */
    public final void setBold(byte value) {
        bold = value;
    }

    public final byte getItalic() {
        return italic;
    }

    public final void setItalic(byte value) {
        italic = value;
    }

    public final byte getUnderline() {
        return underline;
    }

    /**
     * Takes an UnderlineType code, and -1 removes u from the output.
     */
    public final void setUnderline(byte value) {
        underline = value;
    }

    public final byte getStrike() {
        return strike;
    }

    public final void setStrike(byte value) {
        strike = value;
    }

    public final float getKerning() {
        return kerning;
    }

    /**
     * Uses the same scaling as setSize: 1.2f writes kern="120".
     */
    public final void setKerning(float value) {
        kerning = value;
    }

    public final byte getCapitals() {
        return capitals;
    }

    public final void setCapitals(byte value) {
        capitals = value;
    }

    public final float getSpacing() {
        return spacing;
    }

    /**
     * Uses the same scaling: -0.5f writes spc="-50".
     */
    public final void setSpacing(float value) {
        spacing = value;
    }

    public final byte getNormalizeH() {
        return normalizeH;
    }

    public final void setNormalizeH(byte value) {
        normalizeH = value;
    }

    public final float getBaseline() {
        return baseline;
    }

    /**
     * Written as the value times 1000, or as the value followed by % when writer.percentUnits is
     * set.
     */
    public final void setBaseline(float value) {
        baseline = value;
    }

    public final byte getNoProof() {
        return noProof;
    }

    public final void setNoProof(byte value) {
        noProof = value;
    }

    /**
     * Only false changes the output, adding dirty="0".
     */
    public final void setDirty(boolean value) {
        dirty = value;
    }

    public final boolean getError() {
        return error;
    }

    /**
     * Setting true adds err="1".
     */
    public final void setError(boolean value) {
        error = value;
    }

    public final boolean getSmartTagClean() {
        return smartTagClean;
    }

    /**
     * Setting false adds smtClean="0".
     */
    public final void setSmartTagClean(boolean value) {
        smartTagClean = value;
    }

    public final long getSmartTagId() {
        return smartTagId;
    }

    /**
     * Only the low 32 bits decide whether smtId is written, but the full long is formatted.
     */
    public final void setSmartTagId(long value) {
        smartTagId = value;
    }

    public final String getBookmark() {
        return bookmark;
    }

    public final void setBookmark(String value) {
        bookmark = value;
    }

    /**
     * Null until an ln child is read or createLn is called.
     */
    public final LineProperties getLn() {
        return ln;
    }

    /**
     * The pair's name tells which fill type getValue holds.
     */
    public final NamedValue getFillProperties() {
        return fillProperties;
    }

    /**
     * The pair's name is effectLst or effectDag.
     */
    public final NamedValue getEffectProperties() {
        return effectProperties;
    }

    /**
     * Null until a highlight child is read or createHighlight is called.
     */
    public final ColorChoice5 getHighlight() {
        return highlight;
    }

    public final NamedValue getTextUnderlineLine() {
        return textUnderlineLine;
    }

    public final NamedValue getTextUnderlineFill() {
        return textUnderlineFill;
    }

    public final FontFace3 getLatin() {
        return latin;
    }

    public final FontFace3 getEa() {
        return ea;
    }

    public final FontFace3 getCs() {
        return cs;
    }

    public final FontFace3 getSym() {
        return sym;
    }

    public final SoundHyperlinkElement getHlinkClick() {
        return hlinkClick;
    }

    public final SoundHyperlinkElement getHlinkMouseOver() {
        return hlinkMouseOver;
    }
}
