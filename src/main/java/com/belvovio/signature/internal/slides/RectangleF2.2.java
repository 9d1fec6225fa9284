/*
 * Turns a shape record container into an AutoShape held by the context's handler. It reuses or
 * creates the shape, applies path bounds, and picks its geometry from the line format's shape type
 * code: a mapped preset type, a custom path, or adjustments for a known shape. Fill, line, effect
 * and 3D formatting follow only when the handler's getAnimation() object is not animated. Adjust
 * values are then rebuilt from defaults and text box child records, and type 89 also gets its
 * frame rescaled. Text is applied last through finishShape, then the shape is finished.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class RectangleF2 extends ShapeConverter
{
    static void applyShapeData(ShapeContext3 context)
    {
        FillSource handler = context.getHandler();
        ShapeRecordContainer2 shapeContainer = TypeHelper.<ShapeRecordContainer2>cast(context.getShapeContainer(), ShapeRecordContainer2.class);
        AutoShape shp = TypeHelper.<AutoShape>cast(handler.getComponent(), AutoShape.class);
        // When the cast yields null, a new AutoShape is created and stored on the handler, so the
        // later steps and finishShape all read this same object.
        if (shp == null)
        {
            shp = context.getShapes().createAutoShape();
            handler.setComponent(shp);
        }

        applyPathBounds(context);
        shp.setTextRotated(shp.getShapeInfo().getShapeRecord().getTypeCode() == 202);

        // A result of 0 means no preset mapping, and the geometry is built here. A non-zero result
        // is written as the shape type only when the line format flag is set; otherwise the
        // geometry is left unchanged.
        int newType = PlaceholderTypes.lookupTableValue(shapeContainer.getLineFormat().getShapeTypeCode());
        if (newType == 0)
        {
            // Fill PresetGeometry
            if (shapeContainer.getLineFormat().getShapeTypeCode() == 0 || shapeContainer.getLineFormat().getShapeTypeCode() == 100)
            {
                // Process custom shapes
                new ShapePathBuilder(shp.getPresetGeometry(), shapeContainer);
                // The builder instance is not kept; what matters is the custom path on the
                // geometry afterwards. If it is null, the component and the item for this shape id
                // are removed, and the method returns before formatting, adjust values or
                // finishShape run.
                if (shp.getPresetGeometry().getCustomPath() == null)
                {
                    handler.removeComponent();
                    handler.getPresentation3().getItemType().removeItemByKey(context.getShapeId());
                    return;
                }
            }
            else
            {
                // Codes other than 0 and 100 are looked up as a known shape type and their
                // adjustments are filled from the container.
                AutoShapeImp autoshUseType = AutoShapeImp.fromCode(shapeContainer.getLineFormat().getShapeTypeCode());
                fillAdjustments(shp.getPresetGeometry(), autoshUseType, shapeContainer);
            }
        }
        else if (shapeContainer.getLineFormat().isFlagSet())
        {
            // Set preset shape
            shp.getPresetGeometry().setShapeType(newType);
        }

        if (!handler.getAnimation().isAnimated())
        {
            FillFormatConverter.applyFill(shp.getFillFormat(), handler);
            LineFormatConverter2.readLineFormat(shp.getLineFormat(), PlaceholderTypes.byteForCode(shp.getShapeType()), false, handler);
            EffectWriter.writeEffect(shp.getEffectFormat(), handler);
            ThreeDPptSerializer.readFormat(shp.getThreeDFormat(), false, handler);
        }
        // Set AdjustValues for PresetGeometry
        if (shp.getPresetGeometry().getAdjustValues() != null)
        {
            IShapeFrame frame = shp.getFrame();
            int[] gvs = null;
            AutoShapeImp autoshUseType = AutoShapeImp.fromCode(shapeContainer.getLineFormat().getShapeTypeCode());
            // Without defaults, gvs is all zeros and sized to the adjust array. Otherwise it uses
            // the shorter length: with 3 adjust values and 2 defaults, gvs has 2 copied entries
            // and the third adjust value gets no entry.
            if (autoshUseType == null || autoshUseType.getDefaultValues() == null)
            {
                gvs = new int[shp.getPresetGeometry().getAdjustValues().length];
            }
            else
            {
                gvs = new int[MathUtil.min(shp.getPresetGeometry().getAdjustValues().length, autoshUseType.getDefaultValues().length)];
                SystemArray.copy(SystemArray.wrap(autoshUseType.getDefaultValues()), SystemArray.wrap(gvs), gvs.length);
            }

            for (int i = 0; i < gvs.length; i++)
            {
                // Child index i + 327 can override gvs[i], so i = 0 reads child 327. This happens
                // only when a text box exists and that child is an ExtendedAtomRecord; the value
                // is narrowed with an int cast.
                ExtendedAtomRecord p3 = shapeContainer.getTextBox() != null ? TypeHelper.<ExtendedAtomRecord>cast(shapeContainer.getTextBox().getChildContainer().getChild(i + 327), ExtendedAtomRecord.class) : null;
                if (p3 != null)
                {
                    gvs[i] = (int)p3.getValue();
                }
            }

            // Every adjust value is replaced with a fresh entry named adj0, adj1 and so on, set to
            // 0. This runs over the full array even when gvs is shorter, and it must come before
            // applyLayout, which receives these new entries.
            for (int i = 0; i < shp.getPresetGeometry().getAdjustValues().length; i++)
            {
                shp.getPresetGeometry().getAdjustValues()[i] = new AdjustValue(StringHelper.concat(new String[] {"adj", Int32Helper.format(i)}), 0L);
            }

            PlaceholderTypes.applyLayout(shp.getPresetGeometry().getAdjustValues(), shp.getPresetGeometry().getAdjustCount(), gvs, frame.getWidth(), frame.getHeight());

            // Type 89 treats the first two adjust values as angles in degrees, taken mod 360. Each
            // angle becomes a point on a circle inside a unit box centred at 0.5. The frame is
            // stretched so that the box spanned by the arc maps onto the old frame. Example:
            // angles 0 and 90 give the points (1, 0.5) and (0.5, 1), so x runs from 0.5 to 1; then
            // scW is 2w and left is x − w.
            if (newType == 89)
            {
                // Scale the frame to the bounds of the arc between the two angles
                double adj1 = (shp.getPresetGeometry().getAdjustValues()[0].getMinutes() % 360.0F);
                double adj2 = (shp.getPresetGeometry().getAdjustValues()[1].getMinutes() % 360.0F);
                double cs1 = adj1 / 180.0 * Math.PI;
                double cs2 = adj2 / 180.0 * Math.PI;
                double xx1 = MathUtil.cos(cs1) / 2.0 + 0.5;
                double yy1 = MathUtil.sin(cs1) / 2.0 + 0.5;
                double xx2 = MathUtil.cos(cs2) / 2.0 + 0.5;
                double yy2 = MathUtil.sin(cs2) / 2.0 + 0.5;
                double minX = MathUtil.min(xx1, xx2);
                double minY = MathUtil.min(yy1, yy2);
                double maxX = MathUtil.max(xx1, xx2);
                double maxY = MathUtil.max(yy1, yy2);
                // These clamps keep the centre point 0.5 inside the bounds on both axes.
                if (minX > 0.5)
                {
                    minX = 0.5;
                }
                if (maxX < 0.5)
                {
                    maxX = 0.5;
                }
                if (minY > 0.5)
                {
                    minY = 0.5;
                }
                if (maxY < 0.5)
                {
                    maxY = 0.5;
                }
                // A sweep that passes 0 is unwrapped so the end is larger than the start. For
                // example, 300 to 30 becomes 300 to 390, which exceeds 360, so maxX reaches the
                // right edge. Each later test pushes a bound to the edge when the sweep crosses
                // 90, 180 or 270.
                if (adj1 > adj2)
                {
                    adj2 += 360.0;
                }
                if (adj2 > 360.0)
                {
                    maxX = 1.0;
                }
                if (adj1 < 90.0 && adj2 > 90.0)
                {
                    maxY = 1.0;
                }
                if (adj1 < 180.0 && adj2 > 180.0)
                {
                    minX = 0.0;
                }
                if (adj1 < 270.0 && adj2 > 270.0)
                {
                    minY = 0.0;
                }

                double scW = frame.getWidth() / (maxX - minX);
                double scH = frame.getHeight() / (maxY - minY);

                double left = frame.getX() - minX * scW;
                double top = frame.getY() - minY * scH;

                // The new frame keeps the old flips and rotation and replaces the frame read
                // earlier.
                ShapeFrame screct = new ShapeFrame(left, top, scW, scH, frame.getFlipH(), frame.getFlipV(), frame.getRotation());
                shp.setFrame(screct);
            }
        }

        // Text is applied through finishShape before the shape's own finish call.
        finishShape(handler);
        shp.finish();
    }

    static void finishShape(FillSource handler)
    {
        // This returns without doing anything unless the handler holds an AutoShape. Otherwise
        // text is applied from the getAnimation() object, which is then finished.
        AutoShape shp = TypeHelper.<AutoShape>cast(handler.getComponent(), AutoShape.class);
        if (shp == null)
        {
            return;
        }

        TextFrameConverter2.applyText(handler.getAnimation());
        handler.getAnimation().finish();
    }
}
