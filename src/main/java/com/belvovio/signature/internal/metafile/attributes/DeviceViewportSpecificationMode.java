package com.belvovio.signature.internal.metafile.attributes;

import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ViewportListener;

public class DeviceViewportSpecificationMode extends AttributeBase
{
	public enum ViewportMode
	{
		FRACTION,
		MM,
		PHYDEVCOORD
	}

	/** Mode of device viewport specification. */
	private ViewportMode mode;

	/** Scale factor of the device viewport. */
	private double metricScaleFactor;

	public DeviceViewportSpecificationMode()
	{
	}

	/** Gets mode of device viewport specification.
		@return Mode of device viewport specification.
	*/
	public final ViewportMode getMode()
	{
		return mode;
	}

	/** Gets scale factor of the device viewport.
		@return Scale factor of the device viewport.
	*/
	public final double getMetricScaleFactor()
	{
		return metricScaleFactor;
	}

	/** Updates encoding scheme for viewport.
		@param port Emitter to receive reported encoding scheme.
	*/
	@Override
	public void write(ViewportListener port)
	{
		// The mode is written as its ordinal word: FRACTION 0, MM 1, PHYDEVCOORD 2.
		port.setPageIndex((int) getMode().ordinal());
		encoding.setDeviceViewportSpecificationMode(getMode());
		// The scale factor always follows the mode word. Whether it goes through setScaleX or
		// setScaleY depends on the encoder's interlaced flag.
		if (encoding.isInterlaced())
		{
			port.setScaleX(getMetricScaleFactor());
		}
		else
		{
			port.setScaleY(getMetricScaleFactor());
		}
	}

	@Override
	public String toString()
	{
		return "DeviceViewportSpecificationMode [mode={Value}, metricScaleFactor={MetricScaleFactor}]";
	}
}
