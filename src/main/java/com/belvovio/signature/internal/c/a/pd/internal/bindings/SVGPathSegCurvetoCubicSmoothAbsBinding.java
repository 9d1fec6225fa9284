/*
 * Exposes the four float coordinates of an absolute smooth cubic curve segment (x, y, x2 and y2)
 * to scripts as properties. defineProperties registers each name with one getter object and one
 * setter object. Each of these only forwards to a private method of the enclosing binding, where
 * the conversion happens. Reads box the segment's float and wrap it through TypeConverter before
 * toScriptValue turns it into a script value. Writes unwrap the script value and convert it to a
 * float in two steps before storing it on the segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicSmoothAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGPathSegCurvetoCubicSmoothAbsBinding extends ElementBinding2<SVGPathSegCurvetoCubicSmoothAbs> {

    /**
     * The context is handed unchanged to ElementBinding2; this class keeps no field of its own.
     */
    public SVGPathSegCurvetoCubicSmoothAbsBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * This is the script type name the binding reports. getParentTypeName pairs with it and names
     * SVGPathSeg as the type this one extends.
     */
    @Override
    public String getTypeName() {
        return "SVGPathSegCurvetoCubicSmoothAbs";
    }

    @Override
    public String getParentTypeName() {
        return "SVGPathSeg";
    }

    /**
     * All four properties get the same flag value 3 and both a getter and a setter, so each one
     * has a read path and a write path.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The anonymous classes use SVGPathSegCurvetoCubicSmoothAbsBinding.this to reach the
        // private helpers below, which keeps the conversion steps out of the registry callbacks.
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegCurvetoCubicSmoothAbs self) {
                return SVGPathSegCurvetoCubicSmoothAbsBinding.this.getX(self);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {

            @Override
            public void set(SVGPathSegCurvetoCubicSmoothAbs self, ScriptValue value) {
                SVGPathSegCurvetoCubicSmoothAbsBinding.this.setX(self, value);
            }
        });

        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegCurvetoCubicSmoothAbs self) {
                return SVGPathSegCurvetoCubicSmoothAbsBinding.this.getY(self);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {

            @Override
            public void set(SVGPathSegCurvetoCubicSmoothAbs self, ScriptValue value) {
                SVGPathSegCurvetoCubicSmoothAbsBinding.this.setY(self, value);
            }
        });

        registry.addAccessor("x2", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegCurvetoCubicSmoothAbs self) {
                return SVGPathSegCurvetoCubicSmoothAbsBinding.this.getX2(self);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {

            @Override
            public void set(SVGPathSegCurvetoCubicSmoothAbs self, ScriptValue value) {
                SVGPathSegCurvetoCubicSmoothAbsBinding.this.setX2(self, value);
            }
        });

        registry.addAccessor("y2", 3, new ValueGetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegCurvetoCubicSmoothAbs self) {
                return SVGPathSegCurvetoCubicSmoothAbsBinding.this.getY2(self);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicSmoothAbs, ScriptValue>() {

            @Override
            public void set(SVGPathSegCurvetoCubicSmoothAbs self, ScriptValue value) {
                SVGPathSegCurvetoCubicSmoothAbsBinding.this.setY2(self, value);
            }
        });
    }

    /**
     * For example, a segment x of 12.5f becomes Float 12.5. TypeConverter wraps it, and the
     * inherited toScriptValue then turns it into the returned script value.
     */
    private ScriptValue getX(SVGPathSegCurvetoCubicSmoothAbs segment) {
        return toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getX())));
    }

    /**
     * ValueConverter first converts the raw script value toward the float type.
     * TypeConverter.convertTo then yields a Float whose floatValue is stored. The same two-step
     * chain is repeated for y, x2 and y2.
     */
    private void setX(SVGPathSegCurvetoCubicSmoothAbs segment, ScriptValue value) {
        segment.setX(TypeConverter.convertTo(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegCurvetoCubicSmoothAbs segment) {
        return toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getY())));
    }

    private void setY(SVGPathSegCurvetoCubicSmoothAbs segment, ScriptValue value) {
        segment.setY(TypeConverter.convertTo(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getX2(SVGPathSegCurvetoCubicSmoothAbs segment) {
        return toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getX2())));
    }

    private void setX2(SVGPathSegCurvetoCubicSmoothAbs segment, ScriptValue value) {
        segment.setX2(TypeConverter.convertTo(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY2(SVGPathSegCurvetoCubicSmoothAbs segment) {
        return toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getY2())));
    }

    private void setY2(SVGPathSegCurvetoCubicSmoothAbs segment, ScriptValue value) {
        segment.setY2(TypeConverter.convertTo(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
