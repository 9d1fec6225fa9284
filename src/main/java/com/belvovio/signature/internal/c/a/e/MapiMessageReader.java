package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.mail.core.internal.util.Disposal;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.Closeable;

/** 
 Represents stream reading helper for MAPI messages.
*/
public final class MapiMessageReader implements IDisposable, Closeable
{
	/** 
	 Property storage
	*/	
	private final PropertyStorage propertyStorage;

	/** 
	 Compound file
	*/	
	private final CompoundFileReader compoundFile;

    /** 
	 Message data
	*/	
	private MessageContainer messageData = new MessageContainer();

	/** 
	 Flag indicating whether object is disposed
	*/	
	private boolean disposed;

	/** 
	 Initializes a new instance of the <see cref="MapiMessageReader"/> class.
	 
	 @param messageStream Message stream.
	*/
	MapiMessageReader(Stream messageStream)
	{
		if (messageStream == null)
		{
			throw new ArgumentNullException(ResourceStrings.get(new byte[] {}));
		}
		this.compoundFile = new CompoundFileReader(messageStream);
		this.propertyStorage = this.compoundFile.getRootStorage();
	}

	/** 
	 Reads message from stream.
	*/
	public final MapiMessage readMessage()
	{
		MapiMessage message = MapiMessage.withContainer(messageData);
		EntryList dirEntries = new EntryList();
		for (String entryName : propertyStorage.getEntryNames())
		{
			Object obj = propertyStorage.getEntry(entryName);
			boolean isStorage = (obj instanceof PropertyStorage);

            EntryBuilder builder = new EntryBuilder();
			builder.type = isStorage == true ? 1 : 2;
            builder.name = entryName.toString();
			if (isStorage)
			{
				dirEntries.add(new StorageEntry(builder.build()));
			}
			else
			{
                builder.size = ((MemoryStream)obj).getLength();
                dirEntries.add(new StreamEntry(builder.build()));
			}
		}

		//Handle directory entries
        if (dirEntries.size() > 0)
		{
            for (int counter = 0; counter < dirEntries.size(); counter++)
            {
                EntryInfo dirInfo = dirEntries.get_Item(counter);

                EntryHandler handler = EntryHandlerRegistry.getInstance().getHandler(dirInfo.getName());
                if (!SpecialEntryHandler.tryHandle(handler, message, dirInfo, propertyStorage))
                {
                    handler.handle(message, dirInfo, propertyStorage);
                }
            }	
		}
		return message;
	}

	/** 
	 Disposes the object.
	*/
	@Override
	public final void dispose()
	{
		markDisposed(true);
        Disposal.suppressFinalize(this);
	}
	
	/**
	 Closes the reader by disposing it.
	*/	
	@Override
    public void close()
    {
        dispose();
    }	

	/** 
	 Marks object as disposed.
	 
	 @param disposing Disposing flag.
	*/
	private void markDisposed(boolean disposing)
	{
		if (!disposed)
		{
			disposed = true;
		}
	}

	/** 
	 Sets message data.
	 
	 @param messageData Message data.
	*/
	final void setMessageData(MessageContainer messageData)
	{
		this.messageData = messageData;
	}

}
