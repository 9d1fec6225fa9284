/*
 * Base for objects that live in a script engine. Setting the engine immediately calls initialize,
 * which by default calls run, so setEngine must come before anything that needs getEngine. Helper
 * methods turn Java strings, numbers, booleans and objects into engine values through the engine's
 * type objects.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.javascript.string.ScriptEngine;
import com.belvovio.signature.internal.javascript.string.Undefined;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public abstract class ScriptObject2  {
    protected final Value wrapObject(Object paramObject, TypeInfo2 type) {
        return getEngine().getExtension(type).wrapValue(paramObject);
    }

    private ScriptEngine engine;
    public final void setEngine(ScriptEngine value) {
        // The engine is stored before initialize so run can reach it; the reverse order would hand
        // run a null engine.
        engine = value;
        initialize();
    }

    public final ScriptEngine getEngine() {
        return engine;
    }

    /**
     * Null by default; subclasses return the name used for their binding.
     */
    public String getName() {
        return null;
    }

    protected final Value getGlobal(String value) {
        return getEngine().getStringType().fromString(value);
    }

    protected final Value getString(String str) {
        // Maps null to undefined instead of a string value.
        return str == null ? getUndefined() : getGlobal(str);
    }

    protected final Value getUndefined() {
        return Undefined.UNDEFINED;
    }

    protected final Value fromDouble(double value) {
        return getEngine().getNumberType().fromNumber(value);
    }

    protected final Value fromBoolean(boolean value) {
        return getEngine().getBooleanType().fromBoolean(value);
    }

    protected final Value fromObject(Object value) {
        return getEngine().getObjectType().wrapValue(value);
    }

    public void initialize() {
        run();
    }

    protected final ExtensionObject createHostObject(TypeInfo2 type) {
        return engine.getExtension(type);
    }

    protected final void attachChild(ScriptObject2 child) {
        engine.addObject(child);
    }

    public abstract void run();
}
