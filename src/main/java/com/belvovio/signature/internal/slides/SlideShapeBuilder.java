/*
 * Builds a layout slide under a master slide and fills it with placeholder auto shapes. Each shape
 * can copy its formatting from the master's placeholder of the same type. Callers first create the
 * layout slide and then add shapes. Position, text style and anchoring can be set in advance, and
 * the next created shape takes them and clears them. Scale factors relate the presentation's slide
 * size to a 720 by 540 point base.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class SlideShapeBuilder {
   /**
    * After addShape this points to the matching master placeholder, or is null, never to the newly
    * created shape.
    */
   public AutoShape lastShape;
   private IMasterSlide masterSlide;
   private LayoutSlide layoutSlide = null;
   private byte shapeKind;
   private long shapeCounter = 0L;
   private AutoShape placeholderShape;
   private TextFrame placeholderFrame;
   private AutoShape currentShape;
   private boolean hasPendingGeometry = false;
   private PointF3 pendingPosition = new PointF3();
   private PointF3 pendingSize = new PointF3();
   private TextStyle pendingTextStyle;
   /**
    * -1 means no anchoring type is pending.
    */
   private byte pendingAnchor = -1;
   private float scaleX = 1.0F;
   private float scaleY = 1.0F;

   /**
    * Only affects a layout slide created after this call, because shapeKind is read only when the
    * layout slide is constructed.
    */
   final void setShapeKind(byte shapeKind) {
      this.shapeKind = shapeKind;
   }

   public final float getScaleX() {
      return this.scaleX;
   }

   public final float getScaleY() {
      return this.scaleY;
   }

   /**
    * Creates the layout slide once; later calls return the same slide and ignore name. This must
    * run before addShape, which adds to this slide's root group.
    */
   final LayoutSlide getOrCreateLayoutSlide(String name) {
      if (this.layoutSlide == null) {
         this.layoutSlide = new LayoutSlide(this.masterSlide, this.shapeKind);
         this.layoutSlide.getShapeTree().setLayoutOptions(((Presentation)this.masterSlide.getPresentation()).getPresentationInfo().getOptions());
         this.layoutSlide.setName(name);
         this.layoutSlide.getShapeTree().setVisible(true);
         GroupShape rootGroup = this.layoutSlide.rootGroup;
         // The root group's offset, extent and transforms all start at zero.
         rootGroup.getTransform().setOffset(PointF3.ZERO.copy());
         rootGroup.setExtent(PointF3.ZERO.copy());
         rootGroup.copyTransformTo(PointF3.ZERO.copy());
         rootGroup.setScaledTransform(PointF3.ZERO.copy());
         rootGroup.setAlternativeText("");
         rootGroup.setName("");
      }

      return this.layoutSlide;
   }

   final AutoShape addShape(String name, byte orientation, byte size, byte placeholderType) {
      boolean create = true;
      // Remembers the master placeholder so that applyPlaceholderFormat can later copy its
      // formatting.
      this.placeholderShape = this.findPlaceholder(placeholderType);
      if (this.placeholderShape != null) {
         this.placeholderFrame = this.placeholderShape.getInternalTextFrame();
         this.lastShape = this.placeholderShape;
      } else {
         this.placeholderFrame = null;
         this.lastShape = null;
         // Only when the master has no placeholder of this type do types 4, 5 and 6 produce no
         // shape; every other type is created anyway.
         switch(placeholderType) {
         case 4:
         case 5:
         case 6:
            create = false;
         default:
         }
      }

      if (!create) {
         this.currentShape = null;
         return null;
      } else {
         // The counter counts only shapes actually created, so skipped types leave no gap in
         // names.
         this.shapeCounter += 1L;
         this.currentShape = ((ShapeCollection)this.layoutSlide.rootGroup.getShapes()).addAutoShape();
         this.currentShape.allocateShapeId();
         // Pending position and size apply to this one shape only and are then cleared.
         if (this.hasPendingGeometry) {
            this.currentShape.getTransform().setOffset(this.pendingPosition.copy());
            this.currentShape.setExtent(this.pendingSize.copy());
            this.hasPendingGeometry = false;
         }

         this.currentShape.setAlternativeText("");
         // Example: with name "Title", the third created shape is named "Title 3" and gets
         // placeholder index 2.
         this.currentShape.setName(StringHelper.concat(new String[]{name, " ", LongConverter.toString(this.shapeCounter)}));
         // Placeholder index is the zero-based shape counter, kept in unsigned 32-bit range
         this.currentShape.setPlaceholder(orientation, size, placeholderType, (this.shapeCounter & 4294967295L) - 1L & 4294967295L, false);
         this.currentShape.getAutoShapeLock().setGroupingLocked(true);
         this.currentShape.addTextFrame("");
         // Clears the paragraphs of the new text frame, so the shape starts with no text.
         this.currentShape.getTextFrame().getParagraphs().clear();
         if (this.pendingTextStyle != null) {
            ((TextStyle)this.currentShape.getTextFrame().getTextFrameFormat().getTextStyle()).assignFrom(this.pendingTextStyle);
            this.pendingTextStyle = null;
         }

         if (this.pendingAnchor != -1) {
            this.currentShape.getTextFrame().getTextFrameFormat().setAnchoringType(this.pendingAnchor);
            this.pendingAnchor = -1;
         }

         return this.currentShape;
      }
   }

   SlideShapeBuilder(IMasterSlide masterSlide, byte shapeKind) {
      this.masterSlide = masterSlide;
      this.shapeKind = shapeKind;
      this.computeScale();
   }

   /**
    * Example: a 960 by 540 point slide gives scaleX of about 1.333 and scaleY of 1.0.
    */
   private void computeScale() {
      this.scaleX = ((SlideSize)this.masterSlide.getPresentation().getSlideSize()).getPointSize().getWidth() / 720.0F;
      this.scaleY = ((SlideSize)this.masterSlide.getPresentation().getSlideSize()).getPointSize().getHeight() / 540.0F;
   }

   /**
    * Returns the first auto shape on the master whose placeholder has this type, or null; shapes
    * that do not cast to AutoShape are skipped.
    */
   private AutoShape findPlaceholder(byte placeholderType) {
      Iterator iterator = this.masterSlide.getShapes().iterator();

      try {
         AutoShape shape;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            shape = TypeHelper.cast((IShape)iterator.next(), AutoShape.class);
         } while(shape == null || shape.getPlaceholder() == null || shape.getPlaceholder().getType() != placeholderType);

         return shape;
      } finally {
         // Runs on both return paths and disposes the iterator when it is disposable.
         if (TypeHelper.isOfType(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }
   }

   /**
    * Does nothing unless the last addShape found a master placeholder, whose frame must then have
    * at least one paragraph.
    */
   final void applyPlaceholderFormat(Portion portion) {
      if (this.placeholderFrame != null) {
         ((ParagraphFormat)portion.getParagraph().getParagraphFormat()).assign((ParagraphFormat)this.placeholderFrame.getParagraphs().get_Item(0).getParagraphFormat());
         if (this.placeholderFrame.getParagraphs().get_Item(0).getPortions().getCount() > 0) {
            ((PortionFormat)portion.getPortionFormat()).applyData((BasePortionFormat)((PortionFormat)this.placeholderFrame.getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat()));
         } else if (((Paragraph)this.placeholderFrame.getParagraphs().get_Item(0)).getEndParagraphPortionFormat() != null) {
            ((PortionFormat)portion.getPortionFormat()).applyData((BasePortionFormat)((PortionFormat)((Paragraph)this.placeholderFrame.getParagraphs().get_Item(0)).getEndParagraphPortionFormat()));
         }

      }
   }

   /**
    * Stored until the next created shape, which takes these values as its offset and extent.
    */
   public final void setPendingGeometry(double x, double y, double width, double height) {
      this.pendingPosition = new PointF3(x, y);
      this.pendingSize = new PointF3(width, height);
      this.hasPendingGeometry = true;
   }

   public final void setPendingTextStyle(TextStyle textStyle) {
      this.pendingTextStyle = textStyle;
   }

   public final void setPendingAnchor(byte anchor) {
      this.pendingAnchor = anchor;
   }
}
