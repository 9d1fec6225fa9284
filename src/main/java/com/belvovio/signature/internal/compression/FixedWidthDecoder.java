/*
 * Supplies SubBlockReader with blocks by reading into its whole buffer in one call; the result is
 * always enabled, with index set to whatever count the stream read returned.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.Settings;

class FixedWidthDecoder extends SubBlockReader {
    public FixedWidthDecoder(OffsetStream source, int initialBits) {
        super(source, initialBits, 1, 0);
    }

    @Override
    protected Settings readBlock() {
        int actionBytes = this.getStream().read(this.getBuffer(), 0, this.getBuffer().length);
        Settings result = new Settings();
        result.enabled = true;
        result.index = actionBytes;
        return result;
    }
}
