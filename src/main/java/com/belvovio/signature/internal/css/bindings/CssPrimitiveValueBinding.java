/*
 * Exposes a StringNode to script as a primitive CSS value: a primitiveType property plus seven
 * methods that read and write float and string values and fetch counter, rect and color parts.
 * Unit arguments arrive as script numbers, are truncated to int by toInt32 and are converted with
 * ValueConverter.toUnitType before they reach StringNode. Counter, rect and color results are
 * wrapped under the delegate types of CssCounterBinding, CssRectBinding and CssRgbColorBinding.
 * onValueCreated attaches numeric CSS_ constants to each created script value, and scripts can
 * pass these as the unit arguments.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.dom.ms.System.ValueConverter;
import com.belvovio.signature.internal.core.api.dom.internal.css.CssCounter;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssQuad;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IPointTriple;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssPrimitiveValueBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(StringNode.class);
    /**
     * Case labels follow this order, and the seven entries after get_primitiveType are exactly the
     * names run passes to setDelegateName.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_primitiveType", "setFloatValue", "getFloatValue", "setStringValue", "getStringValue", "getCounterValue", "getRectValue", "getRGBColorValue");

    @Override
    public void run()
    {
        setDelegateName("setFloatValue");
        setDelegateName("getFloatValue");
        setDelegateName("setStringValue");
        setDelegateName("getStringValue");
        setDelegateName("getCounterValue");
        setDelegateName("getRectValue");
        setDelegateName("getRGBColorValue");
        setParameter("primitiveType", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        StringNode value = (StringNode)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return toValue(value.getPrimitiveType());
            case 1:
                if (args.length != 2) throw new JavaScriptException("invalid arguments count.");
                // The unit goes from int to Integer to toUnitType, and the number is narrowed from
                // double to float, so a value like 0.1 is stored as the nearest float. For
                // example, setFloatValue(CSS_PX, 12) passes toUnitType(5) and 12.0f.
                value.setFloatValue(ValueConverter.toUnitType(Integer.valueOf(args[0].toInt32())), (float)args[1].toNumber());
                return getUndefined();
            case 2:
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                // Exactly one argument, the unit, is required; for example, getFloatValue(2)
                // converts 2 through toUnitType and returns the float through toValue.
                return toValue(value.getFloatValue(ValueConverter.toUnitType(Integer.valueOf(args[0].toInt32()))));
            case 3:
                if (args.length != 2) throw new JavaScriptException("invalid arguments count.");
                // Two arguments are required: the unit code, converted the same way as in
                // setFloatValue, and a string taken with toString.
                value.setStringValue(ValueConverter.toUnitType(Integer.valueOf(args[0].toInt32())), args[1].toString());
                return getUndefined();
            case 4:
                // Unlike the other methods, this case checks no argument count, so any arguments
                // passed are ignored.
                return toValue(value.getStringValue());
            case 5:
                // The counter is wrapped as CssCounter, the delegate type of CssCounterBinding;
                // the rect and color cases below use CssQuad and IPointTriple in the same way.
                return wrapValue(value.getCounterValue(), TypeHelper.typeOf(CssCounter.class));
            case 6:
                return wrapValue(value.getRectValue(), TypeHelper.typeOf(CssQuad.class));
            case 7:
                return wrapValue(value.getRGBColorValue(), TypeHelper.typeOf(IPointTriple.class));
            default:
                throw new JavaScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType()
    {
        return TypeHelper.typeOf(CssValue.class);
    }

    @Override
    protected void onValueCreated(Value target)
    {
        // The constants are plain doubles, so passing CSS_PX is the same as passing 5 to
        // setFloatValue or getFloatValue. All 26 values, numbered 0 through 25, are attached
        // before super.onValueCreated is called.
        addProperty(target, "CSS_UNKNOWN", toValue(0.0));
        addProperty(target, "CSS_NUMBER", toValue(1.0));
        addProperty(target, "CSS_PERCENTAGE", toValue(2.0));
        addProperty(target, "CSS_EMS", toValue(3.0));
        addProperty(target, "CSS_EXS", toValue(4.0));
        addProperty(target, "CSS_PX", toValue(5.0));
        addProperty(target, "CSS_CM", toValue(6.0));
        addProperty(target, "CSS_MM", toValue(7.0));
        addProperty(target, "CSS_IN", toValue(8.0));
        addProperty(target, "CSS_PT", toValue(9.0));
        addProperty(target, "CSS_PC", toValue(10.0));
        addProperty(target, "CSS_DEG", toValue(11.0));
        addProperty(target, "CSS_RAD", toValue(12.0));
        addProperty(target, "CSS_GRAD", toValue(13.0));
        addProperty(target, "CSS_MS", toValue(14.0));
        addProperty(target, "CSS_S", toValue(15.0));
        addProperty(target, "CSS_HZ", toValue(16.0));
        addProperty(target, "CSS_KHZ", toValue(17.0));
        addProperty(target, "CSS_DIMENSION", toValue(18.0));
        addProperty(target, "CSS_STRING", toValue(19.0));
        addProperty(target, "CSS_URI", toValue(20.0));
        addProperty(target, "CSS_IDENT", toValue(21.0));
        addProperty(target, "CSS_ATTR", toValue(22.0));
        addProperty(target, "CSS_COUNTER", toValue(23.0));
        addProperty(target, "CSS_RECT", toValue(24.0));
        addProperty(target, "CSS_RGBCOLOR", toValue(25.0));
        super.onValueCreated(target);
    }
}
