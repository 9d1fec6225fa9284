package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Represents scripting bindings for the SVGPathSegMovetoAbs class.
 */
public class SVGPathSegMovetoAbsBinding extends ElementBinding2<SVGPathSegMovetoAbs> {
    /**
     * Initializes a new instance of the {@link SVGPathSegMovetoAbsBinding} class.
     *
     * @param context
     *            The browsing context to which this object belongs.
     */
    public SVGPathSegMovetoAbsBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the type.
     *
     * @return The name of the type.
     */
    @Override
    public String getTypeName() {
        return "SVGPathSegMovetoAbs";
    }

    /**
     * Gets the name of the parent type.
     *
     * @return The name of the parent type.
     */
    @Override
    public String getParentTypeName() {
        // The parent is given as a string rather than a class, so a misspelling or a renamed
        // parent type is not caught by the compiler.
        return "SVGPathSeg";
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
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegMovetoAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegMovetoAbs obj) {
                return getX(obj);
            }
        }, new ValueSetter<SVGPathSegMovetoAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegMovetoAbs obj, ScriptValue value) {
                setX(obj, value);
            }
        });

        // y -> float
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegMovetoAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegMovetoAbs obj) {
                return getY(obj);
            }
        }, new ValueSetter<SVGPathSegMovetoAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegMovetoAbs obj, ScriptValue value) {
                setY(obj, value);
            }
        });
    }

    /**
     * Here x and y are absolute user-space coordinates, unlike the Rel binding, where they are
     * offsets. For example, x = 40 places the new current point at 40 whatever the previous point
     * was.
     */
    private ScriptValue getX(SVGPathSegMovetoAbs obj) {
        return toScriptValue(Operators.Wrap(obj.getX()));
    }

    private void setX(SVGPathSegMovetoAbs obj, ScriptValue value) {
        // The script value is converted to float by ValueConverter before the cast. No range check
        // is done, so the converted value is stored as is.
        obj.setX(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

    private ScriptValue getY(SVGPathSegMovetoAbs obj) {
        return toScriptValue(Operators.Wrap(obj.getY()));
    }

    /**
     * y is converted and stored separately from x, so a script can move one coordinate and keep
     * the other.
     */
    private void setY(SVGPathSegMovetoAbs obj, ScriptValue value) {
        obj.setY(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

}
