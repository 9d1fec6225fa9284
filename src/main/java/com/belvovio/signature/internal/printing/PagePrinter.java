package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.PrinterSettingsException;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Represents a concrete stage which is responsible for printing pages.
 */

public class PagePrinter extends PrintStage {
    private boolean fitToPage;

    @Override
    public boolean isSkipped() {
        return true;
    }

    @Override
    public void beginStage(PrintDocument source, IndexedValue settings) {
        super.beginStage(source, settings);
        // Fails at stage start when the printer is not available, before any page surface is
        // created.
        if (!source.getPrinterSettings().isPrinterAvailable())
            throw new PrinterSettingsException(source.getPrinterSettings());
    }

    @Override
    public RenderContext2 createPrinterPage(PrintDocument source, PrintPageEventArgs settings) {
        super.createPrinterPage(source, settings);
        // A new device holder is created for every page and replaces the one from the previous
        // page.
        this.printerState = source.getPrinterSettings().createPrintDevice(settings.getPageSettings());

        Size2 pageSizeWithoutMargins = settings.getMarginBounds().getSize();

        // Sizes stay in hundredths of an inch until multiplied by the DPI. For example, a
        // margin-bounds width of 850 with left and right margins of 50 each gives 750.
        int pageWidthWithoutMargins = pageSizeWithoutMargins.getWidth() -
                (settings.getPageSettings().getMargins().getLeft() +
                        settings.getPageSettings().getMargins().getRight());
        int pageHeightWithoutMargins = pageSizeWithoutMargins.getHeight() -
                (settings.getPageSettings().getMargins().getBottom() +
                        settings.getPageSettings().getMargins().getTop());

        int pageWidth = pageWidthWithoutMargins;
        int pageHeight = pageHeightWithoutMargins;

        int pageWidthFromResolution = settings.getPageSettings().getPrinterResolution().getXDpi();
        int pageHeightFromResolution = settings.getPageSettings().getPrinterResolution().getYDpi();

        // The pixel size is the page size times the DPI. For example, 750 x 300 dpi / 100 gives
        // 2250 pixels wide.
        Size2 sizeWithResolution = new Size2(pageWidth * pageWidthFromResolution / 100, pageHeight * pageHeightFromResolution / 100);

        RasterImage2 surface = null;

        if (settings.getPageSettings().getLandscape()) {
            surface = new RasterImage2(sizeWithResolution.getWidth(), sizeWithResolution.getHeight());
        } else {
            surface = new RasterImage2(sizeWithResolution.getWidth(), sizeWithResolution.getHeight());
        }

        // The context stores the margin-bounds size, not the pixel size of the surface.
        PrintPageContext page = new PrintPageContext(surface, pageSizeWithoutMargins);

        // Pages pile up for the life of this stage, and getPages returns them in creation order.
        this.pages.add(page);

        // Kept in a field so onPagePrinted can release it. Each onPagePrinted must follow a
        // createPrinterPage, or it throws NullPointerException.
        graphics = RenderContext2.forImage(surface);
        // The whole surface is filled with one solid color before any drawing.
        graphics.fillRect(
                new SolidBrush2(DrawingColor.predefinedColor164().copy()),
                new Rect2(new IntPoint(0, 0),
                        new Size2(surface.getWidth(), surface.getHeight())));


        if (source.hasHardMargins())
            graphics.setOrigin(
                    source.getPageSettings().getMargins().getLeft(),
                    source.getPageSettings().getMargins().getTop());
        if (this.getFitToPage())
        {
            graphics.setStrokeStyle(4);
            graphics.setTextAlign(4);
        }

        return graphics;
    }

    private RenderContext2 graphics;

    @Override
    public void onPagePrinted(PrintDocument source, PrintPageEventArgs settings) {
        // Released and then cleared, so a second onPagePrinted without a new page throws
        // NullPointerException.
        graphics.release();
        graphics = null;
        super.onPagePrinted(source, settings);
    }

    @Override
    public void onStageEnd(PrintDocument source, IndexedValue settings) {
        super.onStageEnd(source, settings);
    }

    /**
     * Gets a value indicating whether the image should be stretched or shrunk to fit the page.
     *
     * @return 
     */

    public boolean getFitToPage() {
        return fitToPage;
    }

    /**
     * Sets a value indicating whether the image should be stretched or shrunk to fit the page.
     *
     * @param value 
     */

    public void setFitToPage(boolean value) {
        fitToPage = value;
    }

    private ItemList pages = new ItemList();

    /**
     * Gets a list of pages prepared for printing.
     *
     * @return 
     */

    public PrintPageContext[] getPages() {
        // Returns a snapshot array; pages created later do not appear in it.
        PrintPageContext[] result = new PrintPageContext[pages.size()];
        pages.copyTo(DotNetArray.wrap((Object) result));
        return result;
    }

    

}
