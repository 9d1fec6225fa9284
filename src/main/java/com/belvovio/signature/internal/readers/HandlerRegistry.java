/*
 * Maps integer record type codes to the reader objects that parse each kind of record, and falls
 * back to a skipping reader for any code that has no entry. The static initializer fills the table
 * once, when the class is initialized. After that, findHandler only reads from the table. Every
 * record of a given type gets back the same reader instance from the table, so each reader object
 * is shared by all records of its type.
 */
package com.belvovio.signature.internal.readers;

import com.belvovio.signature.internal.compat.engine.core.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.SingleWordRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WordPairRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.DibPatternBrushRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.SingleIntRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.PairedIntRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.DwordPairRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.QuadWordRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.ShortPairRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.ChecksumRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WordRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.EscapeRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.EightWordRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.FourWordRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.BrushRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.ColorRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.PairedWordRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.PenRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.PaletteRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.RectRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.LayoutRecordReader;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetBkModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetMapModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetTextColorHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetTextAlignHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetWindowExtHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfDibStretchBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetTextCharExtraHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSkipRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfStretchBltHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetDibToDevHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfStretchDibHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetRop2Handler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetRelAbsHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetClipRegionHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetPolyFillModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetWindowOrgHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetPenHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetStretchBltModeHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetMiterLimitHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTwoWordRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetWordRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfFourWordRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfDeviceRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTwoWordRecordHandler2;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTwoWordRecordHandler3;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfOffsetRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetWordRecordHandler2;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetMapModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetBkModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTextRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfDibBitBltRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfOffsetRecordHandler2;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTwoIntRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTwoIntRecordHandler2;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfTwoWordRecordHandler4;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfWrapRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetPolyFillModeRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfPatBltRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfDibRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfUnknownRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfRectRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfExtFloodFillRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfBitmapRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfFillRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfPointRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfNoOpRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSizeRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfBitBltRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetFontHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfEightWordRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf2.WmfSetViewportOrgHandler;

/**
 * Only static members are declared, so every caller uses this one table.
 */
public class HandlerRegistry
{
	/**
	 * The table is created in its field initializer, which runs before the static block below
	 * because of textual order. If the static block were moved above this declaration, addItem
	 * would run on a null field.
	 */
	private static final Dictionary<Integer, RecordReader> handlers = new Dictionary<Integer, RecordReader>();
	/**
	 * This reader is never put in the table, so findHandler returns it only when a code has no
	 * entry.
	 */
	private static final WmfSkipRecordHandler defaultHandler;

