/*
 * Describes a linked external file as a data source whose text properties live in descriptor
 * records inherited from LinkDataSource, looked up by key and cast to StringRecord, while the date
 * and file size are kept in fields of this class. Each accessor first checks getType() and, for
 * some, getVersion() or isLibraryLink(), and throws PsdImageException when the property does not
 * apply. Most string getters strip trailing '\0' characters and the matching setters append one,
 * so callers never see the terminator. writeExtra writes the descriptors, then the date for
 * version 3 and above, then the file size.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Enumerable;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Func;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PredicateDelegate;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;

/**
 * PsdExternalFileLinkResource - represents PSD liFE resource.
 */

public class ExternalFileLinkResource extends LinkDataSource {
    /**
     * Key under which writeExtra writes the descriptor block.
     */
    private static final String EXTERNAL_FILE_LINK_KEY = "ExternalFileLink";
    /**
     * Timestamp returned by initNonLibraryDescriptors and written by writeExtra; the field is
     * final, so this instance is never replaced.
     */
    private final DateTime2 date = new DateTime2();
    /**
     * Written as the last value in writeExtra; stays 0 until setFileSize is called.
     */
    private long fileSize;
    /**
     * Messages for the guarded accessors below; each is thrown when its accessor's type, version
     * or library-link check fails.
     */
    private static final String dateError = "You cannot access Date property, it is available only " +
            "for liFE data source with version 3 or greater";
    private static final String fileSizeError = "You cannot access FileSize property, it is available only " +
            "for liFE data source";
    private static final String fileNameError = "You cannot access FileName property, it is available only " +
            "for liFE or liFE data source";
    private static final String fullPathError = "You cannot access FullPath property, it is available only " +
            "for liFE data source";
    private static final String elementRefRrror = "You cannot access ElementRef property, it is available only " +
            "for liFE data source when IsLibraryLink is true";
    private static final String adobeStockRrror = "You cannot access AdobeStockId property, it is available only " +
            "for liFE data source when IsLibraryLink is true";
    private static final String elementNameError = "You cannot access ElementName property, it is available only " +
            "for liFE data source when IsLibraryLink is true";
    private static final String relativePathError = "You cannot access RelativePath property, it is available only " +
            "for liFE data source when IsLibraryLink is false";
    /**
     * Descriptor key read by getAdobeStockLicenseState; unlike the other keys, it may be absent.
     */
    private static final String ADOBE_STOCK_LICENSE_STATE_KEY = "adobeStockLicenseState";

    /**
     * Passes 2 to the base constructor; the accessor guards below throw unless getType() reports
     * 2, and the file-name accessors also accept 1.
     */
    public ExternalFileLinkResource() {
        super(2);
    }

    /**
     * objectId must not be null, since its bytes are read while the base-constructor arguments are
     * evaluated; the other arguments go to LinkDataSource as given.
     */
    public ExternalFileLinkResource(int typeSize, Guid2 objectId, String name, String widthSize, String widthAspect) {
        super(2, typeSize, objectId.getBytes(), name, widthSize, widthAspect);
    }

    /**
     * Returns the live date object, not a copy, so a caller that mutates it changes what
     * writeExtra emits; it passes only when getType() is 2 and getVersion() is at least 3.
     */
    public final DateTime2 initNonLibraryDescriptors() {
        if (getType() != 2 || getVersion() < 3) {
            throw new PsdImageException(dateError);
        }
        return date;
    }

    /**
     * Uses the same type-and-version guard as initNonLibraryDescriptors; the transfer itself is
     * done by DateTime2.CopyFrom.
     */
    public final void setDate(DateTime2 value) {
        if (getType() != 2 || getVersion() < 3) {
            throw new PsdImageException(dateError);
        }
        value.CopyFrom(date);
    }

    /**
     * Gets FileSize.
     *
     * @return File size.
     */

    public final long initLibraryDescriptors() {
        // Only type 2 passes the guard; writeExtra calls this to emit the final value of the
        // record.
        if (getType() != 2) {
            throw new PsdImageException(fileSizeError);
        }
        return fileSize;
    }

    /**
     * Sets FileSize.
     *
     * @param value New value.
     */
    public final void setFileSize(long value) {
        if (getType() != 2) {
            throw new PsdImageException(fileSizeError);
        }
        fileSize = value;
    }

    /**
     * Gets file name.
     */

    public final String getFileName() {
        // The name comes from the "libraryName" descriptor for library links and otherwise from
        // the four-character "Nm  " key, which has two trailing spaces. Example: stored text
        // "photo.png\0" is returned as "photo.png".
        if (getType() != 2 && getType() != 1) {
            throw new PsdImageException(fileNameError);
        }
        return StringFormatter.trimEnd(
                ((StringRecord) getDescriptor(isLibraryLink() ? "libraryName" : "Nm  ")).getText(),
                new char[]{'\0'});
    }

    /**
     * Sets file name.
     *
     * @param value New file name.
     */
    public final void setFileName(String value) {
        // Writes to the same descriptor the getter reads, chosen by isLibraryLink() at call time,
        // and appends one '\0', so setFileName("a") stores "a\0"; if isLibraryLink() later
        // changes, the getter reads the other key.
        if (getType() != 2 && getType() != 1) {
            throw new PsdImageException(fileNameError);
        }
        ((StringRecord) getDescriptor(isLibraryLink() ? "libraryName" : "Nm  ")).setText(StringFormatter.concat(new Object[]{value,
                '\0'}));
    }

    /**
     * Gets full file path.
     */

    public final String getFullPath() {
        // Reads the "fullPath" descriptor for type 2 whatever isLibraryLink() returns, trimming
        // trailing '\0' characters.
        if (getType() != 2) {
            throw new PsdImageException(fullPathError);
        }
        return StringFormatter.trimEnd(((StringRecord) getDescriptor("fullPath")).getText(), new char[]{'\0'});
    }

