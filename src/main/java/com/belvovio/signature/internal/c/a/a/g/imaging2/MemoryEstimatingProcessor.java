/*
 * Supplies memory estimates for region processing from one abstract figure: estimateRowBytes
 * multiplies getBytesPerRow() by the area width passed through TypeUtils.alignTo with 9, and
 * estimateBytes multiplies that by the height treated the same way. The memory scope given to the
 * constructor is stored through the final setter.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public abstract class MemoryEstimatingProcessor implements MemoryAwareProcessor
{
	protected MemoryEstimatingProcessor(MemoryScope memoryModel)
	{
		setReference(memoryModel);
	}

	private MemoryScope memoryModel;

	@Override
	public final MemoryScope getReference()
	{
		return memoryModel;
	}

	@Override
	public final void setReference(MemoryScope value)
	{
		memoryModel = value;
	}

	@Override
	public abstract long getBytesPerRow();

	@Override
	public final long estimateRowBytes(Rectangle2 area)
	{
		return getBytesPerRow() * TypeUtils.alignTo(Integer.valueOf(area.getWidth()), 9);
	}

	@Override
	public final long estimateBytes(Rectangle2 area)
	{
		return estimateRowBytes(area.copy()) * TypeUtils.alignTo(Integer.valueOf(area.getHeight()), 9);
	}
}
