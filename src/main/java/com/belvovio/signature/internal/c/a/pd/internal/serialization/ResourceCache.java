/*
 * Stores binary resources under integer ids, gives identical content a single id, and writes all
 * entries out as a Resources block. addResource first looks for an entry with the same content
 * hash and only allocates a new id when none is found. putResource stores data under an id chosen
 * by the caller, and getResource reads it back. writeResources emits anything only when the owner
 * is a SerializationContext.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.digest.ContentDigest;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class ResourceCache
{
	/**
	 * Entries are keyed by id in a HashMap, so iteration, and therefore output order, does not
	 * follow insertion order.
	 */
	private java.util.Map<Integer, ResourceEntry> resources = new java.util.HashMap<Integer, ResourceEntry>();
	private SerializerRegistry owner;
	/**
	 * Ids handed out by addResource start at 1 and increase, skipping ids already in use.
	 */
	private int nextId = 1;

	public ResourceCache(SerializerRegistry owner)
	{
		this.owner = owner;
	}

	public void putResource(int resouceId, byte[] resource)
	{
		// An existing entry under the same id is replaced; nextId is left alone, because
		// addResource skips any taken id.
		resources.put(resouceId, new ResourceEntry(resouceId, resource));
	}

	public int addResource(byte[] resource)
	{
		ResourceEntry entry = null;
		ResourceEntry[] entryVar = new ResourceEntry[]{entry};
		if (findByData(resource, entryVar))
		{
			entry = entryVar[0];
			return entry.getResourceId();
		}
		else
		{
			// After putResource(1, a) and putResource(2, b), a new addResource skips 1 and 2,
			// stores the data under 3, and leaves nextId at 4.
			while (resources.containsKey(nextId))
				nextId++;
			entry = new ResourceEntry(nextId, resource);
			resources.put(nextId++, entry);

			return entry.getResourceId();
		}
	}

	public byte[] getResource(int resourceId)
	{
		ResourceEntry entry = null;
		ResourceEntry[] entryVar = new ResourceEntry[]{entry};
		if (findById(resourceId, entryVar))
		{
			entry = entryVar[0];
			return entry.getData();
		}
		// An unknown id raises ArgumentException rather than returning null.
		throw new ArgumentException(StringHelper.format("Key '{0}' is not found.", new Object[]{TypeConverter.box(resourceId)}));
	}

	private boolean findByData(byte[] resource, ResourceEntry[] entry)
	{
		int hash = computeHash(resource);

		for (ResourceEntry e : resources.values())
		{
			// Entries are matched on the hash alone; the first match in map order is returned.
			if (e.getHash() == hash)
			{
				entry[0] = e;
				return true;
			}
		}
		entry[0] = null;
		return false;
	}

	private boolean findById(int resourceId, ResourceEntry[] entry)
	{
		entry[0] = null;
		if (!resources.containsKey(resourceId))
			return false;

		entry[0] = resources.get(resourceId);
		return true;
	}

	private static class ResourceEntry
	{
		private int hash;
		private int resourceId;
		private byte[] data;

		public ResourceEntry(int resourceId, byte[] data)
		{
			this.resourceId = resourceId;
			this.data = data;
			// An entry created with null data keeps a hash of 0.
			if (data != null)
				hash = computeHash(data);
		}

		public int getHash()
		{
			return hash;
		}

		public int getResourceId()
		{
			return resourceId;
		}

		public byte[] getData()
		{
			return data;
		}
	}

	private static int computeHash(byte[] resource)
	{
		return ContentDigest.compute(resource).getValue().hashCode();
	}

	public void writeResources()
	{
		// An empty cache writes nothing, not even an empty Resources element.
		if (resources.size() == 0)
			return;
		SerializationContext serializationContext = TypeConverter.as(owner, SerializationContext.class);
		if (serializationContext != null)
		{
			serializationContext.getWriter().beginObject("Resources");
			for (ResourceEntry e : resources.values())
			{
				serializationContext.getWriter().beginObject("Resource");
				serializationContext.getWriter().writeAttribute("Id", e.getResourceId());
				// Each resource's bytes are encoded to text and written as the content of its
				// Resource element, with the id in an attribute.
				String data = ValueConverter.encodeBytes(e.getData());
				serializationContext.getWriter().writeRaw(data);
				serializationContext.getWriter().endObject();
			}
			serializationContext.getWriter().endObject();
		}
	}
}
