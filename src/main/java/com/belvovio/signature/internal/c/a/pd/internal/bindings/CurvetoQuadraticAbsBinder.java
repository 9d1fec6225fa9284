/*
 * Binds absolute quadratic Bézier path segment objects to the scripting layer, exposing four float
 * coordinates x, y, x1 and y1 as script properties that can be read and written. It uses the same
 * scheme as the cubic binder. defineProperties registers one getter and setter pair per
 * coordinate, and the anonymous accessors forward to private methods. Reads wrap the float and
 * pass it through the inherited toScriptValue, and writes convert the script value to float before
 * storing it. Under SVG path rules these coordinates are absolute positions, not offsets from the
 * current point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Only four coordinates exist because a quadratic curve has one control point, x1 and y1, next to
 * its end point x and y.
 */
public class CurvetoQuadraticAbsBinder extends ElementBinding2<SVGPathSegCurvetoQuadraticAbs> {
    /**
     * The context is only forwarded to ElementBinding2.
     */
    public CurvetoQuadraticAbsBinder(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGPathSegCurvetoQuadraticAbs";
    }

    /**
     * Reports the same parent type name as the cubic binder, so both segment kinds share
     * SVGPathSeg on the script side.
     */
    @Override
    public String getBaseTypeName() {
        return "SVGPathSeg";
    }

    // Registers a read/write accessor for each coordinate of the segment.
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // As in the cubic binder, the 3 is passed unchanged, and the qualified this reaches the
        // enclosing binder's private methods rather than the anonymous instance.
        registry.addAccessor("x", 3,
                new ValueGetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticAbs d) {
                        return CurvetoQuadraticAbsBinder.this.getX(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticAbs d, ScriptValue v) {
                        CurvetoQuadraticAbsBinder.this.setX(d, v);
                    }
                });
        registry.addAccessor("y", 3,
                new ValueGetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticAbs d) {
                        return CurvetoQuadraticAbsBinder.this.getY(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticAbs d, ScriptValue v) {
                        CurvetoQuadraticAbsBinder.this.setY(d, v);
                    }
                });
        // x1 and y1 name the single control point; no x2 or y2 property is registered for this
        // segment type.
        registry.addAccessor("x1", 3,
                new ValueGetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticAbs d) {
                        return CurvetoQuadraticAbsBinder.this.getX1(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticAbs d, ScriptValue v) {
                        CurvetoQuadraticAbsBinder.this.setX1(d, v);
                    }
                });
        registry.addAccessor("y1", 3,
                new ValueGetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticAbs d) {
                        return CurvetoQuadraticAbsBinder.this.getY1(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoQuadraticAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticAbs d, ScriptValue v) {
                        CurvetoQuadraticAbsBinder.this.setY1(d, v);
                    }
                });
    }

    /**
     * Reads the float end-point x, wraps it and converts it through the base binding, so scripts
     * get a fresh script value on each read.
     */
    private ScriptValue getX(SVGPathSegCurvetoQuadraticAbs e) {
        return this.toScriptValue(TypeConverter.wrap(e.getX()));
    }

    /**
     * The script value's raw value goes through ValueConverter and then TypeConverter.convertTo
     * before floatValue is stored. A written 2.5 stays 2.5, since it fits a float exactly, while
     * doubles with more precision are rounded. A null v throws NullPointerException.
     */
    private void setX(SVGPathSegCurvetoQuadraticAbs e, ScriptValue v) {
        e.setX(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegCurvetoQuadraticAbs e) {
        return this.toScriptValue(TypeConverter.wrap(e.getY()));
    }

    private void setY(SVGPathSegCurvetoQuadraticAbs e, ScriptValue v) {
        e.setY(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getX1(SVGPathSegCurvetoQuadraticAbs e) {
        return this.toScriptValue(TypeConverter.wrap(e.getX1()));
    }

    /**
     * Writes the control point's x through the same float conversion as setX.
     */
    private void setX1(SVGPathSegCurvetoQuadraticAbs e, ScriptValue v) {
        e.setX1(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY1(SVGPathSegCurvetoQuadraticAbs e) {
        return this.toScriptValue(TypeConverter.wrap(e.getY1()));
    }

    /**
     * Last of the four setters; it shares the exact conversion chain, so a change to how values
     * are coerced must be repeated in each one.
     */
    private void setY1(SVGPathSegCurvetoQuadraticAbs e, ScriptValue v) {
        e.setY1(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
