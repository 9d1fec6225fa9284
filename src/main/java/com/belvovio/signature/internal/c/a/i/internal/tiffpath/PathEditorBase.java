/*
 * Base for editors that change the Bezier path records of a TIFF frame and then run an operation
 * on the frame itself. Subclasses reach the frame through getFrame. forEachBezierRecord takes the
 * frame's path resource list, visits every Bezier knot record in it, and hands the same list back
 * to the frame. runUnbound detaches the frame's operations object while an action runs and puts it
 * back afterwards. A subclass edits the paths first and then performs the frame operation through
 * runUnbound.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffpath;

import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.BezierKnotRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffFrame;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.callbacks.actions.ExportAction;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FrameOperations;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class PathEditorBase {
    /// <summary>
    /// Determines the maximum coordinate value.
    /// </summary>
    protected static final int MAX_COORDINATE = 8388607;

    /**
     * Held weakly so this editor does not on its own keep the frame reachable, and getFrame
     * returns null once the frame has been collected.
     */
    private final WeakReference<TiffFrame> frameRef;

    /// <summary>
    /// Initializes a new instance of the <see cref="PathEditorBase"/> class.
    /// </summary>
    /// <param name="frame">The frame.</param>
    protected PathEditorBase(TiffFrame frame) {
        // Checking here means the weak reference always starts out pointing at a real frame.
        if (frame == null) {
            throw new ArgumentNullException("frame");
        }

        frameRef = new WeakReference<TiffFrame>(frame);
    }

    /// <summary>
    /// Gets the frame.
    /// </summary>
    /// <value>
    /// The frame.
    /// </value>
    protected final TiffFrame getFrame() {
        return frameRef.get();
    }

    /// <summary>
    /// Provides actions for each <see cref="BezierKnotRecord"/> that found on page.
    /// </summary>
    /// <param name="action">The action.</param>
    protected final void forEachBezierRecord(ActionDelegate2<BezierKnotRecord> action) {
        // The action is checked before the frame is touched, so a null action leaves the frame's
        // path list unread and unchanged.
        if (action == null) {
            throw new ArgumentNullException("action");
        }

        // The list read from the frame is visited and then passed back with a(resources), so
        // records the action changed in place are the ones handed back; if the action throws, that
        // hand-back is skipped.
        final List<PathResource> resources = frameRef.get().n();
        forEachBezierRecord(resources, action);
        frameRef.get().a(resources);
    }

    /// <summary>
    /// Runs the specified action with frame operations disabled.
    /// </summary>
    /// <param name="action">The action.</param>
    protected final void runUnbound(ExportAction action) {
        // The current operations object is saved, replaced with null for the action's duration,
        // then restored; if execute throws, the restore is skipped and the frame keeps null.
        final FrameOperations operations = frameRef.get().a();
        frameRef.get().a((FrameOperations) null);
        action.execute();
        frameRef.get().a(operations);
    }

    /**
     * Resources are visited in order and the records of each resource in order; a resource whose
     * a() is null is skipped, and only records that are BezierKnotRecord instances reach the
     * action.
     */
    private static void forEachBezierRecord(IGenericEnumerable<PathResource> resources, ActionDelegate2<BezierKnotRecord> action) {
        Iterator<PathResource> resourceIterator = resources.iterator();
        try {
            while (resourceIterator.hasNext()) {
                PathResource resource = resourceIterator.next();
                if (resource.a() != null) {
                    Iterator<VectorPathRecord> pathIterator = resource.a().iterator();
                    try {
                        while (pathIterator.hasNext()) {
                            VectorPathRecord path = pathIterator.next();
                            if (TypeHelper.isOfType(path, BezierKnotRecord.class)) {
                                action.invoke((BezierKnotRecord) path);
                            }
                        }
                    } finally {
                        // Runs even when the action throws, and disposes the inner iterator before
                        // the outer loop moves on to the next resource.
                        if (TypeHelper.is(pathIterator, IDisposable.class)) {
                            ((IDisposable) pathIterator).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.is(resourceIterator, IDisposable.class)) {
                ((IDisposable) resourceIterator).dispose();
            }
        }
    }
}
