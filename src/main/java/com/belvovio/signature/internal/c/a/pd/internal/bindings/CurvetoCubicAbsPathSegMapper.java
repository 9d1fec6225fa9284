/*
 * Exposes the six float coordinates of an absolute cubic curve path segment to script code as
 * read-write properties. defineProperties registers one accessor per coordinate, each made of an
 * anonymous getter and setter that only forward to a private read or write method for that
 * coordinate. Reads box the element's value and pass it through the inherited wrapValue; writes
 * turn the script value into a Java object, convert it to the float type and unbox it before
 * calling the element's setter. Nothing is cached between calls, so every property access goes
 * straight to the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegCurvetoCubicAbs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The type argument is the element type that each getter and setter below is declared to receive.
 */
public class CurvetoCubicAbsPathSegMapper extends TypedBinding<SVGPathSegCurvetoCubicAbs> {

    public CurvetoCubicAbsPathSegMapper(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGPathSegCurvetoCubicAbs";
    }

    /**
     * The three mappers here all return this same parent name, while each returns its own class
     * name.
     */
    @Override
    public String getParentClassName() {
        return "SVGPathSeg";
    }

    /**
     * Registers x, y, x1, y1, x2 and y2 in that order, each with the same second argument 3 and
     * with both a getter and a setter; adding a coordinate means one more addAccessor call plus
     * its own read and write pair.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("x", 3, new ValueGetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicAbs element) {
                return readX(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
                writeX(element, value);
            }
        });

        registry.addAccessor("y", 3, new ValueGetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicAbs element) {
                return readY(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
                writeY(element, value);
            }
        });

        // Among the three mappers shown, only this one registers x1 and y1; the smooth relative
        // mapper registers x2 and y2 but not these.
        registry.addAccessor("x1", 3, new ValueGetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicAbs element) {
                return readX1(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
                writeX1(element, value);
            }
        });

        registry.addAccessor("y1", 3, new ValueGetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicAbs element) {
                return readY1(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
                writeY1(element, value);
            }
        });

        registry.addAccessor("x2", 3, new ValueGetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicAbs element) {
                return readX2(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
                writeX2(element, value);
            }
        });

        registry.addAccessor("y2", 3, new ValueGetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegCurvetoCubicAbs element) {
                return readY2(element);
            }
        }, new ValueSetter<SVGPathSegCurvetoCubicAbs, ScriptValue>() {
            @Override
            public void invoke(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
                writeY2(element, value);
            }
        });
    }

    /**
     * Boxing happens before wrapValue, so wrapValue receives an Object; the (Object) cast makes
     * the argument an Object even if getX returns a primitive.
     */
    private ScriptValue readX(SVGPathSegCurvetoCubicAbs element) {
        Object boxed = TypeConverter.box((Object) element.getX());
        return wrapValue(boxed);
    }

    /**
     * Narrows a script value to a float in three steps: toObject gives its Java form, changeType
     * converts that to the float type, and unbox plus floatValue yield the primitive the setter
     * needs. A null value throws NullPointerException at toObject, and input that changeType
     * cannot convert is left to changeType. Because the setter takes a float, writing 0.1 passes
     * on the nearest float, about 0.10000000149, so a later read need not equal the double that
     * was written.
     */
    private void writeX(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setX(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readY(SVGPathSegCurvetoCubicAbs element) {
        Object boxed = TypeConverter.box((Object) element.getY());
        return wrapValue(boxed);
    }

    /**
     * Same conversion chain as writeX, applied to y.
     */
    private void writeY(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setY(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    /**
     * Reads for the remaining coordinates follow readX exactly; only the element getter differs.
     */
    private ScriptValue readX1(SVGPathSegCurvetoCubicAbs element) {
        Object boxed = TypeConverter.box((Object) element.getX1());
        return wrapValue(boxed);
    }

    private void writeX1(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setX1(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readY1(SVGPathSegCurvetoCubicAbs element) {
        Object boxed = TypeConverter.box((Object) element.getY1());
        return wrapValue(boxed);
    }

    private void writeY1(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setY1(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readX2(SVGPathSegCurvetoCubicAbs element) {
        Object boxed = TypeConverter.box((Object) element.getX2());
        return wrapValue(boxed);
    }

    private void writeX2(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setX2(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }

    private ScriptValue readY2(SVGPathSegCurvetoCubicAbs element) {
        Object boxed = TypeConverter.box((Object) element.getY2());
        return wrapValue(boxed);
    }

    /**
     * Last of the six setters; like the others, it passes the float from the conversion to setY2
     * as is, with no clamping here.
     */
    private void writeY2(SVGPathSegCurvetoCubicAbs element, ScriptValue value) {
        Object converted = ValueConverter.changeType(value.toObject(), TypeConverter.getType(Float.TYPE));
        element.setY2(TypeConverter.unbox(converted, Float.TYPE).floatValue());
    }
}
