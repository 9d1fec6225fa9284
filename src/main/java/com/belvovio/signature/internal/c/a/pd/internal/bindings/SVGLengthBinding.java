/*
 * Lets script use SVGLength objects through eleven unit-type constants, a getter-only unitType,
 * three read-write properties and two functions. Getters box the Java value with
 * TypeConverter.toObject, except for the string, and hand it to toScriptValue. Setters and
 * functions go the other way: they take the raw or argument value out of a ScriptValue, convert it
 * with ValueConverter to float, int or String, and unbox primitives before calling the SVGLength
 * method. Every accessor and function is an anonymous delegate that forwards to a private method
 * of this binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * SVGLength binding
 */
public class SVGLengthBinding extends ElementBinding2<SVGLength> {
    /**
     * The context is kept by the base class. No method in this class reads it again.
     */
    public SVGLengthBinding(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getTypeName() {
        return "SVGLength";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // The codes run from 0 to 10 with no gaps. Each one goes through changeType with the same
        // second argument, 8, before createConstantValue turns it into a script constant.
        memberRegistry.addConstant("SVG_LENGTHTYPE_UNKNOWN", createConstantValue(TypeConverter.changeType(0, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_NUMBER", createConstantValue(TypeConverter.changeType(1, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_PERCENTAGE", createConstantValue(TypeConverter.changeType(2, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_EMS", createConstantValue(TypeConverter.changeType(3, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_EXS", createConstantValue(TypeConverter.changeType(4, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_PX", createConstantValue(TypeConverter.changeType(5, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_CM", createConstantValue(TypeConverter.changeType(6, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_MM", createConstantValue(TypeConverter.changeType(7, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_IN", createConstantValue(TypeConverter.changeType(8, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_PT", createConstantValue(TypeConverter.changeType(9, 8)));
        memberRegistry.addConstant("SVG_LENGTHTYPE_PC", createConstantValue(TypeConverter.changeType(10, 8)));

        // unitType is registered with 1 and a null setter. The three properties below pass 3 and a
        // ValueSetter.
        memberRegistry.addAccessor("unitType", 1,
                new ValueGetter<SVGLength, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGLength svgLength) {
                        return SVGLengthBinding.this.getUnitType(svgLength);
                    }
                }, null);
        memberRegistry.addAccessor("value", 3,
                new ValueGetter<SVGLength, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGLength svgLength) {
                        return SVGLengthBinding.this.getValue(svgLength);
                    }
                }, new ValueSetter<SVGLength, ScriptValue>() {
                    @Override
                    public void invoke(SVGLength svgLength, ScriptValue value) {
                        SVGLengthBinding.this.setValue(svgLength, value);
                    }
                });
        memberRegistry.addAccessor("valueInSpecifiedUnits", 3,
                new ValueGetter<SVGLength, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGLength svgLength) {
                        return SVGLengthBinding.this.getValueInSpecifiedUnits(svgLength);
                    }
                }, new ValueSetter<SVGLength, ScriptValue>() {
                    @Override
                    public void invoke(SVGLength svgLength, ScriptValue value) {
                        SVGLengthBinding.this.setValueInSpecifiedUnits(svgLength, value);
                    }
                });
        memberRegistry.addAccessor("valueAsString", 3,
                new ValueGetter<SVGLength, ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGLength svgLength) {
                        return SVGLengthBinding.this.getValueAsString(svgLength);
                    }
                }, new ValueSetter<SVGLength, ScriptValue>() {
                    @Override
                    public void invoke(SVGLength svgLength, ScriptValue value) {
                        SVGLengthBinding.this.setValueAsString(svgLength, value);
                    }
                });

        // Both functions are registered as ValueSetter delegates over the whole argument array.
        // Their invoke is void, so the Java side produces no result value.
        memberRegistry.addFunction("newValueSpecifiedUnits",
                new ValueSetter<SVGLength, ScriptValue[]>() {
                    @Override
                    public void invoke(SVGLength svgLength, ScriptValue[] scriptValues) {
                        SVGLengthBinding.this.newValueSpecifiedUnits(svgLength, scriptValues);
                    }
                });
        memberRegistry.addFunction("convertToSpecifiedUnits",
                new ValueSetter<SVGLength, ScriptValue[]>() {
                    @Override
                    public void invoke(SVGLength svgLength, ScriptValue[] scriptValues) {
                        SVGLengthBinding.this.convertToSpecifiedUnits(svgLength, scriptValues);
                    }
                });
    }

    /**
     * The unit code is boxed with toObject before conversion, the same way as the float getters
     * below.
     */
    private ScriptValue getUnitType(SVGLength svgLength) {
        return toScriptValue(TypeConverter.toObject(svgLength.getUnitType()));
    }

    private ScriptValue getValue(SVGLength svgLength) {
        return toScriptValue(TypeConverter.toObject(svgLength.getValue()));
    }

    /**
     * The raw value is converted to a float type, unboxed and narrowed with floatValue. A null
     * ScriptValue fails at getRawValue before the SVGLength is touched.
     */
    private void setValue(SVGLength svgLength, ScriptValue value) {
        svgLength.setValue(TypeConverter.unbox(ValueConverter.convert(value.getRawValue(), TypeConverter.getType(float.class)), float.class).floatValue());
    }

    private ScriptValue getValueInSpecifiedUnits(SVGLength svgLength) {
        return toScriptValue(TypeConverter.toObject(svgLength.getValueInSpecifiedUnits()));
    }

    private void setValueInSpecifiedUnits(SVGLength svgLength, ScriptValue value) {
        // Same conversion path as setValue, but it writes through setValueInSpecifiedUnits.
        svgLength.setValueInSpecifiedUnits(TypeConverter.unbox(ValueConverter.convert(value.getRawValue(), TypeConverter.getType(float.class)), float.class).floatValue());
    }

    private ScriptValue getValueAsString(SVGLength svgLength) {
        // getValueAsString already returns a reference type, so it goes to toScriptValue without
        // toObject.
        return toScriptValue(svgLength.getValueAsString());
    }

    private void setValueAsString(SVGLength svgLength, ScriptValue value) {
        // The converter's result is cast straight to String and passed to setValueAsString.
        svgLength.setValueAsString((String) ValueConverter.convert(value.getRawValue(), TypeConverter.getType(String.class)));
    }

    /**
     * args[0] becomes the int unit code and args[1] the float value, both read through
     * getArgumentValue rather than getRawValue. For example, script arguments (5, 12.5) become
     * newValueSpecifiedUnits(5, 12.5f), and 5 matches SVG_LENGTHTYPE_PX above. An array shorter
     * than two throws ArrayIndexOutOfBoundsException.
     */
    private void newValueSpecifiedUnits(SVGLength svgLength, ScriptValue[] args) {
        svgLength.newValueSpecifiedUnits(
                TypeConverter.unbox(ValueConverter.convert(args[0].getArgumentValue(),
                        TypeConverter.getType(int.class)), int.class).intValue(),
                TypeConverter.unbox(ValueConverter.convert(args[1].getArgumentValue(),
                        TypeConverter.getType(float.class)), float.class).floatValue());
    }

    /**
     * Only args[0] is read and converted to an int unit code, so extra arguments are ignored and
     * an empty array throws ArrayIndexOutOfBoundsException.
     */
    private void convertToSpecifiedUnits(SVGLength svgLength, ScriptValue[] args) {
        svgLength.convertToSpecifiedUnits(TypeConverter.unbox(
                ValueConverter.convert(args[0].getArgumentValue(), TypeConverter.getType(int.class)), int.class).intValue());
    }
}
