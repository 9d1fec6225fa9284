/*
 * Detects TIFF IFD data types by trying a fixed sequence of probes against the same reader and
 * offset. It returns the types from the first probe that succeeds.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiffprobe;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class TiffProbeRegistry {
    /**
     * Built once in the static initializer. The order matters because detection stops at the first
     * probe whose tryRead returns true.
     */
    private static final List<PathExecutor> probes;

    static {
        probes = new List<PathExecutor>();
        probes.addItem(new IosFormatProbe());
        probes.addItem(new ShapePathRenderer());
        probes.addItem(new ByteHeaderProbe());
        probes.addItem(new StringPrefixProbe());
        probes.addItem(new HeaderOffsetProbe());
        probes.addItem(new ShortPrefixProbe());
        probes.addItem(new MultiPrefixProbe());
        probes.addItem(new OneBppIndexedSource());
    }

    private TiffProbeRegistry() {
    }

    /**
     * All probes share one list, which is turned into an array and returned at the first success.
     */
    public static TiffDataType[] detectDataTypes(TiffStreamReader reader, long offset) {
        List<TiffDataType> types = new List<TiffDataType>();
        for (PathExecutor probe : probes) {
            if (probe.tryRead(reader, offset, types)) {
                return (TiffDataType[]) types.toArray(new TiffDataType[0]);
            }
        }

        // When no probe matched, an empty array is returned rather than null.
        return new TiffDataType[0];
    }
}
