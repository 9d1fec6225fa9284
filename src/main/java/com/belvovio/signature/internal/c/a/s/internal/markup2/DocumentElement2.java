/*
 * Defines an abstract chart-markup element whose optional typed parts all return null here, so
 * each subclass overrides only the accessors it carries. getChildArray builds an ordered array of
 * up to three IntValue3 children from the first, second and third child getters. getChildByType
 * checks the runtime class of this object against a fixed set of allowed integer codes for that
 * class, throws if the code is not allowed, and otherwise returns the subclass's getChildElement.
 * Subclasses must supply the child-element and extension accessors themselves.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Every non-abstract getter in this class returns null unless a subclass overrides it, so a null
 * result means the subclass does not provide that part.
 */
public abstract class DocumentElement2 extends ElementBase {
    public BarDirection getDefaultDrawing() {
        return null;
    }

    public abstract ElementVisualBase[] getChildElements();

    /**
     * This is the value that getChildByType returns once a code has passed validation.
     */
    public abstract ElementVisualBase getChildElement();

    /**
     * The checks are nested, so a later slot is read only when every earlier slot is non-null. For
     * example, if the first and third children are set but the second is null, the result holds
     * just the first; if the first is null, the list stays empty.
     */
    public IntValue3[] getChildArray() {
        List<IntValue3> list = new List<IntValue3>();
        if (getFirstChild() != null) {
            list.addItem(getFirstChild());
            if (getSecondChild() != null) {
                list.addItem(getSecondChild());
                if (getThirdChild() != null) {
                    list.addItem(getThirdChild());
                }
            }
        }
        return list.toArray(new IntValue3[0]);
    }

    public IntValue3 getFirstChild() {
        return null;
    }

    public IntValue3 getSecondChild() {
        return null;
    }

    public IntValue3 getThirdChild() {
        return null;
    }

    public abstract ExtensionBase getExtension();

    public abstract void setExtension(ExtensionBase extension);

    public DataLabels3 getPosition() {
        return null;
    }

    public BarSeriesGroup getBounds() {
        return null;
    }

    public PresetValueElement getPresetValue() {
        return null;
    }

    public IntVal getIntVal() {
        return null;
    }

    public OnOffValue getOnOffValue() {
        return null;
    }

    public PercentageElement getPercentage() {
        return null;
    }

    public PercentageElement getPercentageValue() {
        return null;
    }

    public ValueElement17 getValueElement() {
        return null;
    }

    public ShapeProperties3 getShapeProperties() {
        return null;
    }

    public ShapeProperties3 getTextShapeProperties() {
        return null;
    }

    public IntValue2 getIntValue() {
        return null;
    }

    public ByteValueElement7 getByteValue() {
        return null;
    }

    public IntValueElement7 getIntValueElement() {
        return null;
    }

    public ShapeProperties3[] getShapeArray() {
        return null;
    }

    public OnOffValue getOnOffFlag() {
        return null;
    }

    public VmlAreaElement getVmlArea() {
        return null;
    }

    public DoubleValueElement2 getDoubleValue() {
        return null;
    }

    public AutoIntValueElement getAutoIntValue() {
        return null;
    }

    public OnOffValue getWireframe() {
        return null;
    }

    /**
     * In this base class createWireframe builds nothing and returns null, exactly like
     * getWireframe; only an override can create a value.
     */
    public OnOffValue createWireframe() {
        return null;
    }

    public LongValue2 getLongValue() {
        return null;
    }

    public OnOffValue getOnOffOption() {
        return null;
    }

    public OfPieChart2 getOfPieChart() {
        return null;
    }

    public OfPieChart2 getSecondOfPieChart() {
        return null;
    }

    public PlainElement getPlainElement() {
        return null;
    }

    public TextStyleElement getTextStyleElement() {
        return null;
    }

    public BoxValueElement getBoxValue() {
        return null;
    }

    /**
     * As with createWireframe, the base version creates nothing and returns null.
     */
    public BoxValueElement createBoxValue() {
        return null;
    }

    public OnOffValue getOnOffElement() {
        return null;
    }

    public OnOffValue getOnOffValueOther() {
        return null;
    }

    // Rejects element types that do not belong to this kind of chart.
    public final ElementVisualBase getChildByType(int type) {
        // The instance checks run in this order and the first matching class decides the allowed
        // set. If one listed class extends another, the branch written earlier wins. For example,
        // a BarChart2 instance accepts 33 but rejects 0.
        if (TypeHelper.isInstance(this, com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTypeGroup.class)) {
            switch (type) {
                case 50:
                case 51:
                case 52:
                    // An allowed code only breaks out of the switch; control then reaches the
                    // shared return at the end.
                    break;
                default:
                    // The exception is created without a message, so its text does not say which
                    // code or class was rejected.
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, AreaChart.class)) {
            switch (type) {
                case 47:
                case 48:
                case 49:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, BarChart2.class)) {
            // BarChart2 accepts 3 to 18, 33 and 36 to 46. The neighbouring codes 32, 34 and 35
            // belong to the BarChart set instead.
            switch (type) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 33:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, BarChart.class)) {
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 32:
                case 34:
                case 35:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, BubbleChart.class)) {
            switch (type) {
                case 68:
                case 69:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, PieChart.class)) {
            switch (type) {
                case 66:
                case 67:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, Area3DChart.class)) {
            switch (type) {
                case 25:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, LineChart.class)) {
            switch (type) {
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, OfPieChart.class)) {
            switch (type) {
                case 28:
                case 31:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, ChartGroup.class)) {
            switch (type) {
                case 27:
                case 30:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, PieChart2.class)) {
            switch (type) {
                case 26:
                case 29:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, RadarChart.class)) {
            switch (type) {
                case 70:
                case 71:
                case 72:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, ScatterChart.class)) {
            switch (type) {
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, LineChart2.class)) {
            switch (type) {
                case 58:
                case 59:
                case 60:
                case 61:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, SurfaceChart2.class)) {
            switch (type) {
                case 62:
                case 63:
                    break;
                default:
                    throw new Exception();
            }
        } else if (TypeHelper.isInstance(this, SurfaceChart.class)) {
            switch (type) {
                case 64:
                case 65:
                    break;
                default:
                    throw new Exception();
            }
        } else {
            // An instance of any class not listed above rejects every code, including ones that
            // other classes accept.
            throw new Exception();
        }

        // The code only gates access and is not passed on, so every accepted code returns the same
        // getChildElement result.
        return getChildElement();
    }

}
