/*
 * Tracks whether a scope exit is in progress and which operator names may end it. beginLoop and
 * beginStopped make the scope active and record its ending names; requestExit makes it active so
 * that no operand ends it; end clears all of this. Callers poll isActive to stop execution, and
 * isExitOperand decides whether a given operand closes the scope.
 */
package com.belvovio.signature.internal.c.a.i.internal.interpreter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.CollectionHelper;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsOperator;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class ScopeExitHandler {
    /**
     * Holds the five loop operator names, filled once when the class loads. beginLoop copies them
     * into the stop names.
     */
    public static final Iterable<String> loopOperators;

    static {
        List<String> list = new List<String>();
        loopOperators = list;
        list.addItem("for");
        list.addItem("forall");
        list.addItem("loop");
        list.addItem("repeat");
        list.addItem("resourceforall");
    }

    /**
     * Used as a set: only its keys are consulted, and every stored value is false.
     */
    private final Dictionary<String, Boolean> stopOperators = new Dictionary<String, Boolean>();
    private boolean exitRequested;
    private boolean active;

    public ScopeExitHandler() {
    }

    public final boolean isActive() { return active; }

    public final void beginLoop() {
        stopOperators.clear();
        // Each loop operator ends the scope opened here.
        CollectionHelper.forEachItem(loopOperators, new ActionDelegate2<String>() {
            @Override
            public void invoke(String  item) {
                stopOperators.addItem(item, false);
            }
        });
        active = true;
    }

    public final void beginStopped() {
        stopOperators.clear();
        // Only the 'stopped' operator ends the scope opened here.
        stopOperators.addItem("stopped", false);
        active = true;
    }

    public final boolean isStopped() {
        // requestExit keeps the stop names, so after beginStopped followed by requestExit this
        // still returns true until end is called.
        return active && stopOperators.containsKey("stopped");
    }

    public final void requestExit() {
        // Until end() resets exitRequested, isExitOperand returns false for every operand.
        exitRequested = true;
        active = true;
    }

    public final void end() {
        stopOperators.clear();
        exitRequested = false;
        active = false;
    }

    public final boolean isExitOperand(Object operand) {
        if (operand == null) {
            throw new ArgumentNullException("operand");
        }
        // An exit request takes precedence over any name match.
        if (exitRequested) {
            return false;
        }
        // A PsName or a PsOperator matches by its name; an operand of any other type returns
        // false. Example: after beginLoop, the name "repeat" matches but "stopped" does not.
        PsName name = TypeHelper.castTo(operand, PsName.class);
        if (name != null && stopOperators.containsKey(name.getName())) {
            return true;
        }
        PsOperator operator = TypeHelper.castTo(operand, PsOperator.class);
        return (operator != null) && stopOperators.containsKey(operator.getName());
    }

}
