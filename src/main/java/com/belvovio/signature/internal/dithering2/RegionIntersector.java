/*
 * Runs one path operation over two geometry streams. Each stream is converted through
 * GeometryConverter into a MemoryStream2 and wrapped as a PathSource. PathOperation combines the
 * two sources with fixed options, and its PathResult is returned.
 */
package com.belvovio.signature.internal.dithering2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pathops.OperationOptions;
import com.belvovio.signature.internal.c.a.s.internal.pathops.PathOperation;
import com.belvovio.signature.internal.c.a.s.internal.pathops.PathResult;
import com.belvovio.signature.internal.c.a.s.internal.pathops.PathSource;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.threading.ManagedThread;

public class RegionIntersector {
    public static PathResult intersect(Stream2 rectangle1, Stream2 rectangle2) {
        // Conversion happens before the culture switch, so it still runs under the caller's
        // culture.
        MemoryStream2 stream1 = new MemoryStream2(GeometryConverter.convert(rectangle1));
        MemoryStream2 stream2 = new MemoryStream2(GeometryConverter.convert(rectangle2));
        // The operation runs under the invariant culture; the caller's culture is restored afterwards.
        CultureInfo2 iv = ManagedThread.getCurrent().getCulture();
        ManagedThread.getCurrent().setCulture(CultureInfo2.getInvariantCulture());
        try {
            OperationOptions options = new OperationOptions("test", false, 1, false);
            PathSource source = new PathSource(stream1);
            PathSource other = new PathSource(stream2);
            PathOperation skPathOp = new PathOperation(source, other, options);
            return skPathOp.execute();
        } finally {
            // Runs even when building the sources or execute throws, so a failure cannot leave the
            // thread on the invariant culture.
            ManagedThread.getCurrent().setCulture(iv);
        }
    }

}
