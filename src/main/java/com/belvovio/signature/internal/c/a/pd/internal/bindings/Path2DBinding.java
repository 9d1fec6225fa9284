/*
 * Exposes Path2D objects to scripts by registering named functions that scripts call on a path.
 * Each function routes to a private helper that converts the raw ScriptValue arguments into
 * doubles or booleans and forwards them to the matching Path2D method. createObject builds a new
 * Path2D in one of three ways: empty, as a copy of an existing path, or from a string. It then
 * wraps the path as a runtime binding for the browsing context held by the base class. The helpers
 * read arguments by position, so callers must supply at least as many as each helper reads; arc
 * and ellipse also choose an overload by argument count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.Path2D;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Plugs Path2D into the ElementBinding2 base class. The context given to the constructor is what
 * createObject later gets back through getContext when it wraps a new path.
 */
public class Path2DBinding extends ElementBinding2<Path2D> {
    public Path2DBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Path2D";
    }

    @Override
    protected void registerMethods(MemberRegistry registry) {
        // Each entry pairs a script-visible function name with an anonymous ValueSetter. Its
        // invoke receives the target path and the unconverted script arguments, and it returns
        // void, so none of these functions hands a value back to the script. To expose another
        // Path2D method, add an entry here and a matching private helper below.
        registry.addFunction("addPath", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                addPath(path2D, arguments);
            }
        });
        // closePath receives the argument array like the others but never reads it, so any
        // arguments a script passes are ignored.
        registry.addFunction("closePath", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                closePath(path2D, arguments);
            }
        });
        registry.addFunction("moveTo", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                moveTo(path2D, arguments);
            }
        });
        registry.addFunction("lineTo", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                lineTo(path2D, arguments);
            }
        });
        registry.addFunction("quadraticCurveTo", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                quadraticCurveTo(path2D, arguments);
            }
        });
        registry.addFunction("bezierCurveTo", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                bezierCurveTo(path2D, arguments);
            }
        });
        registry.addFunction("arcTo", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                arcTo(path2D, arguments);
            }
        });
        registry.addFunction("rect", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                rect(path2D, arguments);
            }
        });
        registry.addFunction("arc", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                arc(path2D, arguments);
            }
        });
        registry.addFunction("ellipse", new ValueSetter<Path2D, ScriptValue[]>() {
            @Override
            public void invoke(Path2D path2D, ScriptValue[] arguments) {
                ellipse(path2D, arguments);
            }
        });
    }

    @Override
    protected ScriptValue createObject(ScriptValue[] arguments) {
        // path2D stays null unless one of the branches below assigns it. For example, a single
        // numeric argument matches neither the Path2D test nor the String test.
        Path2D path2D = null;
        switch (arguments.length) {
            case 0: {
                path2D = new Path2D();
                break;
            }
            // Any count of one or more lands here, but only arguments[0] is inspected and extra
            // arguments are ignored. For example, constructing with (p, 5) copies p and discards
            // the 5.
            default: {
                // Copy an existing path or build one from a string argument
                if (TypeConverter.isInstanceOf(arguments[0].getValue(), Path2D.class)) {
                    Path2D path2D2 = (Path2D) arguments[0].getValue();
                    // Passes the source path to the Path2D copy constructor rather than reusing
                    // it, so the script receives a separate Path2D object from the one it passed
                    // in.
                    path2D = new Path2D(path2D2);
                }
                // This test is a separate if, not an else-if, and runs after the Path2D test. If a
                // value satisfied both checks, the string form would overwrite the copy.
                if (TypeConverter.isInstanceOf(arguments[0].getValue(), String.class)) {
                    String string = (String) arguments[0].getValue();
                    path2D = new Path2D(string);
                }
                break;
            }
        }
        // The null check means an unassigned path, or anything asType does not yield as a
        // DOMObject, makes the constructor call return null instead of a binding.
        DOMObject domObject = TypeConverter.asType(path2D, DOMObject.class);
        return (domObject != null) ? ObjectBinding.fromObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private void addPath(Path2D path2D, ScriptValue[] arguments) {
        // Unlike the numeric helpers, both arguments are cast directly with no conversion. The
        // script must therefore pass a Path2D first and an SVGMatrix second, and two arguments are
        // required because arguments[1] is read unconditionally.
        path2D.addPath((Path2D) arguments[0].getValue(), (SVGMatrix) arguments[1].getValue());
    }

    private void closePath(Path2D path2D, ScriptValue[] arguments) {
        // Takes no input from the script; only the target path is touched.
        path2D.closePath();
    }

    private void moveTo(Path2D path2D, ScriptValue[] arguments) {
        // Every numeric argument goes through the same chain used across this class. changeType
        // converts the raw script value to the double type, unboxTo returns it as a double value,
        // and the cast yields the primitive. For example, moveTo(10, 20) reaches Path2D.moveTo as
        // 10.0 and 20.0, in that order.
        path2D.moveTo(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)));
    }

    private void lineTo(Path2D path2D, ScriptValue[] arguments) {
        // Same conversion as moveTo, with exactly two positional numbers, read as arguments[0] and
        // arguments[1].
        path2D.lineTo(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)));
    }

    private void quadraticCurveTo(Path2D path2D, ScriptValue[] arguments) {
        // Converts four numbers, arguments[0] through arguments[3], and passes them to
        // quadraticCurveTo in the same order they arrived.
        path2D.quadraticCurveTo(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)));
    }

    private void bezierCurveTo(Path2D path2D, ScriptValue[] arguments) {
        // Converts six numbers, arguments[0] through arguments[5], and passes them to
        // bezierCurveTo positionally, so the script's argument order is kept exactly.
        path2D.bezierCurveTo(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[4].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[5].getValue(), TypeConverter.typeOf(double.class)), double.class)));
    }

    private void arcTo(Path2D path2D, ScriptValue[] arguments) {
        // Converts five numbers, arguments[0] through arguments[4], and forwards them to arcTo in
        // order.
        path2D.arcTo(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[4].getValue(), TypeConverter.typeOf(double.class)), double.class)));
    }

    private void rect(Path2D path2D, ScriptValue[] arguments) {
        // Converts four numbers, arguments[0] through arguments[3], and forwards them to rect in
        // order.
        path2D.rect(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)));
    }

    private void arc(Path2D path2D, ScriptValue[] arguments) {
        // Picks the Path2D.arc overload from the argument count alone; no argument types are
        // inspected before conversion. Five arguments call the all-numeric overload, and six call
        // the overload with a trailing boolean.
        switch (arguments.length) {
            case 5: {
                path2D.arc(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[4].getValue(), TypeConverter.typeOf(double.class)), double.class)));
                break;
            }
            case 6: {
                // The sixth argument is converted with the boolean type instead of double, using
                // the same changeType and unboxTo chain as the numbers.
                path2D.arc(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[4].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((boolean) TypeConverter.unboxTo(ValueConverter.changeType(arguments[5].getValue(), TypeConverter.typeOf(boolean.class)), boolean.class)));
                break;
            }
            default: {
                // Any other count is rejected with the count placed in the message. For example,
                // four arguments give "Method Arc with 4 parameters is not implemented".
                throw new NotSupportedException3(StringHelper.format("Method Arc with {0} parameters is not implemented", new Object[]{TypeConverter.box(Integer.valueOf(arguments.length))}));
            }
        }
    }

    private void ellipse(Path2D path2D, ScriptValue[] arguments) {
        // Works like arc but with one more number. Seven arguments call the all-numeric ellipse
        // overload, and eight call the one with a trailing boolean.
        switch (arguments.length) {
            case 7: {
                path2D.ellipse(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[4].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[5].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[6].getValue(), TypeConverter.typeOf(double.class)), double.class)));
                break;
            }
            case 8: {
                // The first seven arguments are converted to double and the eighth, arguments[7],
                // to boolean before the eight-parameter ellipse is called.
                path2D.ellipse(((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[0].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[1].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[2].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[3].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[4].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[5].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((double) TypeConverter.unboxTo(ValueConverter.changeType(arguments[6].getValue(), TypeConverter.typeOf(double.class)), double.class)), ((boolean) TypeConverter.unboxTo(ValueConverter.changeType(arguments[7].getValue(), TypeConverter.typeOf(boolean.class)), boolean.class)));
                break;
            }
            default: {
                // Counts other than seven or eight throw. For example, six arguments give "Method
                // Ellipse with 6 parameters is not implemented", and no drawing call is made.
                throw new NotSupportedException3(StringHelper.format("Method Ellipse with {0} parameters is not implemented", new Object[]{TypeConverter.box(Integer.valueOf(arguments.length))}));
            }
        }
    }
}
