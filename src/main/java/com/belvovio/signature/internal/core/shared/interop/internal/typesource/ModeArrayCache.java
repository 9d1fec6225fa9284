/*
 * Holds one process-wide array of assembly metadata chosen by an integer source kind, and replaces
 * it only when the requested kind differs from the last one applied. selectCache calls applyMode,
 * which either empties the array or rebuilds it from a fresh scan. It rejects any other kind with
 * NotImplementedException.
 */
package com.belvovio.signature.internal.core.shared.interop.internal.typesource;

import com.belvovio.signature.internal.core.shared.interop.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.shared.interop.internal.typeinfo.AssemblyInfo;
import com.belvovio.signature.internal.core.shared.interop.internal.typescan.PreviewContext;

public class ModeArrayCache {
    private static int mode;
    private static AssemblyInfo[] cache;

    static {
        applyMode(SourceKind.EMPTY);
    }

    public static AssemblyInfo[] selectCache(int newMode) {
        // mode is updated only after applyMode returns, so a rejected kind leaves both mode and
        // the previous array in place.
        if (mode != newMode) {
            applyMode(newMode);
            mode = newMode;
        }

        return cache;
    }

    private static void applyMode(int mode) {
        switch (mode) {
            case SourceKind.EMPTY:
                clearCache();
                break;
            case SourceKind.XML:
                loadFromSource();
                break;
            case SourceKind.RUNTIME:
                unsupported();
                break;
            default:
                throw new NotImplementedException();
        }
    }

    private static void clearCache() {
        cache = new AssemblyInfo[0];
    }

    private static void unsupported() {
      throw new NotImplementedException();
    }

    private static void loadFromSource() {
        cache = new PreviewContext().findTypes();
    }
}
