/*
 * Exposes an SVG root element to the script runtime: defineProperties registers named accessors,
 * functions and methods in a MemberRegistry, and each anonymous delegate forwards to a private
 * helper that calls the matching SVGSVGElement member. Helpers that return DOM objects pass the
 * result through TypeConverter.asType and then ObjectBinding.bind with this binding's browsing
 * context, returning the runtime binding or null. Helpers that return primitives box the value and
 * hand it to toScriptValue, while setters run the incoming script value through ValueConverter and
 * TypeConverter before unboxing it. The class keeps no fields of its own; the context given to the
 * constructor is read back through getContext whenever a result is bound.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGSVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Binds SVGSVGElement instances through the ElementBinding2 type parameter, so every delegate
 * below receives the element already typed rather than as a plain DOM object.
 */
public class SVGSVGElementBinding extends ElementBinding2<SVGSVGElement> {
    /**
     * The context goes to the superclass, and every bound return value later reads it through
     * getContext, so results created here are tied to the same browsing context.
     */
    public SVGSVGElementBinding(com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Returns the script-visible interface name for this binding as a fixed literal, independent
     * of the element instance.
     */
    @Override
    public String getElementName() {
        return "SVGSVGElement";
    }

    /**
     * The parent interface is named as a plain string rather than a class reference, so renaming
     * that interface means updating this literal too.
     */
    @Override
    public String getParentName() {
        return "SVGGraphicsElement";
    }

    /**
     * Each entry wraps a private helper of this class in an anonymous delegate: addAccessor takes
     * a getter and an optional setter, addFunction takes a void ValueSetter over the argument
     * array, and addMethod takes a MethodInvoker that returns a ScriptValue. Behaviour changes
     * belong in the helpers rather than in these wrappers.
     */
    @Override
    protected void defineProperties(com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry registry) {
        // Passing null as the setter registers only a getter, which is the case for x, y, width
        // and height.
        registry.addAccessor("x", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getX(obj);
                    }
                }, null);
        registry.addAccessor("y", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getY(obj);
                    }
                }, null);
        registry.addAccessor("width", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getWidth(obj);
                    }
                }, null);
        registry.addAccessor("height", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getHeight(obj);
                    }
                }, null);
        // currentScale is registered with both a getter and a setter, so scripts can assign it;
        // the setter converts the assigned value to float.
        registry.addAccessor("currentScale", 3,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getCurrentScale(obj);
                    }
                },
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public void set(SVGSVGElement obj, ScriptValue value) {
                        setCurrentScale(obj, value);
                    }
                });
        // currentTranslate, viewBox and preserveAspectRatio also pass a null setter, so each has
        // only its getter delegate.
        registry.addAccessor("currentTranslate", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getCurrentTranslate(obj);
                    }
                }, null);
        registry.addAccessor("viewBox", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getViewBox(obj);
                    }
                }, null);
        registry.addAccessor("preserveAspectRatio", 1,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getPreserveAspectRatio(obj);
                    }
                }, null);
        // zoomAndPan is the other property here with a setter; its value crosses the boundary as
        // an int.
        registry.addAccessor("zoomAndPan", 3,
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(SVGSVGElement obj) {
                        return getZoomAndPan(obj);
                    }
                },
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter<SVGSVGElement, ScriptValue>() {
                    @Override
                    public void set(SVGSVGElement obj, ScriptValue value) {
                        setZoomAndPan(obj, value);
                    }
                });
        // pauseAnimations, unpauseAnimations and setCurrentTime go through addFunction with a void
        // delegate, so they produce no value of their own, whereas the addMethod entries return
        // the helper's ScriptValue.
        registry.addFunction("pauseAnimations",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter<SVGSVGElement, ScriptValue[]>() {
                    @Override
                    public void set(SVGSVGElement obj, ScriptValue[] arg) {
                        pauseAnimations(obj, arg);
                    }
                });
        registry.addFunction("unpauseAnimations",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter<SVGSVGElement, ScriptValue[]>() {
                    @Override
                    public void set(SVGSVGElement obj, ScriptValue[] arg) {
                        unpauseAnimations(obj, arg);
                    }
                });
        // animationsPaused is a method entry, so scripts call it rather than reading it as a
        // property.
        registry.addMethod("animationsPaused",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return isAnimationsPaused(obj, arg);
                    }
                });
        registry.addMethod("getCurrentTime",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return getCurrentTime(obj, arg);
                    }
                });
        registry.addFunction("setCurrentTime",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter<SVGSVGElement, ScriptValue[]>() {
                    @Override
                    public void set(SVGSVGElement obj, ScriptValue[] arg) {
                        setCurrentTime(obj, arg);
                    }
                });
        // The create entries read no arguments on the Java side; the array is passed along only
        // because MethodInvoker requires it.
        registry.addMethod("createSVGNumber",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGNumber(obj, arg);
                    }
                });
        registry.addMethod("createSVGLength",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGLength(obj, arg);
                    }
                });
        registry.addMethod("createSVGAngle",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGAngle(obj, arg);
                    }
                });
        registry.addMethod("createSVGPoint",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGPoint(obj, arg);
                    }
                });
        registry.addMethod("createSVGMatrix",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGMatrix(obj, arg);
                    }
                });
        registry.addMethod("createSVGRect",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGRect(obj, arg);
                    }
                });
        registry.addMethod("createSVGTransform",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGTransform(obj, arg);
                    }
                });
        // This entry, getElementById and createEvent read arg[0], so they rely on the caller
        // passing at least one argument.
        registry.addMethod("createSVGTransformFromMatrix",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createSVGTransformFromMatrix(obj, arg);
                    }
                });
        registry.addMethod("getElementById",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return getElementById(obj, arg);
                    }
                });
        registry.addMethod("createEvent",
                new com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker<SVGSVGElement, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(SVGSVGElement obj, ScriptValue[] arg) {
                        return createEvent(obj, arg);
                    }
                });
    }

    /**
     * Returns the element's x value as a bound script object, or null when asType yields null; the
     * same bind-or-null pattern repeats in every object-returning helper below.
     */
    private ScriptValue getX(SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getX(), DOMObject.class);
        // The null check keeps bind from being called with null; otherwise getRuntimeBinding
        // supplies the script-side object for the new wrapper.
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Same conversion as getX, applied to the y value.
     */
    private ScriptValue getY(SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getY(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Same conversion as getX, applied to the width value.
     */
    private ScriptValue getWidth(SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getWidth(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Same conversion as getX, applied to the height value.
     */
    private ScriptValue getHeight(SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getHeight(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Boxes the float scale with Float.valueOf, lets TypeConverter.wrap adapt it, and
     * toScriptValue produces the result, so scripts see a number rather than a bound DOM object.
     */
    private ScriptValue getCurrentScale(SVGSVGElement obj) {
        return toScriptValue(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.wrap(Float.valueOf(obj.getCurrentScale())));
    }

    /**
     * Converts in two stages: ValueConverter.convert turns the Java form of the script value into
     * the type described by typeOf(Float.TYPE), then convertTo narrows it to Float.TYPE and
     * floatValue unboxes it, so an assigned 2 reaches setCurrentScale as a float. If convertTo
     * yields null, the floatValue call throws NullPointerException.
     */
    private void setCurrentScale(SVGSVGElement obj,
			ScriptValue value) {
        obj.setCurrentScale(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.convertTo(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter
						.convert(value.toJava(),
                                com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
										.typeOf(Float.TYPE)),
                        Float.TYPE).floatValue());
    }

    /**
     * Binds the translate object returned by the element; no setter is registered, so this helper
     * is the only path for the property.
     */
    private ScriptValue getCurrentTranslate(
			SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getCurrentTranslate(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds the element's viewBox object with the same bind-or-null pattern.
     */
    private ScriptValue getViewBox(SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getViewBox(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds the element's preserveAspectRatio object with the same bind-or-null pattern.
     */
    private ScriptValue getPreserveAspectRatio(
			SVGSVGElement obj) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getPreserveAspectRatio(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Mirrors getCurrentScale but boxes an int with Integer.valueOf.
     */
    private ScriptValue getZoomAndPan(SVGSVGElement obj) {
        return toScriptValue(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.wrap(Integer.valueOf(obj.getZoomAndPan())));
    }

    /**
     * Uses the same two-stage conversion as setCurrentScale with Integer.TYPE and ends in
     * intValue; a null result from convertTo throws NullPointerException on unboxing.
     */
    private void setZoomAndPan(SVGSVGElement obj,
			ScriptValue value) {
        obj.setZoomAndPan(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
                .convertTo(
                        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter
                                .convert(
                                        value.toJava(),
                                        com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
                                                .typeOf(Integer.TYPE)),
                        Integer.TYPE).intValue());
    }

    /**
     * The argument array is accepted only to fit the delegate signature and is not read; the call
     * just forwards to the element.
     */
    private void pauseAnimations(SVGSVGElement obj,
			ScriptValue[] arg) {
        obj.pauseAnimations();
    }

    /**
     * Counterpart to pauseAnimations; its arguments are likewise ignored.
     */
    private void unpauseAnimations(SVGSVGElement obj,
			ScriptValue[] arg) {
        obj.unpauseAnimations();
    }

    /**
     * Wraps the boolean from animationsPaused as a script value and ignores any arguments.
     */
    private ScriptValue isAnimationsPaused(
			SVGSVGElement obj, ScriptValue[] arg) {
        return toScriptValue(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.wrap(Boolean.valueOf(obj.animationsPaused())));
    }

    /**
     * Boxes the float time for the script side and ignores any arguments.
     */
    private ScriptValue getCurrentTime(
			SVGSVGElement obj, ScriptValue[] arg) {
        return toScriptValue(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.wrap(Float.valueOf(obj.getCurrentTime())));
    }

    /**
     * Reads only arg[0], through getValue rather than the toJava call used by the property
     * setters, then applies the same float conversion. An empty argument array throws
     * ArrayIndexOutOfBoundsException before the element is touched, and extra arguments are
     * ignored.
     */
    private void setCurrentTime(SVGSVGElement obj,
			ScriptValue[] arg) {
        obj.setCurrentTime(com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
                .convertTo(
                        com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter
                                .convert(
                                        arg[0].getValue(),
                                        com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
										.typeOf(Float.TYPE)),
                        Float.TYPE).floatValue());
    }

    /**
     * Factory helpers start here: each asks the element for a new value object and binds it,
     * without reading the arguments.
     */
    private ScriptValue createSVGNumber(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGNumber(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds a new length object from the element.
     */
    private ScriptValue createSVGLength(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGLength(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds a new angle object from the element.
     */
    private ScriptValue createSVGAngle(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGAngle(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds a new point object from the element.
     */
    private ScriptValue createSVGPoint(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGPoint(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds a new matrix object from the element.
     */
    private ScriptValue createSVGMatrix(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGMatrix(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds a new rect object from the element.
     */
    private ScriptValue createSVGRect(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGRect(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Binds a new transform object from the element.
     */
    private ScriptValue createSVGTransform(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGTransform(), DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Casts arg[0].getValue() directly to SVGMatrix, so the underlying Java object passed by the
     * script must be an SVGMatrix. Anything else throws ClassCastException, and a null value
     * reaches the element as null.
     */
    private ScriptValue createSVGTransformFromMatrix(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createSVGTransformFromMatrix(
						(SVGMatrix) arg[0].getValue()),
				DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Casts the first argument's value to String without conversion, so a script number is not
     * turned into an id string and throws ClassCastException instead. A null value is passed
     * through as null.
     */
    private ScriptValue getElementById(
			SVGSVGElement obj, ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.getElementById((String) arg[0].getValue()),
				DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }

    /**
     * Handles its argument the same way as getElementById: arg[0] must hold a String or null, and
     * the created event is bound for the script like any other DOM result.
     */
    private ScriptValue createEvent(SVGSVGElement obj,
			ScriptValue[] arg) {
        DOMObject tmpObj = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter
				.asType(obj.createEvent((String) arg[0].getValue()),
				DOMObject.class);
        return tmpObj != null ? ObjectBinding.bind(tmpObj, getContext())
				.getRuntimeBinding() : null;
    }
}
