/*
 * Decodes JPEG scan data into a caller-supplied BufferedImage. It takes the source and decoder
 * state of an existing JpegImageSource, and each region request builds a JpegRegionReader that
 * writes decoded pixels into that image, using the colour model given at construction.
 */
package com.belvovio.signature.internal.jpeg;

import com.belvovio.signature.internal.lib.imaging.api.codecs.common.IntRectangle;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.PixelDataFormat;
import com.belvovio.signature.internal.lib.imaging.api.codecs.common.ScanOptions;
import com.belvovio.signature.internal.lib.imaging.api.codecs.decoding.JpegRegionReader;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.JpegImageSource;
import com.belvovio.signature.internal.lib.imaging.api.codecs.scan.BlockCallback;
import com.belvovio.signature.internal.codec.ScanDecoder;

import java.awt.image.BufferedImage;

class JpegScanWriter extends JpegImageSource {
    /**
     * Colour model placed into the scan options for sink-based decoding; JpegImageReader2 passes
     * either the image's own model or 24-bit RGB.
     */
    private final PixelDataFormat qualityTable;
    private final BufferedImage image;

    public JpegScanWriter(JpegImageSource baseJpeg, PixelDataFormat qualityTable, BufferedImage bufferedImage) {
        super(baseJpeg.getSource());
        // The base's decoder state is carried over along with its source.
        setDecoderState(baseJpeg.getDecoderState());
        this.qualityTable = qualityTable;
        this.image = bufferedImage;
    }


    @Override
    public void writeScanFromSink(IntRectangle region, ScanDecoder scanDecoder) {

        // The ScanDecoder is wrapped so that blocks the region reader reports reach it through
        // BlockCallbackAdapter.
        BlockCallback blockCallback = new BlockCallbackAdapter(scanDecoder);
        ScanOptions tables = new ScanOptions();
        tables.setColorModel(this.qualityTable);

        this.writeScanWithTables(region.getRaster(), tables, blockCallback);

    }

    @Override
    public void writeScanWithTables(IntRectangle region, ScanOptions tableSource, BlockCallback callback) {

        // A new reader is built on each call with the current decoder state, and it writes into
        // the stored image.
        JpegRegionReader decoder = new JpegRegionReader(
                this.getSource(),
                callback, tableSource,
                this.getDecoderState(),
                this.image
        );
        decoder.writeRegion(region.getRaster());
    }
}