	/**
	 * The 70 entries below are all distinct codes. Keep any new code unique, because what addItem
	 * does with a repeated key depends on Dictionary. Insertion order has no effect on lookups.
	 */
	static
	{
		// The default is set before the table is filled, so it is ready by the time the class can
		// be used.
		defaultHandler = new WmfSkipRecordHandler();
		// Record type codes mapped to their readers
		handlers.addItem(2338, new WmfBitBltRecord());
		handlers.addItem(2368, new WmfDibBitBltRecord());
		handlers.addItem(2881, new WmfDibStretchBltHandler());
		handlers.addItem(3379, new WmfSetDibToDevHandler());
		handlers.addItem(2851, new WmfStretchBltHandler());
		handlers.addItem(3907, new WmfStretchDibHandler());
		// Code 0 has its own reader, so a zero record type does not fall back to skipping.
		handlers.addItem(0, new WmfNoOpRecord());
		handlers.addItem(2071, new WmfEightWordRecordHandler());
		handlers.addItem(2096, new WmfSetViewportOrgHandler());
		handlers.addItem(1048, new WmfRectRecord());
		handlers.addItem(1352, new WmfExtFloodFillRecord());
		handlers.addItem(2610, new WmfDeviceRecordHandler());
		handlers.addItem(552, new DwordPairRecordReader());
		handlers.addItem(1049, new WmfSetWindowExtHandler());
		handlers.addItem(1065, new WmfSetMapModeHandler());
		handlers.addItem(298, new WmfSetTextCharExtraHandler());
		handlers.addItem(531, new WordPairRecordReader());
		handlers.addItem(299, new WmfSetWordRecordHandler2());
		handlers.addItem(1565, new WmfPatBltRecord());
		handlers.addItem(2074, new EightWordRecordReader());
		handlers.addItem(805, new WmfOffsetRecordHandler2());
		handlers.addItem(804, new WmfOffsetRecordHandler());
		handlers.addItem(1336, new ChecksumRecordReader());
		handlers.addItem(1051, new RectRecordReader());
		handlers.addItem(1564, new WmfSetRelAbsHandler());
		handlers.addItem(1055, new WmfSetWindowOrgHandler());
		handlers.addItem(1313, new WmfDibRecord());
		handlers.addItem(764, new WmfFillRecord());
		handlers.addItem(763, new PenRecordReader());
		handlers.addItem(247, new PaletteRecordReader());
		handlers.addItem(505, new WmfBitmapRecord());
		handlers.addItem(762, new WmfSetMiterLimitHandler());
		handlers.addItem(1791, new BrushRecordReader());
		handlers.addItem(496, new SingleIntRecordReader());
		handlers.addItem(322, new DibPatternBrushRecordReader());
		handlers.addItem(300, new WmfSetPenHandler());
		handlers.addItem(301, new SingleWordRecordReader());
		handlers.addItem(564, new WmfSetWordRecordHandler());
		handlers.addItem(1078, new WmfSetFontHandler());
		handlers.addItem(1045, new WmfSizeRecord());
		handlers.addItem(1046, new WmfFourWordRecordHandler());
		handlers.addItem(532, new PairedWordRecordReader());
		handlers.addItem(544, new WmfTwoWordRecordHandler());
		handlers.addItem(529, new WmfTwoWordRecordHandler4());
		handlers.addItem(527, new ShortPairRecordReader());
		// Small codes such as 53 and 55 sit in the same table as the larger ones; every key is
		// matched as an exact integer.
		handlers.addItem(53, new WmfWrapRecordHandler());
		handlers.addItem(313, new WmfSetBkModeHandler());
		handlers.addItem(295, new WordRecordReader());
		handlers.addItem(30, new WmfUnknownRecord());
		handlers.addItem(1042, new QuadWordRecordReader());
		handlers.addItem(1040, new FourWordRecordReader());
		handlers.addItem(513, new WmfSetClipRegionHandler());
		handlers.addItem(258, new WmfSetBkModeRecord());
		handlers.addItem(329, new LayoutRecordReader());
		handlers.addItem(259, new WmfSetMapModeRecord());
		handlers.addItem(561, new WmfSetTextColorHandler());
		handlers.addItem(55, new WmfTwoWordRecordHandler3());
		handlers.addItem(262, new WmfSetPolyFillModeRecord());
		handlers.addItem(261, new WmfSetTextAlignHandler());
		handlers.addItem(260, new WmfSetRop2Handler());
		handlers.addItem(263, new WmfSetStretchBltModeHandler());
		handlers.addItem(302, new WmfSetPolyFillModeHandler());
		handlers.addItem(264, new ColorRecordReader());
		handlers.addItem(521, new WmfTextRecordHandler());
		handlers.addItem(522, new WmfTwoIntRecordHandler2());
		handlers.addItem(526, new PairedIntRecordReader());
		handlers.addItem(525, new WmfTwoIntRecordHandler());
		handlers.addItem(524, new WmfTwoWordRecordHandler2());
		handlers.addItem(523, new WmfPointRecord());
		// This is the last registration. A code added after it is looked up exactly like the
		// others.
		handlers.addItem(1574, new EscapeRecordReader());
	}

	/**
	 * Find the reader that handles a record type.
	 *
	 * @param recordType Record type to be handled.
	 *
	 * @return Specialized record reader that reads data fields of record type given. If not found then default handler is used to skip the whole record.
	 */
	public static RecordReader findHandler(int recordType)
	{
		// Starting from the default means any code without an entry, including negative ones, gets
		// the skipping reader; for example, a code of 1 is not registered and returns
		// defaultHandler.
		RecordReader handler = defaultHandler;
		// Checking first means get_Item is only called for keys that are present, so a missing
		// code never reaches it.
		if (handlers.containsKey(recordType))
		{
			// A registered code such as 2338 returns the WmfBitBltRecord instance created in the
			// static block, the same object on every call.
			handler = handlers.get_Item(recordType);
		}

		// The result is never null, because it is either a registered reader or the default.
		return handler;
	}
}
