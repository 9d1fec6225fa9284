/*
 * Renders pages to PNG files. As a Runnable it takes Page2 objects from a blocking queue until an
 * end-marker page arrives and writes each one as its own numbered image beside the input path;
 * writePage can also be called directly. Rendering wraps the page stream in a PageOutput, draws
 * onto a NativeCanvas with ApsGraphicsRenderer and saves, and the canvas's native handle is
 * released before the output is closed. The static helpers build a text glyph run, which main uses
 * to render one sample page without a queue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcldemo;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.DrawingDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;

public class PageImageWriter implements Runnable {

    private BlockingQueue<Page2> queue;
    private String path;
    private int pageNumber = 1;

    public PageImageWriter(BlockingQueue<Page2> queue, String path) {
        this.queue = queue;
        this.path = path;
    }

    public void run() {
        // Reset on each run so numbering starts at 1; after a run over three pages getPageNumber
        // returns 4, since the counter is incremented after every write.
        pageNumber = 1;
        try {
            // The queue is terminated by an end-marker page.
            Page2 page = this.queue.take();
            // take() blocks until a page arrives; the end marker itself is never written, so a
            // queue whose first item is the marker produces no files.
            if (page.isEndMarker()) {
                return;
            }
            for (; ; ) {
                writePage(page, pageNumber);
                pageNumber++;
                // Lets other threads run between pages; it is only a scheduling hint.
                Thread.yield();
                page = this.queue.take();
                if (page.isEndMarker()) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            // run cannot throw checked exceptions, so they are wrapped, and the thread ends
            // without writing any later pages.
            throw new RuntimeException("Exception catched: ", e);
        } catch (IOException e) {
            throw new RuntimeException("Exception catched: ", e);
        }
    }

    public void writePage(Page2 page, int pageNumber) throws FileNotFoundException, IOException {
        // The name is the path up to its last dot, then the page number, then .png: "out/doc.pcl"
        // with page 3 gives "out/doc3.png". A path without a dot makes lastIndexOf return -1, and
        // substring then throws StringIndexOutOfBoundsException.
        String fileName = path.substring(0, path.lastIndexOf('.')) + pageNumber + ".png";
        PageOutput output = new PageOutput(page.getStream(), page.getSize());
        try {
            NativeCanvas canvas = new NativeCanvas(output);
            try {
                canvas.reset();
                ApsGraphicsRenderer renderer = new ApsGraphicsRenderer();
                canvas.getNative().setRenderMode(7);
                renderer.render(page, canvas.getNative());
                output.save(fileName, 5);
            } finally {
                if (canvas != null) {
                    canvas.releaseNative();
                }
            }
        } finally {
            if (output != null) {
                output.close();
            }
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    static int toPixels(int length) {
        // Scales the length by the pixel value UnitConverter gives for one point at the screen's
        // reported resolution, then rounds to the nearest int; Toolkit throws HeadlessException
        // when no display is available.
        float screenDpi = (float) UnitConverter.pointsToPixelsAtDpi(1.0, Toolkit.getDefaultToolkit().getScreenResolution());
        return Math.round(screenDpi * (float) length);
    }

    void addSampleText(Page2 page) {
        // The text is placed at 100 by 100 units, converted to pixels with toPixels.
        page.addGlyphRun(createGlyphRun(SystemFontMapper.getInstance().createFont("Arial", 72.0f, 2), Color.BLACK, Color.BLACK, new Point2D.Float(toPixels(100), toPixels(100)), "Hello World"));
    }

    public static GlyphRun createGlyphRun(TextStyle font, Color fillColor, Color strokeColor, Point2D.Float location, String text) {
        new DrawingDefaults();
        SizeF measureText = font.measureText(text);
        DrColor fill = DrColor.EMPTY;
        // A null color leaves DrColor.EMPTY; otherwise only the red, green and blue parts are
        // passed, so the AWT alpha is not carried over.
        if (fillColor != null) {
            fill = DrColor.fromArgb(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue());
        }
        DrColor stroke = DrColor.EMPTY;
        if (strokeColor != null) {
            stroke = DrColor.fromArgb(strokeColor.getRed(), strokeColor.getGreen(), strokeColor.getBlue());
        }
        // The size comes from measuring the same text with the same font, so it matches what is
        // drawn.
        return new GlyphRun(font, fill, stroke, new FloatPoint(location.x, location.y), text, measureText, 0.0f);
    }

    public static void main(String[] args) {
        Page2 page = new Page2(600.0f, 400.0f);
        // With a null queue this writer is used only through writePage; page 0 becomes
        // "test/test-out/test0.png".
        PageImageWriter writer = new PageImageWriter(null, "test/test-out/test.pcl");
        writer.addSampleText(page);
        try {
            writer.writePage(page, 0);
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }
}
