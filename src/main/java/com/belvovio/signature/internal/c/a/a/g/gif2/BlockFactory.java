/*
 * Maps an integer code to a new stream data accessor instance, with one concrete type for each of
 * the codes 0, 1 and 2.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.raster.io.DefaultStreamDataAccessor;
import com.belvovio.signature.internal.imaging.engine.api.impl.accessors.RawStreamDataAccessor;
import com.belvovio.signature.internal.raster.io.StreamDataAccessor;
import com.belvovio.signature.internal.imaging.engine.core.lib.netscape.NetscapeExtensionCodec;

public final class BlockFactory {
    public static StreamDataAccessor createBlock(int code) {
        StreamDataAccessor returnData = null;
        // Every call builds a fresh object, and codes other than 0 to 2 fall through the switch
        // and return null, so callers must check the result.
        switch (code) {
            case 0:
                returnData = new DefaultStreamDataAccessor();
                break;
            case 1:
                returnData = new RawStreamDataAccessor();
                break;
            case 2:
                returnData = new NetscapeExtensionCodec();
                break;
        }

        return returnData;
    }


}
