package com.belvovio.signature.internal.codec.core.barcode.barcoderecognition;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.codec.core.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.BarcodeRecognitionResult;
import com.belvovio.signature.internal.barcode.internal.barcoderesult.DataMatrixResult;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Objects;

/**
 * Additional parameters describing in details values of PDF417 macro and symbol information.
 *
 */
public final class Pdf417ExtendedParameters extends BaseExtendedParameters {
    /**
     * -1 for the segment id and count means not set. Together with an empty file id and no flags,
     * the result counts as empty.
     */
    private String macroFileId = ErrorText.empty;
    private int macroSegmentId = -1;
    private int macroSegmentsCount = -1;

    private String macroFileName;
    private int macroFileSize;
    private String macroSender;
    private String macroAddressee;
    /**
     * Defaults to the Unix epoch read in UTC, as a zone-less local date-time.
     */
    private LocalDateTime macroTimeStamp = Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime();
    private boolean macroTerminator;
    private int macroChecksum;
    private boolean readerInitialization = false;
    private boolean linked = false;
    private boolean code128Emulation = false;

    /**
     * Provides value of PDF417 macro transfer information.
     *
     * @return <c>MacroPDF417FileID</c> value.
     */
    public String getMacroPdf417FileID() {
        return macroFileId;
    }

    /**
     * Provides value of PDF417 macro transfer information.
     *
     * @return <c>MacroPDF417SegmentId</c> value.
     */
    public int getMacroPdf417SegmentID() {
        return macroSegmentId;
    }
    /**
     * Provides information about segments count.
     *
     * @return The value.
     */
    public int getMacroPdf417SegmentsCount() {
        return macroSegmentsCount;
    }

    /**
     * Provides value of PDF417 macro transfer information: optional file name.
     *
     * @return Optional file name.
     */
    public String getMacroPdf417FileName() {
        return macroFileName;
    }

    private void setMacroPdf417FileName(String value) {
        macroFileName = value;
    }

    /**
     * Provides value of PDF417 macro transfer information: file size.
     *
     * @return File size.
     */
    public int getMacroPdf417FileSize() {
        return macroFileSize;
    }

    private void setMacroPdf417FileSize(int value) {
        macroFileSize = value;
    }

    /**
     * Provides value of PDF417 macro transfer information: sender, source.
     *
     * @return Sender value.
     */
    public String getMacroPdf417Sender() {
        return macroSender;
    }

    private void setMacroPdf417Sender(String value) {
        macroSender = value;
    }

    /**
     * Provides value of PDF417 macro transfer information: addressee, destination.
     *
     * @return Addressee value.
     */
    public String getMacroPdf417Addressee() {
        return macroAddressee;
    }

    private void setMacroPdf417Addressee(String value) {
        macroAddressee = value;
    }

    /**
     * Provides value of PDF417 macro transfer information: time stamp the file was created.
     *
     * @return time stamp.
     */
    public LocalDateTime getMacroPdf417TimeStamp() {
        return macroTimeStamp;
    }

    private void setMacroPdf417TimeStamp(LocalDateTime value) {
        macroTimeStamp = value;
    }

    /**
     * Provides value of PDF417 macro transfer information: checksum value.
     *
     * @return The checksum value.
     */
    public int getMacroPdf417Checksum() {
        return macroChecksum;
    }

    /**
     * Provides value of PDF417 macro transfer information: last block flag.
     *
     * @return Specifies whether last block.
     */
    public boolean getMacroPdf417Terminator() {
        return macroTerminator;
    }

    /**
     * Package-private, unlike the other setters, which are private.
     */
    void setMacroPdf417Terminator(boolean value) {
        macroTerminator = value;
    }

    private void setMacroPdf417Checksum(int value) {
        macroChecksum = value;
    }

    /**
     * Specifies whether reader initialization signal.
     *
     * @return Whether reader initialization is set.
     */
    public boolean isReaderInitialization() {
        return readerInitialization;
    }

    /**
     * Specifies that optical part is linked to the associated data component information.
     *
     * @return Whether the symbol is linked.
     */
    public boolean isLinked() {
        return linked;
    }

    /**
     * Specifies whether Code 128 emulation is used.
     *
     * @return Whether Code 128 emulation is set.
     */
    public boolean isCode128Emulation() {
        return code128Emulation;
    }

