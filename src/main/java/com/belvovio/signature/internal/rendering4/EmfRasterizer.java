/*
 * Turns an EMF image into a vector page. rasterize sizes the page from the option page size plus
 * borders, then drawPage adds an optional background rectangle and a transformed child container,
 * and plays the EMF records into that container. Playback runs in one of two ways. It either reads
 * records from the image's data stream while holding that stream's sync root, or replays records
 * the image already holds. The built page is kept in a field, so getResult is null until rasterize
 * has run and then returns the latest page.
 */
package com.belvovio.signature.internal.rendering4;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.vendor.media.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.vendor.media.imaging.imageoptions.EmfRasterizationOptions;
import com.belvovio.signature.internal.vendor.media.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.vendor.media.imaging.internal.emf.EmfHeaderHelper;
import com.belvovio.signature.internal.vendor.media.imaging.internal.emfplayback.EmfRecordPlayer;
import com.belvovio.signature.internal.vendor.media.imaging.internal.emfreading.EmfRecordReader;
import com.belvovio.signature.internal.vendor.media.imaging.internal.emfrender.EmfPageRenderer;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.vendor.media.imaging.internal.vector.VectorRasterizerBase;

public class EmfRasterizer extends VectorRasterizerBase {
    /**
     * In drawPage, 0 draws a background only when it is not white, and 1 draws it whenever it is
     * not empty; rasterize calls applyWatermark for every value except 1.
     */
    private final int mode;
    private final EmfImage emfImage;
    private Page2 result;
    /**
     * Starts as white and is replaced by the options background in each drawPage call.
     */
    private Color2 backgroundColor;

