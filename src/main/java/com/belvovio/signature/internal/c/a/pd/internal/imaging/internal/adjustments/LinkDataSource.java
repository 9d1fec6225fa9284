package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.StringAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.validation.ArgumentException2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

public abstract class LinkDataSource
{
	public static final int DEFAULT_VERSION = 7;
	public static final String UNEXPECTED_TYPE_MESSAGE = "Unexpected value '{0}': only liFD, liFE, liFA are supported ";
	public static final int HEADER_SIZE = 16;
	public static final String DESC_VERSION_KEY = "descVersion";
	public static final String NAME_KEY = "Nm  ";
	public static final String FULL_PATH_KEY = "fullPath";
	public static final String REL_PATH_KEY = "relPath";
	public static final String ELEMENT_REF_KEY = "elementRef";
	public static final String LIBRARY_NAME_KEY = "libraryName";
	public static final String ELEMENT_NAME_KEY = "elementName";
	public static final String ADOBE_STOCK_ID_KEY = "adobeStockId";
	public static final char NULL_CHAR = '\u0000';
	public static final ObjectList<String> RESERVED_KEYS = new ObjectList<String>();

	static
	{
		RESERVED_KEYS.addItem(ELEMENT_REF_KEY);
		RESERVED_KEYS.addItem(LIBRARY_NAME_KEY);
		RESERVED_KEYS.addItem(ELEMENT_NAME_KEY);
		RESERVED_KEYS.addItem(ADOBE_STOCK_ID_KEY);
	}

	public final Dictionary2<String, DescriptorItem> entries = new Dictionary2<String, DescriptorItem>(10);
	private final int type;
	private int version;
	private final ContentDescriptor uniqueId = new ContentDescriptor();
	private String originalFileName;
	private String fileType;
	private String fileCreator;
	private static final String COMP_INFO_KEY = "compInfo";

	private static final String COMP_ID_KEY = "compID";
	private static final String ORIGINAL_COMP_ID_KEY = "originalCompID";
	private static final String NULL_KEY = "null";
	private static final String NULL_STRING = "\u0000";
	private static final int BASE_SIZE = 69;
	private static final int COMP_INFO_SIZE = 96 + 4;
	private boolean hasCompInfo;
	private static final int ENTRY_SIZE = 33;
	private static final String ASSET_LOCKED_STATE_ERROR = "You cannot access AssetLockedState property, it is available only for liFE or liFE data source with version 7";
	private static final String ASSET_MOD_TIME_ERROR = "You cannot access AssetModTime property, it is available only for liFE or liFE data source with version 6 or greater";
	private static final String CHILD_DOC_ID_ERROR = "You cannot access ChildDocId property, it is available only for liFE or liFE data source with version 5 or greater";

	private static final String FILE_CREATOR_ERROR = "You cannot access FileCreator property, it is unavailable for empty data source";
	private static final String FILE_TYPE_ERROR = "You cannot access FileType property, it is unavailable for empty data source";
	private static final String UNIQUE_ID_ERROR = "You cannot access UniqueId property, it is unavailable for empty data source";
	private static final String ORIGINAL_FILE_NAME_ERROR = "You cannot access OriginalFileName property, it is unavailable for empty data source";
	private String childDocId;
	private double assetModTime;
	private boolean assetLockedState;
	private boolean isLibraryLink;

	public LinkDataSource(int type)
	{
		this.type = type;
		this.version = DEFAULT_VERSION;
		this.hasCompInfo = false;
		this.originalFileName = StringUtils.EMPTY;
		this.childDocId = StringUtils.EMPTY;

		this.initCompIds(0, 0);
		switch (type)
		{
			case LinkDataSourceType.TYPE_NONE:
				return;
			case LinkDataSourceType.TYPE_LIFE:
				initLegacyEntries();
				return;
			case LinkDataSourceType.TYPE_LIFD:
				return;
			case LinkDataSourceType.TYPE_LIFA:
				throw new NotImplementedException("liFA type of link data source is not implemented.");
			default:
				throw new ArgumentOutOfRangeException("type", StringUtils.format("Unexpected value '{0}': only liFD, liFE, liFA are supported ", new Object[] { TypeUtils.getName(LinkDataSourceType.class, type) }));
		}
	}

	public LinkDataSource(int type, int version, ContentDescriptor uniqueId, String originalFileName, String fileType, String fileCreator)
	{
		this(type);
		this.version = version;
		uniqueId.copyTo(this.uniqueId);
		this.originalFileName = originalFileName;
		this.fileType = fileType;
		this.fileCreator = fileCreator;
	}

