/*
 * Renders a line format onto the shapes of a render result. transform resolves the layout color
 * once, then takes one of four paths. If the context is dirty, it merges the input through style
 * runs. Otherwise it collects shape items and returns them unchanged when the width is flat. In
 * the themed, non-vertical case it lays each item out with an opaque color. In all other cases it
 * strokes the items and passes them through an EffectsPainter at the layout width in twips.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RunListBuilder;
import com.belvovio.signature.internal.document.layout.internal.ShapeCollector;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

import java.util.Collection;

final class ColumnLayout extends BaseRenderer {
	private LineFormat4 layout;

	ColumnLayout(LineFormat4 layout, RenderContext6 context) {
		super(context);
		this.layout = layout;
	}

	@Override
	public final EmptyRenderResult transform(EmptyRenderResult renderResult) throws Exception {
		Color2 color = layout.getColor().resolve(getContext().getThemeProvider(), null);
		LineFormatSource source = new LineFormatSource(layout, getContext().getThemeProvider());

		if (getContext().isDirty()) {
			RunListBuilder builder = new RunListBuilder(getContext().getStyleDefinitions().getItems());
			builder.setEnabled(true);
			renderResult = applyRuns(renderResult, builder);

			// The merge gets the same run-applied input and the layout width converted to twips.
			EmptyRenderResult result = TableUtil.merge(getContext(), renderResult, toTwips(layout.getWidth()), color,
					isThemed());
			// The setting read from the line format source is inserted at index 1 of the merged
			// runs, not appended.
			result.getRuns().insert(source.readSetting(getContext().getSettings()), 1);
			return result;
		}

		ShapeCollector collector = new ShapeCollector(source);
		Collection<ShapeItem2> children = collector.collect(renderResult, false);

		// A flat width skips all stroking, and the collected items are copied into a new result
		// untouched.
		if (MathUtils.isFlat(layout.getWidth())) {
			EmptyRenderResult result = new EmptyRenderResult();
			for (ShapeItem2 child : children) {
				result.add(child);
			}
			return result;
		}

		// A themed but vertical layout falls through to the plain path, where the isThemed check
		// leaves each item unchanged.
		if (isThemed() && !layout.isVertical()) {
			return layoutColumnsThemed(color, children);
		}

		return layoutColumnsPlain(children, color);
	}

	private EmptyRenderResult layoutColumnsPlain(Collection<ShapeItem2> items, Color2 color) throws Exception {
		EmptyRenderResult result = new EmptyRenderResult();
		for (ShapeItem2 item : items) {
			if (!isThemed()) {
				// An item without a line format gets a new stroke in the layout color at a quarter
				// of the width. For example, width 8 gives 2.0. The float cast comes before the
				// division, so width 10 gives 2.5. An item that already has a format keeps it and
				// only gains a begin arrow in that color.
				if (item.getLineFormat() == null)
					item.setLineFormat(new StrokeStyle(color, (float) layout.getWidth() / 4));
				else
					item.getLineFormat().setBeginArrow(new ArrowHead(color));
				// Join style 2 is set in both branches, so getLineFormat is non-null by this
				// point.
				item.getLineFormat().setLineJoin(2);
			}
			result.add(item);
		}

		int width = toTwips(layout.getWidth());

		ParameterSet parameters = new ParameterSet();
		parameters.setNumber(width);
		EffectsPainter painter = new EffectsPainter(parameters, getContext());
		return painter.transform(result);
	}

	private EmptyRenderResult layoutColumnsThemed(Color2 color, Collection<ShapeItem2> items) throws Exception {
		EmptyRenderResult result = new EmptyRenderResult();
		int alpha = color.getAlpha();
		// Each item is laid out with a copy of the color rebuilt from 255, and the original alpha
		// is kept aside.
		color = new Color2(255, color);

		for (ShapeItem2 child : items) {
			result.add(TableUtil.layoutItem(child, layout.getWidth(), color, 12700, false, getContext().getDocument()));
		}

		// The saved alpha is applied to the whole result in one pass, but only when it is not
		// already 255.
		return alpha == 255 ? result
				: TableUtil.applyAlpha(result, alpha, 12700, getContext().getDocument());
	}
}