    public EmfRasterizer(EmfImage image, int mode) {
        this.backgroundColor = Color2.White;
        this.emfImage = image;
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public Page2 getResult() {
        return this.result;
    }

    public EmfImage getEmfImage() {
        return this.emfImage;
    }

    /**
     * Scales the header bounds onto width by height. A zero header origin falls back to the
     * sourceRect origin, e.g. header bounds (0,0,200,100), width 400, height 50 and sourceRect x
     * 10 give scaleX 2, scaleY 0.5 and an x translation of -20.
     */
    public static Matrix2 computeHeaderTransform(EmfHeaderObject ho, float width, float height, RectangleF sourceRect) {
        RectangleF headerRect = EmfHeaderHelper.getBounds(ho);
        float scaleX = width / headerRect.getWidth();
        float scaleY = height / headerRect.getHeight();
        Matrix2 matrix = new Matrix2();
        matrix.translate(-(headerRect.getX() == 0.0F ? sourceRect.getX() : headerRect.getX()) * scaleX, -(headerRect.getY() == 0.0F ? sourceRect.getY() : headerRect.getY()) * scaleY, 0);
        matrix.scale(scaleX, scaleY);
        return matrix;
    }

    public static void playbackTo(RenderSink sink, EmfImage emfImage, StreamContainer s, int internalSvgTextHandling, VectorRasterizationOptions options) {
        sink.accept(renderRecords(emfImage, s, internalSvgTextHandling, options).getContent());
    }

    /**
     * An image that is not cached but has a data stream is parsed from s inside a lock on the
     * stream container's sync root, since parsing seeks and reads the shared stream. Otherwise the
     * image's loaded records are played, with path filling on only when load options exist and
     * their data recovery mode is 0.
     */
    public static EmfPageRenderer renderRecords(EmfImage emfImage, StreamContainer s, int internalSvgTextHandling, VectorRasterizationOptions options) {
        if (!emfImage.isCached() && emfImage.getDataStreamContainer() != null) {
            synchronized (emfImage.getDataStreamContainer().getSyncRoot()) {
                return renderRecordsInternal(emfImage, s, internalSvgTextHandling, options, false);
            }
        } else {
            EmfPageRenderer renderer = new EmfPageRenderer(emfImage.getHeader().getEmfHeader(), options);
            EmfRecordPlayer player = new EmfRecordPlayer(renderer, internalSvgTextHandling, options, emfImage);
            player.setFillPaths(emfImage.getLoadOptions() != null && emfImage.getLoadOptions().getDataRecoveryMode() == 0);
            player.playRecords(emfImage.getRecords(), emfImage.getRecordContext());
            return renderer;
        }
    }

    /**
     * Plays the records from the stream; when the reader reports errors, plays them again once in tolerant mode.
     */
    private static EmfPageRenderer renderRecordsInternal(EmfImage emfImage, StreamContainer s, int internalSvgTextHandling, VectorRasterizationOptions options, boolean ignoreCcitt) {
        // Set when the strict pass meets a reader error; it triggers a single tolerant replay.
        boolean retry = false;
        EmfPageRenderer renderer = new EmfPageRenderer(emfImage.getHeader().getEmfHeader(), options);
        EmfRecordPlayer player = new EmfRecordPlayer(renderer, internalSvgTextHandling, options, emfImage);
        // Records begin right after the header, so the stream is positioned at the header size
        // before the reader starts.
        s.seek(emfImage.getHeader().getSize(), 0);
        EmfRecordReader reader = new EmfRecordReader(s);
        reader.startParsing(emfImage.getHeader());

        while (!reader.isComplete()) {
            EmfRecord record;
            // A null record is skipped, and the loop stops only once the reader reports it is
            // complete.
            if ((record = reader.readNextRecord()) == null) {
                continue;
            }

            // In the strict pass the first reported error stops playback, and the records drawn so
            // far are dropped along with this renderer. The nested call passes true, so it never
            // recurses again and plays every record.
            if (reader.hasErrors() && !ignoreCcitt) {
                retry = true;
                break;
            }

            player.playRecord(record, ignoreCcitt);
        }

        if (retry) {
            // The nested call seeks the stream back to the header end itself, so it rereads from
            // the first record.
            renderer = renderRecordsInternal(emfImage, s, internalSvgTextHandling, options, true);
        }

        reader.reset();
        return renderer;
    }

    @Override
    public Page2 rasterize(VectorRasterizationOptions options, Rectangle clip) {
        EmfRasterizationOptions emfRasterizationOptions = castOptions(EmfRasterizationOptions.class, options);
        // Converts the page plus a border on each side from 96 dpi pixels to points. For example,
        // width 800 with borderX 10 is 820 px, which becomes 615 points.
        float documentWidth = (float) UnitConverter.pixelsToPointsAtDpi(options.getPageWidth() + 2.0F * options.getBorderX(), 96.0D);
        float documentHeight = (float) UnitConverter.pixelsToPointsAtDpi(options.getPageHeight() + 2.0F * options.getBorderY(), 96.0D);
        this.result = new Page2(documentWidth, documentHeight);
        this.drawPage(emfRasterizationOptions, clip);
        if (this.mode != 1) {
            VectorRasterizerBase.applyWatermark(this.result, this.emfImage, Color2.White);
        }
        return this.result;
    }

    private void drawPage(EmfRasterizationOptions options, Rectangle clip) {
        DrawingContainer container = new DrawingContainer();
        // The container is attached first so that the background and drawing added below land on
        // the result page.
        this.result.setContainer(container);
        this.backgroundColor = new Color2(options.getBackgroundColor().toArgb());
        // The rectangle covers the full page including borders, and it is added before the drawing
        // container so it lies beneath the EMF content.
        if (this.mode == 0 && Color2.isNotEqual(this.backgroundColor, Color2.White) || this.mode == 1 && !this.backgroundColor.isEmpty()) {
            StyledPath colorRect = StyledPath.fromRect(new RectangleF2(0.0f, 0.0f, this.result.getWidth(), this.result.getHeight()));
            colorRect.setBrush(new Brush3(this.backgroundColor));
            container.addElement(colorRect);
        }

        DrawingContainer drawing = new DrawingContainer();
        container.addElement(drawing);
        // With a header, the EMF bounds are mapped into the bordered page at 96 dpi and the clip
        // is used as the bounds box; without a header, the drawing keeps an identity matrix.
        if (this.emfImage.getHeader() != null) {
            ImageRasterizer.applyPageTransform(drawing,
                    options.getPageWidth(),
                    options.getPageHeight(),
                    options.getBorderX(),
                    options.getBorderY(),
                    96,
                    EmfHeaderHelper.getBounds(this.emfImage.getHeader().getEmfHeader()),
                    RectangleF.to_RectangleF(clip)
            );
        } else {
            drawing.setMatrix(new Matrix2());
        }

        // Plays the image's own data stream into the transformed container, passing 0 for text
        // handling.
        playbackTo(drawing, this.emfImage, this.emfImage.getDataStreamContainer(), 0, options);
    }
}
