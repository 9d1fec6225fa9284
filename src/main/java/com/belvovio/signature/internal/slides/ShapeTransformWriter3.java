/*
 * Reads a shape transform record into a group's layout. computeTransformOffsets derives a
 * position, a size and rotation and flip values, and applyShapeTransform passes them, with the
 * record's bounds, to the group. Results come back through one-element arrays that the caller
 * reads after the call. All coordinates are divided by 12700 before they leave this class.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.BoundsRecord2;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.RectangleAccessor;
import com.belvovio.signature.internal.c.a.s.internal.records.TransformRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeTransformWriter3 {
    static void applyShapeTransform(GroupShape group, TransformRecord record)
    {
        PointF3 pFirst = new PointF3();
        PointF3 pSecond = new PointF3();
        ShapeStyleFlags pStyles = new ShapeStyleFlags();

        // One-element arrays act as out parameters: computeTransformOffsets puts a new object in
        // each slot, and the values are then copied back into the locals.
        PointF3 [] options = new PointF3[]{pFirst};
        PointF3 [] images = new PointF3[]{pSecond};
        ShapeStyleFlags [] variables = new ShapeStyleFlags[]{pStyles};
        computeTransformOffsets(record, options, images, variables);
        options[0].copyTo(pFirst);
        images[0].copyTo(pSecond);
        variables[0].copyTo(pStyles);

        BoundsRecord2 pos = record.getBounds();

        PointF3 size = new PointF3();
        // The bounds supply the group's transform origin and its size; without bounds, both are
        // zero.
        if (pos != null)
        {
            group.copyTransformTo(new PointF3(
                    pos.getLeft() / 12700.0, pos.getTop() / 12700.0));

            size = new PointF3(
                    pos.getWidth() / 12700.0, pos.getHeight() / 12700.0);
        }
        else
        {
            group.copyTransformTo(PointF3.ZERO.copy());
            PointF3.ZERO.copyTo(size);
        }

        group.applyLayout(
                pFirst.copy(),
                pSecond.copy(),
                pStyles.duplicate(),
                size.copy());
    }

    static void computeTransformOffsets(TransformRecord record, PointF3 [] options, PointF3 [] images, ShapeStyleFlags [] variables)
    {
        float angle = 0.0f;
        int hMirror = -1;
        int vMirror = -1;
        long unused = 0;

        int right = 0;
        int bottom = 0;
        int top = 0;
        int left = 0;
        // A rectangle's top, left, width and height are used as they are. Without one, the child
        // rectangle is required, and its values are multiplied by 3175 and halved.
        RectangleAccessor rect = record.getRectangle();
        if (rect != null)
        {
            top = rect.getTop();
            left = rect.getLeft();
            right = rect.getWidth();
            bottom = rect.getHeight();
        }
        else
        {
            RectangleAccessor childRect = record.getChildRectangle();
            // Halving rounds top and left up: a child top of 5 gives 15875, then (15875 + 1) >> 1
            // = 7938.
            int o = childRect.getTop() * 3175;
            int s = childRect.getLeft() * 3175;
            right = childRect.getWidth() * 3175;
            bottom = childRect.getHeight() * 3175;

            // Width and height get the extra 1 only when the scaled value is odd and the matching
            // scaled left or top is even. For example, left 2 and width 3 give s 6350 and right
            // 9525, so right becomes (9525 + 1) >> 1 = 4763.
            right = (right + ((s ^ 1) & right & 1)) >> 1;
            bottom = (bottom + ((o ^ 1) & bottom & 1)) >> 1;
            top = (o + (o & 1)) >> 1;
            left = (s + (s & 1)) >> 1;
        }

        // Without flags, both mirror values stay -1, which counts as not flipped and as equal, so
        // the angle is not negated.
        if (record.getFlags() != null) {
            hMirror = record.getFlags().isFlipHorizontal() ? 1 : 0;
            vMirror = record.getFlags().isFlipVertical() ? 1 : 0;
        }

        // angle
        if (record.getExtension() != null)
        {
            ExtendedAtomRecord angleAtom = TypeHelper.castTo(
                    record.getExtension().getContainer().findChild(0x04), ExtendedAtomRecord.class);
            if (angleAtom != null)
            {
                // Shift first/bottom 16 bits of the [signed] value to the right.
                unused = (angleAtom.getValue() & 0xFFFFFFFFL) >> 16 & 0xFFFFFFFFL;

                // Two's complement simple algorithm (deduction must be used for negative numbers).
                // We should check the sign of short and use deduction if value < 0.
                // "angle" will be normalized to [0, 360] grad and represented in whole degrees format.
                if ((unused & 0xFFFFFFFFL & 0x8000L & 0xFFFFFFFFL) != 0)
                {
                    // Worked example: a high half of 0xFFA6 (65446) has the sign bit set, so it
                    // becomes 360 - ((0xFFFF - 65446) + 1) = 360 - 90 = 270, while 0x005A stays
                    // 90.
                    unused = 360 - ((0xFFFF - unused & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                }

                // The cast applies to unused before the modulo, so the angle is a whole number of
                // degrees.
                angle = (int) unused % 360.0f;

                if (angle < 0)
                {
                    angle += 360;
                }

                // rotations of 45-135 degrees and 225-315 degrees have different result approach
                if (angle >= 45 && angle < 135 || angle >= 225 && angle < 315)
                {
                    // In these ranges, width and height swap and the box shifts by half their
                    // difference, which keeps its center. For example, right 100 and bottom 40
                    // give s 50 and o 20, so left gains 30, top loses 30 and the size becomes 40
                    // by 100.
                    int s = right + (right & 1) >> 1;
                    int o = bottom + (bottom & 1) >> 1;
                    left += (s - o);
                    top += (o - s);
                    // Three XORs swap right and bottom without a temporary variable.
                    right ^= bottom;
                    bottom = right ^ bottom;
                    right ^= bottom;
                }

                // A single flip reverses the rotation, so 90 becomes -90 and then 270; two flips
                // or none keep the angle.
                if (hMirror != vMirror)
                {
                    angle = -angle;
                }

                if (angle < 0)
                {
                    angle += 360;
                }
            }
        }

        // The angle goes into thickness, the horizontal flip into dashed and the vertical flip
        // into visible.
        variables[0] = new ShapeStyleFlags();
        variables[0].thickness = angle;
        variables[0].dashed = hMirror == 1;
        variables[0].visible = vMirror == 1;

        // Position and size are divided by 12700, so a left of 127000 gives 10.0.
        options[0] = new PointF3(
                (left / 12700.0),(top / 12700.0));
        images[0] = new PointF3(
                (right / 12700.0), (bottom / 12700.0));

    }
}
