/*
 * Serializes a document's logical structure tree as indented XML under a StructTreeRoot element.
 * Each structure element becomes an XML element named by its type, carrying its role-mapped
 * standard type and its own attributes. Leaves carry text, while inner elements hold their
 * children recursively. write stores the root in a static field that writeElement reads for the
 * role map, so writeElement relies on write having set it first, and that field is shared by every
 * call.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class StructTreeWriter {
    private static RootElement structTreeRoot;

    static void write(IDocument document, Stream stream, XmlSaveOptions options) {
        document.processParagraphs();
        structTreeRoot = document.getLogicalStructure();
        // Documents without a logical structure root are rejected before any output is written to
        // the stream.
        if (structTreeRoot == null)
            throw new PdfException("Tagged pdf expected. Please use tagged pdf file for converting to xml format or use MobiXml for untagged pdf.");

        XmlWriter writer = new XmlWriter(stream, EncodingHelper.getDefaultEncoding());
        writer.setIndentLevel(1);
        // The finally block closes the writer even when writing an element throws partway through.
        try {
            writer.writeStartDocument();
            writer.writeStartElement("StructTreeRoot");
            for (Element child : structTreeRoot.getChildren()) {
                writeElement(child, writer);
            }

            writer.writeEndElement();
            writer.writeEndDocument();
        } finally {
            writer.close();
        }
    }

    private static void writeElement(Element element, DictWriter writer) {
        writer.writeStartElement(element.getType());
        // When the role map maps this element's type to another name, that name is written as the
        // StandartStructType attribute, spelled exactly as in the code.
        if (structTreeRoot.getRoleMap() != null) {
            String roleType = structTreeRoot.getRoleMap().get(element.getType());
            if (roleType != null)
                writer.writeAttribute("StandartStructType", roleType);
        }

        if (element.getAttributes() != null) {
            for (KeyValuePair2<String, String> kvp : element.getAttributes()) {
                writer.writeAttribute(kvp.getKey(), kvp.getValue());
            }
        }

        // Only leaves get text content: a TextElement writes its text, any other leaf writes the
        // placeholder "Unknown content". Elements with children get no text of their own.
        if (element.getChildren() == null || element.getChildren().getCount() == 0) {
            if (element instanceof TextElement) {
                TextElement textElement = TypeConverter.cast(element, TextElement.class);
                writer.writeString(textElement.getText());
            } else {
                writer.writeString("Unknown content");
            }
        } else {
            // Recursion depth equals the depth of the structure tree below this element.
            for (Element childElement : element.getChildren()) {
                writeElement(childElement, writer);
            }
        }

        writer.writeEndElement();
    }
}
