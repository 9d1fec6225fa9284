/*
 * Exposes an EntityReference to script as "EntityReference", declared with "Node" as its parent
 * name, and adds two getter-only accessors whose values are read from the Java object on each
 * access.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EntityReference;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class EntityReferenceBinding extends ElementBinding2<EntityReference> {
    public EntityReferenceBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "EntityReference";
    }

    @Override
    public String getParentName() {
        return "Node";
    }

    @Override
    protected void defineMembers(MemberRegistry members) {
        // Both accessors pass null where a setter would go and supply only a getter.
        members.addAccessor("nodeName", 1, new ValueGetter<EntityReference, ScriptValue>() {
            @Override
            public ScriptValue get(EntityReference value) {
                return getNodeName(value);
            }
        }, null);
        members.addAccessor("nodeType", 1, new ValueGetter<EntityReference, ScriptValue>() {
            @Override
            public ScriptValue get(EntityReference value) {
                return getNodeType(value);
            }
        }, null);
    }

    /**
     * The cast to Object makes overload resolution pick a toScriptValue variant accepting Object,
     * whatever the declared return type of getNodeName.
     */
    private ScriptValue getNodeName(EntityReference value) {
        return toScriptValue((Object) value.getNodeName());
    }

    private ScriptValue getNodeType(EntityReference value) {
        return toScriptValue(TypeConverter.box(value.getNodeType()));
    }
}
