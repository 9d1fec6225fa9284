/*
 * Static helpers that act on a ProgressProvider's ProgressEventHandlerInfo, or on such an info
 * given directly, and return false for a null provider or null info instead of throwing. The
 * advance pair widens the maximum, the raiseEvent pair forwards an event, and advanceAndRaise
 * moves the current value.
 */
package com.belvovio.signature.internal.c.a.i.internal.progress;

import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;

public final class ProgressHelper {
    private ProgressHelper() {
    }

    /**
     * Grows the maximum, not the current value, by maxDelta; for example, max 10 with maxDelta 5
     * becomes 15. The int sum has no range check, so it wraps on overflow.
     */
    public static boolean advance(ProgressProvider provider, int maxDelta) {
        if (provider != null && provider.getProgressEventHandlerInfo() != null) {
            provider.getProgressEventHandlerInfo().setMaxValue(provider.getProgressEventHandlerInfo().getMaxValue() + maxDelta);
            return true;
        }
        return false;
    }

    public static boolean advance(ProgressEventHandlerInfo info, int maxDelta) {
        if (info == null) {
            return false;
        }
        info.setMaxValue(info.getMaxValue() + maxDelta);
        return true;
    }

    public static boolean raiseEvent(ProgressProvider provider, EventType eventType)
    {
        if (provider == null || provider.getProgressEventHandlerInfo() == null)
        { return false; }
        return provider.getProgressEventHandlerInfo().advance(eventType);
    }

    public static boolean raiseEvent(ProgressEventHandlerInfo info, EventType eventType)
    {
        if (info == null)
        { return false; }
        return info.advance(eventType);
    }

    // Moves the current value forward unless it would pass the maximum, then reports the new value.
    public static boolean advanceAndRaise(ProgressProvider provider, EventType eventType, int maxDelta)
    {
        if (provider == null)
        { return false; }
        ProgressEventHandlerInfo info = provider.getProgressEventHandlerInfo();
        if ((info == null) || (info.getValue() + maxDelta > info.getMaxValue() ))
        { return false; }
        // Example: value 3, max 10 and delta 4 give 7, which is stored and passed to updateEvent;
        // delta 8 would give 11, so false is returned and nothing changes.
        int newValue = info.getValue() + maxDelta;
        info.setValue(newValue);
        return info.updateEvent(eventType, newValue);
    }
}
