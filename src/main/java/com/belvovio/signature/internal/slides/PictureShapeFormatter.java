/*
 * Turns the shape described by a shape context into a picture frame and writes its formatting. It
 * reuses the component already held by the context's handler or creates and attaches a new frame,
 * then resets its placeholder to type 5. Fill, line, effect and picture-fill writers then run in
 * turn, each reading from the same handler.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;

class PictureShapeFormatter extends ShapeConverter
{
	/// 
	/// Formats the picture.
	/// 
	/// <param name="context">The shape context.</param>
	static void formatPicture(ShapeContext3 context)
	{
		SlideComponentHolder handler = context.getHandler();
		ShapeRecordContainer2 shapeContainer = TypeHelper.asType(context.getShapeContainer(), ShapeRecordContainer2.class);

		// A handler whose component is not a picture frame gets a new frame, and that frame is
		// stored back so later steps and later calls on this handler see it.
		PictureFrame pictureFrame = TypeHelper.asType(handler.getComponent(), PictureFrame.class);
		if (pictureFrame == null)
		{
			pictureFrame = context.getShapes().createFrame();
			handler.setComponent(pictureFrame);
		}

		applyPathBounds(context);

		// An existing placeholder of type 4, 5 or 6 is removed before the placeholder format is
		// forced to type 5; other placeholder types are left in place.
		if (pictureFrame.getPlaceholder() != null && (pictureFrame.getPlaceholder().getType() == 4 || pictureFrame.getPlaceholder().getType() == 5 || pictureFrame.getPlaceholder().getType() == 6))
		{
			pictureFrame.removePlaceholder();
		}

		pictureFrame.getPlaceholderFormat().setType(5);
		pictureFrame.getPictureFormat().setPictureFillMode(1);

		FillWriter.writeFill(pictureFrame.getFillFormat(), handler);
		IShapeFrame frame2D = pictureFrame.getFrame();
		// The exclusive-or is true only when exactly one axis is flipped: a flipH of 1 with a
		// flipV of 0 gives true, while 1 and 1 gives false.
		boolean shouldReverse = frame2D.getFlipH() == 1 ^ frame2D.getFlipV() == 1;
		// The placeholder type set above is converted to a byte code and passed to the line
		// reader.
		LineFormatConverter2.readLineFormat(pictureFrame.getLineFormat(), AdjustmentConversions.byteForCode(pictureFrame.getPlaceholderFormat().getType()), shouldReverse, handler);

		EffectWriter.writeEffect(pictureFrame.getEffectFormat(), handler);

		PictureFillWriter.applyFillMode((PictureFillFormat)pictureFrame.getPictureFormat(), 0xFFFFffffL, handler);
	}
}
