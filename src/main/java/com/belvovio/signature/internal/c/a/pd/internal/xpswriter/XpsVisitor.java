/*
 * Renders a page tree to fixed-page XAML by forwarding each visitor callback to a PageWriter and
 * its current FixedPageWriter. Page callbacks open and close pages, canvas and path callbacks
 * bracket nested content with matching end calls, glyphs and rendered images become canvas output,
 * and bookmarks are recorded once per name. Every call other than the page callbacks needs an open
 * page, and finish must be called last so the document is closed and the resource files are
 * written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpswriter;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.FillPatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class XpsVisitor extends RenderVisitor {
    private final PageWriter pageWriter;

    private final FillPatternCache imageContext = new FillPatternCache();

    /**
     * Only stored and returned; nothing in the visitor reads it.
     */
    private String name;

    public XpsVisitor(Stream stream, String partSetFolder, String filePrefix) {
        this.pageWriter = new PageWriter(stream, partSetFolder, filePrefix);
    }

    public void render(ApsNode node) {
        node.accept(this);
    }

    public void finish() {
        this.pageWriter.close();
    }

    @Override
    public void visitPageStart(Page2 page) {
        this.pageWriter.beginPage(page.getWidth(), page.getHeight());
    }

    @Override
    public void visitPageEnd(Page2 page) {
        this.pageWriter.endPage();
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        this.pageWriter.getCanvas().writeCanvas(canvas);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        this.pageWriter.getCanvas().endCanvas();
    }

    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        this.pageWriter.getCanvas().writeText(glyphs, false);
    }

    @Override
    public void visitPathStart(ApsPath path) {
        // writeBrush opens the path's output and finishBrush in visitPathEnd closes it, so the two
        // callbacks must arrive in pairs.
        this.pageWriter.getCanvas().writeBrush(path);
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        this.pageWriter.getCanvas().finishBrush();
    }

    @Override
    public void visitImage(ImageNode image) {
        // The image is rendered through this visitor with the shared cache; a null result writes
        // nothing.
        ImageNode layoutInfo = image.render(this, imageContext, false, false);
        if (layoutInfo != null) {
            this.pageWriter.getCanvas().writePath(layoutInfo);
        }
    }

    @Override
    public void visitBookmark(Bookmark bookmark) {
        this.pageWriter.addImage(bookmark);
    }

    public TextFormatSettings getResources() {
        return this.pageWriter.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
