/*
 * Models a subform template element: the constructor registers each attribute as a named property
 * with its default, and the getters read those properties back and cast them to the types callers
 * expect. Layout code reads position, size limits, column span, margin and anchor through these
 * getters, while render draws an optional square annotation and a border into one canvas and hands
 * it to the page collection. getOccurCount turns an optional occur child into the number of
 * instances to create. The owner container is held in its own field and stays null until setOwner
 * is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class SubformField extends XfaElement implements IRenderable, ElementNode {

    public FormValueMapper.FileFormat2 getPresence() {
        return (FormValueMapper.FileFormat2) getProperty("presence").getValue();
    }

    public String getMergeMode() {
        return (String) getProperty("mergeMode").getValue();
    }

    /**
     * Every getter in this class reads a property by name and casts its value, so each name used
     * below must be registered here with a matching type. Sizes and positions start at 0 while
     * colSpan starts at 1, so an unconfigured subform spans one column.
     */
    public SubformField() {
        PropertyFactory.createObject(this, "access", TypeConverter.toObject(FormValueMapper.RefKind.DEFAULT));
        PropertyFactory.createBoolean(this, "allowMacro", false);
        PropertyFactory.createObject(this, "anchorType", TypeConverter.toObject(FormValueMapper.Side.DEFAULT));
        PropertyFactory.createInt(this, "accessKey", 1);
        PropertyFactory.createFloat(this, "h", 0);
        PropertyFactory.createObject(this, "layout", TypeConverter.toObject(FormValueMapper.FieldKind.DEFAULT));
        PropertyFactory.createFloat(this, "maxH", 0);
        PropertyFactory.createFloat(this, "maxW", 0);
        PropertyFactory.createFloat(this, "minH", 0);
        PropertyFactory.createFloat(this, "minW", 0);
        PropertyFactory.createInt(this, "colSpan", 1);
        PropertyFactory.createObject(this, "presence", TypeConverter.toObject(FormValueMapper.FileFormat2.DEFAULT));
        PropertyFactory.createString(this, "relevant", StringHelper.Empty);
        PropertyFactory.createObject(this, "restoreState", TypeConverter.toObject(FormValueMapper.TextAlign.DEFAULT));
        PropertyFactory.createObject(this, "scope", TypeConverter.toObject(FormValueMapper.StrokeKind.DEFAULT));
        PropertyFactory.createFloat(this, "w", 0);
        PropertyFactory.createFloat(this, "x", 0);
        PropertyFactory.createFloat(this, "y", 0);
        // mergeMode is the only string property with a non-empty default, so getMergeMode returns
        // "consumeData" unless the template sets it.
        PropertyFactory.createString(this, "mergeMode", "consumeData");
        PropertyFactory.createEmpty(this, "columnWidths");
    }

    /**
     * Returns a fresh instance carrying constructor defaults only; neither this instance's
     * property values nor its owner are carried over.
     */
    @Override
    public TemplateElement createCopy() {
        return new SubformField();
    }

    @Override
    public String getTagName() {
        return TYPE_NAME;
    }

    static final String TYPE_NAME = "subform";


    /**
     * Tag names allowed as children; the list includes this element's own tag and "subformSet", so
     * subforms can nest directly or through subform sets.
     */
    @Override
    public String[] getChildNames() {
        return new String[] {
                AssistElement.getTagName3(),
                Bind.getElementName6(),
                Bookend.getElementName5(),
                BorderElement.getTagName5(),
                Break.getElementName7(),
                FontElement.tagName(),
                NameTemplate.tagName(),
                ExtrasStyle.tagName(),
                DefaultsElement.elementName(),
                MarginElement.tagName(),
                OccurNode.getOccurName(),
                DateElement.tagName(),
                "pageSet",
                ParaElement.tagName(),
                TraversalNode.tagName(),
                ValidationRules.getTypeKey(),
                TimeElement.tagName(),
                "area",
                BreakBefore.getElementName2(),
                BreakAfter.getElementName4(),
                ConnectElement.defaultName(),
                "draw",
                EventElement.elementName(),
                ExObjectElement.elementName(),
                "exclGroup",
                "field",
                ProtoElement.elementName(),
                SignatureElement.tagName(),
                TYPE_NAME,
                "subformSet"
        };
    }

    @Override
    public FormValueMapper.FieldKind getLayout() {
        return (FormValueMapper.FieldKind) getProperty("layout").getValue();
    }

    private ContainerNode owner;

    @Override
    public ContainerNode getOwner() {
        return owner;
    }

    @Override
    public void setOwner(ContainerNode value) {
        owner = value;
    }

    /**
     * With no margin child, a new default MarginElement is returned so callers never receive null;
     * this method does not add it as a child, so changes made to it are not kept on the subform.
     */
    @Override
    public MarginElement getMargin() {
        MarginElement margin = TypeConverter.asType(findChild(MarginElement.tagName()), MarginElement.class);
        if (margin == null)
            margin = new MarginElement();
        return margin;
    }

    @Override
    public FormValueMapper.Side getAnchorType() {
        return (FormValueMapper.Side) getProperty("anchorType").getValue();
    }

    @Override
    public float getX() {
        return TypeConverter.cast(getProperty("x").getValue(), float.class);
    }

    @Override
    public float getY() {
        return TypeConverter.cast(getProperty("y").getValue(), float.class);
    }

    @Override
    public float getHeight() {
        return TypeConverter.cast(getProperty("h").getValue(), float.class);
    }

    @Override
    public float getWidth() {
        return TypeConverter.cast(getProperty("w").getValue(), float.class);
    }

    @Override
    public float getMinHeight() {
        return TypeConverter.cast(getProperty("minH").getValue(), float.class);
    }

    @Override
    public float getMaxHeight() {
        return TypeConverter.cast(getProperty("maxH").getValue(), float.class);
    }

    @Override
    public float getMinWidth() {
        return TypeConverter.cast(getProperty("minW").getValue(), float.class);
    }

    @Override
    public float getMaxWidth() {
        return TypeConverter.cast(getProperty("maxW").getValue(), float.class);
    }

    @Override
    public int getColSpan() {
        return TypeConverter.cast(getProperty("colSpan").getValue(), int.class);
    }

    float[] getColumnWidths() {
        return TypeConverter.castArray(getProperty("columnWidths").getValue(), float[].class);
    }

    @Override
    public SizeF2 getBounds() {
        return SizeF2.Empty;
    }

    @Override
    public void setSize(SizeF2 size) {
    }

    /**
     * Builds a single canvas for the subform's own decoration. The square annotation is looked up
     * first as a direct child and, failing that, among the children of the value child. The square
     * is drawn before the border, and each draw call gets its own copy of location and size so
     * that anything one call changes cannot shift the other. The canvas is inserted even when
     * neither piece is present.
     */
    @Override
    public void render(ApsPageCollection pages, FloatPoint location, SizeF2 size) {
        SquareAnnotation2 square = TypeConverter.asType(findChild(SquareAnnotation2.getDefaultTypeName()), SquareAnnotation2.class);
        Canvas path = new Canvas();
        if (square == null) {
            ValueNode value = TypeConverter.asType(findChild(ValueNode.valueTag()), ValueNode.class);
            if (value != null) {
                square = TypeConverter.asType(value.getChildren().findAttribute(SquareAnnotation2.getDefaultTypeName()),
                        SquareAnnotation2.class);
            }
        }
        SizeF2 s = size.duplicate();
        if (square != null) {
            square.draw(path, location.copy(), s.duplicate(), 0, pages.getResolution(), false);
        }
        BorderElement border = TypeConverter.asType(findChild(BorderElement.getTagName5()), BorderElement.class);
        if (border != null) {
            border.renderBorder(path, location.copy(), s.duplicate(), 0, pages.getResolution(), false);
        }
        pages.insertPath(path);
    }

    /**
     * Number of instances to create, 1 when there is no occur child. With one, a min of 0 together
     * with the occur flag gives 1, and every other case gives min: min 0 with the flag clear
     * yields 0, min 3 yields 3.
     */
    int getOccurCount() {
        int occurCount = 1;

        OccurNode occur = TypeConverter.asType(getChildByName(OccurNode.getOccurName()), OccurNode.class);
        if (occur != null) {
            occurCount = occur.getMin() == 0 && occur.isOccurFlag() ? 1 : occur.getMin();
        }

        return occurCount;
    }

    @Override
    public boolean isEmptyNode() {
        return true;
    }
}