    /**
     * Provides checking of two <c>Pdf417ExtendedParameters</c> on equality.
     * <para></para>
     * All data in objects must be equal.
     *
     * @param obj Object to compare.
     * @return <c>true</c> if all data is equal and both objects have equal results; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pdf417ExtendedParameters)) {
            return false;
        }

        Pdf417ExtendedParameters other = (Pdf417ExtendedParameters) obj;

        if (empty != other.empty) {
            return false;
        }

        if (empty) {
            return true;
        }

        // File name, sender, addressee and the timestamp are compared null-safely.
        return macroFileId.equals(other.macroFileId)
                && macroSegmentId == other.macroSegmentId
                && macroSegmentsCount == other.macroSegmentsCount
                && Objects.equals(getMacroPdf417FileName(), other.getMacroPdf417FileName())
                && getMacroPdf417FileSize() == other.getMacroPdf417FileSize()
                && Objects.equals(getMacroPdf417Sender(), other.getMacroPdf417Sender())
                && Objects.equals(getMacroPdf417Addressee(), other.getMacroPdf417Addressee())
                && Objects.equals(getMacroPdf417TimeStamp(), other.getMacroPdf417TimeStamp())
                && getMacroPdf417Checksum() == other.getMacroPdf417Checksum()
                && getMacroPdf417Terminator() == other.getMacroPdf417Terminator()
                && readerInitialization == other.readerInitialization
                && linked == other.linked
                && code128Emulation == other.code128Emulation;
    }

    /**
     * Provides the hash code of the parameters.
     *
     * @return The hash code of current object.
     */
    @Override
    public int hashCode() {
        if (empty) {
            return 71;
        }

        // File name, sender, addressee and the timestamp are hashed null-safely.
        // Booleans add 0 or 1 through BooleanHelper.toInt.
        return 71 ^ macroFileId.hashCode()
                ^ Int32.getValue(macroSegmentId)
                ^ Int32.getValue(macroSegmentsCount)
                ^ Objects.hashCode(getMacroPdf417FileName())
                ^ Int32.getValue(getMacroPdf417FileSize())
                ^ Objects.hashCode(getMacroPdf417Sender())
                ^ Objects.hashCode(getMacroPdf417Addressee())
                ^ Objects.hashCode(getMacroPdf417TimeStamp())
                ^ Int32.getValue(getMacroPdf417Checksum())
                ^ BooleanHelper.toInt(getMacroPdf417Terminator())
                ^ BooleanHelper.toInt(readerInitialization)
                ^ BooleanHelper.toInt(linked)
                ^ BooleanHelper.toInt(code128Emulation);
    }

    /**
     * Provides getting full of the parameters information.
     *
     * @return The information about base parameters of the object.
     */
    @Override
    public String toString() {
        if (empty) {
            return ErrorText.empty;
        }

        // Only the file id, segment id and segment count are printed; the other macro fields are
        // not shown.
        return ErrorText.format("FileId =\"{0}\", SegmentId = {1}, SegmentCount = {2}", new Object[]{macroFileId,
                TypeHelper.box(macroSegmentId), TypeHelper.box(macroSegmentsCount)});
    }

    /**
     * Only a DataMatrixResult fills the fields, one to one as assigned below. Any other result
     * keeps the defaults.
     */
    Pdf417ExtendedParameters(BarcodeRecognitionResult result) {
        if (TypeHelper.isInstanceOf(result, DataMatrixResult.class)) {
            empty = false;
            final DataMatrixResult dataMatrixResult = (DataMatrixResult) result;
            macroFileId = dataMatrixResult.encodingName;
            macroSegmentId = dataMatrixResult.symbolSize;
            macroSegmentsCount = dataMatrixResult.rowCount;
            setMacroPdf417FileName(dataMatrixResult.rawData);
            setMacroPdf417FileSize(dataMatrixResult.columnCount);
            setMacroPdf417Sender(dataMatrixResult.eccLevel);
            setMacroPdf417Addressee(dataMatrixResult.mappingName);
            setMacroPdf417TimeStamp(dataMatrixResult.timestamp);
            setMacroPdf417Checksum(dataMatrixResult.dataLength);
            setMacroPdf417Terminator(dataMatrixResult.reversed);
            readerInitialization = dataMatrixResult.rotated;
            // Linked is set when either flipped or fixed is set.
            linked = dataMatrixResult.flipped || dataMatrixResult.fixed;
            code128Emulation = dataMatrixResult.verified;
            // The empty check ignores file name, size, sender, addressee, timestamp, checksum and
            // terminator. A result with only those set is still reported empty.
            if (ErrorText.isNullOrEmpty(macroFileId)
                    && macroSegmentId < 0
                    && macroSegmentsCount < 0
                    && !readerInitialization
                    && !linked
                    && !code128Emulation) {
                empty = true;
            }
        }
    }

    /**
     * Copy constructor: the base part is copied by super and every field is copied, including the
     * terminator flag.
     */
    Pdf417ExtendedParameters(Pdf417ExtendedParameters pdf417ExtendedParameters) {
        super(pdf417ExtendedParameters);
        macroFileId = pdf417ExtendedParameters.macroFileId;
        macroSegmentId = pdf417ExtendedParameters.macroSegmentId;
        macroSegmentsCount = pdf417ExtendedParameters.macroSegmentsCount;
        setMacroPdf417FileName(pdf417ExtendedParameters.getMacroPdf417FileName());
        setMacroPdf417FileSize(pdf417ExtendedParameters.getMacroPdf417FileSize());
        setMacroPdf417Sender(pdf417ExtendedParameters.getMacroPdf417Sender());
        setMacroPdf417Addressee(pdf417ExtendedParameters.getMacroPdf417Addressee());
        setMacroPdf417TimeStamp(pdf417ExtendedParameters.getMacroPdf417TimeStamp());
        setMacroPdf417Checksum(pdf417ExtendedParameters.getMacroPdf417Checksum());
        setMacroPdf417Terminator(pdf417ExtendedParameters.getMacroPdf417Terminator());
        readerInitialization = pdf417ExtendedParameters.readerInitialization;
        linked = pdf417ExtendedParameters.linked;
        code128Emulation = pdf417ExtendedParameters.code128Emulation;
    }
}
