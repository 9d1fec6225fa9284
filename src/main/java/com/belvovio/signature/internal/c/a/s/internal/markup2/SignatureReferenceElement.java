/*
 * Models a signature reference element with Id, Type and URI attributes and Transforms,
 * DigestMethod and DigestValue children. The reading constructor fills these from the reader. The
 * no-argument constructor starts with an empty digest method for building in code, where
 * createTransforms adds at most one transform list. write emits the optional attributes and the
 * transforms, and always writes the digest method and digest value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.office.engine.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SignatureReferenceElement extends ElementBase {
    private String id;
    private String type;
    private String uri;
    private TransformList transforms;
    private CryptoAlgorithm2 digestMethod;
    private String digestValue;
    /**
     * Indexes 0 to 2 are attribute names and indexes 3 to 5 are child local names, so each handler
     * acts only on its own range.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] { "Id", "Type", "URI", "Transforms", "DigestMethod", "DigestValue" });

    public SignatureReferenceElement(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (SignatureReferenceElement.attributeNames.indexOf(name)) {
                    case 0:
                        SignatureReferenceElement.this.id = value;
                        break;
                    case 1:
                        SignatureReferenceElement.this.type = value;
                        break;
                    case 2:
                        SignatureReferenceElement.this.uri = value;
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Matches on getLocalName, so a namespace prefix on the child does not stop it
                // from matching.
                switch (SignatureReferenceElement.attributeNames.indexOf(reader.getLocalName())) {
                    case 3:
                        SignatureReferenceElement.this.transforms = new TransformList(reader);
                        break;
                    case 4:
                        SignatureReferenceElement.this.digestMethod = new CryptoAlgorithm2(reader);
                        break;
                    case 5:
                        // Starts with the text at the current node. An empty element has no
                        // further nodes, so nothing more is collected.
                        SignatureReferenceElement.this.digestValue = reader.getText();
                        if (reader.isEmptyElement()) {
                            break;
                        }
                        // collect the text up to the closing tag
                        while (reader.getNodeType() != 15) {
                            // The loop advances before reading, so it stops once the node just
                            // read is the end element (type 15). Text parts "ab" and "cd" join
                            // into "abcd".
                            reader.advance();
                            SignatureReferenceElement.this.digestValue = StringHelper.concat(SignatureReferenceElement.this.digestValue, reader.getText());
                        }
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public SignatureReferenceElement() {
        // digestMethod is created here because write calls it without a null check. In a read
        // element it is set only when a DigestMethod child was present.
        this.digestMethod = new CryptoAlgorithm2();
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        if (this.id != null) {
            writer.writeAttribute("Id", this.id);
        }

        if (this.type != null) {
            writer.writeAttribute("Type", this.type);
        }

        if (this.uri != null) {
            writer.writeAttribute("URI", this.uri);
        }

        if (this.transforms != null) {
            // Children are written with an empty prefix, in the order Transforms, DigestMethod,
            // DigestValue.
            this.transforms.write("", writer, "Transforms");
        }

        this.digestMethod.write("", writer, "DigestMethod");
        // DigestValue is always written, even while digestValue is still null.
        writeTextElement("", writer, "DigestValue", this.digestValue, false);
        writer.writeEndElement();
    }

    /**
     * Creates and returns the single transform list. A list already read from XML counts as the
     * one list, so this call then throws as well.
     */
    public final TransformList createTransforms() {
        if (this.transforms != null) {
            // A second call throws instead of replacing the list, so the list already handed out
            // stays the one that is written.
            throw new Exception("Only one <transforms> element can be added.");
        } else {
            this.transforms = new TransformList();
            return this.transforms;
        }
    }

    public final void setType(String value) {
        this.type = value;
    }

    public final String getUri() {
        return this.uri;
    }

    public final void setUri(String value) {
        this.uri = value;
    }

    public final TransformList getTransforms() {
        return this.transforms;
    }

    public final CryptoAlgorithm2 getDigestMethod() {
        return this.digestMethod;
    }

    public final String getDigestValue() {
        return this.digestValue;
    }

    public final void setDigestValue(String value) {
        this.digestValue = value;
    }
}
