package com.belvovio.signature.options.digitalsignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.interfaces.ICellsPosition;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.options.imagesignature.CellsSignImageOptions;
import com.belvovio.signature.options.imagesignature.SignImageOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * This class describes the parameters of digital signature that will be added to Cells document.
 *
 */
public class CellsSignDigitalOptions extends SignDigitalOptions implements ICellsPosition
{
    /**
     * Stored as a raw int and never set by initialize, so it stays 0 unless a caller sets it.
     */
    private int locationMeasureType;

    /**
     * Gets measure units type for element location
     *
     * @return Returns locationMeasureType.
     */
    @Override
    @Public
    public int getLocationMeasureType()
    {
        return locationMeasureType;
    }

    /**
     * Sets measure units type for element location
     *
     * @param value The locationMeasureType value.
     */
    @Override
    @Public
    public void setLocationMeasureType(int value)
    {
        this.locationMeasureType = value;
    }

    private int sizeMeasureType;

    /**
     * Gets measure units type for element size
     *
     * @return Returns MeasureType.
     */
    @Override
    @Public
    public int getSizeMeasureType()
    {
        return sizeMeasureType;
    }

    /**
     * Sets measure units type for element size
     *
     * @param value The MeasureType value.
     */
    @Override
    @Public
    public void setSizeMeasureType(int value)
    {
        this.sizeMeasureType = value;
    }

    private Padding margin;

    /**
     * Gets margin.
     *
     * @return Returns margin value.
     */
    @Override
    @Public
    public Padding getMargin()
    {
        return margin;
    }

    /**
     * Sets margin.
     *
     * @param value The margin value.
     */
    @Override
    @Public
    public void setMargin(Padding value)
    {
        this.margin = value;
    }

    private int marginMeasureType;

    /**
     * Gets margin measure type.
     *
     * @return Returns margin measure type.
     */
    @Override
    @Public
    public int getMarginMeasureType()
    {
        return marginMeasureType;
    }

    /**
     * Sets margin measure type.
     *
     * @param value Margin value.
     */
    @Override
    @Public
    public void setMarginMeasureType(int value)
    {
        this.marginMeasureType = value;
    }

    private int documentPageNumber;

    /**
     * Gets initial page number for signature.
     *
     * @return Returns initial documentPageNumber.
     */
    @Override
    @Public
    public int getDocumentPageNumber()
    {
        return documentPageNumber;
    }

    /**
     * Sets initial page number for signature.
     *
     * @param value The initial documentPageNumber.
     */
    @Override
    @Public
    public void setDocumentPageNumber(int value)
    {
        this.documentPageNumber = value;
    }

    /**
     * Sheet number and document page number are one stored value, so setting either changes both.
     */
    @Public
    public final int getSheetNumber()
    {
        return getDocumentPageNumber();
    }

    /**
     * Sets sheet number for the signature.
     *
     * @param value The sheet number.
     */
    @Public
    public final void setSheetNumber(int value)
    {
        // The sheet number goes through setDocumentPageNumber, so an override of that setter also
        // applies here.
        setDocumentPageNumber(value);
    }

    private int top;

    /**
     * Gets position of the top left corner of the signature in cell dimensions.
     *
     * @return Returns top position.
     */
    @Override
    @Public
    public int getTop()
    {
        return top;
    }

    /**
     * Sets position of the top left corner of the signature in cell dimensions.
     *
     * @param value The top position.
     */
    @Override
    @Public
    public void setTop(int value)
    {
        // Top and row number are two ways to give the same vertical position, so setting top
        // clears the row number and only one of them is ever non-zero after a setter call.
        this.top = value;
        this.rowNumber = 0;
    }

    private int left;

    /**
     * Gets position of the top left corner of the signature in cell dimensions.
     *
     * @return Returns left position.
     */
    @Override
    @Public
    public int getLeft()
    {
        return left;
    }

    /**
     * Sets position of the top left corner of the signature in cell dimensions.
     *
     * @param value The left position.
     */
    @Override
    @Public
    public void setLeft(int value)
    {
        // Left and column number are two ways to give the same horizontal position, so setting
        // left clears the column number.
        this.left = value;
        this.columnNumber = 0;
    }

    private int rowNumber;

    /**
     * Gets row number.
     * <p>Options it the position of the top left corner of the signature in row numbers. Setting <b>top</b> resets
     * <b>row Number</b> and the other way round.</p>
     *
     * @return Returns rowNumber.
     */
    @Override
    @Public
    public final int getRowNumber()
    {
        return rowNumber;
    }

