package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.external.graphics.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.array.Guid;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.external.graphics.imaging.system.EnumExtensions;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.external.graphics.imaging.system.collections.Generic.List;

/// <summary>
/// Base class for a high-level data reference model for linked smart object.
/// </summary>
public abstract class LinkDataSource
{
	public static final int defaultVersion = 7;
	
	public static final String unexpectedTypeMessage = "Unexpected value '{0}': only liFD, liFE, liFA are supported ";

    public static final int blockSize = 16;

    // for common descriptors
    public static final String descVersionName = "descVersion";
    public static final String nameKey = "Nm  ";
    public static final String fullPathKey = "fullPath";
    public static final String relPathKey = "relPath";

    // for library link descriptors
    public static final String elementRefKey = "elementRef";
    public static final String libraryNameKey = "libraryName";
    public static final String elementNameKey = "elementName";
    public static final String adobeStockIdKey = "adobeStockId";

	public static final char nullChar = '\0';
    private static final List<String> reservedKeys = new List<String>();
    static
    {
        reservedKeys.addItem(elementRefKey);
        reservedKeys.addItem(libraryNameKey);
        reservedKeys.addItem(elementNameKey);
        reservedKeys.addItem(adobeStockIdKey);
    }

    public final Dictionary<String, ImageResourceBlock> descriptors = new Dictionary<String, ImageResourceBlock>(10);
    public static final String compInfoKey = "compInfo";

    private static final String compIdKey = "compID";
    private static final String originalCompIdKey = "originalCompID";
    private static final String nullKey = "null";
    private static final String nullTerminator = "\u0000";
    private static final int baseSize = 61;
    private static final String assetLockedStateError = "You cannot access AssetLockedState property, it is available only for liFE or liFE data source with version 7";
    private static final String assetModTimeError = "You cannot access AssetModTime property, it is available only for liFE or liFE data source with version 6 or greater";
    private static final String childDocIdError = "You cannot access ChildDocId property, it is available only for liFE or liFE data source with version 5 or greater";
    private static final String fileCreatorError = "You cannot access FileCreator property, it is unavailable for empty data source";
    private static final String fileTypeError = "You cannot access FileType property, it is unavailable for empty data source";
    private static final String uniqueIdError = "You cannot access UniqueId property, it is unavailable for empty data source";
    private static final String originalFileNameError = "You cannot access OriginalFileName property, it is unavailable for empty data source";
    private final int sourceType;
    private int version;

    private String originalFileName;
    private final Guid uniqueId = new Guid();
    private String fileType;
    private String fileCreator;
    private boolean hasCompId;
    private IntegerItem compIdDescriptor;
    private IntegerItem originalCompIdDescriptor;
    private String childDocId;
    private double assetModTime;
    private boolean assetLocked;
    private boolean isLibraryLink;
	
    private static final StringIndexMap compKeyIndex = new StringIndexMap(compIdKey, originalCompIdKey);

	public LinkDataSource(int type)
	{
		sourceType = type;
		version = defaultVersion;
		hasCompId = false;
		originalFileName = StringFormatter.EMPTY;
		childDocId = StringFormatter.EMPTY;
        initCompIds(0, 0);

        switch (type)
        {
	        case LinkDataSourceType.None:
	        case LinkDataSourceType.liFD:
	        case LinkDataSourceType.liFE:
	            break;
	        case LinkDataSourceType.liFA:
                throw new NotImplementedException("liFA type of link data source is not implemented.");
	        default:
		        throw new ArgumentOutOfRangeException("type", StringFormatter.format(unexpectedTypeMessage, 
			        new Object[]{EnumExtensions.toString(LinkDataSourceType.class, type)}));
        }

        if (type == LinkDataSourceType.liFE)
        {
            initNonLibraryDescriptors();
        }
	}

    public LinkDataSource(int type, int version, Guid uniqueId, String originalFileName, String fileType, String fileCreator)
	{
		this(type);

        this.version = version;
        uniqueId.copyTo(this.uniqueId);
        this.originalFileName = originalFileName;
        this.fileType = fileType;
        this.fileCreator = fileCreator;
	}

	/// <summary>
	/// Gets the type of data source descriptor.
	/// </summary>
	/// <value>
	/// The type of the <see cref="LinkDataSource"/>.
	/// </value>
	public final int getType()
	{
		return sourceType;
	}

