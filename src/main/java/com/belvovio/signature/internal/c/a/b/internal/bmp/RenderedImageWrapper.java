/*
 * Presents a BufferedImage as a RenderedImage whose origin and tile grid are shifted by a fixed
 * offset, and optionally carries rendering hints as an extra property. The constructor computes
 * the property name list once. getProperty answers the hints name itself and passes every other
 * name to the image. Size, color model, sample model and tile counts come straight from the image,
 * while getMinX, getMinY and the tile grid offsets return the offset. The raster getters translate
 * the image's rasters so they start at that offset.
 */
package com.belvovio.signature.internal.c.a.b.internal.bmp;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

public class RenderedImageWrapper implements RenderedImage
{
   BufferedImage image;
   private int offsetX, offsetY;
   RenderingHints hints;
   private String[] propertyNames;

   private RenderedImageWrapper() {}

   /**
    * Create wrapper with offset source image
    */
   public RenderedImageWrapper(BufferedImage image, int offsetX, int offsetY, RenderingHints hints)
   {
      super();
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.image = image;
      this.hints = hints;

      String[] srcNames = image.getPropertyNames();
      // HINTS_OBSERVED is added only when hints are given, and only if the loop below does not
      // find it already in the source list.
      if (this.hints != null) // Store hints as observed properties
      {
         boolean hintsDefined = false;
         if (srcNames != null)
         {
            for (int i = 0; i < srcNames.length; ++i)
            {
               if (srcNames[i] == "HINTS_OBSERVED")
               {
                  hintsDefined = true;
                  break;
               }
            }
         }

         if (!hintsDefined)
         {
            // Copies the source names and appends HINTS_OBSERVED at the end. For example, source
            // names {a, b} become {a, b, HINTS_OBSERVED}, and a null source list becomes
            // {HINTS_OBSERVED}.
            propertyNames = new String[(srcNames != null) ? (srcNames.length + 1) : (1)];
            if (srcNames != null)
            {
               for (int i = 0; i < srcNames.length; ++i)
               {
                  propertyNames[i] = srcNames[i];
               }
            }
            propertyNames[propertyNames.length - 1] = "HINTS_OBSERVED";
         }
         else // HINTS_OBSERVED defined in source image
         {
            propertyNames = srcNames;
         }
      }
      else
      {
         // Without hints, getPropertyNames returns the image's own list unchanged, which may be
         // null.
         propertyNames = srcNames;
      }
   }

   /**
    * Create wrapper with offset source image and without hints
    */
   public RenderedImageWrapper(BufferedImage image, int offsetX, int offsetY)
   {
      this(image, offsetX, offsetY, null);
   }

   /**
    * Reports the wrapped image as the single source.
    */
   public Vector getSources()
   {
      Vector v = new Vector(1);
      v.add(image);
      return v;
   }

   public Object getProperty(String name)
   {
      if (name == "HINTS_OBSERVED")
      {
         // Image.UndefinedProperty signals that the wrapper was built without hints.
         return ((hints != null) ? ((Object)(hints)) : (Image.UndefinedProperty));
      }
      else
      {
         return image.getProperty(name);
      }
   }

   public String[] getPropertyNames()
   {
      return propertyNames;
   }

   public ColorModel getColorModel()
   {
      return image.getColorModel();
   }

   public SampleModel getSampleModel()
   {
      return image.getSampleModel();
   }

   public int getWidth()
   {
      return image.getWidth();
   }

   public int getHeight()
   {
      return image.getHeight();
   }

   public int getMinX()
   {
      return offsetX;
   }

   public int getMinY()
   {
      return offsetY;
   }

   public int getNumXTiles()
   {
      return image.getNumXTiles();
   }

   public int getNumYTiles()
   {
      return image.getNumYTiles();
   }

   public int getMinTileX()
   {
      // Tile indices are not shifted; only the tile grid offsets carry the offset.
      return 0;
   }

   public int getMinTileY()
   {
      return 0;
   }

   public int getTileWidth()
   {
      return image.getTileWidth();
   }

   public int getTileHeight()
   {
      return image.getTileHeight();
   }

   public int getTileGridXOffset()
   {
      return offsetX;
   }

   public int getTileGridYOffset()
   {
      return offsetY;
   }

   public Raster getTile(int tileX, int tileY)
   {
      return image.getTile(tileX, tileY).createTranslatedChild(offsetX, offsetY);
   }

   public Raster getData()
   {
      return image.getData().createTranslatedChild(offsetX, offsetY);
   }

   public Raster getData(Rectangle rect)
   {
      // Maps the requested area back into image coordinates by subtracting the offset. With offset
      // (10, 20), a request at (15, 25) reads the image at (5, 5).
      Rectangle r1 = new Rectangle(rect.x - offsetX, rect.y - offsetY, rect.width, rect.height);
      Raster r2 = image.getData(r1);
      return r2.createTranslatedChild(offsetX, offsetY);
   }

   public WritableRaster copyData(WritableRaster raster)
   {
      return image.copyData(raster);
   }
}
