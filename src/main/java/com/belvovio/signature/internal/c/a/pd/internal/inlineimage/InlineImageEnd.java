/*
 * Handles the end of an inline image (the EI operator). It pairs the sample data it carries with
 * the dictionary of the image command on top of the handle's operator collection and builds an
 * image stream from them. createImage copies the parsed entries into a new dictionary, resolving
 * non-standard color-space names through the document or the resources, then feeds the samples
 * through the filter named in that dictionary. accept turns the result into a bitmap, reusing the
 * thread's resource cache when it holds a match, and hands the raster and its scale to the render
 * context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.inlineimage;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.image2.ImageBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.image2.PdfImage;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.colormodels.IndexedColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.l6l.XObjectDoOperator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.operators.EI;

import java.util.Iterator;
import java.util.logging.Logger;

public class InlineImageEnd extends CommandBase {
    private static final Logger LOG = DebugLog.getLogger(InlineImageEnd.class.getName());

    public InlineImageEnd() {
        super("EI", false);
    }

    /**
     * Stores the samples as the only parameter, which is the condition canRun checks.
     */
    public InlineImageEnd(byte[] samples) {
        this();

        addParameter(new CommandParameter("Samples", samples));
    }

    @Override
    protected boolean canRun() {
        // True only with exactly one parameter, the sample data; a command built with no samples
        // fails this check.
        return getParameterCount() == 1;
    }

    @Override
    protected void accept(ApsHandle handle) {
        CMapTable image = createImage(handle, (Resources)null);
        // Null when no start command was on the operator collection, and then nothing is drawn.
        if (image != null) {
            PdfImage pdfImage = PdfObjectFactory.createPdfImage(image);
            ImageBuffer buff = new ImageBuffer(pdfImage);
            // One-element array read back after tryGet succeeds; the scale and raster are then
            // taken from its element.
            ImageBuffer[] imageBuffers = new ImageBuffer[1];
            imageBuffers[0] = buff;
            handle.getGraphicsState().flush();
            // Out parameter through which XObjectDoOperator.createImage reports the scale it
            // applied.
            double[] rtn = new double[]{0.0D};
            double scale;
            RasterImage2 image1;
            // On a cache hit the stored scale and raster are reused. On a miss the bitmap is
            // built, its scale and raster are stored on the buffer, and the buffer is added to
            // this thread's cache for later matching images.
            if (CacheManager.getThreadInstance().getResourceCache().tryGet(buff, imageBuffers)) {
                scale = imageBuffers[0].getScale();
                image1 = imageBuffers[0].getFilter();
            } else {
                Bitmap2 bitmap = XObjectDoOperator.createImage(handle.getRenderContext().getColorDepth(), handle.getDocument().getResources(), handle.getGraphicsState(), handle.getRenderContext().getRenderOptions().getInterpolation(), handle.getRenderContext().getRenderOptions().getAntiAlias(), pdfImage, true, false, handle.getSettings().getOpacity(), handle.isSmoothing(), rtn);
                scale = rtn[0];
                buff.setScale(scale);

                // The flag passed is true only when the image's color space is an
                // IndexedColorSpace.
                image1 = PresenterFactory.createFromBitmap(handle.getRenderContext().getColorDepth(), bitmap,
                        pdfImage.getColorSpace() != null && pdfImage.getColorSpace() instanceof IndexedColorSpace);
                buff.setFilter(image1);
                CacheManager.getThreadInstance().getResourceCache().add(buff);
            }

            handle.getRenderContext().setRaster(image1);
            handle.getOutput().setScale(scale);
            handle.getGraphicsState().flush();
        }
    }

    /**
     * Passes a null document, so the other overload picks the document from the handle.
     */
    public CMapTable createImage(ApsHandle handle, Resources resources) {
        return createImage(handle, null, resources);
    }

    public CMapTable createImage(ApsHandle handle, PdfDocument document, Resources resources) {
        CMapTable image = null;
        // Peeks rather than pops, leaving the start command on the collection; the cast assumes
        // the top operator is an InlineImage.
        if (handle.getOperators().size() > 0) {
            InlineImage simage = (InlineImage)handle.getOperators().peek();
            if (simage != null) {
                // Document fallback order: the page's document, then the handle's, then one
                // converted from a new PdfContext.
                if (document == null) {
                    if (handle.getPage() != null && handle.getPage().getDocument() != null) {
                        document = handle.getPage().getDocument();
                    } else if (handle.getDocument() != null) {
                        document = handle.getDocument();
                    } else {
                        document = TypeConverter.convert(new PdfContext(), PdfDocument.class);
                    }
                }

                image = PdfObjectFactory.createDictionary(document);
                PdfObjectFactory.initDictionary(document, document.getTrailer().getRoot(), 0, image);
                // getDictionary parses the start command, so keys and name values arrive in full
                // form, such as ColorSpace and DeviceRGB.
                ObjectMap<String, PdfObject> entries = simage.getDictionary();
                Iterator iterator = entries.getKeys().iterator();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    PdfObject obj = (PdfObject)entries.get(key);
                    boolean cs;
                    if ("ColorSpace".equals(key) && obj.isName()) {
                        PdfName2 name = obj.asName();
                        ColorConverter[] tempRef_spaceRef = new ColorConverter[1];
                        // lookupColorSpace returns true for names it knows, so cs is true only for
                        // a name it could not resolve.
                        cs = !PdfObjectFactory.lookupColorSpace(name, tempRef_spaceRef);
                        ColorConverter spaceRef = tempRef_spaceRef[0];
                        // Named color spaces that are not standard are looked up in the document first, then in the resources
                        if (cs) {
                            // The document's color spaces are used when they contain the name; the
                            // resources are tried only otherwise, and if neither has it the name
                            // is kept unchanged.
                            if (handle.getDocument() == null || handle.getDocument().getColorSpaces() == null || !handle.getDocument().getColorSpaces().hasColorSpace(name)) {
                                if (InternalHelper.getResources(resources).getColorSpaces().hasColorSpace(name)) {
                                    obj = InternalHelper.getResources(resources).getColorSpaces().resolveColorSpace(name);
                                }
                            } else {
                                obj = handle.getDocument().getColorSpaces().getColorSpace(name);
                            }
                        }
                    }

                    // Every entry is copied under its full key, whether or not its color space was
                    // resolved.
                    image.put(key, obj);
                }

                // The sample parameter is either a PdfInteger, whose stream is used, or raw bytes
                // wrapped in a memory stream; either one goes to the stream builder together with
                // a filter made from the copied Filter entry.
                image.getStreamBuilder().applyFilter(FilterFactory.createFilter(image.getObject("Filter")), image, TypeConverter.isInstance(getParameterAt(0).getValue(), PdfInteger.class) ? TypeConverter.convert(getParameterAt(0).getValue(), PdfInteger.class).getStream() : new MemoryStream2(getParameterAt(0).getBytes()));
                // Set after the copy loop, so it replaces any Subtype entry that came from the
                // inline dictionary.
                image.put("Subtype", PdfObjectFactory.createName("Image"));
            }
        }

        return image;
    }

    @Override
    public Operator createOperator(int position) {
        return new EI(position, this);
    }
}