	/// <summary>
	/// Gets the unique identifier of the data source descriptor.
	/// </summary>
	/// <value>
	/// The unique identifier.
	/// </value>
	public final Guid getUniqueId()
	{
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(uniqueIdError);
        }
        return uniqueId;
	}

    public final void copyUniqueId(Guid value)
    {
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(uniqueIdError);
        }
        value.copyTo(uniqueId);
    }

	/// <summary>
	/// Gets the descriptor version.
	/// </summary>
	/// <value>
	/// The version.
	/// </value>
	public final int getVersion()
	{
        return this.version;
	}

	/// <summary>
	/// Gets the original name of the file.
	/// </summary>
	/// <value>
	/// The name of the original file.
	/// </value>
	public final String getOriginalFileName()
	{
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(originalFileNameError);
        }
        return originalFileName;
	}

    public final void setOriginalFileName(String value)
    {
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(originalFileNameError);
        }
        originalFileName = value;
    }

	/// <summary>
	/// Gets the type of the file.
	/// </summary>
	/// <value>
	/// The type of the file.
	/// </value>
	public final String getFileType()
	{
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(fileTypeError);
        }
        return fileType;
	}

    public final void setFileType(String value)
    {
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(fileTypeError);
        }
        fileType = value;
    }

	/// <summary>
	/// Gets the creator of the file.
	/// </summary>
	/// <value>
	/// The file creator.
	/// </value>
	public final String getFileCreator()
	{
		if (sourceType == LinkDataSourceType.None)
		{
			throw new PsdImageException(fileCreatorError);
		}
		return fileCreator;
	}

    public final void setFileCreator(String value)
    {
        if (sourceType == LinkDataSourceType.None)
        {
            throw new PsdImageException(fileCreatorError);
        }
        fileCreator = value;
    }

    public final String getChildDocId()
    {
        if (((sourceType != LinkDataSourceType.liFE && sourceType != LinkDataSourceType.liFD) || version < 5))
        {
            throw new PsdImageException(childDocIdError);
        }
        return childDocId;
    }

	public final void setChildDocId(String value)
    {
        if (((sourceType != LinkDataSourceType.liFE && sourceType != LinkDataSourceType.liFD) || version < 5))
        {
            throw new PsdImageException(childDocIdError);
        }
        childDocId = value;
    }

    public final double getAssetModTime()
    {
        if (((sourceType != LinkDataSourceType.liFE && sourceType != LinkDataSourceType.liFD) || version < 6))
        {
            throw new PsdImageException(assetModTimeError);
        }
        return assetModTime;
    }

    public final void setAssetModTime(double value)
    {
	    if (((sourceType != LinkDataSourceType.liFE && sourceType != LinkDataSourceType.liFD) || version < 6))
	    {
		    throw new PsdImageException(assetModTimeError);
	    }
	    assetModTime = value;
    }

    public final boolean isAssetLocked()
    {
        if (((sourceType != LinkDataSourceType.liFE && sourceType != LinkDataSourceType.liFD) || version < 7))
        {
            throw new PsdImageException(assetLockedStateError);
        }
        return assetLocked;
    }

	public final void setAssetLocked(boolean value)
	{
        if (((sourceType != LinkDataSourceType.liFE && sourceType != LinkDataSourceType.liFD) || version < 7))
        {
            throw new PsdImageException(assetLockedStateError);
        }
        assetLocked = value;
	}

    public final boolean isLibraryLink()
    {
        return isLibraryLink;
    }

    public final void setLibraryLink(boolean value)
    {
	    if (value && ((sourceType != LinkDataSourceType.liFE) || version < 6))
	    {
		    throw new PsdImageException("You cannot set IsLibraryLink property, it is available only for liFE data source with version 6 or greater");
	    }
	    // the descriptor initializers update isLibraryLink themselves
	    if (value != isLibraryLink)
	    {
		    if (value)
		    {
			    initLibraryDescriptors();
		    }
		    else
		    {
			    initNonLibraryDescriptors();
		    }
	    }
    }

	public final long getPaddedSize()
    {
        return PsdAlignment.alignToFourLong(computeSize());
    }

	public final int getCompId()
    {
        if (!hasCompId)
        {
            throw new PsdImageException("You cannot access CompId property, because it is not available");
        }
        return this.compIdDescriptor.getValue();
    }

	public final void setCompId(int value)
    {
        this.hasCompId = true;
        this.compIdDescriptor.setValue(value);
    }

	public final int getOriginalCompId()
    {
        if (!hasCompId)
        {
            throw new PsdImageException("You cannot access OriginalCompId property, because it is not available");
        }
        return this.originalCompIdDescriptor.getValue();
    }

	public final void setOriginalCompId(int value)
    {
        this.hasCompId = true;
        this.originalCompIdDescriptor.setValue(value);
    }

    public final boolean hasCompIdFlag()
    {
        return hasCompId;
    }

    public final void setHasCompId(boolean value)
    {
        this.hasCompId = value;
    }

	public int getTypeCode()
	{
		return 0;
	}

	final ImageResourceBlock getDescriptor(String key)
    {
        return descriptors.get_Item(key);
    }

	public final void write(StreamContainer stream)
	{
		long start = stream.getPosition();
		long size = computeSize();
		long end = start + size + 8 + PsdAlignment.getPaddingSize(size);
		int type = sourceType;

		stream.write(BitConverter2.longToBytesCopy(size));
		PsdStreamUtils.writeFixedString(stream, EnumExtensions.toString(LinkDataSourceType.class, type), 4);
		stream.write(BitConverter2.intToBytes(version));
		PsdStreamUtils.writePascalString(stream, uniqueId.toString());
		PsdStreamUtils.writeUnicodeString(stream, StringFormatter.concat(new Object[]{originalFileName, nullChar}));
		PsdStreamUtils.writeFixedString(stream, fileType, 4);
		PsdStreamUtils.writeFixedString(stream, fileCreator, 4);
		stream.write(BitConverter2.longToBytesCopy(getTypeCode()));
		stream.writeByte(hasCompId ? (byte)1 : (byte)0);

		if (hasCompId)
		{
			writeDescriptorBlock(stream, nullKey, compInfoKey);
		}

		switch (type)
		{
			case LinkDataSourceType.liFD:
			case LinkDataSourceType.liFE:
			    writeExtra(stream);
			    writeVersionFields(stream);
			    break;
			case LinkDataSourceType.liFA:
				stream.write(BitConverter2.longToBytesCopy(0L));
				break;
			default:
			{
				throw new ArgumentOutOfRangeException("type", StringFormatter.format(unexpectedTypeMessage, 
					new Object[]{EnumExtensions.toString(LinkDataSourceType.class, type)}));
			}
		}

		byte[] empty = new byte[(int)(end - stream.getPosition())];
		stream.write(empty);
	}

	public void writeExtra(StreamContainer stream)
	{
	}

    public final void writeVersionFields(StreamContainer stream)
	{
		int currentVersion = version;

		if (currentVersion >= 5)
		{
			PsdStreamUtils.writeUnicodeString(stream, StringFormatter.concat(new Object[]{getChildDocId(), nullChar}));
		}
		if (currentVersion >= 6)
		{
			stream.write(BitConverter2.doubleToBytes(getAssetModTime()));
		}
		if (currentVersion >= 7)
		{
			stream.writeByte(isAssetLocked() ? (byte)1 : (byte)0);
		}
	}

	public final void writeDescriptorBlock(StreamContainer stream, String id, String ... keys)
    {
        stream.write(BitConverter2.intToBytes(blockSize));
        PsdStreamUtils.writeUnicodeString(stream, nullTerminator);
        new ClassId(id).writeTo(stream);
        stream.write(BitConverter2.intToBytes(keys.length));
        for (String key : keys)
        {
            getDescriptor(key).writeWithKey(stream);
        }
    }

	public final void addDescriptor(ImageResourceBlock item)
	{
		String key = item.getKey().toAsciiString();

		if (!descriptors.containsKey(key) || TypeUtils.getType(descriptors.get_Item(key)) != TypeUtils.getType(item))
		{
			if (!reservedKeys.containsItem(key))
			{
				descriptors.set_Item(key, item);
				return;
			}
			else
			{
				initLibraryDescriptors();
			}
		}

		descriptors.set_Item(key, item);

		if (compInfoKey.equals(key))
		{
			hasCompId = true;
			loadCompInfo((ObjectItem)item);
		}
	}

	public final long computeSize()
	{
		long size = baseSize + getTypeCode();
		size += PsdStreamUtils.unicodeStringSize(StringFormatter.concat(new Object[]{originalFileName, nullChar}));
		++size;
		boolean containsKey = false;
        ImageResourceBlock[] compInfo = new ImageResourceBlock[]{null};
        containsKey = hasCompId && descriptors.tryGetValue(compInfoKey, compInfo);
        ImageResourceBlock compInfoValue = compInfo[0];
		if (containsKey)
		{
			size += 6 + blockSize + compInfoValue.getDataSize();
		}

		int currentVersion = version;

        if (sourceType == LinkDataSourceType.liFE)
        {
            size += 34;
            for (ImageResourceBlock value : descriptors.getValues())
            {
                if (value != null && !compInfoKey.equals(value.getKey().toAsciiString()))
                {
                    size += value.getDataSize();
                }
            }
            if (currentVersion >= 3)
            {
                size += blockSize;
            }
            size += 8;
        }

		if (currentVersion >= 5)
		{
			size += PsdStreamUtils.unicodeStringSize(StringFormatter.concat(new Object[]{getChildDocId(), nullChar}));
		}

		if (currentVersion >= 6)
		{
			size += 8;
		}

		if (currentVersion >= 7)
		{
			size += 1;
		}

		return size;
	}

    private void initNonLibraryDescriptors()
    {
        isLibraryLink = false;
        if (descriptors.size() < 2)
        {
            putDescriptor(new IntegerItem(new ClassId(descVersionName)));
            putDescriptor(new StringRecord(new ClassId(fullPathKey), StringFormatter.EMPTY));
        }
        else if (descriptors.size() >= 6)
        {
            descriptors.removeItemByKey(elementRefKey);
            descriptors.removeItemByKey(libraryNameKey);
            descriptors.removeItemByKey(elementNameKey);
            descriptors.removeItemByKey(adobeStockIdKey);
        }

        putDescriptor(new StringRecord(new ClassId(nameKey), StringFormatter.EMPTY));
        putDescriptor(new StringRecord(new ClassId(relPathKey), StringFormatter.EMPTY));
    }

    private void initLibraryDescriptors()
    {
        isLibraryLink = true;
        if (descriptors.size() < 2)
        {
            putDescriptor(new IntegerItem(new ClassId(descVersionName)));
            putDescriptor(new StringRecord(new ClassId(fullPathKey), StringFormatter.EMPTY));
        }
        else if (descriptors.size() < 6)
        {
            descriptors.removeItemByKey(relPathKey);
            descriptors.removeItemByKey(nameKey);
        }
        putDescriptor(new StringRecord(new ClassId(elementRefKey), StringFormatter.EMPTY));
        putDescriptor(new StringRecord(new ClassId(libraryNameKey), StringFormatter.EMPTY));
        putDescriptor(new StringRecord(new ClassId(elementNameKey), StringFormatter.EMPTY));
        putDescriptor(new StringRecord(new ClassId(adobeStockIdKey), StringFormatter.EMPTY));
    }

    private void putDescriptor(ImageResourceBlock item)
    {
        descriptors.addItem(item.getKey().toAsciiString(), item);
    }

    private void initCompIds(int globalId, int originalGlobalId)
    {
        compIdDescriptor = new IntegerItem(new ClassId(compIdKey));
        compIdDescriptor.setValue(globalId);
        originalCompIdDescriptor = new IntegerItem(new ClassId(originalCompIdKey));
        originalCompIdDescriptor.setValue(originalGlobalId);
        ImageResourceBlock[] items = new ImageResourceBlock[]{compIdDescriptor, originalCompIdDescriptor};
        putDescriptor(new ObjectItem(new ClassId(compInfoKey), new ClassId(nullKey), nullTerminator, items));
    }

    private void loadCompInfo(ObjectItem descriptor)
    {
        ImageResourceBlock globalIdDescriptor = null;
        ImageResourceBlock globalOriginalIdDescriptor = null;

        for (ImageResourceBlock item : descriptor.getItems())
        {
            if (TypeHelper.isInstanceOf(item, IntegerItem.class))
            {
                switch (compKeyIndex.indexOf(item.getKey().toAsciiString()))
                {
                    case 0:
                        globalIdDescriptor = item;
                        break;
                    case 1:
                        globalOriginalIdDescriptor = item;
                        break;
                }
            }
        }

        if (globalIdDescriptor == null || globalOriginalIdDescriptor == null)
        {
            throw new AdjustmentException(StringFormatter.concat(new String[]{"Invalid Link Resource DescriptorStructure ", descriptor.getClassId().
	            toAsciiString()}));
        }

        compIdDescriptor = (IntegerItem) globalIdDescriptor;
        originalCompIdDescriptor = (IntegerItem) globalOriginalIdDescriptor;
        this.descriptors.set_Item(compInfoKey, descriptor);
    }
}
