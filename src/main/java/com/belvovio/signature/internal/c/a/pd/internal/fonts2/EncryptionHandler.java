/*
 * Writes a sequence of bitmaps as a multi-page TIFF through an ImageBase engine, converting pages
 * to a bitonal pixel format when the revision needs it. Calls go in order: initialize saves the
 * first page and keeps the engine and encoder parameters, applyOptions appends each further page,
 * finish ends the save, and dispose releases the engine. The revision set in initialize chooses
 * both the compression value and whether pages are converted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.BitonalConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.EncoderRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

import java.util.HashMap;
import java.util.Map;

public class EncryptionHandler implements Disposable {
    private boolean disposed = false;
    
    private int revision;
    
    private ImageBase engine;
    
    /**
     * True only when the engine is a converted copy, so dispose never disposes the caller's
     * bitmap.
     */
    private boolean ownsEngine;
    
    private EncoderParameters parameters;
    
    /**
     * Maps revisions 1 to 5 to the compression value placed in the encoder parameters.
     */
    private static final Map<Integer, Integer> REVISION_MAP;
    
    static {
        REVISION_MAP = new HashMap<Integer, Integer>();
        REVISION_MAP.put(1, 6);
        REVISION_MAP.put(2, 5);
        REVISION_MAP.put(5, 2);
        REVISION_MAP.put(3, 3);
        REVISION_MAP.put(4, 4);
    }
    
    public void dispose() {
        releaseResources(true);
        DisposeHelper.suppressFinalize(this);
    }
    
    protected void releaseResources(boolean disposing) {
        // Repeated dispose calls return here, so the engine is disposed at most once.
        if (disposed) {
            return;
        }
        
        if (ownsEngine && (engine != null)) {
            engine.dispose();
            engine = null;
        }
        
        disposed = true;
    }
    
    public void initialize(Bitmap2 page, Stream stream, int revision, boolean useLzw) {
        this.revision = revision;
        
        Bitmap2 bitmap = wrapForRevision(page, revision);
        
        engine = bitmap;
        RegistryEntry entry = EncoderRegistry.find(ImageFormat2.getTiff());
        parameters = createParameters(revision, useLzw);
        engine.save(stream, entry, parameters);
        
        // Compares references: when wrapForRevision returned the page itself, the caller keeps
        // ownership.
        ownsEngine = engine != page;
    }
    
    public void applyOptions(PageOutput output) {
        // Convert the page to the pixel format the compression needs.
        Bitmap2 bitmap = wrapForRevision(output.getBitmap(), revision);
        
        // Set next page save flag.
        parameters.getParameters()[0] = new ImageFrame(parameters.getParameters()[0].getData(), 23);
        engine.copyFrameFrom(bitmap, parameters);
    }
    
    public void finish() {
        // Set last page option save flag.
        parameters.getParameters()[0] = new ImageFrame(parameters.getParameters()[0].getData(), 20);
        engine.endSave(parameters);
    }
    
    private static Bitmap2 wrapForRevision(Bitmap2 image, int revision) {
        Bitmap2 bitmap = image;
        // Revisions 2, 3 and 4 get a new converted bitmap unless the image already has the
        // required format; other revisions pass through unchanged.
        switch (revision) {
            case 2:
            case 3:
            case 4:
                if (image.getPixelFormat() != 196865) {
                    bitmap = new BitonalConverter().convert(image);
                }
                break;
        }
        return bitmap;
    }
    
    private static EncoderParameters createParameters(int revision, boolean useLzw) {
        ImageFrame compressionValue;
        compressionValue = new ImageFrame(EncoderParameterName.COMPRESSION, mapRevision(revision));
        // With useLzw the set holds a save flag in slot 0 and compression in slot 1; otherwise
        // compression alone goes in slot 0.
        if (useLzw) {
            EncoderParameters parameters = new EncoderParameters(2);
            parameters.getParameters()[0] = new ImageFrame(EncoderParameterName.SAVE_FLAG, 18);
            parameters.getParameters()[1] = compressionValue;
            return parameters;
        } else {
            EncoderParameters parameters = new EncoderParameters();
            parameters.getParameters()[0] = compressionValue;
            return parameters;
        }
    }
    
    private static int mapRevision(int revision) {
        // Revision must be a key, 1 to 5; any other makes get return null and unboxing throw
        // NullPointerException. Example: revision 2 maps to 5.
        return REVISION_MAP.get(revision);
    }
}
