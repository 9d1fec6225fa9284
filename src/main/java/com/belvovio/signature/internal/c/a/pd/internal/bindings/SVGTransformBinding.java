/*
 * Exposes an SVGTransform to the script runtime. defineMembers registers seven numeric constants,
 * three accessors and six set functions, and each registered callback forwards to one private
 * helper in this class. The getters turn the transform's Java values into ScriptValue objects,
 * wrapping DOM objects through ObjectBinding with this binding's context. The set helpers unwrap
 * positional script arguments, convert numbers to float and call the matching setter on the
 * transform. The class declares no fields of its own; the context goes straight to the superclass
 * constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGTransformBinding extends TypeBinding<SVGTransform> {

    public SVGTransformBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGTransform";
    }

    @Override
    protected void defineMembers(final MemberRegistry registry) {
        // Constant values run 0 through 6 in declaration order. Each Integer goes with the code 8
        // through TypeConverter.withTypeCode and then through createConstant before registration,
        // unlike the type accessor below, which boxes its int with TypeConverter.box alone.
        registry.addConstant("SVG_TRANSFORM_UNKNOWN", createConstant(TypeConverter.withTypeCode(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_TRANSFORM_MATRIX", createConstant(TypeConverter.withTypeCode(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_TRANSFORM_TRANSLATE", createConstant(TypeConverter.withTypeCode(Integer.valueOf(2), 8)));
        registry.addConstant("SVG_TRANSFORM_SCALE", createConstant(TypeConverter.withTypeCode(Integer.valueOf(3), 8)));
        registry.addConstant("SVG_TRANSFORM_ROTATE", createConstant(TypeConverter.withTypeCode(Integer.valueOf(4), 8)));
        registry.addConstant("SVG_TRANSFORM_SKEWX", createConstant(TypeConverter.withTypeCode(Integer.valueOf(5), 8)));
        registry.addConstant("SVG_TRANSFORM_SKEWY", createConstant(TypeConverter.withTypeCode(Integer.valueOf(6), 8)));

        // Each accessor is registered with 1, a getter and null in the setter slot, so only
        // reading is wired up here. The anonymous getter defers to a private helper, keeping one
        // conversion method per member.
        registry.addAccessor("type", 1, new ValueGetter<SVGTransform, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTransform obj) {
                return getTypeValue(obj);
            }
        }, null);
        registry.addAccessor("matrix", 1, new ValueGetter<SVGTransform, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTransform obj) {
                return getMatrixValue(obj);
            }
        }, null);
        registry.addAccessor("angle", 1, new ValueGetter<SVGTransform, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTransform obj) {
                return getAngleValue(obj);
            }
        }, null);
        // Set functions use ValueSetter, whose set method returns void, so these calls hand
        // nothing back. Each one receives the raw script argument array, and its helper reads
        // fixed positions from it.
        registry.addFunction("setMatrix", new ValueSetter<SVGTransform, ScriptValue[]>() {
            @Override
            public void set(SVGTransform obj, ScriptValue[] value) {
                applyMatrix(obj, value);
            }
        });
        registry.addFunction("setTranslate", new ValueSetter<SVGTransform, ScriptValue[]>() {
            @Override
            public void set(SVGTransform obj, ScriptValue[] value) {
                applyTranslate(obj, value);
            }
        });
        registry.addFunction("setScale", new ValueSetter<SVGTransform, ScriptValue[]>() {
            @Override
            public void set(SVGTransform obj, ScriptValue[] value) {
                applyScale(obj, value);
            }
        });
        registry.addFunction("setRotate", new ValueSetter<SVGTransform, ScriptValue[]>() {
            @Override
            public void set(SVGTransform obj, ScriptValue[] value) {
                applyRotate(obj, value);
            }
        });
        registry.addFunction("setSkewX", new ValueSetter<SVGTransform, ScriptValue[]>() {
            @Override
            public void set(SVGTransform obj, ScriptValue[] value) {
                applySkewX(obj, value);
            }
        });
        registry.addFunction("setSkewY", new ValueSetter<SVGTransform, ScriptValue[]>() {
            @Override
            public void set(SVGTransform obj, ScriptValue[] value) {
                applySkewY(obj, value);
            }
        });
    }

    /**
     * Reads the transform's int type and boxes it before toScriptValue converts it; for a
     * transform whose type is 4, the script sees 4, the same number registered as
     * SVG_TRANSFORM_ROTATE.
     */
    private ScriptValue getTypeValue(SVGTransform obj) {
        return toScriptValue(TypeConverter.box(Integer.valueOf(obj.getType())));
    }

    /**
     * The matrix goes through tryCast to DOMObject, and only a non-null result is bound with
     * ObjectBinding.forObject and this binding's context, so the script receives the runtime
     * binding of that object.
     */
    private ScriptValue getMatrixValue(SVGTransform obj) {
        DOMObject res = TypeConverter.tryCast(obj.getMatrix(), DOMObject.class);
        // Wrap the DOM result for the script runtime; a missing result stays null
        return res != null ? ObjectBinding.forObject(res, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAngleValue(SVGTransform obj) {
        return toScriptValue(TypeConverter.box(obj.getAngle()));
    }

    /**
     * The first argument is unwrapped and cast straight to SVGMatrix with no conversion, so any
     * other object type throws ClassCastException, while an unwrapped null reaches setMatrix as
     * null. An empty argument array throws ArrayIndexOutOfBoundsException.
     */
    private void applyMatrix(SVGTransform obj, ScriptValue[] args) {
        obj.setMatrix((SVGMatrix) (args[0].unwrap()));
    }

    /**
     * Both arguments go through the same pipeline: unwrap, ValueConverter.changeType to the float
     * type, TypeConverter.unbox to a Float, then floatValue. For script values 10 and 20, the call
     * becomes setTranslate(10f, 20f). A call with only one argument fails on args[1] with
     * ArrayIndexOutOfBoundsException before setTranslate runs.
     */
    private void applyTranslate(SVGTransform obj, ScriptValue[] args) {
        obj.setTranslate(TypeConverter.unbox(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue(),
                TypeConverter.unbox(ValueConverter.changeType(args[1].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    /**
     * Uses the same conversion as applyTranslate. Two positions are always read, so a script call
     * with a single argument fails on args[1].
     */
    private void applyScale(SVGTransform obj, ScriptValue[] args) {
        obj.setScale(TypeConverter.unbox(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue(),
                TypeConverter.unbox(ValueConverter.changeType(args[1].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    /**
     * Reads exactly three positions and converts each to float in argument order; a script call
     * setRotate(45, 10, 20) reaches setRotate(45f, 10f, 20f), and arguments after the third are
     * ignored.
     */
    private void applyRotate(SVGTransform obj, ScriptValue[] args) {
        obj.setRotate(TypeConverter.unbox(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue(),
                TypeConverter.unbox(ValueConverter.changeType(args[1].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue(),
                TypeConverter.unbox(ValueConverter.changeType(args[2].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    /**
     * Only args[0] is read, so one argument is required and any further ones are ignored; the
     * float conversion matches the other set helpers.
     */
    private void applySkewX(SVGTransform obj, ScriptValue[] args) {
        obj.setSkewX(TypeConverter.unbox(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }

    /**
     * Mirrors applySkewX but calls setSkewY.
     */
    private void applySkewY(SVGTransform obj, ScriptValue[] args) {
        obj.setSkewY(TypeConverter.unbox(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
