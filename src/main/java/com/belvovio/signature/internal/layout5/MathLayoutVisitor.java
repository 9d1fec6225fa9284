/*
 * Walks an OfficeMath node through the visitor callbacks and builds a LayoutItem3 tree from it.
 * layoutMath creates a shared DocumentContext3 and a root item, then accept drives the visit
 * methods. Math start and end callbacks push and pop items on layoutStack so that currentContext
 * names the item being filled. Runs become text nodes split into operand and operator pieces, and
 * shapes become shape elements. After the walk, the root gets fallback bounds or is padded up to
 * its required height.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class MathLayoutVisitor extends DocumentVisitor
{
	/**
	 * Holds the open math items; the root pushed by layoutMath stays at the bottom.
	 */
	private Stack2<LayoutItem3> layoutStack = new Stack2<LayoutItem3>();

	private LayoutItem3 currentContext;
	
	private DocumentContext3 layoutContext;

	
	/**
	Builds the layout item tree for the given math object.
	*/
	final LayoutItem3 layoutMath(OfficeMath math) throws Exception
	{
		layoutContext = new DocumentContext3(math.getDocument());
		// A math node that is not top level gets a new OfficeMath with an InlineMathRule as its
		// root. The root has no parent item.
		currentContext = MergeUtil.merge(
			math.isTopLevel()
			? math
			: new OfficeMath(math.getDocument(), new InlineMathRule()),  
			null, 
			layoutContext);
		layoutStack.push(currentContext);
		currentContext.setPageWidth(getPageWidth(math));
		
		math.accept(this);
		currentContext.finish();
		
		if(currentContext.getBounds().isEmpty())
		{
			// Empty bounds fall back to a square of half the metrics size, so a size of 12 gives 6
			// by 6.
			float width = (float) (math.getMetrics().getSize() / 2.0);
			currentContext.setBounds(new RectF(0, 0, width, width));
		}

		// With height 10 and required height 14, dy is 4. The baseline moves down 4, the top moves
		// up 4 and the height becomes 14.
		if (currentContext.getBounds().getHeight() <	currentContext.getRequiredHeight())
		{
			RectF bounds = currentContext.getBounds();
	
			float dy = 
				currentContext.getRequiredHeight() - 
				bounds.getHeight();
			currentContext.setBaseline(currentContext.getBaseline() + dy);
			currentContext.setBounds(new RectF(bounds.getLeft(), 
				bounds.getTop() - dy, bounds.getWidth(), 
				currentContext.getRequiredHeight()));
			
			// The transform is created on demand so the translate below has a target.
			if(currentContext.getFormat().getTransform() == null)
			{
				currentContext.getFormat().setTransform(new Transform3());
			}

			// Shifts the content down by dy to match the raised top.
			currentContext.getFormat().getTransform().translate(0, dy, 0);
		}

		currentContext.complete();
		return currentContext;
	}

	private static float getPageWidth(OfficeMath math)
	{
		Section section = (Section)math.getAncestor(NodeType.SECTION);
		// Returns NaN when the math sits in no section.
		if(section == null) return Float.NaN;
		return section.getPageSetup().getContentWidth();
	}

	@Override
	public final int visitOfficeMathStart(OfficeMath math) throws Exception {
		// The merged item takes the current item as its parent and becomes the new current item.
		this.currentContext = 
			MergeUtil.merge(math, currentContext, layoutContext);
		layoutStack.push(currentContext); 
		return 0;
	}

	@Override
	public final int visitOfficeMathEnd(OfficeMath math) {
		layoutStack.pop(); 
		// Peeking after the pop restores the parent item.
		currentContext = layoutStack.peek(); 
		return 0;
	}

	@Override
	public final int visitRun(Run run)
	{
		// While isLocked() reports true, runs are ignored.
		if(!isLocked())
		{
			// A run containing a line break becomes a single empty TextNode4 and none of its text
			// is emitted. A line-break run goes to the container when there is one.
			if(StringUtil.contains(run.getText(), ControlChar.LINE_BREAK))
			{
				if(run.isLineBreakRun() && currentContext.getContainer() != null)
				{
					currentContext.getContainer().addChild(
						new TextNode4(layoutContext));
				}
				else
				{
					currentContext.addChild(new TextNode4(layoutContext));
				}
				return 0;
			}

			for(MathTextNode item : splitIntoRuns
				(run.getText(), MergeUtil.createFormat(run, 1)))
			{
				currentContext.addChild(item);
			}
		}
		
		return 0;
	}

	
	@Override
	public final int visitShapeStart(
		Shape shape)
	{
		// Requires the current item to have a container.
		currentContext.addChild(new ShapeTextElement(layoutContext, currentContext.getContainer().getContext(), shape));
		return 0;
	}
	// Splits the text into operand and operator nodes; each '&' becomes a node of its own.
	private ArrayList<MathTextNode> splitIntoRuns(String text, AttrSet format) 
	{
		
		// For "ab&c" with no operator chars, this yields "ab", "&" and "c" in that order.
		ArrayList<MathTextNode> result = new ArrayList<MathTextNode>();
		
		StringBuilder operand = new StringBuilder();
		StringBuilder operator = new StringBuilder();
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if(c == '&')
			{
				// Both buffers are flushed before the '&' node so that earlier text keeps its
				// order. flushBuffer hands back an empty builder that replaces the old one.
				operand = flushBuffer(format, false, operand, result);
				operator = flushBuffer(format, true, operator, result);

				ListUtil.add(result, 
					new MathTextNode(layoutContext, "&", format));
				continue;
			}
			// Switching between operator and operand chars flushes the other buffer, so at most
			// one of the two buffers holds text at any time.
			if(MathCharTables.isMathOperator(c))
			{
				operand = flushBuffer(format, false, operand, result);
				operator.append(c); 
			}
			else
			{
				operator = flushBuffer(format, true, operator, result);	
				operand.append(c);
			}
		}

		// Only one buffer can be non-empty here, so the order of these two flushes does not change
		// the result.
		flushBuffer(format, false, operand, result);
		flushBuffer(format, true, operator, result);
		
		return result;
	}

	private StringBuilder flushBuffer(
		AttrSet 	format, 
		boolean 	isOperator,
		StringBuilder	buffer,
		ArrayList<MathTextNode> result)
	{
		if (buffer.length() > 0)
		{
			MathTextNode mathTextNode = new MathTextNode(layoutContext, buffer.toString(), format);
			// Only operator pieces are marked as breakable.
			mathTextNode.setBreakable(isOperator);
			result.add(mathTextNode);
		}

		// Returns a new builder even when nothing was emitted.
		return new StringBuilder();
	}

	@Override
	public final int visitFieldStart(FieldStart start) throws Exception
	{
		Field field 				  = start.getField();
		ActionContext ctx 			 = field.getActionContext();


		// For a field without a separator, an unprocessed, non-empty action context is traversed
		// with this visitor first, so its replacement text is laid out before beginField.
		if(!field.hasSeparator() && ctx != null && !ctx.isProcessed() && 
			!ctx.isEmpty())
		{
			ctx.traverse(
				this, new FieldAwareTextReplacer(ctx, false), 1);
		}
		beginField();
		return 0;
	}

	@Override
	public final int visitFieldSeparator(FieldSeparator separator)
	{
		flushFieldText();
		return 0;
	}

	@Override
	public final int visitFieldEnd(FieldEnd end)
	{
		// With no separator, the field text is flushed at the end instead, so it is flushed once
		// per field either way.
		if(!end.hasSeparator()) flushFieldText();
		return 0;
	}
}
