/*
 * Extends SavingChartBlock with extra handling for the style's element list. processReferences
 * matches each element's linetype name, ignoring case, against the chart records in the collection
 * and adds five-byte handle references to the matched chart. writeArrowEntries writes the element
 * count as one byte, then each element's offset and color. Both methods walk the same style item
 * list in its own order.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.ElementProperties;
import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.linestyle.LineStyle;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ChartSeriesBlock extends SavingChartBlock
{
	public ChartSeriesBlock(BitBuffer context, LineStyle edge, Document2 doc)
	{
		super(context, edge, doc);
	}
	
	@Override
	public void processReferences(DwgObjectCollection collection)
	{
		super.processReferences(collection);
		// An empty element list needs no chart lookups, so only the references added by the base
		// pass remain.
		if (this.style.getItems().size() == 0)
		{
			return;
		}
		
		ItemList2<ChartRecord> charts = collection.ofType(ChartRecord.class);
		
		// With no chart records of this type in the collection nothing can match, so the loop is
		// skipped.
		if (charts == null)
		{
			return;
		}
		
		Iterator iterator = this.style.getItems().getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				ElementProperties style = (ElementProperties) iterator.next();
				// findFirst yields the first chart whose data name equals the element's linetype
				// name, ignoring case; a null result means no chart matched and nothing is added.
				ChartRecord[] record = new ChartRecord[]{ charts.findFirst(chart -> StringUtils.isEqualIgnoreCase(chart.getChartData().getName(), style.getElementLinetype())) };
				// A reference is added only while the number of five-byte references to this chart
				// differs from the element count; with three elements naming one chart, the counts
				// seen are 0, 1 and 2, so three references are added.
				if ((record[0] != null) && (this.getItems().where(entry -> (entry.getTypeCode() == ByteWidths.fiveByte) && (entry.getHandle() == record[0].getHandle()))
				.size() != this.style.getItems().size()))
				{
					HandleRef reference = new HandleRef();
					reference.setTypeCode(ByteWidths.fiveByte);
					reference.setOwnerIndex(this.countSignificantBytes(record[0].getHandle()));
					reference.setHandle(record[0].getHandle());
					this.getItems().addItem(reference);
				}
			}
		}
		finally
		{
			// Disposable iterators are released even when a cast or a write throws.
			if (TypeUtils.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
	
	@Override
	protected void writeArrowEntries()
	{
		// The element count is narrowed to one byte, keeping its low eight bits, so 300 elements
		// would be written as 44.
		this.writeByte((byte) this.style.getItems().size());
		Iterator iterator = this.style.getItems().getEnumerator();
		try
		{
			while (iterator.hasNext())
			{
				ElementProperties item = (ElementProperties) iterator.next();
				// Each element writes its offset as a double and then its color as a record short,
				// in list order.
				this.writeDouble(item.getElementOffset());
				this.writeRecordShort((int)item.getElementColor());
			}
		}
		finally
		{
			if (TypeUtils.is(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}
}
