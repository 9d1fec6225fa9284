package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Recognition results for Data Matrix symbol
 */
public class DataMatrixResult extends BarcodeResult {
    /**
     *  Index of input matrix size
     */
    public int symbolSize = -1;

    /**
     *  Name of default encoding for single byte symbols
     */
    public String encodingName = "";

    /**
     *  Amount of matrix rows
     */
    public int rowCount = -1;

    /**
     *  String as sequence of corrected interpreter alphabet codes
     */
    public String rawData = "";

    /**
     *  Amount of matrix columns
     */
    public int columnCount = -1;

    /**
     *  ECC level as text
     */
    public String eccLevel = "";

    /**
     *  Arrangement type of input code
     */
    public String mappingName = "";

    /**
     *  Optional timestamp mode
     */
    public LocalDateTime timestamp = Instant.EPOCH.atZone(ZoneId.of("UTC")).toLocalDateTime();

    /**
     *  Count of input data codes
     */
    public int dataLength = -1;

    /**
     *  0: non-reversed, 1: reversed dark and light areas
     */
    public boolean reversed = false;

    /**
     *  Applied matrix turn
     */
    public boolean rotated = false;

    /**
     *  0: non-flipped, 1: flipped dark and light areas
     */
    public boolean flipped = false;

    /**
     *  Sorted symbol requires fix operation to read check digits
     */
    public boolean fixed = false;

    /**
     *  True if check bits verified successfully
     */
    public boolean verified  = false;

    /**
     *  Amount of erased codes
     */
    public int errorCount = -1;

    /**
     * All fields keep their defaults. The counts, size index and error count start at -1.
     */
    public DataMatrixResult()
    { }

    public DataMatrixResult(SingleDecodeType type, String text)
    { super(type, text); }

    /**
     * Copy constructor. The base call copies the shared fields and region, then every Data Matrix
     * field is copied. The strings and the timestamp are shared, and both types are immutable.
     */
    public DataMatrixResult(DataMatrixResult result)
    {
        super(result);
        symbolSize = result.symbolSize;
        encodingName = result.encodingName;
        rowCount = result.rowCount;
        rawData = result.rawData;
        columnCount = result.columnCount;
        eccLevel = result.eccLevel;
        mappingName = result.mappingName;
        timestamp = result.timestamp;
        dataLength = result.dataLength;
        reversed = result.reversed;
        rotated = result.rotated;
        flipped = result.flipped;
        fixed = result.fixed;
        verified = result.verified;
        errorCount = result.errorCount;
    }

    /**
     * Returns a DataMatrixResult, so copying through the base type keeps the Data Matrix fields.
     */
    @Override
    public BarcodeRecognitionResult copy()
    { return new DataMatrixResult(this); }
}
