package com.belvovio.signature.handlers2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

/**
 * Represents sink that ignores everything passed to it.
 */

public class NullSink extends InstanceRegistry<NullSink> implements FormatHandler {

    /**
     * ImageFactory passes every image it loads or creates here. This sink drops it and keeps no
     * reference.
     */
    public final void write(Object image, boolean isThumbnail) {
        // intentionally does nothing
    }

    /**
     * The document is ignored, so accepting it has no side effect.
     */
    public final void accept(Object document){
        //do nothing
    }

    /**
     * Returns instance type.
     */
    @Override
    protected Class<NullSink> getClazz() {
        return NullSink.class;
    }

    /**
     * Returns active singleton instance of this class.
     */
    public static NullSink getInstance() {
        return InstanceRegistry.getInstance(NullSink.class);
    }
}
