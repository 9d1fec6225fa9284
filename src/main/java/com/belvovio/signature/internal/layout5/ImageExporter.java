/*
 * Renders a document's laid-out pages as an image and writes them to the save context's output.
 * createOutput stores the options, page layout, layout settings and painter context on the
 * instance, and the other methods read them, so it must run first. A multi-page file is written
 * only for save format 100 (mapped to TIFF) when the page range resolves to more than one page;
 * every other case renders one page picked by the range. PageContentRenderer.beginPage builds each
 * page, and BitmapRenderer turns it into a bitmap.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.BitmapReader;
import com.belvovio.signature.internal.document.layout.engine.internal.MultiPageWriter;
import com.belvovio.signature.internal.document.layout.internal.RenderContext3;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.Iterator;

final class ImageExporter implements SaveOutputFactory
{
    private ImageSaveOptions options;
    private DocumentLayout2 pages;
    private LayoutOptions renderSettings;
    private RenderContext3 fontContext;
    
    @Override
    public final SaveOutputParameters createOutput(final SaveContext saveContext) throws Exception {
        // The cast throws ClassCastException if the context holds another options type.
        this.options = (ImageSaveOptions)saveContext.saveOptions;
        final Document document = saveContext.document;
        this.pages = document.getPageLayoutSafe();
        this.renderSettings = document.getLayoutCollector();
        this.fontContext = document.createLayoutPainter();
        // Stays 1 for every other format, which forces the single-page branch.
        int resolvePageCount = 1;
        if (this.options.getSaveFormat() == 100) {
            resolvePageCount = this.options.getPageSet().getPageRange().resolvePageCount(this.pages.getCount());
        }
        if (this.options.getSaveFormat() == 100 && resolvePageCount > 1) {
            this.saveMultiPage(saveContext.output);
        }
        else {
            this.saveSinglePage(saveContext.output);
        }
        // The MIME type is resolved only after the output is written, so an unknown format throws
        // after the image data has already been saved.
        return new SaveOutputParameters(formatMimeType(this.options.getSaveFormat()));
    }
    
    private void saveMultiPage(final XmlInput xmlInput) throws Exception {
        final PageSet pageSet = this.options.getPageSet();
        // Checks the count again, so this method rejects a range of fewer than two pages even when
        // it is called directly.
        if (pageSet.getPageRange().resolvePageCount(this.pages.getCount()) < 2) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: PageCount");
        }
        final Iterator iterator = pageSet.getPageRange().iterate(this.pages.getCount());
        iterator.hasNext();
        // The first page is rendered before the writer exists because write takes it along with
        // the compression, bit depth and dithering settings; later pages go through append.
        final BitmapReader yield = this.renderPage((Integer)iterator.next());
        try {
            final MultiPageWriter multiPageWriter = new MultiPageWriter();
            try {
                multiPageWriter.write(xmlInput, this.options.getCompression(), this.options.getBitDepth(), this.options.getThresholdForFloydSteinbergDithering(), this.options.getDitheringMode(), yield, true);
                while (iterator.hasNext()) {
                    final BitmapReader yield2 = this.renderPage((Integer)iterator.next());
                    try {
                        multiPageWriter.append(yield2);
                    }
                    finally {
                        // Each appended bitmap is disposed right after use, whether or not append
                        // throws.
                        if (yield2 != null) {
                            yield2.dispose();
                        }
                    }
                }
                // finish runs only when every page succeeded. The writer's close and then the
                // first bitmap's dispose run in any case, in that order.
                multiPageWriter.finish();
                return;
            }
            finally {
                multiPageWriter.close();
            }
        }
        finally {
            if (yield != null) {
                yield.dispose();
            }
        }
    }
    
    private void saveSinglePage(final XmlInput xmlInput) throws Exception {
        // resolveIndex picks the single page index from the configured range.
        final BaseRecord baseRecord = this.createRenderer(this.options.getPageSet().getPageRange().resolveIndex(this.pages.getCount()));
        BitmapRenderer.save(baseRecord, baseRecord.getByteSize(), xmlInput, this.options, this.fontContext);
    }
    
    private BitmapReader renderPage(final int n) throws Exception {
        final BaseRecord baseRecord = this.createRenderer(n);
        return BitmapRenderer.createBitmap(baseRecord, baseRecord.getByteSize(), this.options, this.fontContext);
    }
    
    private BaseRecord createRenderer(final int n) throws Exception {
        final PageContentRenderer renderer = new PageContentRenderer();
        return renderer.beginPage(this.pages.getPage(n), this.renderSettings);
    }
    
    /**
     * Maps format codes 100 to 105 to MIME types; any other code throws.
     */
    private static String formatMimeType(final int n) {
        switch (n) {
            case 100: {
                return "image/tiff";
            }
            case 101: {
                return "image/png";
            }
            case 102: {
                return "image/bmp";
            }
            case 103: {
                return "image/x-emf";
            }
            case 104: {
                return "image/jpeg";
            }
            case 105: {
                return "image/gif";
            }
            default: {
                throw new IllegalStateException("Unknown save format requested.");
            }
        }
    }
}
