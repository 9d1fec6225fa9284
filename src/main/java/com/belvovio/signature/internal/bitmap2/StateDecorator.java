/*
 * Wraps another StateNavigator and forwards queries to it. Moves replace the wrapped state with
 * the result and then return the decorator itself, after calling the onStateChanged hook.
 * listenerSource is built in a field initializer that also sets the private listener to a
 * forwarder that passes each message to every registered listener. notifyListeners sends messages
 * through that forwarder, and dispose passes on to the wrapped state.
 */
package com.belvovio.signature.internal.bitmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.state.StateListener;
import com.belvovio.signature.internal.c.a.pd.internal.state.StateNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.utils.ListenerRegistry;

abstract class StateDecorator implements StateNavigator {
    private StateNavigator state;
    private StateListener listener;

    @Override
    public ListenerRegistry<StateListener> getListeners() {
        return listenerSource;
    }

    /**
     * Field initializers run before the constructor body, so listener is already set by the time
     * the state is assigned.
     */
    public final ListenerRegistry<StateListener> listenerSource = new ListenerRegistry<StateListener>() {
        {
            // forwards every message to all registered listeners
            StateDecorator.this.listener = new StateListener() {
                @Override
                public void notifyListeners(String message) {
                    for (StateListener item : listeners) {
                        item.notifyListeners(message);
                    }
                }
            };
        }
    };


    /**
     * A null state is rejected, so every later call has a wrapped navigator.
     */
    public StateDecorator(StateNavigator state) {
        if (state == null) {
            throw new ArgumentNullException("state");
        }

        this.state = state;
    }

    @Override
    public abstract Object deepClone();

    @Override
    public boolean canMoveBack() {
        if (state != null) {
            return state.canMoveBack();
        }

        return false;
    }

    @Override
    public boolean canMoveForward() {
        if (state != null) {
            return state.canMoveForward();
        }

        return false;
    }

    @Override
    public StateNavigator moveBack() {
        // canMoveBack is not checked first, and the wrapped state's result simply becomes the new
        // state.
        state = state.moveBack();
        onStateChanged();
        return this;
    }

    @Override
    public StateNavigator moveForward() {
        // When the wrapped state cannot move forward, this returns null and leaves the state
        // unchanged.
        if (!state.canMoveForward()) {
            return null;
        }

        state = state.moveForward();
        onStateChanged();
        return this;
    }

    @Override
    public StateNavigator getFirst() {
        // Returns the wrapped navigator's first state, not a decorator.
        return state.getFirst();
    }

    @Override
    public StateNavigator getLast() {
        return state.getLast();
    }

    public StateNavigator getState() {
        return state;
    }

    /**
     * An empty hook called after each successful move, for subclasses in this package to override.
     */
    void onStateChanged() {
    }

    protected void notifyListeners(String message) {
        if (listener != null) {
            listener.notifyListeners(message);
        }
    }

    @Override
    public void dispose() {
        // Disposing the decorator disposes the wrapped state.
        if (getState() != null) {
            getState().dispose();
        }
    }
}
