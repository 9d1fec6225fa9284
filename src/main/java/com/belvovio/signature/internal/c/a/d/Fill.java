/*
 * Holds the fill and shadow settings of a shape as value objects, with an element node whose
 * default state comes from this object. Each value starts from a sentinel: an empty string, the
 * lowest int, or the most negative finite double. Getters hand out the live value objects, so
 * callers change a setting either by mutating it or by replacing it through a setter. A top-level
 * Fill builds one nested companion Fill, and deepClone copies the whole object.
 */
package com.belvovio.signature.internal.c.a.d;

public class Fill implements com.belvovio.signature.internal.libs.office.diagram.common.util.DeepCloneable, Cloneable
{
    /**
     * Delete flag; any value other than 0 makes isDefault return false.
     */
    private int m_Del = 0;
    private ElementNode m_Node;
    /**
     * Companion Fill built only when ns is 0. The companion has ns 1 and builds none, so the
     * nesting stops at one level.
     */
    private Fill m_vxFill;
    /**
     * Level of this Fill: 0 for the top level, 1 for the companion.
     */
    private int m_ns = 0;
    /**
     * Colour values start with an empty string and the lowest int; pattern values start with the
     * lowest int twice.
     */
    private ColorValue m_FillForegnd = new ColorValue("", Integer.MIN_VALUE);
    private ColorValue m_FillBkgnd = new ColorValue("", Integer.MIN_VALUE);
    private IntValue m_FillPattern = new IntValue(Integer.MIN_VALUE, Integer.MIN_VALUE);
    private ColorValue m_ShdwForegnd = new ColorValue("", Integer.MIN_VALUE);
    private ColorValue m_ShdwBkgnd = new ColorValue("", Integer.MIN_VALUE);
    private IntValue m_ShdwPattern = new IntValue(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * These start at -1.7976931348623157E+308, which is -Double.MAX_VALUE, paired with the lowest
     * int.
     */
    private DoubleValue m_FillForegndTrans = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_FillBkgndTrans = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_ShdwForegndTrans = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_ShdwBkgndTrans = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);

    private ShapeShdwType m_ShapeShdwType =  new ShapeShdwType(Integer.MIN_VALUE);
    private ShapeShdwShow m_ShapeShdwShow = new ShapeShdwShow(Integer.MIN_VALUE);

