/*
 * Lays out a single formatted character. initialize resolves font metrics, a style callback and
 * the space width, applies borders, and builds a text builder holding the character. layoutLines
 * then creates the line state and a pending state and emits one line of items, adding spacing,
 * break and trailing nodes when the style callback is not empty. visitRun and hasMoreLines track
 * when the run is finished, and layoutNextLine rebuilds the items, shrinking the indent by the
 * break count.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoCharacter;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontMetricsFactory;
import com.belvovio.signature.internal.c.a.s.internal.formatting.FormattingElementList;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementBreak;
import com.belvovio.signature.internal.c.a.s.internal.layout.ElementHandle;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.layout.SimpleLayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.SpacingElement;
import com.belvovio.signature.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.styles.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.styles.StyleCatalog;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public class TextLayout2 extends ElementLayoutBase
{

	public TextLayout2(FoCharacter text)
	{
		super(text);
	}

	@Override
	public void initialize()
	{
		FoCharacter text = (FoCharacter)this.source;
		this.context = FontMetricsFactory.create(text, this);
		CssCallback metrics = StyleCatalog.lookup(text.getStyleRule()).getCallback();
		this.metrics = metrics;
		// The baseline field receives the font family's space width, later used as the width of
		// the spacing added after a broken run.
		this.baseline = text.getFontFamily().getSpaceWidth(this.context);
		CommonBordersAndPadding options = text.getBorderStyleValue();
		lastChild = options;
		this.applyBorders(options);

		TextBuilder2 builder = this.createTextBuilder(text);
		builder.setBaseline(this.context.getAscent());
		this.setContent(builder);
	}

	private CommonBordersAndPadding lastChild = null;

	private FontMetrics2 context;

	private TextBuilder2 createTextBuilder(FoCharacter text)
	{
		TextBuilder2 builder = new TextBuilder2();
		char ch = text.getCharacter();
		int length = this.context.getCharWidth(ch);
		int tracking = text.getTracking();
		// Ignorable formatting characters add nothing, other formatting characters are added by
		// their list index, and ordinary characters become a one-character text run.
		if (FormattingElementList.contains(ch))
		{
			if (!FormattingElementList.isIgnorable(ch))
			{
				int index = FormattingElementList.getIndex(ch);
				builder.addCharacter(ch, length, index, 0, tracking);
			}
		}
		else
		{
			// Tracking is passed as a one-element array only when it is non-negative, otherwise as
			// null.
			int[] tr = (tracking >= 0) ? new int[] { tracking } : null;
			builder.addTextRun(CharHelper.toText(ch), length, null, tr, (int[][])null, 0);
		}

		PropertyWriter.writeProperties(builder, text.getContent());
		PropertyWriter.writeProperties(builder, text.getAttributes());
		PropertyWriter.writeProperties(builder, text.getTextProperties());
		return builder;
	}

	private CssCallback metrics;
	private int baseline;

	@Override
	public List<RenderContext2> layoutLines(LayoutState2 state, int length)
	{
		this.content = this.createLayout(state);
		LayoutNode node = new SimpleLayoutNode();
		
		// A null layout marks the element buffered and returns null instead of a line list.
		if (this.content == null)
		{
			this.setBuffered(true);
			return null;
		}

		final FoCharacter text = (FoCharacter)this.source;

		CssCallback indent = CssCallback.fromValue(this.content.getLength());
		this.content.setSpacing(this.context.getAscent() - this.context.getDescent());
		PropertyWriter.writeProperties(this.content, context);
		this.content.filledArray(7, text.getProperties().getAttributeValue());

		this.lineState = new LineState(
				this.context,
				this.context.getHeight(),
				text.getCounter(),
				text.getDepth(),
				text.getRef(),
				text.getOrdinal(),
				state.getOptions());

		this.populate(node);

		this.state = new Pending((short)0, indent, false, this.lineState);

		// An empty style callback yields a single node; otherwise the node is followed by a
		// spacing element, a break and a trailing node with no anchor, each tied to handle index
		// -1.
		if (metrics.isEmpty())
		{
			node.addItem(new ElementNode(this.state.indent.getValue(), this.state.anchor, this.createHandle(new ElementHandle(this, 0)), false));
		}
		else
		{
			node.addItem(new ElementNode(this.state.indent.getValue(), this.state.anchor, this.createHandle(new ElementHandle(this, 0)), false));
			node.addItem(new SpacingElement(0, 1000, false, new ElementHandle(this, -1), true));
			node.addItem(new ElementBreak(0, 0, 0, new ElementHandle(this, -1), true));
			node.addItem(new ElementNode(0, null, this.createHandle(new ElementHandle(this, -1)), true));
		}

		this.setItems(node);

		List lines = new List<>();
		lines.addItem(node);

		this.setBuffered(true);
		return lines;
	}

	@Override
	public String getText(LayoutPosition position)
	{
		return ((TextBuilder2)this.content).getText();
	}

	@Override
	public void visitRun(LayoutPosition position, BreakState measurer)
	{
		int type = measurer.getType();

		// The first visit only sets the type to 1; a later visit that finds type 1 marks the state
		// broken and the element finished.
		if (type == 1)
		{
			this.state.broken = true;

			this.finished = true;
		}

		measurer.setType(1);
	}

	@Override
	public boolean hasMoreLines(List<RenderContext2> result)
	{
		this.setBuffered(false);

		// Returns the finished flag set by visitRun, after clearing the buffered flag.
		return this.finished;
	}

	@Override
	public List<RenderContext2> layoutNextLine(List<RenderContext2> result, int segmentLength)
	{
		if (this.isDone())
		{
			return null;
		}

		List lines = new List<>();
		this.populate(lines);

		// The indent shrinks by the callback value for each break: an indent of 500 with value 100
		// and two breaks gives 300.
		if (!this.metrics.isEmpty() && state.breakCount != 0)
		{
			lines.addItem(new ElementNode(this.state.indent.getValue() - state.breakCount * this.metrics.getValue(), this.state.anchor, this.createHandle(new ElementHandle(this, 0)), false));
			lines.addItem(new SpacingElement(0, 1000, false, new ElementHandle(this, -1), true));
			lines.addItem(new ElementBreak(metrics.scale(state.breakCount), new ElementHandle(this, -1), true));
			lines.addItem(new ElementNode(0, null, this.createHandle(new ElementHandle(this, -1)), true));

			// A broken run ends with spacing as wide as the font's space width.
			if (state.broken)
			{
				lines.addItem(new SpacingElement(this.baseline, 50, true, new ElementHandle(this, -1), false));
			}
		}
		else
		{
			lines.addItem(new ElementNode(this.state.indent.getValue(), this.state.anchor, this.createHandle(new ElementHandle(this, 0)), false));

			if (state.broken)
			{
				lines.addItem(new SpacingElement(this.baseline, 50, true, new ElementHandle(this, -1), false));
			}
		}

		this.setItems(lines);

		this.setBuffered(true);

		return lines;
	}
}
