/*
 * Lays out an XFA imageEdit element that takes no size of its own and builds no canvas; render
 * instead draws the image held in the value node sitting beside this element under the same
 * parent. When that value has an image child, the image renders itself; otherwise a button field
 * carries the value's text as both its text and its "imagedata" attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.CornerKind;

class ImageEditStyle extends FormElement2 {
    public ImageEditStyle() {
        PropertyFactory.createObject(this, "data", TypeConverter.wrap(CornerKind.defaultValue));
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new ImageEditStyle();
    }

    static String tagName() {
        return "imageEdit";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren() {
        return new String[]{BorderElement.tagName(), ExtrasStyle.tagName(), MarginElement.tagName()};
    }

    @Override
    protected boolean allowsMultiple() {
        // Only one imageEdit is allowed per parent.
        return false;
    }

    @Override
    SizeF2 computeSize(XfaElement container, LayoutContext context) {
        // Contributes no size of its own, so the area comes from the surrounding container.
        return SizeF2.Empty;
    }

    @Override
    Canvas createCanvas(Rectangle2 rect, float fontSize) {
        return null;
    }

    @Override
    public void render(Canvas container, Canvas content, ApsPageCollection apsContainer, FloatPoint location, SizeF2 containerSize) {
        // The container canvas is added first, before any image or button, and is added even when
        // no value node is found.
        apsContainer.addElement(container);

        ValueNode valueNode = TypeConverter.tryCast(getSomNode().getParent().findChildByType(ValueNode.valueTag()), ValueNode.class);
        if (valueNode != null) {
            ImageElement imageElement = TypeConverter.tryCast(valueNode.findChild(ImageElement.tagName()), ImageElement.class);
            if (imageElement != null) {
                // Location and size are passed as copies because ImageElement.render may change
                // the size it is handed.
                imageElement.render(apsContainer, location.copy(), containerSize.duplicate());
            } else {
                ButtonField2 buttonField = new ButtonField2(location.copy(), getFontName(), containerSize.duplicate());
                buttonField.setText(valueNode.getText());
                buttonField.getAttributes().setAttribute("imagedata", valueNode.getText());
                apsContainer.addElement(buttonField);
            }
        }
    }
}
