/*
 * Decodes a JPEG 2000 image, one requested area at a time, into packed 32-bit pixels that it hands
 * to a pixel filter. loadPixels wraps the area in a RegionDecoder and passes it to
 * RegionProcessor.processRegion. Each handle call rewinds the raster image's stream, reads a fresh
 * header, optionally limits decoding to the intersected area, decodes, retags the color space from
 * the component layout, and fills a buffer from the components as RGB, CMYK or gray. A usable
 * embedded ICC profile takes over the color handling, and a clock started at each handle call
 * turns failures after the threshold into timeout errors. setRenderContext and setDecodeOptions
 * supply the image and settings that loadPixels reads.
 */
package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.imaging.core.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.drawing.engine.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.StreamBuffer;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.Decoder;
import com.belvovio.signature.internal.layout.Plane;
import com.belvovio.signature.internal.layout.Shape2;
import com.belvovio.signature.internal.imaging.core.drawing.engine.layout.Bounds;
import com.belvovio.signature.internal.buffer.IntBuffer;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.pixel.convert.ArgbConverter;
import com.belvovio.signature.internal.pixel.convert.RgbConverter;
import com.belvovio.signature.internal.imaging.engine.core.impl.loadsettings.QualitySettings2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.icc.ProfileReader;
import com.belvovio.signature.internal.imaging.core.drawing.engine.streams.SynchronizedStream;
import com.belvovio.signature.internal.imaging.core.drawing.common.errors.ImageLoadException;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

import java.util.Iterator;

public class Jpeg2000ImageDecoder extends DisposableBase implements ImageSource {
    /**
     * Its color bounds object is written by every handle call, so it is state shared across all
     * regions.
     */
    private Jpeg2000HeaderReader headerReader;
    private RgbRasterImage rasterImage;
    private QualitySettings2 qualitySettings;
    /**
     * Passed to each RegionDecoder, which replaces its own copy with a new buffer on every handle
     * call.
     */
    private StreamBuffer streamBuffer;
    
	/**
	 * Handles one area: it keeps its own copy of that area and intersects it with each rectangle
	 * passed to handle.
	 */
	private static class RegionDecoder implements RegionHandler, Disposable {
        private final Jpeg2000HeaderReader headerReader;
        private final RgbRasterImage rasterImage;
        private final PixelFilter pixelFilter;
        private final Rectangle2 region = new Rectangle2();
        private StreamBuffer streamBuffer;
        private final QualitySettings2 qualitySettings;
        
        RegionDecoder(RgbRasterImage rgbRasterImage, StreamBuffer buffer, Jpeg2000HeaderReader jpeg2000Reader, QualitySettings2 qualitysettings, Rectangle2 area, PixelFilter pixelfilter) {
          this.rasterImage = rgbRasterImage;
          this.streamBuffer = buffer;
          this.headerReader = jpeg2000Reader;
          area.copyTo(this.region);
          this.pixelFilter = pixelfilter;
          this.qualitySettings = qualitysettings;
        }
        
