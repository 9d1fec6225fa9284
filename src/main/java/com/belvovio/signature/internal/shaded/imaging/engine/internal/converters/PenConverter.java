/*
 * Builds a Pen2 from a decoded pen record. The brush comes from BrushConverter and the width is
 * converted using the record's scale as the page unit. After that, each optional setting is copied
 * only when its bit in the flags word is set. Custom caps become CustomLineCap2 objects through
 * convertLineCap, which chooses between a path-based cap and an adjustable arrow cap. Paths come
 * from PathConverter and matrices from StructConverter.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.converters;

import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.c.a.b.internal.gradient.ArrowCustomCap;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.layout2.ContourTools;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.layout2.DecoderState;
import com.belvovio.signature.internal.c.a.b.internal.layout2.GeometryRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageLayerState;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IndexedRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PageSetup2;

public class PenConverter
{
   public static Pen2 convertPen(DecoderState value)
   {
      Pen2 pen = new Pen2(BrushConverter.convertBrush(value.getSecondary()));
      ContourTools penOptionalData = value.getPrimary();
      float pageUnit = penOptionalData.getScale();
      // The column count is the raw width, converted by GraphicsHelper.convertValueAtDefaultDpi
      // with the record's scale as the page unit.
      pen.setWidth((float)GraphicsHelper.convertValueAtDefaultDpi(penOptionalData.getColumnCount(), 2, pageUnit));
      ImageLayerState penData = penOptionalData.getTransform();
      // Every optional setting depends on this block being present; without it, the pen keeps only
      // its brush and width.
      if (penData != null)
      {
         // Each flag bit maps to one setting: 1 transform, 2 start cap, 4 end cap, 8 line join, 16
         // miter limit, 32 dash style, 64 dash cap, 128 dash offset, 256 dash pattern, 512
         // alignment, 1024 compound array, 2048 custom start cap, 4096 custom end cap. For
         // example, flags 0x0006 set only the start and end caps.
         int flags = penOptionalData.getRowCount();
         if ((flags & 1) > 0)
         {
            pen.setTransform(StructConverter.convertBounds(penData.getSource()));
         }

         if ((flags & 2) > 0)
         {
            pen.setStartCap(penData.getLeft());
         }

         if ((flags & 4) > 0)
         {
            pen.setEndCap(penData.getTop());
         }

         if ((flags & 8) > 0)
         {
            pen.setLineJoin(penData.getWidth());
         }

         if ((flags & 16) > 0)
         {
            pen.setMiterLimit(penData.getOpacity());
         }

         if ((flags & 32) > 0)
         {
            pen.setDashStyle(penData.getBlendMode());
         }

         if ((flags & 64) > 0)
         {
            pen.setDashCap(penData.getMaskId());
         }

         if ((flags & 128) > 0)
         {
            pen.setDashOffset(penData.getRotation());
         }

         if ((flags & 256) > 0)
         {
            pen.setDashPattern(penData.getSamples().getValues());
         }

         if ((flags & 512) > 0)
         {
            pen.setAlignment(penData.getFrameIndex());
         }

         if ((flags & 1024) > 0)
         {
            pen.setCompoundArray(penData.getSampleBuffer().getValues());
         }

         if ((flags & 2048) > 0)
         {
            // Custom caps go through convertLineCap, which returns for cap types 0 and 1 and throws
            // for every other type.
            pen.setCustomStartCap(PenConverter.convertLineCap(penData.getPalette().getValue()));
         }

         if ((flags & 4096) > 0)
         {
            // Uses the same conversion as the start cap, reading from the metadata entry.
            pen.setCustomEndCap(PenConverter.convertLineCap(penData.getMetadata().getValue()));
         }
      }

      return pen;
   }

   private static CustomLineCap2 convertLineCap(IndexedRecord lineCap)
   {
      // The payload is cast to the type that matches the index, so a payload of another type fails
      // with ClassCastException.
      switch (lineCap.getIndex())
      {
         case 0:
            return PenConverter.convertCustomLineCap((GeometryRecord)lineCap.getPayload());
         case 1:
            return PenConverter.convertAdjustableArrowCap((PageSetup2)lineCap.getPayload());
         default:
            break;
      }
      throw new IllegalArgumentException("Unexpected type of CustomLineCap: " + lineCap.getIndex());
   }

   private static CustomLineCap2 convertCustomLineCap(GeometryRecord value)
   {
      // The fill path and the stroke path are each null when the style or that part of it is
      // absent. A cap can therefore have either path, both, or neither.
      GraphicsPath2 fillPath = value.getStyle() != null && value.getStyle().getFill() != null ? PathConverter.convertPath(value.getStyle().getFill().getFillPath()) : null;
      GraphicsPath2 strokePath = value.getStyle() != null && value.getStyle().getStroke() != null ? PathConverter.convertPath(value.getStyle().getStroke().getStrokePath()) : null;
      CustomLineCap2 customLineCap = new CustomLineCap2(fillPath, strokePath);
      customLineCap.setCapStyle(value.getY());
      customLineCap.setBaseInset(value.getAngle());
      customLineCap.setOffset(value.getWidth(), value.getHeight());
      customLineCap.setCapWidth(value.getCount());
      customLineCap.setCapScale(value.getScaleY());
      return customLineCap;
   }

   private static ArrowCustomCap convertAdjustableArrowCap(PageSetup2 value)
   {
      // Width, height and fill state go to the constructor; the remaining values are set
      // afterwards.
      ArrowCustomCap adjustableArrowCap = new ArrowCustomCap(value.getWidth(), value.getHeight(), value.getFillState());
      adjustableArrowCap.setMiddleInset(value.getMiddleInset());
      adjustableArrowCap.setOffset(value.getStartCap(), value.getEndCap());
      adjustableArrowCap.setCapWidth(value.getLineJoin());
      adjustableArrowCap.setCapScale(value.getWidthScale());
      adjustableArrowCap.setCapScale(value.getWidthScale());
      return adjustableArrowCap;
   }
}
