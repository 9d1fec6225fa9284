package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.c.a.a.g.bitmap.RenderStateView;

/**
 * Contract for interacting with a PCL page.
 */
public interface PclEditorContract extends TaskContext {
    RenderStateView getCurrentSegment();

    int getSegmentIndex();

    /**
     * Returns the segment at the given index, counting back from the current one.
     */
    RenderStateView getSegmentAt(int index);

    /**
     * Creates or rebinds the overlay controller for the current page.
     */
    void createOverlay();
}
