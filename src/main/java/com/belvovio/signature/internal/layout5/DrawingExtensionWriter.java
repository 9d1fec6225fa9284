/*
 * Serializes a list of drawing extension nodes into an extLst element. Each entry is dispatched on
 * its URI to a dedicated writer, or to a raw XML fallback for unrecognized URIs and some entries
 * with missing data. All writers share the visitor's WordprocessingXmlWriter and must leave it
 * balanced: each opens an ext element carrying the entry's uri attribute and a namespace
 * declaration, writes the body, then closes in reverse order. Some writers name ext with the
 * caller's prefix while others always use "a", and entries whose required data is null produce no
 * output at all.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;
import java.util.Map;

final class DrawingExtensionWriter {
    // Known extension URIs; the index of a match selects the writer in the switch below.
    private static final KeywordTable knownExtensionUris = new KeywordTable(
            "{E40237B7-FDA0-4F09-8148-C483321AD2D9}",
            "{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}",
            "{28A0092B-C50C-407E-A947-70E740481C1C}",
            "{91240B29-F687-4F45-9708-019B960494DF}",
            "{CE6537A1-D6FC-4f65-9D91-7224C49458BB}",
            "{02D57815-91ED-43cb-92C2-25804820EDAC}",
            "{C3380CC4-5D6E-409C-BE32-E72D297353CC}",
            "{C809E66F-F1BF-436E-b5F7-EEA9579F0CBA}",
            "http://schemas.microsoft.com/office/drawing/2008/diagram",
            "{96DAC541-7B7A-43D3-8B79-37D633B846F1}",
            "{C183D7F6-B498-43B3-948B-1728B52AA6E4}",
            "{6F2FDCE9-48DA-4B69-8628-5D25D57E5C99}");

    /**
     * Uses the "a" prefix and passes no namespace URI, so extLst gets no xmlns attribute.
     */
    static void writeExtensions(final ExtensionList<XmlNodeInfo> extensions, final DocxExportVisitor visitor)
            throws Exception {
        writeExtensionsWithNamespace("a", null, extensions, visitor);
    }

    /**
     * Same as writeExtensions, but the caller picks the prefix: "c" yields c:extLst, and the ext
     * children that take declarationPrefix follow it.
     */
    static void writeExtensionsWithPrefix(
            final String declarationPrefix,
            final ExtensionList<XmlNodeInfo> extensions,
            final DocxExportVisitor visitor)
            throws Exception {
        writeExtensionsWithNamespace(declarationPrefix, null, extensions, visitor);
    }

    // Writes the extLst element with one child per extension; nothing is written for an empty list.
    static void writeExtensionsWithNamespace(
            final String declarationPrefix,
            final String declarationUri,
            final ExtensionList<XmlNodeInfo> extensions,
            final DocxExportVisitor visitor)
            throws Exception {

        // Returning early avoids an empty extLst element; a null list is treated like an empty
        // one.
        if (extensions == null || extensions.getCount() == 0) {
            return;
        }

        final String extensionListName = StringUtil.concat(declarationPrefix, ":", "extLst");

        final WordprocessingXmlWriter writer = visitor.getWriter();
        writer.writeStartElement(extensionListName);
        // Both wrapper entry points pass null, so the declaration appears only when a caller
        // supplies a URI.
        if (!StringUtil2.isNullOrEmpty(declarationUri)) {
            final String prefixName = StringUtil.concat("xmlns", ":", declarationPrefix);
            writer.writeAttribute(prefixName, declarationUri);
        }

        for (final XmlNodeInfo info : extensions.getItems()) {
            final XmlNodeInfo extension = info;
            // Null entries are skipped and leave no trace in the output.
            if (extension == null) {
                continue;
            }

            final String uri = extension.getUri();
            // Any index outside 0 to 11, including whatever lookupIndex gives for an unknown URI,
            // reaches the default branch and is written back from its stored XML.
            final int index = knownExtensionUris.lookupIndex(uri);

            switch (index) {
                case 0:
                    writeCNvPrExt(visitor, extension);
                    break;
                case 1:
                    writeHiddenFillExt(visitor, extension);
                    break;
                case 2:
                    writeUseLocalDpiExt(visitor, extension);
                    break;
                case 3:
                    writeHiddenLineExt(visitor, extension);
                    break;
                case 4:
                    writeChartExt(extension, visitor, declarationPrefix);
                    break;
                case 5:
                    writeDataLabelsRangeExt(extension, visitor, declarationPrefix);
                    break;
                case 6:
                    writeUniqueIdExt(extension, visitor, declarationPrefix);
                    break;
                case 7:
                    writeWebVideoExt(extension, visitor);
                    break;
                case 8:
                    writeDataModelExt(extension, visitor);
                    break;
                case 9:
                    writeSvgBlipExt(extension, visitor, declarationPrefix);
                    break;
                case 10:
                    writeDecorativeExt(visitor, extension);
                    break;
                case 11:
                    writeInvertSolidFillExt(visitor, extension, declarationPrefix);
                    break;
                default:
                    writeTemplateWithEmbeds(extension, visitor);
                    break;
            }
        }

        // Closing with the same name as the start keeps the writer balanced; every writer above
        // must have closed its own elements by now.
        writer.writeEndElement(extensionListName);
    }

    /**
     * Always uses the a and dsp prefixes, whatever the extLst prefix; the node title becomes
     * relId, and the namespace values come from OoxmlNamespaces entries 6, 8 and 24 with the flag
     * false.
     */
    private static void writeDataModelExt(final XmlNodeInfo node, final DocxExportVisitor visitor) {
        final WordprocessingXmlWriter writer = visitor.getWriter();
        final String aPrefix = "a";
        final String dspPrefix = "dsp";

        final String dataModelExtName = StringUtil.concat(dspPrefix, ":", "dataModelExt");
        final String xmlns_a = StringUtil.concat("xmlns", ":", aPrefix);

        final String aExtName = StringUtil.concat(aPrefix, ":", "ext");
        final String xmlns_dsp = StringUtil.concat("xmlns", ":", dspPrefix);

        writer.writeElementWithAttributes(aExtName, new Object[] { "uri", node.getUri() });
        // The attribute calls must follow the start of the element they belong to; starting
        // another element first would attach them to the wrong one.
        writer.writeAttribute(xmlns_a, OoxmlNamespaces.lookupUri(6, false));
        writer.writeStartElement(dataModelExtName);
        writer.writeStringAttribute("minVer", OoxmlNamespaces.lookupUri(8, false));
        writer.writeStringAttribute("relId", node.getTitle());
        writer.writeAttribute(xmlns_dsp, OoxmlNamespaces.lookupUri(24, false));

        writer.writeEndElement(dataModelExtName);
        writer.writeEndElement(aExtName);
    }

    private static void writeWebVideoExt(final XmlNodeInfo node, final DocxExportVisitor visitor)
            throws Exception {
        final WordprocessingXmlWriter writer = visitor.getWriter();
        // Without size data the stored XML is emitted instead, so the entry is still written.
        if (node.getEffects() == null) {
            writeTemplateWithEmbeds(node, visitor);
            return;
        }

        final String aPrefix = "a";
        final String wp15Prefix = "wp15";

        final String webVideoPrName = StringUtil.concat(wp15Prefix, ":", "webVideoPr");

        final String xmlns_wp15 = StringUtil.concat("xmlns", ":", wp15Prefix);

        final String aExtName = StringUtil.concat(aPrefix, ":", "ext");
        // The ext element here is always named a:ext, even when the list uses another prefix.
        writer.writeElementWithAttributes(aExtName, new Object[] { "uri", node.getUri() });

        writer.writeElementWithAttributes(
                webVideoPrName,
                new Object[] { xmlns_wp15,
                        "http://schemas.microsoft.com/office/word/2012/wordprocessingDrawing" });

        // For example, a size with height 315 and width 560 yields h="315" and w="560", with the
        // size's name in embeddedHtml.
        final PageSize2 size = node.getEffects();
        writer.writeStringAttribute("embeddedHtml", size.getName());
        writer.writeStringAttribute("h", NumberParser.formatInt(size.getHeight()));
        writer.writeStringAttribute("w", NumberParser.formatInt(size.getWidth()));

        writer.writeEndElement(webVideoPrName);
        writer.writeEndElement(aExtName);
    }

    private static void writeDataLabelsRangeExt(
            final XmlNodeInfo node,
            final DocxExportVisitor visitor,
            final String declarationPrefix)
            throws Exception {
        final WordprocessingXmlWriter writer = visitor.getWriter();
        // With no range, the stored XML is used only when the node has a non-blank local name;
        // otherwise the entry produces no output.
        if (node.getVariables().getDataLabelsRange() == null) {
            if (!StringUtil.isBlank(node.getLocalName())) {
                writeTemplateWithEmbeds(node, visitor);
            }

            return;
        }

        final String c15Prefix = "c15";
        final String rangeLocalName = "datalabelsRange";
        final String formulaLocalName = "f";
        final String cacheLocalName = "dlblRangeCache";

        final String datalabelsRange = StringUtil.concat(c15Prefix, ":", rangeLocalName);
        final String xmlns_c15 = StringUtil.concat("xmlns", ":", c15Prefix);

        final String extName = StringUtil.concat(declarationPrefix, ":", "ext");
        final String formulaName = StringUtil.concat(c15Prefix, ":", formulaLocalName);
        final String rangeCacheName = StringUtil.concat(c15Prefix, ":", cacheLocalName);

        writer.writeElementWithAttributes(extName, new Object[] { "uri", node.getUri() });
        writer.writeAttribute(xmlns_c15, "http://schemas.microsoft.com/office/drawing/2012/chart");
        writer.writeStartElement(datalabelsRange);

        // The formula goes out as child f, then the cached values are written as dlblRangeCache
        // through DataReference with its flag false.
        writer.writeAttributeValue(formulaName, node.getVariables().getDataLabelsRange().getFormula().getValue());
        DataReference.writeDataRange(rangeCacheName, node.getVariables().getDataLabelsRange().getCache(), visitor,
                false);

        writer.writeEndElement(datalabelsRange);
        writer.writeEndElement(extName);
    }

    private static void writeUniqueIdExt(
            final XmlNodeInfo node,
            final DocxExportVisitor visitor,
            final String declarationPrefix)
            throws Exception {
        final WordprocessingXmlWriter writer = visitor.getWriter();
        // A color space matching the excluded class id falls back like a missing range: stored XML
        // when the local name is non-blank, otherwise nothing.
        if (ClassId.matches(node.getColorSpace(), ClassId.EXCLUDED_CLASS_ID)) {
            if (!StringUtil.isBlank(node.getLocalName())) {
                writeTemplateWithEmbeds(node, visitor);
            }
            return;
        }

        final String c16Prefix = "c16";
        final String uniqueId = StringUtil.concat(c16Prefix, ":", "uniqueId");
        final String xmlns_c16 = StringUtil.concat("xmlns", ":", c16Prefix);

        final String extName = StringUtil.concat(declarationPrefix, ":", "ext");

        writer.writeElementWithAttributes(extName, new Object[] { "uri", node.getUri() });
        writer.writeAttribute(xmlns_c16, "http://schemas.microsoft.com/office/drawing/2014/chart");

        // The id is the color space entry keyed "B", turned into text by StringUtil.toStringValue,
        // and is written as the val of c16:uniqueId.
        final String value = StringUtil.toStringValue(node.getColorSpace().get("B"));
        writer.writeElementWithValue(uniqueId, "val", value);
        writer.writeEndElement(extName);
    }

    // Writes the stored extension XML, replacing each stored r:embed reference; entries without data drop it.
    private static void writeTemplateWithEmbeds(final XmlNodeInfo node, final DocxExportVisitor visitor)
            throws Exception {
        // Starts from the node's XML qualified for the visitor's compliance setting, then rewrites
        // embed references one binary-data entry at a time.
        String extensionContent = node.qualifyName(visitor.getCompliance());
        for (final Iterator iterator = node.getBinaryData().iterator(); iterator
                .hasNext();) {
            final Map.Entry kvp = (Map.Entry) iterator.next();
            // Each key is matched as the whole attribute text with its leading space, so only
            // exact values change: key rId5 gives ' r:embed="rId5"', which becomes the same
            // attribute holding visitor.decodeBytes of the value, or is removed when the value is
            // null.
            final String blobId = StringUtil.format(" r:embed=\"{0}\"", kvp.getKey());
            final String realEmbed = (kvp.getValue() == null) ? ""
                    : StringUtil.format(" r:embed=\"{0}\"", visitor.decodeBytes((byte[]) kvp.getValue()));
            // Replacements run in iteration order on the already rewritten text, and
            // String.replace changes every occurrence, not just the first.
            extensionContent = extensionContent.replace(blobId, realEmbed);
        }

        // The text is emitted as raw XML, so it must already be well formed for the writer's
        // current position.
        visitor.getWriter().writeRawXml(extensionContent);
    }

    /**
     * Writes ext under the caller's prefix with an asvg:svgBlip child whose contents come from
     * MergeUtil.writeBlob.
     */
    private static void writeSvgBlipExt(
            final XmlNodeInfo node,
            final DocxExportVisitor visitor,
            final String declarationPrefix)
            throws Exception {
        final WordprocessingXmlWriter writer = visitor.getWriter();
        final String asvgPrefix = "asvg";
        final String svgBlipName = StringUtil.concat(asvgPrefix, ":", "svgBlip");
        final String xmlns_asvg = StringUtil.concat("xmlns", ":", asvgPrefix);
        final String extName = StringUtil.concat(declarationPrefix, ":", "ext");

        writer.writeElementWithAttributes(extName, new Object[] { "uri", node.getUri() });
        writer.writeStartElement(svgBlipName);
        // Because xmlns:asvg is written after svgBlip starts, the declaration sits on svgBlip
        // itself rather than on ext.
        writer.writeAttribute(xmlns_asvg, "http://schemas.microsoft.com/office/drawing/2016/SVG/main");
        MergeUtil.writeBlob(node.getBlob(), visitor);
        writer.writeEndElement(svgBlipName);
        writer.writeEndElement(extName);
    }

    /**
     * Declares c15 on ext and leaves the whole body to DataReference.writeDataTransform with the
     * c15 prefix.
     */
    private static void writeChartExt(
            final XmlNodeInfo node,
            final DocxExportVisitor visitor,
            final String declarationPrefix)
            throws Exception {
        final WordprocessingXmlWriter writer = visitor.getWriter();
        final String extName = StringUtil.concat(declarationPrefix, ":", "ext");

        final String c15Prefix = "c15";
        final String xmlnsC15 = StringUtil.concat("xmlns", ":", c15Prefix);

        writer.writeElementWithAttributes(extName, new Object[] { "uri", node.getUri() });
        writer.writeAttribute(xmlnsC15, "http://schemas.microsoft.com/office/drawing/2012/chart");

        DataReference.writeDataTransform(c15Prefix, node.getTransform(), visitor);
        writer.writeEndElement(extName);
    }

    /**
     * Uses the shared a:ext open and close helpers; the a14:hiddenLine element comes from
     * MergeUtil.writeNamedFormatting over the node's formatting.
     */
    private static void writeHiddenLineExt(final DocxExportVisitor visitor, final XmlNodeInfo node)
            throws Exception {
        final String line = StringUtil.concat("a14", ":", "hiddenLine");

        writeExtOpen(visitor, node);
        MergeUtil.writeNamedFormatting(line, node.getFormatting(), visitor);
        writeExtClose(visitor);
    }

    private static void writeInvertSolidFillExt(
            final DocxExportVisitor visitor,
            final XmlNodeInfo node,
            final String declarationPrefix)
            throws Exception {
        final String c14Prefix = "c14";
        // Takes OoxmlNamespaces entry 25 with the flag fixed to false, unlike writeExtOpen, which
        // varies its flag with compliance.
        final String xmlnsUri = OoxmlNamespaces.lookupUri(25, false);

        final String xmlnsC14 = StringUtil.concat("xmlns", ":", c14Prefix);
        final String invertElement = StringUtil.concat(c14Prefix, ":", "invertSolidFillFmt");
        final String extName = StringUtil.concat(declarationPrefix, ":", "ext");

        final WordprocessingXmlWriter writer = visitor.getWriter();
        writer.writeElementWithAttributes(extName, new Object[] { "uri", node.getUri() });
        writer.writeAttribute(xmlnsC14, xmlnsUri);
        writer.writeStartElement(invertElement);
        // The extra data is nested inside c14:invertSolidFillFmt, written with the c14 prefix and
        // flag false.
        DataReference.writeExtraData(node.getExtraData(), visitor, false, c14Prefix);
        writer.writeEndElement(invertElement);
        writer.writeEndElement(extName);
    }

    /**
     * The val attribute mirrors node.isHidden().
     */
    private static void writeUseLocalDpiExt(final DocxExportVisitor visitor, final XmlNodeInfo node) {
        writeBooleanExt(visitor, node, "a14", "useLocalDpi", node.isHidden(),
                "http://schemas.microsoft.com/office/drawing/2010/main");
    }

    /**
     * Here val mirrors node.isChanged().
     */
    private static void writeDecorativeExt(final DocxExportVisitor visitor, final XmlNodeInfo node) {
        writeBooleanExt(visitor, node, "adec", "decorative", node.isChanged(),
                "http://schemas.microsoft.com/office/drawing/2017/decorative");
    }

    /**
     * Wraps one element with a boolean val inside a:ext; localName acts as the prefix and
     * rootPrefix as the element name, so ("a14", "useLocalDpi") yields a14:useLocalDpi with
     * xmlns:a14 set to uri.
     */
    private static void writeBooleanExt(
            final DocxExportVisitor visitor,
            final XmlNodeInfo node,
            final String localName,
            final String rootPrefix,
            final boolean booleanValue,
            final String uri) {

        final WordprocessingXmlWriter writer = visitor.getWriter();
        writeExtOpen(visitor, node);

        final String elementName = StringUtil.concat(localName, ":", rootPrefix);
        final String attributeName = StringUtil.concat("xmlns", ":", localName);

        writer.writeElementWithAttributes(elementName, new Object[] { attributeName, uri });
        writer.writeBooleanAttribute("val", booleanValue);
        writer.writeEndElement(elementName);

        writeExtClose(visitor);
    }

    /**
     * Opens a:ext with both uri and xmlns:a in one call; a compliance value of 2 selects the other
     * variant of namespace entry 6. Each call needs a matching writeExtClose.
     */
    private static void writeExtOpen(final DocxExportVisitor visitor, final XmlNodeInfo node) {
        final String aPrefix = "a";
        final String extElement = StringUtil.concat(aPrefix, ":", "ext");
        final String xmlnsName = StringUtil.concat("xmlns", ":", aPrefix);

        final boolean isConformant = visitor.getCompliance() == 2;
        final String xmlnsUri = OoxmlNamespaces.lookupUri(6, isConformant);

        visitor.getWriter().writeStartElementWithAttributes(extElement, "uri", node.getUri(), xmlnsName, xmlnsUri);
    }

    private static void writeExtClose(final DocxExportVisitor visitor) {
        final String extElement = StringUtil.concat("a", ":", "ext");
        visitor.getWriter().writeEndElement(extElement);
    }

    private static void writeHiddenFillExt(final DocxExportVisitor visitor, final XmlNodeInfo node)
            throws Exception {
        // A null fill drops the entry completely; not even an empty ext is written.
        if (node.getProperties() == null) {
            return;
        }

        final String a14Prefix = "a14";

        final String hiddenFillElement = StringUtil.concat(a14Prefix, ":", "hiddenFill");
        final String xmlnsName = StringUtil.concat("xmlns", ":", a14Prefix);

        final FillFormat2 fill = node.getProperties();

        final WordprocessingXmlWriter writer = visitor.getWriter();

        writeExtOpen(visitor, node);
        writer.writeElementWithAttributes(hiddenFillElement, new Object[] { xmlnsName,
                "http://schemas.microsoft.com/office/drawing/2010/main" });
        // The fill body comes from MergeUtil.writeFillFormat with its flag false, nested inside
        // a14:hiddenFill.
        MergeUtil.writeFillFormat(fill, visitor, false);
        writer.writeEndElement(hiddenFillElement);

        writeExtClose(visitor);
    }

    private static void writeCNvPrExt(final DocxExportVisitor visitor, final XmlNodeInfo node)
            throws Exception {
        // A null descriptor drops the entry completely, as in writeHiddenFillExt.
        if (node.getGeometry() == null) {
            return;
        }

        final String dgm14Prefix = "dgm14";

        final String cNvPrElement = StringUtil.concat(dgm14Prefix, ":", "cNvPr");
        final String xmlnsName = StringUtil.concat("xmlns", ":", dgm14Prefix);

        final PropertyDescriptor2 descriptor = node.getGeometry();

        writeExtOpen(visitor, node);

        final WordprocessingXmlWriter writer = visitor.getWriter();
        writer.writeElementWithAttributes(cNvPrElement, new Object[] { xmlnsName,
                "http://schemas.microsoft.com/office/drawing/2010/diagram" });
        // The numeric id is written as decimal text: 7 becomes id="7".
        writer.writeStringAttribute("id", Integer.toString(descriptor.getId()));
        writer.writeStringAttribute("name", descriptor.getName());

        final XmlMappingInfo hyperlink1;
        // Click and hover links are each optional and, when present, are written in that order as
        // children of dgm14:cNvPr.
        if ((hyperlink1 = descriptor.getFirstVariant()) != null) {
            MergeUtil.writeHyperlinkElement(
                    "a:hlinkClick", hyperlink1.getId(), hyperlink1.getXPath(),
                    hyperlink1.getPrefixes(), hyperlink1.getExtensions(), visitor);
        }

        final XmlMappingInfo hyperlink2;
        if ((hyperlink2 = descriptor.getSecondVariant()) != null) {
            MergeUtil.writeHyperlinkElement(
                    "a:hlinkHover", hyperlink2.getId(), hyperlink2.getXPath(),
                    hyperlink2.getPrefixes(), hyperlink2.getExtensions(), visitor);
        }

        // cNvPr closes before ext, the reverse of the order in which they were opened.
        writer.writeEndElement(cNvPrElement);
        writeExtClose(visitor);
    }
}
