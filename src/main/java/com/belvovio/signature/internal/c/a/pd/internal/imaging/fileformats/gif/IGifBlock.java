/*
 * Contract for a GIF block that writes itself either to the library Stream type or to a java.io
 * OutputStream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

public interface IGifBlock
{
    void saveToStream(Stream Stream);

    void save(OutputStream stream);
}
