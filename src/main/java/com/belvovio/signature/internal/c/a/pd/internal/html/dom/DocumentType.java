/*
 * Holds a document type declaration's name, public id, system id and internal subset, all fixed at
 * construction, and renders them as a DOCTYPE string; the internal subset is kept but toString
 * does not write it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "DocumentType")
public class DocumentType extends Node {
    /**
     * All four fields are final and have no setters, so the node's values never change after
     * creation.
     */
    private final String name;
    private final String publicId;
    private final String systemId;
    private final String internalSubset;

    public DocumentType(String name, String publicId, String systemId, String internalSubset, Document document) {
        super(document);
        this.name = name;
        this.publicId = publicId;
        this.systemId = systemId;
        this.internalSubset = internalSubset;
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return name;
    }

    @DOMNameAttribute(name = "publicId")
    public String getPublicId() {
        return publicId;
    }

    @DOMNameAttribute(name = "systemId")
    public String getSystemId() {
        return systemId;
    }

    @DOMNameAttribute(name = "internalSubset")
    public String getInternalSubset() {
        return internalSubset;
    }

    @Override
    public String getNodeName() {
        // The node name is the declared name, such as html.
        return getName();
    }

    @Override
    public int getNodeType() {
        // document type node
        return 10;
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder builder = new TextBuilder();
        // The name is always written. The public and system ids are added only when non-empty,
        // each in double quotes with no escaping. For example, name html, publicId X and systemId
        // Y give <!DOCTYPE html PUBLIC "X" "Y">.
        builder.appendFormat("<!DOCTYPE {0}", new Object[]{name});

        if (!StringHelper.isNullOrEmpty(publicId)) {
            builder.appendFormat(" PUBLIC \"{0}\"", new Object[]{publicId});
        }

        if (!StringHelper.isNullOrEmpty(systemId)) {
            // With no public id, the system id needs the SYSTEM keyword, so name html with only
            // systemId Y gives <!DOCTYPE html SYSTEM "Y">.
            builder.appendFormat(StringHelper.isNullOrEmpty(publicId) ? " SYSTEM \"{0}\"" : " \"{0}\"", new Object[]{systemId});
        }

        // The closing bracket is written in every case, even when neither id is present.
        builder.append(">");
        return builder.toString();
    }
}
