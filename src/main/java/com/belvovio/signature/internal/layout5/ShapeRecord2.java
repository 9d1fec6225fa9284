/*
 * Holds one shape's fixed-layout binary record and converts between three forms. It reads the
 * record from a BaseReader, builds it from a ShapeBase's type, size, borders and packed position,
 * or writes it to a BinaryOutput. applyScaling uses the stored size, margins and scale factors to
 * resize a shape, then stores the four borders under attributes 4106 to 4109. Sizes are in twips
 * and become points when divided by 20. At 90 or 270 degrees, the packed width and height are
 * swapped before scaling.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.BinaryOutput;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 The file format record for a shape.
 */
final class ShapeRecord2 {	
    /**
     * Every constructor starts from these defaults: version 0x44 and both scales at 1000, meaning
     * the packed size equals the record size.
     */
    ShapeRecord2()
    {
    	version = 0x44;
    	scaleX = 1000;
    	scaleY = 1000;
    }
    
    /**
     * Fields are read in the same order writeTo emits them; each uint16 is masked with 0xffff so
     * it stays positive, and raw 0xFFFF reads as 65535.
     */
    ShapeRecord2(BaseReader reader) throws Exception
    {
    	this();
    	shapeId = reader.readInt32();
    	version = reader.readUInt16() & 0xffff;
    	scaleFactor = reader.readUInt16() & 0xffff;
    	hAlign = reader.readUInt16() & 0xffff;
    	vAlign = reader.readUInt16() & 0xffff;
    	depth = reader.readUInt16() & 0xffff;
    	// These 14 bytes fill the slot where writeTo puts shapeKind and its zero padding (4+4+2+4
    	// bytes); this constructor keeps them as raw bytes and leaves shapeKind at 0.
    	reserved = reader.readBytes(14);
    	width = reader.readUInt16() & 0xffff;
    	height = reader.readUInt16() & 0xffff;
    	scaleX = reader.readUInt16() & 0xffff;
    	scaleY = reader.readUInt16() & 0xffff;
    	marginLeft = reader.readSignedInt32();
    	marginTop = reader.readSignedInt32();
    	marginRight = reader.readSignedInt32();
    	marginBottom = reader.readSignedInt32();
    	// The low nibble holds the wrap mode and bits 4 to 7 the fill, line, hidden and locked
    	// flags, with the wrap side in the high byte. 0x0231 gives wrap mode 1, fill and line set,
    	// wrap side 2.
    	int flags = reader.readUInt16() & 0xffff;
    	wrapMode = flags & 0xf;
    	hasFill = (flags & 0x10) != 0;
    	hasLine = (flags & 0x20) != 0;
    	isHidden = (flags & 0x40) != 0;
    	isLocked = (flags & 0x80) != 0;
    	wrapSide = (flags >> 8) & 0xff;

    	// Version 58 records use a different border layout
    	if (version == 0x3A)
    	{
    		MergeUtil.readBorder(reader, topBorder);
    		MergeUtil.readBorder(reader, leftBorder);
    		MergeUtil.readBorder(reader, bottomBorder);
    		MergeUtil.readBorder(reader, rightBorder);
    	}
    	else
    	{
    		MergeUtil.readBorderLegacy(reader, topBorder);
    		MergeUtil.readBorderLegacy(reader, leftBorder);
    		MergeUtil.readBorderLegacy(reader, bottomBorder);
    		MergeUtil.readBorderLegacy(reader, rightBorder);
    	}

    	styleId = reader.readSignedInt32();
    	textId = reader.readSignedInt32();
    	anchorId = reader.readSignedInt32();
    }
    
    /**
     * Set only by the ShapeBase constructor and read only by writeTo.
     */
    private int shapeKind;

    int shapeId; // int32
    int version; // uint16
    int scaleFactor; // uint16
    private int hAlign; // uint16
    private int vAlign; // uint16
    private int depth; // uint16

    private byte[] reserved; // uint8[14]
    private int width; // uint16
    private int height; // uint16

    private int scaleX; // uint16
    private int scaleY; // uint16

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private Border topBorder = new Border();
    private Border leftBorder = new Border();
    private Border bottomBorder = new Border();
    private Border rightBorder = new Border();

    private int wrapMode;
    private boolean hasFill;
    private boolean hasLine;
    private boolean isHidden;
    private boolean isLocked;
    private int wrapSide;

