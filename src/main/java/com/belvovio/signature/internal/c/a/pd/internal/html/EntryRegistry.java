/*
 * Keeps a process-wide list of HtmlBrowsingContext instances that register and unregister change
 * under the shared lock. Class loading first reads two dimensions from CallbackScheduler, caps
 * each at 500, and raises the scheduler's offsets to at least those capped values before creating
 * the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.CallbackScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class EntryRegistry {
    /**
     * Public so callers iterating the list from getItems can hold the same lock that register and
     * unregister take.
     */
    public static final Object lock = new Object();
    private static GenericList<HtmlBrowsingContext> items;

    static {
        int size = 500;
        int[] w = new int[1];
        int[] h = new int[1];

        // The one-element arrays act as out-parameters filled by the scheduler.
        CallbackScheduler.getDimensions(w, h);

        // cap the values at 500, then raise the current offsets to at least those values
        int canvasWidth = MathHelper.min(w[0], size);
        int canvasHeight = MathHelper.min(h[0], size);

        int[] offsetX = new int[1];
        int[] offsetY = new int[1];

        CallbackScheduler.getOffsets(offsetX, offsetY);
        // Example: dimensions 800 by 200 cap to 500 by 200; offsets 300 and 600 then become 500
        // and 600.
        CallbackScheduler.setOffsets(
                MathHelper.max(canvasWidth, offsetX[0]),
                MathHelper.max(canvasHeight, offsetY[0]));

        items = new GenericList<HtmlBrowsingContext>();
    }

    public static IGenericList<HtmlBrowsingContext> getItems() {
        return items;
    }

    public static void register(HtmlBrowsingContext instance) {
        synchronized (lock) {
            items.addItem(instance);
        }
    }

    public static void unregister(HtmlBrowsingContext instance) {
        synchronized (lock) {
            items.removeItem(instance);
        }
    }
}
