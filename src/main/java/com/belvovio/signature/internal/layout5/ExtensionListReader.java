/*
 * Reads an extension list from an OOXML stream into an ExtensionList of XmlNodeInfo entries, one
 * per "ext" child. For each child the uri is looked up in the same keyword table as the tag names,
 * and the resulting index picks a private reader that parses the extension body into one property
 * of the XmlNodeInfo; unknown uris keep their element name and collect embedded binary data. Every
 * branch works through the shared reader field, which is swapped to a child reader opened from the
 * context before the body is read and restored with popReader afterwards, so the calls must stay
 * in that order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionMatch;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Reads a list of "ext" elements, keyed by their "uri" attribute.
 */
final class ExtensionListReader extends ShapeXmlHelper {
    /**
     * Source of child readers and of the options, resources and field settings that the extension
     * readers use or update.
     */
    private WordmlDocumentReader context;
    /**
     * Current reader; replaced while each extension body is read and restored afterwards, so every
     * read method works on whichever reader is active.
     */
    private OoxmlAttributeReader reader;

    /**
     * Shared lookup for element names, attribute names and extension uris: index 0 is "ext", 1 to
     * 12 are the recognised uris, and 13 to 33 are the child element and attribute names tested by
     * the case labels below, e.g. 22 is "hiddenFill" and 31 is "hlinkClick".
     */
    private static final KeywordTable tagNames = new KeywordTable("ext", "{E40237B7-FDA0-4F09-8148-C483321AD2D9}", "{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}", "{28A0092B-C50C-407E-A947-70E740481C1C}", "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}", "{02D57815-91ED-43cb-92C2-25804820EDAC}", "{C3380CC4-5D6E-409C-BE32-E72D297353CC}", "{C809E66F-F1BF-436E-b5F7-EEA9579F0CBA}", "http://schemas.microsoft.com/office/drawing/2008/diagram", "{91240B29-F687-4F45-9708-019B960494DF}", "{6F2FDCE9-48DA-4B69-8628-5D25D57E5C99}", "{96DAC541-7B7A-43D3-8B79-37D633B846F1}", "{C183D7F6-B498-43B3-948B-1728B52AA6E4}", "dataModelExt", "webVideoPr", "embeddedHtml", "w", "h", "hiddenLine", "useLocalDpi", "decorative", "cNvPr", "hiddenFill", "noFill", "grpFill", "pattFill", "blipFill", "gradFill", "solidFill", "invertSolidFillFmt", "spPr", "hlinkClick", "hlinkHover", "svgBlip");

    private ExtensionListReader(WordmlDocumentReader context) {
        this.context = context;
        this.reader = context.getOptions();
    }

    /**
     * Each call builds a fresh instance, so the reader swap done in readExtension stays inside
     * that call.
     */
    public static ExtensionList<XmlNodeInfo> read(WordmlDocumentReader wpp) throws Exception {
        ExtensionListReader instance;
        return (instance = new ExtensionListReader(wpp)).readExtensions();
    }

    private ExtensionList<XmlNodeInfo> readExtensions() throws Exception {
        ExtensionList list = new ExtensionList();
        String localName = this.reader.getLocalName();
        // When isElementNamed reports false for the start element's own name, an empty list is
        // returned without reading further; otherwise each loop pass consumes one child until the
        // end tag.
        if (!this.reader.isElementNamed(localName)) return list;
        while (!this.reader.isEndOf(localName)) {
            readExtension(list);
        }
        return list;
    }

