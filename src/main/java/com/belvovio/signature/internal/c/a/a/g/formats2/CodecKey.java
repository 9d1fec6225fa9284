package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// A composite key used to determine best compatible codec.
/// </summary>
public class CodecKey {
    private final short colorMode;
    private final short compressionMethod;
    private final int bitsCount;

    /// <summary>
    /// Initializes a new instance of the <see cref="CodecKey" /> class.
    /// </summary>
    /// <param name="colorMode">The document color mode.</param>
    /// <param name="compressionMethod">The document compression method.</param>
    /// <param name="bitsCount">The document pixel bits count.</param>
    public CodecKey(short colorMode, short compressionMethod, int bitsCount) {
        this.colorMode = colorMode;
        this.compressionMethod = compressionMethod;
        this.bitsCount = bitsCount;
    }

    @Override
    public boolean equals(Object obj) {
        CodecKey source = TypeUtils.asType(obj, CodecKey.class);
        boolean result = false;
        if (source != null) {
            return source.colorMode == colorMode && source.compressionMethod == compressionMethod && source.bitsCount == bitsCount;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return (compressionMethod & 0x03) | ((colorMode & 0x0F) << 2) | (bitsCount << (2 + 4));
    }

    @Override
    public String toString() {
        return StringUtils.format("Color mode:{0} Compression method:{1} Bits count:{2}", new Object[]{colorMode, compressionMethod, bitsCount});
    }
}