    private DoubleValue m_ShapeShdwOffsetX = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_ShapeShdwOffsetY = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_ShapeShdwObliqueAngle = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_ShapeShdwScaleFactor = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);
    private DoubleValue m_ShapeShdwBlur = new DoubleValue(-1.7976931348623157E+308,
            Integer.MIN_VALUE);

    /**
     * Created in the constructor after m_Node and given m_Node as its element node.
     */
    private GradientFill m_GradientFill;
    /**
     * The constructor never sets this, so it stays 0 until setFillType is called.
     */
    private int m_FillType;

    /**
     * Its default state comes from the owning Fill, so the node follows every change to the Fill's
     * values.
     */
    class FillNode extends ElementNode
    {
        private Fill owner;

        FillNode(Fill fill, ElementNode elementNode)
        {
            // Takes its name from the owner's getNodeName, which here returns "Fill".
            super(fill.getNodeName(), elementNode);
            this.owner = fill;
        }

        @Override
        boolean isDefault()
        {
            return this.owner.isDefault();
        }
    }

    /**
     * Always builds a top-level Fill with ns 0, which in turn builds its companion.
     */
    Fill(ElementNode pElementNode)
    {
        this(pElementNode, 0);
    }

    private Fill(ElementNode pElementNode, int ns)
    {
        // The node must exist before GradientFill is created below, because GradientFill receives
        // it; swapping the two steps would pass GradientFill a null node.
        this.m_Node = new FillNode(this, pElementNode);
        this.m_ns = ns;
        if (ns == 0)
        {
            // The companion gets the same element node as this Fill. Passing 1 ends the recursion;
            // passing 0 would make every companion build another one without end.
            this.m_vxFill = new Fill(pElementNode, 1);
        }
        this.m_GradientFill = new GradientFill(this.m_Node);
    }

    ElementNode getNode()
    {
        return this.m_Node;
    }

    String getNodeName()
    {
        return "Fill";
    }

    boolean isDefault()
    {
        // True only while the delete flag is 0 and each value tested here reports default; for
        // example, setDel(1) alone turns it false.
        return ((((this.m_Del == 0) && m_FillForegnd.isDefault())
                && (m_FillBkgnd.isDefault()) && (m_FillPattern.isDefault())
                && (m_ShdwForegnd.isDefault()) && (m_ShdwBkgnd.isDefault())
                && (m_ShdwPattern.isDefault()) && (m_FillForegndTrans.isDefault())
                && (m_FillBkgndTrans.isDefault())
                && (m_ShdwForegndTrans.isDefault())
                && (m_ShdwBkgndTrans.isDefault())
                && (m_ShapeShdwType.a()) && (m_ShapeShdwOffsetX.isDefault())
                && (m_ShapeShdwOffsetY.isDefault())
                && (m_ShapeShdwObliqueAngle.isDefault())
                && (m_ShapeShdwScaleFactor.isDefault()))
        );
    }

    public int getDel()
    {
        return m_Del;
    }

    public void setDel(int value)
    {
        m_Del = value;
    }

    int getNs()
    {
        return m_ns;
    }

    int getFillType()
    {
        return m_FillType;
    }

    /**
     * Stores the int as given, with no range check.
     */
    void setFillType(int value)
    {
        m_FillType = value;
    }

    /**
     * Returns the live object, so mutating it changes this Fill directly.
     */
    public ColorValue getFillForegnd()
    {
        return m_FillForegnd;
    }

    /**
     * Setters replace the held object instead of copying values into it, so the caller's object
     * becomes the one this Fill holds.
     */
    public void setFillForegnd(ColorValue value)
    {
        m_FillForegnd = value;
    }

    public GradientFill getGradientFill()
    {
        return m_GradientFill;
    }

    void setGradientFill(GradientFill value)
    {
        m_GradientFill = value;
    }

    public ColorValue getFillBkgnd()
    {
        return m_FillBkgnd;
    }

    public void setFillBkgnd(ColorValue value)
    {
        m_FillBkgnd = value;
    }

    public IntValue getFillPattern()
    {
        return m_FillPattern;
    }

    public void setFillPattern(IntValue value)
    {
        m_FillPattern = value;
    }

    public ColorValue getShdwForegnd()
    {
        return m_ShdwForegnd;
    }

    public void setShdwForegnd(ColorValue value)
    {
        m_ShdwForegnd = value;
    }

    public ColorValue getShdwBkgnd()
    {
        return m_ShdwBkgnd;
    }

    public void setShdwBkgnd(ColorValue value)
    {
        m_ShdwBkgnd = value;
    }

    public IntValue getShdwPattern()
    {
        return m_ShdwPattern;
    }

    public void setShdwPattern(IntValue value)
    {
        m_ShdwPattern = value;
    }

    public DoubleValue getFillForegndTrans()
    {
        return m_FillForegndTrans;
    }

    public void setFillForegndTrans(DoubleValue value)
    {
        m_FillForegndTrans = value;
    }

    public DoubleValue getFillBkgndTrans()
    {
        return m_FillBkgndTrans;
    }

    public void setFillBkgndTrans(DoubleValue value)
    {
        m_FillBkgndTrans = value;
    }

    public DoubleValue getShdwForegndTrans()
    {
        return m_ShdwForegndTrans;
    }

    public void setShdwForegndTrans(DoubleValue value)
    {
        m_ShdwForegndTrans = value;
    }

    public DoubleValue getShdwBkgndTrans()
    {
        return m_ShdwBkgndTrans;
    }

    public void setShdwBkgndTrans(DoubleValue value)
    {
        m_ShdwBkgndTrans = value;
    }

    public ShapeShdwType getShapeShdwType()
    {
        return m_ShapeShdwType;
    }

    public void setShapeShdwType(ShapeShdwType value)
    {
        m_ShapeShdwType = value;
    }

    public ShapeShdwShow getShapeShdwShow()
    {
        return m_ShapeShdwShow;
    }

    public void setShapeShdwShow(ShapeShdwShow value)
    {
        m_ShapeShdwShow = value;
    }

    public DoubleValue getShapeShdwOffsetX()
    {
        return m_ShapeShdwOffsetX;
    }

    public void setShapeShdwOffsetX(DoubleValue value)
    {
        m_ShapeShdwOffsetX = value;
    }

    public DoubleValue getShapeShdwOffsetY()
    {
        return m_ShapeShdwOffsetY;
    }

    public void setShapeShdwOffsetY(DoubleValue value)
    {
        m_ShapeShdwOffsetY = value;
    }

    public DoubleValue getShapeShdwObliqueAngle()
    {
        return m_ShapeShdwObliqueAngle;
    }

    public void setShapeShdwObliqueAngle(DoubleValue value)
    {
        m_ShapeShdwObliqueAngle = value;
    }

    public DoubleValue getShapeShdwScaleFactor()
    {
        return m_ShapeShdwScaleFactor;
    }

    public void setShapeShdwScaleFactor(DoubleValue value)
    {
        m_ShapeShdwScaleFactor = value;
    }

    public DoubleValue getShapeShdwBlur()
    {
        return m_ShapeShdwBlur;
    }

    public void setShapeShdwBlur(DoubleValue value)
    {
        m_ShapeShdwBlur = value;
    }

    @Override
    public Object deepClone() throws Exception {
        // Object.clone gives a shallow copy: until cloneFields runs, the copy shares every value
        // object, the node, the gradient and the companion with the source.
        Object o = memberwiseClone();
        ObjectCloner.cloneFields(o);
        return o;
    }

    /**
     * Wraps clone so callers need not catch its checked exception. Fill implements Cloneable, so
     * Object.clone does not throw here, and the catch turns any CloneNotSupportedException into an
     * IllegalStateException.
     */
    protected Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
