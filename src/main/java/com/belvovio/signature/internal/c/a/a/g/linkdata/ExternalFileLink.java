/*
 * Type-2 data source that adds a date and a file size to the base record and exposes path and name
 * strings read from the property dictionary. The getters read StringValue entries and trim
 * trailing NUL characters, and isLibraryLink decides which keys are valid. writeTypeData emits a
 * component block of every non-compInfo property, then the version-3 date and the file size,
 * matching the bytes computeSize adds for type 2.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayOps;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.imaging2.Converter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Filter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.arrays2.DateTime;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.descriptors.StringValue;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.common.exceptions.InvalidStructureException;

public class ExternalFileLink extends DataSource {

    /**
     * Starts as a default DateTime; setDate copies into this instance rather than keeping the
     * caller's object.
     */
    private DateTime date = new DateTime();
    private long fileSize;

    public ExternalFileLink() {
        super(2);
    }

    public ExternalFileLink(int version, DescriptorKey uniqueId, String fileName, String signature, String fileCreator) {
        // Copies the caller's unique id, and the base constructor then copies it again into its
        // own key.
        super(2, version, uniqueId.copy(), fileName, signature, fileCreator);
    }

    public final DateTime getDate() {
        // Date exists from version 3, the same threshold writeTypeData and computeSize use for its
        // 16 bytes.
        if (getType() != 2 || getVersion() < 3) {
            throw new InvalidStructureException("You cannot access Date property, it is available only for liFE data source with version 3 or greater");
        }

        return date;
    }

    public final void setDate(DateTime value) {
        if (getType() != 2 || getVersion() < 3) {
            throw new InvalidStructureException("You cannot access Date property, it is available only for liFE data source with version 3 or greater");
        }

        value.copyTo(date);
    }

    public final long getFileSize() {
        if (getType() != 2) {
            throw new InvalidStructureException("You cannot access FileSize property, it is available only for liFE data source");
        }

        return this.fileSize;
    }

    public final void setFileSize(long value) {
        if (getType() != 2) {
            throw new InvalidStructureException("You cannot access FileSize property, it is available only for liFE data source");
        }

        this.fileSize = value;
    }

    public final String getFileName() {
        if (getType() != 2 && getType() != 1) {
            throw new InvalidStructureException("You cannot access FileName property, it is available only for liFE or liFE data source");
        }

        // libraryName backs the name for library links and Nm  otherwise, and initRemoteProperties
        // may remove Nm  , so the choice must follow isLibraryLink. The entry must be a
        // StringValue; trimming turns "name\0\0" into "name".
        StringValue nameRef = isLibraryLink() ? (StringValue)getProperty("libraryName") : (StringValue)getProperty("Nm  ");
        return StringUtils.trimEnd(nameRef.getValue(), new char[]{'\0'});
    }

    public final String getFullPath() {
        if (getType() != 2) {
            throw new InvalidStructureException("You cannot access FullPath property, it is available only for liFE data source");
        }

        StringValue pathRef = (StringValue)getProperty("fullPath");
        return StringUtils.trimEnd(pathRef.getValue(), new char[]{'\0'});
    }

    public final String getRelativePath() {
        // relPath is valid only outside library mode, because initRemoteProperties may remove it.
        if (getType() != 2 || isLibraryLink()) {
            throw new InvalidStructureException("You cannot access RelativePath property, it is available only for liFE data source when IsLibraryLink is false");
        }

        StringValue pathRef = (StringValue)getProperty("relPath");
        return StringUtils.trimEnd(pathRef.getValue(), new char[]{'\0'});
    }

    public final String getElementName() {
        // elementName exists only after initRemoteProperties has run.
        if (getType() != 2 || !isLibraryLink())
            throw new InvalidStructureException("You cannot access ElementName property, it is available only for liFE data source when IsLibraryLink is true");

        StringValue nameRef = (StringValue)getProperty("elementName");
        return StringUtils.trimEnd(nameRef.getValue(), new char[]{'\0'});
    }

    @Override
    void writeTypeData(StreamSlice stream) {
        // Writes every property key except compInfo, in the dictionary's key order, as one
        // component block with class id ExternalFileLink; the transform is an identity copy into a
        // String array before the filter.
        writeComponents(stream, "ExternalFileLink",
                ArrayOps.filter(ArrayOps.transform(properties.getKeys(), new Converter<String, String>() {
                    @Override
                    public String convert(String element) {
                        return element;
                    }
                }, String.class), new Filter<String>() {
                    @Override
                    public boolean accept(String item) {
                        return !"compInfo".equals(item);
                    }
                }, String.class));

        if (getVersion() >= 3) {
            // A set date takes 16 bytes: a 4-byte year, four single bytes for month, day, hour and
            // minute, and an 8-byte double of seconds.
            if (getDate().getTicks() != 0) {
                stream.write(ByteConverter.intToBytes(getDate().getYear()));
                stream.writeByte((byte) getDate().getMonth());
                stream.writeByte((byte) getDate().getDay());
                stream.writeByte((byte) getDate().getHour());
                stream.writeByte((byte) getDate().getMinute());
                stream.write(ByteConverter.doubleToBytes((double) (getDate().getSecond() + getDate().getMillisecond() / 1000)));
            } else {
                // an unset date is written as 16 zero bytes
                stream.write(new byte[16]);
            }
        }

        // The 8-byte file size closes the type data and matches the fixed 8 that computeSize adds
        // for type 2; getFileSize throws unless type is 2.
        stream.write(ByteConverter.longToBytes(getFileSize()));
    }
}
