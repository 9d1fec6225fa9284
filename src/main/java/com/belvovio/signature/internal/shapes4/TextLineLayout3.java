package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import java.util.ArrayList;

class TextLineLayout3 extends LayoutMetrics {
	TextLineLayout3(boolean flag, boolean[] flags, float x, float y, LayoutContext layoutContext, float maxWidth, double[] scaleValues) {
		super(flag, flags, x, y, layoutContext, maxWidth, scaleValues);
	}

	@Override
	void layoutLines() throws Exception {
		ArrayList runs = context.getRuns();
		int firstIndex = -1;
		int lastIndex = -1;
		float offset = 0.0F;
		float width = 0.0F;
		boolean autoRotated = context.getShape().getRotationAngle() == 255;
		boolean wrapped = false;
		Font defaultFont = context.getShape().getFont();
		if (!NodeRef.isRotated(context.getShape())) {
			FontEntry entry = null;
			Font entryFont = null;

			int index;
			for (index = 0; index < runs.size(); ++index) {
				TextRun run = (TextRun) runs.get(index);
				if (run.spanWidth == 16) {
					break;
				}

				if (run.font == null) {
					run.font = defaultFont;
				}

				if (entry == null || entryFont == null || run.font != entryFont) {
					entry = FontRegistry.getFontSettings().findEntry(run.font.getName(), run.font.getStyleFlags(), false);
					float runHeight = this.readFloatProperty(entry, run);
					if (this.size.getHeight() < runHeight) {
						this.size.setHeight(runHeight);
					}

					entryFont = run.font;
				}

				if (!StringUtil.isBlank(run.text) || context.layoutEmptyRuns) {
					run.text = StringUtil.replace(run.text, "\u0000", "");
					float[] widths = new float[]{width};
					this.layoutRun(run, widths);
					width = widths[0];
				}
			}

			ListUtil.removeRange(runs, 0, index + 1 > runs.size() ? runs.size() : index + 1);
		} else {
			int[] counts = new int[]{-1};
			int[] splits = new int[]{-1};
			SizeF3[] sizes = new SizeF3[]{this.size};
			float[] wrapWidths = new float[]{0.0F};
			wrapped = this.wrapLine(defaultFont, this.fontSettings, runs, this.shapeStyle, this.endFlags, this.lineStyle, context.getShape().getRotationAngle(), autoRotated, counts, splits, sizes, wrapWidths);
			int removeCount = counts[0];
			int splitIndex = splits[0];
			this.size = sizes[0];
			float wrappedWidth = wrapWidths[0];
			int index;
			if (wrapped && splitIndex >= 0 && removeCount >= 0) {
				for (index = 0; index < removeCount; ++index) {
					TextRun run = (TextRun) runs.get(0);
					if (run.text != null && run.text.length() > 0) {
						float[] widths = new float[]{width};
						this.layoutRun(run, widths);
						width = widths[0];
					}

					runs.remove(0);
				}

				if (runs.size() > 0) {
					TextRun run = (TextRun) runs.get(0);
					if (run.text != null && run.text.length() > 0) {
						TextRun head = new TextRun();
						if (splitIndex == Integer.MAX_VALUE) {
							run.text = StringUtil.trim(run.text);
							float[] widths = new float[]{width};
							this.layoutRun(run, widths);
							width = widths[0];
							runs.remove(0);
						} else {
							head.text = run.text.substring(0, 0 + splitIndex);
							run.text = run.text.substring(splitIndex);
							run.text = StringUtil.trimStart(run.text);
							head.font = run.font;
							head.text = StringUtil.trim(head.text);
							if (run.text.length() == 0) {
								runs.remove(run);
							}

							if (head.text.length() != 0) {
								float[] widths = new float[]{width};
								this.layoutRun(head, widths);
								width = widths[0];
							}
						}
					} else {
						runs.remove(0);
					}
				}

				if (runs.size() > 0) {
					TextRun run = (TextRun) runs.get(0);
					if (!this.endFlags[0] && run.spanWidth == 16) {
						runs.remove(0);
					}
				}
			} else {
				for (index = 0; index < runs.size(); ++index) {
					TextRun run = (TextRun) runs.get(index);
					if ((run.text == null || run.text.length() <= 0) && !context.layoutEmptyRuns) {
						continue;
					}

					if (run.font == null) {
						run.font = defaultFont;
					}

					float[] widths = new float[]{width};
					this.layoutRun(run, widths);
					width = widths[0];
				}

				ListUtil.removeRange(runs, 0, runs.size());
			}
		}

		this.lineHeight = this.size.getHeight() * 72.0F / dpi * (float) this.scales[1];
		this.lineWidth = width;
		if (this.pending.size() == 0 && !this.endFlags[0] && wrapped && !autoRotated) {
			this.lineHeight = 0.0F;
		}

		this.endsLine = this.endFlags[0];
	}

	@Override
	protected float readFloatProperty(FontEntry entry, TextRun run) {
		float fontSize = this.convertUnits(run.font.getDoubleSize(), 1.0F);
		return entry.getLineSpacing(fontSize) * dpi / 72.0F;
	}

	@Override
	protected float measureText(String text, float size, int flags) {
		return 0.0F;
	}

	@Override
	protected float convertUnits(double value, float scale) {
		return NodeRef.convertUnits(value, scale);
	}
}
