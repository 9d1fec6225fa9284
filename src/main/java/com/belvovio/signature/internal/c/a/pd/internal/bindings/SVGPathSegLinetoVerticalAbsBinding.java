package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoVerticalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Represents scripting bindings for the SVGPathSegLinetoVerticalAbs class.
 */
public class SVGPathSegLinetoVerticalAbsBinding extends ElementBinding2<SVGPathSegLinetoVerticalAbs> {
    /**
     * Initializes a new instance of the {@link SVGPathSegLinetoVerticalAbsBinding} class.
     *
     * @param context
     *            The browsing context to which this object belongs.
     */
    public SVGPathSegLinetoVerticalAbsBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the type.
     *
     * @return The name of the type.
     */
    @Override
    public String getTypeName() {
        return "SVGPathSegLinetoVerticalAbs";
    }

    /**
     * Gets the name of the parent type.
     *
     * @return The name of the parent type.
     */
    @Override
    public String getParentTypeName() {
        // The parent is named by a string literal, not a class reference, so renaming the parent
        // type leaves this link stale with no compile error.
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
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegLinetoVerticalAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegLinetoVerticalAbs obj) {
                return getY(obj);
            }
        }, new ValueSetter<SVGPathSegLinetoVerticalAbs, ScriptValue>() {
            @Override
            public void set(SVGPathSegLinetoVerticalAbs obj, ScriptValue value) {
                setY(obj, value);
            }
        });
    }

    /**
     * Only y is bound. In SVG a vertical lineto keeps the current x and draws to this absolute y.
     */
    private ScriptValue getY(SVGPathSegLinetoVerticalAbs obj) {
        return toScriptValue(Operators.Wrap(obj.getY()));
    }

    private void setY(SVGPathSegLinetoVerticalAbs obj, ScriptValue value) {
        // The script value is converted to float by ValueConverter before the cast, so script
        // numbers of other types are converted rather than cast directly. There is no range check
        // here, so whatever float the conversion yields is stored on the segment.
        obj.setY(Operators.Cast(ValueConverter.convert(value.getValue(), Operators.typeof(float.class)), float.class));
    }

}
