/*
 * Looks up the reader for a metafile record by its 16-bit type code. A static initializer fills
 * one shared table with 54 handler instances, each under its own code. getHandler returns the
 * entry for a code or, when there is none, a single UnsupportedRecordHandler. RecordReader calls
 * getHandler once per record with the type read from the record header, so one handler object
 * serves every record of that type from every reader. Every code from 16385 to 16442 is registered
 * except 16389 to 16391 and 16439.
 */
package com.belvovio.signature.internal.c.a.b.internal.metafile4;

import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.BeginContainerHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.BeginContainerNoParamsHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.ClearHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.CommentHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawArcHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawBeziersHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawClosedCurveHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawCurveHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawDriverStringHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawEllipseHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawImageHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawImagePointsHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawLinesHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawPathHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawPieHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawRectsHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.DrawStringHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.EndContainerHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.EndOfFileHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillClosedCurveHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillEllipseHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillPathHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillPieHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillPolygonHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillRectsHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.FillRegionHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.GetDcHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.HeaderHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.MultiplyWorldTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.ObjectHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.OffsetClipHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.ResetClipHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.ResetWorldTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.RestoreHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.RotateWorldTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SaveHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.ScaleWorldTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SerializableObjectHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetAntiAliasModeHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetClipPathHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetClipRectHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetClipRegionHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetCompositingModeHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetCompositingQualityHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetInterpolationModeHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetPageTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetPixelOffsetModeHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetRenderingOriginHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetTextContrastHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetTextRenderingHintHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetTsClipHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetTsGraphicsHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.SetWorldTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.TranslateWorldTransformHandler;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.handlers.UnsupportedRecordHandler;

class RecordHandlerRegistry
{
	/**
	 * Keys are boxed Short values, each mapped to one handler. The table is filled only in the
	 * static block and is not changed anywhere else in this class; Java class initialization makes
	 * those entries visible to every thread before getHandler can run.
	 */
	private static Dictionary2<Short, RecordTypeHandler> handlers;
	/**
	 * One instance is returned for every unregistered code, so getHandler never hands back null.
	 */
	private static UnsupportedRecordHandler unknownHandler = new UnsupportedRecordHandler();

	// Maps an EMF+ record type to the handler that reads it.
	static
	{
		// Every key is cast to short because an int literal cannot autobox to Short; all values
		// are well under 32767, so none changes on the cast.
		handlers = new Dictionary2<Short, RecordTypeHandler>();

		// Clip handlers cover the contiguous codes 16433 to 16437.
		handlers.add((short) 16437, new OffsetClipHandler());
		handlers.add((short) 16433, new ResetClipHandler());
		handlers.add((short) 16435, new SetClipPathHandler());
		handlers.add((short) 16434, new SetClipRectHandler());
		handlers.add((short) 16436, new SetClipRegionHandler());
		// Header, end-of-file, comment and GetDc records take codes 16385 to 16388; 16389 to 16391
		// have no entry and fall through to unknownHandler.
		handlers.add((short) 16387, new CommentHandler());
		handlers.add((short) 16386, new EndOfFileHandler());
		handlers.add((short) 16388, new GetDcHandler());
		handlers.add((short) 16385, new HeaderHandler());
		// Clear sits at 16393, just after the object handler's 16392 registered further down.
		handlers.add((short) 16393, new ClearHandler());
		// Draw and fill handlers together take every code from 16394 to 16412, interleaved rather
		// than in two blocks; DrawDriverString is the exception at 16438.
		handlers.add((short) 16402, new DrawArcHandler());
		handlers.add((short) 16409, new DrawBeziersHandler());
		handlers.add((short) 16407, new DrawClosedCurveHandler());
		handlers.add((short) 16408, new DrawCurveHandler());
		handlers.add((short) 16438, new DrawDriverStringHandler());
		handlers.add((short) 16399, new DrawEllipseHandler());
		handlers.add((short) 16410, new DrawImageHandler());
		handlers.add((short) 16411, new DrawImagePointsHandler());
		handlers.add((short) 16397, new DrawLinesHandler());
		handlers.add((short) 16405, new DrawPathHandler());
		handlers.add((short) 16401, new DrawPieHandler());
		handlers.add((short) 16395, new DrawRectsHandler());
		handlers.add((short) 16412, new DrawStringHandler());
		// Fill handlers take 16394, 16396, 16398, 16400, 16403, 16404 and 16406, each lying
		// between draw codes.
		handlers.add((short) 16406, new FillClosedCurveHandler());
		handlers.add((short) 16398, new FillEllipseHandler());
		handlers.add((short) 16404, new FillPathHandler());
		handlers.add((short) 16400, new FillPieHandler());
		handlers.add((short) 16396, new FillPolygonHandler());
		handlers.add((short) 16394, new FillRectsHandler());
		handlers.add((short) 16403, new FillRegionHandler());
		// Object and serializable-object records use 16392 and 16440; 16439, between 16438 and
		// 16440, has no entry.
		handlers.add((short) 16392, new ObjectHandler());
		handlers.add((short) 16440, new SerializableObjectHandler());
		// Rendering-state handlers cover every code from 16413 to 16420.
		handlers.add((short) 16414, new SetAntiAliasModeHandler());
		handlers.add((short) 16419, new SetCompositingModeHandler());
		handlers.add((short) 16420, new SetCompositingQualityHandler());
		handlers.add((short) 16417, new SetInterpolationModeHandler());
		handlers.add((short) 16418, new SetPixelOffsetModeHandler());
		handlers.add((short) 16413, new SetRenderingOriginHandler());
		handlers.add((short) 16416, new SetTextContrastHandler());
		handlers.add((short) 16415, new SetTextRenderingHintHandler());
		// Container begin and end, save and restore share the block 16421 to 16425.
		handlers.add((short) 16423, new BeginContainerHandler());
		handlers.add((short) 16424, new BeginContainerNoParamsHandler());
		handlers.add((short) 16425, new EndContainerHandler());
		handlers.add((short) 16422, new RestoreHandler());
		handlers.add((short) 16421, new SaveHandler());
		// The two Ts handlers take the highest registered codes, 16441 and 16442.
		handlers.add((short) 16442, new SetTsClipHandler());
		handlers.add((short) 16441, new SetTsGraphicsHandler());
		// World and page transform handlers cover 16426 to 16432, closing the gap between the
		// container block and the clip block.
		handlers.add((short) 16428, new MultiplyWorldTransformHandler());
		handlers.add((short) 16427, new ResetWorldTransformHandler());
		handlers.add((short) 16431, new RotateWorldTransformHandler());
		handlers.add((short) 16430, new ScaleWorldTransformHandler());
		handlers.add((short) 16432, new SetPageTransformHandler());
		handlers.add((short) 16426, new SetWorldTransformHandler());
		handlers.add((short) 16429, new TranslateWorldTransformHandler());
	}

	/**
	 * Checks membership first and falls back to unknownHandler, so any short gets a handler,
	 * including negative values and codes outside the table; 16389 yields unknownHandler and 16385
	 * the HeaderHandler.
	 */
	public static RecordTypeHandler getHandler(short first)
	{
		RecordTypeHandler result;
		if (handlers.containsKey(first))
		{
			result = handlers.get(first);
		}
		else
		{
			result = unknownHandler;
		}

		return result;
	}
}
