/*
 * Builds the image part of a fill style from a main record and an optional type 1 child record.
 * Both read a tile description (source index, pattern size, tile offsets, flags), turn the size
 * into relative or absolute units, read past a rectangle and write into one CmxImageFill shared
 * through getOrCreateImageFill, so the child overwrites the values set by the main record. The
 * fillType given at construction (6 or 7 from FillStyleReader) decides where the child's index
 * points, and complete stores it on the fill style before adding the style to the context objects.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.cmxstyles;

import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.core.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.IndexedArray;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectStyle;
import com.belvovio.signature.internal.core.graphics.imaging.system.collections.Generic.List;

public class ImageFillReader implements com.belvovio.signature.internal.core.graphics.imaging.internal.cmxrecords.CmxObjectHandler<CmxFillStyle> {
	/**
	 * the fill type.
	 */
	private final int fillType;

	/**
	 * Initializes a new instance of the ImageFillReader class.
	 * 
	 * @param fillType
	 *            The fill type.
	 */
	public ImageFillReader(int fillType) {
		this.fillType = fillType;
	}

	@Override
	public final void read(CmxReaderContext context, CmxFillStyle obj) {
		readImageFill(context, obj);
	}

	@Override
	public final void readChild(CmxReaderContext context, CmxFillStyle obj, byte recordType, int recordId) {
		if (recordType == ((byte) 1)) {
			readPatternFill(context, obj);
		}
	}

	@Override
	public final void complete(CmxReaderContext context, CmxFillStyle obj, int recordId) {
		obj.setFillType(this.fillType);
		context.getObjects().add(obj);
	}

	/**
	 * Reads the image fill.
	 * 
	 * @param context
	 *            the context
	 * @param fill
	 *            the fill
	 */
	private static void readImageFill(CmxReaderContext context, CmxFillStyle fill) {
		PrecisionReader reader = context.getReader();

		int imageIndex = reader.readUInt16();
		int patternWidth = reader.readLength();
		int patternHeight = reader.readLength();
		// Tile offsets and the rcp offset are stored as hundredths, so a raw 25 becomes 0.25.
		float tileOffsetX = (float) (reader.readUInt16() & 0xFFFF) * 0.01f;
		float tileOffsetY = (float) (reader.readUInt16() & 0xFFFF) * 0.01f;
		float rcpOffset = (float) (reader.readUInt16() & 0xFFFF) * 0.01f;
		int flags = reader.readUInt16();

		// Flag bit 0x4 selects relative sizing, bit 0x1 sets offset type 1 and bit 0x2 sets a 180
		// degree rotation; for example, flags 0x5 give relative sizes and offset type 1.
		boolean spaceUnitsAreRelative = ((flags & 0xFFFF) & 0x0004) > 0;
		float width, height;
		// Relative sizes are hundredths, so a width of 250 becomes 2.5. Absolute sizes go through
		// convertToUnits with mode 1 here, while the child record uses mode 2.
		if (spaceUnitsAreRelative) {
			width = (float) patternWidth * 0.01f;
			height = (float) patternHeight * 0.01f;
		} else {
			// Absolute
			width = reader.convertToUnits(patternWidth, 1);
			height = reader.convertToUnits(patternHeight, 1);
		}

		// Read only to move the stream past the rectangle; its value is not kept.
		reader.readRectangle();

		CmxImageFill image = getOrCreateImageFill(fill);
		IndexedArray rasterImageGroups = context.getState().getRasterImageGroups();

		// Images are set only when the group table exists and has an entry at this index;
		// otherwise any images already on the fill stay as they were.
		if ((rasterImageGroups != null) && (rasterImageGroups.getItem(imageIndex & 0xFFFF) != null)) {
			image.setImages((CmxRasterImage[]) ((List) rasterImageGroups.getItem(imageIndex & 0xFFFF))
					.toArray(new CmxRasterImage[0]));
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
	 * Reads the pattern fill.
	 * 
	 * @param context
	 *            the context
	 * @param fill
	 *            the fill style
	 */
	private void readPatternFill(CmxReaderContext context, CmxFillStyle fill) {
		PrecisionReader reader = context.getReader();

		// Same layout as readImageFill except for 3 skipped bytes after the index and 1 after the
		// flags. Absolute sizes here use convertToUnits mode 2.
		int patternIndex = reader.readUInt16();
		context.getStream().seek((long) 3, 1);

		int patternWidth = reader.readLength();
		int patternHeight = reader.readLength();
		float tileOffsetX = (float) (reader.readUInt16() & 0xFFFF) * 0.01f;
		float tileOffsetY = (float) (reader.readUInt16() & 0xFFFF) * 0.01f;
		float rcpOffset = (float) (reader.readUInt16() & 0xFFFF) * 0.01f;
		int flags = reader.readUInt16();
		context.getStream().seek((long) 1, 1);

		boolean spaceUnitsAreRelative = ((flags & 0xFFFF) & 0x0004) > 0;
		float width, height;
		if (spaceUnitsAreRelative) {
			width = (float) patternWidth * 0.01F;
			height = (float) patternHeight * 0.01F;
		} else {
			// Absolute
			width = reader.convertToUnits(patternWidth, 2);
			height = reader.convertToUnits(patternHeight, 2);
		}

		reader.readRectangle();

		CmxImageFill imageFill = getOrCreateImageFill(fill);
		ObjectStyle state = context.getState();

		// A fillType of 6 looks the index up in the raster image groups and 7 looks it up in the
		// procedure table; any other value leaves both images and procedure untouched.
		if (this.fillType == 6) {
			IndexedArray rasterImageGroups = state.getRasterImageGroups();
			if ((rasterImageGroups != null) && (rasterImageGroups.getItem(patternIndex & 0xFFFF) != null)) {
				imageFill.setImages(
						(CmxRasterImage[]) ((List) rasterImageGroups.getItem(patternIndex & 0xFFFF))
								.toArray(new CmxRasterImage[0]));
			}
		} else if (this.fillType == 7) {
			imageFill.setProcedure((CmxProcedure) state.getProcedures().getItem(patternIndex & 0xFFFF));
		}

		imageFill.setTileOffsetX(tileOffsetX);
		imageFill.setTileOffsetY(tileOffsetY);
		imageFill.setRcpOffset(rcpOffset);
		imageFill.setPatternWidth(width);
		imageFill.setPatternHeight(height);
		imageFill.setRelative(spaceUnitsAreRelative);
		imageFill
				.setOffsetType(((flags & 0xFFFF) & 0x0001) > 0 ? 1 : 0);
		imageFill.setRotate180(((flags & 0xFFFF) & 0x0002) > 0);
	}

	/**
	 * Gets or create the image fill.
	 * 
	 * @param fill
	 *            the fill style
	 * @return a fill style object
	 */
	private static CmxImageFill getOrCreateImageFill(CmxFillStyle fill) {
		// Both record paths use this, so they fill the same CmxImageFill.
		CmxImageFill image = fill.getImageFill();
		if (image == null) {
			image = new CmxImageFill();
			fill.setImageFill(image);
		}
		return image;
	}
}
