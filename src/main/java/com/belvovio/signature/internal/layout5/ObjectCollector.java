/*
 * Copies the shapes and nodes reported by the field chain into two paths that are registered with
 * the host state. Each onShape or onNode call counts as one event. For each of the two slots, a
 * primary mask match appends a copy, and otherwise a secondary mask match inserts a detached copy
 * at the front. Subclasses must fill both primaryMasks entries before the first event.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CollectedItem;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

abstract class ObjectCollector extends FieldChainBase
{
	/**
	 * Zero-based index of the current event, increased after every item whether or not any mask
	 * matched.
	 */
	private int eventCount;
	private GraphicsPath2[] collectors;
	
	/**
	 * Both entries must be non-null before the first event because recordItem reads them
	 * unchecked; secondary entries may stay null.
	 */
	protected ColumnInfo2[] primaryMasks;
	protected ColumnInfo2[] secondaryMasks;

	protected ObjectCollector()
	{
		// Runs inside the constructor, so getHost must already return a host with a state at that
		// point.
		initCollectors();
	}
	
	@Override
	final void onShape(int flags, FieldNodeList subOpcodes)
	{
		recordItem(subOpcodes);
	}
	
	@Override
	final void onNode(int nodeValue, CubicCurve command, int arrayOffset)
	{
		recordItem(command);
	}
	
	private void recordItem(CollectedItem item)
	{
		for (int i = 0; i < 2; i++)
		{
			if (this.primaryMasks[i].matches(this.eventCount))
			{
				ListUtil.append(this.collectors[i].getSegments(), item.copy());
			}
			else if ((this.secondaryMasks[i]) != null && this.secondaryMasks[i].matches(this.eventCount))
			{
				CollectedItem copy = item.copy();
				copy.detach();
				// Front insertion places later secondary matches before earlier ones; example:
				// matches at events 3 and 5 end up in order 5, 3, ahead of the appended items.
				this.collectors[i].getSegments().add(0, copy);
			}
		}
		this.eventCount += 1;
	}
	
	private void initCollectors()
	{
		this.collectors = new GraphicsPath2[2];
		for (int i = 0; i < this.collectors.length; i++)
		{
			this.collectors[i] = new GraphicsPath2();
			// Registered at once, so the host list holds the paths while they are empty and sees
			// them fill as events arrive.
			ListUtil.append(this.getHost().getState().getCollectorList(), this.collectors[i]);
		}
		
		this.primaryMasks = new ColumnInfo2[2];
		this.secondaryMasks = new ColumnInfo2[2];
	}
}
