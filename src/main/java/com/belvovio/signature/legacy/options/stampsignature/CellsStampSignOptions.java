package com.belvovio.signature.legacy.options.stampsignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.ICellsPosition;
import com.belvovio.signature.utils.common.Public;

/**
 * This class provides stamp signing options for Cells documents.
 * A sub-class of {@link StampSignOptions}
 */
public class CellsStampSignOptions extends StampSignOptions implements ICellsPosition {

  /**
   * Gets or sets an int representing location measurement units. See {@link AxesMeasureTypes}
   */
  private int locationMeasureType;

  @Override
  @Public
  public int getLocationMeasureType() {
    return this.locationMeasureType;
  }

  @Override
  @Public
  public void setLocationMeasureType(int value) {
    this.locationMeasureType = value;
  }

  /**
   * Gets or sets an int representing the size measurement units. See {@link AxesMeasureTypes}
   */
  private int sizeMeasureType;

  @Override
  @Public
  public int getSizeMeasureType() {
    return this.sizeMeasureType;
  }

  @Override
  @Public
  public void setSizeMeasureType(int value) {
    this.sizeMeasureType = value;
  }

  /**
   * Gets or sets a {@link Padding} instance which defines the four margin values (bottom, left, right and top).
   */
  private Padding margin;

  @Override
  @Public
  public Padding getMargin() {
    return this.margin;
  }

  @Override
  @Public
  public void setMargin(Padding value) {
    this.margin = value;
  }

  /**
   * Gets or sets an int representing the margin measurement units. See {@link AxesMeasureTypes}
   */
  private int marginMeasureType;

  @Override
  @Public
  public int getMarginMeasureType() {
    return this.marginMeasureType;
  }

  @Override
  @Public
  public void setMarginMeasureType(int value) {
    this.marginMeasureType = value;
  }

  /**
   * Gets the document page to sign.
   */
  private int documentPageNumber;

  @Override
  @Public
  public int getDocumentPageNumber() {
    return this.documentPageNumber;
  }

  @Override
  @Public
  public void setDocumentPageNumber(int value) {
    this.documentPageNumber = value;
  }

  /**
   * The sheet number is another name for the document page number. Both accessors read and write
   * the same field.
   */
  @Public
  public final int getSheetNumber() {
    return this.getDocumentPageNumber();
  }

  @Public
  public final void setSheetNumber(int value) {
    this.setDocumentPageNumber(value);
  }

  /**
   * Gets the top margin for object layout.
   */
  private int top;

  @Override
  @Public
  public int getTop() {
    return this.top;
  }

  /**
   * Top and rowNumber exclude each other. Setting one resets the other to 0, so whichever setter
   * ran last decides the vertical position.
   */
  @Override
  @Public
  public void setTop(int value) {
    this.top = value;
    this.rowNumber = 0;
  }

  /**
   * Gets the left margin for object layout.
   */
  private int left;

  @Override
  @Public
  public int getLeft() {
    return this.left;
  }

  /**
   * Left and columnNumber exclude each other. Setting one resets the other to 0, so the last
   * setter called decides the horizontal position.
   */
  @Override
  @Public
  public void setLeft(int value) {
    this.left = value;
    this.columnNumber = 0;
  }

  /**
   * Gets or sets the Excel stamp position row number.
   */
  private int rowNumber;

  /**
   * Gets the row number where a signature rectangular will be inserted (starting from 0).
   */
  @Override
  @Public
  public final int getRowNumber() {
    return this.rowNumber;
  }

  /**
   * Sets the row number where a signature rectangular will be inserted (starting from 0).
   */
  @Override
  @Public
  public final void setRowNumber(int value) {
    this.rowNumber = value;
    this.top = 0;
  }

  /**
   * Gets or sets the Excel stamp position column number.
   */
  private int columnNumber;

  /**
   * Gets the column number where a signature rectangular will be inserted (starting from 0).
   */
  @Override
  @Public
  public final int getColumnNumber() {
    return this.columnNumber;
  }

  /**
   * Sets the column number where a signature rectangular will be inserted (starting from 0).
   */
  @Override
  @Public
  public final void setColumnNumber(int value) {
    this.columnNumber = value;
    this.left = 0;
  }

  /**
   * Creates an instance of {@link CellsStampSignOptions}.
   */
  @Public
  public CellsStampSignOptions() {
    setDefaults();
  }

  /**
   * Returns list of the pages that will have the signature applied.
   *
   * @return List of the pages that will have the signature applied.
   */
  @Override
  public List<Integer> getPages(int pageCount) {
    // Page selection comes from the sign-all flag, the pages setup and the sheet number. The
    // argument pageCount is passed through unchanged.
    return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
  }

  /**
   * Row and column are set to 0 after the sheet, which also zeroes top and left, so a new instance
   * starts at cell (0,0) with no offset.
   */
  private void setDefaults() {
    this.setSheetNumber(1);
    this.setColumnNumber(0);
    this.setRowNumber(0);
    // The margin must not be null, because StampSignOptions.toString calls getMargin().isNotEmpty() without
    // a null check.
    this.setMargin(new Padding());
  }
}
