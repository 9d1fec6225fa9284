/*
 * Places an image signature onto presentation slides. apply casts the options to TextSignOptions
 * and the task's document to Presentation, and does nothing unless both casts succeed. It decodes
 * the image once from the options' stream. For each requested slide number it calls
 * addPictureToSlide, records the added sign and checks progress with the task, stopping early when
 * reportProgress returns false. addPictureToSlide sets the slide size on the options' signature
 * context before asking that context for a rectangle sized to the image, so the layout depends on
 * that order.
 */
package com.belvovio.signature.presentation.sign;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.PageSigner;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.SizeF;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.s.ShapeType;
import com.belvovio.signature.internal.slides.IPPImage;
import com.belvovio.signature.internal.slides.IPictureFrame;
import com.belvovio.signature.internal.slides.ISlide;
import com.belvovio.signature.internal.slides.Presentation;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * 
 * Signs presentation slides with an image signature
 * 
*/
public class PictureSignature extends InstanceRegistry<PictureSignature> implements PageSigner
{
    /**
     * Process sign for concrete document page and options
     * @param task sign task
     * @param options sign options
     */
    @Override
    public final void apply(SignTask task, SignOptions options) throws Exception
    {
        // Both this cast and the document cast below are checked together; if either yields null
        // the method returns without signing or releasing anything.
        TextSignOptions signOptions = Operators.as(options,TextSignOptions.class);
        Presentation presentation = Operators.as(task.getDocumentContext().getDocument(),Presentation.class);
        if (signOptions != null && presentation != null)
        {
            // Slide numbers are computed from the slide count and are 1-based, since
            // addPictureToSlide subtracts one to index the slide.
            List<Integer> interval = signOptions.getPageNumbers(presentation.getSlides().size());  	
        	try 
            {
                // The image is decoded once here and the same object is reused for every slide in
                // the interval.
                BufferedImage image = ImageIO.read(signOptions.getImageStream());
                try
                {
                    Iterator iterator = interval.iterator();
                    try
                    {
                        while (iterator.hasNext())
                        {
                            int page = (Integer) iterator.next();
                            addPictureToSlide(presentation, page, image, signOptions);
                            task.traceSignAdded(signOptions, page);
                            // When the task reports it should not continue, the loop stops, and
                            // slides already signed keep their pictures.
                            if (!task.reportProgress()) 
                            {
                                break;
                            }
                        }
                    }
                    finally
                    {
                        // Disposal runs even when a slide fails, before the exception reaches the
                        // outer catch.
                        if (Operators.is(iterator, IDisposable.class))
                        {
                            ((IDisposable)iterator).dispose();
                        }
                    }
                }
                finally
                {
                    if (image instanceof IDisposable)
                    {
                        ((IDisposable)image).dispose();
                    }
                }
            }
            catch (Exception e)
            {
                // Any failure from decoding, layout or slide access is rethrown as a
                // BelvoVioSignatureException built from its message.
                throw new BelvoVioSignatureException(e.getMessage());
            }
            finally
            {
                // The options are released whether signing succeeded or failed, after the inner
                // finally blocks have run.
                signOptions.release();
            }
        }
    }

    /**
     * Adds one picture frame to the 1-based slide page, laid out by the options' signature context
     * at the image's pixel size, then registers the frame through SlideImageInserter.
     */
    protected final void addPictureToSlide(Presentation presentation, int page, BufferedImage image, TextSignOptions parameters) throws Exception
    {
    // Set the slide size
    SizeF slideSize = new SizeF((float)presentation.getSlideSize().getSize().getWidth(), (float)presentation.getSlideSize().getSize().getHeight());
    // The page size must be stored on the context before toRectangle is called, because the
    // rectangle is laid out against it.
    parameters.getOrCreateSignatureContext().setPageSize(slideSize);
    // The context's rectangle is converted to a RectangleF and cloned so the frame gets its own
    // copy of the coordinates.
    RectangleF rect = RectangleF.to_RectangleF(parameters.getOrCreateSignatureContext().toRectangle(image.getWidth(), image.getHeight())).Clone();

    // Get the target slide
    ISlide slide = presentation.getSlides().get_Item(page - 1);

    // Add the image and a picture frame for it at the laid out rectangle
    IPPImage imgx = presentation.getImages().addImage(image);
    // The image is added to the presentation's image collection first, and the frame placed on the
    // slide refers to that stored image.
    IPictureFrame imageFrame = slide.getShapes().addPictureFrame(ShapeType.Rectangle, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), imgx);
    // Rotation is set only for a nonzero angle, so a zero angle leaves the frame's default
    // rotation untouched.
    if (parameters.getRotationAngle() != 0)
    {
        imageFrame.setRotation(parameters.getRotationAngle());	
    }

    
    // The frame is handed over with the options and slide number, with null as the last argument.
    SlideImageInserter.applyFrameSignature(imageFrame, parameters, page, null);
    }

    @Override
    protected Class<PictureSignature> getClazz()
    {
        return PictureSignature.class;
    }

    /**
     * gets default instance
     * @return default instance
     */
    public static PictureSignature getInstance()
    {
        // Returns the instance held by InstanceRegistry for this class.
        return getInstance(PictureSignature.class);
    }
}
