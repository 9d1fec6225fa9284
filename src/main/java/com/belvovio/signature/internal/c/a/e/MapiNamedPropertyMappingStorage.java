package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.mail.core.internal.text.TextEncoding;
import com.belvovio.signature.internal.libs.mail.core.internal.util.Guid;
import com.belvovio.signature.internal.libs.mail.core.internal.util.NameFormatter;
import com.belvovio.signature.internal.libs.mail.core.internal.util.StringHelper;
import com.belvovio.signature.internal.libs.mail.core.internal.util.ValueConverter;
import com.belvovio.signature.internal.libs.mail.core.internal.logging.Logger;
import com.belvovio.signature.internal.libs.mail.core.internal.lang.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/** 
 Represents this message's mapped properties in a storage
*/
public final class MapiNamedPropertyMappingStorage extends MapiPropertyContainer
{
	public MapiNamedPropertyMappingStorage()
	{
	}

	/** 
	 Gets internal name of this mapping stream.
	 
	 @return The name of the property stream.
	*/
	public final String getName()
	{
		return ResourceStrings.get(new byte[] {});
	}

	/** 
	 Gets the object that can be written to a binary <see cref="Stream"/>.
	 
	 @return The content of the property stream.
	*/
	public final Object getContent()
	{
		return buildPropertyStream();
	}

	/** 
	 Builds the property stream based on the current list of properties.
	 
	 @return A <see cref="PropertyStorage"/> object that reflects the current properties.
	*/
	private PropertyStorage buildPropertyStream()
	{
		PropertyStorage storage = new PropertyStorage();
		for (MapiProperty property : (IGenericCollection<MapiProperty>) getPropertyCollection().getValues())
		{
			storage.put(StringHelper.format(ResourceStrings.get(new byte[] {}), new Object[] { TypeCast.box(property.getPropertyTag()) }), new MemoryStream(property.getData()));
		}
		return storage;
	}

	/** 
	 Resolves a named property by looking it up in the mapping stream.
	 
	 @param property The property to resolve.
	 @return <code>true</code> if the name named property could be resolved in this mapping stream; if the id could not
	 be resolved, <code>false</code>.
	*/
	@Override
	boolean resolveNamed(MapiProperty property, MapiNamedProperty[] outProperty)
	{
		ArgumentGuard.notNull(property, ResourceStrings.get(new byte[] {}));
		if (!property.isNamed())
		{
			outProperty[0] = null;
			return false;
		}

		try
		{
			int index = (int)((property.getPropertyTag() >> 16) - 32768L) * 8;
            byte[] entryStream = getPropertyCollection().getProperty(196866L).getData();
			if (index >= entryStream.length)
			{
				outProperty[0] = null;
				return false;
			}

			// property was found
			outProperty[0] = new MapiNamedProperty();
			outProperty[0].read(entryStream, index);

            Guid guid = new Guid();

            if (outProperty[0].guidIndex == 1)
            {
                guid = new Guid(ResourceStrings.get(new byte[] {}));
            }
            else if (outProperty[0].guidIndex == 2)
            {
                guid = new Guid(ResourceStrings.get(new byte[] {}));
            }
            else if (outProperty[0].guidIndex >= 3)
            {
                byte[] guidbytes = new byte[16];
                Array.copy(Array.wrap(getPropertyCollection().getProperty(131330L).getData()),
                    (outProperty[0].guidIndex - 3) * 16, Array.wrap(guidbytes), 0, guidbytes.length);
                guid = new Guid(guidbytes);
            }

            String name;
            if (outProperty[0].getKind() == 1)
            {
                byte[] nameStream = getPropertyCollection().getProperty(262402L).getData();
                int nameLength = (int)BitConverter.toUInt32(nameStream, (int)outProperty[0].nameId);
                name = TextEncoding.getEncoding().getString(nameStream, (int)outProperty[0].nameId + 4, nameLength);
            }
            else
            {
                name = NameFormatter.formatNumber(outProperty[0].nameId, "");
            }

            outProperty[0].assign(guid.duplicate(), name, property);
            return true;
		}
		catch (RuntimeException exc)
		{
            Logger.debug(exc.getMessage());
		}

		outProperty[0] = null;
		return false;
	}

	/** 
	 Compute a property id that can be used for a given name.
	 
	 @param apiId The ID.
	*/
	public final long computeNameId(int apiId)
	{
		int nameEntryNo = 0;
		if (getPropertyCollection().size() != 0)
		{
			nameEntryNo = getPropertyCollection().getProperty(196866L).getData().length;
		}

		long id = (nameEntryNo / 8 | 0x8000) << 16 | (apiId & 4294967295L);
		return id & 4294967295L;
	}

	/** 
	 Appends a property with a GUID and a long as it's name.
	 
	 @param property The property that should be appended.
	 @param longId The long identifier to tag the property with.
	 @param guid The GUID to use.
	*/
	void setPropertyByLong(MapiProperty property, long longId, Guid guid)
	{
		setPropertyValue(property, (Object)longId, guid.duplicate());
	}

