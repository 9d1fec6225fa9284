/*
 * Models an XFA content area as a rectangle given by float x, y, w and h properties, all
 * defaulting to 0, plus relevant, use and usehref strings. It reports this rectangle through the
 * bounded and renderable interfaces with zero margins, no rotation, no border and a top-left
 * anchor. setBounds and render do nothing, so its size comes only from the w and h attributes.
 * AreaIterator selects these elements by ELEMENT_NAME.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ContentAreaElement extends XfaElement implements IRenderable, IBounded {
    static final String ELEMENT_NAME = "contentArea";

    public ContentAreaElement() {
        PropertyFactory.createFloat(this, "h", 0.0F);
        PropertyFactory.createFloat(this, "w", 0.0F);
        PropertyFactory.createFloat(this, "x", 0.0F);
        PropertyFactory.createFloat(this, "y", 0.0F);
        PropertyFactory.createString(this, "relevant", StringHelper.Empty);
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    @Override
    public TemplateElement createCopy() {
        return new ContentAreaElement();
    }

    @Override
    public float getLeftMargin() {
        // All four margins are zero, so the usable area is the full w by h rectangle.
        return 0f;
    }

    @Override
    public float getTopMargin() {
        return 0f;
    }

    @Override
    public float getRightMargin() {
        return 0f;
    }

    @Override
    public float getBottomMargin() {
        return 0f;
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public float getHeight() {
        // Width and height go through TypeConverter to a Float, while x and y below are cast
        // straight from the stored value.
        return TypeConverter.convert(findAttribute("h").getValue(), Float.class);
    }

    @Override
    public float getWidth() {
        return TypeConverter.convert(findAttribute("w").getValue(), Float.class);
    }

    @Override
    public MarginElement getBorder() {
        return null;
    }

    @Override
    public FormValueMapper.Side getAnchorType() {
        return FormValueMapper.Side.TopLeft;
    }

    @Override
    public float getX() {
        return (float) (findAttribute("x").getValue());
    }

    @Override
    public float getY() {
        return (float) (findAttribute("y").getValue());
    }

    @Override
    public String getTagName() {
        return ELEMENT_NAME;
    }

    @Override
    public String[] getChildNames() {
        return new String[] { NameTemplate.defaultName(), ExtrasStyle.tagName() };
    }

    @Override
    public SizeF2 getBounds() {
        // Bounds are the w by h size passed through adjustSize; with the defaults this starts from
        // 0 by 0.
        return adjustSize(new SizeF2(getWidth(), getHeight()));
    }

    @Override
    public void setBounds(SizeF2 size) {
    }

    @Override
    public void render(ApsPageCollection apsScope, FloatPoint position, SizeF2 bounds) {
    }
}
