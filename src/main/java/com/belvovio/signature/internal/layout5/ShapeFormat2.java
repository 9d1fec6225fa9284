/*
 * Declares get/set pairs for a shape's stroke and stroke width, fill paint, shadow, effect,
 * geometry and child XML nodes, so formatting code can read and replace each part through one
 * interface; setFill and getFillDetails have no matching counterpart.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

interface ShapeFormat2
{
    GraphicsState getStroke();
    void setStroke(GraphicsState value);
    int getStrokeWidth();
    void setStrokeWidth(int value);
    ElementContainer2 getFillPaint();
    void setFillPaint(ElementContainer2 value);
    void setFill(FillFormat2 fill);
    TextFormatSet getFillDetails();

    NodeCollection3 getShadow();
    void setShadow(NodeCollection3 value);
    BorderSet5 getEffect();
    void setEffect(BorderSet5 value);
    GeometryParams getGeometry();
    void setGeometry(GeometryParams value);
    ExtensionList<XmlNodeInfo> getChildren();
    void setChildren(ExtensionList<XmlNodeInfo> value);
}
