/*
 * Holds link data sources both as an ordered array and in a map keyed by a deep clone of each
 * source's unique ID, and each mutator updates both. The resource type comes from the first source
 * or is set once later, and checkType holds new sources to it. writeTo emits the inherited entry,
 * then each source's block in array order, then alignment padding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.validation.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

public abstract class LinkResource extends SignatureRecord
{
	public static final int SIZE_PREFIX = 4;
	public static final int ENTRY_OVERHEAD = 8;
	public static final String NOT_FOUND_MESSAGE = "Cannot add the data source because the specified uniqueId is not found.";
	public static final String WRONG_TYPE_MESSAGE = "The data source type is wrong.";

	public LinkResource(LinkDataSource[] sources)
	{
		if (sources == null)
		{
			// Null is treated as no sources, so the type becomes None.
			sources = new LinkDataSource[]{};
		}

		this.sourcesByUniqueId = new Dictionary2<ContentDescriptor, LinkDataSource>();
		this.sources = sources;
		// Only the first source sets the type; the others are not checked here.
		this.type = sources.length > 0 ? sources[0].getType() : LinkDataSourceType.TYPE_NONE;

		for (LinkDataSource ds : sources)
		{
			// Keys are clones, so every lookup below also clones the ID it searches with.
			this.sourcesByUniqueId.set_Item(ds.getUniqueId().deepClone(), ds);
		}
	}

	private final Dictionary2<ContentDescriptor, LinkDataSource> sourcesByUniqueId;

	private int type;
	private LinkDataSource[] sources;

	public final boolean isEmpty()
	{
		return sources.length == 0;
	}

	// '8BIM' signature
	@Override
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public int getLength()
	{
		long length = 0;
		for (LinkDataSource ds : this.sources)
		{
			// The 8 bytes match the 64-bit size that LinkDataSource.write puts before each source.
			// For example, record sizes 120 and 96 give 120+8+96+8 = 232.
			length += (ds.getRecordSize() + ENTRY_OVERHEAD);
		}

		return (int)length;
	}

	public final int getCount()
	{
		return this.getSources().length;
	}

	@Override
	public int getPayloadSize()
	{
		return SIZE_PREFIX;
	}

	public final int getType()
	{
		return this.type;
	}

	public final void setType(int value)
	{
		// The type can change only from None. Setting the current value again does nothing, and
		// any other value throws.
		if (this.type == LinkDataSourceType.TYPE_NONE)
		{
			this.type = value;
		}
		else if (this.type != value)
		{
			throw new ArgumentException2("Cannot change type of the initialized link resource.");
		}
	}

	public final LinkDataSource[] getSources()
	{
		return sources;
	}

	public final LinkDataSource getSource(ContentDescriptor uniqueId)
	{
		LinkDataSource[] found = new LinkDataSource[] { null };
		boolean result = this.sourcesByUniqueId.tryGetValue(uniqueId.deepClone(), found);
		LinkDataSource value = found[0];

		return result ? value : null;
	}

	final LinkDataSource getSourceAt(int index)
	{
		return this.sources[index];
	}

	@Override
	public void writeTo(ImageStream stream, int format)
	{
		this.writeEntry(stream);
		for (LinkDataSource ds : this.sources)
		{
			ds.write(stream);
		}

		// Padding is computed from the stream position after the last source.
		BlockAligner.writePadding(stream, stream.getPosition());
	}

	public final void updateSource(LinkDataSource source)
	{
		ContentDescriptor sourceUniqueId = source.getUniqueId().deepClone();
		// An ID already present goes to replaceSource and a new one goes to addSource, so both
		// paths apply checkType.
		if (this.sourcesByUniqueId.containsKey(sourceUniqueId.deepClone()))
		{
			this.replaceSource(source.getUniqueId().deepClone(), source);
		}
		else
		{
			this.addSource(source);
		}
	}

	public final void removeSource(ContentDescriptor uniqueId)
	{
		if (!sourcesByUniqueId.containsKey(uniqueId.deepClone()))
		{
			throw new DescriptorException("Cannot remove the data source because the specified uniqueId is not found.");
		}
		sourcesByUniqueId.removeItemByKey(uniqueId.deepClone());

		// Rebuilds the array one element shorter, keeping the sources whose ID differs from the
		// removed one in their original order.
		int countMinusOne = sources.length - 1;
		LinkDataSource[] newSources = new LinkDataSource[countMinusOne];

		int index = 0;
		for (int i = 0; i <= countMinusOne; ++i)
		{
			if (!ContentDescriptor.areNotEqual(sources[i].getUniqueId(), uniqueId))
			{
				continue;
			}

			newSources[index++] = sources[i];
		}

		sources = newSources;
	}

	public final void addSource(LinkDataSource source)
	{
		checkType(source);
		// Rejects an ID already in the map before anything is changed.
		if (sourcesByUniqueId.containsKey(source.getUniqueId().deepClone()))
		{
			throw new DescriptorException(NOT_FOUND_MESSAGE);
		}
		sourcesByUniqueId.addItem(source.getUniqueId().deepClone(), source);

		int srcLength = this.sources.length;
		LinkDataSource[] newSources = new LinkDataSource[srcLength + 1];

		// The new source goes last, and the existing sources keep their indices.
		newSources[srcLength] = source;

		for (int i = 0; i < srcLength; ++i)
		{
			newSources[i] = sources[i];
		}

		this.sources = newSources;
	}

	public final void replaceSource(ContentDescriptor uniqueId, LinkDataSource source)
	{
		checkType(source);
		if (!this.sourcesByUniqueId.containsKey(uniqueId.deepClone()))
		{
			throw new DescriptorException(NOT_FOUND_MESSAGE);
		}

		// The map entry is written under the new source's own ID.
		this.sourcesByUniqueId.set_Item(source.getUniqueId().deepClone(), source);

		int length = this.sources.length;
		for (int i = 0; i < length; ++i)
		{
			// Every array slot whose ID equals the given one is overwritten, not just the first.
			if (ContentDescriptor.areEqual(this.sources[i].getUniqueId(), uniqueId))
			{
				this.sources[i] = source;
			}
		}
	}

	public final void addSources(LinkDataSource[] source)
	{
		if (source != null)
		{
			for (LinkDataSource ds : source)
			{
				checkType(ds);
			}
		}
	}

	private void checkType(LinkDataSource value)
	{
		// For example, a resource of type liFE rejects a liFD source, and a None resource rejects
		// any typed source.
		if (this.type != value.getType() && this.type != value.getType())
		{
			throw new DescriptorException(WRONG_TYPE_MESSAGE);
		}
	}
}