    /**
     * Sets full file path.
     */
    public final void setFullPath(String value) {
        if (getType() != 2) {
            throw new PsdImageException(fullPathError);
        }
        ((StringRecord) getDescriptor("fullPath")).setText(StringFormatter.concat(new Object[]{value, '\0'}));
    }

    /**
     * Gets relative file path.
     */
    public final String getRelativePath() {
        // A relative path exists only for non-library links, so the guard also rejects
        // isLibraryLink() being true; the setter below repeats this check.
        if (getType() != 2 || isLibraryLink()) {
            throw new PsdImageException(relativePathError);
        }
        return StringFormatter.trimEnd(((StringRecord) getDescriptor("relPath")).getText(), new char[]{'\0'});
    }

    /**
     * Sets relative file path.
     */
    public final void setRelativePath(String value) {
        if (getType() != 2 || isLibraryLink()) {
            throw new PsdImageException(relativePathError);
        }
        ((StringRecord) getDescriptor("relPath")).setText(StringFormatter.concat(new Object[]{value, '\0'}));
    }

    /**
     * The element reference, element name and stock id below are available only for library links
     * of type 2.
     */
    public final String getElementRef() {
        if (getType() != 2 || !isLibraryLink()) {
            throw new PsdImageException(elementRefRrror);
        }
        // Unlike the other getters, this returns the text untrimmed, and setElementRef stores the
        // value without appending '\0', so the pair round-trips the exact string.
        return ((StringRecord) getDescriptor("elementRef")).getText();
    }

    public final void setElementRef(String value) {
        if (getType() != 2 || !isLibraryLink()) {
            throw new PsdImageException(elementRefRrror);
        }
        ((StringRecord) getDescriptor("elementRef")).setText(value);
    }

    public final String getElementName() {
        if (getType() != 2 || !isLibraryLink()) {
            throw new PsdImageException(elementNameError);
        }
        return StringFormatter.trimEnd(((StringRecord) getDescriptor("elementName")).getText(), new char[]{'\0'});
    }

    public final void setElementName(String value) {
        if (getType() != 2 || !isLibraryLink()) {
            throw new PsdImageException(elementNameError);
        }
        ((StringRecord) getDescriptor("elementName")).setText(StringFormatter.concat(new Object[]{value, '\0'}));
    }

    /**
     * Same guard and '\0' handling as getElementName, applied to the "adobeStockId" descriptor.
     */
    public final String getAdobeStockId() {
        if (getType() != 2 || !isLibraryLink()) {
            throw new PsdImageException(adobeStockRrror);
        }
        return StringFormatter.trimEnd(((StringRecord) getDescriptor("adobeStockId")).getText(), new char[]{'\0'});
    }

    public final void setAdobeStockId(String value) {
        if (getType() != 2 || !isLibraryLink()) {
            throw new PsdImageException(adobeStockRrror);
        }
        ((StringRecord) getDescriptor("adobeStockId")).setText(StringFormatter.concat(new Object[]{value, '\0'}));
    }

    /**
     * Has no type or link guard: returns the enum name of the optional license-state descriptor as
     * ASCII text, or StringFormatter.EMPTY when the key is absent.
     */
    public final String getAdobeStockLicenseState() {
        if (descriptors.containsKey(ADOBE_STOCK_LICENSE_STATE_KEY)) {
            return ((EnumItem) descriptors.get_Item(ADOBE_STOCK_LICENSE_STATE_KEY)).getEnumName().toAsciiString();
        }
        return StringFormatter.EMPTY;
    }

    /**
     * Writes data to stream.
     *
     * @param container Destination stream.
     */
    @Override
    public void writeExtra(StreamContainer container) {
        // all descriptor keys except "compInfo"
        writeDescriptorBlock(container, EXTERNAL_FILE_LINK_KEY, Enumerable.where(Enumerable.select(descriptors.getKeys(),
                new Func<String, String>() {
                    // Identity projection: the select step passes each key through unchanged so
                    // that the where step can filter them.
                    @Override
                    public String invoke(String key) {
                        return key;
                    }
                }, String.class), new PredicateDelegate<String>() {
                    // Drops only the "compInfo" key; every other descriptor key is passed to
                    // writeDescriptorBlock.
                    @Override
                    public boolean invoke(String key) {
                        return !"compInfo".equals(key);
                    }
                }, String.class));
        // The date block exists only for version 3 and above; older versions go straight to the
        // file size.
        if (getVersion() >= 3) {
            // A zero-tick date is written as 16 zero bytes, the same width as the filled layout
            // below, so the file size follows at the same offset either way.
            if (initNonLibraryDescriptors().getTicks() == 0) {
                byte[] dummy = new byte[16];
                container.write(dummy);
            } else {
                // Filled layout: the year as an int, then month, day, hour and minute as one byte
                // each, then the seconds as a double.
                container.write(BitConverter2.intToBytes(initNonLibraryDescriptors().getYear()));
                container.writeByte((byte) initNonLibraryDescriptors().getMonth());
                container.writeByte((byte) initNonLibraryDescriptors().getDay());
                container.writeByte((byte) initNonLibraryDescriptors().getHour());
                container.writeByte((byte) initNonLibraryDescriptors().getMinute());
                // Milliseconds are folded into the seconds value, so 45 s and 250 ms become 45.25.
                container.write(BitConverter2.doubleToBytes(initNonLibraryDescriptors().getSecond() +
                        initNonLibraryDescriptors().getMillisecond() / 1000D));
            }
        }
        // The file size is written for every version, after the optional date.
        container.write(BitConverter2.longToBytesCopy(initLibraryDescriptors()));
    }
}
