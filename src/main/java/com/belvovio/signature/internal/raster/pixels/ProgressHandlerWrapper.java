/*
 * Adapts a ProgressEventHandler into a ProgressEventHandlerSource so that ProgressTracker.create
 * can build a ProgressProvider for a group id. The constructor is private, so instances come only
 * from the two factories, each of which returns null when there is no handler to wrap.
 */
package com.belvovio.signature.internal.raster.pixels;

import com.belvovio.signature.internal.c.a.i.ProgressEventHandler;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressEventHandlerSource;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressTracker;

public final class ProgressHandlerWrapper implements ProgressEventHandlerSource
{
	private final ProgressEventHandler handler;

	private ProgressHandlerWrapper(ProgressEventHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final ProgressEventHandler getIProgressEventHandler()
	{
		return handler;
	}

	/**
	 * A null handler yields null instead of a tracker, so callers must allow for having no
	 * progress provider.
	 */
	public static ProgressProvider wrap(int groupId, ProgressEventHandler handler)
	{
		if (handler == null)
		{
			return null;
		}

		return ProgressTracker.create(groupId, new ProgressHandlerWrapper(handler));
	}

	/**
	 * Reuses the handler held in the source's progress event handler info, and returns null when
	 * the source or that info is null.
	 */
	public static ProgressProvider wrapInfo(int groupId, ProgressProvider source)
	{
		if (source != null && source.getProgressEventHandlerInfo() != null)
		{
			return ProgressTracker.create(groupId, new ProgressHandlerWrapper(source.getProgressEventHandlerInfo().getHandler()));
		}
		return null;
	}
}
