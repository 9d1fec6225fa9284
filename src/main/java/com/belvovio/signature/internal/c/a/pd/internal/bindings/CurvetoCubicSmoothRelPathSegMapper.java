/*
 * Exposes the four float coordinates x, y, x2 and y2 of a relative smooth cubic curve path segment
 * to script code as read-write properties. defineProperties registers each coordinate with an
 * anonymous getter and setter that forward to private read and write methods. Reads box and wrap
 * the element's value; writes convert the script value to a float before calling the element's
 * setter. The conversion chain matches the absolute cubic mapper's, and only the element type and
 * the set of coordinates differ.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicSmoothRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CurvetoCubicSmoothRelPathSegMapper extends TypedBinding<SVGPathSegCurvetoCubicSmoothRel> {

    public CurvetoCubicSmoothRelPathSegMapper(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGPathSegCurvetoCubicSmoothRel";
    }

    /**
     * Same parent name as the absolute cubic and line mappers.
     */
    @Override
    public String getParentClassName() {
        return "SVGPathSeg";
    }

    /**
     * Registers four accessors, with no x1 or y1, all with second argument 3; the registration
     * order x, y, x2, y2 matches the order of the private methods below.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicSmoothRel element) {
                return readX(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
                writeX(element, value);
            }
        });

        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicSmoothRel element) {
                return readY(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
                writeY(element, value);
            }
        });

        // x2 and y2 keep the same property names as in the absolute cubic mapper, so scripts see
        // one name for this pair in both segment types.
        registry.addAccessor("x2", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicSmoothRel element) {
                return readX2(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
                writeX2(element, value);
            }
        });

        registry.addAccessor("y2", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicSmoothRel element) {
                return readY2(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothRel, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
                writeY2(element, value);
            }
        });
    }

    /**
     * Boxes first, then wraps, so wrapValue receives an Object; no conversion or rounding happens
     * on the read side.
     */
    private ScriptValue readX(SVGPathSegCurvetoCubicSmoothRel element) {
        Object boxed = TypeConverter.box((Object) element.getX());
        return wrapValue(boxed);
    }

    /**
     * Runs toObject, changeType to the float type, unbox and floatValue to get the float primitive
     * for setX. A null ScriptValue fails at toObject with NullPointerException before any
     * conversion.
     */
    private void writeX(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setX(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readY(SVGPathSegCurvetoCubicSmoothRel element) {
        Object boxed = TypeConverter.box((Object) element.getY());
        return wrapValue(boxed);
    }

    /**
     * Same three-step narrowing as writeX; a double with more precision than a float loses it
     * here.
     */
    private void writeY(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setY(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readX2(SVGPathSegCurvetoCubicSmoothRel element) {
        Object boxed = TypeConverter.box((Object) element.getX2());
        return wrapValue(boxed);
    }

    private void writeX2(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setX2(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    /**
     * Read side for y2, mirroring readX.
     */
    private ScriptValue readY2(SVGPathSegCurvetoCubicSmoothRel element) {
        Object boxed = TypeConverter.box((Object) element.getY2());
        return wrapValue(boxed);
    }

    /**
     * Writes y2 the same way; the float left after conversion goes to setY2 unmodified.
     */
    private void writeY2(SVGPathSegCurvetoCubicSmoothRel element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setY2(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }
}
