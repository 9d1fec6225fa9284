package com.belvovio.signature.internal.c.a.pd.internal.actions6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Extensions;

import java.util.Iterator;

/**
 * Media action read from node attributes. Volume, repeat and synchronous each sit in a one-element
 * array whose element stays null until the matching attribute parses, so null means the value was
 * not given.
 */
public class MediaAction
{
	private long resourceId;
	private Integer[] volume = new Integer[1];
	private Boolean[] repeat = new Boolean[1];
	private Boolean[] synchronous = new Boolean[1];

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
	 * Gets the volume level.
	 * @return Volume level
	 */
	final Integer[] getVolume()
	{
		// Returns the internal array, so writing into it changes this object.
		return this.volume;
	}

	/**
	 * Sets the volume level.
	 * @param value Volume level
	 */
	final void setVolume(Integer[] value)
	{
		// Copies only element 0 and never keeps the caller's array. An empty array throws
		// ArrayIndexOutOfBoundsException and a null one throws NullPointerException.
		this.volume[0] = value[0];
	}

	/**
	 * Gets the optional repeat flag.
	 * @return Optional repeat flag.
	 */
	final Boolean[] getRepeat()
	{
		return this.repeat;
	}

	/**
	 * Sets the optional repeat flag.
	 * @param value Optional repeat flag.
	 */
	final void setRepeat(Boolean[] value)
	{
		this.repeat[0] = value[0];
	}

	final Boolean[] getSynchronous()
	{
		return this.synchronous;
	}

	final void setSynchronous(Boolean[] value)
	{
		this.synchronous[0] = value[0];
	}

	public static MediaAction parse(XmlNode node)
	{
		MediaAction uaction = new MediaAction();
		readEntries(node, uaction);

		return uaction;
	}

	private static void readEntries(XmlNode xn, MediaAction uAction)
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
					// A failed parse is ignored and the ID keeps its previous value, 0 by default.
					boolean parsedResourceID = UInt32Extensions.tryParse(xa.getValue(), tempVar_resourceID);
					long receivedResourceID = tempVar_resourceID[0];
					if (parsedResourceID)
					{
						uAction.setResourceId(receivedResourceID);
					}

					continue;
				}

				if (StringExtensions.equals(xa.getName(), "Volume", (short)5))
				{
					int[] tempVar_vol = { 0 };
					boolean parsedVol = IntParser.tryParse(xa.getValue(), tempVar_vol);
					int receivedVol = tempVar_vol[0];
					if (parsedVol)
					{
						// Any parsed int is stored, with no range applied to the volume here.
						uAction.setVolume(new Integer[] { Integer.valueOf(receivedVol) });
					}

					continue;
				}

				if (StringExtensions.equals(xa.getName(), "Repeat", (short)5))
				{
					boolean[] tempVar_r = { false };
					// Parsing uses the library Boolean named in full, while the result is boxed as
					// java.lang.Boolean for the field.
					boolean parsedR = com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean.tryParse(xa.getValue(), tempVar_r);
					boolean receivedR = tempVar_r[0];
					if (parsedR)
					{
						uAction.setRepeat(new Boolean[] { Boolean.valueOf(receivedR) });
					}

					continue;
				}

				if (StringExtensions.equals(xa.getName(), "Synchronous", (short)5))
				{
					boolean[] tempVar_snc = { false };
					boolean parsedSnc = com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean.tryParse(xa.getValue(), tempVar_snc);
					boolean receivedSnc = tempVar_snc[0];
					if (parsedSnc)
					{
						uAction.setSynchronous(new Boolean[] { Boolean.valueOf(receivedSnc) });
					}

					continue;
				}
			}
		}
		finally
		{
			if (TypeConverter.is(x0, Disposable.class))
			{
				((Disposable)x0).dispose();
			}
		}
	}
}
