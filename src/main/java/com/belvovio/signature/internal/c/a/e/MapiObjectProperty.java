package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.mail.core.internal.util.ArrayCopier;
import com.belvovio.signature.internal.libs.mail.core.internal.lang.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/** 
 Represents a MAPI object property.
*/
public class MapiObjectProperty extends MapiProperty
{
	private final MapiPropertyContainer propertyContainer;

	/** 
	 The format of the object.
	*/
	private OleDocumentFormat format;

	/** 
	 The document name of the object.
	*/
	private String documentName;

	/*** 
	 Initializes a new instance of the <see cref="MapiObjectProperty"/> class.

	 @param message The embedded message.
	***/
	MapiObjectProperty(MapiMessage message)
	{
		this(922812429L);

        MemoryStream ms = new MemoryStream();
        message.saveAsEml(ms);
        setData(ms.toArray());

		for (MapiProperty property : (IGenericCollection<MapiProperty>) message.getPropertyCollection().getValues())
		{
			getProperties().putProperty(property.getPropertyTag(), property);
		}

		setFormat(OleDocumentFormat.getEmbeddedMessage());
	}

	/*** 
	 Initializes a new instance of the <see cref="MapiObjectProperty"/> class.

	 @param propertyTag The property tag.
	***/
	MapiObjectProperty(long propertyTag)
	{
		super(propertyTag);
        this.propertyContainer = new MapiPropertyContainer();
	}

	/** 
	 Gets a value indicating whether this property object represents an embedded message object.
	 
	 @return <code>true</code> if this property object represents an embedded message object; otherwise, <code>false</code>.
	*/
	public final boolean hasEmbeddedMessage()
	{
		if (getProperties().getProperty(1703966L) != null)
		{
			return true;
		}
		if (getProperties().getProperty(1703967L) != null)
		{
			return true;
		}
		return getProperties().hasProperty(269025538L);
	}

	/** 
	 Gets the embedded <see cref="MapiMessage"/> object.
	*/
	public final MapiMessage getMessage()
	{
		if (getData() == null || getData().length == 0)
		{
			return null;
		}

		if (!hasEmbeddedMessage())
		{
			return null;
		}

		MapiMessageReader messageReader = new MapiMessageReader(new MemoryStream(getData()));
		try
		{
			return messageReader.readMessage();
		}
		finally
		{
			if (messageReader != null)
			{
				messageReader.dispose();
			}
		}
	}

	/** 
	 Gets the property container for this property object.
	*/
	final MapiPropertyContainer getContainer()
	{
		return propertyContainer;
	}

	/** 
	 Sets the embedded object's format.
	 
	 @param value The format of the embedded object.
	*/
	final void setFormat(OleDocumentFormat value)
	{
		this.format = value;
	}

	/** 
	 Sets the name of the document.
	 
	 @param value The name of the document this object represents.
	*/
	final void normalizeString(String value)
	{
		this.documentName = value;
	}

	/** 
	 Extracts the memory data from the given message object.
	 
	 @param message The message object to get the memory stream from.
	 @return The memory stream extracted from the message.
	*/
	final MemoryStream extractStream(MapiMessage message)
	{
		MapiPropertyStream stream = message.getPropertyStream();
		if (stream == null)
		{
			return null;
		}

		MemoryStream ms = TypeCast.as(stream.getContent(), MemoryStream.class);
		if (ms != null)
		{
			byte[] data = ms.toArray();
			byte[] dataToReturn = new byte[data.length - 8];
			ArrayCopier.copy(Array.wrap(data), 0, Array.wrap(dataToReturn), 0, 24);
			ArrayCopier.copy(Array.wrap(data), 32, Array.wrap(dataToReturn), 24, data.length - 32);
			ms = new MemoryStream(dataToReturn);
		}

		return ms;
	}

	/** 
	 Gets the format of the embedded object that this object represents.
	 
	 @return The format of the embedded object that this object represents or
	 the invalid format if this object does not represent
	 a valid embedded object.
	*/
	public final OleDocumentFormat getFormat()
	{
		if (this.format == null || this.format == OleDocumentFormat.getInvalid())
		{
			if (this.hasEmbeddedMessage())
			{
				this.format = OleDocumentFormat.getEmbeddedMessage();
			}
		}

		return this.format;
	}

	/** 
	 Gets the document name of the embedded object.
	 
	 @return The document name of the embedded object that this object represents.
	*/
	public final String getDocumentName()
	{
		return this.documentName;
	}

	/** 
	 Retrieves handler for specified directory name.
	 
	 @param name The name of a directory.
	 @return Returns the handler for the directory.
	*/
	final EntryHandler getEntryHandler(String name)
	{
        return EntryRegistry.getDefault().findHandler(name);
	}

	/** 
	 Gets the properties of this object property.
	 
	 @return The properties of this object property.
	*/
	public final MapiPropertyCollection getProperties()
	{
		return getContainer().getPropertyCollection();
	}

	/*** 
	 Makes a shallow copy of a property.

	 @return The new copy of the property
	***/
	@Override
	MapiProperty copy()
	{
		MapiObjectProperty op = new MapiObjectProperty(getPropertyTag());
		op.setDataCopy(getData());
		if (getProperties() != null)
		{
			getProperties().copyPropertiesTo(op.getProperties());
		}
		op.setFormat(getFormat());
		return op;
	}
}
