/*
 * Base for classes that install script bindings into an engine: init stores the engine and then
 * runs initialize, which by default calls build. The other helpers turn Java values into script
 * values through the engine's factories, so they work only after init has supplied the engine.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NumberObject;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NullValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.Undefined;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public abstract class ScriptBuilder {

    private NumberObject engine;

    /**
     * The engine must be set before initialize runs, since build and every helper read it.
     */
    public void init(NumberObject engine) {
        this.engine = engine;
        initialize();
    }

    public NumberObject getEngine() {
        return engine;
    }

    /**
     * Returns null unless a subclass supplies a name.
     */
    public String getName() {
        return null;
    }

    protected JsValue undefined() {
        return Undefined.INSTANCE;
    }

    protected JsValue nullValue() {
        return NullValue.INSTANCE;
    }

    /**
     * Subclasses can override this to prepare state before build, as ScriptDeclaration does.
     */
    public void initialize() {
        build();
    }

    protected ScriptMethod lookup(ReflectedType type) {
        return engine.lookup(type);
    }

    protected void register(ScriptBuilder builder) {
        engine.register(builder);
    }

    public abstract void build();

    /**
     * Looks up the binding registered for the given type and lets it wrap the value.
     */
    protected JsValue wrap(Object value, ReflectedType reflectedType) {
        return getEngine().lookup(reflectedType).wrap(value);
    }

    protected JsValue toValue(String value) {
        // A null string becomes undefined rather than a string value.
        if (value == null) {
            return undefined();
        }
        return stringValue(value);
    }

    protected JsValue stringValue(String s) {
        return getEngine().getStrings().create(s);
    }

    protected JsValue numberValue(double i) {
        return getEngine().getNumbers().create(i);
    }

    protected JsValue boolValue(boolean value) {
        return getEngine().getBooleans().create(value);
    }

    protected JsValue objectValue(Object obj) {
        return getEngine().getObjectFactory().wrap(obj);
    }
    
    protected JsValue arrayValue(JsValue [] values) {
    	return getEngine().getArrays().create(values);
    }

    /**
     * Each pair yields one array element, so four entries give a two-element array; the list is
     * copied into an exact-size JsValue array before the engine's array factory builds the script
     * array.
     */
    protected JsValue pairsValue(CellIterable properties) {
        CellIterator iterator = properties.iterator();
        FloatListBuilder list = new FloatListBuilder();
        // Entries come in pairs: the value, then the object whose type is used to wrap it.
        while (iterator.hasNext()) {
            Object value = iterator.next();
            Object typeSource = iterator.next();
            list.addItem(wrap(value, ObjectHelper.getType(typeSource)));
        }
        JsValue[] items = new JsValue[list.size()];
        list.copyTo(ArrayHelper.asArray((Object) items));
        return getEngine().getArrays().create(items);
    }
}
