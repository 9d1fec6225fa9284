/*
 * Holds one page's setup: colour, orientation, margins, paper size and source, resolution and
 * printable area, all tied to a PrinterSettings. Getters for the printer-dependent values throw
 * PrinterSettingsException unless that PrinterSettings reports a printer available, while setters
 * store without that check. Page bounds come from the paper size, with the sides swapped for
 * landscape. deepClone builds new paper, source, resolution and margins objects but keeps the same
 * PrinterSettings.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.PrinterSettingsException;
import com.belvovio.signature.internal.codec.core.imaging.internal.printing.PrintServiceHolder;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;

@FormatInfoMarker
public class PageSettings implements DeepCloneable
{
  private boolean color;
  private boolean landscape;
  /**
   * Starts at zero on every side, unlike the Margins default of 100.
   */
  private Margins margins = new Margins(0, 0, 0, 0);
  private PaperSize paperSize;
  private PaperSource paperSource;
  private PrinterResolution2 printerResolution;
  /**
   * Fixed at 16 in both directions; nothing in this class changes either value.
   */
  private float hardMarginX = 16.0F;

  private float hardMarginY = 16.0F;

  private RectangleF2 printableArea;
  private PrinterSettings printDocument;

  /**
   * Creates its own PrinterSettings, so every availability check goes to that new instance.
   */
  public PageSettings()
  {
    this(new PrinterSettings());
  }

  /**
   * The argument must not be null, since it is dereferenced at once. Values are taken from its
   * getPrintDocument() object only when that is non-null; otherwise color and landscape stay
   * false, the rest stay null, and margins stay all zero.
   */
  public PageSettings(PrinterSettings printDocument)
  {
    this.printDocument = printDocument;
    if (printDocument.getPrintDocument() != null)
    {
      this.color = printDocument.getPrintDocument().color;
      this.landscape = printDocument.getPrintDocument().landscape;
      this.paperSize = printDocument.getPrintDocument().paperSize;
      this.paperSource = printDocument.getPrintDocument().paperSource;
      this.printerResolution = printDocument.getPrintDocument().printerResolution;
      this.printableArea = printDocument.getPrintDocument().printableArea;
    }
  }

  /**
   * Package constructor used by deepClone; it assigns the given parts directly, nulls included,
   * bypassing the null-ignoring setters.
   */
  PageSettings(PrinterSettings printDocument, boolean color, boolean landscape, PaperSize paperSize, PaperSource paperSource, PrinterResolution2 printerResolution)
  {
    setPrintDocument(printDocument);
    this.color = color;
    this.landscape = landscape;
    this.paperSize = paperSize;
    this.paperSource = paperSource;
    this.printerResolution = printerResolution;
    this.printableArea = getPrintableArea();
  }

  /**
   * Needs a paper size set, and unlike the getters it does not check printer availability.
   * Example: a 827 by 1167 paper in landscape yields Rect2(0, 0, 1167, 827).
   */
  public Rect2 getPageBounds()
  {
    int num1 = this.paperSize.getWidth();
    int num2 = this.paperSize.getHeight();
    if (this.landscape)
    {
      int num3 = num1;
      num1 = num2;
      num2 = num3;
    }
    return new Rect2(0, 0, num1, num2);
  }

  public boolean getColor()
  {
    // Same guard as the other printer-dependent getters: with no printer available, the stored
    // value is never returned.
    if (!this.printDocument.isPrinterAvailable())
      throw new PrinterSettingsException(this.printDocument);
    return this.color;
  }

  public void setColor(boolean color)
  {
    this.color = color;
  }

  public boolean getLandscape()
  {
    if (!this.printDocument.isPrinterAvailable())
      throw new PrinterSettingsException(this.printDocument);
    return this.landscape;
  }

  public void setLandscape(boolean landscape)
  {
    this.landscape = landscape;
  }

  public Margins getMargins()
  {
    if (!this.printDocument.isPrinterAvailable())
      throw new PrinterSettingsException(this.printDocument);
    return this.margins;
  }

  /**
   * Accepts null, unlike the paper, source and resolution setters.
   */
  public void setMargins(Margins args)
  {
    this.margins = args;
  }

  public PaperSize getPaperSize()
  {
    if (!this.printDocument.isPrinterAvailable())
      throw new PrinterSettingsException(this.printDocument);
    return this.paperSize;
  }

  public void setPaperSize(PaperSize args)
  {
    // A null argument is ignored and the current paper size is kept.
    if (args != null)
      this.paperSize = args;
  }

  public PaperSource getPaperSource()
  {
    if (!this.printDocument.isPrinterAvailable())
      throw new PrinterSettingsException(this.printDocument);
    return this.paperSource;
  }

  public void setPaperSource(PaperSource args)
  {
    if (args != null)
      this.paperSource = args;
  }

  public PrinterResolution2 getPrinterResolution()
  {
    if (!this.printDocument.isPrinterAvailable())
      throw new PrinterSettingsException(this.printDocument);
    return this.printerResolution;
  }

  public void setPrinterResolution(PrinterResolution2 args)
  {
    if (args != null)
      this.printerResolution = args;
  }

  public PrinterSettings getPrintDocument()
  {
    return this.printDocument;
  }

  public void setPrintDocument(PrinterSettings printDocument)
  {
    this.printDocument = printDocument;
  }

  public float getHardMarginX()
  {
    return this.hardMarginX;
  }

  public float getHardMarginY()
  {
    return this.hardMarginY;
  }

  public RectangleF2 getPrintableArea()
  {
    return this.printableArea;
  }

  /**
   * Package-private, so only code in this package, such as the builder, sets the area.
   */
  void setPrintableArea(RectangleF2 value)
  {
    this.printableArea = value;
  }

  /**
   * Resolution, source and size are rebuilt from their getter values when present, and the paper
   * size's kind is copied separately with setKindInternal. Margins are cloned after construction
   * because the copy otherwise starts with zero margins; margins must be non-null here.
   */
  public Object deepClone()
  {
    PrinterResolution2 printerResolution2Copy = null;
    PaperSource paperSourceCopy = null;
    PaperSize paperSizeCopy = null;
    if (this.printerResolution != null)
      printerResolution2Copy = new PrinterResolution2(this.printerResolution.getXDpi(), this.printerResolution.getYDpi(), this.printerResolution.getKind());
    if (this.paperSource != null)
      paperSourceCopy = new PaperSource(this.paperSource.getName(), this.paperSource.getNormalizedKind());
    if (this.paperSize != null)
    {
      paperSizeCopy = new PaperSize(this.paperSize.getName(), this.paperSize.getWidth(), this.paperSize.getHeight());
      paperSizeCopy.setKindInternal(this.paperSize.getKind());
    }
    PageSettings pageSettingsCopy = new PageSettings(this.printDocument, this.color, this.landscape, paperSizeCopy, paperSourceCopy, printerResolution2Copy);
    pageSettingsCopy.setMargins((Margins)this.margins.deepClone());
    return pageSettingsCopy;
  }

  @Override
  public String toString()
  {
    // The nested concat6 calls build one pattern with six placeholders, filled in order from the
    // array; null fields are passed straight to format.
    return ErrorText.format(ErrorText.concat6(ErrorText.concat6(ErrorText.concat6(ErrorText.concat6(ErrorText.concat6(ErrorText.concat6("[PageSettings: Color={0}", ", Landscape={1}"), ", Margins={2}"), ", PaperSize={3}"), ", PaperSource={4}"), ", PrinterResolution={5}"), "]"), new Object[] { Boolean.valueOf(this.color), Boolean.valueOf(this.landscape), this.margins, this.paperSize, this.paperSource, this.printerResolution });
  }

  /**
   * Ignores the print service and returns the same result as getPageBounds.
   */
  Rect2 getBounds(PrintServiceHolder printService)
  {
    return getPageBounds();
  }
}
