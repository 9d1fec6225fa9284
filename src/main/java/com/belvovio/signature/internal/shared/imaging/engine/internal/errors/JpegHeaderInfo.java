package com.belvovio.signature.internal.shared.imaging.engine.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.codec2.AdobeMarker;
import com.belvovio.signature.internal.shared.imaging.engine.internal.codec2.FrameHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.shared.imaging.engine.internal.xmp2.Code32Symbology;

/**
 * The exception occurred during extracting JPEG header info
 **/
public class JpegHeaderInfo extends XmpBaseException
{

        /**
         * Every instance carries this fixed message, whatever header parts are passed to the
         * constructor.
         */
        final static String DESCRIPTION = "Could extract information about color model from JPEG header";

        private final FrameHeader segment;
        private final AsyncStream frameInfo;
        private final AdobeMarker colorModel;
        private final JfifHeader components;
        private final ImageSource quantTables;
        private final Code32Symbology huffman;

        /**
         * Initializes a new instance of the class
         *
         * @param segment
         *            The segment.
         * @param frameInfo
         *            The frame info.
         * @param colorModel
         *            The color model.
         * @param components
         *            The components.
         * @param quantTables
         *            The quantum tables.
         * @param huffman
         *            The huffman table.
         **/
        public JpegHeaderInfo(FrameHeader segment, AsyncStream frameInfo, AdobeMarker colorModel, JfifHeader components, ImageSource quantTables, Code32Symbology huffman)
        {
                // The base message is always DESCRIPTION; the header parts are kept only as fields
                // for the catcher to read.
                super(DESCRIPTION);

                // The constructor stores each argument as given, without null checks, so any of
                // these fields may be null.
                this.segment = segment;
                this.frameInfo = frameInfo;
                this.colorModel = colorModel;
                this.components = components;
                this.quantTables = quantTables;
                this.huffman = huffman;
        }

        /**
         * Gets the color model.
         *
         * @return The color model.
         **/
        public final AdobeMarker getColorModel()
        {
                // Returns the stored reference itself; no copy is made, so changes made through it
                // are seen by every holder.
                return colorModel;
        }

        /**
         * Gets the components.
         *
         * @return The components.
         **/
        public final JfifHeader getComponents()
        {
                return components;
        }

        /**
         * Gets the quantum tables.
         *
         * @return The quantum tables.
         **/
        public final ImageSource getQuantTables()
        {
                return quantTables;
        }

        /**
         * Gets the huffman table.
         *
         * @return The huffman table.
         **/
        public final Code32Symbology getHuffman()
        {
                return huffman;
        }
}