    private int styleId;
    private int textId;
    private int anchorId;

    private static boolean debugEnabled = false;

    /**
     Swaps the packed width and height when the rotation is 90 or 270 degrees.
     */
    static long rotateSize(long packedSize, double angle)
    {
        // Width sits in the low 32 bits and height in the high 32 bits as floats. At 90 or 270
        // degrees they are re-packed the other way round, so 200 by 100 becomes 100 by 200. The
        // angle is truncated to int first, so 90.7 counts as 90, and any other angle returns the
        // input unchanged.
        long result = packedSize;
        switch ((int)normalizeAngle(angle))
        {
            case 90:
            case 270:
                result = BitConverter2.pack(BitConverter2.getHighFloat(packedSize),
                        Float.intBitsToFloat((int)packedSize));
                break;
            default:
                break;
        }
        return result;
    }

    private static double normalizeAngle(double angle)
    {
        // Java's % keeps the dividend's sign, so negatives are shifted up: -90 becomes 270.
        double result = angle % 360.0;
        if (result < 0.0)
            return result + 360.0;
        return result;
    }

    /**
     Creates a new record from a shape.
     */
    ShapeRecord2(ShapeBase shape) throws Exception
    {
        this();

        // Horizontal rules get kind 12 for shape type 75 and kind 14 for any other type.
        if (shape.isHorizontalRule())
        {
            //horizontal line.
            scaleFactor = 100;
            shapeKind = shape.getShapeType() == 75 ? 12 : 14;
        }
        else if (shape.isWordArt())
        {
            scaleFactor = 100;
            shapeKind = 6;
        }
        else
        {
            // Types -2 and 201 map to kind 10, type 75 to kind 8, and other types to kind 2. Only
            // an image that is link-only gets scale factor 102; every other case uses 100.
            switch (shape.getShapeType())
            {
                case -2:
                case 201:
                    scaleFactor = 100;
                    shapeKind = 10;
                    break;
                case 75:
                    Shape image = (Shape)shape;
                    scaleFactor = image.getImageData().isLinkOnly() ? 102 : 100;
                    //Shape with image
                    shapeKind = 8;
                    break;
                default:
                    scaleFactor = 100;
                    shapeKind = 2;
                    break;
            }

        }

        //here we switch back to int
        if (shape.isTopLevel())
        {
            // Top-level shapes round to the nearest int while other shapes truncate, so 100.6
            // becomes 101 here and 100 below.
            width = ObjectUtil.roundToInt(shape.getWidth());
            height = ObjectUtil.roundToInt(shape.getHeight());
        }
        else
        {
            width = (int)shape.getWidth();
            height = (int)shape.getHeight();
        }

        DefaultStyle attributes = shape.getAttributes();
        // These replace the default Border objects with the shape's own border attributes.
        topBorder = (Border)attributes.getAttributeOrDefault(4106);
        leftBorder = (Border)attributes.getAttributeOrDefault(4107);
        bottomBorder = (Border)attributes.getAttributeOrDefault(4108);
        rightBorder = (Border)attributes.getAttributeOrDefault(4109);

        // The position is rotated like a size so that its low half lines up with width; a low
        // value of 150 with width 100 gives scaleX 1500.
        long packedPosition = rotateSize(
        	shape.getPackedPosition(), shape.getRotation());

        scaleX = (int)MathUtil.round(Float.intBitsToFloat((int)packedPosition) / shape.getWidth() * 1000.0);
        scaleY = (int)MathUtil.round(BitConverter2.getHighFloat(packedPosition) / shape.getHeight() * 1000.0);
    }

