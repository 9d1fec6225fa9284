/*
 * Configures a CCITT fax filter from a compression code and image parameters. decode wraps a
 * stream in an ImageFilterStream sized from the image resolution and width. writeDecodeParams
 * writes the /CCITTFaxDecode filter entry and a /DecodeParms dictionary whose /K comes from
 * computeK.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagefilter;

import com.belvovio.signature.internal.c.a.pd.internal.filters2.ImageFilterStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class CcittFaxFilter extends FilterStream
{
    private final int compression;
    private final ImageInfo imageParams;

    public CcittFaxFilter(int compression, ImageInfo imageParams)
    {
        this.compression = compression;
        this.imageParams = imageParams;
    }

    @Override
    public Stream decode(final Stream stream)
    {
        // Compression 7 gives 3 channels and any other value gives 4, so decode itself never
        // rejects a compression code.
        int channels = this.compression == 7
                ? 3
                : 4;

        return new ImageFilterStream(
                stream,
                channels,
                (float) this.imageParams.getResolution(),
                this.imageParams.getWidth());
    }

    @Override
    public void writeDecodeParams(final PdfWriter writer)
    {
        writer.writeEntry("/Filter", "/CCITTFaxDecode");
        writer.writeLine("/DecodeParms <<");
        // Only codes 7 and 8 pass here; any other code throws InvalidOperationException2 after the
        // "/DecodeParms <<" line has already been written.
        writer.writeIntEntry("/K", this.computeK());
        writer.writeIntEntry("/Columns", this.imageParams.getWidth());
        writer.writeIntEntry("/Rows", this.imageParams.getHeight());
        writer.writeLine(">>");
    }

    private int computeK()
    {
        // K = 0 selects Group 3 one-dimensional coding, K < 0 selects Group 4 coding.
        switch (this.compression)
        {
            case 7:
                return 0;
            case 8:
                return -1;
            default:
                throw new InvalidOperationException2("Unexpected compression.");
        }
    }
}
