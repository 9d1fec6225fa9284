/*
 * Holds Attachment objects in the base Collection and routes its setItem and insertItem overrides
 * through typed methods. These reject null values and disposed state, stamp each attachment with
 * the next index and call the changed handler. The handler is installed during construction by the
 * changed event object. Disposal disposes every attachment before clearing, and helpers join names
 * into one string and remove an attachment by content id.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.b.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.Event;
import com.belvovio.signature.internal.c.a.e.system.EventArgs;
import com.belvovio.signature.internal.c.a.e.system.EventHandler;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;

import java.io.Closeable;

/**
 * Attachment collection.
 */
public final class AttachmentCollection extends com.belvovio.signature.internal.c.a.e.system.collections.objectmodel.Collection implements IDisposable, Closeable
{
	private boolean disposed;
	/**
	 * Starts at 0 and grows by one on each set or insert; removals don't lower it.
	 */
	private int nextIndex;
	EventHandler changedHandler;
	final Event<EventHandler> changed = new AttachmentCollection$1(this);
	
	AttachmentCollection()
	{
	}
	
	@Override
	public final void dispose()
	{
		// Repeated calls return early, so this path disposes the attachments only once.
		if (disposed)
		{
			return;
		}
		
		for (Object attachment : this)
		{
			((Attachment) attachment).dispose();
		}
		
		clear();
		disposed = true;
	}
	
	@Override
	public void close()
	{
		dispose();
	}
	
	protected void setAttachment(int index, Attachment value)
	{
		if (disposed)
		{
			throw new ObjectDisposedException(ObjectEquality.typeOf(this).getFullName());
		}
		
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		else
		{
			// A replaced or reinserted attachment gets a fresh index, which changes the id that
			// generateId produces.
			value.index = nextIndex++;
			super.setItem(index, value);
			raiseChanged();
		}
	}
	
	public void insertAttachment(int index, Attachment value)
	{
		if (disposed)
		{
			throw new ObjectDisposedException(ObjectEquality.typeOf(this).getFullName());
		}
		
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}
		else
		{
			value.index = nextIndex++;
			super.insertItem(index, value);
			raiseChanged();
		}
	}
	
	final String resolveSyncRoot()
	{
		TextBuilder value = new TextBuilder();
		// An attachment with no name and a fixed media type is listed by a header read from its
		// stream; entries after the first are formatted with a fixed pattern before they are
		// appended.
		if (getInnerList() != null && getInnerList().size() != 0)
		{
			for (int i = 0; i < getInnerList().size(); ++i)
			{
				String x = (StringHelper.isNullOrEmpty(((Attachment) getInnerList().get_Item(i)).getName()) && StringDecoder.decode(new byte[] {}).equals(((Attachment) getInnerList().get_Item(i)).getContentType().getMediaType())) ? getMessageHeader((Attachment) getInnerList().get_Item(i)) : ((Attachment) getInnerList().get_Item(i)).getName();
				String suffix = i == 0 ? x : StringHelper.format(StringDecoder.decode(new byte[] {}), new Object[] { x });
				value.append(suffix);
			}
			
			return value.toString();
		}
		else
		{
			return StringHelper.EMPTY;
		}
	}
	
	private static String getMessageHeader(Attachment attachment)
	{
		String subject;
		try
		{
			EmlReader reader = new EmlReader(attachment.getStream());
			subject = reader.getHeaders().get_Item(HeaderNames.get(30));
		}
		catch (RuntimeException e)
		{
			subject = StringHelper.EMPTY;
		}
		
		return subject;
	}
	
	final void removeByContentId(String value)
	{
		Attachment result = null;
		// The last matching attachment wins and only that one is removed; getContentId generates
		// and stores an id on any attachment that lacks one.
		for (Object attachment : this)
		{
			if (StringHelper.equals(((Attachment) attachment).getContentId(), value))
			{
				result = (Attachment) attachment;
			}
		}
		
		if (result != null)
		{
			this.removeItem(result);
		}
	}
	
	private void raiseChanged()
	{
		EventHandler handler = this.changedHandler;
		if (handler != null)
		{
			handler.handle(this, EventArgs.Empty);
		}
	}
	
	@Override
	protected void setItem(int index, Object value)
	{
		// A value that is not an Attachment makes the cast throw ClassCastException.
		this.setAttachment(index, (Attachment)value);
	}
	
	@Override
	public void insertItem(int index, Object value)
	{
		this.insertAttachment(index, (Attachment)value);
	}
}
