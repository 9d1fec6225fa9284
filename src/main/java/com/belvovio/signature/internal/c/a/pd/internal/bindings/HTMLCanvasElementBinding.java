/*
 * Exposes a canvas element to scripts as type "HTMLCanvasElement" under "HTMLElement". It offers
 * readable and writable width and height plus two methods, toDataURL and getContext. Width and
 * height travel as longs: reads box the element's value before wrapping, while writes take the raw
 * script value, convert it to long through ValueConverter and unbox it before calling the
 * element's setter. The method bodies receive the script argument array and decide on optional
 * arguments by checking its length. getContext returns the bound script-side wrapper of the
 * context object rather than the Java object itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Type JavaScript binding for HTMLCanvasElement.
 */
public class HTMLCanvasElementBinding extends ElementBinding2<HTMLCanvasElement> {

    public HTMLCanvasElementBinding(HtmlBrowsingContext context1) {
        super(context1);
    }

    /**
     * The HTMLCanvasElement object identifier.
     */
    @Override
    public String getTypeName() {
        return "HTMLCanvasElement";
    }

    /**
     * The HTMLCanvasElement base type name.
     */
    @Override
    public String getBaseTypeName() {
        return "HTMLElement";
    }

    /**
     * Defines members on HTMLCanvasElement.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Unlike the read-only bindings, width and height pass a ValueSetter as the last argument,
        // so assignments from script reach writeWidth and writeHeight.
        registry.addAccessor("width", 3, new ValueGetter<HTMLCanvasElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLCanvasElement target) {
                return readWidth(target);
            }

        }, new ValueSetter<HTMLCanvasElement, ScriptValue>() {
            @Override
            public void set(HTMLCanvasElement target, ScriptValue value) {
                writeWidth(target, value);
            }

        });
        registry.addAccessor("height", 3, new ValueGetter<HTMLCanvasElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLCanvasElement target) {
                return readHeight(target);
            }

        }, new ValueSetter<HTMLCanvasElement, ScriptValue>() {
            @Override
            public void set(HTMLCanvasElement target, ScriptValue value) {
                writeHeight(target, value);
            }

        });
        registry.addMethod("toDataURL", new MethodInvoker<HTMLCanvasElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLCanvasElement target, ScriptValue[] arguments) {
                return invokeToDataUrl(target, arguments);
            }

        });
        registry.addMethod("getContext", new MethodInvoker<HTMLCanvasElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLCanvasElement target, ScriptValue[] arguments) {
                return invokeGetContext(target, arguments);
            }

        });
    }
    /**
     * Binding implementation for width.
     */

    private ScriptValue readWidth(HTMLCanvasElement target) {
        // The element's width is widened into a Long and boxed before wrapping.
        return this.toScriptValue(TypeConverter.box(Long.valueOf(target.getWidth())));

    }

    private void writeWidth(HTMLCanvasElement target, ScriptValue value) {
        // Reads getRawValue rather than getValue, converts it to the long type, unboxes it and
        // passes the primitive to setWidth. For example, an assigned 300 ends up as
        // setWidth(300L).
        target.setWidth(TypeConverter.unbox(ValueConverter.convert(value.getRawValue(), TypeConverter.typeOf(long.class)), long.class).longValue());

    }
    /**
     * Binding implementation for height.
     */

    private ScriptValue readHeight(HTMLCanvasElement target) {
        // Same read path as readWidth, using the element's height.
        return this.toScriptValue(TypeConverter.box(Long.valueOf(target.getHeight())));

    }

    private void writeHeight(HTMLCanvasElement target, ScriptValue value) {
        // Mirrors writeWidth step for step, so keep the two in sync if the conversion changes.
        target.setHeight(TypeConverter.unbox(ValueConverter.convert(value.getRawValue(), TypeConverter.typeOf(long.class)), long.class).longValue());

    }
    /**
     * Binding implementation for toDataURL.
     */

    private ScriptValue invokeToDataUrl(HTMLCanvasElement target, ScriptValue[] args) {
        // Takes an optional type string and an optional quality value converted to double. A missing
        // type is passed as null (PNG) and a missing quality as 0.25, the default getBlob uses.
        return this.toScriptValue((Object) target.toDataURL(args.length > 0 ? (String) args[0].getValue() : null, args.length > 1 ? TypeConverter.unbox(ValueConverter.convert(args[1].getValue(), TypeConverter.typeOf(double.class)), double.class).doubleValue() : 0.25));

    }
    /**
     * Binding implementation for getContext.
     */

    private ScriptValue invokeGetContext(HTMLCanvasElement target, ScriptValue[] args) {
        // Requires at least one argument. args[0] is read without a length check and cast to
        // String, so a call with no arguments throws ArrayIndexOutOfBoundsException, and a
        // non-string first argument throws ClassCastException. A second argument, if present, is
        // cast to an Object array; otherwise null is passed.
        DOMObject obj = TypeConverter.tryCast(target.getContext((String) args[0].getValue(), args.length > 1 ? TypeConverter.castArray(args[1].getValue(), Object[].class) : null), DOMObject.class);

        // A context that is missing or is not a DOMObject gives Java null. Otherwise the object is
        // bound to this binding's browsing context and its runtime binding is returned.
        return obj != null ? ObjectBinding.bind(obj, this.getContext()).getRuntimeBinding() : null;

    }
}
