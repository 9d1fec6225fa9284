/*
 * Supplies screen resolution and DPI figures. The resolution getters go through resolveCapability,
 * which reads ScreenResolution and falls back to a given default when the reading is zero or
 * negative. The dots-per-unit values derive from getDpiX, which opens and closes a graphics
 * context on every call.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.screen.ScreenResolution;
import com.belvovio.signature.internal.drawing.color.GraphicsContext;

final class ScreenMetrics
{
	private static final float defaultDpi = 96f;

	private ScreenMetrics()
	{
	}

	public static float getDesktopScale()
	{
		float scaleX = 1f;

		// resolveCapability has no case for desktopVertRes, so scaleY stays at its default of 1.
		// The result is therefore 1 divided by the vertical resolution, or 1 when no resolution is
		// available.
		scaleX = resolveCapability(DeviceCap.vertRes, scaleX);
		float scaleY = resolveCapability(DeviceCap.desktopVertRes, 1f);

		return scaleY / scaleX;
	}

	public static float getHorzResolution()
	{
		return resolveCapability(DeviceCap.horzRes, TypeHelper.normalize(1024f));
	}

	public static float getVertResolution()
	{
		return resolveCapability(DeviceCap.vertRes, TypeHelper.normalize(768f));
	}

	public static float getLogPixelScale()
	{
		// For example, a reading of 144 gives 1.5, and no reading gives 96 / 96 = 1.
		return resolveCapability(DeviceCap.logPixelSy, defaultDpi) / defaultDpi;
	}

	public static float getDpiX()
	{
		GraphicsContext g = GraphicsContext.create();
		try
		{
			return g.getVerticalResolution();
		}
		finally
		{
			g.close();
		}
	}

	public static float getDotsPerCentimeter()
	{
		// There are 2.54 centimetres per inch; the pica and point getters below divide by 6 and 72
		// per inch.
		return getDpiX() / 2.54f;
	}

	public static float getDotsPerMillimeter()
	{
		return getDotsPerCentimeter() / 10f;
	}

	public static float getDotsPerPica()
	{
		return getDpiX() / 6f;
	}

	public static float getDotsPerPoint()
	{
		return getDpiX() / 72f;
	}

	private static float resolveCapability(int capabilityIndex, float defaultValue)
	{
		float result = 0f;

		switch (capabilityIndex)
		{
			case DeviceCap.horzRes:
				result = ScreenResolution.getHorzResolution();
				break;
			case DeviceCap.vertRes:
				result = ScreenResolution.getVertResolution();
				break;
			case DeviceCap.logPixelSy:
				result = ScreenResolution.getLogPixelSy();
				break;
		}

		return (result <= 0) ? defaultValue : result;
	}

	/**
	 * The int constants are the switch keys of resolveCapability. DeviceCapValues registers the
	 * same values under names for the enum base class.
	 */
	public static final class DeviceCap extends com.belvovio.signature.internal.c.a.i.system.Enum
	{
		public static final int horzRes = 8;
		public static final int vertRes = 10;
		public static final int desktopVertRes = 117;
		public static final int logPixelSy = 90;

		static
		{
			register(new DeviceCapValues());
		}

		private DeviceCap()
		{
		}

		private static final class DeviceCapValues extends SimpleEnum
		{
			DeviceCapValues()
			{
				super(DeviceCap.class, Integer.class);
				addConstant("HorzRes", 8L);
				addConstant("VertRes", 10L);
				addConstant("DesktopVertRes", 117L);
				addConstant("LogPixelSy", 90L);
			}
		}
	}
}
