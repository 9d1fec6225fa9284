/*
 * Extends the JPEG export options with an array of frame components and a page index, and carries
 * both fields over, along with the inherited settings, when the options are cloned.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegoptions;

import com.belvovio.signature.internal.c.a.i.imageoptions.JpegOptions;
import com.belvovio.signature.internal.jpeg4.FrameComponent;

public class JpegLayerOptions extends JpegOptions {
   private FrameComponent[] subImages;
   /**
    * Starts at 0 until setPageIndex changes it; the setter stores any int without a range check.
    */
   private int pageIndex = 0;

   public JpegLayerOptions() {
   }

   public JpegLayerOptions(JpegOptions copy) {
      super(copy);
   }

   public FrameComponent[] getSubImages() {
      return this.subImages;
   }

   public void setSubImages(FrameComponent[] value) {
      this.subImages = value;
   }

   public int getPageIndex() {
      return this.pageIndex;
   }

   public void setPageIndex(int value) {
      this.pageIndex = value;
   }

   @Override
   protected Object memberwiseClone() {
      JpegLayerOptions clone = new JpegLayerOptions(this);
      // The clone gets the same array reference, so changing an element through either object is
      // seen by both.
      clone.subImages = this.subImages;
      clone.pageIndex = this.pageIndex;
      return clone;
   }
}
