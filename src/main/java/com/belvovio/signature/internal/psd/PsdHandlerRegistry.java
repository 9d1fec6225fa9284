/*
 * Maps each supported combination of color mode and compression method to a handler that decodes
 * that kind of image data. The static initializer creates an instance of each of the twelve
 * handler types for each of two record factories. It registers every instance under the key the
 * handler itself reports. getHandler looks a key up and fails if nothing is registered, and
 * loadImageData forwards a whole decode call to the handler found.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.common.api.image.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.common.api.image.sources.StreamSource;
import com.belvovio.signature.internal.common.api.image.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.common.api.image.system.collections.Generic.List;

/**
 * Define relation between a color mode and compression method and image data handlers.
 */
public final class PsdHandlerRegistry {

    /**
     * No instances are ever created: the registry is reached only through its static field and
     * methods.
     */
    private PsdHandlerRegistry() {
    }

    /**
     * Shared by every caller and filled once when the class is initialized. A handler's key comes
     * from its own getColorModeKey, not from its position in the list built below.
     */
    public static final Dictionary<ColorModeKey, PsdLoaderHandler> handlers = new Dictionary<ColorModeKey, PsdLoaderHandler>();

    static {
        // The outer loop pairs each factory with every handler type, so the list below ends up
        // holding twice twelve handlers, the default factory's set first.
        RecordFactory[] factories = new RecordFactory[]{
                new com.belvovio.signature.internal.c.a.i.internal.recordfactories.DefaultRecordFactory(), new com.belvovio.signature.internal.c.a.i.internal.recordfactories.AlternateRecordFactory()};

        // This local list has the same name as the static map, which is why the registration loop
        // below names the map through the class.
        List<PsdLoaderHandler> handlers = new List<PsdLoaderHandler>();
        for (RecordFactory factory : factories) {
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.BitmapDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.GrayscaleDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.IndexedDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.RgbDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.CmykDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.MultichannelDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.DuotoneDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.LabDataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.Grayscale16DataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.Rgb16DataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.Cmyk16DataHandler(factory));
            handlers.addItem(new com.belvovio.signature.internal.common.api.image.internal.loaders.Lab16DataHandler(factory));
        }

        // Each handler is stored under the key it reports. If two handlers report the same key,
        // the one set later is the one kept under it.
        for (PsdLoaderHandler loaderHandler : handlers)
            PsdHandlerRegistry.handlers.set_Item(loaderHandler.getColorModeKey(), loaderHandler);
    }

    /**
     * A missing key and a key mapped to null end the same way, with the PsdImageException below,
     * so callers never receive null.
     */
    public static PsdLoaderHandler getHandler(ColorModeKey modeKey) {
        PsdLoaderHandler handler = null;
        if (handlers.containsKey(modeKey))
            handler = handlers.get_Item(modeKey);

        if (handler == null)
            throw new PsdImageException("The specified combination of color mode and compression method are not supported.");

        return handler;
    }

    /**
     * The handler is resolved before any data is read, so an unsupported key fails without
     * touching the reader. All arguments are passed through unchanged, and the handler's
     * ShapeState is returned as is.
     */
    public static ShapeState loadImageData(ColorModeKey modeKey, StreamContainer reader, long rleEndPos, PsdHeader header, IColorPalette colorPalette, StreamSource streamSource, StreamSource streamContainer, LoadOptions loadOptions) {
        return getHandler(modeKey).load(reader, rleEndPos, header, colorPalette, streamSource, streamContainer, loadOptions);
    }
}
