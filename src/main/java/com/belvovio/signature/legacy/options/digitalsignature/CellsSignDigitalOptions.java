package com.belvovio.signature.legacy.options.digitalsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.ICellsPosition;
import com.belvovio.signature.legacy.options.imagesignature.CellsSignImageOptions;
import com.belvovio.signature.legacy.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Cells digital signing options class
 */
public class CellsSignDigitalOptions extends SignDigitalOptions implements ICellsPosition {

    private int locationMeasureType;
    private int sizeMeasureType;
    private Padding margin;
    private int marginMeasureType;
    private int documentPageNumber;
    /**
     * Position is given either as top/left coordinates or as row/column numbers. Each setter
     * zeroes its counterpart, so the last one set wins: setTop(40) then setRowNumber(3) leaves top
     * at 0 and row at 3.
     */
    private int top;
    private int left;
    private int rowNumber;
    private int columnNumber;

    /**
     * Get the location measure type of coordinates of signature: POINT or PERCENTAGE
     *
     * @return locationMeasureType
     */
    @Override
    @Public
    public int getLocationMeasureType() {
        return locationMeasureType;
    }

    /**
     * Set the location measure type of coordinates of signature: POINT or PERCENTAGE
     *
     * @param locationMeasureType
     */
    @Override
    @Public
    public void setLocationMeasureType(int locationMeasureType) {
        this.locationMeasureType = locationMeasureType;
    }

    /**
     * Get the location measure type of size of signature: POINT or PERCENTAGE
     *
     * @return sizeMeasureType
     */
    @Override
    @Public
    public int getSizeMeasureType() {
        return sizeMeasureType;
    }

    /**
     * Set the location measure type of size of signature: POINT or PERCENTAGE
     *
     * @param sizeMeasureType
     */
    @Override
    @Public
    public void setSizeMeasureType(int sizeMeasureType) {
        this.sizeMeasureType = sizeMeasureType;
    }

    /**
     * Get margin
     *
     * @return
     */
    @Override
    @Public
    public Padding getMargin() {
        return margin;
    }

    /**
     * Set margin
     *
     * @param margin
     */
    @Override
    @Public
    public void setMargin(Padding margin) {
        this.margin = margin;
    }

    /**
     * Get margin measure type
     *
     * @return marginMeasureType
     */
    @Override
    @Public
    public int getMarginMeasureType() {
        return marginMeasureType;
    }

    /**
     * Set margin measure type
     *
     * @param marginMeasureType
     */
    @Override
    @Public
    public void setMarginMeasureType(int marginMeasureType) {
        this.marginMeasureType = marginMeasureType;
    }

    /**
     * Get page number at which signature will be placed
     *
     * @return documentPageNumber
     */
    @Override
    @Public
    public int getDocumentPageNumber() {
        return documentPageNumber;
    }

    /**
     * Set page number at which signature will be placed
     *
     * @param documentPageNumber
     */
    @Override
    @Public
    public void setDocumentPageNumber(int documentPageNumber) {
        this.documentPageNumber = documentPageNumber;
    }

    /**
     * Get sheet number at which signature will be placed
     *
     * @return
     */
    @Public
    public final int getSheetNumber() {
        // Sheet number is another name for the document page number. Both names read and write the
        // same field.
        return getDocumentPageNumber();
    }

    /**
     * Set sheet number at which signature will be placed
     *
     * @param value
     */
    @Public
    public final void setSheetNumber(int value) {
        setDocumentPageNumber(value);
    }

    /**
     * Get Y coordinate of signature representation
     *
     * @return top
     */
    @Override
    @Public
    public int getTop() {
        return top;
    }

    /**
     * Set Y coordinate of signature representation
     *
     * @param top
     */
    @Override
    @Public
    public void setTop(int top) {
        this.top = top;
        // A Y coordinate and a row number cannot both be in force, so setting top drops any row
        // number.
        rowNumber = 0;
    }

    /**
     * Get X coordinate of signature representation
     *
     * @return left
     */
    @Override
    @Public
    public int getLeft() {
        return left;
    }

    /**
     * Set X coordinate of signature representation
     *
     * @param left
     */
    @Override
    @Public
    public void setLeft(int left) {
        this.left = left;
        // A X coordinate and a column number cannot both be in force, so setting left drops any
        // column number.
        columnNumber = 0;
    }

    /**
     * Get row number of signature representation
     *
     * @return
     */
    @Override
    @Public
    public final int getRowNumber() {
        return rowNumber;
    }

