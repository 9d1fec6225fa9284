/*
 * Character-data node that reports the fixed name "#cdata-section" and type code 4. It writes its
 * text through the writer's CDATA call and has no children to write.
 */
package com.belvovio.signature.internal.xml.dom;

public class XmlCData extends XmlCharacterData {
    protected XmlCData(String value, XmlContext context) {
        super(value, context);
    }

    @Override
    public String getLocalName() {
        return "#cdata-section";
    }

    @Override
    public String getName() {
        return "#cdata-section";
    }

    @Override
    public int getNodeType() {
        return 4;
    }

    @Override
    public XmlNode getParentNode() {
        return super.getParentNode();
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // The deep flag is ignored, because the clone copies only the text and the context.
        return new XmlCData(getText(), getContext());
    }

    @Override
    public void writeChildrenTo(XmlWriter writer) {
    }

    @Override
    public void writeTo(XmlWriter writer) {
        writer.writeCData(getText());
    }
}
