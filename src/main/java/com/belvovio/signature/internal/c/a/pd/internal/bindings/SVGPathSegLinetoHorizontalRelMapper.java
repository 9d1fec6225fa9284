/*
 * Exposes an SVGPathSegLinetoHorizontalRel segment to scripts under that same name, listed with
 * SVGPathSeg as its parent name. defineProperties registers a single read-write accessor, x. Its
 * getter boxes the segment's float for toScriptValue, and its setter converts the script number to
 * float through Convert.changeType and unboxing before storing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoHorizontalRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.environment.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGPathSegLinetoHorizontalRelMapper extends ElementBinding2<SVGPathSegLinetoHorizontalRel> {
    public SVGPathSegLinetoHorizontalRelMapper(HtmlBrowsingContext window) {
        super(window);
    }

    @Override
    public String getName() {
        return "SVGPathSegLinetoHorizontalRel";
    }

    @Override
    public String getParentName(){
        return "SVGPathSeg";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Only x is registered here. The callbacks differ from the absolute variant only in the
        // segment type they accept.
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegLinetoHorizontalRel, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGPathSegLinetoHorizontalRel tgt) {
                        return getX(tgt);
                    }
                }, new ValueSetter<SVGPathSegLinetoHorizontalRel, ScriptValue>() {
                    @Override
                    public void set(SVGPathSegLinetoHorizontalRel tgt, ScriptValue val) {
                        setX(tgt, val);
                    }
                });
    }

    private ScriptValue getX(SVGPathSegLinetoHorizontalRel source) {
        // Boxes the float through Float.valueOf and ValueConverter.box, then wraps it with
        // toScriptValue.
        return this.toScriptValue(ValueConverter.box(Float.valueOf(source.getX())));
    }

    private void setX(SVGPathSegLinetoHorizontalRel source, ScriptValue val) {
        // Narrows the script number to float before storing it. A script 3.0 is stored as 3.0f and
        // reads back as 3.
        source.setX(ValueConverter.unbox(Convert.changeType(val.getNumber(), ValueConverter.typeOf(float.class)), float.class).floatValue());
    }
}
