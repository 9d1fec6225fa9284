/*
 * Exposes the two float coordinates x and y of an absolute line path segment to script code as
 * read-write properties. Each accessor forwards either to a private read method that boxes and
 * wraps the element's value, or to a write method that converts the script value to a float and
 * calls the element's setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegLinetoAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LinetoAbsPathSegMapper extends TypedBinding<SVGPathSegLinetoAbs> {

    public LinetoAbsPathSegMapper(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGPathSegLinetoAbs";
    }

    /**
     * Same parent name as both cubic mappers.
     */
    @Override
    public String getParentClassName() {
        return "SVGPathSeg";
    }

    /**
     * Registers only two accessors, each with second argument 3 like every accessor in the other
     * mappers.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegLinetoAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegLinetoAbs element) {
                return readX(element);
            }
        }, new ValueSetter<SVGPathSegLinetoAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegLinetoAbs element, ScriptValue value) {
                writeX(element, value);
            }
        });

        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegLinetoAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegLinetoAbs element) {
                return readY(element);
            }
        }, new ValueSetter<SVGPathSegLinetoAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegLinetoAbs element, ScriptValue value) {
                writeY(element, value);
            }
        });
    }

    /**
     * Boxed before wrapValue, as in the cubic mappers; the read adds no rounding.
     */
    private ScriptValue readX(SVGPathSegLinetoAbs element) {
        Object boxed = TypeConverter.box((Object) element.getX());
        return wrapValue(boxed);
    }

    /**
     * Converts through toObject, changeType to the float type and unbox. A null value throws
     * NullPointerException at toObject, and precision beyond a float is dropped, so 0.1 becomes
     * about 0.10000000149.
     */
    private void writeX(SVGPathSegLinetoAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setX(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readY(SVGPathSegLinetoAbs element) {
        Object boxed = TypeConverter.box((Object) element.getY());
        return wrapValue(boxed);
    }

    /**
     * Same chain for y; the float goes to setY unchanged.
     */
    private void writeY(SVGPathSegLinetoAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setY(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }
}
