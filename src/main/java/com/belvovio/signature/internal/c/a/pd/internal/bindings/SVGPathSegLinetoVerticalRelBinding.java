package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalRel;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Represents scripting bindings for the SVGPathSegLinetoVerticalRel class.
 */
public class SVGPathSegLinetoVerticalRelBinding extends ElementBinding2<SVGPathSegLinetoVerticalRel> {
    /**
     * Initializes a new instance of the {@link SVGPathSegLinetoVerticalRelBinding} class.
     *
     * @param context
     *            The browsing context to which this object belongs.
     */
    public SVGPathSegLinetoVerticalRelBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the type.
     *
     * @return The name of the type.
     */
    @Override
    public String getTypeName() {
        return "SVGPathSegLinetoVerticalRel";
    }

    /**
     * Gets the name of the parent type.
     *
     * @return The name of the parent type.
     */
    @Override
    public String getParentTypeName() {
        // The parent type is referenced by name only, so renaming the parent type needs a matching
        // change to this string.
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

        // y -> float
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegLinetoVerticalRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegLinetoVerticalRel obj) {
                return getY(obj);
            }
        }, new ValueSetter<SVGPathSegLinetoVerticalRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegLinetoVerticalRel obj, ScriptValue value) {
                setY(obj, value);
            }
        });
    }

    /**
     * y is an offset from the current point, not a position. With current y = 10, a y of 5 draws
     * to y = 15, and x stays as it was.
     */
    private ScriptValue getY(SVGPathSegLinetoVerticalRel obj) {
        return toScriptValue(Operators.Wrap(obj.getY()));
    }

    private void setY(SVGPathSegLinetoVerticalRel obj, ScriptValue value) {
        // The value passes through ValueConverter to float before the cast. No range check is done
        // here; the converted offset is stored directly.
        obj.setY(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

}
