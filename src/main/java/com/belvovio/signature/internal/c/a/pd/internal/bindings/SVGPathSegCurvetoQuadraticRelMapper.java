/*
 * Exposes an SVGPathSegCurvetoQuadraticRel segment to scripts under that same name, listed with
 * SVGPathSeg as its parent name. defineProperties registers four read-write accessors, x, y, x1
 * and y1, each pairing a ValueGetter with a ValueSetter that forward to the matching private
 * helper. Reads box the segment's float as a Float and convert it with toScriptValue. Writes take
 * the script number, convert it to float through Convert.changeType, unbox it and store it. Every
 * coordinate is therefore held at float precision whatever number the script supplies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.environment.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * The generic argument fixes the Java type that every callback registered below receives as its
 * target.
 */
public class SVGPathSegCurvetoQuadraticRelMapper extends ElementBinding2<SVGPathSegCurvetoQuadraticRel> {
    public SVGPathSegCurvetoQuadraticRelMapper(HtmlBrowsingContext window) {
        super(window);
    }

    @Override
    public String getName() {
        return "SVGPathSegCurvetoQuadraticRel";
    }

    @Override
    public String getParentName(){
        return "SVGPathSeg";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Each of the four registrations uses the same flag value and the same getter and setter
        // shape. Only the property name and the helper pair differ, so adding a coordinate means
        // repeating this block with new helpers.
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticRel tgt) {
                        return getX(tgt);
                    }
                }, new ValueSetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticRel tgt, ScriptValue val) {
                        setX(tgt, val);
                    }
                });
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticRel tgt) {
                        return getY(tgt);
                    }
                }, new ValueSetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticRel tgt, ScriptValue val) {
                        setY(tgt, val);
                    }
                });
        // x1 and y1 are registered after x and y. Each one maps to its own getter and setter on
        // the segment, not to a shared field.
        registry.addAccessor("x1", 3, new ValueGetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticRel tgt) {
                        return getX1(tgt);
                    }
                }, new ValueSetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticRel tgt, ScriptValue val) {
                        setX1(tgt, val);
                    }
                });
        registry.addAccessor("y1", 3, new ValueGetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticRel tgt) {
                        return getY1(tgt);
                    }
                }, new ValueSetter<SVGPathSegCurvetoQuadraticRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticRel tgt, ScriptValue val) {
                        setY1(tgt, val);
                    }
                });
    }

    private ScriptValue getX(SVGPathSegCurvetoQuadraticRel source) {
        // The float is boxed through Float.valueOf and then ValueConverter.box before
        // toScriptValue wraps it for the script side.
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getX())));
    }

    private void setX(SVGPathSegCurvetoQuadraticRel source, ScriptValue val) {
        // The script number is converted to float type and unboxed to a primitive float, so
        // precision can be lost. Setting 0.1 stores 0.1f, which reads back as about 0.10000000149
        // once widened.
        source.setX(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegCurvetoQuadraticRel source) {
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getY())));
    }

    private void setY(SVGPathSegCurvetoQuadraticRel source, ScriptValue val) {
        // Same conversion path as setX. The value comes from getNumber rather than getValue, so
        // the input is taken in numeric form before the float conversion.
        source.setY(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getX1(SVGPathSegCurvetoQuadraticRel source) {
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getX1())));
    }

    private void setX1(SVGPathSegCurvetoQuadraticRel source, ScriptValue val) {
        // Follows the same float conversion as the other setters, and writes only x1, leaving y1
        // as it was.
        source.setX1(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY1(SVGPathSegCurvetoQuadraticRel source) {
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getY1())));
    }

    private void setY1(SVGPathSegCurvetoQuadraticRel source, ScriptValue val) {
        // Follows the same float conversion, and writes only y1.
        source.setY1(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }
}
