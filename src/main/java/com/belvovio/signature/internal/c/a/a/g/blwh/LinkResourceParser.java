package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.imaging.shared.runtime.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DataSourceType;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LinkResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.imaging.shared.runtime.interop.EnumBase;
import com.belvovio.signature.internal.imaging.shared.runtime.interop.ClassNames;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.shared.runtime.errors.formats.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ByteDataItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DataSource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ExternalFileLink;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PaddingUtil;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public abstract class LinkResourceParser implements Decoder
{
	abstract boolean matchesTypeAndVersion(int type, int version);

	abstract DataSource createResource(int type, int version, DescriptorKey key, String name, String typeCode, String creator);

	abstract LinkResource createEmptyContainer();

	abstract LinkResource createContainer(DataSource[] dataSources);

    @Override
    public final boolean canDecode(StreamSlice stream, int headerSize)
    {
        boolean result = false;
        byte[] buffer = new byte[8];
        if (stream.read(buffer) == 8)
        {
            int type = ByteConverter.readInt(buffer, 0);
            int version = ByteConverter.readInt(buffer, 4);
            result = this.matchesTypeAndVersion(type, version);
        }

        return result;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int headerSize)
    {
        stream.seek(8L, 0);
        long blockSize = TiffStrings.readLongByFormat(stream, headerSize);
        if (blockSize == 0)
        {
            return this.createEmptyContainer();
        }

        long initialOffset = 8 + 4 * headerSize;
        long finalOffset = initialOffset + blockSize;
        ItemList2<DataSource> resourceItems = new ItemList2<DataSource>();
        do
        {
            long[] refInitialOffset = { initialOffset };
            resourceItems.addItem(this.readLinkEntry(stream, refInitialOffset));
            initialOffset = refInitialOffset[0];
            if (initialOffset - stream.getPosition() > 0)
            {
                stream.seek(initialOffset, 0);
            }
        } while (finalOffset - stream.getPosition() > 4);

        stream.seek(finalOffset, 0);
        return this.createContainer((DataSource[]) resourceItems.toArray(new DataSource[0]));
    }

    public final DataSource readLinkEntry(StreamSlice stream, long[] initialOffset)
    {
        byte[] buffer = TiffStrings.readBytes(stream, 8);
        long length = ByteConverter.readLong(buffer, 0);
        initialOffset[0] += 8 + length + PaddingUtil.paddingFor(length);
        DataSource resource;
        if (length >= 10)
        {
            resource = this.readResource(stream);
            buffer = TiffStrings.readBytes(stream, 8);
            long dataOffset = ByteConverter.readLong(buffer, 0);
            if (stream.getPosition() < initialOffset[0])
            {
                boolean hasItems = stream.readByte() != 0;
                if (hasItems)
                {
                    readResourceItems(stream, resource);
                }

                switch (resource.getType())
                {
                    case 1:
                        readDataSource(stream, dataOffset, (ByteDataItem) resource);
                        break;
                    case 2:
                        readLinkDataSource(stream, (ExternalFileLink) resource);
                        break;
                    case 3:
                        buffer = TiffStrings.readBytes(stream, 8);
                        ByteConverter.readLong(buffer, 0);
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2(
                            "type", StringUtils.format("Unexpected value '{0}': only liFD, liFE, liFA are supported ", new Object[] { ClassNames.toString(
                                DataSourceType.class,	resource.getType()) }));
                }
            }
        }
        else
        {
            throw new InvalidStructureException("Wrong link data source length");
        }

        return resource;
    }

    private static void readDataSource(StreamSlice stream, long dataOffset, ByteDataItem resource)
    {
        byte[] data = TiffStrings.readBytes(stream, dataOffset);
        resource.setData(data);
        readResourceProperties(stream, resource);
    }

    private static void readLinkDataSource(StreamSlice stream, ExternalFileLink resource)
    {
        byte[] buffer;
        int version = resource.getVersion();
        readResourceItems(stream, resource);
        if (version >= 3)
        {
            buffer = TiffStrings.readBytes(stream, 16);
            int year = ByteConverter.readInt(buffer, 0);
            int month = buffer[4] & 255;
            int day = buffer[5] & 255;
            int hour = buffer[6] & 255;
            int min = buffer[7] & 255;
            double sec = ByteConverter.readDouble(buffer, 8);
            int ms = TypeUtils.castToInt32(MathHelper.roundHalfEven((sec - TypeUtils.castToInt32(sec)) * 1000));
            if (year != 0)
            {
                resource.setDate((new DateTime2(year, month, day, hour, min, TypeUtils.castToInt32(sec), ms)).copy());
            }
        }

        buffer = TiffStrings.readBytes(stream, 8);
        long fileSize = ByteConverter.readLong(buffer, 0);
        resource.setFileSize(fileSize);

        readResourceProperties(stream, resource);
    }

    private static void readResourceProperties(StreamSlice stream, DataSource resource)
    {
        int version = resource.getVersion();
        if (version >= 5)
        {
            String str = StringUtils.trimChars(TiffStrings.readSwappedUtf16String(stream), new char[] { '\u0000' });
            resource.setChildDocId(str);
        }

        if (version >= 6)
        {
            byte[] buffer = TiffStrings.readBytes(stream, 8);
            double modTime = ByteConverter.readDouble(buffer, 0);
            resource.setAssetModTime(modTime);
        }

        if (version >= 7)
        {
            boolean locked = stream.readByte() == 1;
            resource.setAssetLocked(locked);
        }
    }

    private static void checkDescriptorVersion(StreamSlice stream)
    {
        byte[] buffer = TiffStrings.readBytes(stream, 4);
        int descriptorVersion = ByteConverter.readInt(buffer, 0);
        if (descriptorVersion != 0x10)
        {
            throw new InvalidStructureException("Wrong descriptor version specified for the link resource");
        }
    }

    private static void readResourceItems(StreamSlice stream, DataSource resource)
    {

        checkDescriptorVersion(stream);
        TiffStrings.readSwappedUtf16String(stream);

        // We read the length prefixed signature to conform stream structure
        Object result = TiffStrings.readLengthPrefixedBytes(stream);
        result = new ClassIdentifier((byte[])result);
        byte[] buffer = TiffStrings.readBytes(stream, 4);
        int propertyCount = ByteConverter.readInt(buffer, 0);
        for (int i = 0; i < propertyCount; i++)
        {
            resource.addProperty(ResourceReader.read(stream.getBaseStream().toInputStream()));
        }
    }

    private DataSource readResource(StreamSlice stream) {
        byte[] buffer = TiffStrings.readBytes(stream, 8);
        String type = TiffStrings.readLatin1(buffer, 0, 4);
        int version = ByteConverter.readInt(buffer, 4);
        int dataSourceType;
        try{
            dataSourceType = (Integer)EnumBase.parse(TypeUtils.toType(DataSourceType.class), type, false);
        }catch(RuntimeException ex){
            throw new InvalidStructureException(StringUtils.format("Unexpected value '{0}': only liFD, liFE, liFA are supported ", new Object[] { type }), ex);
        }

        String key = TiffStrings.readAsciiPascalString(stream);
        DescriptorKey descriptorKey = new DescriptorKey(key);
        String name = StringUtils.trimChars(TiffStrings.readSwappedUtf16String(stream), new char[] { '\u0000' });
        buffer = TiffStrings.readBytes(stream, 8);
        String fileType = StringUtils.trimChars(TiffStrings.readLatin1(buffer, 0, 4), new char[] { '\u0000' });
        String creator = StringUtils.trimChars(TiffStrings.readLatin1(buffer, 4, 4), new char[] { '\u0000' });
        DataSource resource = createResource(dataSourceType, version, descriptorKey.copy(), name, fileType, creator);
        return resource;
    }
}
