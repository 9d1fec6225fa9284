/*
 * Script-visible type object whose members forward their calls to a single ExtensionFunction. The
 * constructor names the object, creates a prototype through the engine's object constructor and
 * exposes it as the prototype property. defineFunction and addProperty then add FunctionCall
 * members, all sharing that delegate, to the object returned by getPrototype. wrapValue and
 * newUndefined create values tied to that same getPrototype object.
 */
package com.belvovio.signature.internal.compat.api.slides.internal.extensions;

import com.belvovio.signature.internal.compat.api.slides.internal.javascript.GeometryPath;
import com.belvovio.signature.internal.javascript.string.ScriptEngineContext;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.ScriptFunction;
import com.belvovio.signature.internal.javascript.string.ScriptObjectValue;
import com.belvovio.signature.internal.compat.api.slides.internal.javascript.SizeF2;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper;

public class ScriptObject extends SizeF2
{
    private final ExtensionFunction context;
    private ScriptObjectValue prototypeObject;
    private ScriptFunction functionRef;
    
    public ScriptObject(final ScriptEngineContext engine, final String name, final ExtensionFunction context) {
        super(engine);
        this.setName(name);
        this.context = context;
        this.prototypeObject = engine.getObjectConstructor().createPrototype(this);
        this.defineProperty("prototype", this.prototypeObject, 7);
    }
    
    @Override
    public void configure(final ScriptEngineContext context) {
    }
    
    public final void defineFunction(final String name) {
        // functionRef keeps only the most recently defined function; each call replaces it.
        this.functionRef = new FunctionCall(this.getOwnerEngine(), name, this.getPrototype(), this.context);
        this.getPrototype().defineProperty(name, this.functionRef, 7);
    }
    
    // bit 1 adds a getter, bit 2 adds a setter
    public final void addProperty(final String name, final int modifier) {
        final GeometryPath property = new GeometryPath(this.getOwnerEngine(), this, name);
        if ((modifier & 0x1) == 0x1) {
            // For a property named width, the getter forwards under get_width and the setter under
            // set_width, so the delegate tells the two apart by prefix; modifier 3 adds both, and
            // modifier 0 adds neither.
            property.setGetter(new FunctionCall(this.getOwnerEngine(), StringHelper.concat(new String[] { "get_", name }), this.getPrototype(), this.context));
        }
        if ((modifier & 0x2) == 0x2) {
            property.setSetter(new FunctionCall(this.getOwnerEngine(), StringHelper.concat(new String[] { "set_", name }), this.getPrototype(), this.context));
        }
        // The accessor is defined whatever bits are set, so with modifier 0 the prototype still
        // gains a property that has neither getter nor setter.
        this.getPrototype().defineAccessor(property);
    }
    
    public final Value wrapValue(final Object value) {
        return new ScriptObjectValue(value, this.getPrototype());
    }
    
    public final Value newUndefined() {
        return new ScriptObjectValue(this.getPrototype());
    }
}
