/*
 * Template element for timeStamp, with "server" and "type" attributes and no allowed children.
 * When attributes are applied under a ContentHolder owner, it builds a text form field whose
 * required flag follows the holder's type. At render time that field is sized to the parent and
 * placed at the origin on the canvas, validated against the holder's validation rules, and added
 * to the pages before the canvas itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fields.ContentHolder;
import com.belvovio.signature.internal.foundation.rendering.Canvas2;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class TimeStampNode extends FormElement2
{
    /**
     * Stays null until applyAttributes finds a ContentHolder owner, and renderTo emits a field
     * only when it is set.
     */
    private FormTextField formField;

    public TimeStampNode()
    {
        PropertyFactory.createString(this, "server", StringHelper.DEFAULT_VALUE);
        PropertyFactory.createObject(this, "type", TypeConverter.toText(ScopeKind.TimeStampType.DEFAULT));
    }

    @Override
    public String[] getAllowedChildren()
    {
        return new String[]
            {
            };
    }

    @Override
    protected void applyAttributes(RenderContext2 context, XmlNode styleNode)
    {
        // The cast gives null when the owner is not a ContentHolder, and in that case no field is
        // created.
        ContentHolder holder = TypeConverter.cast(getOwner(), ContentHolder.class);

        if (holder != null)
        {
            // The field starts at a default point with an empty size, and renderTo supplies the
            // real size and origin.
            this.formField = new FormTextField(FloatPoint.DefaultDuration.copy(),
                                               StringHelper.DEFAULT_VALUE,
                                               Size2.toSizeF(Size2.Empty).duplicate(),
                                               true);
            // The field is required unless the holder type is OPTIONAL or EXEMPT. For example, any
            // other holder type gives setRequired(true).
            this.formField.setRequired(!holder.getType().equals(ScopeKind.HolderType.OPTIONAL) && !holder.getType().equals(ScopeKind.HolderType.EXEMPT));
        }

        super.applyAttributes(context, styleNode);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new TimeStampNode();
    }

    static String tagName()
    {
        return "timeStamp";
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }

    @Override
    public void renderTo(Canvas2 canvas, Canvas2 topMostCanvas, ApsPageCollection pages, FloatPoint origin, SizeF2 parentSize)
    {
        if (formField != null)
        {
            // Each render takes the current parent size and origin, so the field follows the
            // layout it is rendered into.
            formField.setSize(parentSize.duplicate());
            formField.setOrigin(origin.copy());
            formField.setCanvas(canvas);

            ContentHolder holder = TypeConverter.cast(getOwner(), ContentHolder.class);


            if (holder != null)
            {
                // Validation rules are read from the holder, not from this node.
                applyValidation((ValidationRules)holder.getChild(ValidationRules.getName()), formField);
            }

            // The form field is added before the canvas.
            pages.addElement(formField);
        }

        // The canvas is added whether or not a form field exists.
        pages.addElement(canvas);
    }
}
