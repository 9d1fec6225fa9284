/*
 * Exposes an SVGRect's four float fields, x, y, width and height, to script as readable and
 * writable properties. defineMembers registers one accessor per field, and each accessor pairs an
 * anonymous getter and setter that forward to the private helpers below. Reads box the float and
 * hand it to toScriptValue. Writes take the script value's primitive, convert it to the Float
 * wrapper, coerce that to float and store it on the rect. The binding declares no fields of its
 * own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGRect;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGRectBinding extends ElementBinding2<SVGRect> {
    public SVGRectBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /** {@inheritDoc} */
    @Override
    public String getClassName() {
        return "SVGRect";
    }

    /** {@inheritDoc} */
    @Override
    protected void defineMembers(MemberRegistry registry) {
        // Each of the four fields gets the same second argument, 3, and both a getter and a
        // setter, unlike the registrations in the sibling bindings that pass 1 and a null setter.
        // The anonymous classes only forward, so all conversion lives in the private helpers.
        registry.addAccessor("x", 3, new ValueGetter<SVGRect, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRect target) {
                return getX(target);
            }
        }, new ValueSetter<SVGRect, ScriptValue>() {
            @Override
            public void set(SVGRect target, ScriptValue value) {
                setX(target, value);
            }
        });

        registry.addAccessor("y", 3, new ValueGetter<SVGRect, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRect target) {
                return getY(target);
            }
        }, new ValueSetter<SVGRect, ScriptValue>() {
            @Override
            public void set(SVGRect target, ScriptValue value) {
                setY(target, value);
            }
        });

        registry.addAccessor("width", 3, new ValueGetter<SVGRect, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRect target) {
                return getWidth(target);
            }
        }, new ValueSetter<SVGRect, ScriptValue>() {
            @Override
            public void set(SVGRect target, ScriptValue value) {
                setWidth(target, value);
            }
        });

        registry.addAccessor("height", 3, new ValueGetter<SVGRect, ScriptValue>() {
            @Override
            public ScriptValue get(SVGRect target) {
                return getHeight(target);
            }
        }, new ValueSetter<SVGRect, ScriptValue>() {
            @Override
            public void set(SVGRect target, ScriptValue value) {
                setHeight(target, value);
            }
        });
    }

    /**
     * Boxes the primitive float so that toScriptValue receives an object. No rounding or unit
     * handling happens here, so the getter returns whatever toScriptValue produces for the boxed
     * value.
     */
    private ScriptValue getX(SVGRect target) {
        return toScriptValue(TypeConverter.box(target.getX()));

    }

    /**
     * Conversion runs in two stages: ValueConverter.convert turns the raw primitive into the Float
     * wrapper type, then TypeConverter.coerce unwraps it to float before the cast. The other three
     * setters repeat the same chain, so any change to the conversion rules has to be made in all
     * four.
     */
    private void setX(SVGRect target, ScriptValue value) {
        target.setX((float) TypeConverter.coerce(
                ValueConverter.convert(value.getPrimitive(), TypeConverter.wrapperOf(float.class)),
                float.class));
    }

    private ScriptValue getY(SVGRect target) {
        return toScriptValue(TypeConverter.box(target.getY()));
    }

    /**
     * Same conversion chain as setX, writing the rect's y field instead.
     */
    private void setY(SVGRect target, ScriptValue value) {
        target.setY((float) TypeConverter.coerce(
                ValueConverter.convert(value.getPrimitive(), TypeConverter.wrapperOf(float.class)),
                float.class));
    }

    private ScriptValue getWidth(SVGRect target) {
        return toScriptValue(TypeConverter.box(target.getWidth()));
    }

    private void setWidth(SVGRect target, ScriptValue value) {
        target.setWidth((float) TypeConverter.coerce(
                ValueConverter.convert(value.getPrimitive(), TypeConverter.wrapperOf(float.class)),
                float.class));
    }

    private ScriptValue getHeight(SVGRect target) {
        return toScriptValue(TypeConverter.box(target.getHeight()));
    }

    private void setHeight(SVGRect target, ScriptValue value) {
        target.setHeight((float) TypeConverter.coerce(
                ValueConverter.convert(value.getPrimitive(), TypeConverter.wrapperOf(float.class)),
                float.class));
    }
}
