/*
 * Keeps a static list of format matchers, seeded in the static block with one DefaultImageLoader,
 * and finds the first matcher that accepts a stream. tryMatch holds a global lock and the stream's
 * sync root, rewinds a shared file stream to position 0, and wraps the input in a SubStream. It
 * then tries the matchers from the end of the list backwards, rewinding before each attempt.
 * tryMatchRegister turns the matched loader into its factory, or returns null when none matches.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.io.FileStream;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.loaders.DefaultImageLoader;
import com.belvovio.signature.internal.pathcallbacks.Matcher2;
import com.belvovio.signature.internal.pathcallbacks.ResultFactory;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ImageLoaderRegistry {
    private static final List<Matcher2> loaders = new List<Matcher2>();
    private static Object lock = new Object();

    static Matcher2 tryMatch(Stream stream, OptionsSource optionsSource, boolean allowDynamicLoaders) {
        synchronized (lock) {
            synchronized (SharedStream.syncRootOf(stream, new Object())) {
                SharedStream[] outSharedStream = {null};
                boolean found = SharedStream.tryGet((Object) stream, outSharedStream);
                SharedStream sharedStream = outSharedStream[0];
                // A stream that is already registered as shared, wraps a FileStream and is not yet
                // disposed is rewound, so detection reads from the start of the file.
                if (found && TypeHelper.isInstance(sharedStream.getWrappedStream(), FileStream.class) && !sharedStream.isDisposed()) {
                    stream.setPosition(0);
                }
                SubStream subStream = new SubStream(stream);
                try {
                    // Check static implementations of loaders
                    for (int index = loaders.size() - 1; index >= 0; index--) {
                        // Walking from the last index means later list entries are tried first,
                        // and the DefaultImageLoader at index 0 is tried last.
                        final Matcher2 loader = loaders.get_Item(index);
                        synchronized (subStream.get()) {
                            subStream.rewind();
                            if (loader.matches(subStream, optionsSource)) {
                                return loader;
                            }
                        }
                    }
                    return null;
                } finally {
                    synchronized (subStream.get()) {
                        // When dynamic loaders are allowed and the SubStream does not own disposal
                        // of its stream, its shared stream, if one is registered, is added to the
                        // StreamCache before disposal.
                        if (!subStream.isDisposeStream() && allowDynamicLoaders) {
                            SharedStream[] shareOut = {null};
                            boolean shared = SharedStream.tryGet(subStream, shareOut);
                            SharedStream sharedStream2 = shareOut[0];
                            if (shared) {
                                StreamCache.getInstance().add(sharedStream2);
                            }
                        }
                    }
                    // The SubStream is rewound and disposed whether a loader matched, none matched
                    // or a matcher threw.
                    subStream.rewind();
                    subStream.dispose();
                }
            }
        }
    }

    static ResultFactory tryMatchRegister(Stream stream, OptionsSource optionsSource, boolean allowDynamicLoaders) {
        ResultFactory data = null;
        Matcher2 loader = ImageLoaderRegistry.tryMatch(stream, optionsSource, allowDynamicLoaders);
        if (loader != null) {
            data = loader.getFactory();
        }
        return data;
    }

    static {
        loaders.add(new DefaultImageLoader());
    }
}
