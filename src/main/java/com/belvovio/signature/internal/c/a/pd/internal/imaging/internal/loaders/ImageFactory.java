/*
 * Picks and builds a loader for a drawing stream by reflection. load takes the file path from the
 * stream's underlying FileStream2 when there is one, and otherwise from filePath. It maps a ".dwg"
 * extension to key 2 and anything else to key 1. createLoader then instantiates the TypeInfo2
 * stored under that key in the shared registry, passing an argument list chosen per key. Types
 * enter registry through register, which keys each one by parsing its extension as a DxfLoader
 * enum name, so a type must be registered before load can build it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.DxfLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Activator2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;

/**
 * General factory class to create loaders. Class implementation is based on reflection.
 */
public final class ImageFactory {
    /**
     * Public and static, so all callers share one map from DxfLoader enum values (as ints) to
     * loader types.
     */
    public static GroupList<TypeInfo2> registry = new GroupList<>();

    public static DxfEntityWriter load(
        BaseStream stream, ImageStream imageStream, Layout layout, int contentLength, String filePath) {

        // load continues only when this cast yields a SafeStream; a null result throws
        // NullReferenceException.
        SafeStream safeStream = TypeHelper.tryCast(stream, SafeStream.class);
        if (safeStream == null) {
            throw new NullReferenceException("Stream can't be null");
        }

        // The wrapped file's own path takes priority over the filePath argument.
        String path = TypeHelper.isInstance(safeStream.getBaseStream(), FileStream2.class)
                ? ((FileStream2) safeStream.getBaseStream()).getPath()
                : filePath;

        return createLoader(detectFormat(path), stream, imageStream, layout, contentLength);
    }

    private static int detectFormat(String path) {
        String ext = PathHelper.getExtension(path);

        if (ext == null) {
            ext = StringFormatter.DEFAULT;
        }

        // Only an extension equal to ".dwg" after normalize selects 2; every other extension,
        // including none, selects 1.
        return ".dwg".equals(StringFormatter.normalize(ext)) ? 2 : 1;
    }

    private static DxfEntityWriter createLoader(
        int ext, BaseStream stream, ImageStream imageStream, Layout layout, int contentLength) {

        switch (ext) {
            case 1:
                // Key 1 types are built with (stream, layout, contentLength); imageStream is not
                // passed to them.
                return (DxfEntityWriter) Activator2
                        .createInstance(registry.get(ext), stream, layout, contentLength);
            case 2:
                // Key 2 types are built with (stream, imageStream, layout); contentLength is not
                // passed to them.
                return (DxfEntityWriter) Activator2
                        .createInstance(registry.get(ext), stream, imageStream, layout);
            default:
                return null;
        }
    }

    public static void register(TypeInfo2 typeInfo, String extension) {
        // The parsed enum value becomes the key, so it must equal the 1 or 2 that detectFormat
        // returns for load to find the type.
        registry.put(
                (int)EnumBase.parse(TypeHelper.typeOf(DxfLoader.class), extension, true),
                typeInfo);
    }

    private ImageFactory() {
    }
}
