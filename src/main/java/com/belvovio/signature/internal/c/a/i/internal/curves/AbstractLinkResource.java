/*
 * Keeps an ordered array of link data sources and a dictionary keyed by unique id, and updates
 * both together when sources are added, replaced or removed. The type of the first source, or None
 * when there are none, becomes the resource's source type, and every later add or replace must
 * match it. getLength and writeRecord both walk the array, so array order is the order sources are
 * written to the stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.external.graphics.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.array.Guid;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.Dictionary;

public abstract class AbstractLinkResource extends PsdHeader
{
	public static final int typeFieldSize = 4;
	public static final int entryHeaderSize = 8;
	public static final String uniqueIdNotFoundMessage = "Cannot add the data source because the specified uniqueId is not found.";
	public static final String wrongTypeMessage = "The data source type is wrong.";
	
    private final Dictionary<Guid, LinkDataSource> sourcesById;
    private int sourceType;
    private LinkDataSource[] sources;

	/**
	 * A null array counts as empty. If two sources share an id, both stay in the array but the
	 * dictionary keeps only the last one.
	 */
	public AbstractLinkResource(LinkDataSource[] sources)
	{
		if (sources == null)
        {
            sources = new LinkDataSource[0];
        }

        sourcesById = new Dictionary<Guid, LinkDataSource>();
        this.sources = sources;
        sourceType = sources.length > 0 ? sources[0].getType() : LinkDataSourceType.None;

        for (LinkDataSource source : sources)
        {
            sourcesById.set_Item(source.getUniqueId(), source);
        }
	}

	public final boolean isEmpty()
    {
	    return sources.length == 0;
    }

	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getLength()
	{
		long size = 0;
        for (LinkDataSource item : sources)
        {
            // Each entry counts its four-byte-aligned body plus an eight-byte header. For example,
            // two sources with a padded size of 100 each give 216. The sum is kept as a long and
            // narrowed to int on return.
            size += item.getPaddedSize() + entryHeaderSize;
        }
        return (int) size;
	}

	public final int getCount() 
	{
		return this.getSources().length;
	}

	@Override
	public int getVersion2()
	{
		return 4;
	}

	public final int getSourceType()
	{
		return sourceType;
	}

	public final void setSourceType(int value)
	{
		// None can be replaced once by any type. Setting the current type again does nothing, and
		// any other value throws.
		if (sourceType == LinkDataSourceType.None)
		{
			this.sourceType = value;
		}
		else if (sourceType != value)
		{
			throw new AdjustmentException("Cannot change type of the initialized link resource.");
		}
	}

	/// <summary>
	/// Gets the linked data sources.
	/// </summary>
	/// <value>
	/// The linked data sources.
	/// </value>
	public final LinkDataSource[] getSources()
	{
		return sources;
	}

	public final LinkDataSource findSource(Guid uniqueId)
	{
		LinkDataSource[] value = new LinkDataSource[]{null};
        // The one-element array receives tryGetValue's out value, so an unknown id returns null.
        return sourcesById.tryGetValue(uniqueId, value) ? value[0] : null;
	}

	LinkDataSource getSourceAt(int index)
    {
        return sources[index];
    }

    @Override
    public void writeRecord(StreamContainer stream, int index)
    {
        // Writes the fields first, using this index's record type code and a flag that is set when
        // index is above 1. Then each source is written in array order, and finally padding based
        // on the current stream position.
        writeFields(stream, getRecordTypeCode(index), index > 1);
        for (LinkDataSource item : sources)
        {
            item.write(stream);
        }
        PsdAlignment.writePadding(stream, stream.getPosition());
    }

    public int getRecordTypeCode(int index)
    {
        return 943868237;
    }

	public final void putSource(LinkDataSource source)
	{
		Guid uniqueId = source.getUniqueId();
		// Chooses replace or add by whether the id is already known. Both paths check the source's
		// type against the resource's type.
		if (sourcesById.containsKey(uniqueId))
		{
			replaceSource(source.getUniqueId(), source);
		}
		else
		{
			addSource(source);
		}
	}

	public final void removeSource(Guid uniqueId)
	{
		if (!sourcesById.containsKey(uniqueId))
		{
			throw new PsdImageException("Cannot remove the data source because the specified uniqueId is not found.");
		}

		// Rebuilds the array one entry shorter, copying every entry whose id differs. For example,
		// removing B from A,B,C gives A,C.
		sourcesById.removeItemByKey(uniqueId);
		LinkDataSource[] newSources = new LinkDataSource[sources.length - 1];
		int j = 0;
		for (int i = 0; i <= newSources.length; i++)
		{
			if (Guid.areNotEqual(sources[i].getUniqueId(), uniqueId))
			{
				newSources[j++] = sources[i];
			}
		}
        sources = newSources;
	}

	public final void addSource(LinkDataSource source)
	{
		checkSourceType(source);
		Guid uniqueId = source.getUniqueId();
		if (sourcesById.containsKey(uniqueId))
		{
			// Rejects a duplicate id before the array grows, so the dictionary and the array keep
			// the same count.
			throw new PsdImageException(uniqueIdNotFoundMessage);
		}
		sourcesById.addItem(source.getUniqueId(), source);
		int length = sources.length;
		LinkDataSource[] newArray = new LinkDataSource[length + 1];
		// The new source goes last, and existing sources keep their order.
		newArray[length] = source;
		System.arraycopy(sources, 0, newArray, 0, length);
		sources = newArray;
	}

	public final void replaceSource(Guid uniqueId, LinkDataSource source)
	{
		checkSourceType(source);
		if (!sourcesById.containsKey(uniqueId))
		{
			throw new PsdImageException(uniqueIdNotFoundMessage);
		}
		// The dictionary entry is keyed by the new source's id, while the array scan below matches
		// the id passed in.
		sourcesById.set_Item(source.getUniqueId(), source);
		for (int i = 0, length = sources.length; i < length; i++)
		{
			Guid linkedUniqueId = sources[i].getUniqueId();
			if (Guid.areEqual(linkedUniqueId, uniqueId))
			{
				sources[i] = source;
			}
		}
	}

	public final void addSources(LinkDataSource[] sources)
	{
		// Only checks each given source's type, throwing on the first mismatch. A null array is
		// ignored.
		if (sources != null)
        {
            for (LinkDataSource source : sources)
            {
                checkSourceType(source);
            }
        }
	}

    private void checkSourceType(LinkDataSource source)
    {
        // Compares against the type set by the constructor or by setSourceType.
        if (sourceType != source.getType())
        {
            throw new PsdImageException(wrongTypeMessage);
        }
    }
}
