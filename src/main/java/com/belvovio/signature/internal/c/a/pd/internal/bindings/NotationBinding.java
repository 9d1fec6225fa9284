/*
 * Exposes a notation node to script as four read-only properties: its public and system
 * identifiers, node name and node type. The class is named Notation and names Node as its parent.
 * Each getter forwards to a private helper that reads the value from the Notation and converts it
 * with toScriptValue. Because no setters are registered, script has no write path through this
 * binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Notation;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NotationBinding extends ElementBinding<Notation> {
    public NotationBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "Notation";
    }

    @Override
    public String getParentClassName() {
        return "Node";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // All four accessors here pass null as the setter, so each is registered with a getter
        // only.
        memberRegistry.addAccessor("publicId", 1, new ValueGetter<Notation, ScriptValue>() {
                    @Override
                    public ScriptValue get(Notation value) {
                        return NotationBinding.this.readPublicId(value);
                    }
                }, null);
        memberRegistry.addAccessor("systemId", 1, new ValueGetter<Notation, ScriptValue>() {
                    @Override
                    public ScriptValue get(Notation value) {
                        return NotationBinding.this.readSystemId(value);
                    }
                }, null);
        memberRegistry.addAccessor("nodeName", 1, new ValueGetter<Notation, ScriptValue>() {
                    @Override
                    public ScriptValue get(Notation value) {
                        return NotationBinding.this.readNodeName(value);
                    }
                }, null);
        memberRegistry.addAccessor("nodeType", 1, new ValueGetter<Notation, ScriptValue>() {
                    @Override
                    public ScriptValue get(Notation value) {
                        return NotationBinding.this.readNodeType(value);
                    }
                }, null);
    }

    private ScriptValue readPublicId(Notation value) {
        // The identifier string is passed to toScriptValue as an Object without coercion;
        // readSystemId and readNodeName follow the same route.
        return this.toScriptValue((Object) value.getPublicId());
    }

    private ScriptValue readSystemId(Notation value) {
        return this.toScriptValue((Object) value.getSystemId());
    }

    private ScriptValue readNodeName(Notation value) {
        return this.toScriptValue((Object) value.getNodeName());
    }

    private ScriptValue readNodeType(Notation value) {
        // The node type is boxed as an Integer via Integer.valueOf, then passed through
        // TypeConverter.box, before it becomes a script value.
        return this.toScriptValue(TypeConverter.box(Integer.valueOf(value.getNodeType())));
    }
}
