package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegMovetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Represents scripting bindings for the SVGPathSegMovetoRel class.
 */
public class SVGPathSegMovetoRelBinding extends ElementBinding2<SVGPathSegMovetoRel> {
    /**
     * Initializes a new instance of the {@link SVGPathSegMovetoRelBinding} class.
     *
     * @param context
     *            The browsing context to which this object belongs.
     */
    public SVGPathSegMovetoRelBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the type.
     *
     * @return The name of the type.
     */
    @Override
    public String getTypeName() {
        return "SVGPathSegMovetoRel";
    }

    /**
     * Gets the name of the parent type.
     *
     * @return The name of the parent type.
     */
    @Override
    public String getParentTypeName() {
        // The parent is linked by this string, not by class, so the compiler does not check it
        // against the parent type's name.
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
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegMovetoRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegMovetoRel obj) {
                return getX(obj);
            }
        }, new ValueSetter<SVGPathSegMovetoRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegMovetoRel obj, ScriptValue value) {
                setX(obj, value);
            }
        });

        // y -> float
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegMovetoRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegMovetoRel obj) {
                return getY(obj);
            }
        }, new ValueSetter<SVGPathSegMovetoRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegMovetoRel obj, ScriptValue value) {
                setY(obj, value);
            }
        });
    }

    /**
     * x and y are offsets from the current point, not absolute positions. From (10, 20), setting x
     * = 5 and y = -5 moves the current point to (15, 15).
     */
    private ScriptValue getX(SVGPathSegMovetoRel obj) {
        return toScriptValue(Operators.Wrap(obj.getX()));
    }

    private void setX(SVGPathSegMovetoRel obj, ScriptValue value) {
        // The script value is converted to float through ValueConverter and then cast. Nothing
        // checks the range here; the result is written to the segment as is.
        obj.setX(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

    private ScriptValue getY(SVGPathSegMovetoRel obj) {
        return toScriptValue(Operators.Wrap(obj.getY()));
    }

    /**
     * y is handled on its own, so changing it leaves the x offset untouched.
     */
    private void setY(SVGPathSegMovetoRel obj, ScriptValue value) {
        obj.setY(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

}
