/*
 * Captures the namespace declaration text of an input element and writes it back. For each of four
 * fixed namespace URIs that the writer already maps to a prefix, it appends an xmlns declaration,
 * and it hands the combined text to writer.writeNamespaces.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NamespaceDeclarations extends ElementBase {
    private String[] namespaceUris = new String[] {"http://schemas.openxmlformats.org/presentationml/2006/main", "http://schemas.openxmlformats.org/drawingml/2006/main", "http://schemas.openxmlformats.org/drawingml/2006/chart", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"};
    private String documentNamespaces;

    private void readNamespaces (XmlReader reader) {
        // The reader's namespace text is stored unchanged.
        documentNamespaces = reader.getNamespaces();
    }

    NamespaceDeclarations(XmlReader reader) {
        readNamespaces(reader);
    }

    NamespaceDeclarations() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        String namespaces = getDocumentNamespaces();
        // Adds a declaration for each known namespace the writer has a prefix for.
        for (String namespaceUri : namespaceUris) {
            // A URI with no prefix in the writer is skipped and adds no declaration.
            String namespacePrefix = writer.getPrefix(namespaceUri);
            if (namespacePrefix != null) {
                // For example, a writer mapping the chart URI to "c" appends a leading space
                // followed by xmlns:c="<that URI>".
                namespaces = StringHelper.concat(namespaces, StringHelper.concat(new String[]{" xmlns:", namespacePrefix, "=\"", namespaceUri, "\""}), StringHelper.EMPTY);
            }
        }
        // The prefix and localName arguments are unused, and no start tag is written; only the
        // namespace text is emitted.
        writer.writeNamespaces(namespaces);
    }

    public String getDocumentNamespaces() {
        return documentNamespaces;
    }

    public void setDocumentNamespaces(String documentNamespaces) {
        this.documentNamespaces = documentNamespaces;
    }
}
