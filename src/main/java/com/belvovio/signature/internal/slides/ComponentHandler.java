/*
 * Turns an HTML element into text frames on auto shapes, choosing the path by the element's entry
 * in the context's flags map. An element with neither bit 0x4 nor 0x8 set is appended whole
 * through appendMath, then centred or made bold. Any other element is walked child by child: runs
 * of plain children are batched and flushed through appendList, and flagged children recurse. Each
 * createFrame call makes a new shape through setAutoShape, and an indent taken from the last
 * flagged child moves the next new frame down.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.core.api.slides.internal.dom.ContentNode;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.internal.layout.LayoutBox;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;

import java.util.Iterator;

class ComponentHandler extends AutoShapeElement
{
	private final List<DiagramNode> diagramNodes = new List<DiagramNode>();

	public ComponentHandler(HostContext2 context, HtmlElement elem)
	{
		super(context, elem);
	}

	final void addDiagramNode(DiagramNode diagramNode)
	{
		diagramNodes.addItem(diagramNode);
	}

	@Override
	public void applyLayout()
	{
		applyLayout(null);
	}

	final void applyLayout(TextFrame frame)
	{
		applyLayout(frame, getElement());
	}

	private void applyLayout(TextFrame frame, HtmlElement elem)
	{
		int flags = getElementFlags(elem);

		TextFrame appendFrame = frame;

		float indent = 0f;
		// elements with flag 0x4 or 0x8 are laid out child by child
		if ((flags & 0xc) == 0)
		{
			// A null frame means a new shape at the element's own layout box with no top offset.
			if (appendFrame == null)
				appendFrame = createFrame(getContext().getMapper().getMapping(elem), 0f);

			new HtmlParagraphBuilder((ParagraphCollection)appendFrame.getParagraphs(), getContext().getStyles(), getContext().getResources()).appendMath((ContentNode)elem);

			// Centre and heading exclude each other here, so a centred heading gets alignment 1
			// and no bold. Each loop disposes its iterator in finally when the iterator is
			// IDisposable.
			if (HtmlElementChecks.isCenter(elem))
			{
				Iterator<IParagraph> paragraphIterator = appendFrame.getParagraphs().iterator();
				try
				{
					while (paragraphIterator.hasNext())
					{
						IParagraph para = paragraphIterator.next();
						para.getParagraphFormat().setAlignment(1);
					}
				}
				finally
				{
					if (TypeHelper.isOfType(paragraphIterator, IDisposable.class))
					{
						((IDisposable)paragraphIterator).dispose();
					}
				}
			}
			else if (HtmlElementChecks.isHeading(elem))
			{
				Iterator<IParagraph> paragraphIterator = appendFrame.getParagraphs().iterator();
				try
				{
					while (paragraphIterator.hasNext())
					{
						IParagraph para = paragraphIterator.next();
						Iterator<IPortion> portionIterator = para.getPortions().iterator();
						try
						{
							while (portionIterator.hasNext())
							{
								IPortion portion = portionIterator.next();
								portion.getPortionFormat().setFontBold((byte)1);
							}
						}
						finally
						{
							if (TypeHelper.isOfType(portionIterator, IDisposable.class))
							{
								((IDisposable)portionIterator).dispose();
							}
						}
					}
				}
				finally
				{
					if (TypeHelper.isOfType(paragraphIterator, IDisposable.class))
					{
						((IDisposable)paragraphIterator).dispose();
					}
				}
			}
		}
		else
		{
			// Holds the run of children not yet written. It is flushed and cleared before each
			// flagged child and once at the end, which keeps document order.
			IGenericList<XmlNode> nodes = new List<XmlNode>();

			Iterator<XmlNode> nodeIterator = elem.getChildNodes().iterator();
			try
			{
				while (nodeIterator.hasNext())
				{
					XmlNode node = nodeIterator.next();
					if (TypeHelper.isInstance(node, HtmlElement.class))
					{
						HtmlElement subElem = (HtmlElement)node;
						flags = getElementFlags(subElem);
						// An unflagged child element joins the run only when isKindOneOrTwo holds;
						// otherwise it is skipped and produces no output.
						if ((flags & 0xc) == 0)
						{
							if (HtmlElementChecks.isKindOneOrTwo(subElem))
							{
								nodes.addItem(node);
							}

							continue;
						}

						// appendFrame is never assigned here, so with a null frame each flush
						// makes its own new shape, placed using the indent of the previous flagged
						// child.
						appendList(appendFrame, indent, elem, nodes);

						// The recursive call sees this child's 0x4 or 0x8 flag, so it walks the
						// child's own children with its own indent starting at zero. Kind six and
						// replaced elements are not walked, but they still set the indent below.
						if (!HtmlElementChecks.isKindSix(subElem) && !HtmlElementChecks.isReplacedElement(subElem))
							applyLayout(appendFrame, subElem);

						LayoutBox childBox = getContext().getMapper().getMapping(subElem);
						LayoutBox parentBox = getContext().getMapper().getMapping(elem);

						// The gap between parent top and child bottom, times 0.75, offsets the
						// next frame created. Example: bottom 120, top 100 gives 15.
						indent = (childBox.getStyle().getBottom() - parentBox.getStyle().getTop()) * 0.75F;
					}
					else
					{
						nodes.addItem(node);
					}
				}
			}
			finally
			{
				if (TypeHelper.isOfType(nodeIterator, IDisposable.class))
				{
					((IDisposable)nodeIterator).dispose();
				}
			}

			// Flushes the children after the last flagged one, or all of them when none was
			// flagged, in which case indent is still zero.
			appendList(appendFrame, indent, elem, nodes);
		}
	}

	private void appendList(TextFrame frame, float indent, HtmlElement elem,
			IGenericList<XmlNode> nodes)
	{
		// An empty run writes nothing and creates no shape.
		if (nodes.size() == 0)
			return;

		if (frame == null)
			frame = createFrame(getContext().getMapper().getMapping(elem), indent);

		new HtmlParagraphBuilder((ParagraphCollection)frame.getParagraphs(), getContext().getStyles(), getContext().getResources()).appendList(elem, nodes);

		// Clearing lets the caller reuse the same list for the next run.
		nodes.clear();
	}

	private TextFrame createFrame(LayoutBox obj, float top)
	{
		RectangleF2 dims = obj.getStyle().getDimensions();

		// Adds a new shape at the element bounds' x and at y plus top, as wide as the layout box
		// and zero high. The settings below apply to this newest shape.
		setAutoShape((AutoShape)getContext().getShapes().addAutoShape(5, getBounds().getX(), getBounds().getY() + top, dims.getWidth(), 0));
		getAutoShape().getShapeStyle().setFillStyleIndex((short)0);
		getAutoShape().getShapeStyle().setLineStyleIndex((int)0);
		getAutoShape().getShapeStyle().setFontCollectionIndex((byte)0);
		getAutoShape().getShapeStyle().getFontColor().setSchemeColor(1);

		getAutoShape().addTextFrame("");

		TextFrame frame = (TextFrame)getAutoShape().getTextFrame();

		frame.getTextFrameFormat().setAutofitType((byte)2);
		frame.getTextFrameFormat().setAnchoringType((byte)0);

		((TextFrameFormat)frame.getTextFrameFormat()).setMarginsData(Vector4.ZERO.copy());

		// Emptying the paragraphs lets the paragraph builder start from an empty collection.
		frame.getParagraphs().clear();

		return frame;
	}

	private int getElementFlags(HtmlElement elem)
	{
		Integer[] flags = {0};
		// Elements missing from the flags map count as 0, so they take the whole-element path.
		int result = getContext().getFlagsMap().tryGetValue(elem, flags) ? flags[0].intValue() : 0;
		flags[0].intValue();

		return result;
	}
}
