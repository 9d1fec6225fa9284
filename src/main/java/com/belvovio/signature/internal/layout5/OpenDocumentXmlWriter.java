/*
 * Writes OpenDocument XML parts to a package part's stream. Each root method writes a part's root
 * element and then its namespace declarations, and small helpers write raw tags and attributes.
 * The namespace sets nest: the content and styles roots pull in the meta set, which pulls in the
 * office set carrying the version attribute. The tag helpers write raw text, so callers must pair
 * the start, attribute and closing calls themselves.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

final class OpenDocumentXmlWriter extends WmlWriter {
    OpenDocumentXmlWriter(PackagePart part, boolean append) throws Exception {
        super(part.getStream(), new WriterOptions(false), append, false);
    }

    /**
     * The content and styles roots share the same full namespace set; only the root element name
     * differs.
     */
    final void writeContentRoot(WriterContext context) {
        writeRootElement("office:document-content");
        writeCommonNamespaces(context);
    }

    final void writeStylesRoot(WriterContext context) {
        writeRootElement("office:document-styles");
        writeCommonNamespaces(context);
    }

    /**
     * The meta root declares only the office, Dublin Core and meta namespaces, none of the content
     * ones such as text, table or drawing.
     */
    final void writeMetaRoot(WriterContext context) {
        writeRootElement("office:document-meta");
        writeMetaNamespaces(context);
    }

    /**
     * The settings root skips the meta namespaces and adds only config on top of the office set.
     */
    final void writeSettingsRoot(WriterContext context) {
        writeRootElement("office:document-settings");
        writeOfficeNamespaces(context);
        writeRootAttribute("xmlns:config", "urn:oasis:names:tc:opendocument:xmlns:config:1.0");
    }

    /**
     * Takes no context, so the manifest root carries no office:version attribute and declares only
     * the manifest namespace.
     */
    final void writeManifestRoot() {
        writeRootElement("manifest:manifest");
        writeRootAttribute("xmlns:manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");
    }

    /**
     * Declares the meta set first, which itself starts with the office set and version, then the
     * style, text, table, drawing and other content namespaces.
     */
    private void writeCommonNamespaces(WriterContext context) {
        writeMetaNamespaces(context);
        writeRootAttribute("xmlns:style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
        writeRootAttribute("xmlns:text", "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
        writeRootAttribute("xmlns:table", "urn:oasis:names:tc:opendocument:xmlns:table:1.0");
        writeRootAttribute("xmlns:draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0");
        writeRootAttribute("xmlns:fo", "urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");
        writeRootAttribute("xmlns:number", "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
        writeRootAttribute("xmlns:svg", "urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0");
        writeRootAttribute("xmlns:chart", "urn:oasis:names:tc:opendocument:xmlns:chart:1.0");
        writeRootAttribute("xmlns:dr3d", "urn:oasis:names:tc:opendocument:xmlns:dr3d:1.0");
        writeRootAttribute("xmlns:math", "http://www.w3.org/1998/Math/MathML");
        writeRootAttribute("xmlns:form", "urn:oasis:names:tc:opendocument:xmlns:form:1.0");
        writeRootAttribute("xmlns:script", "urn:oasis:names:tc:opendocument:xmlns:script:1.0");
        writeRootAttribute("xmlns:ooow", "http://openoffice.org/2004/writer");
        writeRootAttribute("xmlns:oooc", "http://openoffice.org/2004/calc");
        writeRootAttribute("xmlns:dom", "http://www.w3.org/2001/xml-events");
        // The loext namespace is added only when the context supports it; every other namespace
        // here is written unconditionally.
        if (context.supportsLoExt())
            writeRootAttribute("xmlns:loext", "urn:org:documentfoundation:names:experimental:office:xmlns:loext:1.0");
    }

    private void writeMetaNamespaces(WriterContext context) {
        writeOfficeNamespaces(context);
        writeRootAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        writeRootAttribute("xmlns:meta", "urn:oasis:names:tc:opendocument:xmlns:meta:1.0");
    }

    private void writeOfficeNamespaces(WriterContext context) {
        // office:version comes first, as 1.1 when the options ask for the strict 1.1 schema and
        // otherwise as 1.2.
        writeRootAttribute("office:version", context.getOptions().isStrictSchema11() ? "1.1" : "1.2");
        writeRootAttribute("xmlns:office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0");
        writeRootAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        writeRootAttribute("xmlns:ooo", "http://openoffice.org/2004/office");
    }

    /**
     * Leaves the start tag open with a trailing space so attributes can follow; writeOpenTag or
     * writeEmptyTag then closes it.
     */
    final void writeStartTag(String tagName) {
        writeRaw(StringUtil.format("<{0} ", tagName));
    }

    final void writeEndTag(String tagName) {
        writeRaw(StringUtil.format("</{0}>", tagName));
    }

    /**
     * A null value writes nothing. Otherwise double quotes are stripped rather than escaped, so a
     * value of say "x" is written as x, and a trailing space separates it from the next attribute.
     */
    final void writeOptionalAttribute(String name, String value) {
        if (value != null)
            writeRawText(StringUtil.format("{0}=\"{1}\" ", name, value.replace("\"", "")));
    }

    /**
     * Writes content as an attribute named by tagName, skipped when content is null, then closes
     * the start tag with > so child content can follow.
     */
    final void writeOpenTag(String tagName, String content) {
        writeOptionalAttribute(tagName, content);
        writeRaw(">");
    }

    /**
     * Same as writeOpenTag but closes with />, so the element gets no children or end tag.
     */
    final void writeEmptyTag(String tagName, String content) {
        writeOptionalAttribute(tagName, content);
        writeRaw("/>");
    }

    /**
     * style:name gets the encoded identifier. style:display-name is added only when decoding the
     * raw name's underscore escapes gives something other than that identifier, so a plain name
     * gets just one attribute.
     */
    final void writeStyleName(String name) {
        String styleName = TextEscaper.encodeIdentifier(name);
        String decodedStyleName = TextEscaper.decodeUnderscoreEscapes(name);
        writeAttribute("style:name", styleName);
        if (!StringUtil.isEqual(decodedStyleName, styleName))
            writeAttribute("style:display-name", decodedStyleName);
    }
}