	/** 
	 Appends a property with a GUID and a <see cref="string"/> as it's name.
	 
	 @param property The property that should be appended.
	 @param displayName Identifier that tags the property.
	 @param guid The GUID to use.
	*/
	void setPropertyByString(MapiProperty property, String displayName, Guid guid)
	{
		if (displayName == null)
		{
			throw new ArgumentNullException(ResourceStrings.get(new byte[] {}));
		}

		setPropertyValue(property, (Object)displayName, guid.duplicate());
	}

	/** 
	 Sets a named property, based on the GUID and the <paramref name="nameOrLongId"/> parameter that refers to the ID or
	 name of the property.
	 
	 <remarks>The two fixed GUIDs take slots 1 and 2; any other GUID is looked up in, or appended to, the GUID
	 stream.</remarks>
	 
	 @param property The property to set.
	 @param nameOrLongId Refers to the property name or ID.
	 @param guid Reference to a GUID that identifies the namespace of the property.
	*/
	private void setPropertyValue(MapiProperty property, Object nameOrLongId, Guid guid)
	{
		if (property == null)
		{
			throw new ArgumentNullException(ResourceStrings.get(new byte[] {}));
		}
		if (!property.isNamed())
		{
			throw new ArgumentException(ResourceStrings.get(new byte[] {}));
		}

		boolean isLong = (TypeCast.as(nameOrLongId, String.class) == null);
		long id = property.getPropertyId() - 32768L;
		byte[] propStreamEntry = new byte[8]; // holds the eventual property entry data
		int slotNo;
		if (guid.compareTo(guidMapping.duplicate()) == 0)
		{
			slotNo = 1;
		}
		else
		{
			if (guid.compareTo(guidNamedProps.duplicate()) == 0)
			{
				slotNo = 2;
			}
			else
			{
				// need to get the GUID index
				slotNo = findGuidIndex(guid.duplicate());
				if (slotNo == -1)
				{
					slotNo = appendGuid(guid.duplicate());
				}
				// stream GUIDs follow the fixed slots
				slotNo = 3 + slotNo;
			}
		}

		// if the name is a long key, set it directly into the property entry
		if (isLong)
		{
			Array.copy(Array.wrap(BitConverter.getBytesInt64(((Long)nameOrLongId).longValue())), 0, Array.wrap(propStreamEntry), 0, 4);
		}
		else
		{
			// string property
			long nameOffset = appendString((String)nameOrLongId);
			Array.copy(Array.wrap(BitConverter.getBytesInt64(nameOffset)), 0, Array.wrap(propStreamEntry), 0, 4);
		}

		int nameEntryLength = 0;
		if (getPropertyCollection().getProperty(196866L).getData() != null)
		{
			nameEntryLength = getPropertyCollection().getProperty(196866L).getData().length;
		}

		int propIndex = slotNo << 1 | (isLong ? 0 : 1);
		Array.copy(Array.wrap(BitConverter.getBytesInt32(propIndex)), 0, Array.wrap(propStreamEntry), 4, 2);

		Array.copy(Array.wrap(BitConverter.getBytesInt64(id)), 0, Array.wrap(propStreamEntry), 6, 2);

		// now add the real entry to the named property information stream
		byte[] newNamedPropertiesData = new byte[nameEntryLength + propStreamEntry.length];

		if (getPropertyCollection().getProperty(196866L).getData() != null)
		{
			Array.copy(Array.wrap(getPropertyCollection().getProperty(196866L).getData()), 0, Array.wrap(newNamedPropertiesData), 0, nameEntryLength);
		}
		Array.copy(Array.wrap(propStreamEntry), 0, Array.wrap(newNamedPropertiesData), nameEntryLength, propStreamEntry.length);
		getPropertyCollection().getProperty(196866L).setDataCopy(newNamedPropertiesData);

		// set index and the hash used for lookup of this named entry
		byte[] entry = new byte[8];
		long entryIndex;
		if (isLong)
		{
			entryIndex = (ValueConverter.toInt32(Long.valueOf(4096L + (((Long)nameOrLongId).longValue() ^ slotNo << 1) % 31L)) & 0xffff) << 16 | 0x102;
			entry = propStreamEntry;
		}
		else
		{
			long index = ByteArrayUtil.computeHash(TextEncoding.getEncoding().getBytes((String)nameOrLongId));
			entryIndex = (ValueConverter.toInt32(Long.valueOf(4096L + (index & 0xffffffffL ^ (slotNo << 1 | 1)) % 31L)) & 0xffff) << 16 | 0x102;
			byte[] indexBytes = BitConverter.getBytesUInt32(index);
            Array.copy(Array.wrap(indexBytes), 0, Array.wrap(entry), 0, 4);
            Array.copy(Array.wrap(propStreamEntry), 4, Array.wrap(entry), 4, 4);
		}

		if (getPropertyCollection().hasProperty(entryIndex))
		{
			byte[] buf = getPropertyCollection().getProperty(entryIndex).getData();
			getPropertyCollection().getProperty(entryIndex).setDataCopy(ByteArrayUtil.concat(buf, entry));
		}
		else
		{
			getPropertyCollection().putProperty(entryIndex, new MapiProperty(entryIndex, entry));
		}
	}

