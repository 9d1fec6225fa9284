/*
 * Exposes a DOM Entity to scripts as a read-only object typed "Entity" whose base type is "Node".
 * defineProperties registers one getter per exposed property. Each getter forwards to a private
 * read method that fetches the value from the Entity and wraps it with the inherited
 * toScriptValue. Every registration passes null in the setter position, and the class declares no
 * fields, so the only state involved is whatever the superclass keeps for the browsing context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Entity;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Type JavaScript binding for Entity.
 */
public class EntityBinding extends ElementBinding2<Entity> {

    /**
     * Hands the browsing context to ElementBinding2; this class declares no fields of its own.
     */
    public EntityBinding(HtmlBrowsingContext context1) {
        super(context1);
    }

    /**
     * The Entity object identifier.
     */
    @Override
    public String getTypeName() {
        return "Entity";
    }

    /**
     * The Entity base type name.
     */
    @Override
    public String getBaseTypeName() {
        // The base is given by name only, not by class reference, so a misspelt name here would
        // not be caught at compile time.
        return "Node";
    }

    /**
     * Defines members on Entity.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Each registration wraps its getter in an anonymous ValueGetter that forwards to a
        // private read method, keeping the conversion code out of the registration list. The
        // numeric argument is passed as given, and null fills the setter slot.
        registry.addAccessor("publicId", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readPublicId(target);
            }

        }, null);
        registry.addAccessor("systemId", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readSystemId(target);
            }

        }, null);
        registry.addAccessor("notationName", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readNotationName(target);
            }

        }, null);
        registry.addAccessor("inputEncoding", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readInputEncoding(target);
            }

        }, null);
        registry.addAccessor("xmlEncoding", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readXmlEncoding(target);
            }

        }, null);
        registry.addAccessor("xmlVersion", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readXmlVersion(target);
            }

        }, null);
        registry.addAccessor("Entity", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readNodeName(target);
            }

        }, null);
        registry.addAccessor("nodeType", 1, new ValueGetter<Entity, ScriptValue>() {
            @Override
            public ScriptValue get(Entity target) {
                return readNodeType(target);
            }

        }, null);
    }
    /**
     * Binding implementation for publicId.
     */

    private ScriptValue readPublicId(Entity target) {
        // String values such as the public identifier are cast to Object so the Object overload of
        // toScriptValue is chosen. A null identifier is handed on unchanged.
        return this.toScriptValue((Object) target.getPublicId());

    }
    /**
     * Binding implementation for systemId.
     */

    private ScriptValue readSystemId(Entity target) {
        // Same path as readPublicId. The system identifier string is passed through without any
        // conversion step.
        return this.toScriptValue((Object) target.getSystemId());

    }
    /**
     * Binding implementation for notationName.
     */

    private ScriptValue readNotationName(Entity target) {
        return this.toScriptValue((Object) target.getNotationName());

    }
    /**
     * Binding implementation for inputEncoding.
     */

    private ScriptValue readInputEncoding(Entity target) {
        // The encoding readers all follow the string path: get the value from the Entity, cast to
        // Object, wrap.
        return this.toScriptValue((Object) target.getInputEncoding());

    }
    /**
     * Binding implementation for xmlEncoding.
     */

    private ScriptValue readXmlEncoding(Entity target) {
        return this.toScriptValue((Object) target.getXmlEncoding());

    }
    /**
     * Binding implementation for xmlVersion.
     */

    private ScriptValue readXmlVersion(Entity target) {
        return this.toScriptValue((Object) target.getXmlVersion());

    }
    /**
     * Binding implementation for Entity.
     */

    private ScriptValue readNodeName(Entity target) {
        // Reads the node name through the same string path as the other readers.
        return this.toScriptValue((Object) target.getNodeName());

    }
    /**
     * Binding implementation for nodeType.
     */

    private ScriptValue readNodeType(Entity target) {
        // getNodeType returns an int, which goes through Integer.valueOf and TypeConverter.box
        // before wrapping. The string readers above skip the boxing step.
        return this.toScriptValue(TypeConverter.box(Integer.valueOf(target.getNodeType())));

    }
}
