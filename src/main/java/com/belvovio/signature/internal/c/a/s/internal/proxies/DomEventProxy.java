/*
 * Exposes a PendingAction to scripts as a DOM-style event object. run registers three callable
 * names and seven properties, each with a parameter value of 1, and getDelegateType reports
 * PendingAction as the wrapped type. Each script access reaches invokeDefault with a name. The
 * propertyNames table turns that name into the index that picks the case, so the order of names in
 * the table must match the case numbers. Property reads map onto PendingAction getters, while the
 * three methods check their argument counts and call start, finish or abort.
 */
package com.belvovio.signature.internal.c.a.s.internal.proxies;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.nodes2.PendingAction;
import com.belvovio.signature.internal.c.a.s.internal.scripting.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

/**
 * DOM Evented object wrapper.
 */
public class DomEventProxy extends ExtensionObject
{
    /**
     * Type reported by getDelegateType for the object this proxy wraps.
     */
    private final static TypeInfo2 eventClass = TypeHelper.getType(PendingAction.class);
    /**
     * A name's position in this table is its case number in invokeDefault: get_eventPhase is index
     * 3 and reads getStage. Inserting a name shifts every later case.
     */
    private static final KeywordTable propertyNames =
        new KeywordTable("get_bubbles", "get_cancelable", "get_currentTarget", "get_eventPhase", "get_target", "get_timeStamp", "get_type", "initEvent", "preventDefault", "stopPropagation");


    @Override
    public void run()
    {
        setDelegateName("initEvent");
        setDelegateName("preventDefault");
        setDelegateName("stopPropagation");

        setParameter("bubbles", 1);
        setParameter("cancelable", 1);
        setParameter("currentTarget", 1);
        setParameter("eventPhase", 1);
        setParameter("target", 1);
        setParameter("timeStamp", 1);
        setParameter("type", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return eventClass;
    }

    @Override
    protected Value invokeDefault(String name, Value target, Value[] args)
    {
        // The target must hold a PendingAction; any other value makes this cast throw
        // ClassCastException.
        PendingAction action = (PendingAction)target.getValue();
        switch (propertyNames.indexOf(name))
        {
            case 0:
                return fromBoolean(action.isEnabled());
            case 1:
                return fromBoolean(action.isVisible());
            // currentTarget and target both read getOwner. An owner that is not an XmlNode yields
            // undefined instead of a wrapped node.
            case 2:
            {   // get currentTarget
                XmlNode node = TypeHelper.castTo(action.getOwner(), XmlNode.class);
                return node == null ? getUndefined() : wrapObject(node, ObjectUtils.getType(node));
            }
            case 3:
                return fromObject(action.getStage());

            case 4:
            {   // get target
                XmlNode node = TypeHelper.castTo(action.getOwner(), XmlNode.class);
                return node == null ? getUndefined() : wrapObject(node, ObjectUtils.getType(node));
            }
            case 5:
                return fromObject(TypeHelper.convert(action.getTimestamp(), 12));
            case 6:
                return fromObject(action.getName());
            // Needs exactly three arguments, passed to start in order: the type as a string, then
            // two booleans.
            case 7: // initEvent
                if (args.length != 3)
                    throw new ScriptException("invalid arguments count.");

                action.start(args[0].toString(), args[1].toBoolean(), args[2].toBoolean());
                return getUndefined();
            case 8: // preventDefault
                // Takes no arguments; any argument at all raises a ScriptException before finish
                // runs.
                if (args.length != 0)
                    throw new ScriptException("invalid arguments count.");

                action.finish();
                return getUndefined();
            case 9: // stopPropagation
                if (args.length != 0)
                    throw new ScriptException("invalid arguments count.");

                action.abort();
                return getUndefined();
        }

        // Reached for any index outside 0 to 9, that is, a name not matched by the table.
        throw new ScriptException("unknown function");
	}
}
