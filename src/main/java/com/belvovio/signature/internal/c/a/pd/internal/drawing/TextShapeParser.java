/*
 * Builds a TextBox2 from a txSp element by walking an XmlNodeReader and dispatching on each
 * element or attribute name's position in the shared token list. parseTextShape is the entry
 * point: it descends into the text body and then into paragraphs, runs, fields and line breaks,
 * filling paragraph, run and body-layout property objects along the way. Most property methods run
 * two passes over one element: first the name/value pairs yielded by hasNext, then its child
 * elements through isNextElement. The reader and the box being filled are held in fields shared by
 * all helpers. Fill, font, color and transform parsing is handed to lazily created helper parsers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.XmlNodeReader;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.LayoutState;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.BorderSet;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.ParagraphProperties;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextFormat;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextHighlight;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.SpacingValue;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.Hyperlink;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextBox2;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.NamedProperty;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.LengthSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.LineHeightSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.OutlineStyle;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.CharFont;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.transform.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.transform.ITransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.values.Angle;
import com.belvovio.signature.internal.c.a.pd.internal.values.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.values.Percent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;

public class TextShapeParser implements ITextShapeParser {
    private IColorParser colorParser;
    private IFillParser fillParser;
    private ILineParser lineParser;
    /**
     * Reader for the element currently being parsed; set by parseTextShape and read by every
     * private helper, so helpers are only meaningful during that call.
     */
    private XmlNodeReader reader;
    /**
     * Box being filled by the current parseTextShape call; parseTextBody and its helpers write
     * into its paragraph, so it must be created before they run.
     */
    private TextBox2 textBox;
    /**
     * Transform parser used for xfrm; created on first use by getFill unless injected through
     * setFill.
     */
    private ITransformParser fill;

    // Element and attribute names; the switch cases below use their indices.
    private static final ElementTagIndex tokens = new ElementTagIndex(
            "txBody", "useSpRect", "xfrm", "p", "lstStyle", "bodyPr", "anchor", "anchorCtr", "bIns", "lIns", "tIns",
            "rIns", "forceAA", "fromWordArt", "rot", "numCol", "rtlCol", "spcCol", "compatLnSpc", "spcFirstLastPara",
            "horzOverflow", "upright", "vert", "vertOverflow", "wrap", "extLst", "flatTx", "noAutofit", "normAutofit",
            "prstTxWarp", "scene3d", "sp3d", "spAutoFit", "none", "square", "overflow", "clip", "ellipsis", "horz",
            "vert270", "wordArtVert", "eaVert", "mongolianVert", "wordArtVertRtl", "t", "ctr", "b", "just", "dist",
            "defPPr", "lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr", "lvl5pPr", "lvl6pPr", "lvl7pPr", "lvl8pPr",
            "lvl9pPr", "br", "fld", "r", "m", "pPr", "endParaRPr", "rPr", "altLang", "baseline", "bmk", "cap", "dirty",
            "err", "i", "kern", "kumimoji", "lang", "noProof", "normalizeH", "smtClean", "smtId", "spc", "strike",
            "sz", "u", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "ln", "highlight", "cs",
            "ea", "sym", "latin", "rtl", "uFill", "uFillTx", "uLn", "uLnTx", "effectDag", "effectLst", "hlinkClick",
            "hlinkMouseOver", "words", "sng", "dbl", "heavy", "dotted", "dottedHeavy", "dash", "dashHeavy", "dashLong",
            "dashLongHeavy", "dotDash", "dotDashHeavy", "dotDotDash", "dotDotDashHeavy", "wavy", "wavyHeavy",
            "wavyDbl", "charset", "panose", "pitchFamily", "typeface", "noStrike", "sngStrike", "dblStrike", "small",
            "all", "algn", "defTabSz", "eaLnBrk", "hangingPunct", "fontAlgn", "indent", "latinLnBrk", "lvl", "marL",
            "marR", "defRPr", "lnSpc", "spcAft", "spcBef", "buAutoNum", "buBlip", "buChar", "buClr", "buClrTx",
            "buFont", "buFontTx", "buNone", "buSzPct", "buSzPts", "buSzTx", "tabLst", "spcPct", "spcPts", "auto",
            "base", "l", "justLow", "thaiDist");

    /**
     * Returns null without touching the fields' contents beyond the reader when the current
     * element is not txSp; otherwise starts a fresh TextBox2, replacing any box from an earlier
     * call. Children are handled as follows: txBody is parsed fully, useSpRect only sets the
     * wrapped flag, xfrm is handed to the transform parser, and any other child is skipped so the
     * reader stays aligned.
     */
    public TextBox2 parseTextShape(XmlNodeReader reader) {
        this.reader = reader;
        if (!"txSp".equals(reader.getName())) {
            return null;
        }

        this.textBox = new TextBox2();
        while (reader.isNextElement("txSp")) {
            switch (tokens.indexOf(reader.getName())) {
                case 0:
                    parseTextBody();
                    break;
                case 1:
                    textBox.setWrapped(true);
                    break;
                case 2:
                    // The transform parser reads the xfrm element from the same reader, so parsing
                    // resumes after it in the txSp loop.
                    textBox.setContext(getFill().parseXfrm(this.reader));
                    break;
                default:
                    reader.skip();
            }
        }
        return textBox;
    }

    /**
     * p children are appended to the box's paragraph in document order, lstStyle fills its border
     * set and bodyPr fills its layout state; anything else is skipped.
     */
    private void parseTextBody() {
        while (reader.isNextElement("txBody")) {
            switch (tokens.indexOf(reader.getName())) {
                case 3:
                    textBox.getParagraph().add(parseParagraph());
                    break;
                case 4:
                    parseListStyle(textBox.getParagraph().getBorders());
                    break;
                case 5:
                    parseBodyProperties(textBox.getParagraph().getLayout());
                    break;
                default:
                    reader.skip();
            }
        }
    }

    /**
     * The first loop reads the name/value pairs offered by hasNext; tokens outside indices 6 to 24
     * fall into the empty default and are ignored, which needs no skip because nothing is
     * consumed. Inset values go straight to the margin sides as ints: bIns to bottom, lIns to
     * left, tIns to top, rIns to right. rot is wrapped in an Angle from its double value. The
     * second loop then walks the child elements of bodyPr and skips every one of them.
     */
    private void parseBodyProperties(LayoutState layout) {
        while (reader.hasNext()) {
            switch (tokens.indexOf(reader.getName())) {
                case 6:
                    layout.setAnchor(parseAnchor());
                    break;
                case 7:
                    layout.setAnchorCentered(reader.getBool());
                    break;
                case 8:
                    layout.getMargins().setBottom(reader.getInt());
                    break;
                case 9:
                    layout.getMargins().setLeft(reader.getInt());
                    break;
                case 10:
                    layout.getMargins().setTop(reader.getInt());
                    break;
                case 11:
                    layout.getMargins().setRight(reader.getInt());
                    break;
                case 12:
                    layout.setForceAntialias(reader.getBool());
                    break;
                case 13:
                    layout.setFromWordArt(reader.getBool());
                    break;
                case 14:
                    layout.setRotation(new Angle(reader.getDouble()));
                    break;
                case 15:
                    layout.setColumns(reader.getInt());
                    break;
                case 16:
                    // The boolean is stored as an int, so true becomes 1 and false becomes 0.
                    layout.setRtlColumns(reader.getBool() ? 1 : 0);
                    break;
                case 17:
                    layout.setSpacing(reader.getInt());
                    break;
                case 18:
                    layout.setCompatLineSpacing(reader.getBool());
                    break;
                case 19:
                    layout.setFirstLastPara(reader.getBool());
                    break;
                case 20:
                    layout.setHorzOverflow(parseHorzOverflow());
                    break;
                case 21:
                    layout.setUpright(reader.getBool());
                    break;
                case 22:
                    layout.setVertical(parseVerticalType());
                    break;
                case 23:
                    layout.setVertOverflow(parseVertOverflow());
                    break;
                case 24:
                    layout.setWrap(parseWrap());
                    break;
                default:
            }
        }
        // Every child, listed or not, is skipped; the loop only exists to move the reader past the
        // end of bodyPr.
        while (reader.isNextElement("bodyPr")) {
            switch (tokens.indexOf(reader.getName())) {
                case 25: // extLst
                case 26: // flatTx
                case 27: // noAutofit
                case 28: // normAutofit
                case 29: // prstTxWarp
                case 30: // scene3d
                case 31: // sp3d
                case 32: // spAutoFit
                    reader.skip();
                    break;
                default:
                    reader.skip();
            }
        }
    }

    /**
     * Maps the wrap value: none gives 0 and square gives 1; an unknown value also gives 1, so only
     * an explicit none turns wrapping off.
     */
    private int parseWrap() {
        switch (tokens.indexOf(reader.getValue())) {
            case 33:
                return 0;
            case 34:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Maps overflow to 0, ellipsis to 1 and clip to 2; any other value falls back to 0, the same
     * as overflow.
     */
    private int parseVertOverflow() {
        switch (tokens.indexOf(reader.getValue())) {
            case 35:
                return 0;
            case 36:
                return 2;
            case 37:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Maps vert to 1, horz to 0 and vert270 through wordArtVertRtl to 2 through 6 in token order;
     * for example eaVert, token 41, gives 4. Unknown values give 0, the same as horz.
     */
    private int parseVerticalType() {
        switch (tokens.indexOf(reader.getValue())) {
            case 22:
                return 1;
            case 38:
                return 0;
            case 39:
                return 2;
            case 40:
                return 3;
            case 41:
                return 4;
            case 42:
                return 5;
            case 43:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Only two values are recognised: overflow gives 0 and clip gives 1; anything else is treated
     * as overflow.
     */
    private int parseHorzOverflow() {
        switch (tokens.indexOf(reader.getValue())) {
            case 35:
                return 0;
            case 36:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Maps t, ctr, b, just and dist to 0 through 4 in that order, so the code equals the token
     * index minus 44; an unknown value gives 0, the same as t.
     */
    private int parseAnchor() {
        switch (tokens.indexOf(reader.getValue())) {
            case 44:
                return 0;
            case 45:
                return 1;
            case 46:
                return 2;
            case 47:
                return 3;
            case 48:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Ten level elements are routed to ten slots: defPPr to first, lvl1pPr through lvl8pPr to
     * second through ninth, and lvl9pPr to getTrailing; each slot is filled by
     * parseParagraphProperties, so a repeated level element writes into the same slot again.
     */
    private void parseListStyle(BorderSet borders) {
        while (reader.isNextElement("lstStyle")) {
            switch (tokens.indexOf(reader.getName())) {
                case 49:
                    parseParagraphProperties(borders.first());
                    break;
                case 50:
                    parseParagraphProperties(borders.second());
                    break;
                case 51:
                    parseParagraphProperties(borders.third());
                    break;
                case 52:
                    parseParagraphProperties(borders.fourth());
                    break;
                case 53:
                    parseParagraphProperties(borders.fifth());
                    break;
                case 54:
                    parseParagraphProperties(borders.sixth());
                    break;
                case 55:
                    parseParagraphProperties(borders.seventh());
                    break;
                case 56:
                    parseParagraphProperties(borders.eighth());
                    break;
                case 57:
                    parseParagraphProperties(borders.ninth());
                    break;
                // lvl9pPr, token 58, is the last level and goes to the trailing slot rather than a
                // numbered one.
                case 58:
                    parseParagraphProperties(borders.getTrailing());
                    break;
                default:
                    reader.skip();
            }
        }
    }

    /**
     * Builds one paragraph whose content list keeps child order: br becomes a GraphemeString, fld
     * a TextStyle, r a TextRun and m a Hyperlink. pPr updates the paragraph's own properties
     * without adding content, and endParaRPr and unknown children are skipped.
     */
    private Paragraph parseParagraph() {
        Paragraph paragraph = new Paragraph();
        while (reader.isNextElement("p")) {
            switch (tokens.indexOf(reader.getName())) {
                case 59:
                    paragraph.add(parseLineBreak());
                    break;
                case 60:
                    paragraph.add(parseField());
                    break;
                case 61:
                    paragraph.add(parseRun());
                    break;
                case 62:
                    // m yields an empty Hyperlink placeholder; its content is skipped, not read.
                    paragraph.add(parseEmptyElement());
                    break;
                case 63:
                    parseParagraphProperties(paragraph.getProperties());
                    break;
                // endParaRPr is skipped, so end-of-paragraph run formatting is not kept.
                case 64:
                    reader.skip();
                    break;
                default:
                    reader.skip();
            }
        }
        return paragraph;
    }

    /**
     * Creates the Hyperlink before skipping, so the result carries only default state and the
     * reader ends up past the element.
     */
    private Hyperlink parseEmptyElement() {
        Hyperlink hyperlink = new Hyperlink();
        reader.skip();
        return hyperlink;
    }

    /**
     * Each t child's text is appended to the run's current text, so split text such as t "ab"
     * followed by t "c" ends up as "abc"; rPr fills the run's properties and anything else is
     * skipped.
     */
    private TextRun parseRun() {
        TextRun run = new TextRun();
        while (reader.isNextElement("r")) {
            switch (tokens.indexOf(reader.getName())) {
                case 44:
                    run.setText(run.getText() + reader.getText());
                    break;
                case 65:
                    parseRunProperties(run.getProperties());
                    break;
                default:
                    reader.skip();
            }
        }
        return run;
    }

    /**
     * Used for rPr, defRPr and the run properties inside br and fld, so the same rules apply
     * wherever run formatting appears. The attribute pass maps tokens to setters by index, for
     * example sz, token 82, goes through parseStrikeType and u, token 83, through
     * parseUnderlineType; unlisted attributes are ignored. The child pass sends the six fill
     * tokens to the fill parser, ln to the line parser, highlight to the color parser and cs, ea,
     * sym and latin to parseColorAttributes; the listed effect, hyperlink and underline-fill
     * children are skipped.
     */
    private void parseRunProperties(TextFormat style) {
        // The element name must be captured before the attribute loop, because getName then
        // returns attribute names; the child loop needs it to stop at the end of whichever element
        // called this method.
        String name = reader.getName();
        while (reader.hasNext()) {
            switch (tokens.indexOf(reader.getName())) {
                case 46:
                    style.setVisible(reader.getBool());
                    break;
                case 66:
                    style.setName(reader.getValue());
                    break;
                case 67:
                    style.setIndent(new Measure(reader.getDouble()));
                    break;
                case 68:
                    style.setAlignment(reader.getValue());
                    break;
                case 69:
                    style.setAlignmentType(parseCapType());
                    break;
                case 70:
                    style.setBold(reader.getBool());
                    break;
                case 71:
                    style.setItalic(reader.getBool());
                    break;
                case 72:
                    style.setUnderline(reader.getBool());
                    break;
                case 73:
                    style.setSpacing(new Percent(reader.getInt()));
                    break;
                case 74:
                    style.setStrike(reader.getBool());
                    break;
                case 75:
                    style.setKerning(reader.getValue());
                    break;
                case 76:
                    style.setCaps(reader.getBool());
                    break;
                case 77:
                    style.setSmallCaps(reader.getBool());
                    break;
                case 78:
                    style.setDoubleStrike(reader.getBool());
                    break;
                case 79:
                    style.setSize(reader.getInt());
                    break;
                case 80:
                    style.setFontScale(new Percent(reader.getInt()));
                    break;
                case 81:
                    style.setLineStyle(parseStrikeType());
                    break;
                case 82:
                    style.setBaseline(new Percent(reader.getInt()));
                    break;
                case 83:
                    style.setUnderlineType(parseUnderlineType());
                    break;
                default:
            }
        }
        while (reader.isNextElement(name)) {
            switch (tokens.indexOf(reader.getName())) {
                case 25: // extLst
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                    reader.skip();
                    break;
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                    style.setFillStyle(getRunParser().parseFill(reader));
                    break;
                case 90:
                    style.setLatinFont(getSpacingParser().parseFont(reader));
                    break;
                // highlight is read in a nested loop that hands every child to the color parser,
                // each call overwriting the previous value, so the last color child wins.
                case 91: // highlight
                    while (reader.isNextElement("highlight")) {
                        style.setHighlight(getUnderlineParser().parseColor(reader));
                    }
                    break;
                case 92:
                    // parseColorAttributes returns the same object it is given, so casting back to
                    // the type just created is always valid.
                    style.setOutline((OutlineStyle) parseColorAttributes(new OutlineStyle()));
                    break;
                case 93:
                    style.setEffect((Os22xHeader) parseColorAttributes(new Os22xHeader()));
                    break;
                case 94:
                    style.setHighlightStyle((TextHighlight) parseColorAttributes(new TextHighlight()));
                    break;
                case 95:
                    style.setSymbolFont((CharFont) parseColorAttributes(new CharFont()));
                    break;
                default:
                    reader.skip();
            }
        }
    }

    /**
     * Maps none to 0 and words through wavyDbl to 1 through 17, so a listed value's code is its
     * token index minus 104; for example dotted, token 109, gives 5. Unknown values give 0, the
     * same as none.
     */
    private int parseUnderlineType() {
        switch (tokens.indexOf(reader.getValue())) {
            case 33:
                return 0;
            case 105:
                return 1;
            case 106:
                return 2;
            case 107:
                return 3;
            case 108:
                return 4;
            case 109:
                return 5;
            case 110:
                return 6;
            case 111:
                return 7;
            case 112:
                return 8;
            case 113:
                return 9;
            case 114:
                return 10;
            case 115:
                return 11;
            case 116:
                return 12;
            case 117:
                return 13;
            case 118:
                return 14;
            case 119:
                return 15;
            case 120:
                return 16;
            case 121:
                return 17;
            default:
                return 0;
        }
    }

    /**
     * Fills the given property object from the current element's name/value pairs: charset and
     * pitchFamily as ints, panose into the description and typeface into the kind; other pairs are
     * ignored. Returns its argument so callers can pass a new subtype and keep the typed result.
     */
    private NamedProperty parseColorAttributes(NamedProperty attributes) {
        while (reader.hasNext()) {
            switch (tokens.indexOf(reader.getName())) {
                case 122:
                    attributes.setCharset(reader.getInt());
                    break;
                case 123:
                    attributes.setDescription(reader.getValue());
                    break;
                case 124:
                    attributes.setPitchFamily(reader.getInt());
                    break;
                case 125:
                    attributes.setKind(reader.getValue());
                    break;
                default:
            }
        }
        return attributes;
    }

    /**
     * Maps noStrike to 0, sngStrike to 1 and dblStrike to 2; unknown values give 0, the same as
     * noStrike.
     */
    private int parseStrikeType() {
        switch (tokens.indexOf(reader.getValue())) {
            case 126:
                return 0;
            case 127:
                return 1;
            case 128:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Maps none to 0, small to 1 and all to 2; anything else is treated as none.
     */
    private int parseCapType() {
        switch (tokens.indexOf(reader.getValue())) {
            case 33:
                return 0;
            case 129:
                return 1;
            case 130:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Reads the id and type attributes before walking children, with defaults used when an
     * attribute is absent. Each t child's text is appended to the value of getDescription and
     * stored through setText; rPr fills the field's brush and pPr its effect properties, and other
     * children are skipped.
     */
    private TextStyle parseField() {
        TextStyle field = new TextStyle();
        // The default here is the text form of Guid2.EMPTY, converted through asString like a
        // present attribute.
        field.setId(reader.getAttribute("id", Guid2.EMPTY.toText()).asString());
        field.setType(reader.getAttribute("type", StringHelper.EMPTY));
        while (reader.isNextElement("fld")) {
            switch (tokens.indexOf(reader.getName())) {
                case 44:
                    field.setText(field.getDescription() + reader.getText());
                    break;
                case 65:
                    parseRunProperties(field.getBrush());
                    break;
                case 63:
                    parseParagraphProperties(field.getEffect());
                    break;
                default:
                    reader.skip();
            }
        }
        return field;
    }

    /**
     * Shared by pPr and by each level slot in lstStyle, so one set of rules covers paragraph-level
     * and list-level properties. The attribute pass maps tokens to setters by index, parsing algn
     * through parseDashStyle and fontAlgn through parseLineCapType, and reading the rest as ints
     * or booleans; unlisted attributes are ignored. The child pass reads defRPr as run properties,
     * sends lnSpc, spcAft and spcBef through parseSpacing, and skips bullet, tab and extension
     * children.
     */
    private void parseParagraphProperties(ParagraphProperties style) {
        // Captured before the attribute loop changes what getName returns; the child loop uses it
        // to stop at the end of pPr, defPPr or whichever lvlNpPr element is being read.
        String name = reader.getName();
        while (reader.hasNext()) {
            switch (tokens.indexOf(reader.getName())) {
                case 96:
                    style.setLevel(reader.getBool());
                    break;
                case 131:
                    style.setUnderline(parseDashStyle());
                    break;
                case 132:
                    style.setFontSize(reader.getInt());
                    break;
                case 133:
                    style.setBold(reader.getBool());
                    break;
                case 134:
                    style.setItalic(reader.getBool());
                    break;
                case 135:
                    style.setStrike(parseLineCapType());
                    break;
                case 136:
                    style.setKerning(reader.getInt());
                    break;
                case 137:
                    style.setCaps(reader.getBool());
                    break;
                case 138:
                    style.setSpacing(reader.getInt());
                    break;
                case 139:
                    style.setBaseline(reader.getInt());
                    break;
                case 140:
                    style.setLanguage(reader.getInt());
                    break;
                default:
            }
        }
        // The three spacing children are stored through setLeading, setTrailing and setFollowing,
        // and each may be null when no usable value is found.
        while (reader.isNextElement(name)) {
            switch (tokens.indexOf(reader.getName())) {
                case 141:
                    parseRunProperties(style.getLineStyle());
                    break;
                case 142:
                    style.setLeading(parseSpacing());
                    break;
                case 143:
                    style.setTrailing(parseSpacing());
                    break;
                case 144:
                    style.setFollowing(parseSpacing());
                    break;
                case 25: // extLst
                case 145:
                case 146:
                case 147:
                case 148:
                case 149:
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                    reader.skip();
                    break;
                default:
                    reader.skip();
            }
        }
    }

    /**
     * Returns null when no recognised child is present. Later children replace earlier ones, so
     * the last usable spcPct or spcPts wins.
     */
    private SpacingValue parseSpacing() {
        SpacingValue spacing = null;
        String name = reader.getName();
        while (reader.isNextElement(name)) {
            switch (tokens.indexOf(reader.getName())) {
                case 157: {
                    // A missing val defaults to 100000; the value is stored as a Measure in a
                    // LineHeightSpacing.
                    double value = reader.getDoubleAttribute("val", 100000);
                    LineHeightSpacing fontSpacing = new LineHeightSpacing();
                    fontSpacing.setValue(new Measure(value));
                    spacing = fontSpacing;
                    break;
                }
                case 158: {
                    // A missing val reads as -1, and only values above zero create a
                    // LengthSpacing; for example val 1200 gives a Percent of 1200, while 0 or -1
                    // leaves any earlier result, or null, in place.
                    int value = reader.getIntAttribute("val", -1);
                    if (value > 0) {
                        LengthSpacing fontSpacing = new LengthSpacing();
                        fontSpacing.setValue(new Percent(value));
                        spacing = fontSpacing;
                    }
                    break;
                }
                default:
                    reader.skip();
            }
        }
        return spacing;
    }

    /**
     * Maps t to 1, ctr to 2, base to 3, b to 4 and auto to 0; unknown values give 3, the same as
     * base.
     */
    private int parseLineCapType() {
        switch (tokens.indexOf(reader.getValue())) {
            case 44:
                return 1;
            case 45:
                return 2;
            case 46:
                return 4;
            case 159:
                return 0;
            case 160:
                return 3;
            default:
                return 3;
        }
    }

    /**
     * Maps l to 0, ctr to 1, r to 2, just to 3, justLow to 4, dist to 5 and thaiDist to 6; unknown
     * values give 0, the same as l.
     */
    private int parseDashStyle() {
        switch (tokens.indexOf(reader.getValue())) {
            case 45:
                return 1;
            case 47:
                return 3;
            case 48:
                return 5;
            case 61:
                return 2;
            case 161:
                return 0;
            case 162:
                return 4;
            case 163:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Only rPr is read, into the line break's own properties; every other child is skipped, so the
     * result carries formatting but no text.
     */
    private GraphemeString parseLineBreak() {
        GraphemeString lineBreak = new GraphemeString();
        while (reader.isNextElement("br")) {
            switch (tokens.indexOf(reader.getName())) {
                case 65:
                    parseRunProperties(lineBreak.getProperties());
                    break;
                default:
                    reader.skip();
            }
        }
        return lineBreak;
    }

    /**
     * Creates a TransformParser the first time it is asked for and reuses it afterwards; after
     * setFill(null) the next call creates a new one.
     */
    public ITransformParser getFill() {
        if (this.fill == null) {
            this.fill = new TransformParser();
        }
        return this.fill;
    }

    /**
     * Replaces the transform parser used for xfrm, including one created earlier by getFill.
     */
    public void setFill(ITransformParser fill) {
        this.fill = fill;
    }

    /**
     * Lazily creates the FillParser used for the six fill tokens in run properties; later calls
     * return the same instance.
     */
    public IFillParser getRunParser() {
        if (this.fillParser == null) {
            this.fillParser = new FillParser();
        }
        return this.fillParser;
    }

    /**
     * Lazily creates the LineParser whose parseFont reads the ln child of run properties; later
     * calls return the same instance.
     */
    public ILineParser getSpacingParser() {
        if (this.lineParser == null) {
            this.lineParser = new LineParser();
        }
        return this.lineParser;
    }

    /**
     * Lazily creates the ColorParser that reads highlight colors; later calls return the same
     * instance.
     */
    public IColorParser getUnderlineParser() {
        if (this.colorParser == null) {
            this.colorParser = new ColorParser();
        }
        return this.colorParser;
    }
}
