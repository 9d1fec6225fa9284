/*
 * Writes WordprocessingML package parts as XML on top of WmlWriter, choosing namespace
 * declarations, element names and attribute forms from a format code and an office version fixed
 * at construction. Root methods open a part's root element and then declare namespaces on it as
 * attributes, so they must run before any child content is written. The format code picks strict
 * or transitional namespace URIs and gates the markup-compatibility declarations, while the office
 * version adds newer prefixes. Revision, move and custom-XML range markers share one helper that
 * opens an element and writes its id, author and optional date; some callers close that element at
 * once, others leave it open for nested content. Warnings go to an optional callback.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import java.util.ArrayList;

final class WordprocessingXmlWriter extends WmlWriter {
    private ContentPart documentPart;
    /**
     * Format code. Format 0 skips the extra transitional declarations, and format 2 selects strict
     * URIs and the strict-only restrictions; the two checks are separate.
     */
    private int format;
    /**
     * Office version. Version 16 and above adds the w16se and w16cid prefixes, and version 17 and
     * above also adds w16, w16cex and w16sdtdh.
     */
    private int officeVersion;
    private IWarningCallback warningCallback;
    private OoxmlNamespaces namespaces;
    private ArrayList<String> namespaceList;
    private String elementName;

    /**
     * The output stream comes from the document part, and the base writer is told only whether
     * format is 0. Namespace URIs are chosen once here, by whether format is 2.
     */
    WordprocessingXmlWriter(ContentPart documentPart, boolean omitXmlDeclaration, int format, int officeVersion,
                            IWarningCallback callback) throws Exception {
        super(documentPart.getStream(), new WriterOptions(false), omitXmlDeclaration, format == 0);
        this.documentPart = documentPart;
        this.format = format;
        this.officeVersion = officeVersion;
        this.namespaces = new OoxmlNamespaces(this.format == 2);
        this.warningCallback = callback;
    }

    final void writeRootElement(String name) {
        // Namespace declarations are added as attributes of the root element just opened, so they
        // must follow this call before any child element is written.
        writeRootStartElement(name);
        // For any format other than 0 the canvas, chart-extension and mc prefixes are declared;
        // for format 0 only the ve prefix, bound to the markup-compatibility URI, is added.
        if (this.isTransitional()) {
            addAttribute("xmlns:wpc", this.namespaces.getWordprocessingCanvas());
            this.writeCxNamespaces();
            this.writeMcNamespace();
        } else {
            addAttribute("xmlns:ve", this.namespaces.getMarkupCompatibility());
        }
        addAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
        addAttribute("xmlns:r", this.namespaces.getRelationships());
        addAttribute("xmlns:m", this.namespaces.getMath());
        addAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
        if (this.isTransitional()) {
            addAttribute("xmlns:wp14", this.namespaces.getWordprocessingDrawing2010());
        }
        addAttribute("xmlns:wp", this.namespaces.getWordprocessingDrawing2006());
        addAttribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
        addAttribute("xmlns:w", this.namespaces.getWordprocessingMain());
        if (this.isTransitional()) {
            this.writeW14Namespaces();
        }
        addAttribute("xmlns:wne", this.namespaces.getWordml2006());
        if (this.isTransitional()) {
            this.writeW16Namespaces();
            addAttribute("xmlns:wpg", this.namespaces.getWordprocessingGroup());
            addAttribute("xmlns:wpi", this.namespaces.getWordprocessingInk());
            addAttribute("xmlns:wps", this.namespaces.getWordprocessingShape());
            // Passing true puts wp14 in the Ignorable list, which matches the wp14 declaration
            // made earlier in this same transitional branch.
            this.writeIgnorableAttribute(true);
        }
    }

    private void writeW16Namespaces() {
        // These thresholds must stay aligned with writeIgnorableAttribute, which lists the same
        // prefixes at the same versions, so that every ignorable prefix is also declared. Example:
        // version 16 declares w16cid and w16se only; version 17 declares all five.
        if (this.officeVersion >= 16) {
            addAttribute("xmlns:w16cid", this.namespaces.getCid());
            addAttribute("xmlns:w16se", this.namespaces.getSymex());
        }
        if (this.officeVersion >= 17) {
            addAttribute("xmlns:w16", this.namespaces.getWordml2018());
            addAttribute("xmlns:w16cex", this.namespaces.getWordml2018Cex());
            addAttribute("xmlns:w16sdtdh", this.namespaces.getSdtDataHash());
        }
    }

    final void writeFontsRoot() {
        writeRootStartElement("w:fonts");
        this.writeCommonNamespaces();
    }

    final void writeExtendedPropertiesRoot() {
        writeRootStartElement("Properties");
        // Properties parts use isStrict rather than isTransitional: only format 2 gets the
        // purl.oclc.org URIs, and every other format gets the 2006 ones.
        if (this.isStrict()) {
            addAttribute("xmlns", "http://purl.oclc.org/ooxml/officeDocument/extendedProperties");
            addAttribute("xmlns:vt", "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes");
        } else {
            addAttribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
            addAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        }
    }

    final void writeCustomPropertiesRoot() {
        writeRootStartElement("Properties");
        if (this.isStrict()) {
            addAttribute("xmlns", "http://purl.oclc.org/ooxml/officeDocument/customProperties");
            addAttribute("xmlns:vt", "http://purl.oclc.org/ooxml/officeDocument/docPropsVTypes");
        } else {
            addAttribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties");
            addAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        }
    }

    final void writeSettingsRoot() {
        writeRootStartElement("w:settings");
        if (this.isTransitional()) {
            // Settings add o, m, v, w10 and sl to the common set, and pass false below so wp14,
            // which is not declared here, stays out of the Ignorable list.
            this.writeMcNamespace();
        }
        addAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
        addAttribute("xmlns:r", this.namespaces.getRelationships());
        addAttribute("xmlns:m", this.namespaces.getMath());
        addAttribute("xmlns:v", "urn:schemas-microsoft-com:vml");
        addAttribute("xmlns:w10", "urn:schemas-microsoft-com:office:word");
        addAttribute("xmlns:w", this.namespaces.getWordprocessingMain());
        if (this.isTransitional()) {
            this.writeW14Namespaces();
            this.writeW16Namespaces();
        }
        addAttribute("xmlns:sl", this.namespaces.getSchemaLibrary());
        if (this.isTransitional()) {
            this.writeIgnorableAttribute(false);
        }
    }

    final void writeWebSettingsRoot() {
        writeRootStartElement("w:webSettings");
        this.writeCommonNamespaces();
    }

    final void writeStylesRoot() {
        writeRootStartElement("w:styles");
        this.writeCommonNamespaces();
    }

    /**
     * Shared by the fonts, webSettings and styles roots. The r and w prefixes are always declared;
     * mc, w14/w15, the w16 prefixes and the Ignorable list are added only for formats other than
     * 0, with mc declared before the mc:Ignorable attribute that uses it.
     */
    private void writeCommonNamespaces() {
        if (this.isTransitional()) {
            this.writeMcNamespace();
        }
        addAttribute("xmlns:r", this.namespaces.getRelationships());
        addAttribute("xmlns:w", this.namespaces.getWordprocessingMain());
        if (this.isTransitional()) {
            this.writeW14Namespaces();
            this.writeW16Namespaces();
            this.writeIgnorableAttribute(false);
        }
    }

    private void writeMcNamespace() {
        addAttribute("xmlns:mc", this.namespaces.getMarkupCompatibility());
    }

    private void writeW14Namespaces() {
        addAttribute("xmlns:w14", this.namespaces.getWordml2010());
        addAttribute("xmlns:w15", this.namespaces.getWordml2012());
    }

    private void writeCxNamespaces() {
        addAttribute("xmlns:cx", this.namespaces.getChartex2014());
        addAttribute("xmlns:cx1", this.namespaces.getChartex2015());
        addAttribute("xmlns:cx2", this.namespaces.getChartex201510());
        addAttribute("xmlns:cx3", this.namespaces.getChartex201659());
        addAttribute("xmlns:cx4", this.namespaces.getChartex2016510());
        addAttribute("xmlns:cx5", this.namespaces.getChartex2016511());
    }

    /**
     * Builds a space-separated prefix list that starts with "w14 w15". Example: includeAll true
     * with officeVersion 17 yields "w14 w15 wp14 w16se w16cid w16 w16cex w16sdtdh"; includeAll
     * false with officeVersion 15 yields "w14 w15".
     */
    private void writeIgnorableAttribute(boolean includeAll) {
        addAttribute("mc:Ignorable", new StringBuilder("w14 w15").append(includeAll ? " wp14" : "")
                .append((this.officeVersion >= 16) ? " w16se w16cid" : "")
                .append((this.officeVersion >= 17) ? " w16 w16cex w16sdtdh" : "")
                .toString());
    }

    @Override
    protected final void writeBorderContent(String borderName, Border border) {
        // Attributes are passed as name and value pairs, and the shadow and frame flags go through
        // boxIfTrue before they are written.
        writeAttributeElement(borderName,
                "w:val", EnumConverter.lineStyleToString(border.getLineStyle()),
                "w:sz", border.getLineWidthUnits(),
                "w:space", border.getDistanceFromTextValue(),
                "w:color", border.getColorInfo(),
                "w:themeColor", border.getThemeColorName(),
                "w:themeShade", border.getDarkTintName(),
                "w:themeTint", border.getLightTintName(),
                "w:shadow", boxIfTrue(border.getShadow()),
                "w:frame", boxIfTrue(border.isArtEnabled()));
    }

    @Override
    final void writeShading(Shading shading) {
        // A null or inherited shading writes nothing, so w:shd appears only for shading that is
        // set directly.
        if ((shading == null) || shading.isInherited()) {
            return;
        }
        writeAttributeElement("w:shd",
                "w:val", StyleNameUtil.textureToString(shading.getTexture(), true),
                "w:color", shading.getForegroundColorValue(),
                "w:fill", shading.getFillColorValue(),
                "w:themeColor", shading.getThemeColorValue(),
                "w:themeShade", shading.getDarkTintName(),
                "w:themeTint", shading.getLightTintName(),
                "w:themeFill", shading.getThemeFillValue(),
                "w:themeFillShade", shading.getThemeFillShadeValue(),
                "w:themeFillTint", shading.getThemeFillTintValue());
    }

    @Override
    final void writeOnOffValue(String elementName, boolean value) {
        // Always writes the value explicitly as "1" or "0", unlike writeBooleanElement, which
        // writes a bare element for true.
        writeStringValue(elementName, value ? "1" : "0");
    }

    @Override
    final void writeBooleanElement(String elementName, boolean value) {
        // True is expressed by the element's presence alone, while false needs an explicit "0"
        // value.
        if (value) {
            writeEmptyElement(elementName);
        } else {
            writeStringValue(elementName, "0");
        }
    }

    @Override
    final void writeBooleanAttribute(String name, boolean value) {
        addAttribute(name, value ? "1" : "0");
    }

    @Override
    final void writeBooleanAttributeIfTrue(String name, boolean value) {
        if (value) {
            addAttribute(name, "1");
        }
    }

    @Override
    final void writeFieldCode(RevisionProperties runChange, String elementName, int num) {
        // This writer and the next two open the revision element with its attributes but leave it
        // open so content can nest inside; a later endElement call, as in writeBody, must close
        // it.
        writeRevisionAttributes(elementName, num, runChange.getAuthor(), runChange.getProtectionType());
    }

    @Override
    final void writeInsertRevision(TypedComplexAttr2 attr, int num) {
        // Type 0 maps to w:ins and any other type maps to w:del.
        writeRevisionAttributes(attr.getType() == 0 ? "w:ins" : "w:del", num, attr.getAuthor(),
                attr.getProtectionType());
    }

    @Override
    final void writeTextBody(TypedComplexAttr textProps, int num) {
        // Type 1 maps to w:moveTo and any other type, including 0, maps to w:moveFrom;
        // writeTextRun tests the other way round and maps 0 to moveFrom.
        writeRevisionAttributes(textProps.getType() == 1 ? "w:moveTo" : "w:moveFrom", num, textProps.getAuthor(),
                textProps.getProtectionType());
    }

    @Override
    final void writeBody() {
        endElement();
    }

    @Override
    final void writeSymbol(NumberFormatAttributes symbol, int num) {
        // When grouping is used w:ins is chosen; otherwise w:numberingChange is chosen, and format
        // 2 rejects it with a warning and writes no element at all. The w:original attribute is
        // added only when the symbol has digits, before the element is closed.
        String elementName = symbol.isGroupingUsed() ? "w:ins" : "w:numberingChange";
        if ("w:numberingChange".equals(elementName) && (this.format == 2)) {
            this.warn(65536, StringUtil.format("The element '{0}' is not supported by Strict Open XML Document format, discarded.", "numberingChange"));
            return;
        }
        writeRevisionAttributes(elementName, num, symbol.getAuthor(), symbol.getProtectionType());
        if (symbol.hasDigits()) {
            addAttribute("w:original", RtfFormatUtil.formatNumberSpec(symbol));
        }
        writeEndElement(elementName);
    }

    @Override
    final void writeTextRun(TypedComplexAttr textProps, int num) {
        // Type 2 writes nothing. Type 0 gives w:moveFrom and any other type gives w:moveTo,
        // written as an empty marker that is opened and closed at once.
        if (textProps.getType() == 2) {
            return;
        }
        String elementName = (textProps.getType() == 0) ? "w:moveFrom" : "w:moveTo";
        writeRevisionMarkStart(elementName, textProps, num);
    }

    @Override
    final void writeDeleteRevision(TypedComplexAttr2 attr, int num) {
        // Type 0 writes a self-closed w:ins marker and any other type writes w:del.
        String elementName = (attr.getType() == 0) ? "w:ins" : "w:del";
        writeRevisionMarkStart(elementName, attr, num);
    }

    @Override
    final void writeRevisionStart(TypedComplexAttr2 attr, int num) {
        String elementName = (attr.getType() == 0) ? "w:cellIns" : "w:cellDel";
        writeRevisionMarkStart(elementName, attr, num);
    }

    @Override
    final void writeRevisionEnd(TypedComplexAttr2 attr, int num) {
        // Writes the range-start marker for a custom XML insertion when the type is 0, and for a
        // deletion otherwise.
        String elementName = (attr.getType() == 0) ? "w:customXmlInsRangeStart" : "w:customXmlDelRangeStart";
        writeRevisionMarkStart(elementName, attr, num);
    }

    @Override
    final void writeTextStart(TypedComplexAttr textProps, int num) {
        // Type 2 is skipped in both the move range start writer and the end writer, so starts and
        // ends stay paired.
        if (textProps.getType() == 2) {
            return;
        }
        String elementName = (textProps.getType() == 0) ? "w:customXmlMoveFromRangeStart" : "w:customXmlMoveToRangeStart";
        writeRevisionMarkStart(elementName, textProps, num);
    }

    @Override
    final void writeCustomXmlInsEnd(TypedComplexAttr2 attr, int num) {
        String elementName = (attr.getType() == 0) ? "w:customXmlInsRangeEnd" : "w:customXmlDelRangeEnd";
        // Range ends carry only the id: the author is passed as an empty string and the date as
        // RevisionDate.EMPTY, so no w:date attribute is written.
        writeRevisionAttributes(elementName, num, "", RevisionDate.EMPTY);
        writeEndElement(elementName);
    }

    @Override
    final void writeTextEnd(TypedComplexAttr textProps, int num) {
        if (textProps.getType() == 2) {
            return;
        }
        String elementName = (textProps.getType() == 0) ? "w:customXmlMoveFromRangeEnd" : "w:customXmlMoveToRangeEnd";
        writeRevisionAttributes(elementName, num, "", RevisionDate.EMPTY);
        writeEndElement(elementName);
    }

    final void writePoint(ValuePair3 point) {
        writeAttributeElement("a:pt",
                "x", point.getFirst().getString(),
                "y", point.getSecond().getString());
    }

    final void writeBoxSpacing(CropInfo boxSpacing, String prefix, String name, boolean forceWrite) {
        // An empty spacing writes nothing unless forceWrite is set, in which case an element with
        // no attributes is written.
        if (boxSpacing.isEmpty() && !forceWrite) {
            return;
        }
        String elementName = StringUtil.format("{0}:{1}", prefix, name);
        writeStartElement(elementName);
        if (!boxSpacing.isEmpty()) {
            writeDoubleAttribute(prefix, "l", boxSpacing.getLeft());
            writeDoubleAttribute(prefix, "t", boxSpacing.getTop());
            writeDoubleAttribute(prefix, "r", boxSpacing.getRight());
            writeDoubleAttribute(prefix, "b", boxSpacing.getBottom());
        }
        writeEndElement(elementName);
    }

    private void writeDoubleAttribute(String prefix, String name, double value) {
        // Each side is written only if its value, after conversion to hundred-thousandths and then
        // to an int, is non-zero, so a zero side is left out. The number format depends on whether
        // format is 2.
        if (MathUtils.toInt(NumericConverter.toHundredThousandths(value)) != 0) {
            writeAttribute(DrawingMlNamespaces.qualify(prefix, name),
                    NumericConverter.formatValue(value, format == 2));
        }
    }

    final void warn(int code, String message) {
        // Warnings are dropped when no callback was supplied.
        if (this.warningCallback != null) {
            this.warningCallback.warning(new WarningInfo(code, 9, message));
        }
    }

    private void writeRevisionMarkStart(String elementName, AuthorInfo props, int id) {
        this.writeRevisionAttributes(elementName, id, props.getAuthor(), props.getProtectionType());
        this.writeEndElement(elementName);
    }

    /**
     * Opens the element and writes w:id and w:author but does not close it, so every caller either
     * closes it or leaves it open on purpose. The date is written only when it differs from
     * RevisionDate.EMPTY.
     */
    private void writeRevisionAttributes(String elementName, int id, String author, RevisionDate date) {
        this.writeStartElement(elementName);
        this.writeIntAttribute("w:id", id);
        this.writeAttribute("w:author", author);
        if (!RevisionDate.areEqual(date, RevisionDate.EMPTY)) {
            this.writeAttribute("w:date", NumberParser.formatDate(date));
        }
    }

    @Override
    final boolean isInline() {
        // True only when the part's content type exactly equals the styles part type; a null
        // content type gives false.
        return "application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml".equals(
                this.documentPart.getContentType());
    }

    /**
     * The r prefix used here is declared by writeRootElement, writeSettingsRoot and
     * writeCommonNamespaces.
     */
    final void writeRelationshipId(String name, String id) {
        this.writeStartElement(name);
        this.addAttribute("r:id", id);
        this.endElement();
    }

    static String buildDateString(Color2 dateTime) {
        // Joins the year, month and day, each passed through formatComponent, in that order with
        // no separator.
        return StringUtil.format("{0}{1}{2}",
                NumberParser.formatComponent(dateTime.getYear()),
                NumberParser.formatComponent(dateTime.getMonth()),
                NumberParser.formatComponent(dateTime.getDay()));
    }

    final ContentPart getDocumentPart() {
        return this.documentPart;
    }

    final ArrayList<String> getNamespaceList() {
        // Created on first request, so callers never get null.
        if (this.namespaceList == null) {
            this.namespaceList = new ArrayList<String>();
        }
        return this.namespaceList;
    }

    final String getElementName() {
        return this.elementName;
    }

    final void setElementName(String name) {
        this.elementName = name;
    }

    final int getFormat() {
        return this.format;
    }

    private boolean isTransitional() {
        // True for every format except 0, including format 2, so strict output also receives the
        // declarations gated by this check.
        return this.format != 0;
    }

    private boolean isStrict() {
        return this.format == 2;
    }
}
