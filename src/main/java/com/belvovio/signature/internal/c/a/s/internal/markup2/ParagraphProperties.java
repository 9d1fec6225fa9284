package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Text Paragraph Properties
 * <ol>
 * <li>marL (MarginLeft)
 * 
 * <li>marR (MarginRight)
 * 
 * <li>lvl (Level)
 * 
 * <li>indent (Indent)
 * 
 * <li>algn (Alignment)
 * 
 * <li>defTabSz (DefaultTabSize)
 * 
 * <li>rtl (Rtl)
 * 
 * <li>eaLnBrk (EaLineBreak)
 * 
 * <li>fontAlgn (FontAlignment)
 * 
 * <li>latinLnBrk (LatinLineBreak)
 * 
 * <li>hangingPunct (HangingPunctuation)
 * 
 * <li>lnSpc (LineSpacing) choice
 * 
 * <li>spcBef (SpaceBefore) choice
 * 
 * <li>spcAft (SpaceAfter) choice
 * 
 * <li>buClrTx (BulletColorTx) choice
 * 
 * <li>buClr (BulletColor) choice
 * 
 * <li>buSzTx (BulletSizeTx) choice
 * 
 * <li>buSzPct (BulletSizePercent) choice
 * 
 * <li>buSzPts (BulletSizePoints) choice
 * 
 * <li>buFontTx (BulletFontTx) choice
 * 
 * <li>buFont (BulletFont) choice
 * 
 * <li>buNone (BulletNone) choice
 * 
 * <li>buAutoNum (BulletNumeric) choice
 * 
 * <li>buChar (BulletCharacter) choice
 * 
 * <li>buBlip (BulletBlip) choice
 * 
 * <li>tabLst (TabStops)
 * 
 * <li>defRPr (DefaultRunProps)
 * 
 * <li>extLst (ExtensionList)
 * </ol>
 */
public class ParagraphProperties extends ElementBase {
    // Attributes
    /**
     * Left Margin
     */
    private double marginLeft;

    /**
     * Right Margin
     */
    private double marginRight;

    /**
     * Text Level
     */
    private int level;

    /**
     * First Line Indentation
     */
    private double indent;

    /**
     * Alignment
     */
    private int alignment;

    /**
     * Default Tab Size
     */
    private double defaultTabSize;

    /**
     * Right to Left Paragraph
     */
    private byte rtl;

    /**
     * Asian/Western Text Line Breaking Override
     */
    private byte eaLineBreak;

    /**
     * Text Alignment on Baseline
     */
    private int fontAlignment;

    /**
     * Latin Text Line Breaking Override
     */
    private byte latinLineBreak;

    /**
     * Hanging Punctuation
     */
    private byte hangingPunctuation;

    // Child Elements
    private TextSpacing lineSpacing;
    private TextSpacing spaceBefore;
    private TextSpacing spaceAfter;
    /**
     * Each of these four NamedValue fields holds one member of a choice group. The stored name
     * decides which concrete type the value has and which element is written.
     */
    private NamedValue bulletColor;
    private NamedValue bulletSize;
    private NamedValue bulletTypeface;
    private NamedValue bullet;
    private TabStops tabList;
    private TextRunProperties defaultRunProperties;
    private ExtensionList4 extensionList;

    /**
     * Indexes in this table are the case labels of every switch in this class: 0-10 are attributes
     * and 11-27 are child elements. Inserting or reordering names silently breaks both parsing and
     * writing.
     */
    private static final KeywordTable propertyNames = new KeywordTable(
    /*     0 */"marL",
    /*     1 */"marR",
    /*     2 */"lvl",
    /*     3 */"indent",
    /*     4 */"algn",
    /*     5 */"defTabSz",
    /*     6 */"rtl",
    /*     7 */"eaLnBrk",
    /*     8 */"fontAlgn",
    /*     9 */"latinLnBrk",
    /*    10 */"hangingPunct",
    /*    11 */"lnSpc",
    /*    12 */"spcBef",
    /*    13 */"spcAft",
    /*    14 */"buClrTx",
    /*    15 */"buClr",
    /*    16 */"buSzTx",
    /*    17 */"buSzPct",
    /*    18 */"buSzPts",
    /*    19 */"buFontTx",
    /*    20 */"buFont",
    /*    21 */"buNone",
    /*    22 */"buAutoNum",
    /*    23 */"buChar",
    /*    24 */"buBlip",
    /*    25 */"tabLst",
    /*    26 */"defRPr",
    /*    27 */"extLst");