    /**
     * Sets row number.
     * <p>Options it the position of the top left corner of the signature in row numbers. Setting <b>top</b> resets
     * <b>row Number</b> and the other way round.</p>
     *
     * @param value The rowNumber.
     */
    @Override
    @Public
    public final void setRowNumber(int value)
    {
        // The counterpart of setTop: a row number clears top, so the two never both carry a value
        // set through these setters.
        this.rowNumber = value;
        this.top = 0;
    }

    private int columnNumber;

    /**
     * Gets column number.
     * <p>Options it the position of the top left corner of the signature in column numbers. Setting <b>left</b>
     * resets <b>column Number</b> and the other way round.</p>
     *
     * @return Returns columnNumber.
     */
    @Override
    @Public
    public final int getColumnNumber()
    {
        return columnNumber;
    }

    /**
     * Sets column number.
     * <p>Options it the position of the top left corner of the signature in column numbers. Setting <b>left</b>
     * resets <b>column Number</b> and the other way round.</p>
     *
     * @param value The columnNumber value.
     */
    @Override
    @Public
    public final void setColumnNumber(int value)
    {
        // The counterpart of setLeft: a column number clears left.
        this.columnNumber = value;
        this.left = 0;
    }

    /**
     * CellsSignDigitalOptions constructor.
     */
    @Public
    public CellsSignDigitalOptions()
    {
        // Every constructor calls initialize last, after the certificate and any image are loaded,
        // so these position defaults are what a new instance starts with.
        initialize();
    }
  
    /**
     * CellsSignDigitalOptions  constructor with certificate distinguished name as a parameter.
     *
     * @param certificateGuid The certificate file.
     */
    @Public
    public CellsSignDigitalOptions(String certificateGuid)
    {
        super(certificateGuid);
        initialize();
    }

    /**
     * CellsSignDigitalOptions constructor.
     *
     * @param certificateStream A certificate stream.
     */    
    @Public
    public CellsSignDigitalOptions(InputStream certificateStream)
    {
        // The public InputStream overloads wrap the stream with Stream.fromJava and hand it to the
        // package-private Stream constructor, which does the real work.
        this(Stream.fromJava(certificateStream));
    }

    CellsSignDigitalOptions(Stream certificateStream)
    {
        super(certificateStream);
        initialize();
    }

    /**
     * CellsSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageFile The image file.
     */    
    @Public
    public CellsSignDigitalOptions(String certificateGuid, String imageFile)
    {
        super(certificateGuid);
        this.setImageGuid(imageFile);
        initialize();
    }

    /**
     * CellsSignDigitalOptions constructor.
     *
     * @param certificateGuid The certificate file.
     * @param imageStream The image stream.
     */    
    @Public
    public CellsSignDigitalOptions(String certificateGuid, InputStream imageStream)
    {
        this(certificateGuid, Stream.fromJava(imageStream));
    }

    CellsSignDigitalOptions(String certificateGuid, Stream imageStream)
    {
        super(certificateGuid);
        loadImage(imageStream);
        initialize();
    }

    /**
     * CellsSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageFile The image file.
     */    
    @Public
    public CellsSignDigitalOptions(InputStream certificateStream, String imageFile)
    {
        this(Stream.fromJava(certificateStream), imageFile);
    }

    CellsSignDigitalOptions(Stream certificateStream, String imageFile)
    {
        super(certificateStream);
        this.setImageGuid(imageFile);
        initialize();
    }

    /**
     * CellsSignDigitalOptions constructor.
     *
     * @param certificateStream The certificate file.
     * @param imageStream The image stream.
     */    
    @Public
    public CellsSignDigitalOptions(InputStream certificateStream, InputStream imageStream)
    {
        this(Stream.fromJava(certificateStream), Stream.fromJava(imageStream));
    }

    CellsSignDigitalOptions(Stream certificateStream, Stream imageStream)
    {
        super(certificateStream);
        loadImage(imageStream);
        initialize();
    }

    /**
     * The sheet number is passed as the document page number, together with the sign-all-pages
     * flag and the pages setup, to resolve the target sheets for a workbook of pagesCount sheets.
     */
    @Override
    public List<Integer> getPageNumbers(int pagesCount)
    {
        return PageSelector.collectPages(getSignAllPages(), getPagesSetup(),
                getDocumentPageNumber(), pagesCount);
    }

    /**
     * Sheet 1 is the default target. Zeroing the column and then the row also zeroes left and top
     * through the paired setters, so all four position fields end at 0.
     */
    private void initialize()
    {
        setSheetNumber(1);

        setColumnNumber(0);
        setRowNumber(0);
        // A fresh Padding means getMargin never returns null on a new instance.
        setMargin(new Padding());
    }
    
    /**
     * Returns a new instance on every call, so callers can change the result without affecting
     * later calls.
     */
    @Override
    public SignImageOptions createImageOptions()
    {
        return new CellsSignImageOptions();
    }    
}
