/*
 * Loads a JPEG 2000 stream in two passes over the same underlying stream. The first pass checks
 * the header, learns the box file type and decodes the codestream header into a tile record and
 * coding parameters. The second pass rewinds and, for box file type 1, walks every box to collect
 * an XMP packet and an ICC profile. The image is then built from these parts together with the
 * decoder and a pixel loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg2000.Jpeg2000CustomException;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg2000.Jpeg2000Image;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.Jpeg2000LoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.TileData;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.ExtensionBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.Jpeg2000Reader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.Jpeg2000PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.Jp2Box;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.XmlBox;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes.ColourSpecificationBox;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxreaders.Jp2BoxFactory;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.AllocatorFactory;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageLoaderBase;
import com.belvovio.signature.internal.c.a.i.internal.streams.StreamWrapper;
import com.belvovio.signature.internal.c.a.i.internal.xmpparsing.DomXmpPacketReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

public class Jpeg2000ImageLoader extends ImageLoaderBase implements IImageLoader {
    @Override
    public Image load(StreamContainer streamContainer, LoadOptions loadOptions) {
        return readImage(streamContainer, loadOptions);
    }

    private Image readImage(StreamContainer streamContainer, LoadOptions loadOptions) {
        TileData clonedTile = new TileData();
        // A one-element array used as an out parameter: check_header writes the box file type into
        // slot 0.
        int[] boxFileTypeRef = new int[] { 0 };

        // first, read the header information
        streamContainer.seek(0, 0);

        // The wrapper reads the same underlying stream that was just rewound to 0, so the header
        // check starts at the first byte.
        StreamWrapper headerContainer = new StreamWrapper(streamContainer.getSystemStream());
        Jpeg2000Reader.check_header(headerContainer, true, boxFileTypeRef);

        int boxFileType = boxFileTypeRef[0];
        ExtensionBase cio = new ExtensionBase(headerContainer, 1024L * 1024L);

        Jpeg2000Reader jp2Reader = new Jpeg2000Reader(headerContainer,
                getLoaderContext(),
                loadOptions);

        TileData[] outTileData = new TileData[] { clonedTile };
        // readHeader may replace the tile, so the tile goes in a one-element array and is read
        // back afterwards. A false return becomes an exception below.
        boolean failed = !jp2Reader.getDecoder().readHeader(cio, jp2Reader.getDecoder().getCodingParameters(),
                outTileData);
        clonedTile = outTileData[0];

        if (failed) {
            throw new Jpeg2000CustomException("ERROR : failed to read the header");
        }

        // The pixel loader is created before the image exists and is linked to it once the image
        // is built.
        Jpeg2000PixelLoader pixelLoader = new Jpeg2000PixelLoader(cio, jp2Reader);

        // now, let's read meta sources
        streamContainer.seek(0, 0);
        Stream boxStream = streamContainer.getSystemStream();
        XmpPacketWrapper xmpPacket = null;

        // Other box file types skip the box walk, so the image gets no XMP packet and only a
        // profile carried by the header.
        if (boxFileType == 1) {
            while (boxStream.getPosition() < boxStream.getLength()) {
                // Each iteration reads a marker and then the box it introduces, advancing the
                // stream until its end.
                Jp2Box box = Jp2BoxFactory.readMarker(boxStream) // we need marker
                        .readBox(boxStream); // and the box

                if (TypeHelper.isInstanceOf(box, XmlBox.class)) {
                    // If several XML boxes appear, the packet from the last one is kept.
                    String xmpPacketCode = ((XmlBox) box).getXmpPacket().getText();
                    xmpPacket = new DomXmpPacketReader(xmpPacketCode, false).parse();
                }

                if (box instanceof ColourSpecificationBox) {
                    Stream iccStream = ((ColourSpecificationBox) box).getProfileStream();
                    // A profile is copied only when the header supplied none. Once data is set,
                    // later colour boxes are ignored.
                    if (clonedTile.getData() == null && iccStream != null) {
                        // the colour profile box is used only when the header carries no profile
                        byte[] buffer = (byte[]) AllocatorFactory.getAllocator(0).allocateArray(byte.class,
                                iccStream.getLength());
                        iccStream.read(buffer, 0, buffer.length);

                        clonedTile.setData(buffer);
                        // Masking the non-negative int length with 4294967295L widens it to long
                        // without changing its value.
                        clonedTile.setDataLength(buffer.length & 4294967295L);
                    }
                }
            }
        }

        Jpeg2000Image image = Jpeg2000Image.create(clonedTile,
                jp2Reader.getDecoder().getCodingParameters().getCodecFormat(),
                xmpPacket,
                boxFileType,
                jp2Reader.getDecoder(),
                pixelLoader);

        // Completes the link between loader and image that the construction order could not make
        // earlier.
        pixelLoader.setImage(image);

        if (loadOptions != null) {
            if (loadOptions.getTag() != null) {
                image.setTag(loadOptions.getTag());
            }

            // Only JPEG 2000 specific options reach the pixel loader; other option types
            // contribute just the tag.
            if (loadOptions instanceof Jpeg2000LoadOptions) {
                pixelLoader.setLoadOptions((Jpeg2000LoadOptions) loadOptions);
            }
        }

        return image;
    }
}
