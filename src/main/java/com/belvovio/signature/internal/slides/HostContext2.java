/*
 * Bundles an element-id dictionary, a mapping factory, a resolver, a name, shape and image
 * collections, and a (slide index, visitor state) pair so they travel as one object. Instances
 * come from the constructor or from fromCollector, which takes each value from a
 * ShapeTreeCollector's current state. Every getter returns the stored reference.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.mapping.MappingFactory;

class HostContext2
{

	private final Dictionary<HtmlElement, Integer> elementIds;

	private final MappingFactory mappingFactory;

	private final ResourceResolver resolver;

	private final String name;

	private final IShapeCollection shapes;

	private final IImageCollection images;

	private KeyValuePair<Integer, PathPoint> current = new KeyValuePair<>();

	public HostContext2(Dictionary<HtmlElement, Integer> elementIds, MappingFactory mappingFactory,
				ResourceResolver resolver, String name, IShapeCollection shapes, IImageCollection images,
				int slideIndex, PathPoint visitorState)
	{
		this.elementIds = elementIds;
		this.mappingFactory = mappingFactory;
		this.resolver = resolver;
		this.name = name;
		this.shapes = shapes;
		this.images = images;
		// Slide index and visitor state are packed into one pair returned by getCurrent; nothing
		// in this class reassigns it after construction.
		this.current = new KeyValuePair<>(Integer.valueOf(slideIndex), visitorState);
	}

	public final Dictionary<HtmlElement, Integer> getElementIds()
	{
		return this.elementIds;
	}

	public final MappingFactory getMappingFactory()
	{
		return this.mappingFactory;
	}

	public final ResourceResolver getResolver()
	{
		return this.resolver;
	}

	public final String getName()
	{
		return this.name;
	}

	public final IShapeCollection getShapes()
	{
		return this.shapes;
	}

	public final IImageCollection getImages()
	{
		return this.images;
	}

	public final KeyValuePair<Integer, PathPoint> getCurrent()
	{
		return this.current;
	}

	/**
	 * Arguments are passed by position: the collector's resolver fills the mappingFactory slot,
	 * its context fills the resolver slot, and the shapes come from the collector's current slide.
	 */
	public static HostContext2 fromCollector(ShapeTreeCollector collector)
	{
		return new HostContext2(collector.getFlagsByKey(), collector.getResolver(),
									collector.getContext(), collector.getName(),
									collector.getCurrentSlide().getShapes(),
									collector.getPresentation().getImages(),
									collector.getSlideIndex(), collector.getVisitorState());
	}
}
