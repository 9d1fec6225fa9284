/*
 * Writer for spreadsheet markup parts, built on WmlWriter over a ContentPart's output. It opens
 * root elements such as styleSheet and Properties along with their namespace declarations and
 * leaves the matching end tags to callers. Its boolean helpers are overridden so that flags come
 * out as "1" and "0".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

final class OpenXmlWriter extends WmlWriter {
    private ContentPart source;

    OpenXmlWriter(ContentPart part, boolean indent, IWarningCallback warningCallback)
            throws Exception {
        super(part.getOutput(), new WriterOptions(false), indent, false);
        source = part;
    }

    final void startRootElement(String name) {
        writeStartElement(name);
        // Attributes must come straight after writeStartElement because they attach to the
        // still-open start tag. The mc prefix is declared before mc:Ignorable, and each prefix
        // that list names is declared on this same element.
        writeAttribute("xmlns", Namespaces.getSpreadsheetNamespace());
        writeAttribute("xmlns:r", Namespaces.getDefaultNamespace());
        writeMcNamespace();
        writeIgnorableNamespaces();
        writeAttribute("xmlns:x15", Namespaces.getSpreadsheet2010Namespace());
        writeAttribute("xmlns:xr", Namespaces.getRevisionNamespace());
        writeAttribute("xmlns:xr6", Namespaces.getRevision6Namespace());
        writeAttribute("xmlns:xr10", Namespaces.getRevision10Namespace());
        writeAttribute("xmlns:xr2", Namespaces.getRevision2Namespace());
    }

    /**
     * Opens Properties but does not close it; the caller writes its children and end tag.
     */
    final void writeExtendedProperties() {
        writeStartElement("Properties");
        writeAttribute("xmlns", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        writeAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
    }

    final void writeStyleSheet() {
        writeStartElement("styleSheet");
        writeStyleSheetNamespaces();
    }

    private void writeStyleSheetNamespaces() {
        writeAttribute("xmlns", Namespaces.getSpreadsheetNamespace());
        writeAttribute("xmlns:r", Namespaces.getDefaultNamespace());
        writeMcNamespace();
        // Each prefix in this ignorable list (x14ac, x16r2, xr) is declared on this element.
        writeAttribute("mc:Ignorable", "x14ac x16r2 xr");
        writeAttribute("xmlns:x14ac", Namespaces.getAcNamespace());
        writeAttribute("xmlns:x16r2", Namespaces.getSpreadsheet2015Namespace());
        writeAttribute("xmlns:xr", Namespaces.getRevisionNamespace());
    }

    private void writeMcNamespace() {
        writeAttribute("xmlns:mc", Namespaces.getSecondaryNamespace());
    }

    private void writeIgnorableNamespaces() {
        writeAttribute("mc:Ignorable", "x15 xr xr6 xr10 xr2");
    }

    final void writeDoubleAttribute2(String name, double value) {
        // Written through writeStringValue, not writeAttribute, with the number formatted by
        // NumberParser.toPlainString.
        writeStringValue(name, NumberParser.toPlainString(value));
    }

    @Override
    final void writeOnOffValue(String elementName, boolean value) {
        writeStringValue(elementName, value ? "1" : "0");
    }

    @Override
    final void writeBooleanElement(String elementName, boolean value) {
        // True becomes a bare empty element; false is written explicitly with the value "0" rather
        // than left out.
        if (value) {
            writeEmptyElement(elementName);
        } else {
            writeStringValue(elementName, "0");
        }
    }

    @Override
    final void writeBooleanAttribute(String localName, boolean value) {
        writeAttribute(localName, value ? "1" : "0");
    }

    @Override
    final void writeBooleanAttributeIfTrue(String localName, boolean value) {
        // When false, the attribute is left out entirely.
        if (value) {
            writeAttribute(localName, "1");
        }
    }

    static String formatRgb(Color2 c) {
        // Only the red, green and blue components are used, joined with no separator.
        return StringUtil.format("{0}{1}{2}", NumberParser.formatComponent(c.getRed()),
                NumberParser.formatComponent(c.getGreen()),
                NumberParser.formatComponent(c.getBlue()));
    }

    final ContentPart getSource() {
        return source;
    }
}
