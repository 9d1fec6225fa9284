/*
 * Base for handlers that keep a parent link, a palette cache, units, font resources and options,
 * and also offers static detection of an image stream's file type. Detection offers the stream to
 * each registered loader in turn; if none accepts it, a numeric format code read from the stream
 * is converted by name. Releasing a handler clears its links, may force garbage collection, may
 * reload font folders, and frees its font resources.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.cad.core.helpers.ClassNames;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.LoaderRegistry;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ResourceResolver;
import com.belvovio.signature.internal.drawing.cad.core.system.exceptions.InvalidCastException2;
import com.belvovio.signature.internal.font.CachedFontProvider;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.shared.lib.core.options.LengthUnit;

import java.io.InputStream;
import java.util.Iterator;

public abstract class FileFormatHandler extends CacheableStreamSource {

    /**
     * Cleared together with cache when the handler releases its managed resources.
     */
    private FileFormatHandler parent;
    private Palette cache;
    protected LengthUnit units = LengthUnit.Inch;
    protected CachedFontProvider resources;
    private Object tag;
    protected String[] folders;
    protected SignatureOptions options;

    protected FileFormatHandler() {

    }

    public FileFormatHandler getParent() {
        return parent;
    }

    /**
     * Detects the file format of the image in the given stream.
     *
     * @param stream Image stream
     * @return ImageFileType detected for image
     */
    public static ImageFileType load(InputStream stream) {
        // Wraps the Java stream so the shared detection routine can read it.
        return detectFormat(ColorSpace2.fromJavaStream(stream));
    }

    /**
     * Each pass opens its own StreamSlice over the same stream. In its finally block it releases
     * cached sync state for any reference-counted stream behind the slice, then rewinds the slice
     * and disposes it.
     */
    static ImageFileType detectFormat(ColorSpace2 stream) {
        ImageFileType imageFileType = ImageFileType.Undefined;
        ResourceResolver loader = null;

        StreamSlice slice = new StreamSlice(stream);
        synchronized (slice.getSyncRoot()) {
            try {
                {
                    ItemList2<ResourceResolver>
                            loaders = new ItemList2<ResourceResolver>();
                    // Loaders are tried in the registry's order, and the first one that accepts
                    // the stream wins.
                    loaders.addRange(SystemArray.fromJavaArray(LoaderRegistry
                            .getLoaders()));
                    Iterator<ResourceResolver> iterator =
                            loaders.getEnumerator();
                    try {
                        while (iterator.hasNext()) {
                            ResourceResolver item = iterator.next();
                            // Rewinds before each probe so every loader reads from the start,
                            // whatever the previous loader consumed.
                            slice.seekBegin();
                            if (item.accepts(slice, null)) {
                                loader = item;

                                break;

                            }
                        }
                    } finally {
                        // Disposes the iterator if it is disposable, including after the break and
                        // after an exception.
                        if (TypeUtils.is(iterator, Disposable.class)) {
                            ((Disposable) iterator).dispose();
                        }
                    }
                }
            } finally {
                // This release is skipped when the slice disposes the stream itself on close.
                if (!slice.isStreamDisposedOnClose()) {
                    ReferenceCountedStream[] refStream = new ReferenceCountedStream[]{null};
                    boolean streamFound =
                            ReferenceCountedStream
                                    .findStream(slice, refStream);
                    ReferenceCountedStream referenceCountedStream =
                            refStream[0];
                    if (streamFound) {
                        StreamSyncCache
                                .getInstance().releaseState(referenceCountedStream);
                    }
                }
                // The stream is left rewound so the next pass starts from the beginning.
                slice.seekBegin();
                slice.dispose();
            }
        }

        ResourceResolver loader_ = loader;
        // With no accepting loader, the pass falls back to the raw format code; otherwise the
        // chosen loader resolves the type.
        if (loader_ == null) {
            slice = new StreamSlice(stream);
            synchronized (slice.getSyncRoot()) {
                try {
                    slice.seekBegin();
                    // Rewinds through the slice and then reads the code from the underlying
                    // stream.
                    imageFileType = fromCode(Image2.readFormatCode(stream));

                    if (imageFileType == ImageFileType.Undefined) {
                        return ImageFileType.Undefined;
                    }
                    return imageFileType;
                } finally {
                    if (!slice.isStreamDisposedOnClose()) {
                        ReferenceCountedStream[] refStream0 = new ReferenceCountedStream[]{null};
                        boolean isStreamFound0 =
                                ReferenceCountedStream
                                        .findStream(slice, refStream0);
                        ReferenceCountedStream referenceCountedStream0 =
                                refStream0[0];
                        if (isStreamFound0) {
                            StreamSyncCache
                                    .getInstance().releaseState(referenceCountedStream0);
                        }
                    }
                    slice.seekBegin();
                    slice.dispose();
                }
            }
        } else {
            slice = new StreamSlice(stream);
            synchronized (slice) {
                try {
                    // The chosen loader resolves the type from the original stream, and the
                    // finally block still runs after the return.
                    return loader_.resolve(stream);
                } finally {
                    if (!slice.isStreamDisposedOnClose()) {
                        ReferenceCountedStream[] refStream1 = new ReferenceCountedStream[]{null};
                        boolean isStreamFound1 =
                                ReferenceCountedStream
                                        .findStream(slice, refStream1);
                        ReferenceCountedStream referenceCountedStream1 =
                                refStream1[0];
                        if (isStreamFound1) {
                            StreamSyncCache
                                    .getInstance().releaseState(referenceCountedStream1);
                        }
                    }
                    slice.seekBegin();
                    slice.dispose();
                }
            }
        }
    }

    /**
     * The code is turned into an ImageFormat2 name, and that name is parsed as an ImageFileType. A
     * parse failure is swallowed. Undefined is returned at once only when the code is 0; every
     * other unparsed code goes to fromUnmatchedCode. For example, if code 0 parses to Undefined it
     * comes back as Undefined, but if parsing it throws, fromUnmatchedCode then throws.
     */
    public static ImageFileType fromCode(long code) {
        String name =
                ClassNames.toString(ImageFormat2.class, code);

        ImageFileType type = ImageFileType.Undefined;

        try {
            type = ImageFileType.parseName(name);
            if (type != ImageFileType.Undefined) {
                return type;
            }

            if (code == 0L) {
                return type;
            }


        } catch (IllegalArgumentException ignored) {

        }

        return fromUnmatchedCode(code);
    }

    private static ImageFileType fromUnmatchedCode(long code) {
        // Only this single code has an explicit mapping. Every other code throws
        // InvalidCastException2, with the code written as an ImageFileType name.
        if (code == 33554432L) {

            return ImageFileType.DXFCadR11;
        }
        throw new InvalidCastException2(StringUtils.format("no match from {0} to FileFormat", new Object[]{
                ClassNames.toString(ImageFileType.class, code)
        }));
    }

    /**
     * Gets the tag associated with this item.
     */
    public Object getTag() {
        return tag;
    }

    @Override
    protected void releaseManagedResources() {
        // The links are dropped before the base class releases its resources.
        this.parent = null;
        this.cache = null;
        super.releaseManagedResources();

        // Cleanup runs when there are no options or the options ask for it. onBeforeRelease runs
        // first, then collection, finalization and a yield.
        if (options == null || options.isCleanupRequired()) {
            onBeforeRelease();

            System.gc();
            System.runFinalization();
            Thread.yield();
        }

        // Font folders are restored only when the options list at least one folder and the mode is
        // one of the two single-file modes.
        if (options != null && options.getFolderNames() != null && options.getFolderNames().length > 0) {
            if (options.getMode() == FolderImportMode.AddFolderForSingleFile ||
                    options.getMode() == FolderImportMode.ReplaceFolderForSingleFile) {
                FontManager.getInstance().reload();
                // The folders come from this.folders, not from the options' folder names.
                FontManager.getInstance().setFontFolders(this.folders, true);
            }
        }

        // Nulling the field after release makes a repeated call skip this step.
        if (resources != null) {
            resources.release();
            resources = null;
        }
    }

    /**
     * Empty by default; it is called only when the cleanup branch above runs, before the forced
     * collection.
     */
    protected void onBeforeRelease() {

    }
}
