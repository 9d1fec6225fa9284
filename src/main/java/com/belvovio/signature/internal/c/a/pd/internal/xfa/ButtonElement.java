/*
 * Renders a button into the page's field collection and supplies its layout boxes. The first
 * render builds and caches a ButtonField2 whose text comes from nodes near the grandparent. Every
 * render then sets a fresh canvas and visibility. When a binding node is present, it also copies
 * the binding's border colors, rotation and validation before adding the field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.databinding.BindingNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

class ButtonElement extends FormElement2
{
    @Override
    public Object duplicate()
    {
        return super.duplicate();
    }

    /**
     * Created lazily by the first render and kept for later ones, so the text chosen then is not
     * recomputed.
     */
    private ButtonField2 appearance;

    public ButtonElement()
    {
        PropertyFactory.createObject(this, "highlight", TypeConverter.wrapValue(FormValueMapper.NumberingKind.DEFAULT));
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_TYPE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_TYPE);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new ButtonElement();
    }

    @Override
    protected boolean isEditable()
    {
        return false;
    }

    static String getTagName4()
    {
        return "button";
    }

    @Override
    public String getTagName()
    {
        return ButtonElement.getTagName4();
    }

    @Override
    public String[] getAllowedParents()
    {
        return new String[]{ExtrasStyle.tagName()};
    }

    @Override
    public void render(Canvas stream, Canvas resources, ApsPageCollection fields, FloatPoint absLocation, SizeF2 absSize)
    {
        BindingNode binding = TypeConverter.castTo(getBinding(), BindingNode.class);
        // Text precedence on creation: a value node under the grandparent wins, then the value
        // inside the grandparent's caption, then the binding's text; with none of these, the text
        // is the empty string.
        if (appearance == null)
        {
            String caption = "";
            if (binding != null)
                caption = binding.getText();
            appearance = new ButtonField2(absLocation.copy(), caption, absSize.duplicate());
            ValueNode value = TypeConverter.castTo(getParent().getParent().getChildren().findByType(ValueNode.valueTag()), ValueNode.class);
            if (value != null)
                appearance.setText(value.getText());
            else
            {
                CaptionElement2 caption2 = TypeConverter.castTo(getParent().getParent().getChildren().findByType(CaptionElement2.getElementName9()), CaptionElement2.class);
                if (caption2 != null)
                {
                    ValueNode value2 = TypeConverter.castTo(caption2.getChildren().findByType(ValueNode.valueTag()), ValueNode.class);
                    if (value2 != null)
                        appearance.setText(value2.getText());
                }

            }
        }
        // These steps run on every render, so visibility and the binding's colors, rotation and
        // validation reflect current state even when the field was cached.
        appearance.setCanvas(new Canvas());
        appearance.setVisible(!isHidden());
        if (binding != null)
        {
            BorderElement border = TypeConverter.castTo(binding.getChild(BorderElement.getTagName5()), BorderElement.class);
            if (border != null)
            {
                EdgeElement edge = TypeConverter.castTo(border.getChild(EdgeElement.defaultTagName()), EdgeElement.class);
                if (edge != null)
                {
                    ColorValue color = TypeConverter.castTo(edge.getChild(ColorValue.getTagName6()), ColorValue.class);
                    if (color != null)
                        appearance.getAttributes().put("xfa_edge_color", color.getValue());
                }
                FillElement fill = TypeConverter.castTo(border.getChild(FillElement.elementName()), FillElement.class);
                if (fill != null)
                {
                    ColorValue color = TypeConverter.castTo(fill.getChild(ColorValue.getTagName6()), ColorValue.class);
                    if (color != null)
                        appearance.getAttributes().put("xfa_fill_color", color.getValue());
                }
            }
            appearance.setRotation(TypeConverter.coerce(binding.getAttribute("rotate").getValue(), float.class).floatValue());
            // The child is cast directly to ValidationRules, so a different node type under that
            // key throws ClassCastException.
            applyValidation((ValidationRules) binding.getChild(ValidationRules.getTypeKey()), appearance);
        }
        fields.addElement(appearance);
    }

    @Override
    Rectangle2[] createLayoutBoxes(
        Rectangle2 baseBox, SizeF2 dimensions)
    {
        // Example: base box (10, 20, 100, 30) with dimensions 40x30 and a caption gives caption
        // box (10, 20, 40, 30) and field box (10, 20, 100, 30). Without a caption, the caption box
        // is empty and the field box equals the base box. The field box keeps the full base box in
        // both branches.
        CaptionElement2 caption = TypeConverter.castTo(getParent().getParent().findChildByType(CaptionElement2.getElementName9()), CaptionElement2.class);
        Rectangle2 fieldBox = baseBox.duplicate();
        Rectangle2 captionBox = Rectangle2.Empty.duplicate();
        if (caption != null)
            captionBox = new Rectangle2(baseBox.getX(),baseBox.getY(), dimensions.getWidth(), dimensions.getHeight());
        else
            baseBox.copyTo(fieldBox);
        // Index 0 holds the caption box and index 1 the field box.
        return new Rectangle2[]{captionBox, fieldBox};
    }

    @Override
    Canvas createBox(Rectangle2 location, float viewScale)
    {
        // Returns null, so callers must not dereference the result for buttons.
        return null;
    }

    @Override
    protected LayoutElement castElement(XfaElement element, CaptionElement2 caption)
    {
        // The caption argument is ignored; an element that is not a LayoutElement throws
        // ClassCastException.
        return (LayoutElement)element;
    }

    @Override
    SizeF2 getLayoutType(XfaElement element, LayoutElement type)
    {
        return SizeF2.Empty;
    }
}