    /**
     Writes the contents of this record to the given output.
     */
    final void writeTo(BinaryOutput output)
    	throws Exception
    {
        // Every value is narrowed to its on-disk width, so a 16-bit field loses anything beyond 16
        // bits. For example, width 70000 is written as 4464.
        output.writeInt32(shapeId);
        output.writeInt16((short)version);
        output.writeInt16((short)scaleFactor);
        output.writeInt16((short)hAlign);
        output.writeInt16((short)vAlign);
        output.writeInt16((short)depth);
        // These 14 bytes are what the reading constructor stores as raw bytes instead of a shape
        // kind.
        output.writeSignedInt32(shapeKind);
        output.writeSignedInt32(0);
        output.writeInt16((short)0);
        output.writeSignedInt32(0);
        output.writeInt16((short)width);
        output.writeInt16((short)height);
        output.writeInt16((short)scaleX);
        output.writeInt16((short)scaleY);
        output.writeSignedInt32(marginLeft);
        output.writeSignedInt32(marginTop);
        output.writeSignedInt32(marginRight);
        output.writeSignedInt32(marginBottom);

        // Same bit layout the reading constructor unpacks, so flags read from a record are written
        // back in place.
        output.writeInt16((short)((wrapMode
                | (hasFill ? 0x10 : 0)
                | (hasLine ? 0x20 : 0)
                | (isHidden ? 0x40 : 0)
                | (isLocked ? 0x80 : 0))
                | (wrapSide << 8)));

        // Borders are always written with writeBorder and false, whatever the version, while
        // reading uses readBorder only for version 0x3A.
        MergeUtil.writeBorder(topBorder, output, false);
        MergeUtil.writeBorder(leftBorder, output, false);
        MergeUtil.writeBorder(bottomBorder, output, false);
        MergeUtil.writeBorder(rightBorder, output, false);
        
        output.writeSignedInt32(styleId);
        output.writeSignedInt32(textId);
        output.writeSignedInt32(anchorId);
    }

    /**
     Applies the scaling of this record to the given shape, overwriting its size and borders.
     @param shape
     */
    final void applyScaling(ShapeBase shape)
    {
        long packedSize = rotateSize(
            BitConverter2.pack(width, height), shape.getRotation());

        // A zero width makes w equal scaleX, so wm becomes 1. Otherwise w is the rotated width
        // over the width minus both margins, times 1000. Width 2000, no margins and scaleX 500
        // give w 1000 and wm 0.5.
        double w = width == 0 ? (double)scaleX : Float.intBitsToFloat((int)packedSize) / (width - marginLeft - marginRight) * 1000F;
        double h = height == 0 ? (double)scaleY : BitConverter2.getHighFloat(packedSize) / (height - marginTop - marginBottom) * 1000F;

        // A NaN from 0 divided by 0, such as a zero size over zero inner width, falls back to a
        // ratio of 1; the next checks catch NaN from scaleX divided by w.
        double wm = MathUtils.isNaN(w) ? 1 : scaleX / w;
        double hm = MathUtils.isNaN(h) ? 1 : scaleY / h;

        if (MathUtils.isNaN(wm))
            wm = 1;
        if (MathUtils.isNaN(hm))
            hm = 1;

        //get the true angle of rotation        
        int angle = (int)normalizeAngle(shape.getRotation());

        //check if ScaleX and ScaleY need to flip roles due to orientation
        boolean useFlippedRoles = angle == 90 || angle == 270;

        // At 90 or 270 degrees each ratio was computed from the swapped axis, so width takes hm
        // and height takes wm. With the example above, ow is 1000 twips, which is 50 points.
        double ow = width * (useFlippedRoles ? hm : wm); //on screen width
        double oh = height * (useFlippedRoles ? wm : hm); //on screen height

        // A dimension above 31680 twips is replaced by 15, not capped at the limit.
        ow = clampDimension(ow);
        oh = clampDimension(oh);

        // twips to points
        shape.setHeightPoints(oh / 20.0);
        shape.setWidthPoints(ow / 20.0);
        // Called after both sizes are set, before the borders are moved.
        shape.applyChanges();
            
        moveBorder(leftBorder, shape, 4107, 924);
        moveBorder(topBorder, shape, 4106, 923);
        moveBorder(rightBorder, shape, 4109, 926);
        moveBorder(bottomBorder, shape, 4108, 925);
    }

    private static double clampDimension(double size)
    {
        return size > 31680 ? 15 : size;

    }

    /**
     * A colour stored under the old key is copied onto the border and the old key removed. The
     * border is then always stored under the new key, so the shape ends with only the new keys.
     */
    private static void moveBorder(Border border, ShapeBase shape, int newKey, int oldKey)
    {
        DefaultStyle attributes = shape.getAttributes();
        if (attributes.hasAttribute(oldKey))
        {
            border.setColorInfo((Color2)attributes.getAttribute(oldKey));
            attributes.remove(oldKey);
        }
        attributes.setAttribute(newKey, border);

    }

    /**
     * Invalid only when both dimensions are zero; one zero dimension still counts as valid.
     */
    final boolean isValid()
    {
        return !(width == 0 && height == 0);
    }
}
