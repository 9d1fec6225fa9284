/*
 * Forwards progress changes to a holder's tracker. Each method returns false and does nothing when
 * the holder or its tracker is null.
 */
package com.belvovio.signature.internal.progress;

public class ProgressHelper {
    public static boolean addToTotal(TrackerHolder holder, int amount) {
        if (holder != null && holder.getTracker() != null) {
            holder.getTracker().setTotal(holder.getTracker().getTotal() + amount);
            return true;
        }
        return false;
    }

    /**
     * Also returns false when one of the tracker's handlers threw during notification.
     */
    public static boolean updatePosition(TrackerHolder holder, int position) {
        if (holder != null && holder.getTracker() != null)
            return holder.getTracker().advance(position);
        else
            return false;
    }
}
