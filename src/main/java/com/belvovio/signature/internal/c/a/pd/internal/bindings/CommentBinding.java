/*
 * Exposes a Comment node to scripts as Comment and names CharacterData as its parent class, so
 * this class registers only nodeName and nodeType. Both are read-only accessors with no setter,
 * and each getter reads the value from the Comment and wraps it for the script.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class CommentBinding extends ElementBinding2<Comment> {

    public CommentBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "Comment";
    }

	@Override
    public String getParentClassName() {
        return "CharacterData";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("nodeName", 1, new ValueGetter<Comment, ScriptValue>() {
            @Override
            public ScriptValue get(Comment instance) {
                return getNodeName(instance);
            }
        }, null);

        // Registered like nodeName, with a read-only flag and a null setter.
        registry.addAccessor("nodeType", 1, new ValueGetter<Comment, ScriptValue>() {
            @Override
            public ScriptValue get(Comment instance) {
                return getNodeType(instance);
            }
        }, null);

    }

    private ScriptValue getNodeName(Comment instance) {
        Object returnValue = instance.getNodeName();
        return toScriptValue(returnValue);
    }

    /**
     * nodeType is an int and goes through TypeConverter.coerce before toScriptValue, whereas the
     * nodeName value is wrapped directly.
     */
    private ScriptValue getNodeType(Comment instance) {
        int returnValue = instance.getNodeType();
        return toScriptValue(TypeConverter.coerce(returnValue));
    }
}
