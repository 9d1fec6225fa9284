/*
 * Wraps one NativePrinterSettings, created with each instance, and forwards every accessor to it:
 * collation, copies, page range, print file, printer name and capability queries. Nothing is
 * cached, so each getter returns whatever the native settings currently hold.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * {@link PrinterSettings} class provides access to printer settings.
 */
public class PrinterSettings {
  /**
   * Final and created per instance, so two PrinterSettings objects never share native settings,
   * though PrintOptions clones share one PrinterSettings.
   */
  private final com.belvovio.signature.internal.external.office.project.private_.ms.System.Drawing.Printing.NativePrinterSettings nativeSettings =
    new com.belvovio.signature.internal.external.office.project.private_.ms.System.Drawing.Printing.NativePrinterSettings();

  com.belvovio.signature.internal.external.office.project.private_.ms.System.Drawing.Printing.NativePrinterSettings getNativeSettings() {
    return nativeSettings;
  }

  public boolean getCollate() {
    return nativeSettings.getCollate();
  }

  public void setCollate(boolean value) {
    nativeSettings.setCollate(value);
  }

  public short getCopies() {
    return nativeSettings.getCopies();
  }

  public void setCopies(short value) {
    nativeSettings.setCopies(value);
  }

  /**
   * PrintOptions reads the paper size from these default page settings to compute its print area.
   */
  com.belvovio.signature.internal.external.office.project.private_.ms.System.Drawing.Printing.PageSettings getPageSettings() {
    return nativeSettings.getDefaultPageSettings();
  }

  public int getFromPage() {
    return nativeSettings.getFromPage();
  }

  public void setFromPage(int value) {
    nativeSettings.setFromPage(value);
  }

  public boolean isDefaultPrinter() {
    return nativeSettings.isDefaultPrinter();
  }

  public String getPrintFileName() {
    return nativeSettings.getPrintFileName();
  }

  public void setPrintFileName(String value) {
    nativeSettings.setPrintFileName(value);
  }

  public String getPrinterName() {
    return nativeSettings.getPrinterName();
  }

  public void setPrinterName(String value) {
    nativeSettings.setPrinterName(value);
  }

  /**
   * Package-private, so only code in this package can read the maximum copy count.
   */
  int getMaximumCopies() {
    return nativeSettings.getMaximumCopies();
  }

  public boolean getSupportsColor() {
    return nativeSettings.getSupportsColor();
  }

  public int getToPage() {
    return nativeSettings.getToPage();
  }

  public void setToPage(int value) {
    nativeSettings.setToPage(value);
  }

  @Override
  public String toString() {
    return nativeSettings.toString();
  }
}
