/*
 * Maps escape function numbers to shared handler instances and returns a DataBlobEscapeHandler for
 * any number that is not registered. The map is filled once, in a static initializer. Because one
 * instance serves every record of its type, handlers must keep no per-record state between
 * readRecord calls. Callers look up a handler with getHandler and then call readRecord on it.
 */
package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class EscapeHandlerRegistry
{
	/**
	 * Keyed by the escape function number; entries are added only in the static block below.
	 */
	private static final Dictionary<Integer, EscapeRecordHandler> handlersByType = new Dictionary<Integer, EscapeRecordHandler>();
	/**
	 * Fallback for unregistered numbers, so getHandler never returns null.
	 */
	private static final DataBlobEscapeHandler defaultHandler = new DataBlobEscapeHandler();

	/**
	 * A new escape type is parsed by the fallback handler until an entry is added here. The path
	 * escapes are 0x1000, 0x1001 and 0x1002, as the inline notes mark.
	 */
	static
	{
		handlersByType.addItem(0x0002, new AbortDocEscapeHandler());
		handlersByType.addItem(0x1000, new BeginPathEscapeHandler()); //PathEscape
		handlersByType.addItem(0x1017, new ReadPayloadEscapeHandler());
		handlersByType.addItem(0x1018, new DataEscapeHandler());
		handlersByType.addItem(0x1001, new ClipToPathEscapeHandler()); //PathEscape
		handlersByType.addItem(0x1010, new CloseChannelEscapeHandler());
		handlersByType.addItem(0x0202, new DownloadFaceEscapeHandler());
		handlersByType.addItem(0x100F, new ValidateDownloadHeaderEscapeHandler());
		handlersByType.addItem(0x0019, new DownloadHeaderEscapeHandler());
		handlersByType.addItem(0x1014, new SizedEscapeHandler());
		handlersByType.addItem(0x1002, new EndPathEscapeHandler()); //PathEscape
		handlersByType.addItem(0x000B, new EndDocEscapeHandler());
		handlersByType.addItem(0x0021, new EpsPrintingEscapeHandler()); //EpsPrintingEscape
		handlersByType.addItem(0x0200, new ExtTextOutEscapeHandler());
		handlersByType.addItem(0x0005, new BitmapEscapeHandler());
		handlersByType.addItem(0x002A, new GetDeviceUnitsEscapeHandler());
		handlersByType.addItem(0x0100, new GetExtendedTextMetricsEscapeHandler());
		handlersByType.addItem(0x0201, new GetFaceNameEscapeHandler());
		handlersByType.addItem(0x0102, new GetPairKernTableEscapeHandler());
		handlersByType.addItem(0x000C, new GetPhysPageSizeEscapeHandler());
		handlersByType.addItem(0x000D, new GetPrintingOffsetEscapeHandler());
		handlersByType.addItem(0x1019, new GetPsFeatureSettingEscapeHandler());
		handlersByType.addItem(0x000E, new GetScalingFactorEscapeHandler());
		handlersByType.addItem(0x000F, new EmfEscapeHandler());
		handlersByType.addItem(0x0801, new DriverEscapeHandler());
		handlersByType.addItem(0x0001, new NewFrameEscapeHandler());
		handlersByType.addItem(0x0003, new NextBandEscapeHandler());
		handlersByType.addItem(0x0013, new EscapeDataHandler());
		handlersByType.addItem(0x0025, new ReadBitmapEscapeHandler());
		handlersByType.addItem(0x1015, new ReadFontEscapeHandler());
		handlersByType.addItem(0x0026, new PostScriptIgnoreEscapeHandler());
		handlersByType.addItem(0x1016, new ReadDrawEscapeHandler());
		handlersByType.addItem(0x1013, new PassThroughEscapeHandler());
		handlersByType.addItem(0x100E, new OpenChannelEscapeHandler());
		handlersByType.addItem(0x0C01, new QueryDibSupportEscapeHandler());
		handlersByType.addItem(0x0008, new QueryEscSupportEscapeHandler());
		handlersByType.addItem(0x0004, new ReadTextEscapeHandler());
		handlersByType.addItem(0x0011, new SetCopyCountEscapeHandler());
		handlersByType.addItem(0x0015, new SetLineCapEscapeHandler());
		handlersByType.addItem(0x0016, new SetLineJoinEscapeHandler());
		handlersByType.addItem(0x0017, new SetMiterLimitEscapeHandler());
		handlersByType.addItem(0x11D8, new ReadSetupEscapeHandler());
		handlersByType.addItem(0x000A, new PostScriptDataEscapeHandler());
	}

	/**
	 * Returns the registered handler for type, or else the shared default; e.g. 0x0005 yields the
	 * BitmapEscapeHandler, and the unlisted 0x0007 yields the DataBlobEscapeHandler.
	 */
	public static EscapeRecordHandler getHandler(int type)
	{
		EscapeRecordHandler handler = defaultHandler;

		// containsKey is checked first, so an unknown key falls through to the default instead of
		// reaching get_Item.
		if (handlersByType.containsKey(type))
		{
			handler = handlersByType.get_Item(type);
		}

		return handler;
	}
}