        @Override
        public final void handle(Rectangle2 requestedRegion) {
          Plane plane = null;
          try {
            // Stores the start time in the image's metadata; isTimeoutExpired subtracts this value
            // from the current time.
            this.rasterImage.copyMetadataTo(DateTime2.now());
            // If the requested rectangle does not overlap the stored region, nothing is decoded
            // and no pixels reach the filter.
            Rectangle2 area = Rectangle2.intersect(this.region, requestedRegion);
            if (!area.isEmpty()) {
              plane = new Plane();
              // Every call reads from the start of the stream with a new header reader and
              // decoder, so calls do not share decoder state.
              this.rasterImage.getSource().getStream().seek(0L, 0);
              ColorSpace2 stream = new SynchronizedStream(this.rasterImage.getSource().getStream());
              try {
                // The field is overwritten on each call, and the decode and cleanup calls below
                // use this new buffer.
                this.streamBuffer = new StreamBuffer(stream, 1048576L);
                Jpeg2000HeaderReader jpeg2000HeaderReader = new Jpeg2000HeaderReader(stream, this.rasterImage.getMemoryScope(), this.qualitySettings);
                Plane[] planeHolder = new Plane[]{plane};
                // readHeader can replace the plane through the holder, so the local is reloaded
                // from it right after the call.
                boolean failed = !jpeg2000HeaderReader.getDecoder().readHeader(streamBuffer, jpeg2000HeaderReader.getDecoder().getPageReader(), planeHolder);
                plane = planeHolder[0];
                if (failed) {
                  throw new CodecException("ERROR : failed to read the header");
                }
                // The bounds come from the outer headerReader, not from the reader just built; for
                // example, an area with left 10, top 20, width 30 and height 40 gives bounds 10,
                // 20, 40, 60.
                Bounds bounds = this.headerReader.getColorBounds();
                int left = area.getLeft();
                int height = area.getHeight();
                int top = area.getTop();
                int width = area.getWidth();
                bounds.setLeft(left);
                bounds.setTop(top);
                bounds.setRight(left + width);
                bounds.setBottom(top + height);
                // When the requested rectangle equals the whole stored region, no decode area is
                // set and the full image is decoded.
                if (!this.region.equals(requestedRegion)) {
                  Decoder.setDecodeArea(jpeg2000HeaderReader.getDecoder().getPageReader(), plane, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
                }
                // The timeout is checked before and after the decode step, so a slow decode fails
                // with ImageLoadException at one of these points.
                checkTimeout(this.rasterImage);
                planeHolder[0] = plane;
                failed = !jpeg2000HeaderReader.getDecoder().decode(jpeg2000HeaderReader.getDecoder().getPageReader(), this.streamBuffer, planeHolder, this.rasterImage.getMemoryScope());
                plane = planeHolder[0];
                if (failed) {
                  throw new CodecException("ERROR : failed to decode image");
                } else {
                  jpeg2000HeaderReader.getDecoder().complete();
                  checkTimeout(this.rasterImage);
                  jpeg2000HeaderReader.getDecoder().cleanup(jpeg2000HeaderReader.getDecoder().getPageReader(), this.streamBuffer);
                  Shape2[] components = plane.getComponents();
                  // The first matching rule wins. For example, a 3-component plane whose second
                  // component has dx 2 becomes space 3, a 1- or 2-component plane becomes space 2,
                  // and a plane with 4 or more components that is still -1 becomes space 5.
                  if (plane.getColorSpace() != 3 && (plane.getComponentCount() & (long)0XFFFFFFFFL) == 3L && components[0].getDx() == components[0].getDy() && (components[1].getDx() & (long)0XFFFFFFFFL) != 1L) {
                    plane.setColorSpace(3);
                  } else if ((plane.getComponentCount() & (long)0XFFFFFFFFL) <= 2L) {
                    plane.setColorSpace(2);
                  } else if ((plane.getComponentCount() & (long)0XFFFFFFFFL) >= 4L && plane.getColorSpace() == -1) {
                    plane.setColorSpace(5);
                  }
                  // Planes in color space 3 are converted after the component-count rules above
                  // retag the color space.
                  if (plane.getColorSpace() == 3) {
                    plane.convertColorSpace(this.rasterImage.getMemoryScope());
                  }
                  // The boolean holders receive the profile's CMYK and RGB flags from
                  // createColorConverter.
                  MemoryStream2 profileStream = null;
                  boolean[] isCmykHolder = new boolean[1];
                  boolean[] isRgbHolder = new boolean[1];
                  ImageCodec colorConverter = null;
                  // A converter is tried only when the plane carries an ICC profile. It stays null
                  // when the profile is neither CMYK nor RGB or when its trial conversion fails.
                  if (plane.getIccProfile() != null) {
                    profileStream = new MemoryStream2(plane.getIccProfile());
                    colorConverter = createColorConverter(profileStream, requestedRegion, this.qualitySettings, isCmykHolder, isRgbHolder);
                  }
                  // The buffer covers exactly the intersected area, and the fill methods write
                  // into it from index 0.
                  IntRegionBuffer pixelBuffer = this.rasterImage.getMemoryScope().allocate(area.copy());
                  try {
                    // The width of the first component is used as the row stride for every
                    // component's data.
                    int componentWidth = (int)components[0].getWidth();
                    // The color path needs at least three components that share sampling steps and
                    // precision. Any other plane with components, even one with three or more
                    // mismatched components, takes the gray path below, which reads only the first
                    // component and treats a second one as alpha only when there are exactly two.
                    if ((plane.getComponentCount() & (long)0XFFFFFFFFL) >= 3L && components[0].getDx() == components[1].getDx() && components[1].getDx() == components[2].getDx() && components[0].getDy() == components[1].getDy() && components[1].getDy() == components[2].getDy() && components[0].getPrecision() == components[1].getPrecision() && components[1].getPrecision() == components[2].getPrecision()) {
                      boolean useConverter = colorConverter != null && colorConverter.isEnabled();
                      // A working converter lets the profile kind choose CMYK or RGB filling;
                      // without one, color space 5 selects CMYK, so a plane with no profile and
                      // space 5 goes through fillCmyk's built-in conversion.
                      boolean cmykSupported = useConverter ? isCmykHolder[0] : plane.getColorSpace() == 5;
                      boolean useRgb = useConverter ? isRgbHolder[0] : plane.getColorSpace() != 5;
                      if (useRgb) {
                        fillRgb(area.copy(), componentWidth, pixelBuffer, plane);
                      } else {
                        if (!cmykSupported) {
                          throw new ImageLoadException("The embedded ICC profile has an invalid color space");
                        }
                        fillCmyk(area.copy(), componentWidth, useConverter, pixelBuffer, plane);
                      }
                      // The converter rewrites the filled pixels in place, segment by segment,
                      // before they are delivered.
                      if (useConverter) {
                        Iterator segments = pixelBuffer.viewAll(false).iterator();
                        try {
                          while (segments.hasNext()) {
                            BufferSegment segment = (BufferSegment)segments.next();
                            colorConverter.convertPixels(segment.asInts(), segment.region);
                          }
                        } finally {
                          if (TypeUtils.isInstance(segments, Disposable.class)) {
                            ((Disposable)segments).dispose();
                          }
                        }
                      }
                    } else if ((plane.getComponentCount() & (long)0XFFFFFFFFL) > 0L) {
                      // Samples wider than 8 bits are shifted down to 8; a 12-bit component gives
                      // a shift of 4.
                      int grayShift = 0;
                      if ((components[0].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
                        grayShift = (int)components[0].getPrecision() - 8;
                      }
                      int alphaShift = 0;
                      boolean hasAlpha = (plane.getComponentCount() & (long)0XFFFFFFFFL) == 2L;
                      if (hasAlpha && (components[1].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
                        alphaShift = (int)components[1].getPrecision() - 8;
                      }
                      int bottom = area.getBottom();
                      int right = area.getRight();
                      IntBuffer grayData = components[0].getData();
                      IntBuffer alphaData = null;
                      if (hasAlpha) {
                        alphaData = components[1].getData();
                      }
                      for (int y = area.getTop(); y < bottom; ++y) {
                        int rowOffset = y * componentWidth;
                        for (int x = area.getLeft(); x < right; ++x) {
                          int pixelIndex = rowOffset + x;
                          // index of the same column in the row mirrored within the area's rows
                          int sourceIndex = (area.getTop() + area.getBottom() - 1 - pixelIndex / componentWidth) * componentWidth + pixelIndex % componentWidth;
                          // A signed component is moved into the unsigned range by adding 1 <<
                          // (precision - 1); for 8-bit signed samples, -128 becomes 0 and 127
                          // becomes 255.
                          int gray = grayData.getInt(sourceIndex) + (((components[0].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[0].getPrecision() - 1);
                          // Adding the bit just below the kept bits rounds half up; a 12-bit
                          // sample of 2040 gives 2040 >> 4 = 127, plus (2040 >> 3) % 2 = 1, so
                          // 128.
                          gray = (gray >> grayShift) + (gray >> grayShift - 1) % 2;
                          if (gray > 255) {
                            gray = 255;
                          } else if (gray < 0) {
                            gray = 0;
                          }
                          // This value is 0xFF000000: fully opaque alpha in the top byte, used
                          // when there is no alpha component.
                          int alpha = -16777216;
                          if (hasAlpha) {
                            int alphaSample = alphaData.getInt(sourceIndex) + (((components[1].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[1].getPrecision() - 1);
                            // Alpha is capped at 255 before it is moved into the top byte.
                            alpha = Math.min((alphaSample >> alphaShift) + (alphaSample >> alphaShift - 1) % 2, 255) << 24;
                          }
                          // The gray value is repeated in the red, green and blue bytes.
                          int color = alpha | gray << 16 | gray << 8 | gray;
                          int column = x - area.getLeft();
                          // Output row bottom - 1 - y pairs with source row top + bottom - 1 - y,
                          // so output row r holds decoded row top + r; with top 2 and bottom 5, y
                          // = 2 reads row 4 and writes output row 2.
                          pixelBuffer.setInt((area.getBottom() - y - 1) * area.getWidth() + column, color);
                        }
                      }
                    }
                    checkTimeout(this.rasterImage);
                    // Each segment goes to the filter with its region, its pixel ints, its
                    // top-left point and a point built from its right and bottom edges.
                    Iterator outputSegments = pixelBuffer.viewAll(true).iterator();
                    try {
                      while (outputSegments.hasNext()) {
                        BufferSegment segment = (BufferSegment)outputSegments.next();
                        this.pixelFilter.process(segment.region, segment.asInts(), segment.region.toPoint(), new Point2(segment.region.getRight(), segment.region.getBottom()));
                      }
                    } finally {
                      if (TypeUtils.isInstance(outputSegments, Disposable.class)) {
                        ((Disposable)outputSegments).dispose();
                      }
                    }
                  } finally {
                    // The pixel buffer is released even when filling, conversion or delivery
                    // throws.
                    if (pixelBuffer != null) {
                      pixelBuffer.dispose();
                    }
                  }
                  if (profileStream != null) {
                    profileStream.dispose();
                  }
                  if (colorConverter != null) {
                    colorConverter.dispose();
                  }
                }
              } finally {
                // The synchronized wrapper is disposed whether decoding succeeds or fails.
                stream.dispose();
              }
            }
          } catch (RuntimeException exception) {
            // Once the time limit has passed, any runtime failure is reported as a timeout, and
            // the stored start time is reset to DateTime2.DEFAULT.
            if (this.isTimeoutExpired(this.rasterImage)) {
              this.rasterImage.copyMetadataTo(DateTime2.DEFAULT.copy());
              throw new ImageLoadException("Decoding timeout has expired");
            } else {
              throw exception;
            }
          } finally {
            // The decoded component data is released on every exit path once a plane exists,
            // including after errors.
            if (plane != null && plane.getComponents() != null) {
              Shape2[] decodedComponents = plane.getComponents();
              for (Shape2 component : decodedComponents) {
                if (component.getData() != null) {
                  component.getData().dispose();
                }
              }
            }
          }
        }
        
        @Override
        public final void dispose() {
        }
        
        /**
         * Loads the profile only to read its CMYK and RGB flags, then closes the reader; a null
         * stream throws ArgumentNullException2.
         */
        private static void inspectProfile(ColorSpace2 profileStream, boolean[] hasCmykProfile, boolean[] hasRgbProfile) {
          if (profileStream == null) {
            throw new ArgumentNullException2("srcProfile");
          } else  {
            ProfileReader iccprofilereader = new ProfileReader();
            iccprofilereader.load(profileStream);
            hasCmykProfile[0] = iccprofilereader.isCmyk();
            hasRgbProfile[0] = iccprofilereader.isRgb();
            iccprofilereader.close();
          }
        }
        
        /**
         * Returns a CMYK converter when the profile is CMYK, or else an RGB converter when it is
         * RGB, or else null. The last constructor argument is true unless the memory scope is
         * restricted. Any Throwable, including one from the one-pixel trial conversion, disposes
         * the converter and yields null, so a bad profile falls back to the built-in color
         * handling.
         */
        private ImageCodec createColorConverter(ColorSpace2 iccprofile, Rectangle2 area, LoadContext loadContext, boolean[] hasCmykProfile, boolean[] hasRgbProfile) {
          ImageCodec imagecodec = null;
          hasCmykProfile[0] = false;
          hasRgbProfile[0] = false;
          if (iccprofile != null) {
            try {
              inspectProfile(iccprofile, hasCmykProfile, hasRgbProfile);
              if (hasCmykProfile[0]) {
                imagecodec = new ArgbConverter(iccprofile, loadContext, area, !this.rasterImage.getMemoryScope().isRestricted());
              } else if (hasRgbProfile[0]) {
                imagecodec = new RgbConverter(iccprofile, loadContext, area, !this.rasterImage.getMemoryScope().isRestricted());
              }
              if (imagecodec != null) {
                // trial conversion of a single pixel; a failing profile disables the converter
                imagecodec.convertPixels(new int[1], new Rectangle2(0, 0, 1, 1).copy());
              }
            } catch (Throwable error) {
              if (imagecodec != null) {
                imagecodec.dispose();
              }
              imagecodec = null;
            }
          }
          return imagecodec;
        }
        
        private boolean isTimeoutExpired(RgbRasterImage image) {
          // Compares the milliseconds since the stored start time with the settings threshold, or
          // with QualitySettings2.getMaxLimit() when there are no settings.
          return DateTime2.now().subtract(image.getMetadata().copy()).getTotalMilliseconds() > (this.qualitySettings != null ? this.qualitySettings.getThreshold():QualitySettings2.getMaxLimit());
        }
        
        private void checkTimeout(RgbRasterImage image) {
          if (this.isTimeoutExpired(image)) {
            throw new ImageLoadException("The decoding timeout has expired");
          }
        }
        
        /**
         * Packs the first three components as red, green and blue, with a fourth component as
         * alpha when there are more than three. Pixels are written one after another from index 0
         * in row-major order across the area; each sample is offset if signed, rounded down to 8
         * bits and clamped to 0..255.
         */
        private static void fillRgb(Rectangle2 area, int stride, IntBuffer i32Buffer, Plane plane) {
          int hasAlpha = (plane.getComponentCount() & (long)0XFFFFFFFFL) > 3L ? 1 : 0;
          int redShift = 0;
          int greenShift = 0;
          int blueShift = 0;
          int alphaShift = 0;
          int outputIndex = 0;
          Shape2[] components = plane.getComponents();
          if ((components[0].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            redShift = (int)components[0].getPrecision() - 8;
          }
          if ((components[1].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            greenShift = (int)components[1].getPrecision() - 8;
          }
          if ((components[2].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            blueShift = (int)components[2].getPrecision() - 8;
          }
          if (hasAlpha != 0) {
            alphaShift = (int)components[3].getPrecision() - 8;
          }
          IntBuffer redData = components[0].getData();
          IntBuffer greenData = components[1].getData();
          IntBuffer blueData = components[2].getData();
          IntBuffer alphaData = null;
          if (hasAlpha != 0) {
            alphaData = components[3].getData();
          }
          int bottom = area.getBottom();
          int right = area.getRight();
          // Any index at or past the shortest of the three data buffers is skipped without
          // advancing outputIndex, so later pixels move forward in the output instead of leaving
          // gaps.
          int sampleCount = MathHelper.min(redData.size(), MathHelper.min(greenData.size(), blueData.size()));
          for (int y = area.getTop(); y < bottom; ++y) {
            int rowOffset = y * stride;
            for (int x = area.getLeft(); x < right; ++x) {
              int alpha = -16777216;
              int index = rowOffset + x;
              if (hasAlpha != 0) {
                int alphaSample = alphaData.getInt(index) + (((components[3].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[3].getPrecision() - 1);
                alpha = Math.min((alphaSample >> alphaShift) + (alphaSample >> alphaShift - 1) % 2, 255) << 24;
              }
              if (index < sampleCount) {
                int red = redData.getInt(index) + (((components[0].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[0].getPrecision() - 1);
                red = (red >> redShift) + (red >> redShift - 1) % 2;
                int green = greenData.getInt(index) + (((components[1].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[1].getPrecision() - 1);
                green = (green >> greenShift) + (green >> greenShift - 1) % 2;
                int blue = blueData.getInt(index) + (((components[2].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[2].getPrecision() - 1);
                blue = (blue >> blueShift) + (blue >> blueShift - 1) % 2;
                if (red > 255) {
                  red = 255;
                } else if (red < 0) {
                  red = 0;
                }
                if (green > 255) {
                  green = 255;
                } else if (green < 0) {
                  green = 0;
                }
                if (blue > 255) {
                  blue = 255;
                } else if (blue < 0) {
                  blue = 0;
                }
                // Packing order from the high byte down is alpha, red, green, blue.
                i32Buffer.setInt(outputIndex++, alpha | red << 16 | green << 8 | blue);
              }
            }
          }
        }
        
        /**
         * Reads four components as cyan, magenta, yellow and black, with a fifth as alpha when
         * there are more than four. With a converter, the raw CMYK bytes are packed for the ICC
         * profile to convert; otherwise they are turned into RGB here.
         */
        private static void fillCmyk(Rectangle2 area, int stride, boolean hasIccProfile, IntBuffer i32Buffer, Plane plane) {
          int hasAlpha = (plane.getComponentCount() & (long)0XFFFFFFFFL) > 4L ? 1 : 0;
          int cyanShift = 0;
          int magentaShift = 0;
          int yellowShift = 0;
          int blackShift = 0;
          int alphaShift = 0;
          Shape2[] components = plane.getComponents();
          IntBuffer cyanData = components[0].getData();
          IntBuffer magentaData = components[1].getData();
          IntBuffer yellowData = components[2].getData();
          IntBuffer blackData = components[3].getData();
          IntBuffer alphaData = null;
          if (hasAlpha != 0) {
            alphaData = components[4].getData();
          }
          if ((components[0].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            cyanShift = (int)components[0].getPrecision() - 8;
          }
          if ((components[1].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            magentaShift = (int)components[1].getPrecision() - 8;
          }
          if ((components[2].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            yellowShift = (int)components[2].getPrecision() - 8;
          }
          if ((components[3].getPrecision() & (long)0XFFFFFFFFL) > 8L) {
            blackShift = (int)components[3].getPrecision() - 8;
          }
          if (hasAlpha != 0) {
            alphaShift = (int)components[4].getPrecision() - 8;
          }
          int outputIndex = 0;
          int bottom = area.getBottom();
          int right = area.getRight();
          if (hasIccProfile) {
            // raw CMYK values are packed here and converted by the ICC profile afterwards
            for (int y = area.getTop(); y < bottom; ++y) {
              int rowOffset = y * stride;
              for (int x = area.getLeft(); x < right; ++x) {
                int index = rowOffset + x;
                int cyan = cyanData.getInt(index) + (((components[0].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[0].getPrecision() - 1);
                cyan = (cyan >> cyanShift) + (cyan >> cyanShift - 1) % 2;
                int magenta = magentaData.getInt(index) + (((components[1].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[1].getPrecision() - 1);
                magenta = (magenta >> magentaShift) + (magenta >> magentaShift - 1) % 2;
                int yellow = yellowData.getInt(index) + (((components[2].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[2].getPrecision() - 1);
                yellow = (yellow >> yellowShift) + (yellow >> yellowShift - 1) % 2;
                int black = blackData.getInt(index) + (((components[3].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[3].getPrecision() - 1);
                black = (black >> blackShift) + (black >> blackShift - 1) % 2;
                if (cyan > 255) {
                  cyan = 255;
                } else if (cyan < 0) {
                  cyan = 0;
                }
                if (magenta > 255) {
                  magenta = 255;
                } else if (magenta < 0) {
                  magenta = 0;
                }
                if (yellow > 255) {
                  yellow = 255;
                } else if (yellow < 0) {
                  yellow = 0;
                }
                if (black > 255) {
                  black = 255;
                } else if (black < 0) {
                  black = 0;
                }
                // Cyan takes the top byte and black the lowest; this path adds no alpha.
                i32Buffer.setInt(outputIndex++, cyan << 24 | magenta << 16 | yellow << 8 | black);
              }
            }
          } else {
            // Unlike the converter path above, this path does not clamp the CMYK values, only the
            // RGB results.
            for (int y = area.getTop(); y < bottom; ++y) {
              int rowOffset = y * stride;
              for (int x = area.getLeft(); x < right; ++x) {
                int alpha = -16777216;
                int index = rowOffset + x;
                if (hasAlpha != 0) {
                  int alphaSample = alphaData.getInt(index) + (((components[4].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[3].getPrecision() - 1);
                  alpha = ((alphaSample >> alphaShift) + (alphaSample >> alphaShift - 1) % 2 << 24);
                }
                int cyan = cyanData.getInt(index) + (((components[0].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[0].getPrecision() - 1);
                cyan = (cyan >> cyanShift) + (cyan >> cyanShift - 1) % 2;
                int magenta = magentaData.getInt(index) + (((components[1].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[1].getPrecision() - 1);
                magenta = (magenta >> magentaShift) + (magenta >> magentaShift - 1) % 2;
                int yellow = yellowData.getInt(index) + (((components[2].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[2].getPrecision() - 1);
                yellow = (yellow >> yellowShift) + (yellow >> yellowShift - 1) % 2;
                int black = blackData.getInt(index) + (((components[3].getSignedFlag() & (long)0XFFFFFFFFL) > 0L ? 1 : 0) << (int)components[3].getPrecision() - 1);
                black = (black >> blackShift) + (black >> blackShift - 1) % 2;
                // naive CMYK to RGB conversion
                int red = (255 - cyan) * (255 - black) / 255;
                // For example, cyan 0 with black 51 gives red 255 * 204 / 255 = 204, and black 255
                // makes every channel 0.
                int green = (255 - magenta) * (255 - black) / 255;
                int blue = (255 - yellow) * (255 - black) / 255;
                // A CMYK value above 255 makes its factor negative, and the clamp then turns that
                // channel into 0.
                if (red > 255) {
                  red = 255;
                } else if (red < 0) {
                  red = 0;
                }
                if (green > 255) {
                  green = 255;
                } else if (green < 0) {
                  green = 0;
                }
                if (blue > 255) {
                  blue = 255;
                } else if (blue < 0) {
                  blue = 0;
                }
                i32Buffer.setInt(outputIndex++, alpha | red << 16 | green << 8 | blue);
              }
            }
          }
        }
    }

    /**
     * The raster image and decode settings are not set here; setRenderContext and setDecodeOptions
     * supply them before loadPixels reads them.
     */
    public Jpeg2000ImageDecoder(StreamBuffer buffer, Jpeg2000HeaderReader jpeg2000Reader) {
        this.streamBuffer = buffer;
        this.headerReader = jpeg2000Reader;
    }

    public final void setRenderContext(RgbRasterImage image) {
        this.rasterImage = image;
    }

    @Override
    public final boolean hasRawData() {
        // Raw data is not offered; getRawDataSettings and loadRawData both throw
        // NotSupportedException2.
        return false;
    }

    @Override
    public final RawDataSettings2 getRawDataSettings() {
        throw new NotSupportedException2();
    }

    public final void setDecodeOptions(QualitySettings2 settings) {
        this.qualitySettings = settings;
    }

    @Override
    public final void loadPixels(Rectangle2 area, PixelFilter pixelFilter) {
        RegionDecoder handler = new RegionDecoder(this.rasterImage, this.streamBuffer, this.headerReader, this.qualitySettings, area, pixelFilter);
        try {
            // The handler is disposed afterwards even if region processing throws.
            RegionProcessor.processRegion(area, handler, this.qualitySettings);
        } finally {
            handler.dispose();
        }
    }

    @Override
    public final void loadRawData(Rectangle2 area, RawDataSettings2 settings, PixelSink pixelSink) {
        throw new NotSupportedException2();
    }

}
