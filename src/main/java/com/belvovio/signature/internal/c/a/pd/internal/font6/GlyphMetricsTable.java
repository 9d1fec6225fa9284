package com.belvovio.signature.internal.c.a.pd.internal.font6;

/// <summary>
///     A data table used to store glyph metrics for PDF fonts.
/// </summary>
/// <remarks>
///     Used to store and access glyph bounding box information. Lookups loop through the entire
///     list of ranges in order to determine bounding information for specific characters.
/// </remarks>
class GlyphMetricsTable
{
	private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<GlyphMetricsEntry> entries;

	/**
	 * Returned when no entry holds a box for the code.
	 */
	private static Vector3 defaultBox = new Vector3(-1000.0, 500.0, 880.0);
	private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument fontSource;

	public GlyphMetricsTable(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument doc)
	{
		this.entries = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList<GlyphMetricsEntry>();
		this.fontSource = doc;
	}

	public GlyphMetricsTable(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList metrics)
	{
		this((com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument)metrics);
		this.readWidths(metrics);
	}

	/**
	 * Each entry starts with a code. A stream after it makes a single-code entry. A number
	 * after it is read as the range's last code, followed by three numbers for the box shared by the
	 * range. Any other type consumes two elements and adds nothing.
	 */
	private void readWidths(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList metrics)
	{
		for (int i = 0; i < metrics.size(); )
		{
			com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber first = metrics.get(i++).asNumber();
			com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject metric = metrics.get(i++);

			if (metric.isStream())
				this.entries.addItem(new SingleCodeEntry(first.intValue(), metric.asStream()));
			else if (metric.isNumber())
			{
				com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber last = metric.asNumber();

				com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber x = metrics.get(i++).asNumber();
				com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber y = metrics.get(i++).asNumber();
				com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber z = metrics.get(i++).asNumber();

				this.entries.addItem(new BoundingBoxRange(first.intValue(), last.intValue(), new Vector3(x.doubleValue(), y.doubleValue(), z.doubleValue())));
			}
		}
	}

	public Vector3 getBoundingBox(int code)
	{
		for (int j = 0; j < this.entries.size(); j++)
		{
			MetricsRange empty = ((MetricsRange)this.entries.get_Item(j));
			Vector3 boundingBox = empty.find(code).copy();
			// The entry must contain the code and its box X must not be +0.0. The raw-bit test
			// treats -0.0 as set.
			if (empty.contains(code) && Double.doubleToRawLongBits(boundingBox.getX()) != 0L)
				return boundingBox;
		}
		return defaultBox;
	}

	public boolean containsCode(int code)
	{
		for (int j = 0; j < this.entries.size(); j++)
			if (((MetricsRange)this.entries.get_Item(j)).contains(code))
				return true;
		return false;
	}

	public void setBoundingBox(int code, Vector3 box)
	{
		// The first entry accepting the code takes the box. If none does, a single-code entry with
		// an empty list is appended and takes the box.
		for (int j = 0; j < this.entries.size(); j++)
		{
			MetricsRange entry = this.entries.get_Item(j);
			if (entry.tryReplace(code, box.copy()))
			{
				entry.replace(code, box.copy());
				return;
			}
		}
		this.entries.addItem(new SingleCodeEntry(code, com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createObjectList(this.fontSource)));
		MetricsRange added = this.entries.get_Item(this.entries.size() - 1);
		added.replace(code, box.copy());
	}

    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList toArray()
	{
		com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList obj2 = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createObjectList(this.fontSource);
		// Entries are written in stored order, so lookups after a round trip see the same
		// precedence.
		for (int i = 0; i < this.entries.size(); i++)
		{
			MetricsRange entry = this.entries.get_Item(i);
			obj2.add(entry.toPdfObject());
		}
		return obj2;
	}
}
