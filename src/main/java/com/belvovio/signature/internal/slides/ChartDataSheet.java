package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.blob.BlobManager;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Represents the chart data sheet.
 */
interface ChartDataSheet
{

    /**
     * Clears the instance.
     */
    void clear();

    /**
     * Gets the workbook.
     *
     * @return The <see cref="IChartDataWorkbook" /> instance.
     */
    IChartDataWorkbook getWorkbook();

    /**
     * Gets the count of data rows.
     *
     * @return The count of data rows.
     */
    int getRowCount();

    /**
     * Gets the columns count.
     *
     * @return The column count.
     */
    int getColumnCount();

    /**
     * Used for data sheet columns to set default column width.
     *
     * @param size
     *            Column width.
     */
    void setDefaultColumnWidth(final int size);

    /**
     * Returns stream with default cell format for a chart workbook.
     *
     * @return The cell's format stream.
     */
    MemoryStream2 getDefaultFormat();

    /**
     * Sets default cell format for a chart workbook.
     *
     * @param value
     *            The format data stream.
     */
    void setDefaultFormat(final MemoryStream2 value);

    /**
     * Gets the name of the series.
     *
     * @return The name of the series.
     */
    String getSeriesName();

    /**
     * Sets the series name read by getSeriesName. Every call passes suppressVersioningWarning, but
     * this interface does not say what the flag changes, so check the implementing class before
     * relying on it.
     */
    void setSeriesName(String name, boolean suppressVersioningWarning);

    /**
     * Gets the count of data series.
     *
     * @return The count of data series.
     */
    int getSeriesCount();

    /**
     * Adds the cell.
     *
     * @param cell
     *            The cell.
     */
    void addCell(IChartDataCell cell);

    /**
     * Gets the cell format.
     *
     * @return Сell format as a stream.
     */
    MemoryStream2 getCellFormat();

    /**
     * Sets the cell format.
     *
     * @param cellFormat
     *            Cell format as a stream.
     */
    void setCellFormat(MemoryStream2 cellFormat);

    /**
     * Fills the stream.
     *
     * @param stream
     *            The stream.
     * @param relationshipIds
     *            The identifiers list of relationship.
     * @param blobManager
     *            The blob manager.
     * @param interruptionToken
     *            The interruption token.
     * @return <see langword="true" /> if stream has been filled; otherwise <see langword="false"/>.
     */
    boolean tryFill(Stream2 stream, List<String> relationshipIds, BlobManager blobManager, InterruptionToken interruptionToken);
}
