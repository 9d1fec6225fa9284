package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.lib.imaging.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.lib.imaging.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.curves.AbstractLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExternalFileLinkResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LinkDataSourceType;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdAlignment;
import com.belvovio.signature.internal.c.a.i.internal.curves.RawResource;
import com.belvovio.signature.internal.lib.imaging.core.internal.curves.ResourceBlockFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.lib.imaging.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.lib.imaging.core.system.Enum;
import com.belvovio.signature.internal.lib.imaging.core.system.EnumExtensions;
import com.belvovio.signature.internal.lib.imaging.core.system.collections.Generic.List;

/**
 * Base class to read (lnk2, lnk3 and lnkE) link resources.
 */
public abstract class LinkResourceReader implements PsdResourceReader {
    private static final int headerLength = 8;

    /**
     * Checks whether this reader implementation can be used to parse the following link resource.
     *
     * @return {@code true} if the reader can be used and {@code false} otherwise.
     */
    @Override
    public final boolean isValidHeader(StreamContainer stream, int sig) {
        boolean result = false;
        byte[] data = new byte[headerLength];
        if (stream.read(data) == headerLength) {
            result = matchesHeader(BitConverter2.readInt(data, 0x00), BitConverter2.readInt(data, 0x04));
        }
        return result;
    }

    /**
     * Parses the link resource from the stream into its data sources.
     *
     * @return The read link resource
     * instance (lnk2, lnk3 or lnkE).
     */
    @Override
    public final PsdHeader readResource(StreamContainer stream, int sig) {
        // skip signature and key
        stream.seek(headerLength, 0);
        long totalLength = PsdStreamUtils.readLengthByFormat(stream, sig);
        if (totalLength == 0) {
            return createEmptyResource();
        }
        long blockEnd = headerLength + 4L * sig;
        long endPosition = blockEnd + totalLength;

        // Loop until end of block
        List<LinkDataSource> dataSources = new List<>();
        long[] nBlockEnd = {0};
        do {
            nBlockEnd[0] = blockEnd;
            LinkDataSource dataSource = readDataSource(stream, nBlockEnd);
            blockEnd = nBlockEnd[0];
            dataSources.addItem(dataSource);
            // ----     skip padding     ----
            if (blockEnd - stream.getPosition() > 0) {
                stream.seek(blockEnd, 0);
            }
            // ----   end skip padding   ----
        } while (endPosition - stream.getPosition() > 4);

        stream.seek(endPosition, 0);

        return createResource(dataSources.toArray(new LinkDataSource[]{}));
    }

