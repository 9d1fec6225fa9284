/*
 * Walks a diagram tree and turns its nodes into slide layout items, mapping each node to an
 * HtmlElement through the resolver. Text with a kind-fourteen element at or above it, which in
 * turn has a kind-six element at or above it, joins one GroupItem per kind-six element. Nodes on
 * body elements get their own ComponentHandler or are buffered as pending text. Other nodes share
 * a ComponentHandler per inline ancestor. Items are appended in creation order, and buffered text
 * is flushed into a TextBoxShapeRenderer when a non-body node arrives.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.mapping.MappingFactory;
import com.belvovio.signature.internal.c.a.s.internal.mapping.NodeMapping;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyledNode;
import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ShapeTreeCollector extends DiagramWalker
{
	private final MappingFactory resolver;

	private final Dictionary<HtmlElement, GroupItem> groupsByKey = new Dictionary<HtmlElement, GroupItem>();
	private final Dictionary<HtmlElement, ComponentHandler> textItemsByKey = new Dictionary<HtmlElement, ComponentHandler>();
	private final Dictionary<HtmlElement, Integer> flagsByKey = new Dictionary<HtmlElement, Integer>();

	private final Presentation presentation;

	private final ResourceResolver context;

	private final String name;

	private final List<Slide> slides = new List<Slide>();
	private final List<TextElement2> pendingShapes = new List<TextElement2>();

	private Slide currentSlide;

	private int slideIndex;

	private LayoutSlide blankLayout;

	private HtmlElement firstKey;

	private PathPoint visitorState;

	private final List<LayoutItemBase> items = new List<LayoutItemBase>();

	public final List<LayoutItemBase> getItems()
	{
		return items;
	}

	public final Dictionary<HtmlElement, Integer> getFlagsByKey()
	{
		return flagsByKey;
	}

	public final ResourceResolver getContext()
	{
		return context;
	}

	public final String getName()
	{
		return name;
	}

	public final MappingFactory getResolver()
	{
		return resolver;
	}

	public final Presentation getPresentation()
	{
		return presentation;
	}

	public final Slide getCurrentSlide()
	{
		return currentSlide;
	}

	public final void setCurrentSlide(Slide value)
	{
		currentSlide = value;
	}

	public final int getSlideIndex()
	{
		return slideIndex;
	}

	public final void setSlideIndex(int value)
	{
		slideIndex = value;
	}

	public final PathPoint getVisitorState()
	{
		return visitorState;
	}

	public final void setVisitorState(PathPoint value)
	{
		visitorState = value;
	}

	public final List<Slide> getSlides()
	{
		return slides;
	}

	public final Dictionary<HtmlElement, GroupItem> getGroupsByKey()
	{
		return groupsByKey;
	}

	public final Dictionary<HtmlElement, ComponentHandler> getTextItemsByKey()
	{
		return textItemsByKey;
	}

	public final LayoutSlide getBlankLayout()
	{
		return blankLayout;
	}

	public final boolean hasPendingShapes()
	{
		return pendingShapes.size() > 0;
	}

	public ShapeTreeCollector(Presentation presentation, ResourceResolver resources, String name, MappingFactory resolver)
	{
		this.presentation = presentation;
		this.context = resources;
		this.name = name;
		this.resolver = resolver;

		// first layout of the first master whose layout type is 11
		Iterator iterator = this.presentation.getMasters().get_Item(0).getLayoutSlides().iterator();
		try
		{
			while (iterator.hasNext())
			{
				LayoutSlide layout = (LayoutSlide)iterator.next();
				if (layout.getLayoutType() == 11)
				{
					blankLayout = layout;
					break;
				}
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		// Falls back to the first layout of the first master when no layout of type 11 exists,
		// which assumes that master has at least one layout.
		if (blankLayout == null)
		{
			blankLayout = (LayoutSlide)this.presentation.getMasters().get_Item(0).getLayoutSlides().get_Item(0);
		}
	}

	@Override
	public void onVisit(TextElement2 x)
	{
		super.onVisit(x);

		// Text that was placed in a group skips the per-element handling in addRenderNode.
		if (tryAddToGroup(x, this))
		{
			return;
		}

		addRenderNode(x);
	}

	@Override
	public void onVisit(Drawable q)
	{
		NodeMapping mapping = resolver.createMappingFor(q);

		// Elements whose box display type is 2 get no PictureShape, but the super call still runs.
		if (((StyledNode)mapping.getElement()).getStyleContext().getBox().getDisplayType() != 2)
		{
			PictureShape picture = new PictureShape(q, SlideContext2.create(this), (HtmlElement)mapping.getElement());
			getItems().addItem(picture);
		}

		super.onVisit(q);
	}

	@Override
	public void onEnter(GlyphPath o)
	{
		// The render node is added before the super call, so it precedes any item created during
		// that call.
		addRenderNode(o);
		super.onEnter(o);
	}

	private boolean tryAddToGroup(DiagramNode node, ShapeTreeCollector collector)
	{
		NodeMapping mapping = resolver.createMappingFor(node);

		if (mapping == null)
		{
			return false;
		}

		NodeMapping fourteen = findKindFourteenNode(mapping);
		if (fourteen == null)
		{
			return false;
		}

		// Flags are recorded as soon as a kind-fourteen element is found, even if no kind-six
		// element follows and the node falls through to addRenderNode. Registering again there
		// does no harm because flags are merged with OR.
		registerElement((HtmlElement)mapping.getElement());

		NodeMapping six = findKindSixNode(fourteen);
		if (six == null)
		{
			return false;
		}

		HtmlElement key = (HtmlElement)six.getElement();
		// One group is created per kind-six element and appended to the items the first time that
		// element is seen; later nodes reuse it.
		if (!groupsByKey.containsKey(key))
		{
			GroupItem groupItem = new GroupItem(SlideContext2.create(this), key);
			getItems().addItem(groupItem);
			groupsByKey.set_Item((HtmlElement)six.getElement(), groupItem);
		}

		groupsByKey.get_Item((HtmlElement)six.getElement()).addNode(fourteen, node, collector);
		return true;
	}

	private NodeMapping findKindFourteenNode(NodeMapping mapping)
	{
		// Checks the mapping itself before its parents, and returns null once the root has been
		// passed.
		do
		{
			if (ElementKindHelper.isKindFourteen((HtmlElement)mapping.getElement()))
			{
				return mapping;
			}

			mapping = mapping.getParent();
		} while (mapping != null);

		return null;
	}

	private NodeMapping findKindSixNode(NodeMapping mapping)
	{
		do
		{

			if (ElementKindHelper.isKindSix((HtmlElement)mapping.getElement()))
			{
				return mapping;
			}

			mapping = mapping.getParent();
		} while (mapping != null);

		return null;
	}

	public static RectangleF2 cloneBounds(NodeMapping m)
	{
		RectangleF2 n = m.getStyle().copy();
		return new RectangleF2(n.getX(), n.getY(), n.getWidth(), n.getHeight());
	}


	private void addRenderNode(DiagramNode node)
	{
		NodeMapping mapping = resolver.createMappingFor(node);
		if (mapping == null)
		{
			return;
		}

		HtmlElement key = (HtmlElement)mapping.getElement();
		registerElement(key);

		SlideContext2 context = SlideContext2.create(this);

		TextElement2 te = TypeHelper.as(node, TextElement2.class);
		if (ElementKindHelper.isBody(key))
		{
			// The first body element is set before any text is buffered, so it is non-null
			// whenever shapes are pending.
			if (firstKey == null) firstKey = key;

			if (te == null)
			{
				// Non-text nodes on a body element each get their own handler, which is not cached
				// in textItemsByKey.
				ComponentHandler h = new ComponentHandler(context, key);
				getItems().addItem(h);
			}
			else
			{
				pendingShapes.addItem(te);
			}
		}
		else
		{
			if (hasPendingShapes())
			{
				// Flushing first keeps buffered body text ahead of this node's item in the item
				// order.
				flushPendingShapes(context);
			}

			HtmlElement closest = findInlineAncestorKey(mapping);
			if (closest == null)
			{
				// A node with no inline ancestor before the stop point adds no item, even though
				// its element was already registered.
				return;
			}

			ComponentHandler[] components = {null};
			// Handlers are cached per inline ancestor, so nodes under the same ancestor share one
			// handler.
			boolean missing = !textItemsByKey.tryGetValue(closest, components);
			ComponentHandler h = components[0];
			if (missing)
			{
				h = new ComponentHandler(context, closest);
				getItems().addItem(h);
				textItemsByKey.set_Item(closest, h);
			}


			h.addNode(node);
		}
	}

	public final void flushPendingShapes(SlideContext2 context)
	{
		// The array is taken before clearing, so the renderer's shapes survive the list being
		// emptied.
		TextElement2[] shapes = pendingShapes.toArray(new TextElement2[0]);
		TextBoxShapeRenderer renderer = new TextBoxShapeRenderer(shapes, context, firstKey);
		getItems().addItem(renderer);
		pendingShapes.clear();
	}


	private HtmlElement findInlineAncestorKey(NodeMapping m)
	{
		HtmlElement closest = null;
		HtmlElement element;

		// Each inline, non-body element overwrites closest, so the result is the highest such
		// element reached. The walk stops after examining a kind-fourteen or kind-six element, or
		// at the root. For an inline A under an inline B under a kind-six C, it returns B, or C if
		// C is also inline and not body.
		do
		{
			element = (HtmlElement)m.getElement();

			if (ElementKindHelper.isInlineKind(element) && !ElementKindHelper.isBody(element))
			{
				closest = (HtmlElement)m.getElement();
			}

			m = m.getParent();
		}
		while (m != null && !ElementKindHelper.isKindFourteen(element) && !ElementKindHelper.isKindSix(element));

		return closest;
	}

	private void registerElement(HtmlElement element)
	{
		registerElement(element, 0);
	}

	private void registerElement(HtmlElement element, int flags)
	{
		// Walks from the element up through its HtmlElement parents, adding at most one bit per
		// element, tested in the order six, zero, inline. flags is not reset per level, so each
		// ancestor also receives the bits gathered below it. An inline child stores 2, and its
		// kind-six parent stores 6.
		while (element != null)
		{
			if (ElementKindHelper.isKindSix(element))
			{
				flags |= 4;
			}
			else if (ElementKindHelper.isKindZero(element))
			{
				flags |= 1;
			}
			else if (ElementKindHelper.isInlineKind(element))
			{
				flags |= 2;
			}

			Integer[] storedFlags = {0};
			// Stored flags are merged with OR, so registering a chain again never clears bits.
			boolean missing = !flagsByKey.tryGetValue(element, storedFlags);
			int stored = storedFlags[0];
			if (missing)
			{
				flagsByKey.set_Item(element, flags);
			}
			else
			{
				flagsByKey.set_Item(element, flags | stored);
			}

			element = TypeHelper.as(element.getParentNode(), HtmlElement.class);
		}
	}

	public static float convertToPoints(Measurement value, float height, float ndc, float length)
	{
		return convertToPoints(value.getUnit(), value.getValue(), height, ndc, length);
	}

	public static float convertToPoints(int measure, float value, float height, float epsilon, float length)
	{
		// Converts by unit code, and an unlisted code yields 0. Unit 0 with value 16 gives 12,
		// unit 1 with value 50 and height 20 gives 10, unit 7 with value 1 gives 54, and unit 9
		// with value 2 gives 18.
		switch (measure)
		{
			case 0:
			case 4:
			case 8:
				return value * 0.75F;
			case 1:
				return value * height / 100.0F;
			case 2:
				return value * epsilon;
			case 3:
				return value * epsilon;
			case 5:
				return value * 0.75F / 2.54F * 72.0F;
			case 6:
				return value * 0.75F / 25.4F * 72.0F;
			case 7:
				return value * 0.75F * 72.0F;
			case 9:
				return value * 0.75F * 12.0F;
		}

		return 0;
	}

}
