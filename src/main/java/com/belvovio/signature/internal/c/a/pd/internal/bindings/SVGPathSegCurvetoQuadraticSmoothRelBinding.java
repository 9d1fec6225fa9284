/*
 * Exposes the x and y floats of a relative smooth quadratic curve segment to scripts as properties
 * that can be read and assigned. defineProperties registers both names, each with a getter and a
 * setter object that only forwards to a private method of the binding. Getters box the float and
 * wrap it for toScriptValue. Setters convert the script value to a float through ValueConverter
 * and TypeConverter before writing it to the segment. No control point properties are registered,
 * only the end point coordinates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoQuadraticSmoothRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGPathSegCurvetoQuadraticSmoothRelBinding extends ElementBinding2<SVGPathSegCurvetoQuadraticSmoothRel> {

    public SVGPathSegCurvetoQuadraticSmoothRelBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGPathSegCurvetoQuadraticSmoothRel";
    }

    /**
     * Reports SVGPathSeg as the type this one extends, the same parent that the cubic smooth
     * segment binding returns.
     */
    @Override
    public String getParentTypeName() {
        return "SVGPathSeg";
    }

    /**
     * Only x and y are registered. Both use the flag value 3 and both get a setter, so neither
     * property is left without a write path.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegCurvetoQuadraticSmoothRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegCurvetoQuadraticSmoothRel self) {
                return SVGPathSegCurvetoQuadraticSmoothRelBinding.this.getX(self);
            }
        }, new ValueSetter<SVGPathSegCurvetoQuadraticSmoothRel, ScriptValue>() {

            @Override
            public void set(SVGPathSegCurvetoQuadraticSmoothRel self, ScriptValue value) {
                SVGPathSegCurvetoQuadraticSmoothRelBinding.this.setX(self, value);
            }
        });

        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegCurvetoQuadraticSmoothRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegCurvetoQuadraticSmoothRel self) {
                return SVGPathSegCurvetoQuadraticSmoothRelBinding.this.getY(self);
            }
        }, new ValueSetter<SVGPathSegCurvetoQuadraticSmoothRel, ScriptValue>() {

            @Override
            public void set(SVGPathSegCurvetoQuadraticSmoothRel self, ScriptValue value) {
                SVGPathSegCurvetoQuadraticSmoothRelBinding.this.setY(self, value);
            }
        });
    }

    private ScriptValue getX(SVGPathSegCurvetoQuadraticSmoothRel segment) {
        return toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getX())));
    }

    /**
     * For example, a script value that ValueConverter turns into 3.0 is stored as 3.0f for x. The
     * whole conversion runs before the segment is touched, so the segment's setter only receives a
     * float.
     */
    private void setX(SVGPathSegCurvetoQuadraticSmoothRel segment, ScriptValue value) {
        segment.setX(TypeConverter.convertTo(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegCurvetoQuadraticSmoothRel segment) {
        return toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getY())));
    }

    private void setY(SVGPathSegCurvetoQuadraticSmoothRel segment, ScriptValue value) {
        segment.setY(TypeConverter.convertTo(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
