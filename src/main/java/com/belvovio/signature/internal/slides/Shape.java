/*
 * Implements the base slide shape, holding its geometry, formatting, placeholder link, hyperlinks
 * and identifiers. Line, effect and 3-D formats and the transform start as shared empty values
 * taken from a format container. That container is resolved from the presentation the shape sits
 * in, and the obtain methods swap each shared value for a shape-owned instance on first use. Frame
 * edits go through setFrame, applyFrame and computeFrameTransform, which map slide coordinates
 * into the space of the enclosing groups, store them and then refresh those groups' bounds. The
 * owning slide and presentation are found by walking up from the parent, cached, and cleared
 * whenever the parent changes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.slides.internal.drawing.Bitmap;
import com.belvovio.signature.internal.slides.internal.drawing.DrawingPoint;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.slides.internal.io.MemoryStream;
import com.belvovio.signature.internal.slides.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopy;
import com.belvovio.signature.internal.slides.internal.output.StreamWriter;
import com.belvovio.signature.internal.slides.internal.runtime.EventSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class Shape implements IShape, IParentElement {
   private IParentElement parentShape;
   private IPresentationComponent presentationComponent;
   private ISlideComponent slideComponent;
   private ShapeCollection shapeCollection;
   /**
    * Holds the office shape id through getOffset and setOffset; an offset of zero is treated as
    * not yet assigned by initShapeId and allocateShapeId.
    */
   private final ShapeAnimationState shapeIdHolder;
   private final ChartOptionsHolder shapeMetadata;
   private final IBaseShapeLock shapeLock;
   private Placeholder placeholder;
   private final CustomData customData;
   private Hyperlink hyperlinkClick;
   private Hyperlink hyperlinkMouseOver;
   private final HyperlinkManager hyperlinkManager;
   private boolean hidden = false;
   private byte blackWhiteMode = -1;
   /**
    * Starts as the container's shared empty value set in the constructor, like effectFormat and
    * transform; lineFormat has no such start and stays null until obtainLineFormat runs.
    */
   private ThreeDFormat threeDFormat;
   FillFormat fillFormat;
   LineFormat lineFormat;
   private EffectFormat effectFormat;
   private GeometryBounds transform;
   private final FormatMapProvider formatContainer;
   private String name = "";
   private String alternativeText = "";
   private String alternativeTextTitle = "";
   /**
    * Raised by every effective frame edit so other code can tell that the geometry changed; read
    * through getChangeVersion.
    */
   long changeVersion = 0L;
   long maxShapeId = 4294967295L;
   /**
    * Set to true for the span of a scaling pass and back to false afterwards, through setSketched.
    */
   boolean sketched = false;
   private Shape.ShapeRemovalListener removalListener;
   /**
    * The instance initializer runs while Shape's fields are initialized, so removalListener is
    * installed before any constructor body. Because removalListener is declared without an
    * initializer of its own, this assignment is not overwritten.
    */
   final EventSource<Shape.ShapeRemovalListener> removalNotifier = new EventSource<Shape.ShapeRemovalListener>() {
      {
         // The listener forwards the notification to every subscribed handler.
         Shape.this.removalListener = new Shape.ShapeRemovalListener() {
            @Override
            public void onShapeRemoved(Shape shape) {
               // Walks the EventSource's subscriber list and passes the same shape to each handler
               // in turn.
               Iterator iterator = handlers.iterator();

               while(iterator.hasNext()) {
                  Shape.ShapeRemovalListener listener = (Shape.ShapeRemovalListener)iterator.next();
                  listener.onShapeRemoved(shape);
               }

            }
         };
      }
   };
   /**
    * Kept separate from parentShape, the IParentElement used for ancestor lookups; every
    * constructor sets it to null.
    */
   private Shape parentShapeRef;
   private boolean sketchFlag;
   /**
    * Only the single-argument constructor installs a renderer; the other constructors leave it
    * null until setShapeContext is called.
    */
   private ShapeRenderer shapeContext;
   /**
    * Four quarter-turn angles in descending order; getRotationAngles hands out this shared array
    * itself.
    */
   private static final float[] rotationAngles = new float[]{270.0F, 180.0F, 90.0F, 0.0F};
   /**
    * -1 means no id has been generated yet; the value is held as an int but exposed as an unsigned
    * 32-bit number.
    */
   private int uniqueId = -1;

   final Shape getParentShape() {
      return this.parentShapeRef;
   }

   final void setParentShape(Shape shape) {
      this.parentShapeRef = shape;
   }

   /**
    * Swaps the shared empty value, or null, for an instance owned by this shape, so edits never
    * reach the shared object.
    */
   final ThreeDFormat obtainThreeDFormat() {
      if (ObjectUtils.referenceEquals(this.threeDFormat, this.formatContainer.getThreeDFormatMap().getEmptyValue()) || this.threeDFormat == null) {
         this.threeDFormat = new ThreeDFormat(this);
      }

      return this.threeDFormat;
   }

   final LineFormat obtainLineFormat() {
      // If the line format map invokes this callback, the field is replaced by a new LineFormat
      // owned by this shape and the supplied format is copied into it.
      this.getFormatContainer().insert(this.lineFormat, new ActionBase<ILineFormat>() {
         @Override
         public void process(ILineFormat format) {
            Shape.this.lineFormat = new LineFormat(Shape.this);
            Shape.this.lineFormat.setFormat(format);
         }
      });
      // A fallback for the case where the field is still the shared empty value or null after the
      // map step, so callers always receive a shape-owned instance.
      if (ObjectUtils.referenceEquals(this.lineFormat, this.formatContainer.getLineFormatMap().getEmptyValue()) || this.lineFormat == null) {
         this.lineFormat = new LineFormat(this);
      }

      return this.lineFormat;
   }

   final LineFormat getLineFormatForThis() {
      return this.resolveLineFormat(this);
   }

   /**
    * Unlike obtainLineFormat this never creates a format. It re-points the owner of the shared
    * empty value, or of a format the map holds, at the given shape and returns the field
    * unchanged.
    */
   final LineFormat resolveLineFormat(Shape shape) {
      if (this.lineFormat == null) {
         return null;
      } else {
         if (ObjectUtils.referenceEquals(this.lineFormat, this.formatContainer.getLineFormatMap().getEmptyValue())) {
            ((LineFormat)this.formatContainer.getLineFormatMap().getEmptyValue()).assignShape(shape);
         } else if (this.getFormatContainer().contains(this.lineFormat)) {
            this.lineFormat.assignShape(shape);
         }

         return this.lineFormat;
      }
   }

   /**
    * Uses the same lazy replacement as obtainThreeDFormat, with the effect format map's empty
    * value as the marker.
    */
   final EffectFormat obtainEffectFormat() {
      if (ObjectUtils.referenceEquals(this.effectFormat, this.formatContainer.getEffectFormatMap().getEmptyValue()) || this.effectFormat == null) {
         this.effectFormat = new EffectFormat(this);
      }

      return this.effectFormat;
   }

   final void setEffectFormat(EffectFormat format) {
      this.effectFormat = format;
   }

   final void setLineFormat(LineFormat format) {
      this.lineFormat = format;
   }

   /**
    * getLineFormat creates the format on demand, so the type check passes unless a subclass
    * returns another type. The handler removed here carries the same delegate id as the one added
    * next, so repeated calls keep one subscription when the event matches handlers by that id.
    */
   final void subscribeLineFormatChanges() {
      if (TypeHelper.isInstance(this.getLineFormat(), LineFormat.class)) {
         LineFormat format = (LineFormat)this.getLineFormat();
         format.sketchFormatChangedEvent.remove(new ChartLayoutBase() {
            @Override
            public String getDelegateId() {
               return "Aspose.Slides.Shape.OnSketchFormatChanged()";
            }

            @Override
            public void invoke() {
               Shape.this.onSketchFormatChanged();
            }
         });
         format.sketchFormatChangedEvent.add(new ChartLayoutBase() {
            @Override
            public String getDelegateId() {
               return "Aspose.Slides.Shape.OnSketchFormatChanged()";
            }

            @Override
            public void invoke() {
               Shape.this.onSketchFormatChanged();
            }
         });
      }
   }

   /**
    * Only works for shapes that are GeometryShape instances and sit on a slide. With an active
    * sketch type the geometry paths are rebuilt as sketched outlines; with a sketch type of -1 or
    * 0 the saved plain geometry is restored.
    */
   private void onSketchFormatChanged() {
      SketchFormat format = TypeHelper.asType(this.getLineFormat().getSketchFormat(), SketchFormat.class);
      if (this.getSlide() == null) {
         throw new NullReferenceException("Slide couldn't be empty.");
      } else {
         // Going through getFrame refreshes the renderer first, so the bounds reflect the current
         // position and size.
         RectangleF bounds = ((ShapeFrame)this.getFrame()).toBounds().copy();
         ShapeGeometry2 geometry = ((GeometryShape)this).getGeometryPathSet();
         ShapeGeometry2 sketchGeometry = format.getSketchGeometry();
         ShapeGeometry2 siblingGeometry = this.findSketchGeometry();
         // The first switch into a sketch style, with no saved geometry here or on a placeholder
         // sibling, stores a copy of the plain geometry so it can be restored later.
         if (sketchGeometry.getType() == -1 && format.getSketchType() != 0 && siblingGeometry == null) {
            format.setSketchGeometry(ShapeGeometry2.copyShapeGeometry(geometry));
         }

         if (format.getSketchType() != -1 && format.getSketchType() != 0) {
            ShapeElement[] elements = this.computeShapeElements(format, siblingGeometry);
            // Paths are built from the chosen elements within the current bounds, using the
            // slide's geometry context; type code 0 then marks the geometry as free-form paths.
            geometry.setPaths(ShapeGeometryConverter.buildShapePaths(((BaseSlide)this.getSlide()).getGeometryContext(), bounds.copy(), elements, format.getSketchType()));
            geometry.setShapeTypeCode(0);
         } else {
            this.applySketchGeometry(sketchGeometry);
         }
      }
   }

   /**
    * Picks the outline source in priority order: this format's saved geometry, then a sibling's,
    * then the current geometry. All three are laid out at the shape's current X, Y, width and
    * height.
    */
   private ShapeElement[] computeShapeElements(SketchFormat format, ShapeGeometry2 siblingGeometry) {
      Object value = null;
      ShapeGeometry2 sketchGeometry = format.getSketchGeometry();
      ShapeGeometry2 geometry = ((GeometryShape)this).getGeometryPathSet();
      ShapeElement[] elements;
      if (format.getSketchGeometry().getType() != -1) {
         elements = sketchGeometry.toShapeElements(this, this.getX(), this.getY(), this.getWidth(), this.getHeight());
      } else if (siblingGeometry != null) {
         elements = siblingGeometry.toShapeElements(this, this.getX(), this.getY(), this.getWidth(), this.getHeight());
      } else {
         elements = geometry.toShapeElements(this, this.getX(), this.getY(), this.getWidth(), this.getHeight());
      }

      return elements;
   }

   // Looks for a sketch geometry among the shapes that share this shape's placeholder.
   private ShapeGeometry2 findSketchGeometry() {
      // Returns the first sibling whose path set and saved sketch geometry both have a type other
      // than -1; returns null when there is none, or when the shape has no placeholder and so no
      // siblings.
      ShapeGeometry2 result = null;
      Shape[] shapes = this.getSiblingShapes();

      for(int i = 0; i < shapes.length; ++i) {
         GeometryShape shape = TypeHelper.asType(shapes[i], GeometryShape.class);
         if (shape != null && shape.getGeometryPathSet().getType() != -1 && ((SketchFormat)shape.getLineFormat().getSketchFormat()).getSketchGeometry().getType() != -1) {
            result = ((SketchFormat)shape.getLineFormat().getSketchFormat()).getSketchGeometry();
            break;
         }
      }

      return result;
   }

   /**
    * When a saved geometry exists, its shape data is copied into the base geometry and the saved
    * copy is marked with type code -1. Otherwise the current path set's shape type is set to -1.
    */
   private void applySketchGeometry(ShapeGeometry2 geometry) {
      if (geometry.getType() != -1) {
         ((GeometryShape)this).getBaseGeometry().setShapeData(ShapeGeometry2.copyShapeGeometry(geometry).getShapeData());
         geometry.setShapeTypeCode(-1);
      } else {
         ((GeometryShape)this).getGeometryPathSet().setShapeType(-1);
      }

   }

   final boolean getSketchFlag() {
      return this.sketchFlag;
   }

   final void setSketchFlag(boolean flag) {
      this.sketchFlag = flag;
   }

   final boolean isSketched() {
      return this.sketched;
   }

   /**
    * invalidate runs before the flag changes; it is empty here and only does work where a subclass
    * overrides it.
    */
   final void setSketched(boolean value) {
      this.invalidate();
      this.sketched = value;
   }

   @Override
   public final boolean isTextHolder() {
      return this.placeholder != null;
   }

   @Override
   public final IPlaceholder getPlaceholder() {
      return this.placeholder;
   }

   /**
    * Builds a new placeholder from the given values and registers the shape with its slide's
    * placeholder manager only when the shape already sits on a slide.
    */
   final void setPlaceholder(byte firstValue, byte secondValue, byte thirdValue, long index, boolean flag) {
      this.placeholder = new Placeholder(firstValue, secondValue, thirdValue, index, flag);
      if (this.getSlide() != null) {
         ((BaseSlide)this.getSlide()).placeholderManager.addShape(this);
      }

   }

   @Override
   public final void removePlaceholder() {
      // A shape on a slide is unregistered before the placeholder is cleared; a detached shape
      // was never registered.
      if (this.placeholder != null && this.getSlide() != null) {
         ((BaseSlide)this.getSlide()).placeholderManager.removeShape(this);
      }

      this.placeholder = null;
   }

   /**
    * Grouped shapes are rejected. A new placeholder is created and registered only the first time,
    * which requires the shape to be on a slide, and each call then copies the argument's fields
    * into it. The argument must be a Placeholder.
    */
   @Override
   public final IPlaceholder addPlaceholder(IPlaceholder placeholder) {
      if (this.isGrouped()) {
         throw new InvalidOperationException("Grouped shape cannot be a placeholder.");
      } else {
         if (this.placeholder == null) {
            this.placeholder = new Placeholder();
            ((BaseSlide)this.getSlide()).placeholderManager.addShape(this);
         }

         this.placeholder.copyFrom((Placeholder)placeholder);
         return this.placeholder;
      }
   }

   /**
    * Finds the placeholder this one inherits from. A normal slide looks in its layout and falls
    * back to the master, a layout looks in its master, and a notes slide looks in the
    * presentation's master notes slide. Null comes back when any link in that chain is missing or
    * the slide is of another kind.
    */
   @Override
   public final IShape getBasePlaceholder() {
      BaseSlide slide = this.getBaseSlide();
      if (slide != null && this.placeholder != null) {
         Shape result;
         if (TypeHelper.isInstance(slide, Slide.class)) {
            LayoutSlide layoutSlide = ((Slide)slide).getInternalLayoutSlide();
            if (layoutSlide == null) {
               result = null;
               return result;
            } else {
               MasterSlide masterSlide = (MasterSlide)layoutSlide.getMasterSlide();
               Object value = null;
               Shape candidate;
               // With the all-ones index the match is made by type. Any other index is matched
               // only by index on the layout, with no fallback to the master.
               if (this.placeholder.getIndex() == 4294967295L) {
                  // For type 8 a layout match is accepted only when the sizes are equal. For
                  // example, a type-8 placeholder whose layout match has a different size falls
                  // through to the master lookup.
                  if (this.placeholder.getType() == 8) {
                     candidate = layoutSlide.placeholderManager.findByType(this.placeholder);
                     if (candidate != null && this.placeholder.getSize() == candidate.getPlaceholder().getSize()) {
                        result = candidate;
                        return result;
                     }
                  } else if (this.placeholder.getType() != 1) {
                     candidate = layoutSlide.placeholderManager.findByType(this.placeholder);
                     if (candidate != null) {
                        result = candidate;
                        return result;
                     }
                  }

                  candidate = null;
                  if (masterSlide != null) {
                     candidate = masterSlide.placeholderManager.find(this.placeholder, null);
                  }

                  result = candidate;
                  return result;
               } else {
                  result = layoutSlide.placeholderManager.findByIndex(this.placeholder);
                  return result;
               }
            }
         } else if (TypeHelper.isInstance(slide, LayoutSlide.class)) {
            MasterSlide masterSlide = (MasterSlide)((LayoutSlide)slide).getMasterSlide();
            if (masterSlide == null) {
               result = null;
               return result;
            } else {
               result = masterSlide.placeholderManager.find(this.placeholder, null);
               return result;
            }
         } else if (TypeHelper.isInstance(slide, NotesSlide.class)) {
            if (this.getPresentation() == null || this.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide() == null) {
               result = null;
               return result;
            } else {
               result = ((BaseSlide)this.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide()).placeholderManager.find(this.placeholder, null);
               return result;
            }
         } else {
            result = null;
            return result;
         }
      } else {
         Shape result = null;
         return result;
      }
   }

   @Override
   public final ICustomData getCustomData() {
      return this.customData;
   }

   /**
    * Built from the stored transform rather than the renderer: the minimum corner gives the
    * position and the maximum corner gives the size, both still in group-local terms.
    */
   @Override
   public final IShapeFrame getRawFrame() {
      this.getShapeContext().refreshFrame();
      GeometryBounds bounds = this.getTransform();
      PointD3 position = bounds.getMinCorner().copy();
      PointD3 size = this.getSize12().copy();
      return new ShapeFrame(position.x, position.y, size.x, size.y, bounds.getFlipHorizontal(), bounds.getFlipVertical(), bounds.getRotation());
   }

   /**
    * Writes the values straight into the transform with no group conversion, unlike setFrame. Only
    * a flip value of 1 counts as flipped; any other byte is stored as not flipped.
    */
   @Override
   public final void setRawFrame(IShapeFrame frame) {
      ShapeStyleFlags flags = new ShapeStyleFlags();
      flags.thickness = frame.getRotation();
      flags.dashed = frame.getFlipH() == 1;
      flags.visible = frame.getFlipV() == 1;
      ColorTransformState state = new ColorTransformState();
      state.matrixA = new PointF(frame.getX(), frame.getY());
      state.matrixB = new PointF(frame.getWidth(), frame.getHeight());
      state.offsets = flags;
      this.applyFrameState(state.duplicate());
      this.incrementChangeVersion();
   }

   GeometryBounds getTransform() {
      return this.obtainTransform();
   }

   final void applyFrameState(ColorTransformState state) {
      this.applyTransform(state.matrixA.toPointD().copy(), state.matrixB.toPointD().copy(), state.offsets.duplicate());
   }

   /**
    * The position goes into the minimum corner and the size into the maximum corner through
    * setExtent, which getSize12 later reads back as the size.
    */
   void applyTransform(PointD3 position, PointD3 size, ShapeStyleFlags flags) {
      GeometryBounds bounds = this.obtainTransform();
      bounds.copyMinCornerTo(position.copy());
      this.setExtent(size.copy());
      bounds.applyFrom(flags.duplicate());
   }

   /**
    * Although it takes x and y, this writes through setExtent into the same maximum-corner slot
    * that holds the size.
    */
   final void setPosition(double x, double y) {
      this.setExtent(new PointD3(x, y));
   }

   void setExtent(PointD3 extent) {
      this.obtainTransform().copyMaxCornerTo(extent.copy());
   }

   /**
    * Uses the same lazy replacement as the formats, with the shape map's empty value as the shared
    * marker.
    */
   final GeometryBounds obtainTransform() {
      if (ObjectUtils.referenceEquals(this.transform, this.formatContainer.getShapeMap().getEmptyValue()) || this.transform == null) {
         this.transform = new GeometryBounds();
      }

      return this.transform;
   }

   final void setTransform(GeometryBounds bounds) {
      this.transform = bounds;
   }

   @Override
   public final IShapeFrame getFrame() {
      // The renderer refreshes its frame before handing it out, so the result reflects pending
      // geometry changes.
      this.getShapeContext().refreshFrame();
      return this.getFrameInternal();
   }

   @Override
   public final void setFrame(IShapeFrame frame) {
      // All four floats and the rotation must not be NaN, and neither flip may be -1; otherwise an
      // ArgumentException is thrown. For a group, every descendant is invalidated after the frame
      // is set.
      if (!SingleUtils.isNaN(frame.getX()) && !SingleUtils.isNaN(frame.getY()) && !SingleUtils.isNaN(frame.getWidth()) && !SingleUtils.isNaN(frame.getHeight()) && frame.getFlipH() != -1 && frame.getFlipV() != -1 && !SingleUtils.isNaN(frame.getRotation())) {
         this.setFrameInternal((ShapeFrame)frame);
         this.incrementChangeVersion();
         if (TypeHelper.isInstance(this, GroupShape.class)) {
            this.invalidateGroup((GroupShape)this);
         }

      } else {
         throw new ArgumentException(StringHelper.concat(new String[]{"Value of each property of the assigned IShapeFrame instance must ", "be not undefined (must be not NaN or NotDefined)."}));
      }
   }

   /**
    * Recurses into nested groups and invalidates only the non-group shapes. The iterator is
    * disposed in finally when it implements IDisposable.
    */
   private void invalidateGroup(GroupShape group) {
      Iterator iterator = group.getShapes().iterator();

      try {
         while(iterator.hasNext()) {
            Shape shape = (Shape)iterator.next();
            if (TypeHelper.isInstance(shape, GroupShape.class)) {
               this.invalidateGroup((GroupShape)shape);
            } else {
               shape.invalidate();
            }
         }
      } finally {
         if (TypeHelper.isOfType(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   final ShapeFrame getFrameInternal() {
      return this.getShapeContext().getShapeFrame();
   }

   final void setFrameInternal(ShapeFrame frame) {
      this.applyFrame(frame);
   }

   final Shape[] getSiblingShapes() {
      BaseSlide slide = this.getBaseSlide();
      // Returns the shared empty array when the shape is detached or has no placeholder, so
      // callers can index without a null check.
      return slide != null && this.placeholder != null ? slide.findPlaceholderShapes(this.placeholder) : BaseSlide.EMPTY_SHAPES;
   }

   /**
    * Produces the frame as the renderer resolves and transforms it. Flips are encoded as byte 1
    * for true and 0 for false.
    */
   final ShapeFrame getFrameSnapshot() {
      this.getShapeContext().refreshFrame();
      ColorTransformState state = this.getShapeContext().resolveFrameTransform().duplicate();
      // The transformed result is copied back over the working state before it is unpacked.
      this.getShapeContext().transformFrame(state.duplicate()).copyTo(state);
      return new ShapeFrame(state.matrixA.coordX, state.matrixA.coordY, state.matrixB.coordX, state.matrixB.coordY, state.offsets.dashed ? (byte)1 : 0, state.offsets.visible ? (byte)1 : 0, state.offsets.thickness);
   }

   /**
    * After storing the converted frame, the bounds of every enclosing group are updated so they
    * still enclose the changed child.
    */
   final void applyFrame(ShapeFrame frame) {
      this.applyFrameState(this.computeFrame(frame).duplicate());
      this.refreshGroupAncestors();
   }

   final void applyTransformState(ColorTransformState state) {
      this.applyFrameState(this.computeFrameTransform(state.duplicate()).duplicate());
      this.refreshGroupAncestors();
   }

   /**
    * Relies on getParentGroupInternal returning a group at each step; the walk stops at the first
    * group that has no shape collection, which is not itself updated.
    */
   private void refreshGroupAncestors() {
      List groups = new List();

      for(GroupShape group = this.getParentGroupInternal(); group.getShapeCollection() != null; group = group.getParentGroupInternal()) {
         groups.addItem(group);
      }

      // Groups are updated from the innermost outward, so each outer group measures children whose
      // bounds are already current.
      for(int i = 0; i < groups.size(); ++i) {
         ((GroupShape)groups.get_Item(i)).updateBounds();
      }

   }

   // Converts a frame into the coordinate space of the enclosing groups, outermost group first.
   final ColorTransformState computeFrameTransform(ColorTransformState state) {
      // Starts from the frame's centre and rotation. For each group from outermost to innermost it
      // removes the group's rotation, mirrors for its flips, accumulates its scale and maps the
      // centre into the group's child space.
      float rotation = state.offsets.thickness;
      boolean swapped = false;
      boolean flipH = false;
      boolean flipV = false;
      PointD3 scale = PointD3.ONE.copy();
      PointD3 size = state.matrixB.toPointD().copy();
      PointD3 center = PointF.add(state.matrixA, PointF.divide(state.matrixB, 2)).toPointD().copy();
      GroupShape group = this.getParentGroupInternal();
      List groups = new List();

      for(; group.getShapeCollection() != null; group = group.getParentGroupInternal()) {
         groups.addItem(group);
      }

      for(int i = groups.size() - 1; i >= 0; --i) {
         GroupShape current = (GroupShape)groups.get_Item(i);
         GeometryBounds bounds = current.getTransform();
         // Group rotation is subtracted, and the sign is reversed when the group is flipped on
         // exactly one axis. For example, a 90 degree child inside a 30 degree group gives 60, or
         // -60 if the group has only flipH set.
         rotation -= bounds.getRotation();
         if ((bounds.getFlipHorizontal() == 1) ^ (bounds.getFlipVertical() == 1)) {
            rotation = -rotation;
         }

         swapped ^= current.isVerticalRotated();
         // A group turned by about a quarter turn swaps the meaning of its x and y axes, so the
         // accumulated scale and flips are swapped before this group's own values are applied.
         if (current.isVerticalRotated()) {
            scale.swap();
            boolean temp = flipH;
            flipH = flipV;
            flipV = temp;
         }

         flipH ^= bounds.getFlipHorizontal() == 1;
         flipV ^= bounds.getFlipVertical() == 1;
         PointD3 groupScale = current.getScale().copy();
         scale.x *= groupScale.x;
         scale.y *= groupScale.y;
         // Converts the negated group rotation from degrees to radians; 90 becomes -π/2, which
         // undoes the group's turn around its centre.
         double angle = -bounds.getRotation() / 180.0F * 3.141592653589793;
         double cos = MathUtil.cos(angle);
         double sin = MathUtil.sin(angle);
         // The centre's offset from the group's own centre, where the group's size is read from
         // the maximum corner of its transform.
         PointD3 offset = PointD3.subtract(PointD3.subtract(center, bounds.getMinCorner()), PointD3.divide(current.getSize12(), 2)).copy();
         PointD3 childCenter = PointD3.add(current.getChildOffset(), PointD3.divide(current.getChildExtent(), 2)).copy();
         // For an outer group the rotated offset is re-based on the next inner group's centre, so
         // the following round starts from that group's frame. The innermost group instead divides
         // by the accumulated scale and adds the centre of its child area.
         if (i > 0) {
            GroupShape inner = (GroupShape)groups.get_Item(i - 1);
            PointD3 innerCenter = PointD3.add(inner.getTransform().getMinCorner(), PointD3.divide(inner.getSize12(), 2)).copy();
            center.x = (offset.x * cos - offset.y * sin) * (bounds.getFlipHorizontal() == 1 ? -1 : 1) - (innerCenter.x - childCenter.x) * scale.x;
            center.y = (offset.x * sin + offset.y * cos) * (bounds.getFlipVertical() == 1 ? -1 : 1) - (innerCenter.y - childCenter.y) * scale.y;
            PointD3.add(center, innerCenter).copyTo(center);
         } else {
            center.x = (offset.x * cos - offset.y * sin) * (bounds.getFlipHorizontal() == 1 ? -1 : 1) / scale.x + childCenter.x;
            center.y = (offset.x * sin + offset.y * cos) * (bounds.getFlipVertical() == 1 ? -1 : 1) / scale.y + childCenter.y;
         }
      }

      float normalized = ShapeFrame.normalizeAngle(rotation);
      // Rotations strictly between 45 and 135 or between 225 and 315 swap the axes. For example,
      // at 90 degrees with scale (2, 1), a size of (100, 50) becomes (100, 25).
      boolean rotatedVertically = normalized > 45.0F && normalized < 135.0F || normalized > 225.0F && normalized < 315.0F;
      if (!rotatedVertically) {
         size.x /= scale.x;
         size.y /= scale.y;
      } else {
         size.x /= scale.y;
         size.y /= scale.x;
         boolean temp = flipH;
         flipH = flipV;
         flipV = temp;
      }

      // The flips gathered from the groups are combined with the frame's own flips by XOR, so two
      // flips on the same axis cancel.
      boolean resultFlipH = flipH ^ state.offsets.dashed;
      boolean resultFlipV = flipV ^ state.offsets.visible;
      ShapeStyleFlags flags = new ShapeStyleFlags();
      flags.thickness = normalized;
      flags.dashed = resultFlipH;
      flags.visible = resultFlipV;
      ColorTransformState result = new ColorTransformState();
      // The position is the centre minus half the size. For example, centre (150, 100) with size
      // (100, 50) gives (100, 75).
      PointD3.subtract(center, PointD3.divide(size, 2)).toPointF().copyTo(result.matrixA);
      size.toPointF().copyTo(result.matrixB);
      result.offsets = flags;
      return result;
   }

   /**
    * Packs the frame the same way setRawFrame does, then runs the group conversion on it.
    */
   final ColorTransformState computeFrame(ShapeFrame frame) {
      ShapeStyleFlags flags = new ShapeStyleFlags();
      flags.thickness = frame.getRotation();
      flags.dashed = frame.getFlipH() == 1;
      flags.visible = frame.getFlipV() == 1;
      ColorTransformState state = new ColorTransformState();
      state.matrixA = new PointF(frame.getX(), frame.getY());
      state.matrixB = new PointF(frame.getWidth(), frame.getHeight());
      state.offsets = flags;
      return this.computeFrameTransform(state.duplicate());
   }

   @Override
   public ILineFormat getLineFormat() {
      return this.obtainLineFormat();
   }

   @Override
   public IThreeDFormat getThreeDFormat() {
      return this.obtainThreeDFormat();
   }

   @Override
   public IEffectFormat getEffectFormat() {
      return this.obtainEffectFormat();
   }

   @Override
   public IFillFormat getFillFormat() {
      // Unlike the other formats this is created in the constructor and never swapped, so it is
      // returned directly.
      return this.fillFormat;
   }

   /**
    * Returns null at this level; like the fill variant below, it can be overridden.
    */
   ILineFormatEffectiveData getEffectiveLineFormat() {
      return null;
   }

   IFillFormatEffectiveData getEffectiveFillFormat() {
      return null;
   }

   @Override
   public final BufferedImage getThumbnail() {
      return Bitmap.toBufferedImage(this.getThumbnailBitmap());
   }

   Bitmap getThumbnailBitmap() {
      // Renders with bounds mode 1 and unit scale in both directions.
      return this.renderBitmap(1, 1.0F, 1.0F);
   }

   @Override
   public final BufferedImage getThumbnail(int bounds, float scaleX, float scaleY) {
      return Bitmap.toBufferedImage(this.renderBitmap(bounds, scaleX, scaleY));
   }

   Bitmap renderBitmap(int bounds, float scaleX, float scaleY) {
      return this.getShapeContext().renderShape(bounds, scaleX, scaleY);
   }

   @Override
   public final void writeAsSvg(OutputStream stream) {
      // The content is written through a StreamWriter wrapper with no SVG options, passed to the
      // renderer as null.
      StreamCopy.writeTo(new StreamWriter(stream) {
         @Override
         public void writeContent(Stream output) {
            Shape.this.writeSvg(output);
         }
      });
   }

   void writeSvg(Stream output) {
      this.renderToSvg(output, null);
   }

   @Override
   public final void writeAsSvg(OutputStream stream, ISVGOptions options) {
      // The whole SVG is built in memory before anything reaches the caller's stream. An
      // IOException is rethrown unchecked, and the buffer is disposed either way.
      MemoryStream memoryStream = new MemoryStream();
      this.renderToSvg(memoryStream, options);

      try {
         stream.write(memoryStream.toArray());
      } catch (IOException e) {
         throw new RuntimeException("Couldn't save shape to SVG file", e);
      } finally {
         if (memoryStream != null) {
            memoryStream.dispose();
         }

      }

   }

   void renderToSvg(Stream output, ISVGOptions options) {
      this.getShapeContext().renderToSvg(output, options);
   }

   @Override
   public final IHyperlink getHyperlinkClick() {
      return this.hyperlinkClick;
   }

   @Override
   public final void setHyperlinkClick(IHyperlink hyperlink) {
      // The argument must be a Hyperlink. A non-null link is bound to this shape, while null just
      // clears the field; the mouse-over setter below behaves the same way.
      this.hyperlinkClick = (Hyperlink)hyperlink;
      if (hyperlink != null) {
         this.hyperlinkClick.attachToShape(this);
      }

   }

   @Override
   public final IHyperlink getHyperlinkMouseOver() {
      return this.hyperlinkMouseOver;
   }

   @Override
   public final void setHyperlinkMouseOver(IHyperlink hyperlink) {
      this.hyperlinkMouseOver = (Hyperlink)hyperlink;
      if (hyperlink != null) {
         this.hyperlinkMouseOver.attachToShape(this);
      }

   }

   @Override
   public final IHyperlinkManager getHyperlinkManager() {
      return this.hyperlinkManager;
   }

   /**
    * Supplies a default id holder, metadata holder and lock, then installs a default renderer
    * bound to this shape.
    */
   Shape(IParentElement parent) {
      this(parent, new ShapeAnimationState(), new ChartOptionsHolder(), new BaseShapeLock());
      this.setShapeContext((ShapeRenderer)null);
   }

   Shape(IParentElement parent, ShapeAnimationState shapeIdHolder, IBaseShapeLock shapeLock) {
      this(parent, shapeIdHolder, new ChartOptionsHolder(), shapeLock);
   }

   /**
    * setParentInternal must come before the format container lookup, because forComponent receives
    * getPresentationComponent, which walks up from the parent just set. The shared empty values
    * are assigned only after the container is known.
    */
   Shape(IParentElement parent, ShapeAnimationState shapeIdHolder, ChartOptionsHolder shapeMetadata, IBaseShapeLock shapeLock) {
      this.shapeLock = shapeLock;
      this.setParentShape((Shape)null);
      this.fillFormat = new FillFormat(this);
      this.customData = new CustomData(this);
      this.hyperlinkManager = new HyperlinkManager(this);
      this.setParentInternal(parent);
      this.shapeIdHolder = shapeIdHolder;
      this.shapeMetadata = shapeMetadata;
      this.formatContainer = FormatCacheProvider2.forComponent(this.getPresentationComponent());
      this.threeDFormat = (ThreeDFormat)this.formatContainer.getThreeDFormatMap().getEmptyValue();
      this.effectFormat = (EffectFormat)this.formatContainer.getEffectFormatMap().getEmptyValue();
      this.transform = (GeometryBounds)this.formatContainer.getShapeMap().getEmptyValue();
      this.setSketchFlag(false);
   }

   final void setShapeContext(ShapeRenderer context) {
      // A null argument is replaced by a new renderer bound to this shape, so the field is never
      // left null by this method.
      if (context == null) {
         context = new ShapeRenderer(this);
      }

      this.assignShapeContext(context);
   }

   final ShapeRenderer getShapeContext() {
      return this.shapeContext;
   }

   private void assignShapeContext(ShapeRenderer context) {
      this.shapeContext = context;
   }

   ShapeAnimationState getShapeIdHolder() {
      return this.shapeIdHolder;
   }

   ChartOptionsHolder getShapeMetadata() {
      return this.shapeMetadata;
   }

   @Override
   public final boolean getHidden() {
      return this.hidden;
   }

   @Override
   public final void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   DrawingPoint[] getConnectionSitesArray() {
      return this.getShapeContext().getConnectionPoints();
   }

   float[] getRotationAngles() {
      return rotationAngles;
   }

   /**
    * A detached shape reports 0, the same value as the first shape in a collection.
    */
   @Override
   public int getZOrderPosition() {
      int position = 0;
      if (this.getShapeCollection() != null) {
         position = this.getShapeCollection().indexOf(this);
      }

      return position;
   }

   @Override
   public final int getConnectionSiteCount() {
      return this.getConnectionSitesArray().length;
   }

   @Override
   public final float getRotation() {
      return this.getFrameInternal().getRotation();
   }

   /**
    * The angle is normalized before comparing. Changes of 1e-4 or less are ignored, and an
    * effective change raises changeVersion once inside setFrame and once here.
    */
   @Override
   public final void setRotation(float rotation) {
      IShapeFrame frame = this.getFrame();
      rotation = ShapeFrame.normalizeAngle(rotation);
      if (MathUtil.abs(frame.getRotation() - rotation) > 1.0E-4D) {
         this.setFrame(new ShapeFrame(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), rotation));
         this.incrementChangeVersion();
      }

   }

   // True when the shape is turned by roughly a quarter turn, so its width and height appear swapped.
   final boolean isVerticalRotated() {
      float rotation = ShapeFrame.normalizeAngle(this.obtainTransform().getRotation());
      boolean flipV = this.obtainTransform().getFlipVertical() == 1;
      boolean flipH = this.obtainTransform().getFlipHorizontal() == 1;
      if (flipV ^ flipH) {
         return rotation > 45.0F && rotation <= 135.0F || rotation > 225.0F && rotation <= 315.0F;
      } else {
         return rotation >= 45.0F && rotation < 135.0F || rotation >= 225.0F && rotation < 315.0F;
      }
   }

   /**
    * For a vertical shape the width and height are swapped around the same centre. For example,
    * frame (0, 0, 100, 40) has centre (50, 20) and gives the rect (30, -30, 40, 100).
    */
   final RectangleF getBoundingRect() {
      ShapeFrame frame = this.getShapeContext().getRawFrame();
      if (this.isVerticalRotated()) {
         float centerX = frame.getX() + frame.getWidth() / 2.0F;
         float centerY = frame.getY() + frame.getHeight() / 2.0F;
         return new RectangleF(centerX - frame.getHeight() / 2.0F, centerY - frame.getWidth() / 2.0F, frame.getHeight(), frame.getWidth());
      } else {
         return frame.toBounds();
      }
   }

   @Override
   public final float getX() {
      return this.getFrame().getX();
   }

   @Override
   public final void setX(float x) {
      IShapeFrame frame = this.getFrame();
      // A change of 1e-4 or less is treated as no change, and nothing is written; setY below uses
      // the same tolerance.
      if (MathUtil.abs(frame.getX() - x) > 1.0E-4D) {
         this.setFrame(new ShapeFrame(x, frame.getY(), frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation()));
         this.incrementChangeVersion();
      }

   }

   @Override
   public final float getY() {
      return this.getFrame().getY();
   }

   @Override
   public final void setY(float y) {
      IShapeFrame frame = this.getFrame();
      if (MathUtil.abs(frame.getY() - y) > 1.0E-4D) {
         this.setFrame(new ShapeFrame(frame.getX(), y, frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation()));
         this.incrementChangeVersion();
      }

   }

   /**
    * Uses exact float equality and reports whether the frame was actually moved.
    */
   final boolean moveTo(PointF location) {
      IShapeFrame frame = this.getFrame();
      if (frame.getX() == location.coordX && frame.getY() == location.coordY) {
         return false;
      } else {
         this.setFrame(new ShapeFrame(location.coordX, location.coordY, frame.getWidth(), frame.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation()));
         this.incrementChangeVersion();
         return true;
      }
   }

   @Override
   public final float getWidth() {
      return this.getFrame().getWidth();
   }

   @Override
   public final void setWidth(float width) {
      // Goes through applyWidth, which can be overridden, and keeps the current height taken from
      // the renderer's frame.
      if (MathUtil.abs(this.getWidth() - width) > 1.0E-4D) {
         this.applyWidth(width);
      }

   }

   @Override
   public final float getHeight() {
      return this.getFrame().getHeight();
   }

   @Override
   public final void setHeight(float height) {
      if (MathUtil.abs(this.getHeight() - height) > 1.0E-4D) {
         this.applyHeight(height);
      }

   }

   void applyHeight(float height) {
      ShapeFrame frame = this.getFrameInternal();
      this.applySize(new PointF(frame.getWidth(), height));
   }

   void applyWidth(float width) {
      ShapeFrame frame = this.getFrameInternal();
      this.applySize(new PointF(width, frame.getHeight()));
   }

   /**
    * Keeps the position, flips and rotation from the renderer's frame and replaces only the size.
    */
   final void applySize(PointF size) {
      ShapeFrame frame = this.getFrameInternal();
      this.setFrame(new ShapeFrame(frame.getX(), frame.getY(), size.coordX, size.coordY, frame.getFlipH(), frame.getFlipV(), frame.getRotation()));
      this.incrementChangeVersion();
   }

   final PointD3 getSize12() {
      return this.getTransform().getMaxCorner();
   }

   @Override
   public final byte getBlackWhiteMode() {
      return this.blackWhiteMode;
   }

   @Override
   public final void setBlackWhiteMode(byte mode) {
      this.blackWhiteMode = mode;
   }

   final long getShapeIdValue() {
      return this.getShapeIdHolder().getOffset();
   }

   /**
    * Requires a presentation. Text that does not parse, or parses to a negative number, gets a
    * freshly generated id, and any other value is reserved with the presentation. For example,
    * "abc" or "-5" generate an id, while "42" reserves 42, and the reserved result is stored even
    * if it differs.
    */
   final void assignUniqueId(String value) {
      if (this.getPresentation() == null) {
         throw new NullReferenceException("Presentation couldn't be empty.");
      } else {
         // The one-element array acts as the out parameter of tryParse, and the current id is its
         // starting value.
         int[] parsed = new int[]{this.uniqueId};
         boolean invalid = !Int32Helper.tryParse(value, parsed) || parsed[0] < 0;
         this.uniqueId = parsed[0];
         if (invalid) {
            this.uniqueId = (int)((Presentation)this.getPresentation()).generateUniqueId();
         } else {
            this.uniqueId = (int)((Presentation)this.getPresentation()).reserveUniqueId((long)this.uniqueId & 4294967295L);
         }

      }
   }

   /**
    * Generates an id on first request, which needs a presentation, and returns the stored int as
    * an unsigned value.
    */
   @Override
   public final long getUniqueId() {
      if (this.uniqueId == -1) {
         if (this.getPresentation() == null) {
            throw new NullReferenceException("Presentation couldn't be empty.");
         }

         this.uniqueId = (int)((Presentation)this.getPresentation()).generateUniqueId();
      }

      return (long)this.uniqueId & 4294967295L;
   }

   @Override
   public final long getOfficeInteropShapeId() {
      return this.getShapeIdHolder().getOffset();
   }

   final void initShapeId(long id) {
      // A nonzero offset means an id is already assigned; only the low 32 bits are checked.
      if ((this.getShapeIdHolder().getOffset() & 4294967295L) != 0L) {
         throw new InvalidOperationException("ShapeId had been initialized already.");
      } else {
         this.setShapeIdInternal(id);
      }
   }

   /**
    * Requires a slide. The slide's next id is raised past the given id when needed. For example,
    * next 5 with id 7 becomes 8, while next 10 is left alone. Arithmetic is kept to 32 bits.
    */
   final void setShapeIdInternal(long id) {
      BaseSlide slide = this.getBaseSlide();
      if ((this.getShapeIdHolder().getOffset() & 4294967295L) != 0L) {
      }

      if (slide == null) {
         throw new NullReferenceException("Slide couldn't be empty.");
      } else {
         if ((slide.getNextShapeId() & 4294967295L) <= (id & 4294967295L)) {
            slide.setNextShapeId((id & 4294967295L) + 1L & 4294967295L, true);
         }

         this.getShapeIdHolder().setOffset(id);
      }
   }

   /**
    * Takes a fresh id from the slide and records it through initShapeId, which also keeps the
    * slide's counter ahead of it.
    */
   final long allocateShapeId() {
      if ((this.getShapeIdHolder().getOffset() & 4294967295L) != 0L) {
         throw new InvalidOperationException("ShapeId had been created already.");
      } else if (this.getBaseSlide() == null) {
         throw new NullReferenceException("Slide couldn't be empty.");
      } else {
         long id = this.getBaseSlide().getNewShapeId();
         this.initShapeId(id);
         return id;
      }
   }

   /**
    * Scaling is skipped when the shape has exactly the same frame as the first shape sharing its
    * placeholder. It runs when there are no such shapes or the frames differ.
    */
   void scaleProportionally(float scaleX, float scaleY, float scale) {
      Shape[] shapes = this.getSiblingShapes();
      if (shapes.length == 0 || this.getX() != shapes[0].getX() || this.getY() != shapes[0].getY() || this.getWidth() != shapes[0].getWidth() || this.getHeight() != shapes[0].getHeight()) {
         this.scaleWithSlideCentre(scaleX, scaleY, scale);
      }

   }

   /**
    * Uses the same skip test as scaleProportionally. Shapes on masters and layouts have their
    * position and size scaled. Other slides only shift the shape to stay centred; for example, a
    * slide width of 720 with scaleX 2 moves x by (720 - 360) / 2 = 180.
    */
   void scaleSlide(float scaleX, float scaleY) {
      Shape[] shapes = this.getSiblingShapes();
      if (shapes.length == 0 || this.getX() != shapes[0].getX() || this.getY() != shapes[0].getY() || this.getWidth() != shapes[0].getWidth() || this.getHeight() != shapes[0].getHeight()) {
         this.setSketched(true);
         if (TypeHelper.isInstance(this.getSlide(), MasterSlide.class) || TypeHelper.isInstance(this.getSlide(), LayoutSlide.class)) {
            this.setX(this.getX() * scaleX);
            this.setWidth(this.getWidth() * scaleX);
            this.setY(this.getY() * scaleY);
            this.setHeight(this.getHeight() * scaleY);
         } else {
            if (this.getSlide() == null) {
               throw new NullReferenceException("Slide couldn't be empty.");
            }

            SizeF slideSize = ((SlideSize)this.getSlide().getPresentation().getSlideSize()).getPointSize().toSizeF();
            this.setX(this.getX() + (slideSize.getWidth() - slideSize.getWidth() / scaleX) / 2.0F);
            this.setY(this.getY() + (slideSize.getHeight() - slideSize.getHeight() / scaleY) / 2.0F);
         }

         this.setSketched(false);
      }

   }

   /**
    * Only allowed for shapes on a normal slide. Fill, line and effect formatting are removed, the
    * 3-D delegate is cleared, and the transform is reset so values can come from the placeholder
    * chain.
    */
   void resetShape() {
      if (!TypeHelper.isInstance(this.getBaseSlide(), Slide.class)) {
         throw new InvalidOperationException("Reset method is appliable only for Slide's shapes.");
      } else {
         this.fillFormat.removeFormat();
         if (this.lineFormat != null) {
            this.lineFormat.removeFormat();
         }

         this.effectFormat.removeFormat();
         if (this.threeDFormat != null) {
            this.threeDFormat.clearDelegate();
         }

         this.resetTransform();
      }
   }

   /**
    * Off masters and layouts, the position scales about the slide centre while the size uses the
    * single factor. For example, a slide width of 720, scaleX 2, scale 1.5 and x 100 give (180 -
    * 100) * 0.5 + 200 = 240, and the width is multiplied by 1.5.
    */
   final void scaleWithSlideCentre(float scaleX, float scaleY, float scale) {
      this.setSketched(true);
      if (!TypeHelper.isInstance(this.getSlide(), MasterSlide.class) && !TypeHelper.isInstance(this.getSlide(), LayoutSlide.class)) {
         if (this.getSlide() == null) {
            throw new NullReferenceException("Slide couldn't be empty.");
         }

         SizeF slideSize = ((SlideSize)this.getSlide().getPresentation().getSlideSize()).getPointSize().toSizeF();
         this.setX((slideSize.getWidth() / scaleX / 2.0F - this.getX()) * (scaleX - scale) + this.getX() * scaleX);
         this.setWidth(this.getWidth() * scale);
         this.setY((slideSize.getHeight() / scaleY / 2.0F - this.getY()) * (scaleY - scale) + this.getY() * scaleY);
         this.setHeight(this.getHeight() * scale);
      } else {
         this.setX(this.getX() * scaleX);
         this.setWidth(this.getWidth() * scaleX);
         this.setY(this.getY() * scaleY);
         this.setHeight(this.getHeight() * scaleY);
      }

      this.setSketched(false);
   }

   @Override
   public final String getAlternativeText() {
      return this.alternativeText;
   }

   @Override
   public final void setAlternativeText(String text) {
      this.alternativeText = text;
   }

   @Override
   public final String getAlternativeTextTitle() {
      return this.alternativeTextTitle;
   }

   @Override
   public final void setAlternativeTextTitle(String title) {
      this.alternativeTextTitle = title;
   }

   @Override
   public final String getName() {
      return this.name;
   }

   /**
    * Null is rejected; an empty string is the way to clear the name.
    */
   @Override
   public final void setName(String name) {
      if (name == null) {
         throw new ArgumentNullException("Must be not null. Use empty string value.");
      } else {
         this.name = name;
      }
   }

   @Override
   public IBaseShapeLock getShapeLock() {
      return this.shapeLock;
   }

   /**
    * A hook that does nothing here; setSketched and group frame changes call it so subclasses can
    * drop cached state.
    */
   void invalidate() {
   }

   final void incrementChangeVersion() {
      ++this.changeVersion;
   }

   /**
    * Listeners are notified first, while the shape is still attached. The placeholder is then
    * unregistered, which needs the slide found through the parent, and only after that is the
    * parent cleared.
    */
   void onRemoved() {
      if (this.removalListener != null) {
         this.removalListener.onShapeRemoved(this);
      }

      this.removePlaceholder();
      this.setParentInternal((IParentElement)null);
   }

   long getChangeVersion() {
      return this.changeVersion;
   }

   /**
    * Sets both corners to NaN, the remaining bounds values to NaN and -1, and for a group zeroes
    * the child transform and its scaled copy. The cleared values mark the geometry as undefined
    * rather than as a real position.
    */
   final void resetTransform() {
      GeometryBounds bounds = this.obtainTransform();
      bounds.copyMinCornerTo(new PointD3(Double.NaN, Double.NaN));
      this.setPosition(Double.NaN, Double.NaN);
      bounds.setAll(Float.NaN, (byte)-1, (byte)-1);
      if (TypeHelper.isInstance(this, GroupShape.class)) {
         TypeHelper.asType(this, GroupShape.class).copyTransformTo(PointD3.ZERO.copy());
         TypeHelper.asType(this, GroupShape.class).setScaledTransform(PointD3.ZERO.copy());
      }

      this.incrementChangeVersion();
   }

   /**
    * True only when the collection's owner group itself sits in a collection, meaning the owner is
    * a real group and not the top-level container.
    */
   @Override
   public final boolean isGrouped() {
      return this.getShapeCollection() != null && this.getShapeCollection().getOwnerGroup().getShapeCollection() != null;
   }

   @Override
   public final IGroupShape getParentGroup() {
      return this.getParentGroupInternal();
   }

   /**
    * Uses the owning collection's group when there is one; otherwise searches the ancestors of
    * parentShape for a GroupShape, leaving null if none is found.
    */
   final GroupShape getParentGroupInternal() {
      GroupShape initial = null;
      GroupShape result;
      if (this.getShapeCollection() != null) {
         result = this.getShapeCollection().getOwnerGroup();
      } else {
         GroupShape[] found = new GroupShape[]{initial};
         AncestorSearch.findAncestor(GroupShape.class, this.parentShape, found);
         result = found[0];
      }

      return result;
   }

   /**
    * True for any non-default effect, customized fill or line fill, an entry in the slide's main
    * animation sequence, or non-empty alternative text or title. Requires the shape to be on a
    * slide.
    */
   boolean hasFormatting() {
      if (!this.getEffectFormat().isNoEffects()) {
         return true;
      } else if (((FillFormat)this.getFillFormat()).isCustomized()) {
         return true;
      } else if (((LineFillFormat)this.getLineFormat().getFillFormat()).isCustomized()) {
         return true;
      } else if (this.getSlideComponent().getSlide().getTimeline().getMainSequence().getCount(this) > 0) {
         return true;
      } else {
         return !StringHelper.isNullOrEmpty(this.getAlternativeText()) || !StringHelper.isNullOrEmpty(this.getAlternativeTextTitle());
      }
   }

   @Override
   public final IParentElement getParent_Immediate() {
      return this.parentShape;
   }

   /**
    * Clears both cached components so they are looked up again from the new parent. The collection
    * is set only when the parent is a ShapeCollection, and is null otherwise.
    */
   final void setParentInternal(IParentElement parent) {
      this.parentShape = parent;
      this.presentationComponent = null;
      this.slideComponent = null;
      this.shapeCollection = TypeHelper.asType(parent, ShapeCollection.class);
   }

   final IPresentationComponent getPresentationComponent() {
      // One ancestor walk fills both caches. If no presentation is found the cache stays null and
      // the walk repeats on the next call; getSlideComponent below behaves the same way.
      if (this.presentationComponent == null) {
         IPresentationComponent[] presentationComponents = new IPresentationComponent[]{this.presentationComponent};
         ISlideComponent[] slideComponents = new ISlideComponent[]{this.slideComponent};
         AncestorSearch.findPresentationAndSlideComponents(this.parentShape, presentationComponents, slideComponents);
         this.presentationComponent = presentationComponents[0];
         this.slideComponent = slideComponents[0];
      }

      return this.presentationComponent;
   }

   final ISlideComponent getSlideComponent() {
      if (this.slideComponent == null) {
         IPresentationComponent[] presentationComponents = new IPresentationComponent[]{this.presentationComponent};
         ISlideComponent[] slideComponents = new ISlideComponent[]{this.slideComponent};
         AncestorSearch.findPresentationAndSlideComponents(this.parentShape, presentationComponents, slideComponents);
         this.presentationComponent = presentationComponents[0];
         this.slideComponent = slideComponents[0];
      }

      return this.slideComponent;
   }

   final ShapeCollection getShapeCollection() {
      return this.shapeCollection;
   }

   /**
    * Returns only the line format map of the container, which the line format methods use to
    * insert and check formats.
    */
   private FormatMap<ILineFormat, LineFormat> getFormatContainer() {
      return this.formatContainer.getLineFormatMap();
   }

   @Override
   public final IBaseSlide getSlide() {
      return this.getBaseSlide();
   }

   final BaseSlide getBaseSlide() {
      // Null when the shape is detached, which is the case the slide-dependent methods check or
      // reject.
      return this.getSlideComponent() != null ? (BaseSlide)this.getSlideComponent().getSlide() : null;
   }

   @Override
   public final IPresentation getPresentation() {
      return this.getPresentationComponent() != null ? this.getPresentationComponent().getPresentation() : null;
   }

   /**
    * A multicast handler type; removalNotifier installs an instance that fans a removal out to
    * every subscriber.
    */
   abstract static class ShapeRemovalListener extends MulticastDelegate {
      public abstract void onShapeRemoved(Shape shape);
   }
}
