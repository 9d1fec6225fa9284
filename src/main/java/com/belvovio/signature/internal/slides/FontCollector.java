/*
 * Collects the fonts used by text on chosen slides by rendering their text frames through a
 * renderer that draws nothing. Each selected frame is laid out and rendered with this collector as
 * the target. The drawing callbacks are empty, and registerFont records each used font name once
 * and each font substitution once. Both public getters run the same collection and then read
 * dictionaries that are never cleared, so results build up across calls on one instance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class FontCollector extends GraphicsRendererBase {
   /**
    * Keyed by the font name actually used; the first portion seen with that name supplies the
    * stored NamePair.
    */
   private final IGenericDictionary<String, NamePair> fontFaces = new Dictionary<>();
   /**
    * Keyed by the originally requested font name, and holds only names that were replaced by a
    * different font.
    */
   private final IGenericDictionary<String, FontSubstitutionInfo> substitutions = new Dictionary<>();
   private Presentation presentation;
   private Matrix2 baseTransform;

   public FontCollector(Presentation presentation) {
      // No bitmap is passed, so there is no drawing target and only font registration has an
      // effect.
      super((Bitmap2)null);
      if (presentation == null) {
         throw new ArgumentNullException("presentation");
      } else {
         this.presentation = presentation;
         this.setBaseTransform(new Matrix2());
      }
   }

   /**
    * Returns faces from this call and from any earlier call on the same instance, in the
    * dictionary's value order.
    */
   public final NamePair[] getFontFaces(int[] slideNumbers) {
      this.collectTextFrames(slideNumbers);
      NamePair[] faces = new NamePair[this.fontFaces.size()];
      this.fontFaces.getValues().copyToTArray(faces, 0);
      return faces;
   }

   /**
    * Runs the full collection again, so calling both getters renders the selected frames twice;
    * already-known names are not added again.
    */
   public final FontSubstitutionInfo[] getFontSubstitutions(int[] slideNumbers) {
      this.collectTextFrames(slideNumbers);
      FontSubstitutionInfo[] infos = new FontSubstitutionInfo[this.substitutions.size()];
      this.substitutions.getValues().copyToTArray(infos, 0);
      return infos;
   }

   private void collectTextFrames(int[] slideNumbers) {
      ITextFrame[] frames = SlideUtil.getTextFramesOfSlides(this.presentation, slideNumbers, true);
      int length = frames.length;

      for (int i = 0; i < length; i++) {
         TextFrame frame = (TextFrame)frames[i];
         // Table cells, SmartArt text and text holders of layout and master slides are skipped
         if (!TypeHelper.isInstanceOf(frame.getSlideComponent(), Cell.class)
               && (!TypeHelper.isInstanceOf(frame.getSlideComponent(), AutoShape.class)
               || !TypeHelper.isInstanceOf(((AutoShape)frame.getSlideComponent()).getParentComponent(), SmartArt.class)
               && (!((AutoShape)frame.getSlideComponent()).isTextHolder()
               || !TypeHelper.isInstanceOf(((AutoShape)frame.getSlideComponent()).getSlide(), LayoutSlide.class)
               && !TypeHelper.isInstanceOf(((AutoShape)frame.getSlideComponent()).getSlide(), MasterSlide.class)))) {
            // The shape transform is computed before rendering; render gets this collector as its
            // renderer, so text reaches registerFont while shape drawing goes to the empty
            // callbacks.
            ShapeTextLayout.computeShapeTransform(frame.internalFrame, null);
            frame.internalFrame.render(this, null);
         }
      }
   }

   @Override
   protected Matrix2 getBaseTransform() {
      return this.baseTransform;
   }

   @Override
   protected void setBaseTransform(Matrix2 baseTransform) {
      this.baseTransform = baseTransform;
   }

   @Override
   public float getHorizontalResolution() {
      // Resolutions and shape-count limits return the default value of their type, because no
      // output is produced.
      return ((Float)TypeHelper.defaultValueOf(Float.TYPE)).floatValue();
   }

   @Override
   public float getVerticalResolution() {
      return ((Float)TypeHelper.defaultValueOf(Float.TYPE)).floatValue();
   }

   @Override
   public int getMaxShapeCount() {
      return ((Integer)TypeHelper.defaultValueOf(Integer.TYPE)).intValue();
   }

   @Override
   public int getMinShapeCount() {
      return ((Integer)TypeHelper.defaultValueOf(Integer.TYPE)).intValue();
   }

   @Override
   public void onRender(GraphicsPath2 path, LineFormatData lineFormat, FillBrush fill) {
   }

   @Override
   public void onCellBorder(RasterImage2 image, int x, int y) {
   }

   @Override
   public void onCellRegion(RasterImage2 image, int x, int y, int width, int height) {
   }

   @Override
   public void onCellRegionF(RasterImage2 image, float x, float y, float width, float height) {
   }

   /**
    * Example: a portion that requested "A" but was rendered in "B" adds face "B" and substitution
    * A to B; a later portion that requested "A" and was rendered in "C" adds face "C" but no
    * second substitution, because key "A" already exists.
    */
   @Override
   public void registerFont(String text, RectangleF2 bounds, PortionStyle style) {
      if (!this.fontFaces.containsKey(style.getFontName())) {
         TextFont font = style.getFontData();
         NamePair face = new NamePair(font.getFontProgram(), style.getPreviousFontName(), style.getFontName());
         this.fontFaces.addItem(style.getFontName(), face);
      }

      // Names that StringHelper.sameName treats as equal are not recorded as a substitution.
      if (!this.substitutions.containsKey(style.getPreviousFontName()) && !StringHelper.sameName(style.getPreviousFontName(), style.getFontName())) {
         this.substitutions.addItem(style.getPreviousFontName(), new FontSubstitutionInfo(style.getPreviousFontName(), style.getFontName()));
      }

   }

   @Override
   public void onPicture(IPPImage image, RectangleF2 sourceRect, RectangleF2 targetRect, FontSubstitutionCallback callback) {
   }

   @Override
   RectangleF2 getOwner() {
      // There is no owner rectangle, so the default value that TypeHelper gives for RectangleF2 is
      // returned.
      return (RectangleF2)TypeHelper.defaultValueOf(RectangleF2.class);
   }

   @Override
   void setOrigin(RectangleF2 origin) {
   }
}
