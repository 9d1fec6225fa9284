/*
 * Exposes an SVGPathSegLinetoHorizontalAbs segment to scripts under that same name, listed with
 * SVGPathSeg as its parent name. defineProperties registers a single read-write accessor, x. Its
 * getter boxes the segment's float for toScriptValue, and its setter converts the script number to
 * float through Convert.changeType and unboxing before storing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.environment.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGPathSegLinetoHorizontalAbsMapper extends ElementBinding2<SVGPathSegLinetoHorizontalAbs> {
    public SVGPathSegLinetoHorizontalAbsMapper(HtmlBrowsingContext window) {
        super(window);
    }

    @Override
    public String getName() {
        return "SVGPathSegLinetoHorizontalAbs";
    }

    @Override
    public String getParentName(){
        return "SVGPathSeg";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Only x is registered here, so scripts see no y property from this mapper.
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegLinetoHorizontalAbs, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegLinetoHorizontalAbs tgt) {
                        return getX(tgt);
                    }
                }, new ValueSetter<SVGPathSegLinetoHorizontalAbs, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegLinetoHorizontalAbs tgt, ScriptValue val) {
                        setX(tgt, val);
                    }
                });
    }

    private ScriptValue getX(SVGPathSegLinetoHorizontalAbs source) {
        // The float passes through Float.valueOf and ValueConverter.box before toScriptValue turns
        // it into a script value.
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getX())));
    }

    private void setX(SVGPathSegLinetoHorizontalAbs source, ScriptValue val) {
        // Uses getNumber, then changeType to float and unbox. A script 2.5 is stored exactly as
        // 2.5f, while 0.1 is rounded to the nearest float.
        source.setX(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }
}
