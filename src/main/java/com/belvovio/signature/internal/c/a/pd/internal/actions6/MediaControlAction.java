package com.belvovio.signature.internal.c.a.pd.internal.actions6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Extensions;

import java.util.Iterator;

/**
 * Media control action read from the attributes of an XML node. Resource ID and operation both
 * stay 0 (Play) unless a matching attribute sets them.
 */
public class MediaControlAction
{
	private long resourceId;
	private int operation;

	/**
	 * Gets Unique resource numeric identifier of media reference.
	 * @return Unique resource numeric identifier of media reference.
	 */
	final long getResourceId()
	{
		return this.resourceId;
	}

	/**
	 * Sets Unique resource numeric identifier of media reference.
	 * @param value Unique resource numeric identifier of media reference.
	 */
	final void setResourceId(long value)
	{
		this.resourceId = value;
	}

	/**
	 * Define control action operation.
	 * 0 - Play, 1 - Stop, 2 - Pause, 3 - Resume.
	 * @return Control action operation.
	 * 0 - Play, 1 - Stop, 2 - Pause, 3 - Resume.
	 */
	final int getOperation()
	{
		return this.operation;
	}

	/**
	 * Sets Control action operation.
	 * 0 - Play, 1 - Stop, 2 - Pause, 3 - Resume.
	 * @param value Control action operation.
	 * 0 - Play, 1 - Stop, 2 - Pause, 3 - Resume.
	 */
	final void setOperation(int value)
	{
		this.operation = value;
	}

	public static MediaControlAction parse(XmlNode node)
	{
		MediaControlAction uaction = new MediaControlAction();
		readEntries(node, uaction);

		return uaction;
	}

	private static void readOperator(MediaControlAction area, XmlAttribute2 attribute)
	{
		// Values map to 0 through 3 in the order Play, Stop, Pause, Resume. Any other value leaves
		// the operation unchanged, so it reads as Play unless an earlier Operator attribute set
		// it.
		if (StringExtensions.equals(attribute.getValue(), "Play", (short)5))
			area.setOperation(0);
		else
			if (StringExtensions.equals(attribute.getValue(), "Stop", (short)5))
				area.setOperation(1);
			else
				if (StringExtensions.equals(attribute.getValue(), "Pause", (short)5))
					area.setOperation(2);
				else
					if (StringExtensions.equals(attribute.getValue(), "Resume", (short)5))
						area.setOperation(3);
	}

	private static void readEntries(XmlNode xn, MediaControlAction uAction)
	{
		Iterator x0 = xn.getAttributes().iterator();
		try
		{
			while (x0.hasNext())
			{
				XmlAttribute2 xa = (XmlAttribute2)x0.next();
				if (StringExtensions.equals(xa.getName(), "ResourceID", (short)5))
				{
					// the parsed value is returned through the one-element array
					long[] tempVar_resourceID = { 0L };
					boolean parsedResourceID = UInt32Extensions.tryParse(xa.getValue(), tempVar_resourceID);
					long receivedResourceID = tempVar_resourceID[0];
					// A failed parse is ignored, so a malformed ID keeps the previous value. When
					// ResourceID repeats, the last one that parses wins.
					if (parsedResourceID)
					{
						uAction.setResourceId(receivedResourceID);
					}

					continue;
				}

				if (StringExtensions.equals(xa.getName(), "Operator", (short)5))
				{
					readOperator(uAction, xa);
					continue;
				}
			}
		}
		finally
		{
			// Runs in finally, so the iterator is released even when reading an attribute throws.
			if (TypeConverter.is(x0, Disposable.class))
			{
				((Disposable)x0).dispose();
			}
		}
	}
}
