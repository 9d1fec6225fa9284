/*
 * Builds a two-color pattern fill. The main record and an optional type 1 child record each read a
 * tile description, resolve two colors from the state's color table and pick images from the
 * overlay raster image groups. Both write into the same CmxImageFill and the same color fields, so
 * the child overwrites what the main record set. complete stores the constructor's fill type (5
 * when created by FillStyleReader) and adds the fill style to the context's object list.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.IndexedArray;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

public class PatternFillReader implements com.belvovio.signature.internal.core.graphics.imaging.internal.cmxrecords.CmxObjectHandler<CmxFillStyle> {
	/**
	 * the fill type.
	 */
	private final int fillType;

	/**
	 * Initializes a new instance of the PatternFillReader class.
	 * 
	 * @param fillType
	 *            The fill type.
	 */
	public PatternFillReader(int fillType) {
		this.fillType = fillType;
	}

	/**
	 * Reads the pattern fill record.
	 *
	 * @param context
	 *            the context
	 * @param obj
	 *            the object
	 */
	@Override
	public final void read(CmxReaderContext context, CmxFillStyle obj) {
		readPatternFill(context, obj);
	}

	/**
	 * Reads a child record into the fill style.
	 *
	 * @param context
	 *            the context
	 * @param obj
	 *            the object
	 * @param recordType
	 *            the record type
	 * @param recordId
	 *            the record id
	 */
	@Override
	public final void readChild(CmxReaderContext context, CmxFillStyle obj, byte recordType, int recordId) {
		if (recordType == ((byte) 1)) {
			readTexture(context, obj);
		}
	}

	/**
	 * Sets the fill type and stores the fill style.
	 *
	 * @param context
	 *            the context
	 * @param obj
	 *            the object
	 * @param recordId
	 *            the record id
	 */
	@Override
	public final void complete(CmxReaderContext context, CmxFillStyle obj, int recordId) {
		obj.setFillType(this.fillType);
		context.getObjects().add(obj);
	}

	/**
	 * Reads the pattern fill.
	 * 
	 * @param context
	 *            the context
	 * @param fillStyle
	 *            the style
	 */
	private static void readPatternFill(CmxReaderContext context, CmxFillStyle fillStyle) {
		PrecisionReader reader = context.getReader();
		// Unlike readTexture, no bytes are skipped between the index and the size fields.
		int patternIndex = reader.readUInt16();
		int patternWidth = reader.readLength();
		int patternHeight = reader.readLength();
		// Percentages are stored as hundredths, so a raw 40 gives 0.4.
		float tileOffsetX = (float) (reader.readUInt16() & 0xFFFF) / 100.0F;
		float tileOffsetY = (float) (reader.readUInt16() & 0xFFFF) / 100.0F;
		float rcpOffset = (float) (reader.readUInt16() & 0xFFFF) / 100.0F;
		int flags = reader.readUInt16();
		// Skips the byte after the flags so that the color ids further on are read from the right
		// position.
		context.getStream().seek((long) 1, 1);

		// Flag bit 0x4 selects relative sizing, bit 0x1 sets offset type 1 and bit 0x2 sets a 180
		// degree rotation.
		boolean spaceUnitsAreRelative = ((flags & 0xFFFF) & 0x0004) > 0;
		float width, height;
		// Relative sizes are divided by 100 and absolute ones by 1000, so a raw 5000 gives 50.0
		// when relative or 5.0 when absolute.
		if (spaceUnitsAreRelative) {
			width = (float) patternWidth / 100.0f;
			height = (float) patternHeight / 100.0f;
		} else {
			// Absolute
			width = (float) patternWidth / 1000.0f;
			height = (float) patternHeight / 1000.0f;
		}

		int color1 = reader.readUInt16();
		int color2 = reader.readUInt16();
		// The third 16-bit value is read only to move the stream forward.
		reader.readUInt16();
		fillStyle.setColor1((CmxColor) context.getState().getColors().getItem(color1 & 0xFFFF));
		fillStyle.setColor2((CmxColor) context.getState().getColors().getItem(color2 & 0xFFFF));

		CmxImageFill image = getOrCreateImageFill(fillStyle);

		IndexedArray overlayRasterImageGroups = context.getState().getOverlayRasterImageGroups();

		// Images are set only when the group at this index is non-null; otherwise the fill keeps
		// its current images.
		List icons = (List) overlayRasterImageGroups.getItem(patternIndex & 0xFFFF);
		if (icons != null) {
			image.setImages((CmxRasterImage[]) icons.toArray(new CmxRasterImage[0]));
		}

		image.setTileOffsetX(tileOffsetX);
		image.setTileOffsetY(tileOffsetY);
		image.setRcpOffset(rcpOffset);
		image.setPatternWidth(width);
		image.setPatternHeight(height);
		image.setRelative(spaceUnitsAreRelative);
		image.setOffsetType(((flags & 0xFFFF) & 0x0001) > 0 ? 1 : 0);
		image.setRotate180(((flags & 0xFFFF) & 0x0002) > 0);
	}

	/**
	 * Reads the texture.
	 * 
	 * @param context
	 *            the context
	 * @param fillStyle
	 *            the fill style
	 */
	private static void readTexture(CmxReaderContext context, CmxFillStyle fillStyle) {
		PrecisionReader reader = context.getReader();
		int patternIndex = reader.readUInt16();
		// This is the one layout difference from readPatternFill: 3 bytes are skipped after the
		// index.
		context.getStream().seek((long) 3, 1);
		int imageWidth = reader.readLength();
		int imageHeight = reader.readLength();
		float tileOffsetX = (float) (reader.readUInt16() & 0xFFFF) / 100.0f;
		float tileOffsetY = (float) (reader.readUInt16() & 0xFFFF) / 100.0f;
		// Stored as the fill's rcp offset, in hundredths like the tile offsets.
		float rcpWidth = (float) (reader.readUInt16() & 0xFFFF) / 100.0f;
		int flags = reader.readUInt16();
		context.getStream().seek((long) 1, 1);

		boolean spaceUnitsAreRelative = ((flags & 0xFFFF) & 0x0004) > 0;
		float width, height;
		// Relative sizes are still divided by 100, but absolute ones are divided by 254000 rather
		// than 1000: a raw 254000 gives 1.0 and 508000 gives 2.0.
		if (spaceUnitsAreRelative) {
			width = (float) imageWidth / 100.0f;
			height = (float) imageHeight / 100.0f;
		} else {
			// Absolute
			width = (float) imageWidth / 254000.0f;
			height = (float) imageHeight / 254000.0f;
		}

		int color1 = reader.readUInt16();
		int color2 = reader.readUInt16();
		// As in readPatternFill, the third value is read only to move past it.
		reader.readUInt16();
		fillStyle.setColor1((CmxColor) context.getState().getColors().getItem(color1 & 0xFFFF));
		fillStyle.setColor2((CmxColor) context.getState().getColors().getItem(color2 & 0xFFFF));

		CmxImageFill image = getOrCreateImageFill(fillStyle);

		IndexedArray overlayRasterImageGroups = context.getState().getOverlayRasterImageGroups();

		List icons = (List) overlayRasterImageGroups.getItem(patternIndex & 0xFFFF);
		if (icons != null) {
			image.setImages((CmxRasterImage[]) icons.toArray(new CmxRasterImage[0]));
		}

		image.setTileOffsetX(tileOffsetX);
		image.setTileOffsetY(tileOffsetY);
		image.setRcpOffset(rcpWidth);
		image.setPatternWidth(width);
		image.setPatternHeight(height);
		image.setRelative(spaceUnitsAreRelative);
		image.setOffsetType(((flags & 0xFFFF) & 0x0001) > 0 ? 1 : 0);
		image.setRotate180(((flags & 0xFFFF) & 0x0002) > 0);
	}

	/**
	 * Gets or creates the image fill.
	 * 
	 * @param fillStyle
	 *            the fill style
	 * @return an image fill instance
	 */
	private static CmxImageFill getOrCreateImageFill(CmxFillStyle fillStyle) {
		// Both record paths use this, so the child record updates the same image fill as the main
		// record.
		CmxImageFill image = fillStyle.getImageFill();
		if (image == null) {
			image = new CmxImageFill();
			fillStyle.setImageFill(image);
		}
		return image;
	}
}
