/*
 * Exposes a CanvasGradient to scripts as CanvasGradient, with a single addColorStop function. The
 * function is registered through a ValueSetter that takes the raw argument array, so it returns
 * nothing to the script. The helper converts the offset to a double and passes the color through
 * as a String with no conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasGradient;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CanvasGradientBinding extends ElementBinding2<CanvasGradient> {

    public CanvasGradientBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "CanvasGradient";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        // addFunction takes a ValueSetter here, so the script call has no return value.
        registry.addFunction("addColorStop", new ValueSetter<CanvasGradient, ScriptValue[]>() {
            @Override
            public void set(CanvasGradient instance, ScriptValue[] args) {
                invokeAddColorStop(instance, args);
            }
        });

    }

    /**
     * Needs at least two arguments, because args[0] and args[1] are read directly; for
     * addColorStop(0.5, "red") the offset becomes 0.5 and "red" is passed as is, while a non-null
     * second argument that is not a String throws ClassCastException at the cast.
     */
    private void invokeAddColorStop(CanvasGradient instance, ScriptValue[] args) {
        double offset;
        Object valueOfoffset = args[0].getValue();
        valueOfoffset = ValueConverter.convertValue(valueOfoffset, TypeConverter.typeOf(double.class));
        offset = TypeConverter.convert(valueOfoffset, double.class).doubleValue();

        String color;
        Object valueOfcolor = args[1].getValue();
        color = (String) valueOfcolor;

        instance.addColorStop(offset, color);
    }
}
