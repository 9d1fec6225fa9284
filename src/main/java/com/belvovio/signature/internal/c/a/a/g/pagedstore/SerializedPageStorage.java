/*
 * Stores each page as a serialized record appended to the cache file, and remembers in the chunk
 * where the record went and how long it is. writePage serializes into memory, reserves file space
 * under the cache lock with advance, then copies the bytes in with copyEntry. readPage maps the
 * recorded region and rebuilds the array with readEntries. The chunk's last-access value holds the
 * record's file offset and its version holds the record's byte length, while offset is the next
 * free byte, shared by all pages of this store.
 */
package com.belvovio.signature.internal.c.a.a.g.pagedstore;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.c.a.a.g.errors.WrappedException;
import com.belvovio.signature.internal.core.engine.base.shared.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.engine.base.shared.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action3;
import com.belvovio.signature.internal.c.a.a.g.util.TypeRegistry;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.memory.ReadOnlyMemoryStream;
import com.belvovio.signature.internal.c.a.a.g.memory.WritableMemoryStream;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.base.shared.reverse.ReverseMap;
import com.belvovio.signature.internal.serialization.MemberAccessor;
import com.belvovio.signature.internal.serialization.ObjectFormatter;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.core.engine.base.shared.serialization.SurrogateSelector;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;

public class SerializedPageStorage<T> extends PageAccessor
{
	private Class elementType;
	private final ObjectFormatter formatter;
	/**
	 * Extra bytes added whenever the file must grow, on top of the room the record needs.
	 */
	private final long growth;
	/**
	 * Next free byte in the cache file; it starts at zero and only moves forward in advance.
	 */
	private long offset;

	/**
	 * The three actions bind private methods so they can run inside the lock wrapper with the
	 * cache passed in.
	 */
	private final Action3<PageCache, Chunk, WritableMemoryStream> copyAction =
			new Action3<PageCache, Chunk, WritableMemoryStream>()
			{
				@Override
				public void invoke(PageCache cache, Chunk chunk1, WritableMemoryStream memoryStream) {
					SerializedPageStorage.this.copyEntry(cache, chunk1, memoryStream);
				}
			};

	private final Action3<PageCache, Chunk, WritableMemoryStream> advanceAction =
			new Action3<PageCache, Chunk, WritableMemoryStream>()
			{
				@Override
				public void invoke(PageCache cache, Chunk chunk1, WritableMemoryStream memoryStream)
				{
					SerializedPageStorage.this.advance(cache, chunk1, memoryStream);
				}
			};

	private final Action3<PageCache, Integer, Chunk> loadAction =
			new Action3<PageCache, Integer, Chunk>()
			{
				@Override
				public void invoke(PageCache cache, Integer pageNumber, Chunk chunk1)
				{
					SerializedPageStorage.this.loadEntries(cache, pageNumber, chunk1);
				}
			};

	public SerializedPageStorage(Class elementType, PageCache cache, RenderContext2 options, long growth)
	{
		super(cache);
		this.elementType = elementType;
		// A missing formatter fails at construction.
		if (options.getHandler() == null)
			throw new ArgumentNullException2("serializationOptions", "formatter is null in specified serialization options.");
		this.growth = growth;
		this.formatter = options.getHandler();
		// Handlers with non-null values are registered as surrogates for their key types; with no
		// handlers, any earlier selector is cleared.
		if (options.getHandlers() != null && options.getHandlers().size() > 0)
		{
			SurrogateSelector selector = new SurrogateSelector();
			ObjectIdTable idTable = new ObjectIdTable(255);
			Iterator en = options.getHandlers().getIterator();
			try
			{
				while (en.hasNext())
				{
					DictionaryEntry2 element = (DictionaryEntry2) en.next();
					if (element.getValue() == null)
						continue;
					selector.register(TypeUtils.getTypeInfo((Class) element.getKey()), idTable, (MemberAccessor) element.getValue());
				}
			}
			finally
			{
				if (TypeUtils.isInstanceOf(en, Disposable.class))
					((Disposable)en).dispose();
			}

			formatter.setSurrogateSelector(selector);
		}
		else
			formatter.setSurrogateSelector(null);
		this.offset = 0;
	}

