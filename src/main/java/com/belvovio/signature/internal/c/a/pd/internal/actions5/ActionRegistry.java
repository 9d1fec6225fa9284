/*
 * Deduplicates actions. addAction first names an unnamed action from its key plus a running
 * counter. It then returns a stored action that matches the new one, or stores the new one under
 * its name and returns it. getAction looks stored actions up by that name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class ActionRegistry {
    private int counter = 0;
    private Dictionary2<String, Action> actions = new Dictionary2<String, Action>();

    /**
     * The counter rises on every call, even one that throws, and clear does not reset it; with key
     * "A" and the counter at 2, this call returns "A3".
     */
    public String createKey(Action action) {
        counter++;
        String key = action.getKey();
        if (key != null) {
            return StringHelper.concat(new String[] { key, IntParser.toString(counter) });
        }
        throw new CssException("Action class is not compatible");
    }

    public Action getAction(String key) {
        return actions.get_Item(key);
    }

    public Action addAction(Action action) {
        if (!action.hasName())
            action.setName(createKey(action));
        // Callers must use the returned object: when a match exists, the new action is not stored,
        // though it keeps the name just assigned.
        Action found = findEquivalent(action);
        if (found == action)
            actions.set_Item(action.getName(), action);
        return found;
    }

    public void clear() {
        actions.clear();
    }

    /**
     * Scans the stored values in order and calls matches on each stored action, passing the
     * candidate; the first hit wins.
     */
    private Action findEquivalent(Action ac) {
        for (Action action : actions.getValues()) {
            if (action.matches(ac))
                return action;
        }
        return ac;
    }
}
