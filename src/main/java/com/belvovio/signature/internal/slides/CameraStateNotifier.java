/*
 * Holds visible and enabled flags for a camera. Each setter bumps a revision counter, calls
 * ensureInitialized on the camera when it is a PVIObject, and then runs the change listener. The
 * listener is skipped while the handler set is already notifying, so a change made from inside a
 * handler does not start another round.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.util2.ChangeHandlerSet;
import com.belvovio.signature.internal.util2.TypeHelper;

class CameraStateNotifier extends AbstractElementWriter {
	private ICamera camera;

	final ChangeHandlerSet<AbstractCommand> changeHandlers = new ChangeHandlerSet<AbstractCommand>() {
		{
			changeListener = new AbstractCommand() {
				@Override
				public void execute() {
					// invoke every registered handler of the set
					for (AbstractCommand command : handlers)
						if (command != null)
							command.execute();
				}
			};
		}
	};

	private AbstractCommand changeListener;

	public CameraStateNotifier(ICamera camera) {
		super();
		this.camera = camera;
	}

	public final boolean getVisible() {
		return visible;
	}

	public final void setVisible(boolean value) {
		visible = value;
		notifyChanged();
	}

	private boolean visible;

	final boolean getEnabled() {
		return enabled;
	}

	final void setEnabled(boolean value) {
		enabled = value;
		notifyChanged();
	}

	private boolean enabled;

	/**
	 * Counts every flag change, including writes that store the value already held.
	 */
	private long revision;

	private void notifyChanged() {
		revision++;
		if (TypeHelper.isCastable(camera, PVIObject.class))
			((PVIObject) camera).ensureInitialized();
		// Copied into a local so the null check and the call use the same reference.
		AbstractCommand listener = changeListener;
		if (listener != null && !changeHandlers.isNotifying()) {
			listener.execute();
		}
	}
}
