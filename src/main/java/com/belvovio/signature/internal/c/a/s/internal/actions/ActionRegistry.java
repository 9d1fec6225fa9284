/*
 * Deduplicates actions: register names an unnamed action from its key plus a running counter, then
 * scans the stored actions for one that matches and stores the new action under its name only when
 * none does.
 */
package com.belvovio.signature.internal.c.a.s.internal.actions;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class ActionRegistry
{
    public ActionRegistry()
    {
    }
    
    private int counter = 0;
    
    public final String generateKey(Action action)
    {
        // The counter advances before the key check, so an action that fails the check or later
        // turns out to be a duplicate still uses up a number; with key "aps-X" and counter 3 the
        // name is "aps-X" followed by the formatted 3.
        counter++;
        String k = action.getKey();
        if (k == null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Action class is not compatible");
        }
        return StringHelper.concat(new String[]{k, Int32Helper.format(counter)});
    }
    
    private Dictionary<String, Action> actions = new Dictionary<String, Action>();
    
    public final Action register(Action action)
    {
        if (!action.hasName())
            action.setName(generateKey(action));
        Action equivalent = findEquivalent(action);
        // Identity test: findEquivalent returns its argument only when nothing stored matched, so
        // callers otherwise get the earlier action back and the new one is not stored.
        if (equivalent == action)
        {
            actions.set_Item(action.getName(), action);
        }
        
        return equivalent;
    }
    
    private Action findEquivalent(Action action)
    {
        Iterator enumerator = actions.getValues().iterator();
        try
        {
            while (enumerator.hasNext())
            {
                Action otherAction = (Action) enumerator.next();
                if (otherAction.matches(action))
                    return otherAction;
            }
        }
        finally
        {
            if (TypeHelper.isAssignable(enumerator, IDisposable.class))
            {
                ((IDisposable) enumerator).dispose();
            }
        }
        
        return action;
    }
}
