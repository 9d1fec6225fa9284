/*
 * Base for operations that change a TIFF frame together with the vector shapes kept in its tags,
 * holding the frame only weakly. forEachShape reads the frame's tag list, walks every path
 * resource's figure records, hands each Bezier knot record to a callback that edits it in place,
 * and stores the list back on the frame. runDetached runs an action with the frame's state set to
 * null and restores it afterwards. The subclasses shown call forEachShape first, then runDetached
 * for the pixel change.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operations;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.FrameState;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.l57h.PathResource2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Delegates.ActionBlock;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Base frame operation class.
 */
public abstract class FrameOperation {
	/**
	 * Equals 8388607; RotateFlipOperation doubles it to give the width and height of the
	 * coordinate space it passes to RotationMatrix.rotationOffset.
	 */
	protected final static int maxCoordinate = 0x007FFFFF;

	/**
	 * A weak reference does not keep the frame alive, so get() returns null once the frame is
	 * collected; callers must keep the frame reachable while the operation runs.
	 */
	private final WeakReference<TiffFrame2> frameRef;

	/**
	 * Gets The associated frame.
	 *
	 * @return The The associated frame.
	 */
	protected final TiffFrame2 getFrame()
	{
		return this.frameRef.get();
	}

	/**
	 * Initializes a new instance of the {@link FrameOperation} class.
	 *
	 * @param frame
	 *            The frame.
	 * @throws ArgumentNullException
	 *             The <paramref name="frame"/> is a <c>null</c> reference.
	 */
	protected FrameOperation(TiffFrame2 frame) {
        if (frame == null) {
            throw new ArgumentNullException("frame");
        }

		frameRef = new WeakReference(frame);
	}

	/**
	 * Invokes the specified action on each shape.
	 *
	 * @param action
	 *            The action.
	 */
	protected final void forEachShape(Callback<BezierKnotRecord2> action) {
        if (action == null) {
            throw new ArgumentNullException("action");
        }

		// The callback mutates records inside the list obtained here, and the same list is then
		// set back on the frame so the edited shapes are stored.
		ObjectList tags = frameRef.get().getTags();
		FrameOperation.applyToShapes(tags, action);
		frameRef.get().setTags(tags);
	}

	/**
	 * Runs the action while the frame state is temporarily cleared.
	 *
	 * @param action
	 *            The action.
	 */
	protected final void runDetached(ActionBlock action) {
		// The state is saved before it is cleared and put back after the action; if the action
		// throws, the restore step is not reached and the state stays null.
		FrameState state = frameRef.get().getState();
		frameRef.get().setState((FrameState) null);
		action.run();
		frameRef.get().setState(state);
	}


    /**
     * Every element is cast to PathResource2, so a tag of another type raises ClassCastException.
     * Resources with null figures are skipped, and only BezierKnotRecord2 instances reach the
     * action, in stored order.
     */
    private static void applyToShapes(ResettableIterable<PathResource2> resources, Callback<BezierKnotRecord2> action) {
        Iterator<PathResource2> iterator = resources.iterator();
        try {
            while (iterator.hasNext()) {
                PathResource2 resource = (PathResource2) iterator.next();
                if (resource.getFiguresNative() != null) {
                    Iterator<MetafileRecord> iterator1 = resource.getFiguresNative().iterator();
                    try {
                        while (iterator1.hasNext()) {
                            MetafileRecord record = (MetafileRecord) iterator1.next();
                            if (TypeHelper.isInstance(record, BezierKnotRecord2.class))
                                action.invoke((BezierKnotRecord2) record);

                        }

                    } finally {
                        // Each iterator is disposed in a finally block when it implements
                        // Disposable, even if the action throws.
                        if (TypeHelper.isOfType(iterator1, Disposable.class))
                            ((Disposable) iterator1).dispose();

                    }

                }

            }

        } finally {
            if (TypeHelper.isOfType(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
