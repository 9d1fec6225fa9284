/*
 * Saves one bitmap and then further page bitmaps into a single TIFF stream, first passing images
 * through Binarizer for some filter codes. initialize must be called first: it stores the filter
 * code, builds the encoder parameter set and saves the first image with the TIFF codec, keeping
 * both the saved image and the parameter set in fields. applyFilter then appends each later page
 * as a frame, and finish closes the save; each replaces the value of the parameter at slot 0
 * first. dispose releases the saved image only when initialize replaced the caller's bitmap with a
 * converted copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Binarizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.CodecLookup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

public class ContentFilter implements Disposable {
    /**
     * Maps the caller's filter code to the value passed as the Compression encoder parameter; for
     * example, code 1 gives 6 and code 5 gives 2.
     */
    private static final IDictionary2<Integer, Integer> filterCodes = new Dictionary2<>();
    private boolean disposed = false;

    private int filterCode;

    private ImageBase filter;
    private EncoderParameters filterChain;

    /**
     * True when the saved image is a new object made by convertBitmap, so that dispose frees only
     * that copy and never the caller's bitmap.
     */
    private boolean filterChanged;

    static {
        filterCodes.addItem(1, 6);
        filterCodes.addItem(2, 5);
        filterCodes.addItem(5, 2);
        filterCodes.addItem(3, 3);
        filterCodes.addItem(4, 4);
    }

    /**
     * Codes 2, 3 and 4 go through Binarizer unless the native pixel format already equals 196865.
     * Any other code returns the source unchanged, so the result can be the very object passed in.
     */
    private static Bitmap2 convertBitmap(Bitmap2 sourceImage, int filterCode) {
        Bitmap2 resultImage = sourceImage;
        switch (filterCode) {
            case 2:
            case 3:
            case 4:
                if (resultImage.getNativePixelFormat() != 196865) {
                    resultImage = new Binarizer().binarize(resultImage);
                }
                break;
        }
        return resultImage;
    }

    /**
     * For multi-frame output the set holds a SaveFlag entry at index 0 followed by Compression at
     * index 1; otherwise it holds only Compression. applyFilter and finish later replace the value
     * at index 0 and keep that slot's parameter name.
     */
    private static EncoderParameters createEncoderParameters(int filterCode, boolean multiFrame) {
        ImageFrame compression = new ImageFrame(EncoderParameterName.Compression, mapFilterCode(filterCode));

        if (multiFrame) {
            EncoderParameters encoderParams = new EncoderParameters(2);
            encoderParams.getParameters()[0] = new ImageFrame(EncoderParameterName.SaveFlag, 18);
            encoderParams.getParameters()[1] = compression;

            return encoderParams;
        }

        EncoderParameters encoderParams = new EncoderParameters();
        encoderParams.getParameters()[0] = compression;

        return encoderParams;
    }

    private static int mapFilterCode(int filterCode) {
        return filterCodes.get_Item(filterCode);
    }

    @Override
    public void dispose() {
        disposeResources(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Runs only once, because later calls see disposed already set and return; the disposing flag
     * is not read.
     */
    protected void disposeResources(boolean disposing) {
        if (disposed) {
            return;
        }

        if (filterChanged && filter != null) {
            filter.dispose();
            filter = null;
        }

        disposed = true;
    }

    /**
     * Must come before applyFilter and finish, which depend on filter, filterCode and filterChain
     * set here. filterChanged is a reference comparison made after the save, so it is true exactly
     * when convertBitmap produced a new bitmap.
     */
    public void initialize(Bitmap2 imageResource, Stream imageStream, int filterCode, boolean multiFrame) {
        this.filterCode = filterCode;
        filter = convertBitmap(imageResource, filterCode);

        RegistryEntry codecInfo = CodecLookup.findCodecFor(ImageFormat2.getTiff());
        filterChain = createEncoderParameters(filterCode, multiFrame);

        filter.save(imageStream, codecInfo, filterChain);
        filterChanged = filter != imageResource;
    }

    /**
     * Each page goes through the same conversion as the first image, so every frame is written
     * under the same filter code.
     */
    public void applyFilter(ShapeWrapper pageResource) {
        Bitmap2 pageImage = pageResource.getBitmap();

        pageImage = convertBitmap(pageImage, filterCode);

        // Slot 0 gets a new frame with the same parameter name and the value 23 before each frame
        // is written.
        filterChain.getParameters()[0] = new ImageFrame(filterChain.getParameters()[0].getData(), 23);
        filter.writeFrame(pageImage, filterChain);
    }

    public void finish() {
        // Slot 0 gets the value 20 before endSave, the last call made on the saved image.
        filterChain.getParameters()[0] = new ImageFrame(filterChain.getParameters()[0].getData(), 20);
        filter.endSave(filterChain);
    }
}
