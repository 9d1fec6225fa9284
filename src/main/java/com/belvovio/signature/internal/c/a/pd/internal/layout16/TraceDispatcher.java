package com.belvovio.signature.internal.c.a.pd.internal.layout16;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderIterator;

/**
 * This class is used to dispatch events to listeners.
 *
 */
public class TraceDispatcher {
    /**
     * hasListeners only tests for null, so an empty but non-null list still counts as having
     * listeners.
     */
    private static GenericList<Listener> listeners = null;

    private TraceDispatcher() {
    }

    public static void notifyListeners(GenericList<RenderItem> info, String renderBoxRelPath, String text) {
        if (TraceDispatcher.hasListeners()) {
            // This check only runs when listeners exist. With none attached, a null path is
            // accepted silently.
            if (renderBoxRelPath == null) {
                throw new ArgumentException2("category must not be null");
            }
            // Listeners are called in list order with the same arguments. An exception from one
            // skips the rest.
            for (RenderIterator iter = new ListNavigator<Listener>(listeners); iter.hasNext();) {
                Listener l = (Listener) iter.next();
                l.onEvent(info, renderBoxRelPath, text);
            }
        }
    }

    /**
     * Use to check if this is any listeners, if not extra work may be ignored
     *
     * @return true if there is a listener attached
     */
    public static boolean hasListeners() {
        return listeners != null;
    }

    public interface Listener {
        void onEvent(GenericList<RenderItem> info, String renderBoxRelPath, String text);
    }
}