	@Override
	public void writePage(final int pageNumber, final Chunk chunk)
	{
		WritableMemoryStream memoryStream = new WritableMemoryStream();
		try
		{
			// Layout: page number, total byte length, item count, one index per item, then the distinct items.
			Object[] data = (Object[])chunk.getData();
			memoryStream.setLength(12 + 4 * data.length);
			BinaryWriter writer = new BinaryWriter(memoryStream);
			writer.writeInt(pageNumber);
			// Skips the 8-byte length slot, which is filled in after the records are written.
			memoryStream.seek(8L, 1);
			int lastIndex = 0;
			Object[] array1 = (Object[])chunk.getData();
			writer.writeInt(array1.length);
			{
				// Items equal to the type's empty instance are written as -1 and never serialized.
				Object emptyItem = TypeRegistry.getInstance(elementType);
				ReverseMap map = new ReverseMap();
				ItemList2 items = new ItemList2();
				int index = 0;
				// With items A, empty, B, A the indices are 0, -1, 1, 0, and only A and B are
				// serialized, in that order.
				for (int i = 0; i < data.length; i++)
				{
					Object item = array1[i];
					if (ObjectUtil.isEqual(item, emptyItem))
						writer.writeInt(-1);
					else
					{
						// Equal items are written once and referenced by index.
						int[] value = {lastIndex};
						// lastIndex only serves as the lookup's out slot and is written only when
						// the item was found.
						boolean found = map.tryGetIndex(item, value);
						lastIndex = value[0];
						if (found)
							writer.writeInt(lastIndex);
						else
						{
							writer.writeInt(index);
							map.add(item, index);
							items.addItem(item);
							index++;
						}
					}
				}
				Iterator en = items.getIterator();
				try
				{
					while (en.hasNext())
						formatter.writeObject(memoryStream, en.next());
				}
				finally
				{
					if (TypeUtils.isInstanceOf(en, Disposable.class))
						((Disposable)en).dispose();
				}

			}
			// Back-fills the total record length, which readEntries checks against the chunk's
			// version.
			memoryStream.seek(4L, 0);
			writer.writeLong(memoryStream.getLength());
			// New space is reserved for a chunk that is not dirty or whose record outgrew its last
			// size; otherwise the new record overwrites the old one at the same offset.
			if (!chunk.isDirty() || chunk.getVersion() < memoryStream.getLength())
				this.synchronizedCache.invokeWrite(advanceAction, chunk, memoryStream);
			// The version becomes the record length, so a later read maps exactly these bytes.
			chunk.setVersion(memoryStream.getLength());
			this.synchronizedCache.invokeRead(copyAction, chunk, memoryStream);
		}
		finally
		{
			memoryStream.dispose();
		}
	}

	@Override
	public void readPage(int pageNumber, Chunk chunk)
	{
		this.synchronizedCache.invokeRead(loadAction, pageNumber, chunk);
	}

	/**
	 * Left empty: this store grows the cache itself in advance.
	 */
	@Override
	public void setLength(long value)
	{
	}

	/**
	 * Records the current offset as the chunk's location, then grows the cache if the rest cannot
	 * hold the record: with length 1000, offset 900 and a 300-byte record, 100 < 300, so the cache
	 * becomes 1300 plus growth and offset moves to 1200.
	 */
	private void advance(PageCache cache, Chunk chunk, WritableMemoryStream memoryStream)
	{
		chunk.setLastAccess(offset);
		if (cache.getLength() - offset < memoryStream.getLength())
			cache.setLength(cache.getLength() + memoryStream.getLength() + growth);
		offset += memoryStream.getLength();
	}

	private void copyEntry(PageCache cache, Chunk chunk, WritableMemoryStream memoryStream)
	{
		ByteBuffer region = this.mapRegion(cache, chunk.getLastAccess(), memoryStream.getLength(), FileChannel.MapMode.READ_WRITE);
		// Rewinds so the copy starts at the record's first byte.
		memoryStream.getBuffer().position(0);
		region.put(memoryStream.getBuffer());
	}

	private void loadEntries(PageCache cache, int pageNumber, Chunk chunk)
	{
		// Maps exactly the recorded number of bytes, read-only, at the recorded offset.
		ByteBuffer region = mapRegion(cache, chunk.getLastAccess(), chunk.getVersion(), FileChannel.MapMode.READ_ONLY);
		ReadOnlyMemoryStream reader = new ReadOnlyMemoryStream(region, chunk.getVersion());
		try
		{
			readEntries(reader, chunk, pageNumber);
		}
		finally
		{
			reader.dispose();
		}
	}

	private void readEntries(ReadOnlyMemoryStream memoryStream, Chunk chunk, int pageNumber)
	{
		DataReader reader = new DataReader(memoryStream);
		// The page number, length and item count must all match what writePage stored and what the
		// chunk expects; otherwise the record is treated as damaged.
		if (reader.readInt() != pageNumber)
			throw WrappedException.wrap(new PclInvalidCharException("Unexpected buffer page index was read from file storage. Maybe this storage was damaged."));
		if (reader.readLong() != chunk.getVersion())
			throw WrappedException.wrap(new PclInvalidCharException("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged."));
		int count = reader.readInt();
		Object[] array1 = (Object[])chunk.getData();
		if (count != array1.length)
			throw WrappedException.wrap(new PclInvalidCharException("Unexpected buffer size was read from file storage. Maybe this storage was damaged."));
		// The highest index tells how many distinct items follow: indices -1, 0, 1, 0 give
		// maxIndex 1, so two objects are read and the slots become empty, A, B, A; all -1 reads
		// none.
		int maxIndex = -1;
		int[] array2 = new int[count];
		for (int i = 0; i < count; i++)
		{
			int k = reader.readInt();
			if (maxIndex < k)
				maxIndex = k;
			array2[i] = k;
		}
		Object[] items = (Object[])java.lang.reflect.Array.newInstance(elementType, maxIndex + 1);
		for (int i = 0; i < items.length; i++)
		{
			Object item = formatter.readObject(memoryStream);
			items[i] = item;
		}
		Object emptyItem = TypeRegistry.getInstance(elementType);
		for (int i = 0; i < array1.length; i++)
		{
			int index = array2[i];
			if (index == -1)
				array1[i] = emptyItem;
			else
				array1[i] = items[index];
		}
	}

}
