/*
 * Binds relative cubic Bézier path segment objects to the scripting layer, exposing their six
 * float coordinates x, y, x1, y1, x2 and y2 as script properties that can be read and written.
 * When the registry is filled, defineProperties adds one getter and setter pair per coordinate,
 * and each anonymous accessor forwards to a private method of the enclosing binder. Reads take the
 * segment's float, wrap it with TypeConverter and pass it to the inherited toScriptValue. Writes
 * unwrap the incoming script value, convert it to float in two steps and store it on the segment.
 * The binder keeps no state of its own beyond what the constructor passes to ElementBinding2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The type argument fixes the element class that every accessor below receives as its first
 * parameter.
 */
public class CurvetoCubicRelBinder extends ElementBinding2<SVGPathSegCurvetoCubicRel> {
    /**
     * The browsing context is only handed to the base class; nothing in this class stores or reads
     * it.
     */
    public CurvetoCubicRelBinder(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Name under which scripts see this binding; it matches the simple name of the bound segment
     * class.
     */
    @Override
    public String getTypeName() {
        return "SVGPathSegCurvetoCubicRel";
    }

    /**
     * Gives SVGPathSeg as the script-side parent type name, the same name the quadratic binder
     * reports.
     */
    @Override
    public String getBaseTypeName() {
        return "SVGPathSeg";
    }

    // Registers a read/write accessor for each coordinate of the segment.
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Each call names the property, passes the same 3 as the other five calls, and supplies
        // two anonymous classes. The qualified CurvetoCubicRelBinder.this reaches the enclosing
        // binder's private methods, because a plain this would mean the anonymous instance.
        registry.addAccessor("x", 3,
                new ValueGetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoCubicRel d) {
                        return CurvetoCubicRelBinder.this.getX(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoCubicRel d, ScriptValue v) {
                        CurvetoCubicRelBinder.this.setX(d, v);
                    }
                });
        registry.addAccessor("y", 3,
                new ValueGetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoCubicRel d) {
                        return CurvetoCubicRelBinder.this.getY(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoCubicRel d, ScriptValue v) {
                        CurvetoCubicRelBinder.this.setY(d, v);
                    }
                });
        // Under SVG path rules x1 and y1 are the first control point of the curve, given relative
        // to the current point just like x and y.
        registry.addAccessor("x1", 3,
                new ValueGetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoCubicRel d) {
                        return CurvetoCubicRelBinder.this.getX1(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoCubicRel d, ScriptValue v) {
                        CurvetoCubicRelBinder.this.setX1(d, v);
                    }
                });
        registry.addAccessor("y1", 3,
                new ValueGetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoCubicRel d) {
                        return CurvetoCubicRelBinder.this.getY1(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoCubicRel d, ScriptValue v) {
                        CurvetoCubicRelBinder.this.setY1(d, v);
                    }
                });
        // x2 and y2 hold the second control point; any coordinate left out of these six calls gets
        // no script property from this method.
        registry.addAccessor("x2", 3,
                new ValueGetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoCubicRel d) {
                        return CurvetoCubicRelBinder.this.getX2(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoCubicRel d, ScriptValue v) {
                        CurvetoCubicRelBinder.this.setX2(d, v);
                    }
                });
        registry.addAccessor("y2", 3,
                new ValueGetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoCubicRel d) {
                        return CurvetoCubicRelBinder.this.getY2(d);
                    }
                },
                new ValueSetter<SVGPathSegCurvetoCubicRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoCubicRel d, ScriptValue v) {
                        CurvetoCubicRelBinder.this.setY2(d, v);
                    }
                });
    }

    /**
     * The float read from the segment is wrapped by TypeConverter and then turned into a script
     * value by the toScriptValue method inherited from the base binding.
     */
    private ScriptValue getX(SVGPathSegCurvetoCubicRel e) {
        return this.toScriptValue(TypeConverter.wrap(e.getX()));
    }

    /**
     * Conversion runs in two steps. ValueConverter first converts the raw value toward the float
     * type that TypeConverter.typeOf describes, then TypeConverter.convertTo yields a number whose
     * floatValue is stored. Precision beyond float is lost, so a written 0.1 reads back as the
     * float nearest 0.1. A null v throws NullPointerException before the segment changes.
     */
    private void setX(SVGPathSegCurvetoCubicRel e, ScriptValue v) {
        e.setX(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegCurvetoCubicRel e) {
        return this.toScriptValue(TypeConverter.wrap(e.getY()));
    }

    /**
     * Same two-step float conversion as setX, applied to the end point's y offset.
     */
    private void setY(SVGPathSegCurvetoCubicRel e, ScriptValue v) {
        e.setY(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getX1(SVGPathSegCurvetoCubicRel e) {
        return this.toScriptValue(TypeConverter.wrap(e.getX1()));
    }

    /**
     * Writes the first control point's x through the same conversion; a value that cannot be
     * converted fails here and leaves x1 unchanged.
     */
    private void setX1(SVGPathSegCurvetoCubicRel e, ScriptValue v) {
        e.setX1(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY1(SVGPathSegCurvetoCubicRel e) {
        return this.toScriptValue(TypeConverter.wrap(e.getY1()));
    }

    private void setY1(SVGPathSegCurvetoCubicRel e, ScriptValue v) {
        e.setY1(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getX2(SVGPathSegCurvetoCubicRel e) {
        return this.toScriptValue(TypeConverter.wrap(e.getX2()));
    }

    /**
     * The second control point's setters repeat the same chain, so any change to the conversion
     * has to be made in every setter of both binders.
     */
    private void setX2(SVGPathSegCurvetoCubicRel e, ScriptValue v) {
        e.setX2(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY2(SVGPathSegCurvetoCubicRel e) {
        return this.toScriptValue(TypeConverter.wrap(e.getY2()));
    }

    private void setY2(SVGPathSegCurvetoCubicRel e, ScriptValue v) {
        e.setY2(TypeConverter.convertTo(ValueConverter.convert(v.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
