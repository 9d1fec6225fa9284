/*
 * Reads a launch action from the attributes of an XML node. "AttachID" is copied as the attachment
 * id and "NewWindow" is parsed as a boolean, while any other attribute is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.Iterator;

public class LaunchAction2
{
	private String attachmentId;
	/**
	 * Stays false when NewWindow is absent or its value does not parse.
	 */
	private boolean newWindow;

	final String getAttachmentId()
	{
		return this.attachmentId;
	}

	final void setAttachmentId(String value)
	{
		this.attachmentId = value;
	}

	final boolean getNewWindow()
	{
		return this.newWindow;
	}

	final void setNewWindow(boolean value)
	{
		this.newWindow = value;
	}

	public static LaunchAction2 parse(XmlNode node)
	{
		LaunchAction2 dest = new LaunchAction2();
		readEntries(node, dest);

		return dest;
	}

	private static void readEntries(XmlNode xn, LaunchAction2 laction)
	{
		// Only attributes are read here; child elements of the node are never visited.
		Iterator x0 = xn.getAttributes().iterator();
		try
		{
			while (x0.hasNext())
			{
				XmlAttribute2 xa = (XmlAttribute2)x0.next();
				// A repeated attribute overwrites the earlier value, so the last occurrence wins.
				if (StringExtensions.equals(xa.getName(), "AttachID", (short)5))
				{
					laction.setAttachmentId(xa.getValue());
					continue;
				}

				if (StringExtensions.equals(xa.getName(), "NewWindow", (short)5))
				{
					// the parsed value is returned through the one-element array
					boolean[] tempVar_newWindow = { false };
					boolean parsedNewWindow = Boolean.tryParse(xa.getValue(), tempVar_newWindow);
					boolean receivedNewWindow = tempVar_newWindow[0];
					// The field is set only when tryParse reports success, so an unparsable value
					// keeps whatever was stored before instead of the array's initial false.
					if (parsedNewWindow)
					{
						laction.setNewWindow(receivedNewWindow);
					}

					continue;
				}
			}
		}
		finally
		{
			// Runs even if parsing throws, disposing the iterator only when it is Disposable.
			if (TypeConverter.is(x0, Disposable.class))
			{
				((Disposable)x0).dispose();
			}
		}
	}
}
