/*
 * Exposes SVGPoint objects to scripts as a type with read-write x and y properties and a
 * matrixTransform method. defineProperties registers each member with the registry through
 * anonymous adapters that only forward to the private helpers below. Getters wrap the point's
 * float coordinate into a script value, and setters convert any incoming script value to float
 * before storing it. matrixTransform unwraps its matrix argument and hands the resulting point
 * back to scripts through the binding found for this browsing context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Represents scripting bindings for the SVGPoint class.
 */
public class SVGPointBinding extends ElementBinding2<SVGPoint> {
    /**
     * Initializes a new instance of the {@link SVGPointBinding} class.
     *
     * @param context
     *            The browsing context to which this object belongs.
     */
    public SVGPointBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the type.
     *
     * @return The name of the type.
     */
    @Override
    public String getTypeName() {
        return "SVGPoint";
    }

    /**
     * Defines the properties of the binding type.
     *
     * @param registry
     *            The object registry.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {

        // x -> float
        registry.addAccessor("x", 3, new ValueGetter<SVGPoint, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPoint obj) {
                // The adapter keeps no state of its own, so each read goes straight to the point's
                // current x.
                return getX(obj);
            }
        }, new ValueSetter<SVGPoint, ScriptValue>() {
            @Override
            public void set(SVGPoint obj, ScriptValue value) {
                setX(obj, value);
            }
        });

        // y -> float
        registry.addAccessor("y", 3, new ValueGetter<SVGPoint, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPoint obj) {
                return getY(obj);
            }
        }, new ValueSetter<SVGPoint, ScriptValue>() {
            @Override
            public void set(SVGPoint obj, ScriptValue value) {
                setY(obj, value);
            }
        });

        // matrixTransform(SVGMatrix) -> SVGPoint
        registry.addMethod("matrixTransform", new MethodInvoker<SVGPoint, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPoint obj, ScriptValue[] args) {
                return matrixTransform(obj, args);
            }
        });
    }

    private ScriptValue getX(SVGPoint obj) {
        // Operators.Wrap boxes the primitive float so toScriptValue can turn it into a script
        // value.
        return toScriptValue(Operators.Wrap(obj.getX()));
    }

    private void setX(SVGPoint obj, ScriptValue value) {
        // The script value's raw payload is first converted to float by ValueConverter, and the
        // result is then cast to a primitive float before it reaches the point's setter.
        obj.setX(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

    private ScriptValue getY(SVGPoint obj) {
        return toScriptValue(Operators.Wrap(obj.getY()));
    }

    private void setY(SVGPoint obj, ScriptValue value) {
        obj.setY(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

    private ScriptValue matrixTransform(SVGPoint obj, ScriptValue[] args) {
        // Expects at least one argument whose wrapped object is an SVGMatrix; with no arguments
        // the array access throws, and any other wrapped type fails the cast. The returned point
        // is viewed as a DOMObject so that its binding can be looked up.
        DOMObject result = Operators.AsType(obj.matrixTransform((SVGMatrix) args[0].getWrapped()), DOMObject.class);
        // If that view is null, the script receives null; otherwise the runtime binding of the new
        // point, in this binding's context, is returned.
        return result != null ? ObjectBinding.forObject(result, getContext()).getRuntimeBinding() : null;
    }
}
