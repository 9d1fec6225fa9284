/*
 * Counts field and object updates and reports the running totals to an optional callback.
 * completeIfDirty sends a not-completed report only when an update has happened since the last
 * such report. finish sends a completed report whatever the dirty flag says.
 */
package com.belvovio.signature.internal.layout5;

final class FieldUpdateProgress
{
    private Object state;
    private IFieldUpdatingProgressCallback callback;

    private int fieldUpdates;
    private int objectUpdates;
    /**
     * Cleared on each intermediate report, so repeated completeIfDirty calls with no new updates
     * send nothing.
     */
    private boolean dirty;

    FieldUpdateProgress(IFieldUpdatingProgressCallback callback, Object state)
    {
        this.state = state;
        this.callback = callback;
    }

    final Object getState() { return state; }

    final void completeIfDirty()
    {
        if (!dirty)
            return;

        dirty = false;

        notifyProgress(false);
    }

    final void onFieldUpdate()
    {
        fieldUpdates++;
        dirty = true;
    }

    final void onObjectUpdate()
    {
        objectUpdates++;
        dirty = true;
    }

    final void finish()
    {
        notifyProgress(true);
    }

    private void notifyProgress(boolean completed)
    {
        // With a null callback every report is skipped, while the counters keep advancing.
        if (callback == null)
            return;

        FieldUpdatingProgressArgs args = new FieldUpdatingProgressArgs(fieldUpdates, objectUpdates, completed);
        callback.notify(args);
    }
}
