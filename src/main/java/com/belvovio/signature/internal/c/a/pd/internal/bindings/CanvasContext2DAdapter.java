/*
 * Exposes a CanvasContext2D to script code as an object with named properties and callable
 * members. registerMembers maps each script-visible name to an anonymous getter, setter or
 * invoker, and each of these forwards to one private helper in this class. The helpers convert
 * ScriptValue inputs into Java doubles, booleans, strings or DOM types, call the matching method
 * on the context, and wrap any result back into a ScriptValue. For the overloaded calls, the
 * helper picks the context overload by argument count and sometimes by the runtime type of the
 * first argument; unsupported counts raise NotSupportedException3. The adapter declares no fields
 * of its own and relies on the browsing context held by its superclass whenever a DOM result needs
 * a script binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ScriptArray;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasContext2D;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasFillRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.IImageData;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.Path2D;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Binding for 2D drawing contexts. The generic parameter types every registered getter, setter and
 * invoker against CanvasContext2D, so each one receives the target context as its first argument
 * and needs no lookup of its own.
 */
public class CanvasContext2DAdapter extends ElementBinding2<CanvasContext2D> {
    /**
     * The browsing context goes to the superclass. getContext() reads it back later when results
     * such as the canvas, gradients, patterns, text metrics or image data are wrapped with
     * ObjectBinding.
     */
    public CanvasContext2DAdapter(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Type name this binding reports for the objects it wraps. It is the canvas interface name
     * seen by scripts, not the Java class name, so renaming the Java class does not change it.
     */
    @Override
    public String getTypeName() {
        return "CanvasRenderingContext2D";
    }

    /**
     * addAccessor takes a name, a number, a getter and a setter that may be null. addFunction
     * takes a ValueSetter that receives the whole argument array and returns nothing to the
     * script. addMethod takes a MethodInvoker whose ScriptValue result goes back to the caller.
     * The anonymous classes declare no fields and only forward, so a change in behaviour belongs
     * in the private helper, not in the registration.
     */
    @Override
    protected void registerMembers(MemberRegistry<CanvasContext2D> registry) {
        // canvas is the only accessor registered with null as its setter and with 1 instead of 3
        // as the numeric argument. It is therefore the one property here that supplies no write
        // path.
        registry.addAccessor("canvas", 1, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getCanvas(obj);
            }
        }, null);
        // Numeric properties read the context's primitive value and pass it through
        // TypeConverter.wrap before toScriptValue. Writes go through the matching private setter,
        // which runs the two-step double conversion described at setGlobalAlpha.
        registry.addAccessor("globalAlpha", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getGlobalAlpha(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setGlobalAlpha(obj, val);
            }
        });
        // String-valued properties such as globalCompositeOperation are written after
        // ValueConverter has turned the script value into a String. The getter casts the result to
        // Object before converting it back.
        registry.addAccessor("globalCompositeOperation", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getGlobalCompositeOperation(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setGlobalCompositeOperation(obj, val);
            }
        });
        // strokeStyle and fillStyle differ from the other writable properties. Their setters hand
        // over the native value without conversion, so whatever object the script value holds,
        // text or otherwise, reaches the context unchanged.
        registry.addAccessor("strokeStyle", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getStrokeStyle(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setStrokeStyle(obj, val);
            }
        });
        registry.addAccessor("fillStyle", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getFillStyle(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setFillStyle(obj, val);
            }
        });
        // The shadow offsets and shadowBlur follow the numeric pattern, and shadowColor below
        // follows the string pattern. Each of these properties has its own private getter and
        // setter pair.
        registry.addAccessor("shadowOffsetX", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getShadowOffsetX(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setShadowOffsetX(obj, val);
            }
        });
        registry.addAccessor("shadowOffsetY", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getShadowOffsetY(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setShadowOffsetY(obj, val);
            }
        });
        registry.addAccessor("shadowBlur", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getShadowBlur(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setShadowBlur(obj, val);
            }
        });
        registry.addAccessor("shadowColor", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getShadowColor(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setShadowColor(obj, val);
            }
        });
        // lineWidth and miterLimit are numeric. lineCap and lineJoin are strings passed through
        // ValueConverter, with no check in this class on which words are allowed.
        registry.addAccessor("lineWidth", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getLineWidth(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setLineWidth(obj, val);
            }
        });
        registry.addAccessor("lineCap", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getLineCap(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setLineCap(obj, val);
            }
        });
        registry.addAccessor("lineJoin", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getLineJoin(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setLineJoin(obj, val);
            }
        });
        registry.addAccessor("miterLimit", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getMiterLimit(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setMiterLimit(obj, val);
            }
        });
        // lineDashOffset is a plain numeric property. The dash pattern itself is not an accessor:
        // it is read and written through the getLineDash and setLineDash calls registered further
        // down.
        registry.addAccessor("lineDashOffset", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getLineDashOffset(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setLineDashOffset(obj, val);
            }
        });
        // font, textAlign and textBaseline are all text properties converted with ValueConverter
        // in the setter. They affect fillText, strokeText and measureText only through state kept
        // in the context.
        registry.addAccessor("font", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getFont(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setFont(obj, val);
            }
        });
        registry.addAccessor("textAlign", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getTextAlign(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setTextAlign(obj, val);
            }
        });
        registry.addAccessor("textBaseline", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getTextBaseline(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setTextBaseline(obj, val);
            }
        });
        // imageSmoothingEnabled is the only accessor converted as a boolean. It uses Boolean.TYPE
        // in the setter and wraps a boolean in the getter.
        registry.addAccessor("imageSmoothingEnabled", 3, new ValueGetter<CanvasContext2D, ScriptValue>() {
            @Override
            public ScriptValue get(CanvasContext2D obj) {
                return getImageSmoothingEnabled(obj);
            }
        }, new ValueSetter<CanvasContext2D, ScriptValue>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue val) {
                setImageSmoothingEnabled(obj, val);
            }
        });
        // save and restore ignore their argument arrays. Any stack of saved state lives inside the
        // context, not in this adapter.
        registry.addFunction("save", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callSave(obj, val);
            }
        });
        registry.addFunction("restore", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callRestore(obj, val);
            }
        });
        // The transform calls take only numeric arguments. They read them by position without
        // checking the length, so a call must supply at least as many arguments as the helper
        // reads; extra arguments are ignored.
        registry.addFunction("scale", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callScale(obj, val);
            }
        });
        registry.addFunction("rotate", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callRotate(obj, val);
            }
        });
        registry.addFunction("translate", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callTranslate(obj, val);
            }
        });
        registry.addFunction("transform", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callTransform(obj, val);
            }
        });
        registry.addFunction("setTransform", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callSetTransform(obj, val);
            }
        });
        registry.addFunction("resetTransform", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callResetTransform(obj, val);
            }
        });
        // The gradient and pattern factories use addMethod rather than addFunction because they
        // return a new object. That object has to be wrapped before the script can use it.
        registry.addMethod("createLinearGradient", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callCreateLinearGradient(obj, args);
            }
        });
        registry.addMethod("createRadialGradient", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callCreateRadialGradient(obj, args);
            }
        });
        registry.addMethod("createPattern", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callCreatePattern(obj, args);
            }
        });
        // The rectangle calls each read four numbers by position and return nothing to the script.
        registry.addFunction("clearRect", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callClearRect(obj, val);
            }
        });
        registry.addFunction("fillRect", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callFillRect(obj, val);
            }
        });
        registry.addFunction("strokeRect", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callStrokeRect(obj, val);
            }
        });
        // beginPath, fill and stroke work on the context's current path unless a Path2D is passed.
        // fill and stroke accept optional arguments, which their helpers resolve by count.
        registry.addFunction("beginPath", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callBeginPath(obj, val);
            }
        });
        registry.addFunction("fill", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callFill(obj, val);
            }
        });
        registry.addFunction("stroke", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callStroke(obj, val);
            }
        });
        // drawFocusIfNeeded takes a single element argument and returns nothing.
        registry.addFunction("drawFocusIfNeeded", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callDrawFocusIfNeeded(obj, val);
            }
        });
        // clip shares its argument forms with fill: no arguments, a rule, or a path and a rule.
        // Unlike fill, it capitalises the rule text before parsing it.
        registry.addFunction("clip", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callClip(obj, val);
            }
        });
        // The two hit tests are methods because they return a boolean, which is wrapped with
        // TypeConverter.wrap and converted with toScriptValue.
        registry.addMethod("isPointInPath", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callIsPointInPath(obj, args);
            }
        });
        registry.addMethod("isPointInStroke", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callIsPointInStroke(obj, args);
            }
        });
        // fillText and strokeText share one argument layout: text, x, y and an optional maximum
        // width.
        registry.addFunction("fillText", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callFillText(obj, val);
            }
        });
        registry.addFunction("strokeText", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callStrokeText(obj, val);
            }
        });
        // measureText returns a DOM object, which is wrapped with ObjectBinding like the gradient
        // and pattern results.
        registry.addMethod("measureText", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callMeasureText(obj, args);
            }
        });
        // drawImage is registered once for all of its overloads. callDrawImage chooses among them
        // by argument count and by source type.
        registry.addFunction("drawImage", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callDrawImage(obj, val);
            }
        });
        // The hit-region calls forward a region name or nothing, and return nothing to the script.
        registry.addFunction("removeHitRegion", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callRemoveHitRegion(obj, val);
            }
        });
        registry.addFunction("clearHitRegions", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callClearHitRegions(obj, val);
            }
        });
        // createImageData and getImageData return wrapped DOM objects, while putImageData writes
        // pixels back and returns nothing.
        registry.addMethod("createImageData", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callCreateImageData(obj, args);
            }
        });
        registry.addMethod("getImageData", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callGetImageData(obj, args);
            }
        });
        registry.addFunction("putImageData", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callPutImageData(obj, val);
            }
        });
        // The line dash pair is the only place where an argument is treated as a ScriptArray
        // instead of a single value.
        registry.addFunction("setLineDash", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callSetLineDash(obj, val);
            }
        });
        registry.addMethod("getLineDash", new MethodInvoker<CanvasContext2D, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(CanvasContext2D obj, ScriptValue[] args) {
                return callGetLineDash(obj, args);
            }
        });
        // The path-building calls read only numbers, except arc and ellipse, which accept an
        // optional trailing boolean.
        registry.addFunction("closePath", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callClosePath(obj, val);
            }
        });
        registry.addFunction("moveTo", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callMoveTo(obj, val);
            }
        });
        registry.addFunction("lineTo", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callLineTo(obj, val);
            }
        });
        registry.addFunction("quadraticCurveTo", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callQuadraticCurveTo(obj, val);
            }
        });
        registry.addFunction("bezierCurveTo", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callBezierCurveTo(obj, val);
            }
        });
        registry.addFunction("arcTo", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callArcTo(obj, val);
            }
        });
        registry.addFunction("rect", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callRect(obj, val);
            }
        });
        registry.addFunction("arc", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callArc(obj, val);
            }
        });
        registry.addFunction("ellipse", new ValueSetter<CanvasContext2D, ScriptValue[]>() {
            @Override
            public void set(CanvasContext2D obj, ScriptValue[] val) {
                callEllipse(obj, val);
            }
        });
    }

    /**
     * Casts the context's canvas to DOMObject and, if that yields an object, wraps it in an
     * ObjectBinding bound to this adapter's browsing context. If the cast yields null, the script
     * sees null instead of a binding.
     */
    private ScriptValue getCanvas(CanvasContext2D obj) {
        DOMObject value = (DOMObject) TypeConverter.cast(obj.getCanvas(), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Reads the alpha as a primitive double and returns it as a script number through wrap and
     * toScriptValue.
     */
    private ScriptValue getGlobalAlpha(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getGlobalAlpha()));
    }

    /**
     * Conversion happens in two steps. ValueConverter.convert coerces the script value toward
     * double, then TypeConverter.convertTo narrows the result to Double.TYPE, so the cast to
     * Double and doubleValue() yield a primitive. Most numeric setters and call arguments in this
     * class repeat this exact chain; fillText and strokeText apply only the first step to their
     * optional width.
     */
    private void setGlobalAlpha(CanvasContext2D obj, ScriptValue val) {
        obj.setGlobalAlpha(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * The cast to Object makes the call resolve to the toScriptValue variant that accepts Object
     * for the String the context returns. The other text getters use the same cast.
     */
    private ScriptValue getGlobalCompositeOperation(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getGlobalCompositeOperation());
    }

    /**
     * The typed property setters read val.getValue(). The style setters and all call helpers read
     * getNative() instead, so the two should not be swapped without checking what ScriptValue
     * returns for each.
     */
    private void setGlobalCompositeOperation(CanvasContext2D obj, ScriptValue val) {
        obj.setGlobalCompositeOperation(
                (String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * No cast here: the toScriptValue overload is chosen by the declared type returned by
     * getStrokeStyle.
     */
    private ScriptValue getStrokeStyle(CanvasContext2D obj) {
        return toScriptValue(obj.getStrokeStyle());
    }

    /**
     * The native payload is stored as is, without the conversion step used by the other setters.
     */
    private void setStrokeStyle(CanvasContext2D obj, ScriptValue val) {
        obj.setStrokeStyle(val.getNative());
    }

    /**
     * Mirrors getStrokeStyle: the declared return type of getFillStyle selects the overload.
     */
    private ScriptValue getFillStyle(CanvasContext2D obj) {
        return toScriptValue(obj.getFillStyle());
    }

    /**
     * Stores the native payload unconverted, like setStrokeStyle.
     */
    private void setFillStyle(CanvasContext2D obj, ScriptValue val) {
        obj.setFillStyle(val.getNative());
    }

    /**
     * Horizontal shadow offset as a script number.
     */
    private ScriptValue getShadowOffsetX(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getShadowOffsetX()));
    }

    /**
     * Same two-step double conversion as setGlobalAlpha.
     */
    private void setShadowOffsetX(CanvasContext2D obj, ScriptValue val) {
        obj.setShadowOffsetX(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Vertical shadow offset as a script number.
     */
    private ScriptValue getShadowOffsetY(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getShadowOffsetY()));
    }

    /**
     * Same two-step double conversion as the X offset.
     */
    private void setShadowOffsetY(CanvasContext2D obj, ScriptValue val) {
        obj.setShadowOffsetY(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Shadow blur as a script number.
     */
    private ScriptValue getShadowBlur(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getShadowBlur()));
    }

    /**
     * Converted to a primitive double before it reaches the context.
     */
    private void setShadowBlur(CanvasContext2D obj, ScriptValue val) {
        obj.setShadowBlur(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Text getter that uses the Object cast.
     */
    private ScriptValue getShadowColor(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getShadowColor());
    }

    /**
     * The colour arrives as whatever String ValueConverter produces. This class does not parse it.
     */
    private void setShadowColor(CanvasContext2D obj, ScriptValue val) {
        obj.setShadowColor(
                (String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Line width as a script number.
     */
    private ScriptValue getLineWidth(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getLineWidth()));
    }

    /**
     * Same numeric conversion chain as setGlobalAlpha.
     */
    private void setLineWidth(CanvasContext2D obj, ScriptValue val) {
        obj.setLineWidth(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Line cap returned as text.
     */
    private ScriptValue getLineCap(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getLineCap());
    }

    /**
     * The cap name is converted to a String and forwarded without validation here.
     */
    private void setLineCap(CanvasContext2D obj, ScriptValue val) {
        obj.setLineCap(
                (String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Line join returned as text.
     */
    private ScriptValue getLineJoin(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getLineJoin());
    }

    /**
     * Converted and forwarded like setLineCap.
     */
    private void setLineJoin(CanvasContext2D obj, ScriptValue val) {
        obj.setLineJoin(
                (String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Miter limit as a script number.
     */
    private ScriptValue getMiterLimit(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getMiterLimit()));
    }

    /**
     * Two-step conversion to a primitive double.
     */
    private void setMiterLimit(CanvasContext2D obj, ScriptValue val) {
        obj.setMiterLimit(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Dash offset as a script number. It is separate from the dash array handled by setLineDash.
     */
    private ScriptValue getLineDashOffset(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getLineDashOffset()));
    }

    /**
     * Converted like the other numeric setters.
     */
    private void setLineDashOffset(CanvasContext2D obj, ScriptValue val) {
        obj.setLineDashOffset(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Font text, returned through the Object cast.
     */
    private ScriptValue getFont(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getFont());
    }

    /**
     * The font text is forwarded as converted; any parsing of it happens in the context.
     */
    private void setFont(CanvasContext2D obj, ScriptValue val) {
        obj.setFont((String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Alignment text, returned through the Object cast.
     */
    private ScriptValue getTextAlign(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getTextAlign());
    }

    /**
     * Forwarded after String conversion.
     */
    private void setTextAlign(CanvasContext2D obj, ScriptValue val) {
        obj.setTextAlign((String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Baseline text, returned through the Object cast.
     */
    private ScriptValue getTextBaseline(CanvasContext2D obj) {
        return toScriptValue((Object) obj.getTextBaseline());
    }

    /**
     * Forwarded after String conversion.
     */
    private void setTextBaseline(CanvasContext2D obj, ScriptValue val) {
        obj.setTextBaseline((String) ValueConverter.convert(val.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * The boolean is wrapped before toScriptValue, following the numeric getters.
     */
    private ScriptValue getImageSmoothingEnabled(CanvasContext2D obj) {
        return toScriptValue(TypeConverter.wrap(obj.getImageSmoothingEnabled()));
    }

    /**
     * Follows the numeric setters but targets Boolean.TYPE, so the script value is coerced to a
     * primitive boolean before it reaches the context.
     */
    private void setImageSmoothingEnabled(CanvasContext2D obj, ScriptValue val) {
        obj.setImageSmoothingEnabled(
                ((Boolean) TypeConverter.convertTo(ValueConverter.convert(val.getValue(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE)).booleanValue());
    }

    /**
     * The argument array is not read. It exists only to match the ValueSetter signature shared by
     * every function registration.
     */
    private void callSave(CanvasContext2D obj, ScriptValue[] args) {
        obj.save();
    }

    /**
     * Also ignores its arguments. Pairing restore with an earlier save is left entirely to the
     * context.
     */
    private void callRestore(CanvasContext2D obj, ScriptValue[] args) {
        obj.restore();
    }

    /**
     * Passes args[0] and args[1] to scale in order. A call with fewer than two arguments raises
     * ArrayIndexOutOfBoundsException before the context is touched.
     */
    private void callScale(CanvasContext2D obj, ScriptValue[] args) {
        obj.scale(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Reads exactly one number. An empty argument array fails at args[0] with
     * ArrayIndexOutOfBoundsException.
     */
    private void callRotate(CanvasContext2D obj, ScriptValue[] args) {
        obj.rotate(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Passes two numbers to translate in the order the script gave them.
     */
    private void callTranslate(CanvasContext2D obj, ScriptValue[] args) {
        obj.translate(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Forwards six numbers, args[0] through args[5], in script order. Reordering these lines would
     * silently change which matrix component each value sets.
     */
    private void callTransform(CanvasContext2D obj, ScriptValue[] args) {
        obj.transform(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Same six-number layout as transform; only the context method called differs.
     */
    private void callSetTransform(CanvasContext2D obj, ScriptValue[] args) {
        obj.setTransform(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Takes no arguments, and any that are passed are ignored.
     */
    private void callResetTransform(CanvasContext2D obj, ScriptValue[] args) {
        obj.resetTransform();
    }

    /**
     * Converts four numbers in order, calls the context, casts the gradient it returns to
     * DOMObject and wraps it with this adapter's browsing context. A null cast result is returned
     * as null.
     */
    private ScriptValue callCreateLinearGradient(CanvasContext2D obj, ScriptValue[] args) {
        DOMObject result = (DOMObject) TypeConverter.cast(obj.createLinearGradient(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue()),
                DOMObject.class);
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as the linear case, but with six numbers forwarded in order.
     */
    private ScriptValue callCreateRadialGradient(CanvasContext2D obj, ScriptValue[] args) {
        DOMObject result = (DOMObject) TypeConverter.cast(obj.createRadialGradient(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue()),
                DOMObject.class);
        return result != null ? ObjectBinding.create(result, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Only two-argument calls are handled: a source followed by a repetition string. Any other
     * count throws NotSupportedException3 with the count formatted into the message. For example,
     * three arguments put 3 in the {0} slot of the message.
     */
    private ScriptValue callCreatePattern(CanvasContext2D obj, ScriptValue[] args) {
        // Set by one of the two source branches. The throwing paths leave without reaching the
        // return.
        ScriptValue result = null;
        switch (args.length) {
            case 2:
                // The image-element test comes first. In both branches the second argument is cast
                // straight to String, so a native value that is not a String raises
                // ClassCastException.
                if (TypeConverter.isInstance(args[0].getNative(), HTMLImageElement.class)) {
                    DOMObject value = (DOMObject) TypeConverter.cast(obj.createPattern(
                            (HTMLImageElement) args[0].getNative(), (String) args[1].getNative()), DOMObject.class);
                    result = value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
                    // Leaving the switch here keeps an image source from falling into the canvas
                    // test and then into the throw below.
                    break;
                }
                // Canvas elements are accepted as the second possible source type.
                if (TypeConverter.isInstance(args[0].getNative(), HTMLCanvasElement.class)) {
                    DOMObject value = (DOMObject) TypeConverter.cast(obj.createPattern(
                            (HTMLCanvasElement) args[0].getNative(), (String) args[1].getNative()), DOMObject.class);
                    result = value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
                    break;
                }
                // Reached only when the two-argument call's source is neither an image element nor
                // a canvas element.
                throw new NotSupportedException3(
                        "Method CreatePattern is not implemented for such type of the first parameter");
            default:
                throw new NotSupportedException3(StringHelper.format("Method CreatePattern with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
        return result;
    }

    /**
     * Four numbers in order. Extra arguments are ignored, and fewer than four raise
     * ArrayIndexOutOfBoundsException.
     */
    private void callClearRect(CanvasContext2D obj, ScriptValue[] args) {
        obj.clearRect(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Same four-number layout as clearRect.
     */
    private void callFillRect(CanvasContext2D obj, ScriptValue[] args) {
        obj.fillRect(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Same four-number layout as clearRect.
     */
    private void callStrokeRect(CanvasContext2D obj, ScriptValue[] args) {
        obj.strokeRect(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Arguments are ignored.
     */
    private void callBeginPath(CanvasContext2D obj, ScriptValue[] args) {
        obj.beginPath();
    }

    /**
     * Dispatches on argument count: none fills the current path, one is either a rule or a Path2D,
     * and two are a path followed by a rule. Three or more arguments throw NotSupportedException3.
     */
    private void callFill(CanvasContext2D obj, ScriptValue[] args) {
        String fillRule;
        Path2D parameterObject;
        switch (args.length) {
            case 0:
                obj.fill();
                break;
            case 1:
                // A single String, Integer or Double is treated as a fill rule. A number is turned
                // into its toString text first and then handed to the same parse call as a string.
                if (TypeConverter.isInstance(args[0].getNative(), String.class) || TypeConverter.isInstance(
                        args[0].getNative(), Integer.class) || TypeConverter.isInstance(args[0].getNative(), Double.class)) {
                    fillRule = args[0].getNative().toString();
                    obj.fill(
                            (int) EnumBase.parse(TypeConverter.typeOf(CanvasFillRule.class), fillRule, Boolean.valueOf(true)));
                    break;
                }
                // Otherwise, a Path2D argument is passed to the single-path overload.
                if (TypeConverter.isInstance(args[0].getNative(), Path2D.class)) {
                    parameterObject = (Path2D) args[0].getNative();
                    obj.fill(parameterObject);
                    break;
                }
                // A single argument of any other type falls through to this break, and the context
                // is not called.
                break;
            case 2:
                // The first argument is cast to Path2D without a type check, so any other native
                // value raises ClassCastException.
                parameterObject = (Path2D) args[0].getNative();
                // The rule takes the toString text of the second native value and is parsed the
                // same way as in the one-argument case.
                fillRule = args[1].getNative().toString();
                obj.fill(parameterObject,
                        (int) EnumBase.parse(TypeConverter.typeOf(CanvasFillRule.class), fillRule, Boolean.valueOf(true)));
                break;
            default:
                // For three or more arguments, the count is formatted into the message.
                throw new NotSupportedException3(StringHelper.format("Method Fill with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }

    /**
     * No arguments strokes the current path; one argument is taken as a Path2D. Two or more
     * arguments throw.
     */
    private void callStroke(CanvasContext2D obj, ScriptValue[] args) {
        Path2D parameterObject;
        switch (args.length) {
            case 0:
                obj.stroke();
                break;
            case 1:
                // Cast without a type check, so a native value that is not a Path2D raises
                // ClassCastException.
                parameterObject = (Path2D) args[0].getNative();
                obj.stroke(parameterObject);
                break;
            default:
                throw new NotSupportedException3(StringHelper.format("Method Stroke with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }

    /**
     * args[0] is cast to Element without a check. Only the first argument is read.
     */
    private void callDrawFocusIfNeeded(CanvasContext2D obj, ScriptValue[] args) {
        obj.drawFocusIfNeeded((Element) args[0].getNative());
    }

    /**
     * Dispatches on count like callFill, but a single argument is always treated as a rule text,
     * never as a path.
     */
    private void callClip(CanvasContext2D obj, ScriptValue[] args) {
        String fillRule;
        Path2D parameterObject;
        switch (args.length) {
            case 0:
                obj.clip();
                break;
            case 1:
                // The rule text must be non-empty, because charAt(0) on an empty string throws
                // StringIndexOutOfBoundsException. For example, "evenodd" reaches parse as
                // "Evenodd".
                fillRule = args[0].getNative().toString();
                // The fill rule name is capitalized to match the enum member name
                obj.clip((int) EnumBase.parse(TypeConverter.typeOf(CanvasFillRule.class),
                        StringHelper.concat(new String[]{StringHelper.valueOf(CharUtil.toUpper(fillRule.charAt(0))),
                                StringHelper.substring(fillRule, 1)})));
                break;
            case 2:
                // Path first, then rule. The path cast has no type check.
                parameterObject = (Path2D) args[0].getNative();
                fillRule = args[1].getNative().toString();
                obj.clip(parameterObject, (int) EnumBase.parse(TypeConverter.typeOf(CanvasFillRule.class),
                        StringHelper.concat(new String[]{StringHelper.valueOf(CharUtil.toUpper(fillRule.charAt(0))),
                                StringHelper.substring(fillRule, 1)})));
                break;
            default:
                throw new NotSupportedException3(StringHelper.format("Method Clip with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }

    /**
     * Resolves the overload by count. Three arguments are x, y and a rule; four are a path, x, y
     * and a rule. Both forms capitalise the first letter of the rule as clip does, so "nonzero"
     * reaches parse as "Nonzero". A two-argument call, which carries no rule, throws
     * NotSupportedException3 like any other unsupported count.
     */
    private ScriptValue callIsPointInPath(CanvasContext2D obj, ScriptValue[] args) {
        ScriptValue scriptValue = null;
        Path2D parameterObject;
        double x;
        double y;
        String fillRule;
        switch (args.length) {
            case 3:
                // Both coordinates use the standard two-step conversion before the rule is read.
                x = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
                y = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
                fillRule = args[2].getNative().toString();
                scriptValue = toScriptValue(TypeConverter.wrap(obj.isPointInPath(x, y,
                        (int) EnumBase.parse(TypeConverter.typeOf(CanvasFillRule.class), StringHelper.concat(new String[]{
                                StringHelper.valueOf(CharUtil.toUpper(fillRule.charAt(0))),
                                StringHelper.substring(fillRule, 1)})))));
                break;
            case 4:
                // In the four-argument form the coordinates shift by one position, to args[1] and
                // args[2].
                parameterObject = (Path2D) args[0].getNative();
                x = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
                y = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
                fillRule = args[3].getNative().toString();
                scriptValue = toScriptValue(TypeConverter.wrap(obj.isPointInPath(parameterObject, x, y,
                        (int) EnumBase.parse(TypeConverter.typeOf(CanvasFillRule.class), StringHelper.concat(new String[]{
                                StringHelper.valueOf(CharUtil.toUpper(fillRule.charAt(0))),
                                StringHelper.substring(fillRule, 1)})))));
                break;
            default:
                throw new NotSupportedException3(StringHelper.format("Method IsPointInPath with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
        // Holds the wrapped boolean from whichever branch ran.
        return scriptValue;
    }

    /**
     * Only the x and y form is handled. No path overload is dispatched, and arguments after the
     * second are ignored.
     */
    private ScriptValue callIsPointInStroke(CanvasContext2D obj, ScriptValue[] args) {
        return toScriptValue(TypeConverter.wrap(obj.isPointInStroke(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue())));
    }

    /**
     * The text is cast from the native value rather than converted, so a native value that is not
     * a String raises ClassCastException.
     */
    private void callFillText(CanvasContext2D obj, ScriptValue[] args) {
        String text = (String) args[0].getNative();
        double x = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
        double y = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
        // Stays null when exactly three arguments are given, so in that case the context receives
        // null for the width.
        Double maxWidth = null;
        if (args.length > 3) {
            // Only ValueConverter.convert is applied, without the convertTo step, so the width
            // stays a nullable Double instead of being unboxed.
            maxWidth = (Double) ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE));
        }
        obj.fillText(text, x, y, maxWidth);
    }

    /**
     * Same argument layout and optional width handling as callFillText.
     */
    private void callStrokeText(CanvasContext2D obj, ScriptValue[] args) {
        String text = (String) args[0].getNative();
        double x = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
        double y = ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
        // null unless a fourth argument is present.
        Double maxWidth = null;
        if (args.length > 3) {
            maxWidth = (Double) ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE));
        }
        obj.strokeText(text, x, y, maxWidth);
    }

    /**
     * The text is cast, not converted. The metrics object that comes back is wrapped with
     * ObjectBinding, or returned as null if the cast yields null.
     */
    private ScriptValue callMeasureText(CanvasContext2D obj, ScriptValue[] args) {
        DOMObject value = (DOMObject) TypeConverter.cast(
                obj.measureText((String) args[0].getNative()), DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Three, five or nine arguments select the overload that takes two, four or eight numbers
     * after the source. In each case args[0] is tested first as an image element and then as a
     * canvas element. For these counts, a source of neither type leaves the context untouched; any
     * other count throws.
     */
    private void callDrawImage(CanvasContext2D obj, ScriptValue[] args) {
        switch (args.length) {
            case 3:
                if (TypeConverter.isInstance(args[0].getNative(), HTMLImageElement.class)) {
                    obj.drawImage((HTMLImageElement) args[0].getNative(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                    // Ends the case once the image overload has run, so the canvas test is
                    // skipped.
                    break;
                }
                if (TypeConverter.isInstance(args[0].getNative(), HTMLCanvasElement.class)) {
                    obj.drawImage((HTMLCanvasElement) args[0].getNative(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                }
                // Reached after the canvas branch, or when the source matched neither type.
                break;

            // Five arguments: the source plus four numbers, forwarded in order.
            case 5:
                if (TypeConverter.isInstance(args[0].getNative(), HTMLImageElement.class)) {
                    obj.drawImage((HTMLImageElement) args[0].getNative(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                    break;
                }
                if (TypeConverter.isInstance(args[0].getNative(), HTMLCanvasElement.class)) {
                    obj.drawImage((HTMLCanvasElement) args[0].getNative(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                }
                break;

            // Nine arguments: args[1] through args[8] are forwarded in order to the eight-number
            // overload.
            case 9:
                if (TypeConverter.isInstance(args[0].getNative(), HTMLImageElement.class)) {
                    obj.drawImage((HTMLImageElement) args[0].getNative(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[6].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[7].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[8].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                    break;
                }
                if (TypeConverter.isInstance(args[0].getNative(), HTMLCanvasElement.class)) {
                    obj.drawImage((HTMLCanvasElement) args[0].getNative(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[6].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[7].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                            ((Double) TypeConverter.convertTo(ValueConverter.convert(args[8].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                }
                break;

            default:
                // The same message shape is used for every unsupported count, such as 4, 6 or 0
                // arguments.
                throw new NotSupportedException3(StringHelper.format("Method DrawImage with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }

    /**
     * The region name is cast to String, and only args[0] is read.
     */
    private void callRemoveHitRegion(CanvasContext2D obj, ScriptValue[] args) {
        obj.removeHitRegion((String) args[0].getNative());
    }

    /**
     * Takes no arguments.
     */
    private void callClearHitRegions(CanvasContext2D obj, ScriptValue[] args) {
        obj.clearHitRegions();
    }

    /**
     * One argument is cast to IImageData and passed to that overload. Two arguments are converted
     * to numbers and passed to the two-number overload. Either result is then wrapped with
     * ObjectBinding, and any other count throws.
     */
    private ScriptValue callCreateImageData(CanvasContext2D obj, ScriptValue[] args) {
        DOMObject value = null;
        switch (args.length) {
            case 1:
                value = (DOMObject) TypeConverter.cast(
                        obj.createImageData((IImageData) args[0].getNative()), DOMObject.class);
                break;
            case 2:
                value = (DOMObject) TypeConverter.cast(obj.createImageData(
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue()),
                        DOMObject.class);
                break;
            default:
                throw new NotSupportedException3(StringHelper.format("Method CreateImageData with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Forwards four numbers in order and wraps the returned object. A null cast result is returned
     * as null.
     */
    private ScriptValue callGetImageData(CanvasContext2D obj, ScriptValue[] args) {
        DOMObject value = (DOMObject) TypeConverter.cast(obj.getImageData(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue()),
                DOMObject.class);
        return value != null ? ObjectBinding.create(value, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Accepts three or seven arguments. In both forms the first is cast to IImageData and the rest
     * are converted to doubles.
     */
    private void callPutImageData(CanvasContext2D obj, ScriptValue[] args) {
        switch (args.length) {
            case 3:
                obj.putImageData((IImageData) args[0].getNative(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                break;
            // The seven-argument form adds four more numbers after the position, also forwarded in
            // order.
            case 7:
                obj.putImageData((IImageData) args[0].getNative(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[6].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                break;
            default:
                throw new NotSupportedException3(StringHelper.format("Method PutImageData with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }

    /**
     * args[0] is cast to ScriptArray without a check, so a script value of another kind raises
     * ClassCastException.
     */
    private void callSetLineDash(CanvasContext2D obj, ScriptValue[] args) {
        ScriptArray segments = (ScriptArray) args[0];
        // An empty array short-circuits to a zero-length double[] and never creates an iterator.
        if (segments.getLength() == 0) {
            obj.setLineDash(new double[0]);
            return;
        }
        // The array is sized from getLength(), and n advances once per item. For example, the
        // script array [5, 10] becomes {5.0, 10.0}.
        double[] array = new double[segments.getLength()];
        int n = 0;
        Iterator iterator = segments.getItems().iterator();
        // The finally block disposes the iterator if it implements Disposable, even when a
        // conversion throws partway through the loop.
        try {
            while (iterator.hasNext()) {
                ScriptValue seg = (ScriptValue) iterator.next();
                array[n++] = ((Double) TypeConverter.convertTo(ValueConverter.convert(seg.getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue();
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The context receives the array only after every element has been converted. A failed
        // element therefore leaves the previous dash pattern in place.
        obj.setLineDash(array);
    }

    /**
     * Whatever getLineDash returns is handed straight to toScriptValue, and the arguments are
     * ignored.
     */
    private ScriptValue callGetLineDash(CanvasContext2D obj, ScriptValue[] args) {
        return toScriptValue(obj.getLineDash());
    }

    /**
     * Takes no arguments.
     */
    private void callClosePath(CanvasContext2D obj, ScriptValue[] args) {
        obj.closePath();
    }

    /**
     * Two numbers in order. Fewer than two raise ArrayIndexOutOfBoundsException.
     */
    private void callMoveTo(CanvasContext2D obj, ScriptValue[] args) {
        obj.moveTo(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Same two-number layout as moveTo.
     */
    private void callLineTo(CanvasContext2D obj, ScriptValue[] args) {
        obj.lineTo(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Four numbers: the control point followed by the end point, in script order.
     */
    private void callQuadraticCurveTo(CanvasContext2D obj, ScriptValue[] args) {
        obj.quadraticCurveTo(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Six numbers: two control points followed by the end point, forwarded unchanged in order.
     */
    private void callBezierCurveTo(CanvasContext2D obj, ScriptValue[] args) {
        obj.bezierCurveTo(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Five numbers forwarded in order; only the count differs from quadraticCurveTo.
     */
    private void callArcTo(CanvasContext2D obj, ScriptValue[] args) {
        obj.arcTo(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Four numbers in order, the same layout as fillRect.
     */
    private void callRect(CanvasContext2D obj, ScriptValue[] args) {
        obj.rect(
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
    }

    /**
     * Five arguments call the overload without the trailing flag. Six arguments add args[5],
     * converted to a primitive boolean through Boolean.TYPE.
     */
    private void callArc(CanvasContext2D obj, ScriptValue[] args) {
        switch (args.length) {
            case 5:
                obj.arc(
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                break;
            case 6:
                obj.arc(
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Boolean) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE)).booleanValue());
                break;
            default:
                // For example, four or seven arguments end up here.
                throw new NotSupportedException3(StringHelper.format("Method Arc with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }

    /**
     * Seven numbers call the base overload. Eight add a final boolean that is converted like the
     * one in callArc.
     */
    private void callEllipse(CanvasContext2D obj, ScriptValue[] args) {
        switch (args.length) {
            case 7:
                obj.ellipse(
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[6].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue());
                break;
            case 8:
                obj.ellipse(
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[0].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[1].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[2].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[3].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[4].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[5].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Double) TypeConverter.convertTo(ValueConverter.convert(args[6].getNative(), TypeConverter.typeOf(Double.TYPE)), Double.TYPE)).doubleValue(),
                        ((Boolean) TypeConverter.convertTo(ValueConverter.convert(args[7].getNative(), TypeConverter.typeOf(Boolean.TYPE)), Boolean.TYPE)).booleanValue());
                break;
            default:
                // Counts other than seven or eight throw, with the count formatted into the
                // message.
                throw new NotSupportedException3(StringHelper.format("Method Ellipse with {0} parameters is not implemented", TypeConverter.wrap(args.length)));
        }
    }
}
