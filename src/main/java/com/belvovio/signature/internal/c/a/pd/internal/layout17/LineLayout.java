/*
 * Lays out the inline content of a block as lines. Each child's element runs are grouped into line
 * runs, the nested RunLayout breaker splits each run into lines, and the per-line metrics become
 * content boxes, markers and state items for the parent. layoutLines (or layoutFromBreak, when
 * resuming inside a run) fills lines once through breakIntoLines. buildLineBoxes then calls
 * layoutLine for each run and stores a LineSet in lineBoxes at the run's index, and
 * collectFragments reads both arrays back. Later, layoutStream walks the resulting positions and
 * emits StateItem areas through layoutSegment and layoutRuns. RunLayout writes into the owner's
 * currentLine and unitScale, so a run must be broken before its fragments are collected.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateItem;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StateKey;
import com.belvovio.signature.internal.c.a.pd.internal.borders.FontEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.containers.ContainerLayout;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.PageElement;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoNode;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderCursor;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BlockContainerBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Box;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.FloatKind;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LengthMode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LineBreakBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LineBreakSignal;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PreserveMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Renderable;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SpacePos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SpaceSpecifier;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SplitBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubRange;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.TraceDispatcher;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Measure;
import com.belvovio.signature.internal.c.a.pd.internal.linebox2.FloatEntry;
import com.belvovio.signature.internal.c.a.pd.internal.linebox2.LineFit;
import com.belvovio.signature.internal.c.a.pd.internal.linebox2.LineLayouter;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.WritingMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.output.StateFlusher;
import com.belvovio.signature.internal.c.a.pd.internal.pool.PairResult;
import com.belvovio.signature.internal.c.a.pd.internal.properties.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class LineLayout extends AbstractInlineLayout implements Renderable {
	/**
	 * Shared stretch unit: LineRun gives the filler boxes it adds for alignment codes 23 and 251 a
	 * stretch of three times this value.
	 */
	public static int defaultWidth = 3336;
	public int lineIndex = -1;
	/**
	 * Runs in display order: LineRun entries, whose isLine is true, mixed with runs kept unbroken.
	 * It stays null until breakIntoLines runs, and reset clears it so the next layoutLines
	 * rebuilds it.
	 */
	public GenericList<ItemList> lines;
	private FoBlock containerBox;
	/**
	 * True when this layout is the parent's first child. It enables the first-line indent in
	 * LineRun.initLine and RunLayout.layoutRunFragments, and layoutFromBreak clears it so resumed
	 * text gets no second indent.
	 */
	private boolean isFirstLine;
	/**
	 * Set in loadContext. When it is false, createLineMetrics widens each line to at least the
	 * strut built from lineHeight, lead and follow.
	 */
	private boolean standardsMode;
	/**
	 * Line top read from the context when layoutLines starts; layoutSegment compares float heights
	 * against it.
	 */
	private int savedLineTop;
	/**
	 * Width used for the line being laid out. layoutLine sets it, and layoutSegment compares it
	 * with the context's remaining width to share out the surplus by alignment.
	 */
	private int lineTopOffset;
	/**
	 * When set, collectFragments drops its final fragment, placeRunFragments numbers lines one
	 * lower, and layoutSegment adds only states that have no children.
	 */
	private boolean wrapped = false;
	private WritingMode lastFloat = null;
	private int startOffset = -1;
	/**
	 * Alignment code from the container. LineRun, layoutSegment and RunLayout branch on the values
	 * 23, 251, 70 and 120.
	 */
	private int alignment = 70;
	/**
	 * Read from the container's leading length but used as a code. resolveAlignment compares it
	 * with 70, it is passed in LineRun's last-alignment slot, and layoutSegment uses it for each
	 * run's last line.
	 */
	private int indent;
	/**
	 * Result of resolveAlignment; handed to every child's getNextElements and to
	 * ElementCollector.replace.
	 */
	private int textIndent;
	private FontSizeInfo lineHeightSpec;
	private FontSizeInfo lineSpacing;
	private FontEncoding verticalAlignment;
	private FontSizeInfo baseStyle;
	private int writingDirection = 161;
	private int whiteSpace;
	/**
	 * For each run, the baselineY of its last line, which createLineMetrics fills with the line's
	 * difference value. layoutSegment reads it for alignment 120, and adjustLineWidth lowers it.
	 */
	private int[] lineWidths;
	private FontSizeInfo parentContext;
	private int availableWidth;
	private int containerWidth;
	/**
	 * LineBox built once by createLayoutState and shared with every context handed to children and
	 * nested layouts.
	 */
	private com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox layoutState;
	/**
	 * LineSet being filled for the run now being broken. RunLayout callbacks add entries and
	 * breaks to it, so layoutLine replaces it before each breaking pass.
	 */
	private LineSet currentLine;
	/**
	 * Parallel to lines: index i holds the LineSet for lines[i], which is empty for runs that are
	 * not lines.
	 */
	private LineSet[] lineBoxes;
	/**
	 * Line width. It is taken from the context's remaining width in layoutLines and
	 * layoutFromBreak, lowered there to the measured cap, and increased by item widths in row
	 * mode.
	 */
	private int consumedWidth = 0;
	/**
	 * Once a layoutLine call has seen its run as the last one, applyDecorations is skipped for
	 * later runs.
	 */
	private boolean lastLineFlag;
	/**
	 * Height of one line in length units. It starts at 12000, each createLineMetrics call
	 * overwrites it with ascent plus descent, and applyMetric and addLineFragments use it to
	 * convert between line counts and lengths.
	 */
	private int unitScale = 12000;
	private int pendingBreak = 0;
	/**
	 * Set by RunLayout.breakLineAt just before it throws LineBreakSignal.
	 */
	private boolean isSplit = false;

	/**
	 * Only stores the block, the context and the two widths; properties are read later by
	 * loadContext, and measuring waits for layoutLines.
	 */
	public LineLayout(FoBlock box, FontSizeInfo parentContext, int availableWidth, int containerWidth) {
		super(box);
		this.containerBox = box;
		parent = null;
		this.parentContext = parentContext;
		this.availableWidth = availableWidth;
		this.containerWidth = containerWidth;
	}

	/**
	 * Checks box first, then each ancestor. It returns false as soon as an InlineLayout is met,
	 * and true at the first BlockContainerBox whose isBlockLevel holds. layoutSegment only applies
	 * float heights when this is false.
	 */
	public static boolean hasFloatAncestor(LayoutBox2 box) {
		if (box == null)
			return false;
		if (TypeConverter.isInstance(box, InlineLayout.class))
			return false;
		BlockContainerBox container = TypeConverter.castTo(box, BlockContainerBox.class);
		if (container != null && container.isBlockLevel())
			return true;
		return hasFloatAncestor(box.getParent());
	}

	public int getAvailableWidth() {
		return availableWidth;
	}

	public int getContainerWidth() {
		return containerWidth;
	}

	public com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox getLayoutState() {
		return layoutState;
	}

	public boolean isWrapped() {
		return wrapped;
	}

	public void setWrapped(boolean value) {
		wrapped = value;
	}

	public int getWritingDirection() {
		return writingDirection;
	}

	public boolean getStandardsMode() {
		return standardsMode;
	}

	/**
	 * Dropping lines makes the next layoutLines call run breakIntoLines again instead of reusing
	 * old runs.
	 */
	@Override
	public void reset() {
		lines = null;
		super.reset();
	}

	/**
	 * Copies container properties into fields before any layout. Standards mode is chosen when the
	 * document has no doctype or its public identifier is the HTML 4.01 Transitional one.
	 */
	@Override
	public void loadContext() {
		startOffset = this.containerBox.getDepth();
		alignment = this.containerBox.getAlignmentCode();
		indent = this.containerBox.getLeadingLength();
		lineHeightSpec = this.containerBox.getHeightLength();
		lineSpacing = this.containerBox.getPadEnd();
		verticalAlignment = this.containerBox.getFontProps();
		baseStyle = this.containerBox.getContentLength();
		writingDirection = this.containerBox.getWritingDirection();
		whiteSpace = this.containerBox.getIndent();
		// indent is assigned above first because resolveAlignment reads it.
		textIndent = resolveAlignment(alignment);
		// Identity test against the parent's first child layout, so a parent must be attached
		// before this runs.
		isFirstLine = (this == getParent().getChildLayouts().get_Item(0));
		if ((containerBox.getDocumentType().getDoctype() == null) || "-//W3C//DTD HTML 4.01 Transitional//EN"
				.equals(containerBox.getDocumentType().getDoctype().getPublicId()))
			standardsMode = true;
		else
			standardsMode = false;
	}

	/**
	 * Returns 0 when the code differs from 70 while indent equals 70, and otherwise the code
	 * unchanged. For example, alignment 120 with indent 70 gives 0, and alignment 70 gives 70.
	 */
	private int resolveAlignment(int value) {
		if ((value != 70) && (indent == 70))
			return 0;
		return value;
	}

	/**
	 * Builds a fresh LineBox from the font metrics of the container's style, the resolved parent
	 * context and the last float seen. breakLineAt also calls it to pass a new box inside
	 * LineBreakSignal.
	 */
	public com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox createLayoutState() {
		TextMetrics metrics = this.containerBox.getDocument().getResources().getFontFactory()
				.create(this.containerBox.getStyleProps());
		return new com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox(metrics, parentContext.resolve(this), lastFloat);
	}

	@Override
	public GenericList<RenderItem> layoutLines(LayoutContext context, int length) {
		// Captured before any child is laid out, because layoutSegment later compares float
		// heights with this value.
		savedLineTop = context.getLineTop();
		lastFloat = context.getLastFloat();

		// The line box is created once and reused on later calls, so children keep seeing the same
		// instance.
		if (layoutState == null)
			layoutState = createLayoutState();

		context.setLineBox(layoutState);
		consumedWidth = context.getRemaining();
		// Runs are built only on the first call. Later calls reuse lines and rebuild only the line
		// sets.
		if (lines == null) {
			lines = new GenericList<>();
			breakIntoLines(context);
		}

		// With no runs at all, the layout marks itself finished and returns null instead of an
		// empty list.
		if (lines.size() == 0) {
			markFinished(true);
			return null;
		}

		// The pair's first entry becomes the context's length range, and its second is the width
		// cap applied below.
		PairResult pair = Breaks.measureLines(context.getLength(), whiteSpace, writingDirection, lines);
		context.setLength((Length2) pair.getFirst());

		LayoutBox layoutParent = TypeConverter.castTo(getParent(), LayoutBox.class);

		// The parent's indent only grows: it becomes the larger of its current value and the
		// smaller of the optimum length and the remaining width.
		if (layoutParent != null)
			layoutParent.setIndent(MathHelper.max(layoutParent.getIndent(),
					MathHelper.min(context.getLength().getOpt(), context.getRemaining())));

		BlockContainerBox container = TypeConverter.castTo(ownerBox.getParent(), BlockContainerBox.class);
		// When the owner's parent is a container block with computed width kind 9 and the
		// remaining width exceeds the cap, both the context and consumedWidth shrink to the cap.
		// For example, remaining 5000 and cap 3200 leave 3200.
		if ((container != null) && (container.isContainer() || (container.getLayoutEnvironment().getDisplay() != 95))
				&& (container.getComputedWidth().getPrimary() == 9)
				&& (context.getRemaining() > ((Integer) pair.getSecond()).intValue())) {
			context.setRemaining(((Integer) pair.getSecond()).intValue());
			consumedWidth = (Integer) pair.getSecond();
		}

		// With a float open, the same cap applies whatever the container is. A divisible SplitBox
		// ancestor then fixes the length to the remaining width.
		if (context.isFloatOpen()) {
			if (context.getRemaining() > ((Integer) pair.getSecond()).intValue()) {
				context.setRemaining(((Integer) pair.getSecond()).intValue());
				consumedWidth = (Integer) pair.getSecond();
			}
			SplitBox splitBox = resolveSplitBox(ownerBox.getParent());
			if ((splitBox != null) && splitBox.isDivisible())
				context.setLength(Length2.of(context.getRemaining()));
		}
		return buildLineBoxes(context.getTextAlignment(), context);
	}

	/**
	 * Returns the nearest SplitBox at or above box, or null once the chain of parents ends.
	 */
	private SplitBox resolveSplitBox(LayoutBox2 box) {
		SplitBox splitBox = TypeConverter.castTo(box, SplitBox.class);
		if (splitBox == null) {
			LayoutBox2 parent;
			if ((parent = box.getParent()) != null)
				return resolveSplitBox(parent);
			return null;
		}
		return splitBox;
	}

	/**
	 * Resumes inside line marker.getIndex(). Items up to and including marker.getLastIndex() are
	 * removed, and extraTop is zeroed because the prefix items it counted are gone.
	 */
	public GenericList<RenderItem> layoutFromBreak(LayoutContext context, int length, ItemBase marker) {
		int pos = marker.getIndex();
		ItemList line = lines.get_Item(pos);
		line.removeRange(0, marker.getLastIndex() + 1);
		if (TypeConverter.isInstance(line, LineRun.class))
			((LineRun) line).extraTop = 0;
		// The resumed text is no longer a first line, so no first-line indent is added again.
		isFirstLine = false;
		RenderCursor cursor = new ListNavigator<>(line);
		// drop the non-breakable items that lead the remaining line
		while (cursor.hasNext() && !((LayoutItem) ((RenderItem) cursor.next()).getItem()).isBreakable()) {
			cursor.remove();
		}
		// When the scan reaches the end of the line, the whole run is removed from lines.
		if (!cursor.hasNext())
			lines.removeAt(pos);
		if (lines.size() == 0) {
			markFinished(true);
			return null;
		}
		// The width is reread because the resumed part may get a different remaining width from
		// the one the runs were built with.
		consumedWidth = context.getRemaining();
		return buildLineBoxes(context.getTextAlignment(), context);
	}

	/**
	 * True when box or any ancestor is a PreserveMarker; breakIntoLines uses it to keep column
	 * mode from seeding a run's baseline with its width.
	 */
	private boolean hasPreserveAncestor(LayoutBox2 box) {
		if (box == null)
			return false;
		if (TypeConverter.isInstance(box, PreserveMarker.class))
			return true;
		return hasPreserveAncestor(box.getParent());
	}

	/**
	 * Pulls each child's runs and groups consecutive line runs into one LineRun until a forced
	 * break, a non-line run or a child with its own line height closes it. Runs are appended to
	 * lines as they close. In column or row mode it also measures widths and reports the widest
	 * value through the context's remaining width.
	 */
	private void breakIntoLines(LayoutContext context) {
		LayoutContext current = new LayoutContext(context);
		current.setLineTop(context.getLineTop());

		int prevWasBox = 0;
		boolean columnMode = isColumnMode();
		boolean rowMode = isRowMode();
		LineRun currentRun = null;
		int maxColumnWidth = -1;
		// Width at entry. Outside column mode, each child's delta counts from this base.
		int startWidth = this.consumedWidth;
		current.setAtLineStart(true);
		int maxRowWidth = -1;
		int rowWidth = 0;
		ElementCollector renderer;
		while ((renderer = (ElementCollector) nextChild()) != null) {
			BlockLayout block = TypeConverter.castTo(renderer, BlockLayout.class);
			// A nested block flushes pending floats first. When the current box is a float box,
			// the block also gets the available and container widths as its width and height.
			if ((block != null) && isNested()) {
				FloatBoxLayout floatBox = TypeConverter.castTo(getCurrentBox(), FloatBoxLayout.class);
				flushFloats();
				if (floatBox != null) {
					block.setWidth(availableWidth);
					block.setHeight(containerWidth);
				}
			}
			// Only the first child sees the at-line-start flag; it is cleared right after that
			// call.
			GenericList fragment = renderer.getNextElements(current, textIndent);
			current.setAtLineStart(false);

			// strip leading empty glue/penalty/glue triples from the first run
			if ((whiteSpace != 108) && (fragment != null)
					&& ((TypeConverter.isInstance(renderer, InlineBox.class))
							|| (TypeConverter.isInstance(renderer, FloatBoxLayout.class)))
					&& ((currentRun == null) || (currentRun.size() == 0))) {
				ItemList items = ((RenderItem) fragment.get_Item(0)).getItems();
				// Removes each leading triple of zero-width box, zero-width break and box, plus a
				// following break whose offset is -UNIT. For example, [box w0, break w0, box,
				// break -UNIT, text] keeps only [text].
				if (items.size() >= 3) {
					int index = 0;
					while (index + 2 < items.size()) {
						LayoutElement first = items.get_Item(0).getItem();
						LayoutElement second = items.get_Item(1).getItem();
						LayoutElement third = items.get_Item(2).getItem();
						if (!TypeConverter.isInstance(first, BoxStyle2.class)
								|| ((BoxStyle2) first).getWidth() != 0
								|| !TypeConverter.isInstance(second, BreakItem.class)
								|| ((BreakItem) second).getWidth() != 0
								|| !TypeConverter.isInstance(third, BoxStyle2.class))
							break;
						items.removeRange(0, 3);
						if ((items.size() != 0)
								&& (TypeConverter.isInstance(items.get_Item(0).getItem(), BreakItem.class))
								&& (IntParser.isEqual(((BreakItem) items.get_Item(0).getItem()).getOffset(),
										-LayoutItem.UNIT)))
							items.removeAt(0);
						// When the run empties, its fragment entry is dropped, and the loop ends
						// because the size check fails.
						if (items.size() == 0)
							fragment.removeAt(0);
					}
				}
			}

			// Folds the child's min and max into the parent context's length range. Without a
			// parent length, the inherited childContext's length is used instead.
			Length2 parentLength = context.getLength();
			Length2 newLength;
			if (parentLength != null)
				newLength = parentLength.extendMin(current.getLength().getMin()).extendMax(current.getLength().getMax());
			else
				newLength = childContext.getLength();
			context.setLength(newLength);
			if ((fragment != null) && (fragment.size() != 0)) {
				// -1 means the child has no own line height. An InlineBox whose spec kind is not 9
				// supplies a resolved value, which forces a new LineRun below.
				int lineValue = -1;
				InlineBox inlineBox = TypeConverter.castTo(renderer, InlineBox.class);
				if (inlineBox != null) {
					FontSizeInfo measure = inlineBox.getLineHeightSpec();
					if ((measure != null) && (measure.getKind() != 9))
						lineValue = TypeConverter.toInt(measure.resolveFor(inlineBox), 14);
				}

				// A pending run is closed when the child's first run is not a line or carries its
				// own line height. Its row width is recorded, and listeners get a "line" trace.
				if (currentRun != null) {
					ItemList fragmentRun = (ItemList) fragment.get_Item(0);
					if ((!fragmentRun.isLine()) || (lineValue != -1)) {
						currentRun.close();
						maxRowWidth = MathHelper.max(maxRowWidth, rowWidth);
						rowWidth = 0;
						TraceDispatcher.notifyListeners(currentRun, "line", null);
						currentRun = null;
						prevWasBox = 0;
					}

					// When the previous run ended in a nonzero-width breakable item and this one
					// starts with a breakable non-placeholder item, the run is rewound before the
					// new items join it.
					if (currentRun != null) {
						LayoutItem item = (LayoutItem) fragmentRun.get_Item(0);
						if ((item.isBreakable()) && (!item.isPlaceholder()) && (prevWasBox != 0))
							currentRun.rewind();
					}
				}

				RenderList fragmentCursor = new ListNavigator<>(fragment);

				// Column mode measures each child from zero; other modes measure from the width at
				// entry.
				int delta = startWidth;
				if (columnMode)
					delta = 0;
				while (fragmentCursor.hasNext()) {
					ItemList run = ((RenderItem) fragmentCursor.next()).getItems();
					// Adds up item widths: LayoutItem width, or the measure amount of a SpacePos,
					// with other items counting zero. Only row mode also grows consumedWidth and
					// the row width.
					if (rowMode || columnMode) {
						RenderList incrementCursor = new ListNavigator<>(run);
						while (incrementCursor.hasNext()) {
							LayoutElement cur = ((RenderItem) incrementCursor.next()).getItem();
							int curWidth = 0;
							if (TypeConverter.isInstance(cur, LayoutItem.class))
								curWidth = ((LayoutItem) cur).getWidth();
							else if (TypeConverter.isInstance(cur, SpacePos.class))
								curWidth = ((SpacePos) cur).getMeasure().getAmount();
							if (rowMode) {
								this.consumedWidth += curWidth;
								rowWidth += curWidth;
							}
							delta += curWidth;
						}
					}

					// prevWasBox records whether this run ends in a breakable non-placeholder item
					// of nonzero width; the rewind check above reads it for the next child.
					if (run.isLine()) {
						LayoutElement sentinel = run.getLast();
						prevWasBox = sentinel.isBreakable() && !((LayoutItem) sentinel).isPlaceholder()
								&& ((LayoutItem) sentinel).getWidth() != 0 ? 1 : 0;

						// The LineRun gets the alignment, the indent code, and the resolved
						// line-height and line-spacing values as its positional arguments.
						if (currentRun == null) {
							currentRun = new LineRun(this, alignment, this.indent, lineHeightSpec.resolve(this),
									lineSpacing.resolve(this));
							// In column mode without a PreserveMarker ancestor, the baseline
							// starts at the measured delta and initLine adds the first-line indent
							// to it. Otherwise the baseline is the child's own line height or -1.
							if (columnMode && !hasPreserveAncestor(this)) {
								currentRun.baseline = delta;
								currentRun.initLine(true);
							} else {
								currentRun.baseline = lineValue;
								currentRun.initLine(false);
							}
						} else if (columnMode)
							currentRun.baseline += delta;
						currentRun.addRange(run);

						// a forced break closes the current line
						if (sentinel.isPenalty() && ((BreakItem) sentinel).getOffset() == -BreakItem.UNIT) {
							// finishLine ends the break sequence. A run with no breakable item
							// gets a box of consumedWidth before it closes, so the closed line
							// always has at least one item.
							currentRun.finishLine();
							if (!currentRun.hasSoftBreak())
								currentRun.addItem(new BoxStyle2(this.consumedWidth, 0, this.consumedWidth, null, true));
							currentRun.close();
							maxRowWidth = MathHelper.max(maxRowWidth, rowWidth);
							rowWidth = 0;
							TraceDispatcher.notifyListeners(currentRun, "line", null);
							currentRun = null;
							prevWasBox = 0;
						}
						continue;
					}
					// Runs that are not lines are stored unchanged, in order with the closed line
					// runs.
					lines.addItem(run);
				}
				// Outside column and row modes, no width tracking follows.
				if (!columnMode && !rowMode)
					continue;
				// A child with its own line height contributes that height instead of its measured
				// width.
				if (lineValue != -1) {
					maxColumnWidth = MathHelper.max(maxColumnWidth, lineValue);
					continue;
				}
				maxColumnWidth = MathHelper.max(maxColumnWidth, delta);
			}
		}

		// A run still open at the end is closed. close adds it to lines only when it holds items
		// beyond its prefix.
		if ((currentRun != null) && (currentRun.size() != 0)) {
			currentRun.close();
			maxRowWidth = MathHelper.max(maxRowWidth, rowWidth);
			TraceDispatcher.notifyListeners(currentRun, "line", containerBox.getTrace());
		}

		// Column mode reports the widest child and row mode the widest row. If both modes are on,
		// the row value wins because it is written last.
		if (columnMode)
			context.setRemaining(maxColumnWidth);
		if (rowMode)
			context.setRemaining(maxRowWidth);
	}

	/**
	 * Breaks every line run with layoutLine, passing the run's baseline as the width limit, and
	 * keeps each LineSet. It records the last line's baselineY into lineWidths and advances the
	 * layouter cursor per run, then collects fragments.
	 */
	private GenericList<RenderItem> buildLineBoxes(int length, LayoutContext context) {
		RenderCursor linesCursor = new ListNavigator<>(lines);

		this.lineBoxes = new LineSet[lines.size()];
		this.lineWidths = new int[lines.size()];

		// The nearest layout ancestor's layouter is told to report overflow to this layout before
		// any run is broken.
		LineLayouter layouter = LayoutBox.findLayoutAncestor(this).getLineLayouter();
		layouter.setOverflowHandler(this);

		int i = 0;
		while (linesCursor.hasNext()) {
			ItemList run = (ItemList) linesCursor.next();
			LineSet lineSet;
			if (!run.isLine())
				lineSet = new LineSet();
			else {
				lineSet = layoutLine(context, length, (LineRun) run, !linesCursor.hasNext(), run.baseline);
				// The LineSet's last node, at snap value minus one, is the run's final line.
				this.lineWidths[i] = TypeConverter.castTo(lineSet.getNodeAt(lineSet.getSnapValue() - 1),
						LineMetrics2.class).baselineY;
				layouter.advanceCursor(i);
			}
			this.lineBoxes[i] = lineSet;
			i++;
		}
		markFinished(true);

		return collectFragments(length, context);
	}

	/**
	 * Same as buildLineBoxes, but it fills no lineWidths and leaves the layouter untouched. The
	 * limit of 0 gives lineTopOffset the value min(consumedWidth, 0).
	 */
	private GenericList<RenderItem> buildLineBoxesPlain(int length, LayoutContext context) {
		RenderCursor linesCursor = new ListNavigator<>(lines);

		lineBoxes = new LineSet[this.lines.size()];

		int i = 0;
		while (linesCursor.hasNext()) {
			ItemList run = (ItemList) linesCursor.next();
			LineSet lineSet;
			if (!run.isLine())
				lineSet = new LineSet();
			else
				lineSet = layoutLine(context, length, (LineRun) run, !linesCursor.hasNext(), 0);
			lineBoxes[i] = lineSet;
			i++;
		}
		markFinished(true);

		return collectFragments(length, context);
	}

	/**
	 * Creates a RunLayout for one run and searches for break points, retrying with looser settings
	 * when none are found. RunLayout's callbacks fill currentLine, which is returned.
	 */
	private LineSet layoutLine(LayoutContext context, int length, LineRun lineRun, boolean isLast, int trailing) {
		currentLine = new LineSet();

		double factor = 1.0;

		// Arguments follow the constructor's parameter order. The first-line flag is true only for
		// the run at index 0, and a base style of kind 89 gives 0 in the last slot.
		RunLayout runLayout = new RunLayout(length, alignment, indent, lineHeightSpec.resolve(this),
				lineRun.lineStyle.getOpt(), parentContext.resolve(this), availableWidth, containerWidth,
				lines.indexOf(lineRun) == 0, baseStyle.getKind() == 89 ? 0 : baseStyle.getValue(), this);
		runLayout.sourceContext = context;
		// Example: consumedWidth 4000 and limit 3000 give 3000, while the LineRun default of -1
		// uses 4000.
		lineTopOffset = trailing != -1 ? MathHelper.min(consumedWidth, trailing) : consumedWidth;
		runLayout.setLineWidth(lineTopOffset);

		// Only writing direction 93 turns this flag off. With the flag on and vertical-alignment
		// kind 149, squeeze mode runs applyDecorations and later allows the forced break mode.
		int noJustify = writingDirection != 93 ? 1 : 0;
		int squeeze = noJustify != 0 && verticalAlignment.style.getKind() == 149 ? 1 : 0;
		if (squeeze != 0 && !lastLineFlag) {
			lastLineFlag = isLast;
			applyDecorations(lineRun);
		}

		int breakMode = noJustify != 0 ? LineBreakBase.BREAK_MODE_ALL : LineBreakBase.BREAK_MODE_UNFLAGGED;
		boolean force = getNode().getProperties().isForced();
		// A result of 0 means no break sequence was found.
		int result = runLayout.findBreakingPoints(lineRun, factor, force, breakMode);

		// retry with looser settings when no break sequence was found
		if ((result == 0) || (length == 70)) {
			// Length code 70 always re-runs the search. If the first pass found breaks, the
			// break-list index is reset and the collected lines are discarded through
			// commit(false).
			if (result > 0) {
				runLayout.resetIndex();
				currentLine.commit(false);
			}
			// The retry uses the forced mode in squeeze mode, and otherwise a looser factor of
			// 5.0. If that also fails, factor 20.0 with forcing is the last attempt.
			if (squeeze != 0 && breakMode != LineBreakBase.BREAK_MODE_UNFLAGGED)
				breakMode = LineBreakBase.BREAK_MODE_FORCED;
			else
				factor = 5.0;
			if (runLayout.findBreakingPoints(lineRun, factor, force, breakMode) == 0)
				runLayout.findBreakingPoints(lineRun, 20.0, true, breakMode);
			currentLine.balance();
		}
		return currentLine;
	}

	/**
	 * Builds the parent's element list. Lines are separated by content markers; non-line runs are
	 * copied with their positions re-owned; line runs become break markers for length code 70 and
	 * content boxes with leading and trailing items for the other codes.
	 */
	private GenericList<RenderItem> collectFragments(int length, LayoutContext context) {
		GenericList fragments = new GenericList<>();
		int lastRun = -1;
		for (int i = 0; i < lines.size(); i++) {
			// A ContentMarker with the parent's spacing goes between consecutive runs, never
			// before the first.
			if (i > 0) {
				LengthMode margins = getSpacing();
				fragments.addItem(new ContentMarker(new Position2(this), margins.getOpen(),
						margins.getClose(), context));
			}
			LineSet lineSet = this.lineBoxes[i];
			ItemList line = lines.get_Item(i);
			// Items belonging to other boxes have their position wrapped in a NonLeafPos owned by
			// this layout, so later position walks return here.
			if (!line.isLine()) {
				GenericList copy = new GenericList<>();
				RenderList cursor = new ListNavigator<>(line);
				while (cursor.hasNext()) {
					LayoutElement item = ((RenderItem) cursor.next()).getItem();
					if (item.getBox() != this)
						item.setPosition(notifyPosition(new NonLeafPos(this, item.getPosition())));
					copy.addItem(item);
				}
				fragments.addRange(copy);
			} else if (line.isLine() && length == 70) {
				// Length code 70 describes the line counts with break markers instead of content
				// boxes.
				addLineFragments(fragments, lineSet, new ItemBase(this, i));
			} else {
				// gn is the index in the line where the next line's items begin.
				int gn = 0;
				for (int j = 0; j < lineSet.getSnapValue(); j++) {
					if ((fragments.size() > 0) && (j > 0) && (j >= containerBox.getMinLength())
							&& (j <= lineSet.getSnapValue() - containerBox.getMaxLength())) {
						LengthMode spacing = getSpacing();
						fragments.addItem(new ContentMarker(new ItemBase(this, i, lastRun),
								spacing.getOpen(), spacing.getClose(), context));
					}
					// Each LineMetrics2 index is the last item position of its line, so items
					// gn..lastRun belong to line j.
					lastRun = ((LineMetrics2) lineSet.getNodeAt(j)).getIndex();
					GenericList leading = new GenericList<>();
					GenericList trailing = new GenericList<>();
					// Marker-carrying text items give one leading or one trailing item, and
					// ContentBox items give their start and end lists.
					RenderList markersCursor = new ListNavigator<>(line, gn);
					while (markersCursor.nextIndex() <= lastRun) {
						LayoutItem itemMarker = (LayoutItem) markersCursor.next();
						if ((TypeConverter.isInstance(itemMarker, TextLayoutItem.class))
								&& (((TextLayoutItem) itemMarker).hasMarker())) {
							if (((TextLayoutItem) itemMarker).isLeading()) {
								leading.addItem(((TextLayoutItem) itemMarker).getLeadingItem());
								continue;
							}
							trailing.addItem(((TextLayoutItem) itemMarker).getTrailingItem());
							continue;
						}
						if (TypeConverter.isInstance(itemMarker, ContentBox.class)) {
							leading.addRange(((ContentBox) itemMarker).getStartItems());
							trailing.addRange(((ContentBox) itemMarker).getEndItems());
						}
					}
					gn = lastRun + 1;
					LineMetrics2 metrics = (LineMetrics2) lineSet.getNodeAt(j);
					Length2 size;

					// Following createLineMetrics, baselineY holds the difference, left the
					// shrink, top the stretch, height the width and indentOffset the start indent.
					// Code 70 therefore yields a range of width minus difference, widened down by
					// shrink and up by stretch.
					if (length == 70)
						size = Length2.of(metrics.height - metrics.baselineY - metrics.left,
								metrics.height - metrics.baselineY, metrics.height - metrics.baselineY
										+ metrics.top);
					else if (length == 23)
						size = Length2.of(metrics.height - 2 * metrics.indentOffset);
					else if (length == 120)
						size = Length2.of(metrics.height - metrics.indentOffset);
					else
						size = Length2.of(metrics.height - metrics.baselineY + metrics.indentOffset);

					// The first line of the first run and the last line of the last run set the
					// start and end offsets.
					if ((i == 0) && (j == 0)) {
						startOffsetValue = metrics.endPos + metrics.trailing;
						hasStart = true;
					}
					if ((i == lines.size() - 1) && (j == lineSet.getSnapValue() - 1)) {
						endOffsetValue = metrics.endPos - metrics.flag + metrics.leading;
						hasEnd = true;
					}
					// The content box size is the metrics' endPos, which createLineMetrics fills
					// with ascent plus descent; trailing and leading are added to it.
					ContentBox content = new ContentBox(metrics.endPos + metrics.trailing + metrics.leading,
							leading, trailing, metrics, false);
					content.setSize(size);
					fragments.addItem(content);
				}
			}
		}

		// A wrapped layout drops the final fragment that was just added.
		if (isWrapped())
			fragments.removeAt(fragments.size() - 1);

		return fragments;
	}

	/**
	 * Emits break markers and penalties that let a page breaker choose how many lines go before
	 * and after a break, from the LineSet's min, opt and max line counts and the container's min
	 * and max lengths. Lengths are line counts times unitScale.
	 */
	private void addLineFragments(GenericList<RenderItem> fragments, LineSet lineSet, Position2 owner) {
		int runIndex = 0;
		int leftPad = 0;
		int inlineSize = 0;
		int rightPad = 0;
		int extraLines = 0;
		int beginEdge = containerBox.getMinLength();
		int finishLength = containerBox.getMaxLength();
		GenericList repeat = new GenericList<>();
		// Example: min 2 and max 2 give a sum of 4. With counts 5, 6 and 7 the first branch runs:
		// one run line, one left pad, one right pad, no inline size or extra lines. The begin and
		// finish markers are 2·unitScale each.
		if (containerBox.getMinLength() + containerBox.getMaxLength() <= lineSet.getMinLineCount()) {
			runIndex = lineSet.getMinLineCount() - (containerBox.getMinLength() + containerBox.getMaxLength());
			leftPad = lineSet.getMaxLineCount() - lineSet.getOptLineCount();
			rightPad = lineSet.getOptLineCount() - lineSet.getMinLineCount();
		} else if (containerBox.getMinLength() + containerBox.getMaxLength() <= lineSet.getOptLineCount()) {
			leftPad = lineSet.getMaxLineCount() - lineSet.getOptLineCount();
			rightPad = lineSet.getOptLineCount()
					- (containerBox.getMinLength() + containerBox.getMaxLength());
			extraLines = containerBox.getMinLength() + containerBox.getMaxLength()
					- lineSet.getMinLineCount();
		} else if (containerBox.getMinLength() + containerBox.getMaxLength() <= lineSet.getMaxLineCount()) {
			leftPad = lineSet.getMaxLineCount()
					- (containerBox.getMinLength() + containerBox.getMaxLength());
			inlineSize = containerBox.getMinLength() + containerBox.getMaxLength()
					- lineSet.getOptLineCount();
			extraLines = lineSet.getOptLineCount() - lineSet.getMinLineCount();
			beginEdge -= inlineSize;
		} else {
			// When even the maximum count is below the sum, the begin edge becomes the optimum
			// count and no finishing marker is emitted.
			inlineSize = lineSet.getMaxLineCount() - lineSet.getOptLineCount();
			extraLines = lineSet.getOptLineCount() - lineSet.getMinLineCount();
			beginEdge = lineSet.getOptLineCount();
			finishLength = 0;
		}
		// repeat is copied in front of every later marker. When the line count can stretch or
		// shrink, it holds a penalty, a negative border box, a penalty and a positive border box;
		// otherwise it holds a single zero penalty.
		if ((finishLength != 0) && ((inlineSize > 0) || (extraLines > 0))) {
			repeat.addItem(new BreakItem(0, LayoutItem.UNIT, false, owner, false));
			repeat.addItem(new BoxStyle2(0, -inlineSize * unitScale, -extraLines * unitScale,
					FloatKind.BORDER, owner, false));
			repeat.addItem(new BreakItem(inlineSize * unitScale, 0, false, owner, false));
			repeat.addItem(new BoxStyle2(0, inlineSize * unitScale,
					extraLines * unitScale, FloatKind.BORDER, owner, false));
		} else if (finishLength != 0)
			repeat.addItem(new BreakItem(0, 0, false, owner, false));
		// The first marker is flagged final only when no finish marker follows and the count has
		// no stretch or shrink.
		fragments.addItem(new BreakMarker(beginEdge * unitScale, owner,
				(finishLength == 0) && (inlineSize == 0) && (extraLines == 0)));
		if ((inlineSize > 0) || (extraLines > 0)) {
			fragments.addItem(new BreakItem(0, LayoutItem.UNIT, false, owner, false));
			fragments.addItem(new BoxStyle2(0, inlineSize * unitScale,
					extraLines * unitScale, FloatKind.BORDER, owner, false));
			fragments.addItem(new BreakMarker(0, owner, finishLength == 0));
		}
		for (int i = 0; i < leftPad; i++) {
			fragments.addRange(repeat);
			fragments.addItem(new BreakMarker(0, owner, false));
			fragments.addItem(new BreakItem(0, LayoutItem.UNIT, false, owner, false));
			fragments.addItem(new BoxStyle2(0, unitScale, 0, FloatKind.BORDER, owner, false));
			fragments.addItem(new BreakMarker(0, owner, false));
		}
		for (int i = 0; i < rightPad; i++) {
			fragments.addRange(repeat);
			fragments.addItem(new BreakMarker(unitScale, owner, false));
			fragments.addItem(new BreakItem(0, LayoutItem.UNIT, false, owner, false));
			fragments.addItem(new BoxStyle2(0, 0, unitScale, FloatKind.BORDER, owner, false));
			fragments.addItem(new BreakMarker(0, owner, false));
		}
		for (int i = 0; i < runIndex; i++) {
			fragments.addRange(repeat);
			fragments.addItem(new BreakMarker(unitScale, owner, false));
		}
		if (finishLength > 0) {
			fragments.addRange(repeat);
			fragments.addItem(new BreakMarker(finishLength * unitScale, owner, true));
		}
	}

	/**
	 * Break-before, margin and spacing queries go to the parent, which must implement Renderable.
	 */
	@Override
	public boolean canBreakBeforeFlag() {
		return ((Renderable) getParent()).canBreakBeforeFlag();
	}

	@Override
	public Measure getLeftMargin() {
		return ((Renderable) getParent()).getLeftMargin();
	}

	@Override
	public Measure getRightMargin() {
		return ((Renderable) getParent()).getRightMargin();
	}

	@Override
	public Measure getTopMargin() {
		return ((Renderable) getParent()).getTopMargin();
	}

	@Override
	public LengthMode getSpacing() {
		return ((Renderable) getParent()).getSpacing();
	}

	@Override
	public boolean hasLeadingSpace() {
		return !getLeadingMode().isNone();
	}

	@Override
	public boolean hasTrailingSpace() {
		return !getTrailingMode().isNone();
	}

	/**
	 * Both space modes are LengthMode.NONE, and hasLeadingSpace and hasTrailingSpace test against
	 * them.
	 */
	@Override
	public LengthMode getTrailingMode() {
		return LengthMode.NONE;
	}

	@Override
	public LengthMode getLeadingMode() {
		return LengthMode.NONE;
	}

	/**
	 * Converts a length to a line count by dividing by unitScale and pulling it 0.4 toward zero
	 * before rounding. The line set at the item's index then adjusts by that count. For example,
	 * 30000 with unitScale 12000 gives 2.1, which rounds to 2, and the result is scaled back by
	 * 12000.
	 */
	@Override
	public int applyMetric(int metric, LayoutItem item) {
		ItemBase pos = (ItemBase) item.getPosition();
		int lineCount = TypeConverter.toInt(MathHelper.round((double) metric / unitScale
				+ (metric > 0 ? -0.4 : 0.4)), 14);
		return lineBoxes[pos.getIndex()].adjustLineCount(lineCount) * unitScale;
	}

	@Override
	public void onFragment(BoxStyle2 style) {
	}

	/**
	 * The padding argument is ignored.
	 */
	@Override
	public GenericList<RenderItem> collectRunFragments(GenericList<RenderItem> elements, int length, int padding) {
		return collectRunFragments(elements, length);
	}

	/**
	 * Emits one ContentBox per line of every run, with a zero penalty between lines when the owner
	 * can't break before and the line index lies in the min/max window used by collectFragments.
	 * Sizes follow the same codes, except that code 251 shares the branch of code 23 here.
	 */
	@Override
	public GenericList<RenderItem> collectRunFragments(GenericList<RenderItem> elements, int length) {
		GenericList fragment = new GenericList<>();
		for (int i = 0; i < lines.size(); i++) {
			LineSet lineSet = this.lineBoxes[i];
			for (int j = 0; j < lineSet.getSnapValue(); j++) {
				if (!((Renderable) ownerBox).canBreakBeforeFlag() && (j >= containerBox.getMinLength())
						&& (j <= lineSet.getSnapValue() - containerBox.getMaxLength())) {
					fragment.addItem(new BreakItem(0, 0, false, new Position2(this), false));
				}
				LineMetrics2 metrics = (LineMetrics2) lineSet.getNodeAt(j);
				Length2 size;
				if (length == 70) {
					size = Length2.of(metrics.height - metrics.baselineY - metrics.left,
							metrics.height - metrics.baselineY, metrics.height - metrics.baselineY
									+ metrics.top);
				} else if ((length != 23) && (length != 251)) {
					if (length == 120) {
						size = Length2.of(metrics.height - metrics.indentOffset);
					} else {
						size = Length2.of(metrics.height - metrics.baselineY + metrics.indentOffset);
					}
				} else {
					size = Length2.of(metrics.height - 2 * metrics.indentOffset);
				}
				// The box's offset is the line's height minus its difference when the ratio is
				// nonzero, and 0 otherwise.
				fragment.addItem(new ContentBox(metrics.endPos, size,
						metrics.width != 0.0 ? metrics.height - metrics.baselineY : 0, metrics, false));
			}
		}
		return fragment;
	}

	/**
	 * Walks the run past its prefix items, recording a LineEdit each time the owning collector
	 * changes. Runs of breakable items are collected with their placeholders into text, and
	 * buildCursor maps that text to a target that each breakable item gets as its owner. Finally
	 * the recorded edits are applied.
	 */
	private void applyDecorations(LineRun lineRun) {
		RenderList cursor = new ListNavigator<>(lineRun, lineRun.extraTop);
		GenericList changes = new GenericList<>();
		ElementCollector collector = null;
		while (cursor.hasNext()) {
			LayoutItem item = (LayoutItem) cursor.next();
			// An item without an owning box stops the walk.
			if (item.getBox() != collector) {
				collector = (ElementCollector) item.getBox();
				if (collector == null)
					break;
				changes.addItem(new LineEdit(collector, cursor.previousIndex()));
			} else if (collector == null)
				break;
			if (item.isBreakable() && !item.isPlaceholder()) {
				int runLength = 1;
				int marksCount = 0;
				TextBuilder2 builder = new TextBuilder2();
				builder.append(collector.describe(item.getPosition()));
				// Breakable items extend the run, placeholders are counted as marks, and anything
				// else is pushed back and ends the run.
				while (cursor.hasNext()) {
					LayoutItem nextItem = (LayoutItem) cursor.next();
					if (nextItem.isBreakable() && !nextItem.isPlaceholder()) {
						if (collector != nextItem.getBox()) {
							collector = (ElementCollector) nextItem.getBox();
							changes.addItem(new LineEdit(collector, cursor.previousIndex()));
						}
						runLength++;
						builder.append(collector.describe(nextItem.getPosition()));
						continue;
					}
					if (!nextItem.isPlaceholder()) {
						cursor.previous();
						break;
					}
					if (collector != nextItem.getBox()) {
						collector = (ElementCollector) nextItem.getBox();
						changes.addItem(new LineEdit(collector, cursor.previousIndex()));
					}
					marksCount++;
				}
				IntCursor target = buildCursor(builder);
				if (target == null)
					continue;
				Object owner = null;
				// The cursor steps back over the run and its marks, then forward again, so that
				// each breakable item gets the shared target.
				for (int k = 0; k < runLength + marksCount; k++) {
					cursor.previous();
				}
				for (int k = 0; k < runLength + marksCount; k++) {
					LayoutItem mark = (LayoutItem) cursor.next();
					if (mark.isBreakable() && !mark.isPlaceholder())
						((ElementCollector) mark.getBox()).setOwner(mark.getPosition(), target);
				}
			}
		}
		applyRunChanges(lineRun, changes);
	}

	/**
	 * Lets each collector rewrite the slice of items it owns, from its edit index to the next edit
	 * or to the end minus the suffix. offset tracks size changes. For example, a 3-item slice
	 * replaced by 4 items moves the next edit from 5 to 6.
	 */
	private void applyRunChanges(LineRun lineRun, GenericList<LineEdit> changes) {
		RenderList edits = new ListNavigator<>(changes);
		int offset = 0;
		while (edits.hasNext()) {
			LineEdit current = (LineEdit) edits.next();
			int from = current.index;
			int to;
			if (edits.hasNext()) {
				to = ((LineEdit) edits.next()).index;
				edits.previous();
			} else {
				// The last slice stops before the items endSequence appended, and is corrected by
				// the growth so far.
				to = lineRun.size() - lineRun.addedCount - offset;
			}
			GenericList fragment = lineRun.getRange(from + offset, to - from);
			if (current.run.modify(fragment)) {
				GenericList replacement = current.run.replace(fragment, textIndent);
				lineRun.getRange(from + offset, to - from).clear();
				lineRun.insertRange(from + offset, replacement);
				offset += replacement.size() - (to - from);
			}
		}
		changes.clear();
	}

	/**
	 * Breaks are allowed both before and after this layout, whatever the argument.
	 */
	@Override
	protected boolean canBreakBefore(boolean expression) {
		return true;
	}

	@Override
	protected boolean canBreakAfter(boolean expression) {
		return true;
	}

	private IntCursor buildCursor(TextBuilder2 builder) {
		return null;
	}

	/**
	 * Positions are either line metrics or NonLeafPos entries. Consecutive NonLeafPos entries with
	 * the same parent box are grouped and laid out by layoutRuns; each LineMetrics2 first flushes
	 * a pending group and then goes to layoutSegment. Only the trailing group is laid out as last.
	 */
	@Override
	public <T> void layoutStream(BoxIterator<T> iterator, LayoutContext context) {
		GenericList<Position2> boxStack = new GenericList<>();
		LayoutBox2 marker = null;
		while (iterator.hasNext()) {
			Position2 pos = iterator.next();
			LineMetrics2 metrics = TypeConverter.castTo(pos, LineMetrics2.class);
			if (metrics != null) {
				if (boxStack.size() != 0) {
					layoutRuns(context, false, boxStack);
					boxStack.clear();
				}
				// The line counts as last when no positions follow it.
				layoutSegment(context, metrics, !iterator.hasNext());
			} else if (TypeConverter.isInstance(pos, NonLeafPos.class)) {
				if (boxStack.size() == 0) {
					marker = pos.getParent().getBox();
				} else if (pos.getParent().getBox() != marker) {
					layoutRuns(context, false, boxStack);
					boxStack.clear();
					marker = pos.getParent().getBox();
				}
				boxStack.addItem(pos.getParent());
			}
		}

		if (boxStack.size() != 0) {
			layoutRuns(context, true, boxStack);
		}

		// Clears the current area so no later child lands in a state from this stream.
		setCurrentArea((BoxNode) null);
	}

	/**
	 * Creates the StateItem for one line, trims the item range, lays out each box in the range
	 * into the state, applies float heights, and adds the state to the owner box.
	 */
	private void layoutSegment(LayoutContext context, LineMetrics2 metrics, boolean isLast) {
		ItemList line = lines.get_Item(metrics.runIndex);
		int start = metrics.startPos;
		int end = metrics.getIndex();
		// Surplus width moves the line. Codes 23 and 251 add half to both offsets, and 120 adds
		// all of it to the indent. For example, remaining 1000 and width 600 give 200 each, or 400
		// for code 120.
		if (context.getRemaining() > lineTopOffset) {
			switch (alignment) {
			case 23:
			case 251: {
				int squeeze = (context.getRemaining() - lineTopOffset) / 2;
				metrics.indentOffset += squeeze;
				metrics.offsetY += squeeze;
				break;
			}
			case 120:
				metrics.indentOffset += context.getRemaining() - lineTopOffset;
				break;
			default:
				break;
			}
		}

		// For code 120 on a run's final item, the indent is corrected by the gap between this
		// line's difference and the run's recorded last-line value.
		if ((alignment == 120) && (end == line.size() - 1))
			metrics.indentOffset -= metrics.baselineY - lineWidths[metrics.runIndex];
		// Lines before the run's last item use the alignment, and the run's last line uses the
		// indent code.
		StateItem state = new StateItem(metrics.getIndex() < line.size() - 1 ? alignment
				: indent, metrics.baselineY, metrics.top, metrics.left);
		if (metrics.indentOffset != 0)
			state.put(StateKey.INDENT, Integer.valueOf(metrics.indentOffset));
		if (metrics.offsetY != 0)
			state.put(StateKey.OFFSET, Integer.valueOf(metrics.offsetY));
		state.setEnd(metrics.endPos);
		state.setHeight(metrics.height);
		state.setStartOffset(startOffset);
		state.put(StateKey.TRAILING, Integer.valueOf(metrics.trailing));
		state.put(StateKey.LEADING, Integer.valueOf(metrics.leading));
		layoutState.updateMetrics(metrics.endPos, metrics.flag);
		if (TypeConverter.isInstance(line, LineRun.class)) {
			LineRun lineRun = (LineRun) line;
			// The first line skips the run's prefix items. The final line excludes the suffix
			// items and loses the line spacing from its height.
			start += start == 0 ? lineRun.extraTop : 0;
			if (end == lineRun.size() - 1) {
				end -= lineRun.addedCount;
				state.setHeight(state.getHeight() - lineSpacing.resolve(this));
			}
		}

		RenderList cursor = new ListNavigator<>(line, end);
		LayoutItem endMarker = (LayoutItem) cursor.next();
		LayoutBox2 root = endMarker.getBox();
		// For white-space codes 63, 60 and 62, a trailing end marker is excluded, and the
		// preceding item's box becomes the root flagged below.
		if (endMarker.isEndMarker() && (whiteSpace == 63 || whiteSpace == 60 || whiteSpace == 62)) {
			end--;
			cursor.previous();
			if (cursor.hasPrevious()) {
				root = ((LayoutItem) cursor.previous()).getBox();
			}
		}
		// For white-space codes 63, 60 and 61, leading non-breakable items are skipped.
		if (whiteSpace == 63 || whiteSpace == 60 || whiteSpace == 61) {
			RenderList startCursor = new ListNavigator<>(line, start);
			while (startCursor.hasNext() && !((LayoutItem) startCursor.next()).isBreakable()) {
				start++;
			}
		}

		// The range is end-exclusive, hence end + 1.
		BoxIterator segment = new SubRange<>(line, start, end + 1);
		LayoutContext nested = new LayoutContext(0, context);
		nested.setLineBox(layoutState);
		// Children get the line's x as inline adjustment and its ratio as space adjustment, with
		// fresh leading and trailing space specifiers.
		nested.setIpdAdjustment(metrics.x);
		nested.setSpaceAdjustment(metrics.width);
		nested.setLeadingSpace(new SpaceSpecifier(true));
		nested.setTrailingSpace(new SpaceSpecifier(false));
		nested.setFlag(256, true);

		setCurrentArea(state);
		setLayoutContext(nested);

		LayoutBox2 box;
		// Flag 128 marks the root box. Each box's trailing space becomes the next box's leading
		// space.
		while ((box = segment.nextBox()) != null) {
			nested.setFlag(128, box == root);
			box.layoutIn(segment, nested);
			nested.setLeadingSpace(nested.getTrailingSpace());
			nested.setTrailingSpace(new SpaceSpecifier(false));
		}

		GenericList children = state.getChildren();

		LineLayouter layouter = LayoutBox.findLayoutAncestor(this).getLineLayouter();
		// Float heights apply only without floats on the layouter and without a block-level
		// container above.
		if (layouter.getFloatCount() == 0 && !hasFloatAncestor(getParent())) {
			int baseHeight = layouter.getBaseHeight();
			if (children.size() > 0) {
				FloatEntry[] entries = {null};
				int height = layouter.getPrecedingFloatWidth(baseHeight, entries);
				FloatEntry cur = entries[0];
				BlockLayout parent = findBlockLayout(getParent());
				// A float taller than the saved line top sets the child height.
				if ((height != 0) && (height > savedLineTop)) {
					state.setChildHeight(height);
					// keep the full height only when the float shares this block's ancestor
					if (parent == null || cur == null || cur.getLayout().getParent() == null
							|| cur.getLayout().getParent().getParent() == null
							|| cur.getLayout().getParent().getParent().getParent() == null
							|| parent.getParent() == null || parent.getParent().getParent() == null
							|| parent.getParent().getParent().getParent() == null
							|| cur.getLayout().getParent().getParent().getParent() != parent.getParent().getParent().getParent()) {
						// The height is reduced by the saved line top unless both paths up three
						// levels exist and reach the same ancestor.
						state.setChildHeight(state.getChildHeight() - savedLineTop);
					}
				}
				if (parent != null) {
					parent.setChildHeight(state.getChildHeight());
				}
			}
		}

		// Extra spacing widens the state except on the last line of a line start.
		if ((context.getExtraSpacing() > 0) && (!context.isLineStart() || !isLast))
			state.setEnd(state.getEnd() + context.getExtraSpacing());
		state.close();
		if (state.getOffset() >= 0)
			StateFlusher.flush(state);
		// A wrapped layout keeps only states without children.
		if (isWrapped()) {
			if (state.getChildren().size() == 0)
				ownerBox.addStateItem(state);
		} else
			ownerBox.addStateItem(state);
	}

	/**
	 * Nearest ContainerLayout at or above layout, or null.
	 */
	private ContainerLayout findContainerLayout(LayoutBox2 layout) {
		if (layout == null)
			return null;
		ContainerLayout container = TypeConverter.castTo(layout, ContainerLayout.class);
		if (container != null)
			return container;
		return findContainerLayout(layout.getParent());
	}

	/**
	 * Nearest BlockLayout at or above layout, or null; layoutSegment uses it to pass the child
	 * height up.
	 */
	private BlockLayout findBlockLayout(LayoutBox2 layout) {
		if (layout == null)
			return null;
		BlockLayout block = TypeConverter.castTo(layout, BlockLayout.class);
		if (block != null)
			return block;
		return findBlockLayout(layout.getParent());
	}

	/**
	 * Lays out each box of a group in its own StateItem and area, and adds every state to the
	 * owner box. Flag 128 goes only to the group's last box, and only when isLast and the context
	 * is at line start.
	 */
	private void layoutRuns(LayoutContext context, boolean isLast, GenericList<Position2> runs) {
		LayoutBox2 lastBox = null;
		if (isLast) {
			lastBox = runs.get_Item(runs.size() - 1).getOwnerBox();
		}
		BoxIterator iterator = new BoxIterator<>(new ListNavigator<>(runs));
		LayoutContext nested = new LayoutContext(0, context);
		nested.setLeadingSpace(new SpaceSpecifier(true));
		nested.setTrailingSpace(new SpaceSpecifier(false));
		nested.setFlag(256, true);
		LayoutBox2 box;
		while ((box = iterator.nextBox()) != null) {
			StateItem state = new StateItem();
			setCurrentArea(state);
			LayoutContext boxContext = new LayoutContext(0, context);
			boxContext.setLineBox(layoutState);
			setLayoutContext(boxContext);
			nested.setFlag(128, context.isLineStart() && box == lastBox);
			nested.setFlags(1024);
			nested.setMode(context.getMode());
			box.layoutIn(iterator, nested);
			nested.setLeadingSpace(nested.getTrailingSpace());
			nested.setTrailingSpace(new SpaceSpecifier(false));
			state.finishRun();
			if (state.getOffset() >= 0)
				StateFlusher.flush(state);
			ownerBox.addStateItem(state);
		}
	}

	/**
	 * Reads the run's last-line difference stored by buildLineBoxes.
	 */
	public int getRunSpanValue(int index) {
		return lineWidths[index];
	}

	/**
	 * Lowers the stored value for run index by value.
	 */
	public void adjustLineWidth(int value, int index) {
		lineWidths[index] -= value;
	}

	/**
	 * Only PageElement nodes are added to the current area. Float spacing is applied first while
	 * the root state is pending.
	 */
	@Override
	public void insertChild(BoxNode node) {
		if (TypeConverter.isInstance(node, PageElement.class)) {
			BoxNode parentNode = getCurrentArea();
			if (getRootState().isPending())
				applyFloatSpacing(parentNode, getRootState().getContainer().getFlag(false),
						getRootState().getSpacing());
			parentNode.addChild(node);
		}
	}

	/**
	 * Container, splittable and nested capabilities are reported unconditionally.
	 */
	@Override
	public boolean isContainerFlag() {
		return true;
	}

	@Override
	public boolean isSplittableFlag() {
		return true;
	}

	@Override
	public boolean isNestedFlag() {
		return true;
	}

	/**
	 * Line breaker for one run. It feeds the owner's currentLine through recordRunWidth and
	 * layoutRunFragments, finds break demotions per flow mode, measures slots with the ancestor's
	 * line layouter, and builds LineMetrics2 for each chosen line.
	 */
	public static class RunLayout extends LineBreakBase {
		/**
		 * Demerit threshold above which selectBestBreak drops nodes on other line numbers.
		 */
		private static double SIZE_LIMIT = 1E07;
		public LayoutContext sourceContext;
		private LineLayout ownerLayout;
		private int alignment;
		/**
		 * Index of the break list in currentLine now being filled, and the number of breaks added
		 * to it; -1 means not started.
		 */
		private int breakListIndex;
		private int breakCountInList;
		private int firstLineIndent;
		private int lineHeight;
		private int lead;
		private int follow;
		private int boxAscent;
		private int fixedLineHeight = 0;
		private int flowMode;
		private LineLayouter lineSpec;
		private BlockContainerBox firstRunMarker = null;
		private int markerIndex = 0;
		/**
		 * Break position recorded by breakLineAt; tryDemoteBreak demotes only at positions past
		 * it.
		 */
		private int breakIndex = -1;

		/**
		 * findBreakType returns the flow mode and reports the marker box and its index through
		 * one-element arrays, which are copied back into the fields.
		 */
		public RunLayout(int alignment, int textAlignment, int lastLineAlignment, int firstLineIndent,
				int lineStretch, int lineHeight, int lead, int follow, boolean isFirstLine, int indentFirstPart,
				LineLayout layout) {
			super(textAlignment, lastLineAlignment, isFirstLine, false, indentFirstPart);
			this.alignment = alignment;
			this.firstLineIndent = firstLineIndent;
			this.lineHeight = lineHeight;
			this.lead = lead;
			this.follow = follow;
			ownerLayout = layout;
			breakListIndex = -1;
			Box box = LayoutBox.findLayoutAncestor(layout);
			BlockContainerBox[] markerFlags = {firstRunMarker};
			int[] markerFlagIndex = {markerIndex};
			flowMode = LineLayouter.findBreakType(layout.getParent(), box, markerFlags, markerFlagIndex);
			firstRunMarker = markerFlags[0];
			markerIndex = markerFlagIndex[0];
			lineSpec = box.getLineLayouter();
		}

		public int getLineHeight() {
			return lineHeight;
		}

		public int getFollow() {
			return follow;
		}

		/**
		 * Forwards each run width to the owner's current line set.
		 */
		@Override
		public void recordRunWidth(int index, double width) {
			ownerLayout.currentLine.addEntry(index, width);
		}

		/**
		 * Scans back from index to the nearest TextLayoutItem, returning -1 when there is none.
		 */
		private int findPrevRunWithMarker(int index) {
			for (; index >= 0; index--) {
				if ((TextLayoutItem) TypeConverter.castTo(elements.get_Item(index), TextLayoutItem.class) != null) {
					return index;
				}
			}
			return -1;
		}

		/**
		 * If a text item lies at or before index, records the break position, marks the owner
		 * split, prepares a fresh LineBox for lineIndex, and unwinds breaking by throwing
		 * LineBreakSignal with that run index.
		 */
		@Override
		protected void breakLineAt(int index, int breakPosition, int lineIndex, boolean isPendingBreak) {
			int runIndex = findPrevRunWithMarker(index);
			if (runIndex != -1) {
				breakIndex = breakPosition;
				ownerLayout.isSplit = true;
				com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox box = ownerLayout.createLayoutState();
				box.setIndex(lineIndex);
				if (firstRunMarker != null) {
					firstRunMarker.newJumpMarker(lineIndex);
				}
				throw new LineBreakSignal(isPendingBreak, box, runIndex);
			}
		}

		/**
		 * Chooses a break position from the slot values. Flow modes 19, 39 and 135 take a word
		 * end, a char boundary or a word index past breakIndex. Mode 95 checks at the first line
		 * for a preceding marker run. 0 means no break.
		 */
		private int tryDemoteBreak(int[] runPos, LineFit values, int[] markerValue, int currentValue,
				boolean[] flags) {
			int breakPos = 0;
			if (!values.isValid()) {
				return 0;
			}
			switch (flowMode) {
			case 19:
				if (currentValue > breakIndex) {
					breakPos = values.getWordEnd();
					if (firstRunMarker != null) {
						firstRunMarker.visibleFlag = true;
					}
				}
				break;
			case 39:
				if (currentValue > breakIndex && values.isCharBoundary()) {
					breakPos = values.getCharIndex();
					if (firstRunMarker != null) {
						firstRunMarker.visibleFlag = true;
					}
				}
				break;
			case 135:
				if (currentValue > breakIndex && values.hasWordIndex()) {
					breakPos = values.getWordIndex();
					if (firstRunMarker != null) {
						firstRunMarker.visibleFlag = true;
					}
				}
				break;
			default:
				break;
			}
			if (breakPos != 0) {
				return breakPos;
			}
			if (flowMode != 95) {
				return 0;
			}
			int breakFirst = ownerLayout.writingDirection == 93 ? 1 : 0;
			// Applies only when direction is not 93, the marker value is negative, no break index
			// is set, currentValue is 0 and the slot is neither start nor end.
			if (ownerLayout.writingDirection != 93 && markerValue[0] < 0 && currentValue != breakIndex
					&& !values.isStart() && !values.isEnd() && breakIndex == -1 && currentValue == 0) {
				int prevRun = findPrevMarker(runPos[0]);
				if (prevRun >= 0) {
					if (TypeConverter.isInstance(((TextLayoutItem) elements.get_Item(prevRun)).getBox(),
							BlockLayout.class) && !hasRunBefore(runPos[0])) {
						if (((TextLayoutItem) elements.get_Item(prevRun)).getWidth() == 0) {
							flags[0] = false;
						}
						runPos[0]--;
						breakPos = values.getBreakPosition();
					} else {
						if (breakFirst == 0) {
							int nextRun = findNextMarker(runPos[0] + 1);
							// Otherwise the break position is used when the direction is 93, a
							// following marker lies before the run, or no earlier marker exists.
							if (nextRun != -1 && nextRun < runPos[0] || findPrevMarker(prevRun - 1) == -1) {
								breakFirst = 1;
							}
						}
						if (breakFirst != 0) {
							breakPos = values.getBreakPosition();
						}
					}
				}
			}
			return breakPos;
		}

		private boolean hasRunBefore(int pos) {
			for (int i = 0; i < pos; i++) {
				if (TypeConverter.isInstance(elements.get_Item(i), BoxStyle2.class)) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected int tryBreakRun(int[] runPos, LineFit values, int[] markerValue, int currentValue,
				boolean[] flags) {
			int breakPos = tryDemoteBreak(runPos, values, markerValue, currentValue, flags);
			// The layouter can veto a candidate; it is asked about the position after it.
			if (breakPos != 0 && !lineSpec.checkPosition(breakPos + 1)) {
				breakPos = 0;
			}
			return breakPos;
		}

		@Override
		protected void finishRuns() {
			lineSpec.finish();
		}

		/**
		 * Forward search for a TextLayoutItem. Position 0 and negative positions give -1 without
		 * scanning, as does any runtime failure while reading elements.
		 */
		private int findNextMarker(int pos) {
			if (pos != 0 && pos >= 0) {
				try {
					for (; pos < elements.size(); pos++) {
						if ((TextLayoutItem) TypeConverter.castTo(elements.get_Item(pos), TextLayoutItem.class)
								!= null) {
							return pos;
						}
					}
					return -1;
				} catch (RuntimeException e) {
					return -1;
				}
			}
			return -1;
		}

		/**
		 * Backward search for a TextLayoutItem. Position 0 and negative positions give -1 without
		 * scanning.
		 */
		private int findPrevMarker(int pos) {
			if (pos != 0 && pos >= 0) {
				for (; pos >= 0; pos--) {
					if ((TextLayoutItem) TypeConverter.castTo(elements.get_Item(pos), TextLayoutItem.class)
							!= null) {
						return pos;
					}
				}
				return -1;
			}
			return -1;
		}

		/**
		 * Keeps the ascent and fixed height of the latest text item's line box for slot measuring.
		 * A text item without a box clears the fixed height.
		 */
		@Override
		protected void onRunPlaced(BreakMarker marker) {
			super.onRunPlaced(marker);
			TextLayoutItem textItem = TypeConverter.castTo(marker, TextLayoutItem.class);
			if (textItem != null) {
				com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox box = textItem.getLineBox();
				if (box != null) {
					boxAscent = box.getAscent();
					fixedLineHeight = box.getFixedHeight();
				} else {
					fixedLineHeight = 0;
				}
			}
		}

		/**
		 * Line height falls back to the last ascent when it is 0, and a positive fixed height
		 * overrides both.
		 */
		@Override
		protected LineFit getRunSpan(int index) {
			int height = lineHeight == 0 ? boxAscent : lineHeight;
			if (fixedLineHeight > 0) {
				height = fixedLineHeight;
			}
			return lineSpec.measureSlot(index, height, availableSpan, sourceContext, markerIndex);
		}

		@Override
		protected void placeRunFragments(int lineNumber, ItemList line, int lineOffset) {
			int height = lineHeight == 0 ? boxAscent : lineHeight;
			if (fixedLineHeight > 0) {
				height = fixedLineHeight;
			}
			// A wrapped owner numbers lines one lower.
			if (ownerLayout.isWrapped()) {
				lineNumber--;
			}
			LineLayouter layouter = LayoutBox.findLayoutAncestor(ownerLayout).getLineLayouter();
			if (layouter != null) {
				if (layouter.getCurrentFloat() != null && lineNumber == 1
						&& layouter.getCurrentFloat().getLayout().isStacked()) {
					FoNode node = layouter.getCurrentFloat().getLayout().getParent().getParent().getNode();
					Iterator iterator = line.iterator();
					while (iterator.hasNext()) {
						TextLayoutItem textItem = TypeConverter.castTo((RenderItem) iterator.next(),
								TextLayoutItem.class);
						if (textItem != null && textItem.getBox().getNode() == node) {
							layouter.setLineHeight(height);
							return;
						}
					}
				}
				layouter.chooseBaselineID(lineNumber - lineOffset, height);
			}
		}

		/**
		 * Turns one break node into line metrics. Indents come from the line's alignment (the
		 * last-line code for the final line) and the node's difference. The first line may add the
		 * first-line indent. The result is filed in the current break list.
		 */
		@Override
		public void layoutRunFragments(LineBreakBase.BreakNodeBase node, ItemList line, int lineCount) {
			int difference = node.difference;
			int lineAlignment = node.lineNumber < lineCount ? textAlignment : textAlignmentLast;
			int startIndent;
			int endIndent;
			switch (lineAlignment) {
			// Codes 23 and 251 split the difference evenly. For example, 300 gives 150 on each
			// side, while a negative difference with zero spacing goes entirely to the end indent.
			case 23:
			case 251:
				if (difference < 0 && ownerLayout.containerBox.getLayoutEnvironment().spacing.getValue() == 0) {
					startIndent = 0;
					endIndent = difference;
					break;
				}
				startIndent = difference / 2;
				endIndent = startIndent;
				break;
			case 70:
				startIndent = 0;
				endIndent = 0;
				break;
			case 73:
				startIndent = 0;
				endIndent = difference > 0 ? difference : 0;
				break;
			case 120:
				startIndent = difference > 0 ? difference : 0;
				endIndent = 0;
				break;
			default:
				startIndent = 0;
				endIndent = 0;
				break;
			}
			int textIndentValue = startIndent
					+ (node.lineNumber == 1 && indentFirstPart && ownerLayout.isFirstLine ? firstLineIndent : 0);
			// The adjust ratio is kept for code 70, or when an over-full line fits within its
			// shrink, and is 0 otherwise.
			double ratio = lineAlignment != 70 && (difference >= 0 || -difference > node.availableShrink) ? 0.0
					: node.adjustRatio;
			if (breakListIndex == -1) {
				breakListIndex = 0;
				breakCountInList = 0;
			}
			// When the current list holds as many breaks as currentLine reports for it, filling
			// moves on to the next list.
			if (breakCountInList == ownerLayout.currentLine.getBreakCount(breakListIndex)) {
				breakListIndex++;
				breakCountInList = 0;
			}
			// A line starts after the previous node's position. Only the first line in each list
			// has the run's own shrink removed from the available shrink.
			LineMetrics2 metrics = createLineMetrics(line, node.lineNumber > 1 ? node.previous.position + 1 : 0,
					node.position,
					node.availableShrink - (breakCountInList > 0 ? 0 : ((LineRun) line).lineStyle.getShrink()),
					node.availableStretch, difference, ratio, textIndentValue, endIndent);
			ownerLayout.currentLine.addBreak(metrics, breakListIndex);
			breakCountInList++;
		}

		/**
		 * Makes the next layoutRunFragments call start again at break list 0.
		 */
		public void resetIndex() {
			breakListIndex = -1;
		}

		/**
		 * Computes the line's ascent and descent from the line boxes of its text items, then
		 * builds the metrics. Fixed boxes of kind 14 or 4 only raise a minimum height, and other
		 * boxes count when the display mode is 30 or the box index is 0.
		 */
		private LineMetrics2 createLineMetrics(ItemList line, int start, int end, int shrink, int stretch,
				int difference, double ratio, int startIndent, int endIndent) {
			int spaceBefore = 0;
			int spaceAfter = 0;
			int borderBefore = 0;
			int borderAfter = 0;
			int maxAscent = 0;
			int maxDescent = 0;
			int maxHeight = 0;
			int isFirst = 1;
			RenderList cursor = new ListNavigator<>(line, start);
			for (int index = start; index <= end; index++) {
				LayoutItem item = (LayoutItem) cursor.next();
				if (TypeConverter.isInstance(item, TextLayoutItem.class)) {
					com.belvovio.signature.internal.c.a.pd.internal.layout17.LineBox box = ((TextLayoutItem) item).getLineBox();
					if (box != null) {
						if (box.isFixed() && (box.getKind() == 14 || box.getKind() == 4)) {
							maxHeight = MathHelper.max(box.getHeight(), maxHeight);
						} else if (ownerLayout.containerBox.getDisplayMode() == 30 || box.getIndex() == 0) {
							int offset = box.getOffset();
							int ascent = box.getAscent();
							int descent = box.getDescent();
							// Leading is split in half around the glyphs. For example, total 20,
							// ascent 12 and descent 4 give 14 and 6, and an offset of 3 makes them
							// 17 and 3, with neither going below 0.
							int halfLeading = (box.getTotalHeight() - ascent - descent) / 2;
							int otherLeading = box.getTotalHeight() - ascent - descent - halfLeading;
							int lineAscent = ascent + halfLeading;
							int lineDescent = descent + otherLeading;
							if (offset != 0) {
								lineAscent += offset;
								lineDescent -= offset;
								if (lineDescent < 0) {
									lineDescent = 0;
								}
								if (lineAscent < 0) {
									lineAscent = 0;
								}
							}
							if (isFirst != 0) {
								isFirst = 0;
								maxAscent = lineAscent;
								maxDescent = lineDescent;
							} else {
								maxAscent = MathHelper.max(maxAscent, lineAscent);
								maxDescent = MathHelper.max(maxDescent, lineDescent);
							}
						}
					}
				}
			}
			int ascentTotal = maxAscent;
			int descentTotal = maxDescent;
			// Outside standards mode, the strut from lineHeight, lead and follow is a lower bound.
			if (!ownerLayout.standardsMode) {
				int halfLeading = (lineHeight - lead - follow) / 2;
				int otherLeading = lineHeight - lead - follow - halfLeading;
				ascentTotal = MathHelper.max(ascentTotal, halfLeading + lead);
				descentTotal = MathHelper.max(descentTotal, otherLeading + follow);
			}
			// A fixed box taller than the line pushes the extra height into the descent.
			if (descentTotal < maxHeight - ascentTotal) {
				descentTotal = maxHeight - ascentTotal;
			}
			// Stores this line's height on the owner for applyMetric and addLineFragments.
			ownerLayout.unitScale = ascentTotal + descentTotal;
			// Positional order: shrink lands in left, stretch in top, difference in baselineY,
			// ratio in width, the indents in indentOffset and offsetY, the height in endPos, the
			// line width in height, and ascent in flag.
			return new LineMetrics2(ownerLayout, ownerLayout.lines.indexOf(line), start, end, shrink, stretch,
					difference, ratio, 0.0, startIndent, endIndent, ascentTotal + descentTotal,
					ownerLayout.consumedWidth, spaceBefore, spaceAfter, ascentTotal);
		}

		/**
		 * For code 70, the best node is found first, and then any node with a different line
		 * number and demerits above the limit is deactivated. Otherwise a node is deactivated when
		 * it isn't the running best at the time it is visited. The result is the best node's line
		 * number, or 0.
		 */
		@Override
		protected int selectBestBreak() {
			LineBreakBase.BreakNodeBase best = null;
			if (alignment == 70) {
				for (int i = getFirstIndex(); i < endIndex; i++) {
					for (LineBreakBase.BreakNodeBase node = getHead(i); node != null; node = node.next) {
						best = pickBetter(best, node);
					}
				}
				for (int i = getFirstIndex(); i < endIndex; i++) {
					for (LineBreakBase.BreakNodeBase node = getHead(i); node != null; node = node.next) {
						if (best != null && node.lineNumber != best.lineNumber && node.totalDemerits > SIZE_LIMIT) {
							deactivateNode(i, node);
						}
					}
				}
			} else {
				for (int i = getFirstIndex(); i < endIndex; i++) {
					for (LineBreakBase.BreakNodeBase node = getHead(i); node != null; node = node.next) {
						best = pickBetter(best, node);
						if (node != best) {
							deactivateNode(i, node);
						}
					}
				}
			}
			return best == null ? 0 : best.lineNumber;
		}
	}

	/**
	 * A line run with bookkeeping. extraTop counts items that initLine put in front, and
	 * addedCount counts items that endSequence appended; layoutSegment and applyRunChanges skip
	 * both.
	 */
	private static class LineRun extends ItemListImpl {
		public int extraTop = 0;
		public int addedCount = 0;
		public Length2 lineStyle;
		public int baseline = -1;
		private int textAlign;
		private int lastAlign;
		private int indentWidth;
		private int lineHeight;
		private LineLayout owner;

		public LineRun(LineLayout owner, int textAlign, int lastAlign, int indentWidth, int lineHeight) {
			this.owner = owner;
			this.textAlign = textAlign;
			this.lastAlign = lastAlign;
			this.indentWidth = indentWidth;
			this.lineHeight = lineHeight;
		}

		/**
		 * For codes 23 and 251, the line style is just the line height; otherwise it is the line
		 * height with the owner's width as the third value. A stretch filler leads when the last
		 * code is not 70. The paragraph's first run gets a fixed-width indent item, which also
		 * moves the baseline when addIndent is set.
		 */
		@Override
		public void initLine(boolean addIndent) {
			lineStyle = textAlign != 23 && textAlign != 251 ? Length2.of(lineHeight, lineHeight, owner.consumedWidth)
					: Length2.of(lineHeight);
			if ((textAlign == 23 || textAlign == 251) && lastAlign != 70) {
				addItem(new BoxStyle2(0, 3 * LineLayout.defaultWidth, 0, null, false));
				extraTop++;
			}
			if (owner.isFirstLine && owner.lines.size() == 0 && indentWidth != 0) {
				addItem(new TextLayoutItem(indentWidth, null, null, false));
				if (addIndent) {
					baseline += indentWidth;
				}
				extraTop++;
			}
		}

		/**
		 * Adds the run to the owner's lines with its baseline, unless endSequence found nothing
		 * beyond the prefix.
		 */
		public void close() {
			ItemList sequence = endSequence();
			if (sequence != null) {
				sequence.baseline = baseline;
				owner.lines.addItem(sequence);
			}
		}

		/**
		 * Appends the closing items. With last code 70 this is a single forced break. Otherwise it
		 * is a penalty, a stretch box and a forced break, or for codes 23 and 251 a filler box and
		 * a forced break. A run with only prefix items is emptied and gives null.
		 */
		@Override
		public ItemList endSequence() {
			if (size() > extraTop) {
				if (textAlign != 23 && textAlign != 251 || lastAlign == 70) {
					if (lastAlign != 70) {
						addItem(new BreakItem(0, LayoutItem.UNIT, false, null, false));
						addItem(new BoxStyle2(0, lineStyle.getStretch(), lineStyle.getShrink(), null, false));
						addItem(new BreakItem(lineStyle.getOpt(), -LayoutItem.UNIT, false, null, false));
						addedCount = 3;
					} else {
						addItem(new BreakItem(lineStyle.getOpt(), -LayoutItem.UNIT, false, null, false));
						addedCount = 1;
					}
				} else {
					addItem(new BoxStyle2(0, 3 * LineLayout.defaultWidth, 0, null, false));
					addItem(new BreakItem(lineStyle.getOpt(), -LayoutItem.UNIT, false, null, false));
					addedCount = 2;
				}
				return this;
			}
			clear();
			return null;
		}

		/**
		 * True when any item, prefix and suffix included, is breakable.
		 */
		public boolean hasSoftBreak() {
			for (int i = 0; i < size(); i++) {
				if (((LayoutItem) get_Item(i)).isBreakable()) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Collector that owns the items starting at index in the run; applyRunChanges uses it.
	 */
	private static class LineEdit {
		public ElementCollector run;
		public int index;

		public LineEdit(ElementCollector run, int pos) {
			this.run = run;
			index = pos;
		}
	}

	/**
	 * Per-line metrics; createLineMetrics fills the fields positionally, so names don't match what
	 * they hold. getIndex is the line's last item position, and runIndex the run's index in lines.
	 */
	private static class LineMetrics2 extends ItemBase {
		public int runIndex;
		public int startPos;
		public int left;
		public int top;
		public int baselineY;
		public double x;
		public double width;
		public int indentOffset;
		public int offsetY;
		public int endPos;
		public int height;
		public int trailing;
		public int leading;
		public int flag;

		public LineMetrics2(LineLayout model, int runIndex, int startPos, int index, int left, int top,
				int baselineY, double width, double x, int indentOffset, int offsetY, int endPos, int height,
				int trailing, int leading, int flag) {
			super(model, index);
			this.left = left;
			this.top = top;
			this.baselineY = baselineY;
			this.runIndex = runIndex;
			this.startPos = startPos;
			this.width = width;
			this.x = x;
			this.indentOffset = indentOffset;
			this.offsetY = offsetY;
			this.endPos = endPos;
			this.height = height;
			this.trailing = trailing;
			this.leading = leading;
			this.flag = flag;
		}
	}
}