    private void readExtension(ExtensionList<XmlNodeInfo> list) throws Exception {
        // Children other than "ext" are skipped, so only "ext" children add entries.
        switch (tagNames.lookup(this.reader.getLocalName())) {
            case 0:
                // A missing uri becomes an empty string, which equals none of the table's uri
                // entries 1 to 12 and so takes the default branch.
                String uri = this.reader.getAttributeOr("uri", "");
                XmlNodeInfo info = new XmlNodeInfo(uri, null);
                ConditionMatch match = new ConditionMatch(null);
                // readNameInto fills match with the element's attributes so that the child reader
                // opened next starts with them.
                String extName = this.reader.readNameInto(null, match);
                // Continue with a reader positioned on the extension's content
                this.reader = this.context.openReaderWithAttributes(extName, match.getAttributes());
                // The uri, not the element name, chooses the parser; e.g. a uri equal to table
                // entry 4 sends the body to ChartElementParser.parseTransform.
                switch (tagNames.lookup(uri)) {
                    case 1:
                        info.setGeometry(readDgm14Ext());
                        break;
                    case 2:
                        info.setProperties(readHiddenFill(info));
                        break;
                    case 3:
                        info.setHidden(readUseLocalDpi());
                        break;
                    case 4:
                        info.setTransform(ChartElementParser.parseTransform(this.context));
                        break;
                    case 5:
                        readRelFallback(info, extName);
                        break;
                    case 6:
                        applyTextFallback(info, extName);
                        break;
                    case 7:
                        info.setEffects(readWebVideo());
                        break;
                    case 8:
                        info.setTitle(readRelId());
                        break;
                    case 9:
                        info.setFormatting(readExtensionContent());
                        break;
                    case 10:
                        info.setExtraData(readInvertSolidFill());
                        break;
                    case 11:
                        info.setBlob(readShapeExt());
                        break;
                    case 12:
                        info.setChanged(readDecorative());
                        break;
                    // Unrecognised extensions keep their element name, and only the embed
                    // relationships inside them are captured.
                    default:
                        info.setLocalName(extName);
                        readEmbeds("ext", info);
                }
                // Stored under the uri read from the start tag; the child reader is then popped so
                // the loop in readExtensions resumes on the parent reader.
                list.set(info.getUri(), info);
                this.reader = this.context.popReader();
                return;
            default:
                skipUnexpectedTag(this.reader);
        }
    }

    /**
     * Same pattern as the other single-child readers below: loops over the body, returns the value
     * from the first matching child (here the relId of "dataModelExt"), skips other children, and
     * falls back to a default ("" here) when none matches.
     */
    private String readRelId() {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 13:
                    return this.reader.getAttributeOr("relId", "");
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return "";
    }

