/*
 * Renders slide previews of a presentation held by a batch context into per-page output streams.
 * render picks the output image format first. For each slide the preview options select, it asks
 * the options for a stream and takes a slide thumbnail, either by resolution scale or at the size
 * from calculateSize. It then round-trips the thumbnail through an encoded buffer into an Image,
 * which resizeImage redraws at the target width before it is written in the chosen format. Each
 * stream goes back through releasePageStream once its page has been written.
 */
package com.belvovio.signature.presentation.preview;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Bitmap;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Size;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.PreviewFormats;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.preview.PreviewPageData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Implements document preview generation routine.
 */
public class PresentationPreviewGenerator extends InstanceRegistry<PresentationPreviewGenerator> implements PreviewRenderer {

    @Override
    public final void render(BatchContext context) throws Exception {

        Presentation presentation = Operators.as(context.getDocumentContext().getDocument(), Presentation.class);
        PreviewOptions previewOptions = context.getPreviewOptions();

        // Nothing is rendered unless the context holds a Presentation and preview options are set;
        // otherwise render returns without output.
        if (presentation != null && previewOptions != null) {

            int pageCount = presentation.getSlides().size();
            ImageFormat imageFormat;
            String extension;

            {
                // JPEG is the default, and only the PNG and BMP values replace it, so any other
                // format value still gives JPEG output. The extension doubles as the ImageIO
                // format name used when encoding the thumbnail.
                imageFormat = ImageFormat.getJpeg();
                extension = "jpeg";

                switch (previewOptions.getPreviewFormat()) {
                    case PreviewFormats.PNG:
                        imageFormat = ImageFormat.getPng();
                        extension = "png";
                        break;
                    case PreviewFormats.BMP:
                        imageFormat = ImageFormat.getBmp();
                        extension = "bmp";
                        break;
                }
            }

            // index is zero-based, and the same value goes to contains, PreviewPageData and
            // get_Item, so the options see page indices starting at 0.
            for (int index = 0; index < pageCount; index++) {

                if (previewOptions.contains(index)) {

                    PreviewPageData pageData = new PreviewPageData(context, index);
                    // A null stream skips the page entirely, including the releasePageStream call.
                    OutputStream stream = previewOptions.createPageStream(pageData);

                    if (stream != null) {

                        ISlide slide = presentation.getSlides().get_Item(index);
                        // The width of this size becomes the final image width; its height only
                        // matters when the thumbnail is taken by size.
                        Size size = calculateSize(previewOptions, presentation, index).Clone();

                        BufferedImage thumbnail;
                        {
                            // Resolution is divided by 96, so 192 gives scale 2 and 144 gives 1.5.
                            // A resolution of 0 gives scale 0, which switches to a thumbnail at
                            // the calculated size instead.
                            float scale = previewOptions.getResolution() / 96.0F;
                            thumbnail = scale == 0 ? slide.getThumbnail(Size.toJava(size)) : slide.getThumbnail(scale, scale);
                        }

                        ByteArrayOutputStream bufferStream = null;
                        try {
                            bufferStream = new ByteArrayOutputStream();
                            // The thumbnail is encoded with ImageIO so that it can be reloaded
                            // below as an Image for resizing.
                            ImageIO.write(thumbnail, extension, bufferStream);
                            bufferStream.flush();

                            {
                                Image bitmap = null;
                                try {
                                    Image instance = Image.fromStream(new MemoryStream(bufferStream.toByteArray()));
                                    // resizeImage keeps the thumbnail's aspect ratio, so the
                                    // output height follows from the width rather than from the
                                    // options' height.
                                    bitmap = resizeImage(instance, size.getWidth());

                                    MemoryStream memoryStream = new MemoryStream();
                                    // The resized bitmap is encoded a second time, now in the
                                    // chosen ImageFormat, and these are the bytes the page stream
                                    // receives.
                                    bitmap.save(memoryStream, imageFormat);

                                    stream.write(memoryStream.getBuffer());
                                    stream.flush();
                                } finally {
                                    if (bitmap != null) {
                                        // The resized bitmap is disposed even when saving or
                                        // writing fails.
                                        bitmap.dispose();
                                    }
                                }
                            }

                        } catch (Exception ex) {
                            // Any failure while encoding, resizing or writing surfaces as
                            // BelvoVioSignatureException with the original message, and
                            // releasePageStream is then not reached for that page.
                            throw new BelvoVioSignatureException(ex.getMessage());
                        }

                        // Reached only after the page bytes have been written and flushed.
                        previewOptions.releasePageStream(pageData, stream);
                    }
                }
            }
        }
    }

    /**
     * A zero width or height in the options means the slide's own dimension is used, chosen per
     * axis. For example, width 800 and height 0 on a 960 by 540 slide gives 800 by 540.
     */
    private Size calculateSize(PreviewOptions options, Presentation presentation, int index) {

        SizeF slideSize = SizeF.fromJava(presentation.getSlideSize().getSize());

        float width = options.getWidth() != 0 ? options.getWidth() : slideSize.getWidth();
        float height = options.getHeight() != 0 ? options.getHeight() : slideSize.getHeight();

        return new Size(Operators.castToInt32(Float.valueOf(width), 13), Operators.castToInt32(Float.valueOf(height), 13));
    }

    private Image resizeImage(Image image, int width) {

        // Height keeps the source aspect ratio and is computed in double before conversion. For
        // example, a 1920 by 1080 image resized to width 800 gets height 800 / 1920 * 1080 = 450.
        int height = Operators.castToInt32((double) width / image.getWidth() * image.getHeight(), 14);
        // 32 bpp ARGB pixel format
        int format = 2498570;

        Bitmap bitmap = new Bitmap(width, height, format);
        Graphics graphics = Graphics.fromImage(bitmap);

        try {
            // Clearing to white first means any transparent areas of the source end up white in
            // the bitmap.
            graphics.clear(Color.getWhite().Clone());
            // high quality bicubic interpolation
            graphics.setInterpolationMode(7);

            graphics.drawImage(image, 0, 0, width, height);
        } finally {
            // Only the Graphics is disposed here; the returned bitmap is disposed by render after
            // saving.
            if (graphics != null) {
                graphics.dispose();
            }
        }

        return bitmap;
    }
    
    @Override
    protected Class<PresentationPreviewGenerator> getClazz() {
    	return PresentationPreviewGenerator.class;
    }
    
    /**
     * Obtains the instance through the inherited getInstance, passing this class, which is also
     * what getClazz returns.
     */
    public static PresentationPreviewGenerator create() {
    	return PresentationPreviewGenerator.getInstance(PresentationPreviewGenerator.class);
    }
}
