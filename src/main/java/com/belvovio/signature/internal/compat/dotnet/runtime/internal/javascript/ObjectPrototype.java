/*
 * Sets up the script Object constructor. initialize creates the built-in method objects and
 * defines them on the object returned by getRuntime. Three more methods are added only when
 * context.supports(4) is true. Calling the constructor wraps a String, Number or Boolean value in
 * a new object of that kind, returns any other value unchanged, and with no arguments returns a
 * new object. The create helpers build plain objects on getRuntime(); ArgumentsObject uses
 * createEmpty for its base.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

import com.belvovio.signature.internal.util2.KeywordTable;

public class ObjectPrototype extends SizeF2 {

    @Override
    public void initialize(ScriptEngineContext context) {
        ScriptObjectValue r = getRuntime();
        // f is the Function constructor's runtime object, and each built-in method object is
        // created with it.
        ScriptObjectValue f = context.getFunctionConstructor().getRuntime();

        toStringFunction = new CffGlyphPainter(context, "toString", f);
        toLocaleStringFunction = new CffGlyphPainter(context, "toString", f);
        valueOfFunction = new CffGlyphPainter(context, "valueOf", f);
        hasOwnPropertyFunction = new CffGlyphPainter(context, "hasOwnProperty", f);
        isPrototypeOfFunction = new CffGlyphPainter(context, "isPrototypeOf", f);
        propertyIsEnumerableFunction = new CffGlyphPainter(context, "propertyIsEnumerable", f);
        getPrototypeOfFunction = new CffGlyphPainter(context, "getPrototypeOf", f);

        // Each built-in is defined with attribute value 2, while the constructor defines prototype
        // with 7.
        r.defineProperty("constructor", this, 2);
        r.defineProperty("toString", toStringFunction, 2);
        r.defineProperty("toLocaleString", toLocaleStringFunction, 2);
        r.defineProperty("valueOf", valueOfFunction, 2);
        r.defineProperty("hasOwnProperty", hasOwnPropertyFunction, 2);
        r.defineProperty("isPrototypeOf", isPrototypeOfFunction, 2);
        r.defineProperty("propertyIsEnumerable", propertyIsEnumerableFunction, 2);
        r.defineProperty("getPrototypeOf", getPrototypeOfFunction, 2);

        if (context.supports(4)) {
            r.defineProperty("defineProperty", new CffGlyphPainter(context, "defineProperty", f), 2);
            r.defineProperty("__lookupGetter__", new CffGlyphPainter(context, "__lookupGetter__", f), 2);
            r.defineProperty("__lookupSetter__", new CffGlyphPainter(context, "__lookupSetter__", f), 2);
        }
    }

    public final ScriptObjectValue createConstructor(Callable f) {
        // Produces a new object whose only own property is a non-enumerable constructor pointing
        // at f.
        ScriptObjectValue instance = new ScriptObjectValue(getRuntime());
        ScriptPropertySetter p = new ScriptPropertySetter(instance, "constructor", f);
        p.setEnumerable(false);
        instance.addProperty(p);
        return instance;
    }

    public final ScriptObjectValue createInstance(Object value) {
        return new ScriptObjectValue(value, getRuntime());
    }

    public final ScriptObjectValue createEmpty() {
        // Passes null as the wrapped value, giving an object with no underlying value.
        return createInstance(null);
    }

    public final ScriptObjectValue copy(ScriptObjectValue obj) {
        return new ScriptObjectValue(obj);
    }

    private Callable toStringFunction;
    private Callable toLocaleStringFunction;
    private Callable valueOfFunction;
    private Callable hasOwnPropertyFunction;
    private Callable isPrototypeOfFunction;
    private Callable propertyIsEnumerableFunction;
    private Callable getPrototypeOfFunction;

    @Override
    public Value call(ExecutionContext context, ConnectionSite value, Value[] args) {
        // Only the first argument is examined; any further arguments are ignored.
        if (args.length > 0) {
            // primitives are wrapped, anything else is returned as is
            switch (typeNames.indexOf(args[0].typeName())) {
                case 0:
                    return getContext().getStringConstructor().create(args[0].toString());
                case 1:
                    return getContext().getNumberConstructor().create(args[0].toNumber());
                case 2:
                    return getContext().getBooleanConstructor().create(args[0].toBoolean());
                default:
                    return args[0];
            }
        } else {
            // create a new Object then
            return createConstructor(this);
        }
    }

    /**
     * The order of these names fixes the case numbers used in call: String is 0, Number is 1 and
     * Boolean is 2.
     */
    private static final KeywordTable typeNames = new KeywordTable("String",
            "Number",
            "Boolean");

    /**
     * Only the class name and prototype are set here; the built-in methods are created later, in
     * initialize.
     */
    public ObjectPrototype(ScriptEngineContext context, ScriptObjectValue r, ScriptObjectValue f) {
        super(context);
        setClassName("Object");
        defineProperty("prototype", f, 7);
    }

}
