/*
 * Compiles an attribute-set element and holds the attributes it gathers. matches handles one
 * attribute of the element at a time: it records the resolved name, or it merges in the attributes
 * of a referenced set. compile then requires a name and walks the children. Only xsl:attribute
 * elements are compiled and added as children, a few node types are passed over, and anything else
 * is an error. mergeAttributes copies another set's attributes in index order.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.exceptions.XsltException;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlQualifiedName;

public class AttributeSet2 extends ParticleBase {

    public XmlQualifiedName qname;

    public final XmlQualifiedName getQName() {
        return qname;
    }

    @Override
    public void compile(ParserContext scanner) {
        compileAttributes(scanner);
        // Runs after compileAttributes, so qname holds whatever name attribute matches resolved.
        checkAttribute(scanner, qname, "name");
        compileContent(scanner);
    }

    @Override
    public boolean matches(ParserContext scanner) {
        String localName = scanner.getCursor().getLocalName();
        String value = scanner.getCursor().getValue();

        // The name attribute's text is resolved by the scanner into a qualified name and kept in
        // qname.
        if (XmlNameHelper.areEqual(localName, scanner.getNames().name)) {
            qname = scanner.resolveName(value);
            return true;
        }

        // The referenced set's attributes are appended after any already added, so order follows
        // the attribute order on the element.
        if (XmlNameHelper.areEqual(localName, scanner.getNames().useAttributeSets)) {
            mergeAttributes(scanner.getAttributeSetContent());
            return true;
        }

        // Any other attribute is not handled here.
        return false;
    }

    private void compileContent(ParserContext scanner) {
        NodeCursor cursor = scanner.getCursor();

        if (scanner.hasChildren()) {
            do {
                String namespaceUri;
                String localName;
                switch (cursor.getNodeType()) {
                    // Node type 1 is the only kind whose namespace and local name are checked; it
                    // must be exactly xsl:attribute.
                    case 1:
                        scanner.skipWhitespace();
                        namespaceUri = cursor.getNamespaceUri();
                        localName = cursor.getLocalName();

                        // only xsl:attribute children are allowed
                        if (!XmlNameHelper.areEqual(namespaceUri, cursor.getNameTable().xslNamespace)
                                || !XmlNameHelper.areEqual(localName, cursor.getNameTable().attribute)) {
                            // Any child element other than xsl:attribute stops compilation with
                            // the scanner's exception.
                            throw scanner.createException();
                        }

                        addAttribute(scanner.compileAttribute());
                        scanner.moveNext();
                        break;
                    // Node types 5 to 8 are skipped without output or error.
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        break;
                    default:
                        // Every other node type, such as stray text, makes the whole content
                        // invalid.
                        throw XsltException.create("The contents of '{0}' are invalid.", "attribute-set");
                }
            } while (scanner.hasNext());
            // endChildren is reached only when hasChildren returned true, so the two stay paired.
            scanner.endChildren();
        }
    }

    public final void mergeAttributes(AttributeSet2 attset) {
        // The loop has no bound and stops at the first index whose attribute is null; an empty set
        // adds nothing.
        for (int index = 0; ; index++) {
            AttributeInstruction attr = attset.getAttribute(index);
            if (attr == null) {
                break;
            }

            addAttribute(attr);
        }
    }

}
