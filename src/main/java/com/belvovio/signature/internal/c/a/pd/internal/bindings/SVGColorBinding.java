package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Represents the class binding implementation for the SVG color
 * wrapper class.
 */
public class SVGColorBinding
        extends ElementBinding2<SvgColor> {
    /**
     * Initializes a new instance of the SVGColorBinding class.
     *
     * @param context The browsing context.
     */
    public SVGColorBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the corresponding JavaScript class name.
     */
    @Override
    public String getJsClassName() {
        return "SVGColor";
    }

    /**
     * Gets the class name of the parent.
     */
    @Override
    public String getParentClassName() {
        // Script lookups of members not defined here fall to the class named CSSValue.
        return "CSSValue";
    }

    /**
     * Defines the available properties and methods for this wrapped
     * object.
     *
     * @param registry The member registry.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Four color-type constants, numbered 0 to 3 in declaration order. Each goes through
        // castToTypeCode with the argument 8, as the SVGException codes do.
        registry.addConstant("SVG_COLORTYPE_UNKNOWN", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_COLORTYPE_RGBCOLOR", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_COLORTYPE_RGBCOLOR_ICCCOLOR", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(2), 8)));
        registry.addConstant("SVG_COLORTYPE_CURRENTCOLOR", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(3), 8)));
        registry.addAccessor("colorType", 1, new ValueGetter<SvgColor, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColor obj) {
                return getColorTypeValue(obj);
            }
        }, null);
        registry.addAccessor("rgbColor", 1, new ValueGetter<SvgColor, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColor obj) {
                return getRgbColorValue(obj);
            }
        }, null);
        registry.addAccessor("iccColor", 1, new ValueGetter<SvgColor, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColor obj) {
                return getIccColorValue(obj);
            }
        }, null);
        // cssText is the only accessor here that is given a setter. It also passes 3 where the
        // read-only accessors pass 1.
        registry.addAccessor("cssText", 3, new ValueGetter<SvgColor, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColor obj) {
                return getCssTextValue(obj);
            }
        }, new ValueSetter<SvgColor, ScriptValue>() {
            @Override
            public void set(SvgColor obj, ScriptValue value) {
                setCssTextValue(obj, value);
            }
        });
        // setRGBColor, setRGBColorICCColor and setColor are registered with addFunction and a void
        // ValueSetter. They produce no value for the script caller.
        registry.addFunction("setRGBColor", new ValueSetter<SvgColor, ScriptValue[]>() {
            @Override
            public void set(SvgColor obj, ScriptValue[] args) {
                setRgbColorValue(obj, args);
            }
        });
        registry.addFunction("setRGBColorICCColor", new ValueSetter<SvgColor, ScriptValue[]>() {
            @Override
            public void set(SvgColor obj, ScriptValue[] args) {
                setRgbColorIccColorValue(obj, args);
            }
        });
        registry.addFunction("setColor", new ValueSetter<SvgColor, ScriptValue[]>() {
            @Override
            public void set(SvgColor obj, ScriptValue[] args) {
                setColorValue(obj, args);
            }
        });
    }

    /**
     * Returns the value of the property colorType.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getColorTypeValue(SvgColor obj) {
        // The int color type is boxed before conversion, the same path SVGException uses for code.
        return toScriptValue(TypeConverter.box(Integer.valueOf(obj.getColorType())));
    }

    /**
     * Returns the value of the property rgbColor.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getRgbColorValue(SvgColor obj) {
        // rgbColor and iccColor return a binding for the wrapped object, or null when asType
        // yields nothing.
        DOMObject val = TypeConverter.asType(obj.getRgbColor(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }

    /**
     * Returns the value of the property iccColor.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getIccColorValue(SvgColor obj) {
        DOMObject val = TypeConverter.asType(obj.getIccColor(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }

    /**
     * Returns the value of the property cssText.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getCssTextValue(SvgColor obj) {
        return toScriptValue((Object) obj.getCSSText());
    }

    /**
     * Invokes the setter of the property cssText.
     *
     * @param obj   The wrapped object instance.
     * @param value The value to set.
     */
    private void setCssTextValue(SvgColor obj, ScriptValue value) {
        // The assigned value goes through ValueConverter.changeType before the String cast. The
        // functions below instead cast toObject() directly.
        obj.setCSSText((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Invokes the indicated method setRGBColor.
     *
     * @param obj  The wrapped object instance.
     * @param args The parameters of the method.
     */
    private void setRgbColorValue(SvgColor obj, ScriptValue[] args) {
        // This needs at least one argument. A missing one throws ArrayIndexOutOfBoundsException,
        // and a non-String value throws ClassCastException.
        obj.setRGBColor((String) args[0].toObject());
    }

    /**
     * Invokes the indicated method setRGBColorICCColor.
     *
     * @param obj  The wrapped object instance.
     * @param args The parameters of the method.
     */
    private void setRgbColorIccColorValue(SvgColor obj, ScriptValue[] args) {
        // This reads args[0] and args[1], so fewer than two arguments throws
        // ArrayIndexOutOfBoundsException. Both must be String or null.
        obj.setRGBColorICCColor((String) args[0].toObject(), (String) args[1].toObject());
    }

    /**
     * Invokes the indicated method setColor.
     *
     * @param obj  The wrapped object instance.
     * @param args The parameters of the method.
     */
    private void setColorValue(SvgColor obj, ScriptValue[] args) {
        // The first argument is converted to int with changeType and then unboxed, while the
        // second and third are cast to String. At least three arguments are required.
        obj.setColor(TypeConverter.unbox(ValueConverter.changeType(args[0].toObject(), TypeConverter.typeOf(int.class)), int.class).intValue(), (String) args[1].toObject(), (String) args[2].toObject());
    }
}