    public final LinkDataSource readDataSource(StreamContainer stream, final long[] nBlockEnd) {
        final long blockSize = BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 0x08), 0x00);
        nBlockEnd[0] += 0x08 + blockSize + PsdAlignment.getPaddingSize(blockSize);
        if (blockSize < 0x0a) {
            throw new PsdImageException("Wrong link data source length");
        }

        LinkDataSource result = readDataSourceHeader(stream);

        long nPayloadSize = BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 0x08), 0x00);

        // check existence of optional fields
        long currentPosition = stream.getPosition();
        if (currentPosition < nBlockEnd[0]) {
            boolean hasOptional = stream.readByte() != 0x00;
            if (hasOptional) {
                readSourceItems(stream, result);
            }

            int type = result.getType();
            switch (type) {
                case 1:
                    readFileData(stream, nPayloadSize, (RawResource) result);
                    break;
                case 2:
                    readLinkData(stream, (ExternalFileLinkResource) result);
                    break;
                case 3:
                    // alias data sources carry no further data to read
                    break;
                default:
                    throw new ArgumentOutOfRangeException(
                            "type",
                            StringFormatter.format(
                                    "Unexpected value '{0}': only liFD, liFE, liFA are supported ",
                                    new Object[]{EnumExtensions.toString(
                                            LinkDataSourceType.class,
                                            type
                                    )}
                            )
                    );
            }
        }

        return result;
    }

    public abstract boolean matchesHeader(int id, int key);

    public abstract LinkDataSource createDataSource(int type, int version, Guid2 uuid, String filename, String fileType, String fileCreator);

    public abstract AbstractLinkResource createEmptyResource();

    public abstract AbstractLinkResource createResource(LinkDataSource[] dataSources);

    private static void readFileData(StreamContainer stream, long length, final RawResource result) {
        result.setData(PsdStreamUtils.readBytes(stream, length));

        // read optional fields
        readOptionalFields(stream, result);
    }

    private static void readLinkData(StreamContainer stream, ExternalFileLinkResource result) {
        int descriptorVersion = result.getVersion();
        readSourceItems(stream, result);
        if (descriptorVersion >= 0x03) {
            byte[] data = PsdStreamUtils.readBytes(stream, 16);
            int year = BitConverter2.readInt(data, 0x00);
            int month = data[0x04] & 0xff;
            int day = data[0x05] & 0xff;
            int hour = data[0x06] & 0xff;
            int minute = data[0x07] & 0xff;
            double val = BitConverter2.readDouble(data, 0x08);
            int second = TypeHelper.toInt(val);
            int millisecond = TypeHelper.toInt(MathUtils.round(((val - TypeHelper.toInt(val))) * 1000));

            if (year != 0) {
                result.setDate((new DateTime2(year, month, day, hour, minute, second, millisecond)).toDate());
            }
        }
        result.setFileSize(BitConverter2.readLong(PsdStreamUtils.readBytes(stream, 8), 0x00));

        // Reading optional parameters
        readOptionalFields(stream, result);
    }

    private static void readOptionalFields(StreamContainer stream, LinkDataSource result) {
        final int descriptorVersion = result.getVersion();
        if (descriptorVersion >= 0x05) {
            result.setChildDocId(StringFormatter.trimEnd(PsdStreamUtils.readLittleEndianUnicode(stream), new char[]{'\u0000'}));
        }
        if (descriptorVersion >= 0x06) {
            result.setAssetModTime(BitConverter2.readDouble(PsdStreamUtils.readBytes(stream, 8), 0x00));
        }
        if (descriptorVersion >= 0x07) {
            result.setAssetLocked(stream.readByte() == 0x01);
        }

    }

    private static void checkDescriptorVersion(StreamContainer stream) {
        byte[] data = PsdStreamUtils.readBytes(stream, 0x04);
        int zero = BitConverter2.readInt(data, 0x00);
        if (zero != 0x10) {
            throw new PsdImageException("Wrong descriptor version specified for the link resource");
        }
    }

    private static void readSourceItems(StreamContainer stream, final LinkDataSource result) {
        checkDescriptorVersion(stream);
        String name = PsdStreamUtils.readLittleEndianUnicode(stream);
        ClassId classId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
        int items = BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 0x04), 0x00);

        for (int i = 0; i < items; i++) {
            result.addDescriptor(ResourceBlockFactory.readBlock(stream.getInnerStream()));
        }
    }

    private LinkDataSource readDataSourceHeader(StreamContainer stream) {
        byte[] data = PsdStreamUtils.readBytes(stream, 0x08);
        String typeString = PsdStreamUtils.decodeLatin1(data, 0, 4);
        int version = BitConverter2.readInt(data, 0x04);
        int linkDataSourceType;
        try {
            linkDataSourceType = (int) Enum.parse(
                    TypeHelper.getEnumType(LinkDataSourceType.class),
                    typeString,
                    false);
        } catch (RuntimeException ex) {
            throw new PsdImageException(StringFormatter.format("Unexpected value '{0}': only liFD, liFE, liFA are supported ", new Object[]{typeString}), ex);
        }

        String idString = PsdStreamUtils.readCountedAscii(stream);
        Guid2 uuid = new Guid2(idString);
        String filename = StringFormatter.trimEnd(PsdStreamUtils.readLittleEndianUnicode(stream), new char[]{'\u0000'});
        data = PsdStreamUtils.readBytes(stream, 0x08);
        String fileType = StringFormatter.trimEnd(PsdStreamUtils.decodeLatin1(data, 0, 4), new char[]{'\u0000'});
        String fileCreator = StringFormatter.trimEnd(PsdStreamUtils.decodeLatin1(data, 4, 4), new char[]{'\u0000'});
        return createDataSource(linkDataSourceType, version, uuid.getValue(), filename, fileType, fileCreator);
    }

}