	public final int getType()
	{
		return type;
	}

	public final ContentDescriptor getUniqueId()
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(UNIQUE_ID_ERROR);
		}

		return this.uniqueId;
	}

	public final void copyUniqueId(ContentDescriptor value)
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(UNIQUE_ID_ERROR);
		}

		value.copyTo(uniqueId);
	}

	public final int getVersion()
	{
		return version;
	}

	public final String getOriginalFileName()
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(ORIGINAL_FILE_NAME_ERROR);
		}

		return this.originalFileName;
	}

	public final void setOriginalFileName(String value)
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(ORIGINAL_FILE_NAME_ERROR);
		}

		originalFileName = value;
	}

	public final String getFileType()
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(FILE_TYPE_ERROR);
		}
		return fileType;
	}

	public final void setFileType(String value)
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(FILE_TYPE_ERROR);
		}
		fileType = value;
	}

	public final String getFileCreator()
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(FILE_CREATOR_ERROR);
		}
		return fileCreator;
	}

	public final void setFileCreator(String value)
	{
		if (type == LinkDataSourceType.TYPE_NONE)
		{
			throw new DescriptorException(FILE_CREATOR_ERROR);
		}
		fileCreator = value;
	}

	public final String getChildDocId()
	{
		if (!(type == LinkDataSourceType.TYPE_LIFE || type == LinkDataSourceType.TYPE_LIFD) || version < 5)
		{
			throw new DescriptorException(CHILD_DOC_ID_ERROR);
		}

		return this.childDocId;
	}

	public final void setChildDocId(String value)
	{
		if ((!(type == LinkDataSourceType.TYPE_LIFE || type == LinkDataSourceType.TYPE_LIFD)) || version < 5)
		{
			throw new DescriptorException(CHILD_DOC_ID_ERROR);
		}
		this.childDocId = value;
	}

	public final double getAssetModTime()
	{
		if ((!(type == LinkDataSourceType.TYPE_LIFE || type == LinkDataSourceType.TYPE_LIFD)) || version < 6)
		{
			throw new DescriptorException(ASSET_MOD_TIME_ERROR);
		}

		return this.assetModTime;
	}

	public final void setAssetModTime(double value)
	{
		if ((!(type == LinkDataSourceType.TYPE_LIFE || type == LinkDataSourceType.TYPE_LIFD)) || version < 6)
		{
			throw new DescriptorException(ASSET_MOD_TIME_ERROR);
		}
		this.assetModTime = value;
	}

	public final boolean getAssetLockedState()
	{
		if ((!(type == LinkDataSourceType.TYPE_LIFE || type == LinkDataSourceType.TYPE_LIFD)) || version < 7)
		{
			throw new DescriptorException(ASSET_LOCKED_STATE_ERROR);
		}

		return this.assetLockedState;
	}

	public final void setAssetLockedState(boolean value)
	{
		if ((!(type == LinkDataSourceType.TYPE_LIFE || type == LinkDataSourceType.TYPE_LIFD)) || version < 7)
		{
			throw new DescriptorException(ASSET_LOCKED_STATE_ERROR);
		}
		this.assetLockedState = value;
	}

	public final boolean isLibraryLink()
	{
		return isLibraryLink;
	}

	public final void setLibraryLink(boolean value)
	{
		if (value && ((type != LinkDataSourceType.TYPE_LIFE) || version < 6))
		{
			throw new DescriptorException("You cannot set IsLibraryLink property, it is available only for liFE data source with version 6 or greater");
		}

		if (value != isLibraryLink)
		{
			if (value)
			{
				initLibraryEntries();
			}
			else
			{
				initLegacyEntries();
			}
		}
	}

	public final long getRecordSize()
	{
		return BlockAligner.align(getSize());
	}

	// Component info properties.
	private IntegerValue compId;
	private IntegerValue originalCompId;

	public final int getCompId()
	{
		if (!hasCompInfo)
			throw new DescriptorException("You cannot access CompId property, because it is not available");

		return this.compId.getValue();
	}

	public final void setCompId(int value)
	{
		this.hasCompInfo = true;
		this.compId.setValue(value);
	}

	public final int getOriginalCompId()
	{
		if (!hasCompInfo)
			throw new DescriptorException("You cannot access OriginalCompId property, because it is not available");

		return this.originalCompId.getValue();
	}

	public final void setOriginalCompId(int value)
	{
		this.hasCompInfo = true;
		this.originalCompId.setValue(value);
	}

	public final boolean hasCompId()
	{
		return this.hasCompInfo;
	}

	public final void setHasCompInfo(boolean value)
	{
		this.hasCompInfo = value;
	}

	public int getExtraLength()
	{
		return 0;
	}

	final DescriptorItem getEntry(String key)
	{
		return (DescriptorItem)this.entries.get_Item(key);
	}

	public final void write(ImageStream stream)
	{
		long initialPosition = stream.getPosition();
		long size = this.getSize();
		long endPosition = initialPosition + size + 8 + BlockAligner.getPadding(size);
		int type = this.type;

		stream.write(ByteConverter.getInt64Bytes(size));
		BinaryIo.writeFixedAsciiString(stream, TypeUtils.getName(LinkDataSourceType.class, type), 4);
		stream.write(ByteConverter.getBytes(this.getVersion()));

		BinaryIo.writePascalString(stream, this.uniqueId.toString());
		BinaryIo.writeUtf16String(stream, StringUtils.concat(new Object[] { this.originalFileName, NULL_CHAR }));
		BinaryIo.writeFixedAsciiString(stream, this.fileType, 4);
		BinaryIo.writeFixedAsciiString(stream, this.fileCreator, 4);
		stream.write(ByteConverter.getInt64Bytes(this.getExtraLength()));

		// Write component information
		stream.writeByte(this.hasCompInfo ? (byte)1 : (byte)0);
		if (this.hasCompInfo)
		{
			writeComponents(stream, NULL_KEY, COMP_INFO_KEY);
		}
		switch (type)
		{
			case LinkDataSourceType.TYPE_LIFD:
			case LinkDataSourceType.TYPE_LIFE:
				this.writeBody(stream);
				this.writeOptionalFields(stream);
				break;
			case LinkDataSourceType.TYPE_LIFA:
				stream.write(ByteConverter.getInt64Bytes(0));
				break;
			default:
				throw new ArgumentOutOfRangeException("type", StringUtils.format(UNEXPECTED_TYPE_MESSAGE, new Object[] { TypeUtils.getName(LinkDataSourceType.class, type) }));
		}

		// Pad with zeros up to the computed end position
		stream.write(new byte[(int)(endPosition - stream.getPosition())]);
	}

	public void writeBody(ImageStream stream)
	{
	}

	public final void writeOptionalFields(ImageStream stream)
	{
		int thisVersion = this.version;
		if (thisVersion >= 5)
		{
			BinaryIo.writeUtf16String(stream, StringUtils.concat(new Object[] { this.getChildDocId(), NULL_CHAR }));
		}

		if (thisVersion >= 6)
		{
			stream.write(ByteConverter.getBytes(this.getAssetModTime()));
		}

		if (thisVersion >= 7)
		{
			stream.writeByte(this.getAssetLockedState() ? (byte)1 : (byte)0);
		}
	}

	public final void writeComponents(ImageStream stream, String descriptorName, String... componentKeys)
	{
		stream.write(ByteConverter.getBytes(16));
		BinaryIo.writeUtf16String(stream, NULL_STRING);
		new DescriptorString(descriptorName).write(stream);

		stream.write(ByteConverter.getBytes(componentKeys.length));
		for (String componentKey : componentKeys)
		{
			this.getEntry(componentKey).write(stream);
		}
	}

	public final void putEntry(DescriptorItem item)
	{
		String key = item.getKey().getText();
		if (!this.entries.containsKey(key) || TypeNameProvider.getTypeOf(this.entries.get_Item(key)) != TypeNameProvider.getTypeOf(item))
		{
			if (!RESERVED_KEYS.containsItem(key))
			{
				this.entries.set_Item(key, item);
				return;
			}

			this.initLibraryEntries();
		}

		this.entries.set_Item(key, item);
		if (COMP_INFO_KEY.equals(key))
		{
			this.hasCompInfo = true;
			this.loadCompInfo((ObjectValue)item);
		}
	}

	public final long getSize()
	{
		long size = BASE_SIZE + this.getExtraLength();

		if (!StringUtils.isNullOrEmpty(this.originalFileName))
		{
			size += (long)this.originalFileName.length() * 2;
		}

		if (this.hasCompInfo)
		{
			size += COMP_INFO_SIZE;
		}

		int thisVersion = this.version;
		if (this.type == LinkDataSourceType.TYPE_LIFE)
		{
			Iterator<DescriptorItem> iterator = this.entries.getValues().iterator();
			try
			{
				while (iterator.hasNext())
				{
					DescriptorItem item = iterator.next();
					if (item != null && !TypeHelper.isInstanceOf(item, ObjectValue.class))
					{
						size += item.getLength();
					}
				}
			}
			finally
			{
				// Release the iterator if it holds resources
				if (TypeHelper.implementsType(iterator, Disposable.class))
				{
					((Disposable)iterator).dispose();
				}
			}
			size += ENTRY_SIZE;
			if (thisVersion >= 3)
			{
				size += 16;
			}

			size += 8;
		}

		if (thisVersion >= 5)
		{
			size += 6 + ((long)this.getChildDocId().length() * 2);
		}
		if (thisVersion >= 6)
		{
			size += 8;
		}
		if (thisVersion >= 7 && (this.type == LinkDataSourceType.TYPE_LIFE || this.type == LinkDataSourceType.TYPE_LIFD))
		{
			size++;
		}

		return size;
	}

	private void initLegacyEntries()
	{
		this.isLibraryLink = false;
		if (this.entries.size() < 2)
		{
			this.addEntry(new IntegerValue(new DescriptorString(DESC_VERSION_KEY)));
			this.addEntry(new StringAnnotation(new DescriptorString(FULL_PATH_KEY), StringUtils.EMPTY));
		}
		else if (this.entries.size() >= 6)
		{
			this.entries.removeItemByKey(ELEMENT_REF_KEY);
			this.entries.removeItemByKey(LIBRARY_NAME_KEY);
			this.entries.removeItemByKey(ELEMENT_NAME_KEY);
			this.entries.removeItemByKey(ADOBE_STOCK_ID_KEY);
		}

		this.addEntry(new StringAnnotation(new DescriptorString(NAME_KEY), StringUtils.EMPTY));
		this.addEntry(new StringAnnotation(new DescriptorString(REL_PATH_KEY), StringUtils.EMPTY));
	}

	private void initLibraryEntries()
	{
		this.isLibraryLink = true;
		if (this.entries.size() < 2)
		{
			this.addEntry(new IntegerValue(new DescriptorString(DESC_VERSION_KEY)));
			this.addEntry(new StringAnnotation(new DescriptorString(FULL_PATH_KEY), StringUtils.EMPTY));
		}
		else if (this.entries.size() < 6)
		{
			this.entries.removeItemByKey(REL_PATH_KEY);
			this.entries.removeItemByKey(NAME_KEY);
		}

		this.addEntry(new StringAnnotation(new DescriptorString(ELEMENT_REF_KEY), StringUtils.EMPTY));
		this.addEntry(new StringAnnotation(new DescriptorString(LIBRARY_NAME_KEY), StringUtils.EMPTY));
		this.addEntry(new StringAnnotation(new DescriptorString(ELEMENT_NAME_KEY), StringUtils.EMPTY));
		this.addEntry(new StringAnnotation(new DescriptorString(ADOBE_STOCK_ID_KEY), StringUtils.EMPTY));
	}

	private void addEntry(DescriptorItem item)
	{
		this.entries.addItem(item.getKey().getText(), item);
	}

	private void initCompIds(int compId, int originalCompId)
	{
		this.compId = new IntegerValue(new DescriptorString(COMP_ID_KEY));
		this.compId.setValue(compId);

		this.originalCompId = new IntegerValue(new DescriptorString(ORIGINAL_COMP_ID_KEY));
		this.originalCompId.setValue(originalCompId);

		DescriptorItem[] items = new DescriptorItem[] { this.compId, this.originalCompId };
		this.addEntry(new ObjectValue(new DescriptorString(COMP_INFO_KEY), new DescriptorString(NULL_KEY), NULL_STRING, items));
	}

	private void loadCompInfo(ObjectValue info)
	{
		IntegerValue compIdValue = null;
		IntegerValue originalCompIdValue = null;

		for (DescriptorItem item : info.getItems())
		{
			if (TypeHelper.isInstanceOf(item, IntegerValue.class))
			{
				switch (compIdIndex.indexOf(item.getKey().getText()))
				{
					case 0:
						compIdValue = (IntegerValue)item;
						break;
					case 1:
						originalCompIdValue = (IntegerValue)item;
						break;
				}
			}
		}

		if (compIdValue != null && originalCompIdValue != null)
		{
			this.compId = compIdValue;
			this.originalCompId = originalCompIdValue;
			this.entries.set_Item(COMP_INFO_KEY, info);
		}
		else
		{
			throw new ArgumentException2(StringUtils.concat(new String[] { "Invalid Link Resource DescriptorStructure ", info.getClassId().getText() }));
		}
	}

	private static final FontFormatList compIdIndex = new FontFormatList(COMP_ID_KEY, ORIGINAL_COMP_ID_KEY);
}
