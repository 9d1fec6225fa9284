/*
 * Abstract base for objects with start and end points that other code can subscribe to for
 * changes. Handlers go into changeHandlers, and invoking the shared changed action passes the
 * notifier to each non-null handler.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Action;
import com.belvovio.signature.internal.slides.internal.util2.HandlerList;

abstract class ChangeNotifier
{
    /**
     * Assigned by the initializer block of changeHandlers, so it is already set by the time a
     * subclass constructor body runs.
     */
    Action<ChangeNotifier> changed;

    public abstract PointF4 getStart();

    public abstract PointF4 getEnd();

    final HandlerList<Action<ChangeNotifier>> changeHandlers = new HandlerList<Action<ChangeNotifier>>()
    {
        {
            // the combined action forwards to every registered handler
            changed = new Action<ChangeNotifier>()
            {
                public void invoke(ChangeNotifier obj)
                {
                    notifyHandlers(obj);
                }

                public void notifyHandlers(ChangeNotifier obj)
                {
                    for(Action<ChangeNotifier> handler: changeHandlers)
                    {
                        // Null entries in the handler list are skipped instead of being invoked.
                        if (handler != null)
                            handler.invoke(obj);
                    }
                }
            };
        }
    };
}
