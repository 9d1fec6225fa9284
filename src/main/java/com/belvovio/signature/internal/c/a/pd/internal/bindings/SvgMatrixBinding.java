/*
 * Exposes SVGMatrix objects to script under the type name "SVGMatrix", with six read/write
 * properties, a to f, and seven transform methods. registerMembers adds each member to the
 * MemberRegistry as an anonymous getter, setter or invoker that forwards to a private method of
 * this binding. Property getters box the matrix's float and pass it through toScriptValue. Setters
 * run the script value through ValueConverter.changeType to float and unbox it. Methods convert
 * their arguments by position, call the SVGMatrix method of the same name, and wrap the returned
 * matrix through ObjectBinding, or return null when it is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Uses the same ElementBinding2 base as the element bindings but does not override
 * getParentTypeName, so whatever the base class returns is the parent type name.
 */
public class SvgMatrixBinding extends ElementBinding2<SVGMatrix> {
    public SvgMatrixBinding(HtmlBrowsingContext jintContext) {
        super(jintContext);
    }

    @Override
    public String getTypeName() {
        return "SVGMatrix";
    }

    /**
     * Each entry is keyed by its script-visible name, so when editing, each name string must stay
     * paired with the private method its anonymous class forwards to.
     */
    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // region Properties
        
        memberRegistry.addAccessor(
                "a",
                3,
                new ValueGetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMatrix t) {
                        // Reading a in script lands here and returns getA's converted value; the
                        // getters for b to f follow the same pattern.
                        return SvgMatrixBinding.this.getA(t);
                    }
                },
                new ValueSetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public void set(SVGMatrix t, ScriptValue v) {
                        // The setter is registered next to the getter, so all six matrix
                        // properties can be assigned from script, unlike href on the mpath
                        // binding.
                        SvgMatrixBinding.this.setA(t, v);
                    }
                });

        memberRegistry.addAccessor(
                "b",
                3,
                new ValueGetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMatrix t) {
                        return SvgMatrixBinding.this.getB(t);
                    }
                },
                new ValueSetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public void set(SVGMatrix t, ScriptValue v) {
                        SvgMatrixBinding.this.setB(t, v);
                    }
                });

        memberRegistry.addAccessor(
                "c",
                3,
                new ValueGetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMatrix t) {
                        return SvgMatrixBinding.this.getC(t);
                    }
                },
                new ValueSetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public void set(SVGMatrix t, ScriptValue v) {
                        SvgMatrixBinding.this.setC(t, v);
                    }
                });

        memberRegistry.addAccessor(
                "d",
                3,
                new ValueGetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMatrix t) {
                        return SvgMatrixBinding.this.getD(t);
                    }
                },
                new ValueSetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public void set(SVGMatrix t, ScriptValue v) {
                        SvgMatrixBinding.this.setD(t, v);
                    }
                });

        memberRegistry.addAccessor(
                "e",
                3,
                new ValueGetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMatrix t) {
                        return SvgMatrixBinding.this.getE(t);
                    }
                },
                new ValueSetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public void set(SVGMatrix t, ScriptValue v) {
                        SvgMatrixBinding.this.setE(t, v);
                    }
                });

        memberRegistry.addAccessor(
                "f",
                3,
                new ValueGetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGMatrix t) {
                        return SvgMatrixBinding.this.getF(t);
                    }
                },
                new ValueSetter<SVGMatrix, ScriptValue>() {
                    @Override
                    public void set(SVGMatrix t, ScriptValue v) {
                        SvgMatrixBinding.this.setF(t, v);
                    }
                });

        // endregion

        // region Methods

        memberRegistry.addMethod(
                "multiply",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    // Each invoker receives the target matrix and the raw script argument array
                    // and passes both to the matching apply method, which does all argument
                    // conversion.
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applyMultiply(t, arguments);
                    }
                });

        memberRegistry.addMethod(
                "translate",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applyTranslate(t, arguments);
                    }
                });

        memberRegistry.addMethod(
                "scale",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applyScale(t, arguments);
                    }
                });

        memberRegistry.addMethod(
                "scaleNonUniform",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applyScaleNonUniform(t, arguments);
                    }
                });

        memberRegistry.addMethod(
                "rotate",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applyRotate(t, arguments);
                    }
                });

        memberRegistry.addMethod(
                "skewX",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applySkewX(t, arguments);
                    }
                });

        memberRegistry.addMethod(
                "skewY",
                new MethodInvoker<SVGMatrix, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGMatrix t,
                                                              ScriptValue[] arguments) {
                        return SvgMatrixBinding.this.applySkewY(t, arguments);
                    }
                });

        //endregion
    }

    // region Property implementations

    private ScriptValue getA(SVGMatrix svgMatrix) {
        // The float is boxed with TypeConverter.box and the boxed value is handed to
        // toScriptValue; for a stored 1.5f the getter passes a Float holding 1.5.
        return this.toScriptValue(TypeConverter.box(svgMatrix.getA()));
    }

    private void setA(SVGMatrix svgMatrix, ScriptValue value) {
        // Conversion runs in three steps: toObject extracts a Java object from the script value,
        // changeType converts it to float, and unboxTo yields the primitive passed to setA. A
        // script number 2 is stored as 2.0f. The setters for b to f repeat this chain unchanged.
        svgMatrix.setA(TypeConverter.unboxTo(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class));
    }

    private ScriptValue getB(SVGMatrix svgMatrix) {
        return this.toScriptValue(TypeConverter.box(svgMatrix.getB()));
    }

    private void setB(SVGMatrix svgMatrix, ScriptValue value) {
        svgMatrix.setB(TypeConverter.unboxTo(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class));
    }

    private ScriptValue getC(SVGMatrix svgMatrix) {
        return this.toScriptValue(TypeConverter.box(svgMatrix.getC()));
    }

    private void setC(SVGMatrix svgMatrix, ScriptValue value) {
        svgMatrix.setC(TypeConverter.unboxTo(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class));
    }

    private ScriptValue getD(SVGMatrix svgMatrix) {
        return this.toScriptValue(TypeConverter.box(svgMatrix.getD()));
    }

    private void setD(SVGMatrix svgMatrix, ScriptValue value) {
        svgMatrix.setD(TypeConverter.unboxTo(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class));
    }

    private ScriptValue getE(SVGMatrix svgMatrix) {
        return this.toScriptValue(TypeConverter.box(svgMatrix.getE()));
    }

    private void setE(SVGMatrix svgMatrix, ScriptValue value) {
        svgMatrix.setE(TypeConverter.unboxTo(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class));
    }

    private ScriptValue getF(SVGMatrix svgMatrix) {
        return this.toScriptValue(TypeConverter.box(svgMatrix.getF()));
    }

    private void setF(SVGMatrix svgMatrix, ScriptValue value) {
        svgMatrix.setF(TypeConverter.unboxTo(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class));
    }

    // endregion

    // region Method implementations

    private ScriptValue applyMultiply(SVGMatrix svgMatrix, ScriptValue[] args) {
        // The argument is not converted: the object unwrapped from args[0] is cast straight to
        // SVGMatrix. The call therefore needs at least one argument whose unwrapped value is an
        // SVGMatrix, or the array access or the cast throws. Any further arguments are ignored.
        DOMObject multiply = TypeConverter.castTo(svgMatrix.multiply((SVGMatrix) args[0].unwrap()), DOMObject.class);
        // When castTo yields null, script gets a Java null; otherwise the result is wrapped by
        // ObjectBinding with getContext. Every method below uses this same return path.
        return multiply != null ? ObjectBinding.wrap(multiply, this.getContext()).getScriptValue() : null;
    }

    private ScriptValue applyTranslate(SVGMatrix svgMatrix, ScriptValue[] args) {
        // Unlike the setters, arguments are read with unwrap rather than toObject before
        // changeType to float. The first argument goes to translate's first parameter and the
        // second to its second, so translate(10, 20) in script calls translate(10.0f, 20.0f).
        // Fewer than two arguments makes the array access throw.
        DOMObject translate = TypeConverter.castTo(
                svgMatrix.translate(
                        TypeConverter.unboxTo(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class),
                        TypeConverter.unboxTo(ValueConverter.changeType(args[1].unwrap(), TypeConverter.typeOf(float.class)), float.class)),
                DOMObject.class);
        return translate != null ? ObjectBinding.wrap(translate, this.getContext()).getScriptValue() : null;
    }

    private ScriptValue applyScale(SVGMatrix svgMatrix, ScriptValue[] args) {
        // Only args[0] is read and converted to float, so scale(2) and scale(2, 5) both call
        // scale(2.0f). An empty argument list throws on the array access.
        DOMObject scale = TypeConverter.castTo(
                svgMatrix.scale(
                        TypeConverter.unboxTo(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class)),
                DOMObject.class);
        return scale != null ? ObjectBinding.wrap(scale, this.getContext()).getScriptValue() : null;
    }

    private ScriptValue applyScaleNonUniform(SVGMatrix svgMatrix, ScriptValue[] args) {
        // Takes two float arguments in order, so scaleNonUniform(2, 3) calls scaleNonUniform(2.0f,
        // 3.0f). Both positions must be present.
        DOMObject scaleNonUniform = TypeConverter.castTo(
                svgMatrix.scaleNonUniform(
                        TypeConverter.unboxTo(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class),
                        TypeConverter.unboxTo(ValueConverter.changeType(args[1].unwrap(), TypeConverter.typeOf(float.class)), float.class)),
                DOMObject.class);
        return scaleNonUniform != null ? ObjectBinding.wrap(scaleNonUniform, this.getContext()).getScriptValue() : null;
    }

    private ScriptValue applyRotate(SVGMatrix svgMatrix, ScriptValue[] args) {
        // A single converted argument is passed on, so rotate(45) in script becomes rotate(45.0f).
        // The meaning of that number is left to SVGMatrix.rotate.
        DOMObject rotate = TypeConverter.castTo(
                svgMatrix.rotate(TypeConverter.unboxTo(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class)),
                DOMObject.class);
        return rotate != null ? ObjectBinding.wrap(rotate, this.getContext()).getScriptValue() : null;
    }

    private ScriptValue applySkewX(SVGMatrix svgMatrix, ScriptValue[] args) {
        // Uses the same single-argument conversion as rotate, so skewX(30) calls skewX(30.0f) and
        // drops any further arguments.
        DOMObject skewX = TypeConverter.castTo(
                svgMatrix.skewX(TypeConverter.unboxTo(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class)),
                DOMObject.class);
        return skewX != null ? ObjectBinding.wrap(skewX, this.getContext()).getScriptValue() : null;
    }

    private ScriptValue applySkewY(SVGMatrix svgMatrix, ScriptValue[] args) {
        // Mirrors applySkewX; the two differ only in which SVGMatrix method receives the converted
        // first argument.
        DOMObject skewY = TypeConverter.castTo(
                svgMatrix.skewY(TypeConverter.unboxTo(ValueConverter.changeType(args[0].unwrap(), TypeConverter.typeOf(float.class)), float.class)),
                DOMObject.class);
        // As in every apply method, a null result goes back to the invoker as a Java null instead
        // of being wrapped.
        return skewY != null ? ObjectBinding.wrap(skewY, this.getContext()).getScriptValue() : null;
    }

    // endregion
}
