/*
 * Adapts plain Action callbacks to the Observer interface, so a caller can react to values, errors
 * and completion without writing an Observer class. The create overloads choose defaults for any
 * callback left out. An omitted error callback becomes THROW_ON_ERROR, which rethrows the error.
 * An omitted completion callback becomes NO_OP. Each Observer method just forwards to its stored
 * Action.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class ActionObserver<T> implements Observer<T> {

    /**
     * Shared do-nothing callback used as the default completion action; it ignores whatever value
     * it gets.
     */
    public static final Action NO_OP = new Action() {

        @Override
        public void invoke(Object value) {
            // do nothing
        }
    };

    /**
     * Default error callback: it wraps the received exception in CssException and throws it, so an
     * unhandled error reaches the caller of onError.
     */
    public static final Action<Exception> THROW_ON_ERROR = new Action<Exception>() {

        @Override
        public void invoke(Exception value) {
            throw new CssException(value);
        }
    };

    private Action<T> onNextAction;
    private Action<Exception> onErrorAction;
    private Action onCompletedAction;

    private ActionObserver(Action<T> onNextAction, Action<Exception> onErrorAction, Action onCompletedAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompletedAction = onCompletedAction;
    }

    public static <T> Observer<T> create(Action<T> onNextAction) {
        // Errors are rethrown and completion is ignored.
        return new ActionObserver<T>(onNextAction, THROW_ON_ERROR, NO_OP);
    }

    public static <T> Observer<T> create(Action<T> onNextAction, Action onCompletedAction) {
        return new ActionObserver<T>(onNextAction, THROW_ON_ERROR, onCompletedAction);
    }

    public static <T> Observer<T> create(Action<T> onNextAction, Action<Exception> onErrorAction, Action onCompletedAction) {
        return new ActionObserver<T>(onNextAction, onErrorAction, onCompletedAction);
    }

    @Override
    public void onNext(T value) {
        onNextAction.invoke(value);
    }

    @Override
    public void onError(Exception ex) {
        onErrorAction.invoke(ex);
    }

    @Override
    public void onCompleted() {
        // The completion action receives this observer as its argument, because completion carries
        // no value of its own.
        onCompletedAction.invoke(this);
    }

}
