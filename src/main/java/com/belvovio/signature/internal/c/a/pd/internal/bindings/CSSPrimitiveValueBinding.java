/*
 * Exposes a CSSPrimitiveValue to scripts as CSSPrimitiveValue under the parent class name
 * CSSValue. It registers a read-only primitiveType accessor, two setter-style functions through
 * addFunction and several getters through addMethod. Numeric script arguments pass through
 * ValueConverter.coerce and then TypeConverter.convert to become int or float before they reach
 * the native value. String arguments are cast directly. Object results for the counter, rect and
 * RGB color getters are cast to DOMObject and wrapped by ObjectBinding.create with this binding's
 * context; a null cast result gives Java null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class CSSPrimitiveValueBinding extends ElementBinding2<CSSPrimitiveValue> {

    public CSSPrimitiveValueBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "CSSPrimitiveValue";
    }

    @Override
    public String getParentClassName() {
        return "CSSValue";
    }

    // region Properties

    @Override
    protected void defineProperties(MemberRegistry<CSSPrimitiveValue> registry) {
        // primitiveType passes null as the setter, so scripts can read it but this binding gives
        // no way to assign it.
        registry.addAccessor("primitiveType", 1, new ValueGetter<CSSPrimitiveValue, ScriptValue>() {
            @Override
            public ScriptValue get(CSSPrimitiveValue value) {
                return CSSPrimitiveValueBinding.this.getPrimitiveType(value);
            }
        }, null);
        // setFloatValue and setStringValue are registered with addFunction and a ValueSetter over
        // the argument array, whose callback returns nothing. The get* members use addMethod with
        // a MethodInvoker, which returns a ScriptValue.
        registry.addFunction("setFloatValue", new ValueSetter<CSSPrimitiveValue, ScriptValue[]>() {
            @Override
            public void set(CSSPrimitiveValue value, ScriptValue[] args) {
                CSSPrimitiveValueBinding.this.setFloatValue(value, args);
            }
        });
        registry.addMethod("getFloatValue", new MethodInvoker<CSSPrimitiveValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue call(CSSPrimitiveValue value, ScriptValue[] args) {
                return CSSPrimitiveValueBinding.this.getFloatValue(value, args);
            }
        });
        registry.addFunction("setStringValue", new ValueSetter<CSSPrimitiveValue, ScriptValue[]>() {
            @Override
            public void set(CSSPrimitiveValue value, ScriptValue[] args) {
                CSSPrimitiveValueBinding.this.setStringValue(value, args);
            }
        });
        registry.addMethod("getStringValue", new MethodInvoker<CSSPrimitiveValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue call(CSSPrimitiveValue value, ScriptValue[] args) {
                return CSSPrimitiveValueBinding.this.getStringValue(value, args);
            }
        });
        registry.addMethod("getCounterValue", new MethodInvoker<CSSPrimitiveValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue call(CSSPrimitiveValue value, ScriptValue[] args) {
                return CSSPrimitiveValueBinding.this.getCounterValue(value, args);
            }
        });
        registry.addMethod("getRectValue", new MethodInvoker<CSSPrimitiveValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue call(CSSPrimitiveValue value, ScriptValue[] args) {
                return CSSPrimitiveValueBinding.this.getRectValue(value, args);
            }
        });
        registry.addMethod("getRGBColorValue", new MethodInvoker<CSSPrimitiveValue, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue call(CSSPrimitiveValue value, ScriptValue[] args) {
                return CSSPrimitiveValueBinding.this.getRGBColorValue(value, args);
            }
        });
    }

    private ScriptValue getPrimitiveType(CSSPrimitiveValue value) {
        // The native primitive type is boxed with TypeConverter.wrap before it is converted for
        // the script.
        return toScriptValue(TypeConverter.wrap(value.getPrimitiveType()));
    }

    /**
     * Both argValues[0] and argValues[1] are read with no length check, so a call with fewer than
     * two arguments throws ArrayIndexOutOfBoundsException. The first argument is coerced and
     * converted to int, the second to float, and the two go to the native setter in that order.
     */
    private void setFloatValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        value.setFloatValue(
                TypeConverter.convert(
                        ValueConverter.coerce(argValues[0].getNativeValue(), TypeConverter.typeOf(int.class)), int.class),
                TypeConverter.convert(
                        ValueConverter.coerce(argValues[1].getNativeValue(), TypeConverter.typeOf(float.class)), float.class)
        );
    }

    private ScriptValue getFloatValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        // Only argValues[0] is read, and it is converted to int as the single native parameter; an
        // empty argument array throws ArrayIndexOutOfBoundsException.
        float result = value.getFloatValue(
                TypeConverter.convert(
                        ValueConverter.coerce(argValues[0].getNativeValue(), TypeConverter.typeOf(int.class)), int.class)
        );
        // The float result is boxed by TypeConverter.wrap before toScriptValue, the same path used
        // for primitiveType.
        return toScriptValue(TypeConverter.wrap(result));
    }

    private void setStringValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        // Both indices are read unconditionally. The first argument is coerced to int, while the
        // second is cast straight to String, so a non-null native value of another type throws
        // ClassCastException.
        value.setStringValue(
                TypeConverter.convert(
                        ValueConverter.coerce(argValues[0].getNativeValue(), TypeConverter.typeOf(int.class)), int.class),
                (String) argValues[1].getNativeValue()
        );
    }

    private ScriptValue getStringValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        // argValues is ignored, because the native getStringValue takes no parameter.
        return toScriptValue((Object) value.getStringValue());
    }

    private ScriptValue getCounterValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        // The counter, rect and RGB color getters all ignore their arguments. Each casts the
        // native result to DOMObject and returns Java null when the cast yields null; otherwise it
        // returns a runtime binding created with this binding's context.
        DOMObject counter = TypeConverter.cast(value.getCounterValue(), DOMObject.class);
        return counter != null ? ObjectBinding.create(counter, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getRectValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        DOMObject rect = TypeConverter.cast(value.getRectValue(), DOMObject.class);
        // Same cast-and-wrap path as getCounterValue, applied to the rect value.
        return rect != null ? ObjectBinding.create(rect, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getRGBColorValue(CSSPrimitiveValue value, ScriptValue[] argValues) {
        DOMObject rgbColor = TypeConverter.cast(value.getRGBColorValue(), DOMObject.class);
        // Same cast-and-wrap path as getCounterValue, applied to the RGB color value.
        return rgbColor != null ? ObjectBinding.create(rgbColor, getContext()).getRuntimeBinding() : null;
    }

    // endregion
}
