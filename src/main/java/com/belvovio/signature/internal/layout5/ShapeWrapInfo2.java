/*
 * Holds a shape's anchor and wrap record: an id, integer bounds, a 16-bit packed flag field and a
 * trailing int. One constructor reads the record from a BaseReader, and the other derives it from
 * a ShapeBase. run writes the fields back in the same order and width that the reader constructor
 * consumes (five ints, one short, one int), so a written record can be read back. applyToShape
 * copies bounds and wrap attributes onto a shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.layout5.internal.BinaryOutput;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ShapeWrapInfo2 implements ThrowingAction
{
    int shapeId;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean headerFlag;
    private int horizontalAnchor;
    private int verticalAnchor;
    private int wrapType;
    private int wrapSide;
    private boolean simpleRca;
    private boolean behindText;
    private boolean anchorLocked;
    private int extra;
    private static boolean debugEnabled = false;

    ShapeWrapInfo2(BaseReader reader) throws Exception
    {
        // The read order here must stay in step with the write order in run.
        shapeId = reader.readInt();
        left = reader.readInt();
        top = reader.readInt();
        right = reader.readInt();
        bottom = reader.readInt();
        // Anchor and wrapping settings are packed into a 16-bit field.
        int flags = reader.readUShort() & 65535;
        headerFlag = (flags & 1) != 0;
        // Bit layout: bit 0 header flag, bits 1-2 horizontal anchor, bits 3-4 vertical anchor,
        // bits 5-8 wrap type, bits 9-12 wrap side, bit 13 simple flag, bit 14 behind text,
        // bit 15 anchor lock.
        horizontalAnchor = (flags & 6) >> 1;
        verticalAnchor = (flags & 24) >> 3;
        // Example: flags 99 (bits 0, 1, 5 and 6 set) give headerFlag true, horizontalAnchor 1,
        // verticalAnchor 0 and wrapType 3.
        wrapType = (flags & 480) >> 5;
        wrapSide = (flags & 7680) >> 9;
        simpleRca = (flags & 8192) != 0;
        behindText = (flags & 16384) != 0;
        anchorLocked = (flags & 32768) != 0;
        extra = reader.readInt();
        StringUtil.debugFormat("(fHdr:{0}, bx: {1}, by: {2}, wr: {3}, wrk: {4}, fRcaSimple: {5}, fAnchorLock: {6})",
                headerFlag,
                horizontalAnchor,
                verticalAnchor,
                wrapType,
                wrapSide,
                simpleRca,
                anchorLocked);
    }

    ShapeWrapInfo2(ShapeBase shape)
    {
        shapeId = shape.getId();
        headerFlag = false;
        simpleRca = false;
        RotatableBounds bounds = RotatableBounds.fromShape(shape);
        if (shape.getWrapType() != 0)
        {
            horizontalAnchor = shape.getRelativeHorizontalPosition();
            // Anchor values above 2 are clamped to 2, which keeps them inside the two bits that
            // run shifts them into.
            if (horizontalAnchor > 2)
                horizontalAnchor = 2;
            verticalAnchor = shape.getRelativeVerticalPosition();
            if (verticalAnchor > 2)
                verticalAnchor = 2;
            wrapType = shape.getWrapType();
            // wrapType and wrapSide are not clamped. run places each one in a four-bit slot, so
            // values outside 0–15 would spill into the neighbouring bits.
            wrapSide = shape.getWrapSide();
            behindText = shape.getBehindText();
            anchorLocked = shape.getAnchorLocked();
        }
        else
        {
            bounds.left = 0.0;
            bounds.top = 0.0;
            horizontalAnchor = 2;
            verticalAnchor = 2;
            wrapType = 3;
            wrapSide = 0;
            behindText = false;
            anchorLocked = true;
        }
        // Right and bottom are rounded from the unrounded sums. For example, left 10.4 with width
        // 5.3 gives left 10 and right round(15.7) = 16.
        left = ObjectUtil.roundToInt(bounds.left);
        top = ObjectUtil.roundToInt(bounds.top);
        right = ObjectUtil.roundToInt(bounds.left + bounds.width);
        bottom = ObjectUtil.roundToInt(bounds.top + bounds.height);
        extra = 0;
    }

    @Override
    public final void run(BinaryOutput o) throws Exception
    {
        o.writeInt(shapeId);
        o.writeInt(left);
        o.writeInt(top);
        o.writeInt(right);
        o.writeInt(bottom);
        int flags;
        int flags1;
        int flags2;
        int flags3;
        int flags4;
        int flags5;
        int flags6;
        // Each field is shifted into the same position the reader masks out of it. The boolean
        // flags become bits 0, 13, 14 and 15. The short cast keeps all 16 bits even when bit 15
        // makes the value negative.
        o.writeShort((short)((flags6 = (flags5 = (flags4 = (flags3 = (flags2 = (flags1 = (flags = 0 | (headerFlag ? 1 : 0)) | horizontalAnchor << 1) | verticalAnchor<< 3) | wrapType<<5) | wrapSide<< 9) | (simpleRca ? 8192 : 0)) | (behindText ? 16384 : 0)) | (anchorLocked ? 32768 : 0)));
        o.writeInt(extra);
    }

    final void applyToShape(ShapeBase shape, boolean adjustmentValues)
    {
        // setBounds takes left, right, top, bottom, which is a different order from the field
        // declarations.
        RotatableBounds.setBounds(shape, left, right, top, bottom);
        DefaultStyle u;
        (u = shape.getStyle()).setAttr(4097, wrapType);
        u.setAttr(4098, wrapSide);
        u.setAttr(4099, anchorLocked);
        u.setAttr(954, behindText);
        // When adjustmentValues is true, the shape's existing anchor attributes 912 and 914 are
        // left unchanged.
        if (!adjustmentValues)
        {
            u.setAttr(912, horizontalAnchor);
            u.setAttr(914, verticalAnchor);
        }
    }

    final boolean isEmptyBounds()
    {
        // True only when all four edges are zero.
        if (left == 0 & right == 0 & bottom == 0 & top == 0)
            return true;
        return false;
    }
}