    /**
     * Set row number of signature representation
     *
     * @param value
     */
    @Override
    @Public
    public final void setRowNumber(int value) {
        rowNumber = value;
        // Zeroing top keeps a row placement from being mixed with a stale Y coordinate.
        top = 0;
    }

    /**
     * Get column number of signature representation
     *
     * @return
     */
    @Override
    @Public
    public final int getColumnNumber() {
        return columnNumber;
    }

    /**
     * Set column number of signature representation
     *
     * @param value
     */
    @Override
    @Public
    public final void setColumnNumber(int value) {
        columnNumber = value;
        // Zeroing left keeps a column placement from being mixed with a stale X coordinate.
        left = 0;
    }

    /**
     * Initializes a new instance of the {@link CellsSignDigitalOptions} class with default values
     */
    @Public
    public CellsSignDigitalOptions() {
        // The base constructor has already created the certificate holder, and initialize() then
        // applies the cell defaults on top of it.
        initialize();
    }

    /**
     * Initializes a new instance of the {@link CellsSignDigitalOptions} class and loads certificate from file
     *
     * @param certificatePath The certificate path
     */
    @Public
    public CellsSignDigitalOptions(String certificatePath) {
        super(certificatePath);
        initialize();
    }

    /**
     * Initializes a new instance of the {@link CellsSignDigitalOptions} class and loads certificate from stream
     *
     * @param certificateStream The certificate stream
     */
    @Public
    public CellsSignDigitalOptions(InputStream certificateStream) {
        // The stream is wrapped once and handed to the package-private constructor, so both entry
        // points share one initialization path.
        this(Stream.E(certificateStream));
    }

    CellsSignDigitalOptions(Stream stream) {
        super(stream);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link CellsSignDigitalOptions} class.
     * Loads certificate from file and image from GUID
     *
     * @param certificatePath The certificate path
     * @param imageGuid       The signature image GUID
     */
    @Public
    public CellsSignDigitalOptions(String certificatePath, String imageGuid) {
        super(certificatePath);
        // The image GUID is set before initialize(). That is harmless, because initialize()
        // changes only position and margin.
        setImageGuid(imageGuid);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link CellsSignDigitalOptions} class.
     * Loads certificate from file and image from stream
     *
     * @param certificatePath The certificate path
     * @param imageStream     The signature image stream
     */
    @Public
    public CellsSignDigitalOptions(String certificatePath, InputStream imageStream) {
        this(certificatePath, Stream.E(imageStream));
    }

    CellsSignDigitalOptions(String certificatePath, Stream imageStream) {
        super(certificatePath);
        setStream(imageStream);
        initialize();
    }

    /**
     * Intializes a new instance of the {@link CellsSignDigitalOptions} class.
     * Loads certificate from stream and image from GUID
     *
     * @param certificateStream The certificate stream
     * @param imageGuid         The signature image GUID
     */
    @Public
    public CellsSignDigitalOptions(InputStream certificateStream, String imageGuid) {
        this(Stream.E(certificateStream), imageGuid);
    }

    CellsSignDigitalOptions(Stream certificateStream, String imageGuid) {
        super(certificateStream);
        setImageGuid(imageGuid);
        initialize();
    }

    /**
     * Intializes a new instance of the class.
     * Loads certificate and image from stream
     *
     * @param certificateStream The certificate stream
     * @param imageStream       The signature image stream
     */
    @Public
    public CellsSignDigitalOptions(InputStream certificateStream, InputStream imageStream) {
        this(Stream.E(certificateStream), Stream.E(imageStream));
    }

    CellsSignDigitalOptions(Stream certificateStream, Stream imageStream) {
        super(certificateStream);
        setStream(imageStream);
        initialize();
    }

    @Override
    public List<Integer> getPages(int pageCount) {
        // The sheet number goes in as the page number, together with the sign-all-pages flag, the
        // pages setup and the given page count.
        return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
    }

    /**
     * Inits default options
     */
    private void initialize() {
        // Order matters here. The column and row setters also zero left and top, so afterwards the
        // options point at sheet 1 with top, left, row and column all at 0.
        this.setSheetNumber(1);
        this.setColumnNumber(0);
        this.setRowNumber(0);
        // A new Padding is made on every call, so no two options objects share one margin.
        this.setMargin(new Padding());
    }

    @Override
    public SignImageOptions createImageOptions() {
        // This overrides the base, which returns null, so callers get cell image options for the
        // visual part.
        return new CellsSignImageOptions();
    }
}