	/** 
	 Appends the specified GUID bytes to the appropriate stream.
	 
	 @param guid The GUID.
	 @return The zero-based index of the appended GUID.
	*/
	private int appendGuid(Guid guid)
	{
		byte[] guidBytes = guid.toByteArray();
		int guidStreamSize = 0;
		if (getPropertyCollection().getProperty(131330L).getData() != null)
		{
			guidStreamSize = getPropertyCollection().getProperty(131330L).getData().length;
		}

		byte[] newGuidStreamData = new byte[guidStreamSize + guidBytes.length];
		if (getPropertyCollection().getProperty(131330L).getData() != null)
		{
			byte[] b = getPropertyCollection().getProperty(131330L).getData();
			Array.copyFromStart(Array.wrap(b), Array.wrap(newGuidStreamData), getPropertyCollection().getProperty(131330L).getData().length);
		}
        Array.copy(Array.wrap(guidBytes), 0, Array.wrap(newGuidStreamData), guidStreamSize, guidBytes.length);
		getPropertyCollection().getProperty(131330L).setDataCopy(newGuidStreamData);

		return guidStreamSize >> 4;
	}

	/** 
	 Appends the specified <see cref="string"/> to the appropriate stream.
	 
	 @param nameToAppend The name to append.
	 @return The byte-offset in the stream where the string starts (i.e. it's length).
	*/
	private long appendString(String nameToAppend)
	{
		byte[] asciiBytes = TextEncoding.getEncoding().getBytes(nameToAppend);
		int paddingLength = 4 - asciiBytes.length % 4;
		byte[] padding = new byte[paddingLength];

		int nameStreamSize = 0;
		if (getPropertyCollection().getProperty(262402L).getData() != null)
		{
			nameStreamSize = getPropertyCollection().getProperty(262402L).getData().length;
		}

		byte[] newNameStreamData = new byte[4 + asciiBytes.length + paddingLength + nameStreamSize];

		// Copy the existing stream name data into the new buffer and append the new string
		if (getPropertyCollection().getProperty(262402L).getData() != null)
		{
			Array.copyFromStart(Array.wrap(getPropertyCollection().getProperty(262402L).getData()), Array.wrap(newNameStreamData), getPropertyCollection().getProperty(262402L).getData().length);
		}
        Array.copy(Array.wrap(BitConverter.getBytesInt32(asciiBytes.length)), 0, Array.wrap(newNameStreamData), nameStreamSize, 4);
        Array.copy(Array.wrap(asciiBytes), 0, Array.wrap(newNameStreamData), nameStreamSize + 4, asciiBytes.length);
		if (padding.length != 0)
		{
            Array.copy(Array.wrap(padding), 0, Array.wrap(newNameStreamData), nameStreamSize + 4 + asciiBytes.length, padding.length);
		}

		getPropertyCollection().getProperty(262402L).setDataCopy(newNameStreamData);
		return nameStreamSize;
	}

	/** 
	 Gets the index of the given <see cref="Guid"/> from the Guid stream.
	 
	 @param guid The guid to get the index for.
	 @return The index of the GUID or -1 if the GUID was not found.
	*/
	private int findGuidIndex(Guid guid)
	{
		MapiProperty guidStreamProperty = getPropertyCollection().getProperty(131330L);
		if (guidStreamProperty.getData() == null || guidStreamProperty.getData().length == 0)
		{
			return -1;
		}

		final int guidLength = 16;
		Assertion.isTrue(guidStreamProperty.getData().length % guidLength == 0, ResourceStrings.get(new byte[] {}));

		// check every 16 bytes whether it might match the GUID
		byte[] guidBytes = guid.toByteArray();
		for (int i = 0; i < guidStreamProperty.getData().length; i += guidLength)
		{
			int k = 0;
			for (; k < guidLength; ++k)
			{
				if (guidStreamProperty.getData()[i + k] != guidBytes[k])
				{
					break;
				}
			}
			if (k == guidLength)
			{
				return (int)(i / guidLength);
			}
		}
		return -1;
	}

    /*** 
    Creates a full copy of this storage.

    @return A <see cref="MapiNamedPropertyMappingStorage"/> object that is a copy of this storage.
    ***/
    final MapiNamedPropertyMappingStorage copyStorage()
    {
        MapiNamedPropertyMappingStorage copy = new MapiNamedPropertyMappingStorage();
        getPropertyCollection().copyPropertiesTo(copy.getPropertyCollection());

        // Don't forget the code page!
        copy.codePage = this.codePage;

        return copy;
    }

	/** 
	 The GUID that takes slot 1.
	*/
	private static final Guid guidMapping = new Guid(ResourceStrings.get(new byte[] {}));

	/** 
	 The GUID that takes slot 2.
	*/
	static final Guid guidNamedProps = new Guid(ResourceStrings.get(new byte[] {}));
}