    /**
     * Initializes a new instance.
     */
    public ParagraphProperties() {
        reset();
    }

    /**
     * Initializes a new instance from XML content.
     * 
     * @param xmlReader
     *            Should be on <test>pPr</test> element upon entry.
     */
    public ParagraphProperties(XmlReader xmlReader) {
        // Sentinels are set first, so attributes absent from the XML stay marked as unset and are
        // not written back.
        reset();

        // Only indexes 0-10 are handled here. Any other attribute name returns false and is left
        // to readAttributes.
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (propertyNames.indexOf(name)) {
                /* marL */
                case 0:
                    // The stored value is the attribute divided by 12700, so marL="25400" gives
                    // 2.0. writeElement multiplies back by the same factor.
                    marginLeft = LongFormatter.toLong(value) / 12700.0;
                    return true;

                /* marR */
                case 1:
                    marginRight = LongFormatter.toLong(value) / 12700.0;
                    return true;

                /* lvl */
                case 2:
                    level = LongFormatter.toInt(value);
                    return true;

                /* indent */
                case 3:
                    indent = LongFormatter.toLong(value) / 12700.0;
                    return true;

                /* algn */
                case 4:
                    alignment = TextAlignMap.parseTextAlign(value);
                    return true;

                /* defTabSz */
                case 5:
                    // This is parsed with toCoordinate rather than toLong, but it is scaled by the
                    // same 12700 factor as the margins.
                    defaultTabSize = LongFormatter.toCoordinate(value) / 12700.0;
                    return true;

                /* rtl */
                case 6:
                    // This is a tri-state byte: -1 means the attribute was absent. writeElement
                    // emits "1" for 1 and "0" for any other value.
                    rtl = parseTriState(value);
                    return true;

                /* eaLnBrk */
                case 7:
                    eaLineBreak = parseTriState(value);
                    return true;

                /* fontAlgn */
                case 8:
                    fontAlignment = VerticalAlignment3.parse(value);
                    return true;

                /* latinLnBrk */
                case 9:
                    latinLineBreak = parseTriState(value);
                    return true;

                /* hangingPunct */
                case 10:
                    hangingPunctuation = parseTriState(value);
                    return true;
                }

                return false;
            }
        });

        // Members of one choice group overwrite each other, so if the XML holds both buClrTx and
        // buClr, the later one wins.
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // This switches on the outer reader's local name. Indexes 11-27 match
                // propertyNames, and any other name returns false to readChildren.
                switch (propertyNames.indexOf(xmlReader.getLocalName())) {
                /* lnSpc */
                case 11:
                    lineSpacing = new TextSpacing(xmlReader);
                    break;

                /* spcBef */
                case 12:
                    spaceBefore = new TextSpacing(xmlReader);
                    break;

                /* spcAft */
                case 13:
                    spaceAfter = new TextSpacing(xmlReader);
                    break;

                /* buClrTx */
                case 14:
                    bulletColor = new NamedValue("buClrTx",
                            new GenericPart(xmlReader));
                    break;

                /* buClr */
                case 15:
                    bulletColor = new NamedValue("buClr",
                            new ColorChoice5(xmlReader));
                    break;

                /* buSzTx */
                case 16:
                    bulletSize = new NamedValue("buSzTx",
                            new ContainerElement(xmlReader));
                    break;

                /* buSzPct */
                case 17:
                    bulletSize = new NamedValue("buSzPct",
                            new LengthValueElement(xmlReader));
                    break;

                /* buSzPts */
                case 18:
                    bulletSize = new NamedValue("buSzPts",
                            new PercentValue2(xmlReader));
                    break;

                /* buFontTx */
                case 19:
                    bulletTypeface = new NamedValue("buFontTx",
                            new PlainElement6(xmlReader));
                    break;

                /* buFont */
                case 20:
                    bulletTypeface = new NamedValue("buFont", new FontFace3(
                            xmlReader));
                    break;

                /* buNone */
                case 21:
                    bullet = new NamedValue("buNone", new SimpleElement2(xmlReader));
                    break;

                /* buAutoNum */
                case 22:
                    bullet = new NamedValue("buAutoNum", new PageNumbering(
                            xmlReader));
                    break;

                /* buChar */
                case 23:
                    bullet = new NamedValue("buChar", new CharElement(xmlReader));
                    break;

                /* buBlip */
                case 24:
                    bullet = new NamedValue("buBlip", new BlipFill2(xmlReader));
                    break;

                /* tabLst */
                case 25:
                    tabList = new TabStops(xmlReader);
                    break;

                /* defRPr */
                case 26:
                    defaultRunProperties = new TextRunProperties(xmlReader);
                    break;

                /* extLst */
                case 27:
                    extensionList = new ExtensionList4(xmlReader);
                    break;

                default:
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * Defines the unset markers: NaN for lengths, -1 for level, fontAlignment and the tri-states,
     * and 0 for alignment. writeElement omits any field still holding its marker.
     */
    private void reset() {
        this.marginLeft = Double.NaN;
        this.marginRight = Double.NaN;
        this.level = -1;
        this.indent = Double.NaN;
        this.alignment = 0;
        this.defaultTabSize = Double.NaN;
        this.rtl = -1;
        this.eaLineBreak = -1;
        this.fontAlignment = -1;
        this.latinLineBreak = -1;
        this.hangingPunctuation = -1;
    }

    /**
     * Writes the element and its contents to XML.
     * 
     * @param prefix
     *            Element namespace prefix
     * @param writer
     *            The <see cref="XmlWriter">XML writer</see>.
     * @param localName
     *            Local name of the element
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // All attributes are written before any child element. Children then follow in
        // propertyNames order, from lnSpc through extLst.
        writer.writeStartElement(prefix, localName, null);
        // The value is scaled back by 12700 and rounded half to even, so 2.0 becomes 25400 and a
        // product of exactly 2.5 becomes 2, not 3.
        if (!DoubleUtils.isNaN(marginLeft)) {
            writer.writeAttributeString("marL", LongFormatter
                    .format(TypeHelper.convert(
                            (MathUtil.roundToEven(marginLeft * 12700)),
                            14)));
        }

        if (!DoubleUtils.isNaN(marginRight)) {
            writer.writeAttributeString("marR", LongFormatter
                    .format(TypeHelper.convert(
                            (MathUtil.roundToEven(marginRight * 12700)),
                            14)));
        }

        if (level != -1) {
            writer.writeAttributeString("lvl", LongFormatter.format(level));
        }

        if (!DoubleUtils.isNaN(indent)) {
            writer.writeAttributeString("indent", LongFormatter
                    .format(TypeHelper.convert(
                            (MathUtil.roundToEven(indent * 12700)), 14)));
        }

        // An alignment of 0 is treated as unset and is never written.
        if (alignment != 0) {
            writer.writeAttributeString("algn", TextAlignMap.formatTextAlign(alignment));
        }

        if (!DoubleUtils.isNaN(defaultTabSize)) {
            writer.writeAttributeString("defTabSz", LongFormatter
                    .format(TypeHelper.convert(
                            (MathUtil.roundToEven(defaultTabSize * 12700)),
                            14)));
        }

        if (rtl != -1) {
            writer.writeAttributeString("rtl", (rtl == 1) ? "1" : "0");
        }

        if (eaLineBreak != -1) {
            writer.writeAttributeString("eaLnBrk", (eaLineBreak == 1) ? "1" : "0");
        }

        if (fontAlignment != -1) {
            writer.writeAttributeString("fontAlgn", VerticalAlignment3.format(fontAlignment));
        }

        if (latinLineBreak != -1) {
            writer.writeAttributeString("latinLnBrk", (latinLineBreak == 1) ? "1" : "0");
        }

        if (hangingPunctuation != -1) {
            writer.writeAttributeString("hangingPunct", (hangingPunctuation == 1) ? "1" : "0");
        }

        // Child elements are always written with the "a" prefix, whatever prefix was passed for
        // this element.
        if (lineSpacing != null) {
            lineSpacing.writeElement("a", writer, "lnSpc");
        }

        if (spaceBefore != null) {
            spaceBefore.writeElement("a", writer, "spcBef");
        }

        if (spaceAfter != null) {
            spaceAfter.writeElement("a", writer, "spcAft");
        }

        // Casts here must stay in step with the types constructed for each name in the reading
        // constructor and in addBulletColor, or a ClassCastException follows.
        if (bulletColor != null) {
            switch (propertyNames.indexOf(bulletColor.getName())) {
            /* buClrTx */
            case 14:
                ((GenericPart) bulletColor.getValue()).writeElement("a",
                        writer, bulletColor.getName());
                break;

            /* buClr */
            case 15:
                ((ColorChoice5) bulletColor.getValue())
                        .writeElement("a", writer, bulletColor.getName());
                break;
            }
        }

        // The same pairing rule applies: buSzTx, buSzPct and buSzPts must be cast to exactly the
        // types created for them when reading and in addBulletSize.
        if (bulletSize != null) {
            switch (propertyNames.indexOf(bulletSize.getName())) {
            /* buSzTx */
            case 16:
                ((ContainerElement) bulletSize.getValue())
                        .writeElement("a", writer, bulletSize.getName());
                break;

            /* buSzPct */
            case 17:
                ((LengthValueElement) bulletSize.getValue())
                        .writeElement("a", writer, bulletSize.getName());
                break;

            /* buSzPts */
            case 18:
                ((PercentValue2) bulletSize.getValue())
                        .writeElement("a", writer, bulletSize.getName());
                break;
            }
        }

        if (bulletTypeface != null) {
            switch (propertyNames.indexOf(bulletTypeface.getName())) {
            /* buFontTx */
            case 19:
                ((PlainElement6) bulletTypeface.getValue())
                        .writeElement("a", writer, bulletTypeface.getName());
                break;

            /* buFont */
            case 20:
                ((FontFace3) bulletTypeface.getValue())
                        .writeElement("a", writer, bulletTypeface.getName());
                break;
            }
        }

        // The bullet name chooses the cast. It must match the type created by the reading
        // constructor or addBulletType for that name.
        if (bullet != null) {
            switch (propertyNames.indexOf(bullet.getName())) {
            /* buNone */
            case 21:
                ((SimpleElement2) bullet.getValue())
                        .writeElement("a", writer, bullet.getName());
                break;

            /* buAutoNum */
            case 22:
                ((PageNumbering) bullet.getValue())
                        .writeElement("a", writer, bullet.getName());
                break;

            /* buChar */
            case 23:
                ((CharElement) bullet.getValue())
                        .writeElement("a", writer, bullet.getName());
                break;

            /* buBlip */
            case 24:
                ((BlipFill2) bullet.getValue()).writeElement("a",
                        writer, bullet.getName());
                break;
            }
        }

        if (tabList != null) {
            tabList.writeElement("a", writer, "tabLst");
        }

        if (defaultRunProperties != null) {
            defaultRunProperties.writeElement("a", writer, "defRPr");
        }

        if (extensionList != null) {
            extensionList.writeElement("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Adds <test>lnSpc</test> element to the paragraph.
     * 
     * @return Added element.
     */
    public final TextSpacing addLineSpacing() {
        // Each add method allows one instance per paragraph, whether it came from XML or from an
        // earlier call. It returns the new object for the caller to fill in.
        if (lineSpacing != null) {
            throw new Exception("Only one <lnSpc> element can be added.");
        }

        lineSpacing = new TextSpacing();
        return lineSpacing;
    }

    /**
     * Adds <test>spcBef</test> element to the paragraph.
     * 
     * @return Added element.
     */
    public final TextSpacing addSpaceBefore() {
        if (spaceBefore != null) {
            throw new Exception("Only one <spcBef> element can be added.");
        }

        spaceBefore = new TextSpacing();
        return spaceBefore;
    }

    /**
     * Adds <test>spcAft</test> element to the paragraph.
     * 
     * @return Added element.
     */
    public final TextSpacing addSpaceAfter() {
        if (spaceAfter != null) {
            throw new Exception("Only one <spcAft> element can be added.");
        }

        spaceAfter = new TextSpacing();
        return spaceAfter;
    }

    /**
     * Adds <test>tabLst</test> element to the paragraph.
     * 
     * @return Added element.
     */
    public final TabStops addTabList() {
        if (tabList != null) {
            throw new Exception("Only one <tabLst> element can be added.");
        }

        tabList = new TabStops();
        return tabList;
    }

    /**
     * Adds <test>defRPr</test> element to the paragraph.
     * 
     * @return Added element.
     */
    public final TextRunProperties addDefaultRunProperties() {
        if (defaultRunProperties != null) {
            throw new Exception("Only one <defRPr> element can be added.");
        }

        defaultRunProperties = new TextRunProperties();
        return defaultRunProperties;
    }

    /**
     * Adds bullet type element to the paragraph.
     * 
     * @param localName
     *            Local name of the element, e.g. <test>buNone</test>,
     *            <test>buAutoNum</test>, <test>buChar</test>,
     *            <test>buBlip</test>.
     * @return Added bullet type element.
     */
    public final NamedValue addBulletType(String localName) {
        // The already-set check runs before the name is validated, so a wrong name on a paragraph
        // that already has a bullet reports the bullet error.
        if (bullet != null) {
            throw new Exception("TextBullet already is initialized.");
        }

        // Only names at indexes 21-24 are accepted. Other property names, even valid ones like
        // buClr, throw.
        switch (propertyNames.indexOf(localName)) {
        /* buNone */
        case 21:
            bullet = new NamedValue("buNone", new SimpleElement2());
            break;

        /* buAutoNum */
        case 22:
            bullet = new NamedValue("buAutoNum", new PageNumbering());
            break;

        /* buChar */
        case 23:
            bullet = new NamedValue("buChar", new CharElement());
            break;

        /* buBlip */
        case 24:
            bullet = new NamedValue("buBlip", new BlipFill2());
            break;

        default:
            throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", localName }));
        }

        return bullet;
    }

    /**
     * Adds bullet color element to the paragraph.
     * 
     * @param localName
     *            Local name of the element, e.g. <test>buClrTx</test> or
     *            <test>buClr</test>
     * @return Added color element.
     */
    public final NamedValue addBulletColor(String localName) {
        if (bulletColor != null) {
            throw new Exception("TextBulletColor already is initialized.");
        }

        // Only buClrTx and buClr are accepted. Every other name throws, including those of other
        // bullet groups.
        switch (propertyNames.indexOf(localName)) {
        /* buClrTx */
        case 14:
            bulletColor = new NamedValue("buClrTx", new GenericPart());
            break;

        /* buClr */
        case 15:
            bulletColor = new NamedValue("buClr",
                    new ColorChoice5());
            break;

        default:
            throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", localName }));
        }

        return bulletColor;
    }

    /**
     * Adds bullet size element to the paragraph.
     * 
     * @param localName
     *            Local name of the element, e.g. <test>buSzTx</test>,
     *            <test>buSzPct</test>, <test>buSzPts</test>
     * @return Added size element.
     */
    public final NamedValue addBulletSize(String localName) {
        if (bulletSize != null) {
            throw new Exception("TextBulletSize already is initialized.");
        }

        switch (propertyNames.indexOf(localName)) {
        /* buSzTx */
        case 16:
            bulletSize = new NamedValue("buSzTx", new ContainerElement());
            break;

        /* buSzPct */
        case 17:
            bulletSize = new NamedValue("buSzPct", new LengthValueElement());
            break;

        /* buSzPts */
        case 18:
            bulletSize = new NamedValue("buSzPts", new PercentValue2());
            break;

        default:
            throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", localName }));
        }

        return bulletSize;
    }

    /**
     * Adds bullet typeface element to the paragraph.
     * 
     * @param localName
     *            Local name of the element, e.g. <test>buFontTx</test> or
     *            <test>buFont</test>
     * @return Added typeface element.
     */
    public final NamedValue addBulletTypeface(String localName) {
        if (bulletTypeface != null) {
            throw new Exception("TextBulletTypeface already is initialized.");
        }

        switch (propertyNames.indexOf(localName)) {
        /* buFontTx */
        case 19:
            bulletTypeface = new NamedValue("buFontTx", new PlainElement6());
            break;

        /* buFont */
        case 20:
            bulletTypeface = new NamedValue("buFont", new FontFace3());
            break;

        default:
            throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", localName }));
        }

        return bulletTypeface;
    }

    /**
     * Gets Left Margin
     */
    public final double getMarginLeft() {
        return marginLeft;
    }

    /**
     * Sets Left Margin
     */
    public final void setMarginLeft(double value) {
        // There is no validation. NaN clears the margin so it is omitted on write, and any other
        // value is scaled by 12700 when written.
        marginLeft = value;
    }

    /**
     * Gets Right Margin
     */
    public final double getMarginRight() {
        return marginRight;
    }

    /**
     * Sets Right Margin
     */
    public final void setMarginRight(double value) {
        marginRight = value;
    }

    /**
     * Gets Text Level
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets Text Level
     */
    public final void setLevel(int value) {
        // -1 marks the level as unset. Any other value, including other negatives, is written as
        // lvl.
        level = value;
    }

    /**
     * Gets First Line Indentation
     */
    public final double getIndent() {
        return indent;
    }

    /**
     * Sets First Line Indentation
     */
    public final void setIndent(double value) {
        indent = value;
    }

    /**
     * Gets Alignment
     */
    public final int getAlignment() {
        return alignment;
    }

    /**
     * Sets Alignment
     */
    public final void setAlignment(int value) {
        // Setting 0 removes algn from the output.
        alignment = value;
    }

    /**
     * Gets Default Tab Size
     */
    public final double getDefaultTabSize() {
        return defaultTabSize;
    }

    /**
     * Sets Default Tab Size
     */
    public final void setDefaultTabSize(double value) {
        defaultTabSize = value;
    }

    /**
     * Gets Right to Left Paragraph
     */
    public final byte getRtl() {
        return rtl;
    }

    /**
     * Sets Right to Left Paragraph
     */
    public final void setRtl(byte value) {
        // Any value other than -1 is written. Only 1 produces "1", so 2 would be written as "0".
        rtl = value;
    }

    /**
     * Gets Asian/Western Text Line Breaking Override
     */
    public final byte getEaLineBreak() {
        return eaLineBreak;
    }

    /**
     * Sets Asian/Western Text Line Breaking Override
     */
    public final void setEaLineBreak(byte value) {
        eaLineBreak = value;
    }

    /**
     * Gets Text Alignment on Baseline
     */
    public final int getFontAlignment() {
        return fontAlignment;
    }

    /**
     * Sets Text Alignment on Baseline
     */
    public final void setFontAlignment(int value) {
        // -1 leaves fontAlgn out. Other values go to VerticalAlignment3.format unchecked.
        fontAlignment = value;
    }

    /**
     * Gets Latin Text Line Breaking Override
     */
    public final byte getLatinLineBreak() {
        return latinLineBreak;
    }

    /**
     * Sets Latin Text Line Breaking Override
     */
    public final void setLatinLineBreak(byte value) {
        latinLineBreak = value;
    }

    /**
     * Gets Hanging Punctuation
     */
    public final byte getHangingPunctuation() {
        return hangingPunctuation;
    }

    /**
     * Sets Hanging Punctuation
     */
    public final void setHangingPunctuation(byte value) {
        hangingPunctuation = value;
    }

    /**
     * Gets Line Spacing in paragraph
     */
    public final TextSpacing getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Gets Space Before paragraph
     */
    public final TextSpacing getSpaceBefore() {
        return spaceBefore;
    }

    /**
     * Gets Space After paragraph
     */
    public final TextSpacing getSpaceAfter() {
        return spaceAfter;
    }

    /**
     * Gets Bullet Color
     */
    public final NamedValue getBulletColor() {
        return bulletColor;
    }

    /**
     * Gets Bullet Size
     */
    public final NamedValue getBulletSize() {
        return bulletSize;
    }

    /**
     * Gets Bullet Typeface
     */
    public final NamedValue getBulletTypeface() {
        return bulletTypeface;
    }

    /**
     * Gets Text Bullet
     */
    public final NamedValue getBullet() {
        return bullet;
    }

    /**
     * Gets Tab Stops
     */
    public final TabStops getTabList() {
        return tabList;
    }

    /**
     * Gets Default Run Properties
     */
    public final TextRunProperties getDefaultRunProperties() {
        return defaultRunProperties;
    }
}
