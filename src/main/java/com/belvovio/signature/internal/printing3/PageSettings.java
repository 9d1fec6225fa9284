/*
 * Describes one page's color, orientation, margins, paper size, paper source, resolution and
 * printable area, tied to the PrinterSettings it came from. Most getters first ask that
 * PrinterSettings whether the printer is valid and throw InvalidPrinterException if it is not.
 * Setters store their value without that check. Values come either from the printer's print ticket
 * or, through the package-private constructor used by deepClone, from explicit arguments.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Drawing.Printing.InvalidPrinterException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.printutil.PrintContext;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute()
public class PageSettings implements DeepCloneable {
    private boolean color;
    private boolean landscape;
    /**
     * Starts at zero on every side, not the 100 that the no-argument Margins constructor gives.
     */
    private Margins margins = new Margins(0, 0, 0, 0);
    private PaperSize paperSize;
    private PaperSource paperSource;
    private PrinterResolution2 printerResolution;
    /**
     * Fixed at 16 on both axes; neither unit has a setter.
     */
    private final float horizontalUnit = 16.0F;
    private final float verticalUnit = 16.0F;
    private RectangleF2 printableArea;
    /**
     * The PrinterSettings whose isValidPrinter result gates the checked getters. deepClone shares
     * this object rather than copying it.
     */
    private PrinterSettings document;

    public PageSettings() {
        this(new PrinterSettings());
    }

    /**
     * When the print ticket is null, every field except margins and document keeps its Java
     * default of false or null.
     */
    public PageSettings(PrinterSettings printerSettings) {
        this.document = printerSettings;
        if (printerSettings.getPrintTicket() != null) {
            this.color = printerSettings.getPrintTicket().color;
            this.landscape = printerSettings.getPrintTicket().landscape;
            this.paperSize = printerSettings.getPrintTicket().paperSize;
            this.paperSource = printerSettings.getPrintTicket().paperSource;
            this.printerResolution = printerSettings.getPrintTicket().printerResolution;
            this.printableArea = printerSettings.getPrintTicket().printableArea;
        }
    }

    PageSettings(PrinterSettings printerSettings,boolean color, boolean landscape, PaperSize paperSize, PaperSource paperSource, PrinterResolution2 printerResolution) {
        this.setDocument(printerSettings);
        this.color = color;
        this.landscape = landscape;
        this.paperSize = paperSize;
        this.paperSource = paperSource;
        this.printerResolution = printerResolution;

        this.printableArea = this.getPrintableArea();
    }

    /**
     * Does not check the printer's validity and needs a non-null paper size. In landscape, width
     * and height swap, so an 850 by 1100 paper gives a 1100 by 850 rectangle at the origin.
     */
    public IntRect getPageBounds() {
        int width = this.paperSize.getWidth();
        int height = this.paperSize.getHeight();
        if (this.landscape) {
            int temp = width;
            width = height;
            height = temp;
        }

        return new IntRect(0, 0, width, height);
    }

    /**
     * Throws InvalidPrinterException instead of returning when the document reports an invalid
     * printer. isLandscape, getMargins, getPaperSize, getPaperSource and getPrinterResolution
     * follow the same rule.
     */
    public boolean getColor() {
        if (!this.document.isValidPrinter()) {
            throw new InvalidPrinterException(this.document);
        } else {
            return this.color;
        }
    }

    public void setColor(boolean value) {
        this.color = value;
    }

    public boolean isLandscape() {
        if (!this.document.isValidPrinter()) {
            throw new InvalidPrinterException(this.document);
        } else {
            return this.landscape;
        }
    }

    public void setLandscape(boolean value) {
        this.landscape = value;
    }

    public Margins getMargins() {
        if (!this.document.isValidPrinter()) {
            throw new InvalidPrinterException(this.document);
        } else {
            return this.margins;
        }
    }

    /**
     * Stores null as given, unlike the paper and resolution setters. deepClone dereferences
     * margins, so it needs a non-null value here.
     */
    public void setMargins(Margins value) {
        this.margins = value;
    }

    public PaperSize getPaperSize() {
        if (!this.document.isValidPrinter()) {
            throw new InvalidPrinterException(this.document);
        } else {
            return this.paperSize;
        }
    }

    /**
     * A null value is ignored and the current paper size is kept; setPaperSource and
     * setPrinterResolution behave the same way.
     */
    public void setPaperSize(PaperSize value) {
        if (value != null) {
            this.paperSize = value;
        }

    }

    public PaperSource getPaperSource() {
        if (!this.document.isValidPrinter()) {
            throw new InvalidPrinterException(this.document);
        } else {
            return this.paperSource;
        }
    }

    public void setPaperSource(PaperSource value) {
        if (value != null) {
            this.paperSource = value;
        }

    }

    public PrinterResolution2 getPrinterResolution() {
        if (!this.document.isValidPrinter()) {
            throw new InvalidPrinterException(this.document);
        } else {
            return this.printerResolution;
        }
    }

    public void setPrinterResolution(PrinterResolution2 value) {
        if (value != null) {
            this.printerResolution = value;
        }

    }



    public PrinterSettings getDocument() {
        return this.document;
    }

    public void setDocument(PrinterSettings value) {
        this.document = value;
    }

    public float getHorizontalUnit() {
        return this.horizontalUnit;
    }

    public float getVerticalUnit() {
        return this.verticalUnit;
    }

    public RectangleF2 getPrintableArea() {
        return this.printableArea;
    }

    /**
     * Package-private, so only code in this package, such as PageSettingsBuilder, can replace the
     * printable area.
     */
    void setPrintableArea(RectangleF2 value) {
        this.printableArea = value;
    }

    /**
     * Builds new resolution, source and paper size objects from the current values, leaving each
     * one null if the original is null. It copies the paper kind with setRawKindUnchecked,
     * deep-clones the margins and passes on the same PrinterSettings.
     */
    public Object deepClone() {
        PrinterResolution2 res = null;
        PaperSource source = null;
        PaperSize size = null;
        if (this.printerResolution != null) {
            res = new PrinterResolution2(this.printerResolution.getX(), this.printerResolution.getY(), this.printerResolution.getKind());
        }

        if (this.paperSource != null) {
            source = new PaperSource(this.paperSource.getName(), this.paperSource.getKind());
        }

        if (this.paperSize != null) {
            size = new PaperSize(this.paperSize.getName(), this.paperSize.getWidth(), this.paperSize.getHeight());
            size.setRawKindUnchecked(this.paperSize.getKind());
        }

        PageSettings ps = new PageSettings(this.document,this.color, this.landscape, size, source, res);
        ps.setMargins((Margins)this.margins.deepClone());
        return ps;
    }

    /**
     * Reads the fields directly, so it works even when the printer is invalid.
     */
    public String toString() {
        String msg = "[PageSettings: Color={0}";
        msg = StringFormatter.concat(msg, ", Landscape={1}");
        msg = StringFormatter.concat(msg, ", Margins={2}");
        msg = StringFormatter.concat(msg, ", PaperSize={3}");
        msg = StringFormatter.concat(msg, ", PaperSource={4}");
        msg = StringFormatter.concat(msg, ", PrinterResolution={5}");
        msg = StringFormatter.concat(msg, "]");
        return StringFormatter.format(msg, new Object[]{this.color, this.landscape, this.margins, this.paperSize, this.paperSource, this.printerResolution});
    }

    /**
     * Ignores the context and returns the same rectangle as the no-argument overload.
     */
    IntRect getPageBounds(PrintContext ctx) {
        return this.getPageBounds();
    }
}
