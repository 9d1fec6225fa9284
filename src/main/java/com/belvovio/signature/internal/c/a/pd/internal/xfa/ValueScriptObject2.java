/*
 * Binding resolver that lets scripts read and write the label of a ContentNode2 through its
 * "value" attribute. The last instance to run registerAttributes is kept in a static field, which
 * resolveValue uses to wrap strings until reset clears it. invoke answers one getter and two
 * setter keys, and addBindings adds only child bindings, and only for a non-null owner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ValueScriptObject2 extends BindingResolver
{
    final static ReflectedType REFLECTED_TYPE;
    private final static ElementTagIndex valueLookup;
    static ValueScriptObject2 instance;
    
    @Override
    public void registerAttributes() {
        this.registerAttribute("value", 3);
        // Each registration overwrites this field, so resolveValue uses the most recently
        // registered instance.
        ValueScriptObject2.instance = this;
    }
    
    @Override
    public ReflectedType getResultType() {
        return ValueScriptObject2.REFLECTED_TYPE;
    }
    
    @Override
    protected JsValue invoke(final String name, final JsValue target, final JsValue[] args) {
        final ContentNode2 content = (ContentNode2)target.getHostObject();
        final int nameKey = ValueScriptObject2.valueLookup.lookup(name);
        switch (nameKey) {
            case 0: {
                // A null label reads back as undefined rather than as a wrapped value.
                return (content.getLabel() == null) ? this.undefinedValue() : this.wrapValue(content.getLabel());
            }
            case 1:
            case 2: {
                // Both setter keys store the first argument's string form, so at least one
                // argument is required; the setter returns void.
                content.setLabel(args[0].toString());
                return this.voidValue();
            }
            default: {
                return super.invoke(name, target, args);
            }
        }
    }
    
    @Override
    protected void addBindings(final XslNodeBase owner, final Dictionary2<String, Boolean> bindings) {
        if (owner == null) {
            return;
        }
        // The base addBindings is not called; only the child bindings are added.
        this.addChildBindings(owner, bindings);
    }
    
    @Override
    protected void onCreated(final JsValue target) {
        super.onCreated(target);
    }
    
    public static JsValue resolveValue(final String name) {
        // Requires registerAttributes to have run since the last reset; while instance is null,
        // this call throws NullPointerException.
        return ValueScriptObject2.instance.wrapValue(name);
    }
    
    @Override
    protected ReflectedType getOwnerType() {
        return XslRootNode.classType;
    }
    
    public static void reset() {
        ValueScriptObject2.instance = null;
    }
    
    static {
        REFLECTED_TYPE = TypeConverter.getReflectedType(ContentNode2.class);
        valueLookup = new ElementTagIndex("get_value", "set_{default}", "set_value");
    }
}
