/*
 * Holds the printing options: a print area size and a reference to printer settings, on top of the
 * inherited save options. The constructor needs at least one installed printer and then derives
 * the print area from the default paper size of the printer settings. The print area is always
 * stored and returned as a copy. The printer settings object is passed around by reference. Other
 * code reads the area through resolvePageSize, and reads its width and height as ints through
 * createFormatIds and getPrintAreaHeight.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.external.office.project.private_.ms.System.Math;
import com.belvovio.signature.internal.external.office.project.private_.ms.System.NotImplementedException;

/**
 * Options for printing a project.
 */
public class PrintOptions extends SaveOptions implements PageSizeProvider {
  /**
   * Starts as a default size, so the getters and the copy constructor have a non-null value to
   * copy before any paper size has been read.
   */
  private com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF printArea = new com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF();
  /**
   * Assigned by reference, so an options object and the clones made by deepClone share one
   * settings instance.
   */
  private PrinterSettings printerSettings;

  /**
   * Initializes a new instance of the {@link PrintOptions} class.
   */
  public PrintOptions() {
    // Settings must be in place before initPrintArea runs, because updatePrintArea reads the paper
    // size from them.
    this.setPrinterSettings(new PrinterSettings());
    // printing needs at least one installed printer
    if (getInstalledPrinterCount() == 0) {
      throw new PrintingException(StringDecoder.decode(new byte[] {}));
    }

    this.initPrintArea();
  }

  private PrintOptions(PrintOptions other) {
    super(other);
    this.setPrintArea(other.getPrintArea().copy());
    this.setPrinterSettings(other.getPrinterSettings());
  }

  @Override
  public final void copyOutputPropertiesFrom(SaveOptions options) {
    // Only the page count is taken; the print area and printer settings of this object stay as
    // they are.
    setPageCount(options.getPageCount());
  }

  @Override
  public final SaveOptions deepClone() {
    return new PrintOptions(this);
  }

  final int createFormatIds() {
    return com.belvovio.signature.internal.external.office.project.private_.util.UnitConverter.toInt(getPrintArea().getWidth());
  }

  private int getInstalledPrinterCount() {
    // Delegates to applyDefaultPresentationFormat, which is package-private and not final, so a
    // subclass in this package can change the count that the constructor checks.
    return applyDefaultPresentationFormat();
  }

  int applyDefaultPresentationFormat() {
    return com.belvovio.signature.internal.external.office.project.private_.ms.System.Drawing.Printing.NativePrinterSettings.getInstalledPrinters().size();
  }

  final com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF getPrintArea() {
    // Returns a copy, so changing the result does not alter this object's print area; setPrintArea
    // also copies on the way in.
    return this.printArea.copy();
  }

  final void setPrintArea(com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF value) {
    this.printArea = value.copy();
  }

  final com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF getPrintAreaValue() {
    return getPrintArea();
  }

  @Override
  final com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF resolvePageSize() {
    return getPrintAreaValue();
  }

  final com.belvovio.signature.internal.external.office.project.private_.ms.System.Drawing.Printing.PaperSize getPageRectangle() {
    return getPrinterSettings().getPageSettings().getPaperSize();
  }

  final PrinterSettings getPrinterSettings() {
    return printerSettings;
  }

  final void setPrinterSettings(PrinterSettings value) {
    printerSettings = value;
  }

  final int getPrintAreaHeight() {
    return com.belvovio.signature.internal.external.office.project.private_.util.UnitConverter.toInt(getPrintArea().getHeight());
  }

  @Override
  SaveContext createSaveContext() {
    throw new NotImplementedException();
  }

  private void initPrintArea() {
    this.updatePrintArea();
  }

  void updatePrintArea() {
    // With no settings, the print area keeps its previous value.
    if (getPrinterSettings() == null) {
      return;
    }

    com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF printableArea = new com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF();
    // paper size is given in hundredths of an inch
    float widthInPoints = (float) Math.round(com.belvovio.signature.internal.external.office.project.private_.util.UnitConverter.inchesToPoints(getPageRectangle().getWidth() / 100.0));
    float heightInPoints = (float) Math.round(com.belvovio.signature.internal.external.office.project.private_.util.UnitConverter.inchesToPoints(getPageRectangle().getHeight() / 100.0));
    printableArea.setWidth(widthInPoints);
    printableArea.setHeight(heightInPoints);

    com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF preparedPrintableArea = printableArea.getHeight() < printableArea.getWidth()
        ? new com.belvovio.signature.internal.external.office.project.private_.graphics.SizeF(printableArea.getWidth(), printableArea.getHeight())
        : printableArea;

    setPrintArea(preparedPrintableArea.copy());
  }
}
