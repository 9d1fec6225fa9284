/*
 * Builds an in-memory XPathDocument from a stream of nodes. Each writeNode call reads the reader's
 * current node info, makes the matching writer call, then advances the reader, so the caller
 * drives the loop one node at a time. A start element writes its namespace declarations and
 * attributes before startElementContent. A closing element arrives as its own node type unless the
 * element is empty. createNavigator reads the document being built, and close finishes the writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.xpath.XPathDocument;
import com.belvovio.signature.internal.c.a.s.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XPathDocumentWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNodeType;

public class NavigatorOutputWriter implements NodeWriter {

    private XPathDocument navigatorFactory = new XPathDocument();

    private int depth;

    private XPathDocumentWriter writer;

    public final XPathNavigator createNavigator() {
        return navigatorFactory.createNavigator();
    }

    public NavigatorOutputWriter(String baseUri) {

        // The writer feeds navigatorFactory, which is why createNavigator reads what was written.
        writer = navigatorFactory.createWriter(1, baseUri);
    }

    @Override
    public final int writeNode(NodeReader cursor) {

        XmlNodeInfo ni = cursor.getNodeInfo();
        depth++;
        switch (ni.getNodeType()) {
            case 1:
                writer.writeStartElement(ni.getPrefix(), ni.getLocalName(), ni.getNamespaceUri());

                for (int idx = 0; idx < cursor.getAttributeCount(); idx++) {
                    depth++;
                    XmlNodeInfo attr = (XmlNodeInfo) cursor.getAttributes().get_Item(idx);
                    // Attributes in the xmlns namespace become namespace declarations rather than
                    // ordinary attributes.
                    if ("http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceUri())) {
                        // An empty prefix means a default declaration, written with an empty
                        // prefix; otherwise the local name is the declared prefix, so xmlns:a="u"
                        // declares a as u.
                        if (attr.getPrefix().length() == 0) {
                            writer.writeNamespaceDeclaration(StringHelper.EMPTY, attr.getText());
                        } else {
                            writer.writeNamespaceDeclaration(attr.getLocalName(), attr.getText());
                        }
                    } else {
                        writer.writeAttribute(attr.getPrefix(), attr.getLocalName(), attr.getNamespaceUri(), attr.getText());
                    }
                }

                // Must come after all attributes and declarations of the element have been
                // written.
                writer.startElementContent();
                // An empty element is closed in the same call.
                if (ni.isEmpty()) {
                    writer.writeEndElement(ni.getPrefix(), ni.getLocalName(), ni.getNamespaceUri());
                }

                break;
            case 3:
                writer.writeString(ni.getText());
                break;
            case 7:
                writer.writeProcessingInstruction(ni.getLocalName(), ni.getText());
                break;
            case 8:
                writer.writeComment(ni.getText());
                break;
            // Node types 9 and 13 write nothing, but the reader still advances.
            case 9:
            case 13:
                break;
            // Type 14 is written as plain text, the same as type 3.
            case 14:
                writer.writeString(ni.getText());
                break;
            case 15:
                writer.writeEndElement(ni.getPrefix(), ni.getLocalName(), ni.getNamespaceUri());
                break;
            default:
                // An unknown node type is only reported through Debug.fail; the method still
                // advances and returns normally.
                Debug.fail(StringHelper.concat(new String[]{"Invalid NodeType on output: ", EnumFormatter.getName(XmlNodeType.class, ni.getNodeType())}));
                break;
        }

        // Advancing here means the next call sees the following node.
        cursor.moveNext();

        return 0;
    }

    @Override
    public final void close() {
        writer.close();
    }

}
