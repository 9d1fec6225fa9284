package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.FrameRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.gif4.GifImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.BinaryBlock;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.webp.WebPEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.webp.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.webpwriter.WebPFrameWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.FrameBuffer;

/**
 * WebP exporter that feeds pages to one WebPEncoder as frames. It tracks the first frame's size
 * and the largest extent reached by later frames. beginExport keeps the options as a BinaryBlock,
 * and drawPage creates the encoder on frame 0 and writes each frame. endExport rewrites the header
 * when frames grew past the first size, then finishes the encoder. A single GIF page from a
 * non-GIF source is saved as is, without the encoder.
 */
public class WebPExporter extends ImageExporterBase2 {
    /**
     * Size of frame 0, copied from its bounds; compared against frameBounds in endExport.
     */
    private final Rectangle2 canvasBounds = new Rectangle2();
    /**
     * Running extent: the widest and tallest right and bottom edges seen so far, counting each
     * animated frame's left and top offsets.
     */
    private Rectangle2 frameBounds = new Rectangle2();
    private BinaryBlock options;
    /**
     * Created on frame 0; stays null when the single-GIF shortcut is taken, so endExport then
     * skips finish.
     */
    private WebPEncoder encoder;
    /**
     * Pixel buffer carried from one frame to the next and closed in endExport.
     */
    private FrameBuffer frameBuffer;

    /**
     * For internal use only.
     */
    @Override
    protected String getFormatName() {
        return "WebP";
    }

    /**
     * For internal use only.
     */
    @Override
    protected boolean canExportDirectly(Image2 image, ImageOptions imageOptions) {
        return false;
    }

    /**
     * For internal use only.
     */
    @Override
    protected boolean isBatchExportPending() {
        return false;
    }

    /**
     * For internal use only.
     */
    @Override
    protected void writeDirect(Image2 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        throw new NotSupportedException();
    }

    /**
     * For internal use only.
     */
    @Override
    protected void beginExport(Image2 image, BaseStream stream, ImageOptions imageOptions, ImageExporterBase.PageContext ctx, Rectangle2 containerBounds, boolean multiPageOptionsSupported) {
        // Options must be a BinaryBlock; createFrameInfo reads its flag, offset, count, weight,
        // length and data.
        this.options = TypeHelper.asType(imageOptions, BinaryBlock.class);
        if (this.options == null)
            throw new ArgumentException("Expected WebPOptions.", "optionsBase");
    }

    /**
     * For internal use only.
     */
    @Override
    protected void endExport(boolean multiPageOptionsSupported, ImageExporterBase.PageContext ctx) {
        // Releases the buffer kept from the last frame before the encoder is finished.
        if (this.frameBuffer != null) {
            this.frameBuffer.close();
            this.frameBuffer = null;
        }

        if (this.encoder != null) {
            // Rewrites the header only when a later frame reached beyond the first frame's size.
            // For example, if frame 0 is 100 wide and a 100-wide frame sits at left 20,
            // frameBounds width becomes 120, and the header is rewritten with 120.
            if ((this.frameBounds.getWidth() > this.canvasBounds.getWidth()) ||
                    (this.frameBounds.getHeight() > this.canvasBounds.getHeight())) {
                this.encoder.setHeaderInfo(createFrameInfo(this.frameBounds, ctx));
                this.encoder.writeHeader();
            }

            this.encoder.finish();
        }
    }

    /**
     * For internal use only.
     */
    @Override
    protected void drawPage(ImageExporterBase.PageContext ctx, RasterImage3 image, BaseStream stream, ImageOptions imageOptions, Rectangle2 bounds) {
        // Shortcut for a single exported page that is a GifImage2 while the source image is not.
        // The stream is rewound and the page saves itself, so no WebP encoding happens. Setting
        // encoder to null keeps endExport from finishing an encoder.
        if ((ctx.getExportedCount() == 1) &&
                TypeHelper.isInstance(image, GifImage2.class) &&
                !TypeHelper.isInstance(getImage(), GifImage2.class)) {
            stream.seek(0L, 0);
            image.save(stream);
            this.encoder = null;
            return;
        }

        // Frame 0 sets up the export: it builds header info from its bounds, creates the encoder
        // and writes the header. Both canvasBounds and frameBounds start as copies of these
        // bounds.
        if (ctx.getFrameIndex() == 0) {
            ByteArrayBlock frameInfo = createFrameInfo(bounds, ctx);
            this.encoder = new WebPEncoder(stream, frameInfo, getImage().getExportSettings());
            this.encoder.writeHeader();
            bounds.CloneTo(this.canvasBounds);
            bounds.CloneTo(this.frameBounds);
        }

        AnimatedImage frame = TypeHelper.asType(image, AnimatedImage.class);
        // Frame 0 and non-animated pages use disposal method 1; later animated frames use their
        // own method. Only the value 1 turns on keep-previous for the writer.
        int disposalMethod = ((frame != null) && (ctx.getFrameIndex() != 0))
                ? frame.getDisposalMethod()
                : 1;

        WebPFrameWriter frameWriter = new WebPFrameWriter(this.encoder.getConfig());
        try {
            // Hands over the buffer from the previous frame. After writing, the buffer is stored
            // back in the field and detached from the writer before close, so the next frame
            // starts from it.
            frameWriter.setFrameBuffer(this.frameBuffer);
            frameWriter.setImage(image,
                    (ctx.getExportedCount() == 1));
            frameWriter.setKeepPrevious(disposalMethod == 1);
            FrameRenderer.render(image, frameWriter.getFrameBuffer(), bounds);
            this.encoder.writeFrame(frameWriter);
            this.frameBuffer = frameWriter.getFrameBuffer();
            frameWriter.setFrameBuffer(null);
        } finally {
            frameWriter.close();
        }

        // Right and bottom extent of this frame: its size plus, for an animated frame, its left
        // and top offsets. A 50x40 frame at left 30 and top 10 reaches 80 by 50.
        int right = bounds.getWidth();
        int bottom = bounds.getHeight();
        if (frame != null) {
            right += frame.getFrameLeft();
            bottom += frame.getFrameTop();
        }

        // Grows the running extent without shrinking it; x and y stay as set on frame 0.
        this.frameBounds = new Rectangle2(
                this.frameBounds.getX(),
                this.frameBounds.getY(),
                MathUtils.max(this.frameBounds.getWidth(), right),
                MathUtils.max(this.frameBounds.getHeight(), bottom));
    }

    /**
     * Builds header info from the stored options plus the given bounds. It needs beginExport to
     * have set options. The animated flag is set when more than one page is exported, and the
     * length flag is set when the options length is positive.
     */
    private ByteArrayBlock createFrameInfo(Rectangle2 bounds, ImageExporterBase.PageContext ctx) {
        ByteArrayBlock frameInfo = new ByteArrayBlock();
        frameInfo.setFlag(this.options.getFlag());
        frameInfo.setAnimated(ctx.getExportedCount() > 1);
        frameInfo.setWidth(bounds.getWidth());
        frameInfo.setHeight(bounds.getHeight());
        frameInfo.setOffset((int) this.options.getOffset());
        frameInfo.setCount((short) this.options.getCount());

        // "VP8X" four-character code
        frameInfo.setChunkType(1448097880);

        frameInfo.setWeight(this.options.getWeight());
        frameInfo.setLength(this.options.getLength());
        frameInfo.setData(this.options.getData());
        frameInfo.setHasLength(this.options.getLength() > 0);
        return frameInfo;
    }
}
