/*
 * Exposes an SVGFEGaussianBlurElement to scripts by registering three getter-backed accessors
 * (in1, stdDeviationX, stdDeviationY) and one function, setStdDeviation, on the MemberRegistry
 * passed to initProperties. Each accessor's anonymous getter forwards to a private resolve method,
 * which casts the element's property to DOMObject and wraps it, with this binding's browsing
 * context, into a ScriptValue. The function's anonymous delegate hands the raw script arguments to
 * applyStdDeviation, which converts the first two to floats and writes them to the element. The
 * context given to the constructor goes to ElementBinding2 and is read back through getContext
 * when wrapping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.filters.SVGFEGaussianBlurElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.ScriptObjectWrapper;

public class FEGaussianBlurElementMapping extends ElementBinding2<SVGFEGaussianBlurElement> {
    public FEGaussianBlurElementMapping(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "SVGFEGaussianBlurElement";
    }

    @Override
    public String getBaseElementName() {
        return "SVGElement";
    }

    /**
     * The anonymous delegates reach the private methods through the qualified
     * FEGaussianBlurElementMapping.this reference, so every registered member is bound to this
     * binding instance and to its context.
     */
    @Override
    protected void initProperties(MemberRegistry registry) {
        registry.addAccessor("in1", 1, new ValueGetter<SVGFEGaussianBlurElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEGaussianBlurElement element) {
                return FEGaussianBlurElementMapping.this.resolveIn1(element);
            }
        }, null);
        registry.addAccessor("stdDeviationX", 1, new ValueGetter<SVGFEGaussianBlurElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEGaussianBlurElement element) {
                return FEGaussianBlurElementMapping.this.resolveStdDeviationX(element);
            }
        }, null);
        registry.addAccessor("stdDeviationY", 1, new ValueGetter<SVGFEGaussianBlurElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGFEGaussianBlurElement element) {
                return FEGaussianBlurElementMapping.this.resolveStdDeviationY(element);
            }
        }, null);
        // Unlike the accessors, this is registered as a function whose delegate receives the whole
        // argument array unchanged, together with the target element.
        registry.addFunction("setStdDeviation", new ValueSetter<SVGFEGaussianBlurElement, ScriptValue[]>() {
            @Override
            public void accept(SVGFEGaussianBlurElement element, ScriptValue[] values) {
                FEGaussianBlurElementMapping.this.applyStdDeviation(element, values);
            }
        });
    }

    private ScriptValue resolveIn1(SVGFEGaussianBlurElement element) {
        // When safeCast yields null, the getter returns null instead of a wrapped value; otherwise
        // the DOMObject is wrapped with this binding's context and turned into a ScriptValue.
        DOMObject domObject = TypeConverter.safeCast(element.getIn1(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveStdDeviationX(SVGFEGaussianBlurElement element) {
        // Same cast-then-wrap path as resolveIn1, applied to getStdDeviationX.
        DOMObject domObject = TypeConverter.safeCast(element.getStdDeviationX(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private ScriptValue resolveStdDeviationY(SVGFEGaussianBlurElement element) {
        // Same cast-then-wrap path as resolveIn1, applied to getStdDeviationY.
        DOMObject domObject = TypeConverter.safeCast(element.getStdDeviationY(), DOMObject.class);
        return domObject != null ? ScriptObjectWrapper.wrap(domObject, this.getContext()).toScriptValue() : null;
    }

    private void applyStdDeviation(SVGFEGaussianBlurElement element, ScriptValue[] values) {
        // Each argument is unwrapped, converted to the float type by ValueConverter.changeType,
        // then unboxed; for script numbers 2 and 5 this gives deviationX 2.0f and deviationY 5.0f.
        // At least two arguments are needed because values[1] is indexed directly and a shorter
        // array throws ArrayIndexOutOfBoundsException; arguments after the second are ignored.
        float deviationX = TypeConverter.unbox(ValueConverter.changeType(values[0].unwrap(), TypeConverter.getType(float.class)), float.class).floatValue();
        float deviationY = TypeConverter.unbox(ValueConverter.changeType(values[1].unwrap(), TypeConverter.getType(float.class)), float.class).floatValue();
        // Both conversions finish before this call, so if either one throws, the element is not
        // written at all.
        element.setStdDeviation(deviationX, deviationY);
    }
}
