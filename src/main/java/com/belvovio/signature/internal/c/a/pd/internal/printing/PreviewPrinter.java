/*
 * Renders pages into Bitmap2 images for on-screen preview instead of a printer. Because isPreview
 * returns true, PrintEngine.print2 uses its preview margin policy. Each onStartPage creates a
 * bitmap, stores it as a PreviewPage with the clip size, and returns a canvas for the visitor to
 * draw on. onEndPage disposes that canvas. The bitmaps stay in pageList after the run and are read
 * back through getPages.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class PreviewPrinter extends PrintEngine {

    /**
     * Collects one PreviewPage per started page, in order. Nothing in this class clears it, so a
     * second run appends to the pages from the first.
     */
    private FloatListBuilder pageList = new FloatListBuilder();
    private GraphicsContext canvas;
    private boolean multiPage;

    @Override
    public boolean isPreview() {
        return true;
    }

    @Override
    public void onStartPrint(PdfVisitor visitor, PrintState ps) {
        // The base hook creates the document first, and invalid printer settings then abort the
        // run with PrinterException2 before any page starts.
        super.onStartPrint(visitor, ps);
        if (!visitor.getPrinterSettings().isValid()) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.printing.PrinterException2(visitor.getPrinterSettings());
        }
    }

    @Override
    public GraphicsContext onStartPage(PdfVisitor visitor, PageContext ctx) {
        super.onStartPage(visitor, ctx);
        document = visitor.getPrinterSettings().createPrintContext(ctx.getPageInfo());
        Size2 compute = ctx.getClipBox().getSize();
        // Sizes stay in hundredths of an inch until multiplied by dpi. For example, a clip width of 850
        // with margins of 100 and 100 gives 650, and at 300 dpi that becomes 650 * 300 / 100 = 1950 pixels.
        int width = compute.getWidth() - (ctx.getPageInfo().getMargins().getLeft() + ctx.getPageInfo().getMargins().getRight());
        int height = compute.getHeight() - (ctx.getPageInfo().getMargins().getBottom() + ctx.getPageInfo().getMargins().getTop());
        int dpix = ctx.getPageInfo().getPrinterResolution().getX();
        int dpiy = ctx.getPageInfo().getPrinterResolution().getY();
        // Integer division truncates the pixel size.
        Size2 size2 = new Size2(width * dpix / 100, height * dpiy / 100);
        Bitmap2 bm = null;
        // Landscape and portrait both keep the computed width and height.
        if (ctx.getPageInfo().isLandscape()) {
            bm = new Bitmap2(size2.getWidth(), size2.getHeight());
        } else {
            bm = new Bitmap2(size2.getWidth(), size2.getHeight());
        }
        // The page keeps the clip box size, which still includes the margins, together with the
        // smaller bitmap.
        PreviewPage page = new PreviewPage(bm, compute);
        pageList.addItem(page);
        canvas = GraphicsContext.fromBitmap(bm);
        canvas.fillRectangle(new SolidBrush2(Color3.getBackground().copy()), new Rectangle3(new Point2(0, 0), new Size2(bm.getWidth29(), bm.getHeight27())));
        if (visitor.isOriginAtMargins()) {
            canvas.translateTransform(visitor.getDefaultPageSettings().getMargins().getLeft(), visitor.getDefaultPageSettings().getMargins().getTop());
        }
        // Multi-page mode sets these two canvas options on every page before the visitor draws.
        if (isMultiPage()) {
            canvas.setCompositeMode(4);
            canvas.setDashPhase(4);
        }
        return canvas;
    }

    @Override
    public void onEndPage(PdfVisitor visitor, PageContext ctx) {
        canvas.dispose();
        canvas = null;
        super.onEndPage(visitor, ctx);
    }

    @Override
    public void onEndPrint(PdfVisitor visitor, PrintState ps) {
        // Only the document is cleared, and the rendered pages remain available through getPages.
        super.onEndPrint(visitor, ps);
    }

    public boolean isMultiPage() {
        return multiPage;
    }

    public void setMultiPage(boolean multiPage) {
        this.multiPage = multiPage;
    }

    /**
     * Returns a new array sized to the current page count and filled through pageList.copyTo.
     */
    public PreviewPage[] getPages() {
        PreviewPage[] toArray = new PreviewPage[pageList.size()];
        pageList.copyTo(ArrayHelper.boxArray((Object) toArray));
        return toArray;
    }
}
