/*
 * Holds the formatting options attached to a Series, ChartPoint or RecordState source. Area, line,
 * marker and data table objects are created on first use, and when the source is a Series the
 * first three are seeded from its group's defaults. getType3 reads a type from the source, and
 * getCategory and applyTypeDefaults derive a category and default formatting from that type; a
 * stored typeCode replaces the type when typeOverridden is set. The flags bits 0x1 and 0x2 and the
 * useDefault field record which line and marker settings were set explicitly. copyFrom duplicates
 * another instance's state into this one.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class ChartDataOptions
{
	private Area area;
	private int typeCode;
	private Marker marker;
	private ChartDataTable dataTable;
	private boolean inverted;
	private Line line;
	private Object source;

	/**
	 * Starts true and is cleared by onSourceChanged, setMarkerOverride, setLineOverride and
	 * setInverted; applyTypeDefaults sets the override fields directly and leaves it unchanged.
	 */
	private boolean useDefault = true;
	boolean adjusted;
	boolean typeOverridden;
	private boolean markerOverride = false;
	private boolean lineOverride = false;
	/**
	 * Bit 0x1 marks the line override as set and bit 0x2 the marker override; copyFrom copies the
	 * other bits, but no method here reads them.
	 */
	int flags = 0;
	ArrayList items;
	byte[] rawData;

	ChartDataOptions(Object source)
	{
		this.source = source;
	}

	void onSourceChanged(Object sender)
	{
		useDefault = false;
	}

	boolean isUseDefault()
	{
		if (useDefault)
		{
			return true;
		}
		return false;
	}

	void setUseDefault(boolean value)
	{
		useDefault = value;
	}

	/**
	 * Dispatches on the runtime type of source; a null source or any other type falls back to 14.
	 */
	int getType3()
	{
		if ((source instanceof Series))
		{
			Series series = (Series)source;
			return series.getType();
		}
		else if ((source instanceof ChartPoint))
		{
			ChartPoint point = (ChartPoint)source;
			return point.b();
		}
		else if ((source instanceof RecordState))
		{
			RecordState group = (RecordState)source;
			return group.j();
		}
		return 14;
	}

	/**
	 * An overridden type returns the stored typeCode. Otherwise types 9-11 and 17-20 map to 0,
	 * 21-27 to 4, 28-34 to 3 and 50-56 to 1, and any other type returns typeCode. For example,
	 * type 22 without an override gives 4.
	 */
	public int getCategory()
	{
		if (typeOverridden)
		{
			return typeCode;
		}
		int type = getType3();
		switch (type)
		{
			case 9:
			case 10:
			case 11:
			case 17:
			case 18:
			case 19:
			case 20:
				return 0;
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				return 4;
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				return 3;
			case 50:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 56:
				return 1;
		}
		return typeCode;
	}

	/**
	 * Ignored unless ChartTypeUtils.isCombinationType accepts the source's type; forceTypeCode
	 * skips that check.
	 */
	public void setTypeCode(int value)
	{
		if (ChartTypeUtils.isCombinationType(getType3()))
		{
			typeOverridden = true;
			typeCode = value;
		}
	}

	void forceTypeCode(int value)
	{
		typeOverridden = true;
		typeCode = value;
	}

	int getTypeCode()
	{
		return typeCode;
	}

	/**
	 * Scalar state is copied field by field. Area, line and marker are first created through their
	 * init methods, which may seed them from the series group, and are then overwritten from the
	 * source's objects. rawData shares the source's array instead of copying it.
	 */
	void copyFrom(ChartDataOptions source, CopyOptions options)
	{
		flags = source.flags;
		lineOverride = source.lineOverride;
		markerOverride = source.markerOverride;
		inverted = source.inverted;
		typeCode = source.typeCode;
		typeOverridden = source.typeOverridden;
		useDefault = source.useDefault;
		adjusted = source.adjusted;
		if (source.area != null)
		{
			initArea();
			area.a(source.area, options);
		}
		if (source.line != null)
		{
			initLine();
			line.a(source.line, options);
		}
		if (source.marker != null)
		{
			initMarker();
			marker.a(source.marker, options);
		}
		if (source.dataTable != null)
		{
			dataTable = new ChartDataTable(this);
			dataTable.copyFrom(source.dataTable);
		}
		rawData = source.rawData;
		// Items are copied into a new list only when the source has at least one; otherwise the
		// list this instance already holds is kept as it is.
		if ((source.items != null) && (source.items.size() > 0))
		{
			items = new ArrayList();
			for (int i = 0; i < source.items.size(); i++)
			{
				com.belvovio.signature.internal.office.spreadsheet.model.common.util.collections.ListUtil.addItem(items, source.items.get(i));
			}
		}
	}

	/**
	 * Creates the area on first call and returns the same instance afterwards.
	 */
	Area getArea()
	{
		initArea();
		return area;
	}

	Line getLine()
	{
		initLine();
		return line;
	}

	/**
	 * Unlike getLine, getArea and getMarker, the cached getters never create the object and return
	 * null when it has not been made yet.
	 */
	Line getCachedLine()
	{
		return line;
	}

	Area getCachedArea()
	{
		return area;
	}

	ChartDataTable getCachedDataTable()
	{
		return dataTable;
	}

	Marker getMarker()
	{
		initMarker();
		return marker;
	}

	Marker getCachedMarker()
	{
		return marker;
	}

	/**
	 * Creates an empty data table on first call and reuses it after that.
	 */
	ChartDataTable getDataTable()
	{
		if (dataTable == null)
		{
			dataTable = new ChartDataTable(this);
		}
		return dataTable;
	}

	boolean isMarkerOverride()
	{
		return markerOverride;
	}

	/**
	 * Bit 0x2 is set whether value is true or false, which records that the override was touched,
	 * and useDefault is turned off.
	 */
	void setMarkerOverride(boolean value)
	{
		markerOverride = value;
		flags |= 2;
		setUseDefault(false);
	}

	boolean hasMarkerFlag()
	{
		return (((0xFFFF & flags) & 0x2) != 0);
	}

	/**
	 * Clearing ANDs with 0xFFFD, which also drops any bits above the low 16.
	 */
	void setMarkerFlag(boolean value)
	{
		if (value) {flags |= 0x2;} else {flags &= 0xFFFD;}
	}

	boolean isLineOverride()
	{
		return lineOverride;
	}

	void setLineOverride(boolean value)
	{
		lineOverride = value;
		flags |= 1;
		setUseDefault(false);
	}

	boolean hasLineFlag()
	{
		return (((0xFFFF & flags) & 1) != 0);
	}

	/**
	 * Same masking as setMarkerFlag, applied to bit 0x1.
	 */
	void setLineFlag(boolean value)
	{
		if (value) {flags |= 0x1;} else {flags &= 0xFFFE;}
	}

	boolean isInverted()
	{
		return inverted;
	}

	void setInverted(boolean value)
	{
		inverted = value;
		setUseDefault(false);
	}

	/**
	 * Walks from the source object up to its chart through the accessor chain for its type; a null
	 * or unrecognised source gives null.
	 */
	Chart getChart()
	{
		if (source == null)
		{
			return null;
		}
		else if ((source instanceof ChartPoint))
		{
			ChartPoint point = (ChartPoint)source;
			return point.a().i().d();
		}
		else if ((source instanceof Series))
		{
			Series series = (Series)source;
			return series.i().d();
		}
		else if ((source instanceof RecordState))
		{
			RecordState group = (RecordState)source;
			return group.a().a();
		}
		return null;
	}

	/**
	 * Runs only while area is null. A new area is seeded from seriesGroup.d().h() only when source
	 * is a Series whose group and that group's d() are both non-null; otherwise it keeps the state
	 * its constructor gives.
	 */
	private void initArea()
	{
		if (area == null)
		{
			area = new Area(getChart(), this);
			if (source != null)
			{
				Series series = com.belvovio.signature.internal.office.spreadsheet.model.common.util.FormulaCasting.cast(source, Series.class);
				if (series != null)
				{
					RecordState seriesGroup = series.t();
					if ((seriesGroup != null) && (seriesGroup.d() != null))
					{
						Area seriesArea = seriesGroup.d().h();
						if (seriesArea != null)
						{
							area.a(seriesArea, (CopyOptions)null);
						}
					}
				}
			}
		}
	}

	/**
	 * Same pattern as initArea, seeding from seriesGroup.d().g().
	 */
	private void initLine()
	{
		if (line == null)
		{
			line = new Line(getChart(), this);
			if (source != null)
			{
				Series series = com.belvovio.signature.internal.office.spreadsheet.model.common.util.FormulaCasting.cast(source, Series.class);
				if (series != null)
				{
					RecordState seriesGroup = series.t();
					if ((seriesGroup != null) && (seriesGroup.d() != null))
					{
						Line seriesLine = seriesGroup.d().g();
						if (seriesLine != null)
						{
							line.a(seriesLine, (CopyOptions)null);
						}
					}
				}
			}
		}
	}

	/**
	 * Same pattern, but the marker is built from source instead of the chart and is seeded from
	 * seriesGroup.d().k().
	 */
	private void initMarker()
	{
		if (marker == null)
		{
			marker = new Marker(source, this);
			if (source != null)
			{
				Series series = com.belvovio.signature.internal.office.spreadsheet.model.common.util.FormulaCasting.cast(source, Series.class);
				if (series != null)
				{
					RecordState seriesGroup = series.t();
					if ((seriesGroup != null) && (seriesGroup.d() != null))
					{
						Marker seriesMarker = seriesGroup.d().k();
						if (seriesMarker != null)
						{
							marker.a(seriesMarker, (CopyOptions)null);
						}
					}
				}
			}
		}
	}

	/**
	 * Applies per-type defaults. Several types set up the line, the area or the marker through the
	 * marker's b(type), some create a fresh data table that replaces any existing one, and type 60
	 * hides the line. Unlisted types change nothing.
	 */
	void applyTypeDefaults()
	{
		int type = getType3();
		switch (type)
		{
			case 12:
			case 64:
				initLine();
				getMarker().b(type);
				break;
			case 13:
				// Set directly instead of through setLineOverride, so useDefault stays as it is.
				lineOverride = true;
				setLineFlag(true);
				initLine();
				initArea();
				getMarker().b(type);
				break;
			case 35:
			case 36:
			case 47:
			case 48:
				dataTable = new ChartDataTable(this);
				break;
			case 37:
			case 38:
			case 39:
			case 57:
				getMarker().b(type);
				break;
			case 44:
				dataTable = new ChartDataTable(this);
				// Same as the 35/36/47/48 group, except that the new table's kind is set to 0.
				dataTable.setKind(0);
				break;
			case 60:
				getLine().setVisible(false);
				getMarker().b(type);
				break;
			case 61:
			case 62:
				markerOverride = true;
				setMarkerFlag(true);
				initLine();
				getMarker().b(type);
				break;
			default:
				break;
		}
	}

    Object getSource()
    {
        return source;
	}
}
