/*
 * Models the border template element. The constructor registers its attributes, and renderBorder
 * draws it through SquareAnnotation2.drawAppearance unless the presence attribute marks it hidden,
 * inactive or invisible. Before drawing, a border with no edge child gains a default EdgeElement,
 * so rendering changes the element tree. The hand attribute is passed along as the layout kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class BorderElement extends XfaElement
{
    public BorderElement()
    {
        PropertyFactory.createObject(this, "break", TypeConverter.wrapValue(FormValueMapper.LockKind.DEFAULT));
        PropertyFactory.createObject(this, "hand", TypeConverter.wrapValue(FormValueMapper.LayoutKind.DEFAULT));
        PropertyFactory.createObject(this, "presence", TypeConverter.wrapValue(FormValueMapper.FileFormat2.VISIBLE));
        PropertyFactory.createString(this, "relevant", StringHelper.DEFAULT_TYPE);
        PropertyFactory.createString(this, "use", StringHelper.DEFAULT_TYPE);
        PropertyFactory.createString(this, "usehref", StringHelper.DEFAULT_TYPE);
    }

    @Override
    public TemplateElement createCopy()
    {
        return new BorderElement();
    }

    public static String getTagName5()
    {
        return "border";
    }

    @Override
    public String getTagName()
    {
        return BorderElement.getTagName5();
    }

    @Override
    public String[] getAllowedParents()
    {
        return new String[]{
            CornerElement.defaultName(),
            EdgeElement.defaultTagName(),
            ExtrasStyle.tagName(),
            FillElement.elementName(),
            MarginElement.tagName()};
    }

    /**
     * Presence is checked first so that a suppressed border neither draws nor gets the default
     * edge added to its children.
     */
    void renderBorder(Canvas stream, FloatPoint location, SizeF2 size, float viewScale, int rendering, boolean applyEdgeRendering)
    {
        FormValueMapper.FileFormat2 borderPresence = getPresence();
        if (borderPresence.equals(FormValueMapper.FileFormat2.HIDDEN)
            || borderPresence.equals(FormValueMapper.FileFormat2.INACTIVE)
            || borderPresence.equals(FormValueMapper.FileFormat2.INVISIBLE))
            return;

        // A border without any edge gets a default one before drawing
        if (select(StringHelper.format("#{0}[*]", new Object[]{EdgeElement.defaultTagName()})).count() == 0)
            putChild(EdgeElement.defaultTagName(), new EdgeElement());
        // The hand value is cast straight to LayoutKind; the constructor stores
        // LayoutKind.DEFAULT, and a value of another type there would throw ClassCastException.
        SquareAnnotation2.drawAppearance(
            this,
            (FormValueMapper.LayoutKind) getAttribute("hand").getValue(),
            stream,
            location.copy(),
            size.duplicate(),
            viewScale,
            rendering,
            applyEdgeRendering);
    }

    /**
     * Read from the attribute map on each call, starting as VISIBLE from the constructor; the cast
     * fails if the attribute holds another type.
     */
    public FormValueMapper.FileFormat2 getPresence()
    {
        return (FormValueMapper.FileFormat2) getAttribute("presence").getValue();
    }
}
