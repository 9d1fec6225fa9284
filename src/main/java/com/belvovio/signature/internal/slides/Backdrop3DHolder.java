/*
 * Holds the backdrop part of a 3D format: an enabled flag, a perspective value and a scene object,
 * with a version counter that moves on each real change. The setters and copyFrom call
 * notifyChanged only when a new value differs. notifyChanged bumps the version, asks the owning
 * format to initialize itself when it is a PVIObject, and runs the scene listener unless
 * changeListeners is suppressed. computeVersion adds the holder's own count to the scene's, so
 * owners see changes made in either place.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.util2.SuppressibleHolder;
import com.belvovio.signature.internal.util2.TypeHelper;

class Backdrop3DHolder extends AbstractFormatBase
{
	private boolean enabled;
	public final boolean isEnabled()
	{
		return enabled;
	}
	public final void setEnabled(boolean value)
	{
		// Values are compared first so that setting the same flag again leaves the version and the
		// listeners untouched.
		if (!PptHelper.objectEquals(Boolean.valueOf(enabled), Boolean.valueOf(value)))
		{
			enabled = value;
			notifyChanged();
		}
	}

	private float perspective;
	public final float getPerspective()
	{
		return perspective;
	}
	public final void setPerspective(float value)
	{
		if (!PptHelper.floatEquals(perspective, value))
		{
			perspective = value;
			notifyChanged();
		}
	}

	private Backdrop3DScene scene;
	public final IBackdrop3DScene getScene()
	{
		return scene;
	}

	private IThreeDFormat format;

	public Backdrop3DHolder(IThreeDFormat format)
	{
		this.format = format;
		// The format is cast to ParentNode for the scene's parent, so a format that is not a
		// ParentNode makes this constructor throw ClassCastException.
		scene = new Backdrop3DScene((ParentNode)format);
	}
	
	/**
	 * The instance initializer of this anonymous subclass stores an invoker in sceneListener that
	 * runs each non-null entry of invocationList in order; field initializers run before the
	 * constructor body, so the invoker exists before any setter can fire.
	 */
	final SuppressibleHolder<PresentationTask2> changeListeners = new SuppressibleHolder<PresentationTask2>()
	{
		{
			// Invoker that forwards the change to every registered listener
			Backdrop3DHolder.this.sceneListener = new PresentationTask2() {
					@Override
					public void execute()
					{
						for (PresentationTask2 listener : invocationList)
						{
							if (listener != null)
							{
								listener.execute();
							}
						}
		
					}
				};
		}
	};

	public final void copyFrom(Backdrop3DHolder toCopy)
	{
		// All three parts are compared first; if any of them differs, every part is copied and one
		// change notification follows.
		if (!PptHelper.objectEquals(scene,toCopy.scene) || !PptHelper.objectEquals(Boolean.valueOf(enabled),Boolean.valueOf(toCopy.enabled)) || !PptHelper.floatEquals(perspective,toCopy.perspective))
		{
			enabled = toCopy.enabled;
			perspective = toCopy.perspective;
			scene.copyFrom(toCopy.scene);
			notifyChanged();
		}
	}

	private long version;

	/**
	 * Adds the own and scene versions modulo 2^32, e.g. own 0xFFFFFFFF plus scene 2 gives 1.
	 */
	final long computeVersion()
	{
		return (version & 0xffffffffL) + (scene.getVersion() & 0xffffffffL) & 0xffffffffL;
	}

	private void notifyChanged()
	{
		++version;
		if (TypeHelper.isInstance(format, PVIObject.class))
		{
			((PVIObject)format).ensureInitialized();
		}
		// The listener runs only after the version has moved, so handlers already see the new
		// count.
		PresentationTask2 listener = this.sceneListener;
		if (listener != null && !changeListeners.isSuppressed())
		{
			listener.execute();
		}
	}

	/**
	 * Declared without an initializer, so the value assigned from the changeListeners block during
	 * construction is not reset afterwards.
	 */
	private PresentationTask2 sceneListener;

}
