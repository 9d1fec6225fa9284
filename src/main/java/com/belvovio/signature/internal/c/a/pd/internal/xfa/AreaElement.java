/*
 * Represents the "area" template element, which contributes only an x/y offset and a column span.
 * The constructor stores colSpan, relevant, x, y, use and usehref as properties, and getX, getY
 * and getColSpan read them back through TypeConverter on each call. Every size member returns
 * zero, setPosition and the size setters are empty, getPosition returns SizeF2.Empty, layout does
 * nothing and isEmptyNode reports true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class AreaElement extends XfaElement implements IRenderable, ElementNode
{
    static final String ELEMENT_NAME = "area";
    /**
     * Written only by setParent and returned by getParent2; nothing else in the element reads it.
     */
    private ContainerNode parent2;
    
    /**
     * Registers every property with a default so the getters find a value before any is assigned:
     * x and y start at 0 and colSpan at 1.
     */
    public AreaElement() {
        PropertyFactory.createInt(this, "colSpan", 1);
        PropertyFactory.createString(this, "relevant", StringHelper.EMPTY);
        PropertyFactory.createFloat(this, "x", 0.0f);
        PropertyFactory.createFloat(this, "y", 0.0f);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }
    
    @Override
    public TemplateElement createCopy() {
        // Returns a fresh element carrying the constructor defaults; this element's property
        // values and parent are not carried over to the copy.
        return new AreaElement();
    }
    
    @Override
    public String getTagName() {
        return "area";
    }
    
    @Override
    public String[] getChildNames() {
        return new String[] { NameTemplate.tagName(), ExtrasStyle.tagName(), "area", "draw", ExObjectElement.elementName(), "exclGroup", "field", "subform", "subformSet" };
    }
    
    @Override
    public FormValueMapper.FieldKind getOccurrence() {
        return FormValueMapper.FieldKind.NONE;
    }
    
    @Override
    public ContainerNode getParent2() {
        return this.parent2;
    }
    
    @Override
    public void setParent(ContainerNode value) {
        this.parent2 = value;
    }
    
    @Override
    public MarginElement createBindings() {
        return new MarginElement();
    }
    
    @Override
    public FormValueMapper.Side getVisibility() {
        return FormValueMapper.Side.NONE;
    }
    
    @Override
    public float getX() {
        // The stored value is converted to float on every call rather than cached, so later
        // changes to the x property show up here at once.
        return TypeConverter.convert(this.getProperty("x").getValue(), float.class).floatValue();
    }
    
    @Override
    public float getY() {
        return TypeConverter.convert(this.getProperty("y").getValue(), float.class).floatValue();
    }
    
    @Override
    public float getWidth() {
        // Sizes are fixed at zero and setWidth and setHeight discard their argument, so assigning
        // a size never changes what callers read back.
        return 0.0f;
    }
    
    public void setWidth(float value) {
    }
    
    @Override
    public float getHeight() {
        return 0.0f;
    }
    
    public void setHeight(float value) {
    }
    
    @Override
    public float getMinWidth() {
        return 0.0f;
    }
    
    @Override
    public float getMinHeight() {
        return 0.0f;
    }
    
    @Override
    public float getMaxWidth() {
        return 0.0f;
    }
    
    @Override
    public float getMaxHeight() {
        return 0.0f;
    }
    
    @Override
    public int getColSpan() {
        return TypeConverter.convert(this.getProperty("colSpan").getValue(), int.class).intValue();
    }
    
    @Override
    public SizeF2 getPosition() {
        return SizeF2.Empty;
    }
    
    @Override
    public void setPosition(SizeF2 value) {
    }
    
    @Override
    public void layout(ApsPageCollection pages, FloatPoint location, SizeF2 size) {
    }
    
    @Override
    public boolean isEmptyNode() {
        return true;
    }
}
