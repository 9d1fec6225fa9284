package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.compat.net.framework.internal.core.Decoder;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * Specifies whether to search the current directory, or the current directory
 * and all subdirectories.
 */
@FormatInfoMarker()
public final class SearchOption extends Decoder {
    static {
        // Each registered name must carry the same value as its constant below, since lookups by
        // name and by number go through this table.
        Decoder.register(new ValueEnumInfo(SearchOption.class, Integer.class) {
            {
                addValue("TopDirectoryOnly", 0l);
                addValue("AllDirectories", 1l);
            }
        });
    }
    /**
     * Includes only the current directory in a search operation.
     */
    public static final int TOP_DIRECTORY_ONLY = 0;
    /**
     * Includes the current directory and all its subdirectories in a search operation.
     */
    public static final int ALL_DIRECTORIES = 1;
}
