/*
 * Keeps a process-wide list of loader descriptors, filled with built-in ones at class load, and
 * finds the one that can read a given stream, type name or file format. Stream detection wraps the
 * source in an ImageStream, rewinds it before each descriptor's canLoad probe, and disposes the
 * wrapper when done, optionally releasing the underlying stream as well. Stream probing walks from
 * the list's end so later registrations win, while the type-name and format searches end on the
 * earliest matching entry. The create methods add one step, turning the found descriptor into a
 * new Loader or returning null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.fileformats.FileFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TgaLoaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryB;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryC;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.TiffLoaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryD;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryE;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryG;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryH;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders.SignatureLoaderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageNameBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.LoaderFactoryI;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.SafeStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.StreamUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.io.SourceStream;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class LoaderRegistry {
    /**
     * Position decides priority in the stream search, and duplicates are not rejected.
     */
    private final static List<LoaderDescriptor> loaderDescriptors = new ArrayList<LoaderDescriptor>();

    private final static Object lock = new Object();


    static {
        // Put here all internal Loaders:
        loaderDescriptors.add(new TgaLoaderFactory());
        loaderDescriptors.add(new LoaderFactoryB());
        loaderDescriptors.add(new ListUtil());
        loaderDescriptors.add(new ImageLayerBlock());
        loaderDescriptors.add(new ImageOffsetBlock());
        loaderDescriptors.add(new LoaderFactoryC());
        loaderDescriptors.add(new TiffLoaderFactory());
        loaderDescriptors.add(new ImageFlagBlock());
        loaderDescriptors.add(new LoaderFactoryD());
        loaderDescriptors.add(new LoaderFactoryE());
        loaderDescriptors.add(new LoaderFactoryF());
        loaderDescriptors.add(new ImageHeaderBlock());
        loaderDescriptors.add(new LoaderFactoryG());
        loaderDescriptors.add(new LoaderFactoryH());
        loaderDescriptors.add(new SignatureLoaderFactory());
        loaderDescriptors.add(new ImageNameBlock());
        loaderDescriptors.add(new StreamWriter2());
        loaderDescriptors.add(new ImageExtendedBlock());
        loaderDescriptors.add(new LoaderFactoryI());
        // Last of the built-ins, so the stream search probes it first.
        loaderDescriptors.add(new Entity2());
    }

    /**
     * ORs every descriptor's format bits together; formats 4 and 16 give 20, and an empty list
     * gives 0.
     */
    public static long getRegisteredFormats() {
        synchronized (lock) {
            long formats = 0;
            for (LoaderDescriptor loaderDescriptor : loaderDescriptors) {
                formats |= loaderDescriptor.getSupportedFormat();
            }
            return formats;
        }
    }

    /**
     * Gives a new array holding the descriptors present at the time of the call.
     */
    public static LoaderDescriptor[] getRegisteredDescriptors() {
        return loaderDescriptors.toArray(new LoaderDescriptor[0]);
    }

    /**
     * Adds without the single-format check done by registerLoader.
     */
    public static void register(LoaderDescriptor loaderDescriptor) {
        if (loaderDescriptor == null) {
            throw new NullPointerException("loaderDescriptor");
        }

        synchronized (lock) {
            loaderDescriptors.add(loaderDescriptor);
        }
    }

    public static LoaderDescriptor getFirstSupportedDescriptorByTypeName(String typeName) {
        LoaderDescriptor loaderDescriptor = null;
        synchronized (lock) {
            // There is no break, so the loop keeps overwriting the result and ends on the lowest
            // matching index; with matches at indexes 3 and 7, index 7 is taken first and then
            // replaced by 3.
            for (int i = loaderDescriptors.size() - 1; i >= 0; i--) {
                LoaderDescriptor candidate = loaderDescriptors.get(i);
                // Compares the descriptor's own type name with the requested one using
                // StringFormatter.matchesExactly; null is returned when nothing matches.
                if (StringFormatter.matchesExactly(TypeNameProvider.getType(candidate).getTypeName(), typeName)) {
                    loaderDescriptor = candidate;
                }
            }
        }

        return loaderDescriptor;
    }

    public static LoaderDescriptor getFirstSupportedDescriptorByFileFormat(long fileFormat) {
        LoaderDescriptor loaderDescriptor = null;
        synchronized (lock) {
            for (int i = loaderDescriptors.size() - 1; i >= 0; i--) {
                LoaderDescriptor candidate = loaderDescriptors.get(i);
                // Exact equality on the whole format value, so a descriptor is found only when its
                // format equals fileFormat bit for bit; as with the type-name search, the earliest
                // match in the list is returned.
                if (candidate.getSupportedFormat() == fileFormat) {
                    loaderDescriptor = candidate;
                }
            }
        }

        return loaderDescriptor;
    }

    public static LoaderDescriptor getFirstSupportedDescriptor(InputStream stream, DecodeOptions decodeOptions) {
        // Converts the Java stream to a BaseStream; through the next method the probe runs with
        // disposeSource set to true.
        return getFirstSupportedDescriptorForSource(BaseStream.fromJava(stream), decodeOptions);
    }

    public static LoaderDescriptor getFirstSupportedDescriptorForSource(BaseStream source,
                                                                        DecodeOptions decodeOptions) {
        return getFirstSupportedDescriptorForSourceWithDispose(source, decodeOptions, true);
    }

    public static LoaderDescriptor getFirstSupportedDescriptorForSourceWithDispose(BaseStream source,
                                                                                   DecodeOptions decodeOptions,
                                                                                   boolean disposeSource) {
        // Locks are taken in a fixed order: the registry lock, then the source's sync root, then
        // the image stream's sync root for each probe and for cleanup.
        synchronized (lock) {
            synchronized (SafeStream.resolveSyncRoot(source, new Object())) {
                SafeStream[] tempOut_safeStream = new SafeStream[1];
                boolean success = SafeStream.tryUnwrap((Object) source, tempOut_safeStream);
                SafeStream safeStream = tempOut_safeStream[0];
                // A source that unwraps to a live SafeStream over a SourceStream is rewound to
                // position 0 before probing starts.
                if (success) {
                    if (safeStream.getBaseStream() instanceof SourceStream && !safeStream.isDisposed()) {
                        source.setPosition(0);
                    }
                }

                ImageStream imageSource = new ImageStream(source);
                try {

                    for (int i = loaderDescriptors.size() - 1; i >= 0; i--) {
                        LoaderDescriptor loaderDescriptor = loaderDescriptors.get(i);
                        synchronized (imageSource.getSyncRoot()) {
                            // Rewinding before every probe means each descriptor reads from the
                            // start, however far the previous canLoad call moved the stream.
                            imageSource.seekBegin();
                            if (loaderDescriptor.canLoad(imageSource, decodeOptions)) {
                                // Returning here still runs the finally block, so the ImageStream
                                // is cleaned up both when a descriptor is found and when none is.
                                return loaderDescriptor;
                            }
                        }
                    }
                } finally {
                    synchronized (imageSource.getSyncRoot()) {
                        // The underlying stream is released only when disposeSource is true and
                        // the ImageStream is not set to dispose its stream on close; a source that
                        // does not unwrap to a SafeStream is left as is.
                        if (!imageSource.isStreamDisposedOnClose() && disposeSource) {
                            SafeStream[] tempOut_safeStream2 = new SafeStream[1];
                            success = SafeStream.tryUnwrap(imageSource, tempOut_safeStream2);
                            SafeStream safeStream1 = tempOut_safeStream2[0];
                            if (success) {
                                (StreamUtils.getInstance()).release(safeStream1);
                            }
                        }
                    }

                    // The wrapper is rewound before dispose, after any release above.
                    imageSource.seekBegin();
                    imageSource.dispose();
                }

                // Reached only when no descriptor's canLoad returns true.
                return null;
            }
        }
    }

    public static Loader createFirstSupportedLoader(InputStream stream, DecodeOptions loadOptions) {
        // Java streams always go through probing with disposeSource set to true.
        Loader loader = createFirstSupportedLoaderForSource(BaseStream.fromJava(stream), loadOptions, true);

        return loader;
    }

    /**
     * Lets the caller keep the source open after probing by passing disposeSource as false.
     */
    public static Loader createFirstSupportedLoaderForSource(BaseStream source,
                                                             DecodeOptions loadOptions,
                                                             boolean disposeSource) {
        Loader loader = null;
        LoaderDescriptor loaderDescriptor = getFirstSupportedDescriptorForSourceWithDispose(source, loadOptions,
                disposeSource);
        if (loaderDescriptor != null) {
            // A new Loader comes from the descriptor chosen by the stream probe; null is returned
            // when no descriptor accepts the source.
            loader = loaderDescriptor.createInstance();
        }

        return loader;
    }

    public static void registerLoader(LoaderDescriptor loaderDescriptor) {
        if (loaderDescriptor == null) {
            throw new NullPointerException("loaderDescriptor");
        }

        // Rejects with an ArgumentException any descriptor whose format FileFormatHelper does not
        // treat as a single format; the list is left unchanged.
        if (!FileFormatHelper.isSingleFormat(loaderDescriptor.getSupportedFormat())) {
            throw new ArgumentException("Loader should support only single file format.", "loaderDescriptor");
        }

        synchronized (lock) {
            loaderDescriptors.add(loaderDescriptor);
        }
    }

    public static void unregisterLoader(LoaderDescriptor loaderDescriptor) {
        if (loaderDescriptor == null) {
            throw new NullPointerException("loaderDescriptor");
        }

        synchronized (lock) {
            // Removes only the first equal entry; removing a descriptor that is not listed does
            // nothing.
            loaderDescriptors.remove(loaderDescriptor);
        }
    }

    /**
     * Private constructor: all access is through the static members.
     */
    private LoaderRegistry() {
    }
}
