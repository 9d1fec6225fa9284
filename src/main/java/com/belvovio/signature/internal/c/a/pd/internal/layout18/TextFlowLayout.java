/*
 * Splits overflowing page content across pages taken from a document. layoutLines passes through
 * page Vertex items whose content fits their own height, and merges the first overflowing one and
 * every later one into a single tree. Walking that tree with the visit and leave overrides turns
 * every leaf into a standalone frame: a copied ancestor chain ending in the leaf, queued in
 * pending. layoutColumns then fills one page per pass from pending, picks a cut line near the
 * bottom of the content box, places, clips or carries each frame, and re-wraps style tags around
 * carried frames. Traversal and paging share the stack, bounds, box and pending fields, so the
 * traversal must finish before layoutColumns reads pending.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.FreeTextField;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NamedItem;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFlattener;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathMark;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TableElement2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Vertex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.pd.internal.xslfo.ChildNodeList;
import com.belvovio.signature.internal.pd.internal.xslfo.SingleChildNode;

import java.util.Iterator;

public class TextFlowLayout extends NodeVisitor
{
	/**
	 * Frames queued by addFrame during traversal. layoutColumns empties it each pass and refills
	 * it with the frames carried to the next page; its index n matches index n of that pass's
	 * lines list.
	 */
	private GenericList<ItemState> pending = new GenericList<ItemState>();
	/**
	 * Content rectangle of the page being filled: the page size minus the padding.
	 */
	private Rectangle2 box;
	/**
	 * Page Vertex being filled in layoutColumns; visit(Vertex) also sets it to the traversal root,
	 * which the first page pass replaces.
	 */
	private Vertex bounds;
	/**
	 * Copies of the ancestors of the node being visited; buildChain reads them to rebuild a leaf's
	 * path.
	 */
	private Stack2<CompositeNode> stack;
	/**
	 * Leaves found as keys are flagged inline, so they are never clipped and never move the cut
	 * line. A non-empty map also routes measuring in layoutLines through CopyingVisitor.
	 */
	private Dictionary2<Node2, Boolean> lookup;

	public TextFlowLayout(Dictionary2<Node2, Boolean> lookup)
	{
		this.box = Rectangle2.EMPTY.copy();
		this.stack = new Stack2<CompositeNode>();
		this.lookup = lookup;
	}

	/**
	 * Builds a FontSpec over a copy of rect and picks the second argument by style: style 0 passes
	 * the name, style 7 the code, and any other style passes the style itself.
	 */
	public static FontSpec Rebase(FontSpec font, Rectangle2 rect)
	{
		if (font.getStyle() != 0)
		{if (font.getStyle() == 7)
		{
			return new FontSpec(rect.copy(), font.getCode());
		}
		else
		{
			return new FontSpec(rect.copy(), font.getStyle());
		}}
		else
		{
			return new FontSpec(rect.copy(), font.getName());
		}
	}

	/**
	 * Copies the pen, reuses the transform object and appends the source's children; layoutColumns
	 * uses it for the clipped second instance of a frame.
	 */
	private static CompositeElement copyElement(CompositeElement node)
	{
		CompositeElement result = new CompositeElement();
		if (node.getPen() != null)
		{
			result.setPen(node.getPen().copy());
		}

		result.setTransform(node.getTransform());
		for (int i = 0; i < node.getChildCount(); ++i)
		{
			result.appendChild(node.getChild(i));
		}

		return result;
	}

	/**
	 * With clamp, a negative extent is turned into a zero-size edge at its far end, e.g. x 10 with
	 * width -4 becomes x 6 with width 0; height is treated the same way.
	 */
	public static Rectangle2 measureBounds( Node2 node, boolean clamp)
	{
		PathFlattener flattener = new PathFlattener();
		Rectangle2 result = flattener.measure(node).copy();
		if (clamp)
		{
			if (result.getWidth() < 0.0f)
			{
				result.setX( result.getX() + result.getWidth());
				result.setWidth( 0.0f);
			}

			if (result.getHeight() < 0.0f)
			{
				result.setY( result.getY() + result.getHeight());
				result.setHeight( 0.0f);
			}

		}

		return result;
	}

	public void layoutLines(GenericList<Vertex> items, SingleChildNode doc)
	{
		if (items.size() == 0)
		{
			return;

		}

		// Running vertical offset given to the children of merged items.
		float ty = 0.0f;
		// Collects the merged children; takes its x and y from the first item.
		Vertex currBounds = new Vertex(items.get_Item(0).getX(), items.get_Item(0).getY());
		GenericList<Vertex> result = new GenericList<Vertex>();
		for (int i = 0; i < items.size(); ++i)
		{
			Rectangle2 each;
			Vertex item = items.get_Item(i);
			each = new Rectangle2();
			if (this.lookup.size() > 0)
			{
				CopyingVisitor visitor = new CopyingVisitor( this.lookup);
				item.accept(visitor);
				measureBounds(visitor.getPageSize(), true).copyTo( each);
			}
			else
			{
				measureBounds(item, true).copyTo( each);
			}

			// An item passes through unchanged only while nothing has been merged yet and its
			// content bottom lies within its own y (or the measured box is inverted with its top
			// inside). After one item is merged, every later item is merged too, so the pages keep
			// their order.
			if ((each.getBottom() <= item.getY() || (each.getBottom() < each.getY() && each.getY() <= item.getY())) && currBounds.getChildCount() == 0)
			{
				result.addItem(item);
			}
			else
			{
				// Each child is wrapped in a group translated by ty, so the merged items lie below
				// one another in one tree.
				for (int j = 0; j < item.getChildCount(); ++j)
				{
					CompositeElement line = new CompositeElement();
					line.appendChild(item.getChild(j));
					currBounds.appendChild(line);
					line.setPen(new AffineMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, ty));
				}

				ty += each.getY();
			}

		}

		if (currBounds.getChildCount() > 0)
		{
			// This traversal fills pending, which layoutColumns then consumes.
			currBounds.accept(this);
			layoutColumns(result, doc);
		}

		// The list is replaced in place: the unchanged leading items, then the newly built pages.
		items.clear();
		items.addRange(result);
	}

	/**
	 * Copies every nested group through copyNode and reuses other children. Because copyNode
	 * copies pens, the per-page translations applied to this copy leave the queued frame's pens
	 * untouched.
	 */
	private CompositeElement expandNested(CompositeElement node)
	{
		CompositeElement root = copyNode(node);
		CompositeElement target = root;
		for (int i = 0; i < node.getChildCount(); ++i)
		{
			if (TypeConverter.is(node.getChild(i), CompositeElement.class))
			{
				target.appendChild(expandNested(TypeConverter.as(node.getChild(i), CompositeElement.class)));
			}
			else
			{
				target.appendChild(node.getChild(i));
			}

		}

		return root;
	}

	@Override
	public void visit(Vertex node)
	{
		// Fresh root with the same x and y; copies of child groups attach under it through the
		// stack.
		bounds = new Vertex(node.getX(), node.getY());
		stack.push(bounds);
	}

	// Distributes the pending items over successive pages taken from the document.
	private void layoutColumns(GenericList<Vertex> result, SingleChildNode doc)
	{
		// Stays true only on the first page, so frames are shifted up by ty only from the second
		// page on.
		boolean flag = true;
		int count = 0;
		float ty = 0.0f;
		while (pending.size() > 0)
		{
			++count;
			// count is the 1-based page number, and only page 1 passes true as the second
			// argument.
			ChildNodeList current = doc.getChildList(count, count == 1, false, false);
			// Sizes are divided by 1000: a width of 612000 and padding of 36000 on every side give
			// a 612-wide page and box x 36, width 540.
			float left = current.getPadding().left.getValue() / 1000.0f;
			float right = current.getPadding().right.getValue() / 1000.0f;
			float top = current.getPadding().top.getValue() / 1000.0f;
			float bottom = current.getPadding().bottom.getValue() / 1000.0f;
			bounds = new Vertex(current.getWidth().getValue() / 1000.0f, current.getHeight().getValue() / 1000.0f);
			box = new Rectangle2(left, top, bounds.getX() - left - right, bounds.getY() - top - bottom);
			GenericList<Rectangle2> lines = new GenericList<Rectangle2>();
			// How far the cut line is raised above the box bottom.
			float err = 0.0f;
			// Expanded frames in pending order; pass three reads them after pending is cleared.
			GenericList<ItemState> copy = new GenericList<ItemState>();
			Iterator<ItemState> iterator = pending.iterator();
			try
			{
				while (iterator.hasNext())
				{
					ItemState item = iterator.next();
					CompositeElement p = expandNested(item.getTarget());
					copy.addItem(new ItemState(p, item.isInline(), item.getItem()));
					if (p.getPen() == null)
					{
						p.setPen(new AffineMatrix());
					}

					if (!flag)
					{
						p.getPen().translate(0.0f, -ty);
					}

					// Unclamped bounds, one per frame, kept in the same order as pending.
					Rectangle2 bi = measureBounds(p, false).copy();
					lines.addItem(bi.copy());
					// Only frames that are not inline, section or labeled items can move the cut,
					// and only when they straddle the box bottom and start at or above the box
					// top.
					if (item.isInline() || item.isSectionItem() || item.hasLabel() || !(bi.getTop() <= box.getBottom() && bi.getBottom() > box.getBottom() && bi.getY() <= box.getY()))
					{
						continue;
					}

					float mb = box.getBottom() - bi.getTop();
					// Non-paragraph frames always qualify; paragraphs only when they overflow by
					// more than 2 units and the fitting part mb is under 0.3 of box.getY().
					if (!item.isParagraph() || bi.getBottom() - box.getBottom() > 2.0f && mb / box.getY() < 0.3)
					{
						// Counts the non-empty rectangles measured so far, this frame included;
						// requiring more than one keeps the cut from moving for the first content
						// on the page.
						int ec = 0;
						Iterator<Rectangle2> lineIterator = lines.iterator();
						try
						{
							while (lineIterator.hasNext())
							{
								Rectangle2 it2 = lineIterator.next();
								if (it2.getWidth() > 0.0f || it2.getHeight() > 0.0f || it2.getX() > 0.0f || it2.getY() > 0.0f)
								{
									++ec;
								}

							}
						}
						finally
						{
							if (TypeConverter.is(lineIterator, Disposable.class))
							{
								((Disposable) lineIterator).dispose();
							}
						}

						if (ec > 1)
						{
							// The largest fitting part wins, so the cut rises above every
							// qualifying top: box bottom 756 and tops 740 and 750 give mb 16 and
							// 6, err 16, cut at 740.
							err = MathHelper.max(err, mb);
						}

					}

				}
			}
			finally
			{
				if (TypeConverter.is(iterator, Disposable.class))
				{
					((Disposable) iterator).dispose();
				}
			}

			// Second pass 1 unit above the current cut: with box bottom 756 and err 0, limit is
			// 755, and a qualifying frame with top 752 raises err to 3, putting the cut at 753.
			float limit = box.getBottom() - err - 1.0f;
			for (int n = 0; n < lines.size(); ++n)
			{
				Rectangle2 ri = lines.get_Item(n).copy();
				ItemState itemState = pending.get_Item(n);
				if (!itemState.isInline() && !itemState.isSectionItem() && !itemState.hasLabel() && (ri.getTop() <= limit && ri.getBottom() > limit && ri.getY() <= box.getY()) && limit - ri.getTop() < 5.0f)
				{
					err = MathHelper.max(err, limit - ri.getTop());
				}

			}

			int lc = 0;
			// Refilled below with the frames for the next page; the outer loop stops once nothing
			// is carried.
			pending.clear();
			float b = box.getBottom() - err;
			// Open style-tag fragments, innermost on top.
			Stack2<Fragment> tst = new Stack2<Fragment>();
			Iterator<ItemState> copyIterator = copy.iterator();
			try
			{
				while (copyIterator.hasNext())
				{
					ItemState item = copyIterator.next();
					// Advances through lines in step with copy.
					Rectangle2 bi = lines.get_Item(lc++).copy();
					if (item.isTagItem())
					{
						// A visible tag opens a fragment, recording the page's child count and the
						// pending size at that moment; any other tag closes the top fragment.
						StyledElement tag = (StyledElement) item.getItem();
						if (tag.isVisible())
						{
							tst.push(new Fragment(bounds.getChildCount(), pending.size(), tag));
						}
						else
						{
							Fragment el = tst.pop();
							// Clones of the opening and closing tags wrap this page's part when
							// something of the fragment was placed here or it held nothing at all;
							// the opening clone goes in at the recorded start.
							if (el.getIndex() > 0 || el.getIndex() == 0 && el.getDepth() == 0)
							{
								bounds.insertChild(el.getStart(), (StyledElement) el.getOwner().deepClone());
								bounds.appendChild((StyledElement) tag.deepClone());
							}

							// When frames were carried over, a second pair wraps them in pending,
							// with the opening clone at the recorded count.
							if (el.getDepth() > 0)
							{
								pending.insertItem(el.getCount(), new ItemState(item.getTarget(), item.isInline(), (StyledElement) el.getOwner().deepClone()));
								pending.addItem(new ItemState(item.getTarget(), item.isInline(), (StyledElement) tag.deepClone()));
							}

							// The closed fragment's counts are added to the enclosing one, so it
							// knows its content spans pages.
							if (tst.size() > 0)
							{
								Fragment head = tst.peek();
								head.setIndex(head.getIndex() + el.getIndex());
								head.setDepth(head.getDepth() + el.getDepth());
							}

						}

					}
					else if (bi.getTop() >= b && bi.getY() <= box.getY())
					{
						// Frames starting at or below the cut, and not below the box top, move
						// wholly to the next page, shifted down by err.
						pending.addItem(new ItemState(item.getTarget(), item.isInline(), item.getItem()));
						if (tst.size() > 0)
						{
							Fragment head = tst.peek();
							head.setDepth(head.getDepth() + 1);
						}

						item.getTarget().getPen().translate(0.0f, err);
					}
					else if ((item.isInline() || !(bi.getY() > box.getY())) && !item.hasLabel() && !item.isSectionItem())
					{
						// Inline frames, or frames starting at or above the box top, that are
						// neither labeled nor section items go onto this page unchanged.
						bounds.appendChild(item.getTarget());
						if (tst.size() > 0)
						{
							Fragment head = tst.peek();
							head.setIndex(head.getIndex() + 1);
						}

					}
					else
					{
						// Any other frame is drawn here clipped, and it is also carried forward
						// when it extends past the cut, so it appears on both pages.
						CompositeElement clone = copyElement(item.getTarget());
						if (bi.getBottom() > b)
						{
							pending.addItem(new ItemState(item.getTarget(), false, item.getItem()));
							item.getTarget().getPen().translate(0.0f, err);
							if (tst.size() > 0)
							{
								Fragment head = tst.peek();
								head.setDepth(head.getDepth() + 1);
							}

						}

						// Section items get clip height b minus the box height; other frames get
						// box.getY().
						if (item.isSectionItem())
						{
							addClipLine(clone, b - box.getHeight());
						}
						else
						{
							addClipLine(clone, box.getY());
						}

						if (tst.size() > 0)
						{
							Fragment head = tst.peek();
							head.setIndex(head.getIndex() + 1);
						}

					}

				}
			}
			finally
			{
				if (TypeConverter.is(copyIterator, Disposable.class))
				{
					((Disposable) copyIterator).dispose();
				}
			}

			// ty becomes this page's top padding and shifts the carried frames on the next pass.
			result.addItem(bounds);
			flag = false;
			ty = box.getY();
		}
	}

	/**
	 * Wraps clone in a group whose transform is a GlyphPath over a rectangle at x 0, y box height,
	 * page width wide and h high, then appends that group to the page.
	 */
	private void addClipLine( CompositeElement clone, float h)
	{
		PathFigureElement lineFig = new PathFigureElement();
		lineFig.setRectangle(new Rectangle2(0.0f, box.getHeight(),  bounds.getX(), h));
		CompositeElement lineNode = new CompositeElement();
		GlyphPath gp = new GlyphPath();
		gp.setFigure(lineFig);
		lineNode.setTransform(gp);
		lineNode.appendChild(clone);
		bounds.appendChild(lineNode);
	}

	@Override
	public void leave( Vertex node)
	{
		this.stack.pop();
	}

	/**
	 * Copies a group without its children: the pen is copied, and the transform object is reused
	 * with its pen reset to a copy.
	 */
	private CompositeElement copyNode( CompositeElement node)
	{
		CompositeElement result = new CompositeElement();
		if (((CompositeElement) node).getPen() != null)
		{
			((CompositeElement) result).setPen(((CompositeElement) node).getPen().copy());
		}

		if (((CompositeElement) node).getTransform() != null)
		{
			((CompositeElement) result).setTransform(((CompositeElement) node).getTransform());
			if (((CompositeElement) node).getTransform().getPen() != null)
			{
				((CompositeElement) result).getTransform().setPen(((CompositeElement) node).getTransform().getPen().copy());
			}

		}

		return (CompositeElement) result;
	}

	@Override
	public void visit( CompositeElement node)
	{
		// The copy goes under the copy of its parent and is pushed, so the stack mirrors the path
		// from the root.
		CompositeElement copy = copyNode(node);
		this.stack.peek().appendChild(copy);
		this.stack.push(copy);
	}

	@Override
	public void leave( CompositeElement node)
	{
		this.stack.pop();
	}

	/**
	 * Starts from a fresh empty group and copies every stack element except the one at the last
	 * array position, from the next-to-last down to the first. Each copy is nested inside the
	 * previous one, and the innermost is returned.
	 */
	private CompositeElement buildChain()
	{
		CompositeElement result = new CompositeElement();
		if (this.stack.size() > 1)
		{
			Object[] items = this.stack.toArray(new CompositeNode[0]);
			for (int i = items.length - 2; i >= 0; --i)
			{
				CompositeElement n = copyNode((CompositeElement) items[i]);
				result.appendChild(n);
				result = n;
			}

		}

		return result;
	}

	/**
	 * Follows getParent until it is null; addFrame uses this to reach the fresh top group of a
	 * chain.
	 */
	private CompositeElement rootOf(Node2 node)
	{
		if (node.getParent() == null)
		{
			return (CompositeElement) node;
		}

		return rootOf(node.getParent());
	}

	// Folds leading nested groups into their parent.
	private CompositeElement mergeParent( CompositeElement node)
	{
		// An empty group yields null, and null passes up through every recursive caller.
		if (node.getChildCount() == 0)
		{
			return null;

		}

		// Only the first child is followed; a first child that is not a group stops the recursion
		// with node unchanged.
		CompositeElement child = TypeConverter.as(node.getChild(0), CompositeElement.class);
		if (child == null)
		{
			return node;

		}

		CompositeElement grandChild = mergeParent(child);
		if (grandChild == null)
		{
			return null;

		}

		// The merged child is detached. Without a transform, its pen is prepended to node's pen
		// and its children are appended to node; with a transform, it is added back at the end.
		node.removeChildAt(0, child);
		if (grandChild.getTransform() == null)
		{
			if (grandChild.getPen() != null)
			{
				if (node.getPen() == null)
				{
					((CompositeElement) node).setPen(new AffineMatrix());
				}

				((CompositeElement) node).getPen().prepend(grandChild.getPen(), 0);
				for (int i = 0; i < grandChild.getChildCount(); ++i)
				{
					((CompositeElement) node).appendChild(grandChild.getChild(i));
				}

			}

		}
		else
		{
			((CompositeElement) node).appendChild(grandChild);
		}

		return node;
	}

	/**
	 * Turns a leaf into a frame: a copy of its ancestor chain ending in the leaf, flagged inline
	 * when lookup holds the leaf.
	 */
	private void addFrame( Node2 node)
	{
		CompositeElement chain = buildChain();
		chain.appendChild(node);
		CompositeElement finalPath = rootOf(chain);
		pending.addItem(new ItemState(finalPath, lookup.containsKey(node), node));
	}

	@Override
	public void visit( TextRun node)
	{
		addFrame(node);
	}

	/**
	 * Handled on leave, after the path's own children have been visited.
	 */
	@Override
	public void leave( GlyphPath node)
	{
		addFrame(node);
	}

	@Override
	public void visit( EmbeddedImage node)
	{
		addFrame(node);
	}

	@Override
	public void visit( NamedItem node)
	{
		addFrame(node);
	}

	@Override
	public void visit( Marker node)
	{
		addFrame(node);
	}

	@Override
	public void visit( FreeTextField node)
	{
		addFrame(node);
	}

	@Override
	public void visit( Marker2 node)
	{
		addFrame(node);
	}

	@Override
	public void visit( TableElement2 node)
	{
		addFrame(node);
	}

	@Override
	public void visit( PathMark node)
	{
		addFrame(node);
	}

	@Override
	public void visit( TextBlock node)
	{
		addFrame(node);
	}

	@Override
	public boolean visit( PdfVisitor node)
	{
		addFrame(node);
		return true;
	}

	/**
	 * Tracks one open style tag in layoutColumns: start is the page's child count when it opened,
	 * count is the pending size then, index counts frames placed on the page inside it, and depth
	 * counts frames carried over.
	 */
	public static class Fragment
	{
		private int start;
		private int count;
		private StyledElement owner;
		private int depth;
		private int index;

		public Fragment(int start, int count, StyledElement owner)
		{
			this.start = start;
			this.count = count;
			this.owner = owner;
		}

		public int getCount()
		{
			return count;
		}

		public int getStart()
		{
			return start;
		}

		public int getDepth()
		{
			return depth;
		}

		public void setDepth(int value)
		{
			this.depth = value;
		}

		public int getIndex()
		{
			return index;
		}

		public void setIndex(int value)
		{
			this.index = value;
		}

		public StyledElement getOwner()
		{
			return owner;
		}
	}

	private static final byte LEVEL_LIMIT = 5;
}
