/*
 * Writes a theme or theme override as DrawingML XML through the visitor's writer, and separately
 * reads an indexed binary record layout into an instance. writeTheme runs the static helpers in a
 * fixed order: color scheme, font scheme and format scheme, then, for a full theme only, object
 * defaults, the copied remaining children of the source theme part, and extensions. The
 * constructor reads a header record and then an entry-table record from a RecordReader, and the
 * getters return what was read. The static writers and the instance reader share no state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ThemePart
{
    /**
     * Read by readHeader after a 16-byte skip and stored as read, with no range check.
     */
    private int size;
    /**
     * Taken directly from the entry-table record, so it can differ from entries.length, which
     * comes from the table's byte size.
     */
    private int count;
    private SettingsXmlWriter[] entries;

    /**
     * Order matters: the root element, the color, font and format schemes, and, for a full theme,
     * object defaults, copied body and extensions. Then endDocument and flush finish the output.
     */
    static void writeTheme(DocxExportVisitor visitor, Theme theme, boolean writeAsThemeOverride) throws Exception {
        DocEventsWriter writer = visitor.getWriter();
        String nodeName = writeAsThemeOverride ? "a:themeOverride" : "a:theme";
        writer.flushStart(true);
        writer.writeStartElement(nodeName);
        writer.writeAttribute("xmlns:a", OoxmlNamespaces.lookupUri(6, visitor.getCompliance() == 2));
        // Only a full theme gets the name attribute and the themeElements wrapper; an override
        // puts its schemes directly under the root.
        if (!writeAsThemeOverride) {
            writer.writeAttribute("name", theme.getName());
            writer.writeStartElement("a:themeElements");
        }
        writeColors(writer, theme.getColors());
        writer.writeStartElement("a:fontScheme");
        writer.writeAttribute("name", theme.getFontSchemeName());
        writer.writeStartElement("a:majorFont");
        writeFonts(writer, theme.getMajorFonts());
        writer.writeEndElement("a:majorFont");
        writer.writeStartElement("a:minorFont");
        writeFonts(writer, theme.getMinorFonts());
        writer.writeEndElement("a:minorFont");
        writer.writeEndElement("a:fontScheme");
        writeFormatScheme(visitor, theme.getFormatScheme());
        // themeElements must be closed here because object defaults, the copied body and
        // extensions are its siblings, not its children.
        if (!writeAsThemeOverride) {
            writer.writeEndElement("a:themeElements");
            writeObjectDefaults(visitor, theme.getObjectDefaults());
            writeThemeBody(visitor, theme);
            DrawingExtensionWriter.writeExtensions(theme.getExtensions(), visitor);
        }
        writer.writeEndElement(nodeName);
        writer.endDocument();
        writer.flush();
    }
    
    private static void writeColors(final DocEventsWriter docEventsWriter, final ThemeColors colors) {
        docEventsWriter.writeStartElement("a:clrScheme");
        docEventsWriter.writeAttribute("name", colors.getName());
        for (final int id : ThemeColors.SCHEME_COLOR_IDS) {
            // Ids 12 to 15 are never written, and an id with no color is skipped before any
            // element is opened, so no empty scheme entry appears.
            if (id != 14 && id != 15 && id != 12 && id != 13) {
                final ColorSpec colorSpec;
                if ((colorSpec = colors.getColor(id)) == null) {
                    continue;
                }
                docEventsWriter.writeStartElement("a:" + SchemeNames.toString(id));
                // Only color models 6 and 0 are handled; any other model throws after the scheme
                // element has already been started.
                switch (colorSpec.getColorModel()) {
                    case 6: {
                        final TextValue2 textValue2;
                        docEventsWriter.writeStartElement("a:sysClr");
                        docEventsWriter.writeAttribute("val", (textValue2 = (TextValue2)colorSpec).getValue());
                        docEventsWriter.writeAttribute("lastClr", textValue2.getFallback());
                        docEventsWriter.writeEndElement("a:sysClr");
                        break;
                    }
                    case 0: {
                        final ColorName colorName;
                        docEventsWriter.writeStartElement("a:srgbClr");
                        docEventsWriter.writeAttribute("val", (colorName = (ColorName)colorSpec).getValue());
                        // srgbClr is ended with closeElement, while sysClr above is ended with an
                        // explicit writeEndElement.
                        docEventsWriter.closeElement();
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unexpected color type.");
                    }
                }
                docEventsWriter.writeEndElement("a:" + SchemeNames.toString(id));
            }
        }
        docEventsWriter.writeEndElement("a:clrScheme");
    }
    
    private static void writeFonts(final DocEventsWriter docEventsWriter, final ThemeFonts themeFonts) {
        docEventsWriter.writeStartElement("a:latin");
        docEventsWriter.writeAttribute("typeface", themeFonts.getLatin());
        docEventsWriter.writeEndElement("a:latin");
        docEventsWriter.writeStartElement("a:ea");
        docEventsWriter.writeAttribute("typeface", themeFonts.getEastAsian());
        docEventsWriter.writeEndElement("a:ea");
        docEventsWriter.writeStartElement("a:cs");
        docEventsWriter.writeAttribute("typeface", themeFonts.getComplexScript());
        docEventsWriter.writeEndElement("a:cs");
        // Writes one a:font per supplemental entry, in the map's iteration order, using the key as
        // the script and only the pair's getValue as the typeface.
        for (final Map.Entry<String, StringPair> entry : themeFonts.getSupplementalFonts().entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue().getValue();
            docEventsWriter.writeStartElement("a:font");
            docEventsWriter.writeAttribute("script", key);
            docEventsWriter.writeAttribute("typeface", value);
            docEventsWriter.writeEndElement("a:font");
        }
    }
    
    private static void writeFormatScheme(final DocxExportVisitor docxExportVisitor, final ThemeDefinition themeDefinition) throws Exception {
        final DocEventsWriter writer;
        (writer = docxExportVisitor.getWriter()).writeStartElement("a:fmtScheme");
        // The name attribute is left out when the name has no text.
        if (StringUtil2.hasText(themeDefinition.getName())) {
            writer.writeAttribute("name", themeDefinition.getName());
        }
        writer.writeStartElement("a:fillStyleLst");
        // Each list element is written even when its count is zero, which yields an empty list
        // element.
        for (int i = 0; i < themeDefinition.getFillStyleCount(); ++i) {
            MergeUtil.writeFillStyle(themeDefinition.getFillStyle(i), docxExportVisitor, false);
        }
        writer.writeEndElement("a:fillStyleLst");
        writer.writeStartElement("a:lnStyleLst");
        for (int j = 0; j < themeDefinition.getLineStyleCount(); ++j) {
            MergeUtil.writeLineStyle("a:ln", themeDefinition.getLineStyle(j), docxExportVisitor);
        }
        writer.writeEndElement("a:lnStyleLst");
        writer.writeStartElement("a:effectStyleLst");
        for (int n = 0; n < themeDefinition.getEffectStyleCount(); ++n) {
            writeEffectStyle(docxExportVisitor, themeDefinition.getEffectStyle(n));
        }
        writer.writeEndElement("a:effectStyleLst");
        writer.writeStartElement("a:bgFillStyleLst");
        for (int n2 = 0; n2 < themeDefinition.getBackgroundFillStyleCount(); ++n2) {
            MergeUtil.writeFillStyle(themeDefinition.getBackgroundFillStyle(n2), docxExportVisitor, false);
        }
        writer.writeEndElement("a:bgFillStyleLst");
        writer.writeEndElement("a:fmtScheme");
    }
    
    private static void writeEffectStyle(final DocxExportVisitor docxExportVisitor, final PropertyTriple propertyTriple) throws Exception {
        final DocEventsWriter writer;
        (writer = docxExportVisitor.getWriter()).writeStartElement("a:effectStyle");
        // The tertiary effect is written with no null check, while primary and secondary are added
        // only when non-null.
        MergeUtil.writeEffect(propertyTriple.getTertiary(), docxExportVisitor, true);
        if (propertyTriple.getPrimary() != null) {
            MergeUtil.writeEffectWithPrefix("a", propertyTriple.getPrimary(), docxExportVisitor, true);
        }
        if (propertyTriple.getSecondary() != null) {
            MergeUtil.writeEffectWithPrefix("a", propertyTriple.getSecondary(), docxExportVisitor, true);
        }
        writer.writeEndElement("a:effectStyle");
    }
    
    private static void writeObjectDefaults(final DocxExportVisitor docxExportVisitor, final BorderSet3 borderSet3) throws Exception {
        final DocEventsWriter writer;
        (writer = docxExportVisitor.getWriter()).writeStartElement("a:objectDefaults");
        // A null set still yields an empty objectDefaults element. Left, right and top map to
        // spDef, lnDef and txDef.
        if (borderSet3 != null) {
            writeDefaultStyle(docxExportVisitor, borderSet3.getLeft(), "a:spDef");
            writeDefaultStyle(docxExportVisitor, borderSet3.getRight(), "a:lnDef");
            writeDefaultStyle(docxExportVisitor, borderSet3.getTop(), "a:txDef");
        }
        writer.writeEndElement("a:objectDefaults");
    }
    
    private static void writeDefaultStyle(final DocxExportVisitor docxExportVisitor, final ContentProperties contentProperties, final String value) throws Exception {
        // Null properties write nothing at all, not even the wrapping element.
        if (contentProperties == null) {
            return;
        }
        final DocEventsWriter writer;
        (writer = docxExportVisitor.getWriter()).writeStartElement(value);
        if (contentProperties.getSectionProperties() != null) {
            MergeUtil.writeProperties("a", contentProperties.getSectionProperties(), docxExportVisitor);
        }
        if (contentProperties.getTableProperties() != null) {
            MergeUtil.writeProperties("a:bodyPr", contentProperties.getTableProperties(), docxExportVisitor);
        }
        if (contentProperties.getRunProperties() != null) {
            MergeUtil.writeRunProperties(contentProperties.getRunProperties(), docxExportVisitor);
        }
        if (contentProperties.getParagraphProperties() != null) {
            DataReference.writeParagraphProperties("a", contentProperties.getParagraphProperties(), docxExportVisitor);
        }
        writer.writeEndElement(value);
    }
    
    private static void writeThemeBody(final DocxExportVisitor docxExportVisitor, final Theme theme) throws Exception {
        final DocEventsWriter writer = docxExportVisitor.getWriter();
        // Rewinding lets the reader parse the source part from its start, even if the stream was
        // read before.
        theme.getPartSource().getStream().seek(0L);
        final SimpleXmlReader simpleXmlReader;
        final boolean sameNamespace = StringUtil.isSameNamespace((simpleXmlReader = new SimpleXmlReader(theme.getPartSource().getStream())).getNamespaceURI(), OoxmlNamespaces.lookupUri(6, true));
        final boolean compliant = docxExportVisitor.getCompliance() == 2;
        CaseConverter caseConverter;
        // A converter is built only when the source namespace and the requested compliance
        // disagree; otherwise null is passed to readNode.
        if (sameNamespace != compliant) {
            caseConverter = new CaseConverter(compliant);
        }
        else {
            caseConverter = null;
        }
        final String localName = simpleXmlReader.getLocalName();
        // The loop then walks the root's children until the reader reaches the root's end.
        simpleXmlReader.moveTo(localName);
        // Copy the remaining children of the original theme, skipping the parts written above
        while (!simpleXmlReader.isAtEnd(localName)) {
            final String localName2 = simpleXmlReader.getLocalName();
            // The node is read before the name checks, so skipped children are still consumed and
            // the loop moves on to the next child.
            final String text = simpleXmlReader.readNode(caseConverter, null);
            // These children are skipped because writeTheme has already written its own
            // themeElements, objectDefaults and extensions.
            if ("themeElements".equals(localName2)) {
                continue;
            }
            if ("objectDefaults".equals(localName2)) {
                continue;
            }
            if ("extLst".equals(localName2)) {
                continue;
            }
            writer.writeValue(text, true);
        }
    }
    
    
    /**
     * The header must be read first, because it ends by seeking the stream to the entry table that
     * readEntries expects.
     */
    ThemePart(final RecordReader recordReader) throws Exception {
        this.readHeader(recordReader);
        this.readEntries(recordReader);
    }
    
    int getSize() {
        return this.size;
    }
    
    int getCount() {
        return this.count;
    }
    
    SettingsXmlWriter[] getEntries() {
        return this.entries;
    }
    
    private void readHeader(final RecordReader recordReader) throws Exception {
        recordReader.expectRecordId(0x494E4458);
        final int uint32 = recordReader.readUInt32();
        recordReader.advancePosition(16);
        this.size = recordReader.readInt32();
        recordReader.advancePosition(28);
        // The mask reads the offset as unsigned. For example, an int of 0x80000000 seeks to
        // 2147483648 rather than to a negative position.
        recordReader.getStream().seek(uint32 & 0xFFFFFFFFL);
    }
    
    private void readEntries(final RecordReader recordReader) throws Exception {
        recordReader.expectRecordId(0x54414758);
        final int n = recordReader.readInt32();
        this.count = recordReader.readInt32();
        // Table size minus 12, in 4-unit steps. For example, n=44 gives 8 and n=12 gives 0.
        // Because division truncates toward zero, n from 9 to 11 also gives 0, and only n of 8 or
        // less turns negative and throws.
        final int entryCount = (n - 12) / 4;
        if (entryCount < 0) {
            throw new IllegalStateException("Invalid entry table size.");
        }
        // Capacity is capped at 1024 so a huge declared size does not preallocate a large list;
        // the list still grows to entryCount.
        final List<SettingsXmlWriter> list = new ArrayList<SettingsXmlWriter>(Math.min(entryCount, 1024));
        for (int i = 0; i < entryCount; ++i) {
            list.add(new SettingsXmlWriter(recordReader));
        }
        this.entries = list.toArray(new SettingsXmlWriter[0]);
    }
}
