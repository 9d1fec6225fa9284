/*
 * Wraps a single val attribute whose int code is parsed and formatted by OverlayConverter, with
 * getValue and setValue exposing the raw code. Unlike elements that skip default values,
 * writeElement always emits val. A freshly built instance therefore writes whatever text
 * OverlayConverter gives for 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Parent Label Layout
 */
public class ParentLabelLayout extends XmlElementBase
{
    // Attributes
    private int value;

    public ParentLabelLayout()
    {
        resetFields();
    }

    /**
     * Load ParentLabelLayout element
     */
    public ParentLabelLayout(XmlReader currentNode)
    {
        resetFields();
        readAttributes(currentNode, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                    {
                        // The handler parameter named value shadows the field, so the field has to
                        // be reached through ParentLabelLayout.this. A plain assignment would
                        // change only the parameter.
                        ParentLabelLayout.this.value = OverlayConverter.parse(value);
                        return true;
                    }
                }
                return false;
            }
        });
        readContent(currentNode);
    }

    private void resetFields()
    {
        value = 0;
    }

    /**
     * Write ParentLabelLayout element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        xmlWriter.writeStartElement(namespace, localName, null);
        // val has no default check and is written even while the field still holds its reset value
        // 0.
        xmlWriter.writeAttribute("val", OverlayConverter.format(value));
        xmlWriter.writeEndElement();
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(int value)
    {
        this.value = value;
    }

    // Attribute names.
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "val");
}
