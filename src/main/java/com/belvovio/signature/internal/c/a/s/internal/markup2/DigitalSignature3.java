/*
 * Models a signature element with Id and Target attributes and at most one SignatureTime child and
 * one SignatureInfoV1 child. The reading constructor routes both attribute names and child element
 * names through one shared KeywordTable, and builds a DigitalSignatureInfo or a SignatureInfo for
 * a matching child. When the element is built in code, addSignatureTime and addSignatureInfo each
 * create their child once and throw on a second call. writeElements writes Id only when it is set
 * and always writes Target, then writes whichever children exist, with the time before the info.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DigitalSignature3 extends ElementBase {
    private String id;
    private String target;
    private DigitalSignatureInfo signatureTime;
    private SignatureInfo signatureInfo;
    /**
     * Filled in the static block: indexes 0 and 1 are attribute names, and 2 and 3 are child
     * element names, matching the case numbers below.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;

    public DigitalSignature3(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (DigitalSignature3.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        DigitalSignature3.this.id = val;
                        return true;
                    }
                    case 1: {
                        DigitalSignature3.this.target = val;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader child_reader) {
                switch (DigitalSignature3.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 2: {
                        // A repeated SignatureTime child replaces the one read before, because the
                        // field is reassigned without the check that addSignatureTime makes.
                        DigitalSignature3.this.signatureTime = new DigitalSignatureInfo(reader);
                        break;
                    }
                    case 3: {
                        DigitalSignature3.this.signatureInfo = new SignatureInfo(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                // Reached only from the two matched cases, which break instead of returning.
                return true;
            }
        });
    }

    public DigitalSignature3() {
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        if (this.id != null) {
            writer.writeAttributeString("Id", this.id);
        }
        // Target is written without a null check, unlike Id.
        writer.writeAttributeString("Target", this.target);
        if (this.signatureTime != null) {
            // Children are written with an empty namespace and the same element names that the
            // reader matches.
            this.signatureTime.writeElements("", writer, "SignatureTime");
        }
        if (this.signatureInfo != null) {
            this.signatureInfo.writeElements("", writer, "SignatureInfoV1");
        }
        writer.writeEndElement();
    }

    public final DigitalSignatureInfo addSignatureTime() {
        if (this.signatureTime != null) {
            // Rejects a second child, so a caller cannot replace a SignatureTime that is already
            // present through this method.
            throw new Exception("Only one <signatureTime> element can be added.");
        }
        return this.signatureTime = new DigitalSignatureInfo();
    }

    public final SignatureInfo addSignatureInfo() {
        if (this.signatureInfo != null) {
            throw new Exception("Only one <signatureInfoV1> element can be added.");
        }
        // Stores the new child and returns it, so the caller can fill it in place.
        return this.signatureInfo = new SignatureInfo();
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(final String id) {
        this.id = id;
    }

    public final void setTarget(final String target) {
        this.target = target;
    }

    public final DigitalSignatureInfo getSignatureTime() {
        return this.signatureTime;
    }

    public final SignatureInfo getSignatureInfo() {
        return this.signatureInfo;
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("Id", "Target", "SignatureTime", "SignatureInfoV1");
    }
}
