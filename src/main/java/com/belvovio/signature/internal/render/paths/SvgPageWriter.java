/*
 * Writes a page either as SVG markup or as a raster produced from that markup. writePage renders
 * the markup with SvgMarkupRenderer and encodes it with the default encoding. It writes the raw
 * bytes to the output stream when RasterImageHelper.isLicensed(image) is false; otherwise it
 * passes them to rasterizeSvg. rasterizeSvg uses the image directly when it is an SvgImage, and
 * otherwise loads an SvgImage from the bytes. It applies the options, takes the raster and writes
 * it with SvgImage.writeRaster.
 */
package com.belvovio.signature.internal.render.paths;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.common.api.imaging.coreexceptions.imageformats.SvgImageException;
import com.belvovio.signature.internal.common.api.imaging.fileformats.svg.SvgImage;
import com.belvovio.signature.internal.common.api.imaging.imageoptions.SvgOptions;
import com.belvovio.signature.internal.common.api.imaging.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.common.api.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.common.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.common.api.imaging.internal.svg.SvgContext;
import com.belvovio.signature.internal.common.api.imaging.internal.svg.SvgMarkupRenderer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class SvgPageWriter
{
    private final Stream outputStream;
    private final SvgContext renderContext;
    
    /**
     * The fields are assigned before the null check, but a throw means no instance escapes. A null
     * context is accepted.
     */
    public SvgPageWriter(Stream stream, SvgContext context) {
       this.outputStream = stream;
       this.renderContext = context;
       if (stream == null) {
          throw new ArgumentNullException("stream");
       }
    }

    public final void writePage(Page2 page, boolean renderOption, SvgImage image, VectorRasterizationOptions options) {
       if (page == null) {
          throw new ArgumentNullException("page");
       } else {
          // renderOption is passed through unchanged to the markup renderer.
          String svgText = SvgMarkupRenderer.render(page, false, this.renderContext, renderOption);
          byte[] svgBytes = Encoding2.getDefaultEncoding().getBytes(svgText);
          if (!RasterImageHelper.isLicensed(image)) {
             this.outputStream.write(svgBytes, 0, svgBytes.length);
          } else {
             rasterizeSvg(image, svgBytes, this.outputStream, options);
          }
       }
    }
 
    public static void rasterizeSvg(Image image, byte[] svgBytes, Stream stream, VectorRasterizationOptions options) {
       if (image == null) {
          throw new SvgImageException("Image can not be empty");
       } else {
          // Any non-SvgImage gives null here, which selects the load-from-bytes path below.
          SvgImage svgImage = TypeHelper.<SvgImage>tryCast(image, SvgImage.class);
          SvgRasterizationOptions rasterizationOptions = new SvgRasterizationOptions();
          // Settings go onto a new SvgRasterizationOptions, so the page size set next changes only
          // that object. A null options argument leaves the defaults in place.
          if (options != null) {
             options.copyTo(rasterizationOptions);
          }
          try {
             // The page size always comes from the source image size and replaces any page size
             // copied from options.
             rasterizationOptions.setPageSize(Size.to_SizeF(image.getSize()));
             // set when the SVG image is loaded here and must be closed here
             boolean ownsImage = false;
             if (svgImage == null) {
                MemoryStream svgStream = new MemoryStream();
                try {
                   svgStream.write(svgBytes, 0, svgBytes.length);
                   // Rewinding lets SvgImage.load parse the bytes just written from the start.
                   svgStream.setPosition(0L);
                   SvgImage loadedImage = SvgImage.load(svgStream);
                   // The loaded image takes over the source image's tag, so later consumers still
                   // see it.
                   loadedImage.setTag(image.getTag());
                   svgImage = loadedImage;
                   ownsImage = true;
                } finally {
                   svgStream.dispose();
                }
             }
             try {
                svgImage.applyOptions(rasterizationOptions);
                RasterImage raster = (RasterImage)svgImage.getRaster();
                // A missing raster is reported with the same message as a null image.
                if (raster == null)
                    throw new SvgImageException("Image can not be empty");

                SvgOptions svgOptions = new SvgOptions();
                svgOptions.setVectorRasterizationOptions(rasterizationOptions);
                // Bounds come from the original image, even when a loaded SvgImage produced the
                // raster.
                SvgImage.writeRaster(stream, raster, svgOptions, image.getBounds());
             }
             finally
             {
                // Only an image loaded here is closed; an SvgImage passed in by the caller stays
                // open.
                if (ownsImage)
                   svgImage.close();
             }
          }
          finally
          {
             // The options are closed last, after any loaded image has been closed.
             rasterizationOptions.close();
          }
       }
    }
}
