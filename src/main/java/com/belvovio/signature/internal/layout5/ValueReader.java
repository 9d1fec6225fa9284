package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

/**
 * An interface for reading from a reader.
 */
interface ValueReader
{
    /**
     Reads a range from the given reader.
     */
    void readRange(BaseReader o, int i, int j) throws Exception;
}
