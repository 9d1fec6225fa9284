/*
 * Exposes an SVGPathSegCurvetoQuadraticSmoothAbs segment to scripts under that same name, listed
 * with SVGPathSeg as its parent name. defineProperties registers two read-write accessors, x and
 * y, whose getter and setter callbacks forward to the private helpers below. Reads box the
 * segment's float and pass it through toScriptValue. Writes convert the script number to float
 * with Convert.changeType and unbox it, so stored coordinates keep float precision only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticSmoothAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.environment.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGPathSegCurvetoQuadraticSmoothAbsMapper extends ElementBinding2<SVGPathSegCurvetoQuadraticSmoothAbs> {
    public SVGPathSegCurvetoQuadraticSmoothAbsMapper(HtmlBrowsingContext window) {
        super(window);
    }

    @Override
    public String getName() {
        return "SVGPathSegCurvetoQuadraticSmoothAbs";
    }

    @Override
    public String getParentName(){
        return "SVGPathSeg";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Both accessors share the same flag value and callback shape, and differ only in name and
        // helper pair.
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegCurvetoQuadraticSmoothAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticSmoothAbs tgt) {
                        return getX(tgt);
                    }
                }, new ValueSetter<SVGPathSegCurvetoQuadraticSmoothAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticSmoothAbs tgt, ScriptValue val) {
                        setX(tgt, val);
                    }
                });
        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegCurvetoQuadraticSmoothAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegCurvetoQuadraticSmoothAbs tgt) {
                        return getY(tgt);
                    }
                }, new ValueSetter<SVGPathSegCurvetoQuadraticSmoothAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegCurvetoQuadraticSmoothAbs tgt, ScriptValue val) {
                        setY(tgt, val);
                    }
                });
    }

    private ScriptValue getX(SVGPathSegCurvetoQuadraticSmoothAbs source) {
        // Boxes the float via Float.valueOf and ValueConverter.box before toScriptValue wraps it.
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getX())));
    }

    private void setX(SVGPathSegCurvetoQuadraticSmoothAbs source, ScriptValue val) {
        // The number from getNumber is narrowed to float. A script value of 1e40 is beyond float
        // range and cannot be kept as a finite float.
        source.setX(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegCurvetoQuadraticSmoothAbs source) {
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getY())));
    }

    private void setY(SVGPathSegCurvetoQuadraticSmoothAbs source, ScriptValue val) {
        // Same float conversion as setX, applied to y alone.
        source.setY(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }
}
