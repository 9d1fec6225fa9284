/*
 * Base class for objects that raise a change event. notifyChanged fires changeEvents through the
 * invoker captured when the object is built, and onChanged is the overridable hook that by default
 * just calls it. ChangeHandler lets one object's event call another object's onChanged, passing
 * changes up a chain of nested objects.
 */
package com.belvovio.signature.internal.pdf.serialization;

import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.vendor.imaging.core.internal.events.EventSource;
import com.belvovio.signature.internal.vendor.imaging.core.internal.events.PreviewContext;

public class NotifyingBase
{
	public final EventSource<EventArgs> changeEvents = new EventSource<EventArgs>();
	private final CallbackDelegate<EventArgs> changeSink = changeEvents.getInvoker();

	protected void onChanged()
	{
		notifyChanged();
	}

	final void notifyChanged()
	{
		CallbackDelegate<EventArgs> sink = changeSink;
		if (sink != null)
		{
			sink.invoke(this, EventArgs.Empty);
		}
	}

	public static class ChangeHandler extends PreviewContext<NotifyingBase, EventArgs>
	{
		 public ChangeHandler(NotifyingBase target)
		{
			super(target);
		}

		@Override
        protected void handle(NotifyingBase target, Object sender, EventArgs e)
		{
			target.onChanged();
		}
	}
}
