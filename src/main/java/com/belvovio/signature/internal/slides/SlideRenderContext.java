/*
 * Carries per-slide export state: the export and font relationship parts, a shape id counter with
 * a map of assigned shape ids, component indexes drawn from the slide context's section numbers,
 * an optional shared part and a list of font names.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class SlideRenderContext
{
	SlideRenderContext(IBaseSlide slide, ExportContext slideContext, RelationshipPart fontContext)
	{
		this.slideContext = slideContext;
		this.fontContext = fontContext;
		parentContext = ((BaseSlide)slide).getParentContext();
		shapeIds = new Dictionary<IShape, Long>();
		componentIndexes = new Dictionary<ISlideComponent, Integer>();
	}

	private ExportContext slideContext;
	public final ExportContext getSlideContext()
	{
		return slideContext;
	}

	private RelationshipPart fontContext;
	public final RelationshipPart getFontContext()
	{
		return fontContext;
	}
	public final RelationshipCollection getTextMetrics()
	{
		return fontContext.getRelationships();
	}


	private ShapeFormatBase parentContext;
	private long nextShapeId = 1;
	final long nextId()
	{
		// Returns the current id and then increments it, so ids start at 1.
		return nextShapeId++;
	}

	private final Dictionary<IShape, Long> shapeIds;
	final void registerShapeId(IShape shape, long id)
	{
		shapeIds.addItem(shape, id);
		// ids are compared as unsigned 32-bit values
		if ((nextShapeId & 0xFFFFFFFFL) <= (id & 0xFFFFFFFFL))
		{
			// The counter moves past any registered id, so the next nextId value is above it. With
			// the counter at 1, registering 5 sets it to 6, and registering 3 afterwards leaves it
			// at 6. An id of 0xFFFFFFFF wraps the counter to 0.
			nextShapeId = (id & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL;
		}
	}
	final Dictionary<IShape, Long> getShapeIds()
	{
		return shapeIds;
	}

	private Dictionary<ISlideComponent, Integer> componentIndexes;
	final Dictionary<ISlideComponent, Integer> getComponentIndexes()
	{
		return componentIndexes;
	}
	final int allocateComponentIndex(ISlideComponent component)
	{
		// The index is the slide context's next section number and is recorded for the component.
		int index = getSlideContext().nextSectionNumber();
		componentIndexes.addItem(component, index);
		return index;
	}


	private RelationshipPart sharedContext;
	final RelationshipPart getSharedContext()
	{
		return sharedContext;
	}
	final void setSharedContext(RelationshipPart value)
	{
		sharedContext = value;
	}

	private List<String> fontNames = new List<String>();
	final List<String> getFontNames()
	{
		return fontNames;
	}
}
