/*
 * Represents a DOM entity node, node type 6, whose name, public and system ids, notation name,
 * input and XML encodings and XML version are all supplied through the constructor. The setters
 * are private, so these values cannot be changed from outside the class once it is built. The name
 * is added to the document's name table and returned as the node name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMNameAttribute(name = "Entity")
@DOMObjectAttribute
public class Entity extends Node {

    // Fields
    private String name;
    private String publicId;
    private String systemId;
    private String notationName;
    private String inputEncoding;
    private String xmlEncoding;
    private String xmlVersion;

    // Constructors
    public Entity(String name, String publicId, String systemId, String notationName, String inputEncoding, String xmlEncoding, String xmlVersion, Document2 doc) {
        super(doc);
        // The document must be non-null because its name table is used here, and the string the
        // table returns is the one stored and later reported by getNodeName.
        this.name = doc.getNameTable().add(name);
        // The values go through the private setters, so the constructor is the only way for code
        // outside the class to set them.
        this.setPublicId(publicId);
        this.setSystemId(systemId);
        this.setNotationName(notationName);
        this.setInputEncoding(inputEncoding);
        this.setXmlEncoding(xmlEncoding);
        this.setXmlVersion(xmlVersion);
    }

    // Properties
    @DOMNameAttribute(name = "publicId")
    public String getPublicId() {
        return publicId;
    }

    @DOMNameAttribute(name = "publicId")
    private void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    @DOMNameAttribute(name = "systemId")
    public String getSystemId() {
        return systemId;
    }

    @DOMNameAttribute(name = "systemId")
    private void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    @DOMNameAttribute(name = "notationName")
    public String getNotationName() {
        return notationName;
    }

    @DOMNameAttribute(name = "notationName")
    private void setNotationName(String notationName) {
        this.notationName = notationName;
    }

    @DOMNameAttribute(name = "inputEncoding")
    public String getInputEncoding() {
        return inputEncoding;
    }

    @DOMNameAttribute(name = "inputEncoding")
    private void setInputEncoding(String inputEncoding) {
        this.inputEncoding = inputEncoding;
    }

    @DOMNameAttribute(name = "xmlEncoding")
    public String getXmlEncoding() {
        return xmlEncoding;
    }

    @DOMNameAttribute(name = "xmlEncoding")
    private void setXmlEncoding(String xmlEncoding) {
        this.xmlEncoding = xmlEncoding;
    }

    @DOMNameAttribute(name = "xmlVersion")
    public String getXmlVersion() {
        return xmlVersion;
    }

    @DOMNameAttribute(name = "xmlVersion")
    private void setXmlVersion(String xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    @Override
    @DOMNameAttribute(name = "NodeName")
    public String getNodeName() {
        return this.name;
    }

    @Override
    public int getNodeType() {
        // 6: entity node
        return 6;
    }
}
