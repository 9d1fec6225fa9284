/*
 * Serves a font program held in a PDF stream as a CFF font source. It keeps the stream handle and
 * the stream taken from it. Each open rewinds the stream and fetches it again once it stops being
 * readable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CffFont;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.InputStream;

public class FontFileSource extends CffFont
{
    private PdfStreamHandle fontFile;
    private Stream stream;

    private FontFileSource()
    {
    }

    public FontFileSource(PdfStreamHandle fontFile)
    {
        this.fontFile = fontFile;
        this.stream = fontFile.getStream();
    }
    public void reopenStream()
    {
        stream = fontFile.getStream();
    }

    @Override
    public InputStream openInputStream()
    {
        // Once the stream is no longer readable it is fetched again from the handle. A seekable
        // stream is rewound so each reader starts at its first byte.
        if (!stream.canRead()) reopenStream();
        if(stream.canSeek()) stream.seek(0L, 0);
        return stream.toInputStream();
    }

    @Override
    public boolean supportsReset()
    {
        return false;
    }

    @Override
    public Object cloneSource()
    {
        // The copy shares the handle but takes its own stream from it.
        return new FontFileSource(fontFile);
    }
}
