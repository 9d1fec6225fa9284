/*
 * Exposes the x and y coordinates of an SVGPathSegLinetoRel segment to scripts as read-write
 * numeric properties. registerProperties pairs each name with an anonymous getter and setter that
 * call the private accessors below. Reads take the segment's float, box it, pass it through
 * TypeConverter.wrap and then toScriptValue. Writes run the other way: the script value is
 * converted to float and stored on the segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoRel;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LinetoRelBinding extends ElementBinding2<SVGPathSegLinetoRel> {
    public LinetoRelBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "SVGPathSegLinetoRel";
    }

    @Override
    public String getParentName() {
        return "SVGPathSeg";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // x and y each get both a getter and a setter, and both pass the same flag value 3 to
        // defineProperty.
        registry.defineProperty("x", 3, new ValueGetter<SVGPathSegLinetoRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegLinetoRel segment) {
                return LinetoRelBinding.this.getX(segment);
            }
        }, new ValueSetter<SVGPathSegLinetoRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegLinetoRel segment, ScriptValue value) {
                LinetoRelBinding.this.setX(segment, value);
            }
        });
        registry.defineProperty("y", 3, new ValueGetter<SVGPathSegLinetoRel, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegLinetoRel segment) {
                return LinetoRelBinding.this.getY(segment);
            }
        }, new ValueSetter<SVGPathSegLinetoRel, ScriptValue>() {
            @Override
            public void set(SVGPathSegLinetoRel segment, ScriptValue value) {
                LinetoRelBinding.this.setY(segment, value);
            }
        });
    }

    private ScriptValue getX(SVGPathSegLinetoRel segment) {
        // The primitive float from the segment is boxed with Float.valueOf before wrapping, so a
        // stored 2.5f reaches the script layer as the boxed Float 2.5.
        return this.toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getX())));
    }

    private void setX(SVGPathSegLinetoRel segment, ScriptValue value) {
        // The raw payload from getValue is first converted against the float type descriptor by
        // ValueConverter. TypeConverter.coerce then narrows the result to float, and floatValue
        // unboxes it for the segment's setter. If either conversion step fails, setX is never
        // called, so the segment keeps its old x.
        segment.setX(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    private ScriptValue getY(SVGPathSegLinetoRel segment) {
        return this.toScriptValue(TypeConverter.wrap(Float.valueOf(segment.getY())));
    }

    private void setY(SVGPathSegLinetoRel segment, ScriptValue value) {
        // Mirrors setX step for step and writes only the y coordinate.
        segment.setY(TypeConverter.coerce(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