    private PageSize2 readWebVideo() {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 14:
                    // A "wp15" prefix switches on the context's field options before the
                    // attributes are read; other prefixes are still parsed but leave the option
                    // unchanged.
                    if ("wp15".equals(this.reader.getPrefix())) {
                        this.context.getFieldOptions().setEnabled(true);
                    }
                    return readWebVideoProperties();
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    /**
     * Walks the current element's attributes: "embeddedHtml" sets the name, "w" and "h" are parsed
     * as doubles, and any other attribute logs a warning and is ignored, so a partly valid element
     * still yields a PageSize2.
     */
    private PageSize2 readWebVideoProperties() {
        PageSize2 props = new PageSize2();
        while (this.reader.nextAttribute()) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 15:
                    props.setName(this.reader.getValue());
                    break;
                case 16:
                    props.setWidth(this.reader.getDoubleValue());
                    break;
                case 17:
                    props.setHeight(this.reader.getDoubleValue());
                    break;
                default:
                    this.reader.warn(16777216, 14, StringUtil.format("Unexpected attribute '{0}' is occurred while reading document, ignored.", this.reader.getLocalName()));
            }
        }
        return props;
    }

    /**
     * Delegates a "hiddenLine" child to OutlineParser and returns null when the body has none.
     */
    private LineFormat3 readExtensionContent() throws Exception {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 18:
                    return OutlineParser.parse(this.context);
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    /**
     * Reads the "val" boolean of "useLocalDpi", giving false both when the attribute is absent and
     * when the child is missing.
     */
    private boolean readUseLocalDpi() {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 19:
                    return this.reader.getBoolAttr("val", false);
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return false;
    }

    /**
     * Same pattern as readUseLocalDpi, applied to the "decorative" child.
     */
    private boolean readDecorative() {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 20:
                    return this.reader.getBoolAttr("val", false);
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return false;
    }

    private PropertyDescriptor2 readDgm14Ext() throws Exception {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 21:
                    // Only a "dgm14" prefix enables field options; the cNvPr content is read
                    // whatever the prefix.
                    if ("dgm14".equals(this.reader.getPrefix())) {
                        this.context.getFieldOptions().setEnabled(true);
                    }
                    return readCNvPr();
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    private FillFormat2 readHiddenFill(XmlNodeInfo info) throws Exception {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 22:
                    // Field options are enabled for every hiddenFill, without the prefix check
                    // used in the wp15 and dgm14 cases.
                    this.context.getFieldOptions().setEnabled(true);
                    return readFillChoice(info);
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    // Only the first fill element is read; any further ones are skipped.
    private FillFormat2 readFillChoice(XmlNodeInfo info) throws Exception {
        while (this.reader.isElementNamed("hiddenFill")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                    // Indices 23 to 28 are the six fill kinds, noFill through solidFill; when info
                    // already holds properties the element is skipped instead of parsed.
                    if (info.getProperties() != null) {
                        skipUnexpectedTag(this.reader);
                        break;
                    }
                    return ColorFillParser.parseFill(this.context);
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    private ShapeProperties10 readInvertSolidFill() throws Exception {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 29:
                    return readInvertSolidFillFmt();
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    private ShapeProperties10 readInvertSolidFillFmt() throws Exception {
        while (this.reader.isElementNamed("invertSolidFillFmt")) {
            Object invert;
            switch (tagNames.lookup(this.reader.getLocalName())) {
                // An "spPr" child is parsed into a new ShapeProperties10 by
                // ChartElementParser.parseInvertFill after field options are enabled.
                case 30:
                    this.context.getFieldOptions().setEnabled(true);
                    invert = new ShapeProperties10();
                    ChartElementParser.parseInvertFill(this.context,
                            (ShapeProperties10) invert);
                    return (ShapeProperties10) invert;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    private PropertyDescriptor2 readCNvPr() throws Exception {
        // id defaults to 0 and name to null when absent; both come from the cNvPr start tag before
        // its children are walked.
        int id = this.reader.getIntAttr("id", 0);
        String name = this.reader.getAttributeOr("name", null);
        PropertyDescriptor2 descriptor = new PropertyDescriptor2(id, name);
        while (this.reader.isElementNamed("cNvPr")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                // hlinkClick fills the first variant and hlinkHover the second; continue here has
                // the same effect as break, since both go back to the loop test.
                case 31:
                    descriptor.setFirstVariant(HyperlinkAttributeReader.read(this.context));
                    continue;
                case 32:
                    descriptor.setSecondVariant(HyperlinkAttributeReader.read(this.context));
                    continue;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return descriptor;
    }

    /**
     * Returns the image parsed from the first "svgBlip" child, or null when there is none.
     */
    private ImageData3 readShapeExt() throws Exception {
        while (this.reader.isElementNamed("ext")) {
            switch (tagNames.lookup(this.reader.getLocalName())) {
                case 33:
                    return ColorFillParser.parseImage(this.context);
                default:
                    skipUnexpectedTag(this.reader);
            }
        }
        return null;
    }

    // Collects the binary data of every "embed" relationship found in the subtree.
    private void readEmbeds(String tagName, XmlNodeInfo info) throws Exception {
        while (this.reader.isElementNamed(tagName)) {
            String embed;
            if (StringUtil2.isNotEmpty(embed = this.reader.getAttributeOr("embed", ""))) {
                // An embed id with no matching resource is still recorded, mapped to null bytes,
                // so the key is present even without data.
                byte[] bytes = this.context.hasResource(embed) ? this.context.readBytes(embed) : null;
                info.getBinaryData().put(embed, bytes);
            }
            if (!this.reader.isEmptyElement()) {
                // The recursion passes the child's own name as its loop bound, so the walk follows
                // the XML nesting; skipElement then moves past the element whose attribute was
                // just read.
                readEmbeds(this.reader.getLocalName(), info);
            }
            this.reader.skipElement();
        }
    }

    private void readRelFallback(XmlNodeInfo info, String s) throws Exception {
        ParagraphPropertyBag paras;
        // A non-null paragraph bag is added to the variables; when parsing yields null, the
        // element name is kept instead.
        if ((paras = ChartElementParser.parseParagraphBag(this.context)) != null) {
            info.getVariables().add(paras);
        } else info.setLocalName(s);
    }

    /**
     * Stores the parsed colour space and the element name whatever the parser returned.
     */
    private void applyTextFallback(XmlNodeInfo info, String s) {
        info.setColorSpace(ChartElementParser.parseColorSpace(this.context));
        info.setLocalName(s);
    }
}
