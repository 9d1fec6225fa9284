/*
 * Exposes an SvgPaint object to scripts under the name SVGPaint, with SVGColor given as its parent
 * name. defineProperties fills the registry it is handed with ten numeric paint-type constants,
 * read accessors for paintType and uri, and the functions setUri and setPaint. Each registered
 * callback only forwards its target object to one of the private helpers below. The getters box
 * the Java value and pass it through toScriptValue, while the two functions pull raw values out of
 * the script argument array and hand them to the SvgPaint.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgPaint;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.environment.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGPaintMapper extends ElementBinding2<SvgPaint> {
    public SVGPaintMapper(HtmlBrowsingContext window) {
        super(window);
    }

    @Override
    public String getName() {
        return "SVGPaint";
    }

    @Override
    public String getParentName(){
        return "SVGColor";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The constant values run 0 to 2, then jump to 101 through 107. Every constant is boxed
        // with boxAs using the same second argument and wrapped by wrapConstant before it is
        // registered, so a new constant should follow the same pattern.
        registry.addConstant("SVG_PAINTTYPE_UNKNOWN", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_PAINTTYPE_RGBCOLOR", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_PAINTTYPE_RGBCOLOR_ICCCOLOR", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(2), 8)));
        registry.addConstant("SVG_PAINTTYPE_NONE", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(101), 8)));
        registry.addConstant("SVG_PAINTTYPE_CURRENTCOLOR", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(102), 8)));
        registry.addConstant("SVG_PAINTTYPE_URI_NONE", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(103), 8)));
        registry.addConstant("SVG_PAINTTYPE_URI_CURRENTCOLOR", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(104), 8)));
        registry.addConstant("SVG_PAINTTYPE_URI_RGBCOLOR", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(105), 8)));
        registry.addConstant("SVG_PAINTTYPE_URI_RGBCOLOR_ICCCOLOR", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(106), 8)));
        registry.addConstant("SVG_PAINTTYPE_URI", this.wrapConstant(ValueConverter.boxAs(Integer.valueOf(107), 8)));
        // null is passed where the path-segment mappers pass a ValueSetter, so paintType and uri
        // change only through the setUri and setPaint functions registered below.
        registry.addAccessor("paintType", 1, new ValueGetter<SvgPaint, ScriptValue>() {
                    @Override
                    public ScriptValue get(SvgPaint tgt) {
                        return getPaintType(tgt);
                    }
                }, null);
        registry.addAccessor("uri", 1, new ValueGetter<SvgPaint, ScriptValue>() {
                    @Override
                    public ScriptValue get(SvgPaint tgt) {
                        return getUri(tgt);
                    }
                }, null);
        // Functions receive the whole script argument array instead of a single value, so each
        // helper picks its own arguments by index.
        registry.addFunction("setUri", new ValueSetter<SvgPaint, ScriptValue[]>() {
                    @Override
                    public void set(SvgPaint tgt, ScriptValue[] args) {
                        setUri(tgt, args);
                    }
                });
        registry.addFunction("setPaint", new ValueSetter<SvgPaint, ScriptValue[]>() {
                    @Override
                    public void set(SvgPaint tgt, ScriptValue[] args) {
                        setPaint(tgt, args);
                    }
                });
    }

    private ScriptValue getPaintType(SvgPaint source) {
        // The int from getPaintType is boxed as an Integer before conversion. A paint whose type
        // is 101 therefore reads back as the same number as SVG_PAINTTYPE_NONE.
        return this.toScriptValue(ValueConverter.box(Integer.valueOf(source.getPaintType())));
    }

    private ScriptValue getUri(SvgPaint source) {
        // The String from getUri is handed to toScriptValue without any boxing step.
        return this.toScriptValue((Object) source.getUri());
    }

    private void setUri(SvgPaint source, ScriptValue[] args) {
        // Only args[0] is read and any extra arguments are ignored. An empty array throws
        // ArrayIndexOutOfBoundsException, and a value that is not a String throws
        // ClassCastException from the cast.
        source.setUri((String) args[0].getValue());
    }

    private void setPaint(SvgPaint source, ScriptValue[] args) {
        // Needs at least four arguments, in this order: a type number, then three strings. Only
        // the first goes through Convert.changeType and unbox to an int, so a script number 102
        // arrives as int 102, the SVG_PAINTTYPE_CURRENTCOLOR value. The other three are cast to
        // String directly, so a non-string throws ClassCastException.
        source.setPaint(ValueConverter.unbox(Convert.changeType(args[0].getValue(), ValueConverter.typeOf(int.class)), int.class).intValue(), (String) args[1].getValue(), (String) args[2].getValue(), (String) args[3].getValue());
    }
}
