/*
 * Exposes a CanvasImagePattern to scripts under the name CanvasPattern, with one setTransform
 * function that hands the first argument's value to the pattern as an SVGMatrix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasImagePattern;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class CanvasPatternBinding extends ElementBinding2<CanvasImagePattern> {

    public CanvasPatternBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "CanvasPattern";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addFunction("setTransform", new ValueSetter<CanvasImagePattern, ScriptValue[]>() {
            @Override
            public void set(CanvasImagePattern instance, ScriptValue[] args) {
                applyTransform(instance, args);
            }
        });

    }

    /**
     * The first argument's value is cast straight to SVGMatrix with no converter step, so it must
     * already be an SVGMatrix; a null value reaches setTransform as null.
     */
    private void applyTransform(CanvasImagePattern instance, ScriptValue[] args) {
        SVGMatrix transform;
        transform = (SVGMatrix) (args[0].getValue());
        instance.setTransform(transform);
    }
}
