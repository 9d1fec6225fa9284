/*
 * Models one break or paragraph mark inside a run and resolves which break it stands for.
 * getEffectiveBreakType is the hub: it may rewrite the stored breakType from the page layout's
 * section start or from table-cell context. Text, width, copying, frame properties and the hidden
 * and trailing checks all branch on its result. Formatting lives mainly in runProps and
 * sectionProps, whose typed getters cast, so each must be read back as the type that was stored.
 * transferTo and copyFrom move or merge that formatting between two breaks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class BreakElement extends RunPart {
	/**
	 * Raw break code. getEffectiveBreakType and transferTo overwrite it, so it can differ from the
	 * constructor argument.
	 */
	private int breakType;

	private StoryCache frameProps;

	private ParagraphFormat2 borders;

	private FormatBase sectionProps;

	private FormatBase runProps;

	private boolean selected;

	BreakElement(int breakType, Paragraph paragraph) {
		FieldUtil.isSpaceSymbol(breakType);
		this.breakType = breakType;
		this.paragraph = paragraph;
	}

	/**
	 * Resolves the code and stores most results back in breakType, so later calls see the
	 * rewritten value. For a text symbol in a right-to-left context with a page style, the section
	 * start picks the code: 0 gives 0x5562, which getBreakText shows as "Section Break
	 * (Continuous)". An unlisted start such as 2 falls to 0x5561, "Section Break (Next Page)".
	 */
	@Override
	final int getEffectiveBreakType() throws Exception {
		if (FieldUtil.isTextSymbol(breakType) && null != getParentParagraph()) {
			StoryNode layoutRoot = getParentParagraph().getLayoutRoot();
			if (((ListNumberingBase) layoutRoot.getContext()).isRightToLeft()) {
				if (null != (StoryNode) layoutRoot.findPageLayout()) {
					if (null != ((StoryNode) layoutRoot.findPageLayout()).getStyle()) {
						switch (((BorderOptions) ((StoryNode) layoutRoot.findPageLayout()).getStyle())
								.getSectionStart()) {
						case 0:
							breakType = 0x5562;
							break;
						case 1:
							breakType = 0x5565;
							break;
						case 3:
							breakType = 0x5564;
							break;
						case 4:
							breakType = 0x5563;
							break;
						default:
							breakType = 0x5561;
						}
					}
				}
			}
		} else {
			// Option 0x0200 marks that this table-cell check has run. It is set afterwards whether
			// or not the type changed, so the parent lookup happens once per element.
			if (!hasOption((short) 0x0200) && isInTableCell() && 0x551C == breakType) {
				getLayoutRoot();
				if (getStory().isRightToLeft() && countLevels() <= 0
						&& !getTheme().isDefaultTheme()
						&& (!getContext().isFirst() || !getContext().getContext().isFirst())) {
					// Becomes 0x2920 ("Page Break") only when the parent run itself resolves to a
					// page-break symbol.
					if (FieldUtil.isPageBreakSymbol(NodeUtils.unwrap((RunPart) getParentNode()).getEffectiveBreakType())) {
						breakType = 0x2920;
					}
				}
				setOption((short) 0x0200, true);
			} else {
				// Inside nested levels both codes resolve to 0x2A20, whose text is empty. The
				// early return does not store it, so the field keeps its code.
				if (breakType == 0x551C || breakType == 0x5513) {
					if (countLevels() > 0) {
						return 0x2A20;
					}
				}
			}
		}
		return breakType;
	}

	@Override
	final int getLength() {
		// A break counts as one character unless flagged zero-length.
		if (isZeroLength()) {
			return 0;
		}
		return 1;
	}

	@Override
	final String getText() throws Exception {
		return getBreakText(getEffectiveBreakType());
	}

	/**
	 * 0x2920 uses the fixed page-break width for 144. Hidden symbols take the active frame's
	 * height less the left offset, or 0 without an active frame.
	 */
	@Override
	final int getWidth() throws Exception {
		if (getEffectiveBreakType() == 0x2920) {
			return ObjectUtil.getWidthOfPageBreak(144);
		} else {
			if (FieldUtil.isHiddenSymbol(getEffectiveBreakType())) {
				if (getFrame() != null && getFrame().isActive()) {
					return getFrame().getHeight() - getLeftOffset();
				} else {
					return 0;
				}
			} else {
				return super.getWidth();
			}
		}
	}

	@Override
	final RunPart copy() throws Exception {
		// Built from the resolved code, not the raw field. It shares the same borders, section and
		// run property objects instead of duplicating them.
		final BreakElement newChar = new BreakElement(getEffectiveBreakType(), paragraph);
		newChar.setBorders(this.borders);
		newChar.sectionProps = sectionProps;
		newChar.runProps = runProps;
		copyPropertiesTo(newChar);

		return newChar;
	}

	/**
	 * Created lazily only for inline symbols. For other codes it stays null unless transferTo or
	 * copyFrom assigned one.
	 */
	@Override
	final StoryCache getFrameProps() throws Exception {
		if (frameProps == null && FieldUtil.isInlineSymbol(getEffectiveBreakType())) {
			frameProps = new StoryCache();
		}

		return frameProps;
	}

	@Override
	final boolean isVisibleInLayout() {
		return super.isVisibleInLayout();
	}

	@Override
	final void setSkipped(boolean value) throws Exception {
		super.setSkipped(value);
	}

	// Moves the formatting of this break to the target break and resets this one.
	final void transferTo(BreakElement target) throws Exception {
		target.getStory();
		target.getStory();
		getStory();
		if (!FieldUtil.isFontSymbol(target.getEffectiveBreakType())) {
			FieldUtil.isFontSymbol(getEffectiveBreakType());
		}

		target.setRunProps(getRunProps());
		target.setSectionProps(getSectionProps());
		target.frameProps = frameProps;

		runProps = null;
		sectionProps = null;
		frameProps = null;

		// Afterwards this element reads as 21537 and the target as 21639, and getBreakText shows
		// both as "¶".
		this.breakType = 0x5421;
		target.breakType = 0x5487;
	}

	/**
	 * True only when all of these hold: the code is 0x5449, settings are disabled, the parent
	 * paragraph's context is displayed, the frame's findNext(true, true) returns this break, and
	 * none of border slots 0 through 4 has an inset or is visible.
	 */
	final boolean isTrailingEmptyParagraph() throws Exception {
		if (getEffectiveBreakType() != 0x5449) {
			return false;
		}
		if (getSettings().isEnabled()) {
			return false;
		}
		if (getParentParagraph() != null && getParentParagraph().getContext() != null) {
			final StyledContainer container = (StyledContainer) getParentParagraph().getContext();
			if (!((ParagraphProps) container.getStyle()).isDisplayed()) {
				return false;
			}

			final boolean isTrailing = ((FrameNode) getFrame()).findNext(true, true) == this;
			boolean hasAnyBorders = false;
			ParagraphFormat2 pf = (ParagraphFormat2) getParentParagraph().getStyle();
			// Stops at the first border with an inset or a visible line, so at most five are read.
			for (int i = 0; i <= 4 && !hasAnyBorders; i++) {
				final BorderSource border = pf.getBorders().getBorder(i);
				hasAnyBorders |= border.hasInset() || border.isVisible();
			}

			if (isTrailing && !hasAnyBorders) {
				return true;
			}
		}
		return false;
	}

	final ParagraphFormat2 getBorders() {
		return borders;
	}

	final void setBorders(ParagraphFormat2 value) {
		borders = value;
	}

	final ParagraphProps getParagraphFormat() {
		final ParagraphProps format = (ParagraphProps) sectionProps;
		// An empty sectionProps falls back to the interned format for null rather than returning
		// null.
		return format != null ? format : ParagraphProps.intern(null);
	}

	final void setParagraphFormat(ParagraphProps value) {
		sectionProps = value;
	}

	final FrameFormat getTableFormat() {
		return (FrameFormat) sectionProps;
	}

	final void setTableFormat(FrameFormat value) {
		sectionProps = value;
	}

	private Paragraph paragraph;

	final CharProps getCharProps() {
		return (CharProps) runProps;
	}

	final void setCharProps(CharProps value) {
		runProps = value;
	}

	final BorderOptions getSectionProps() {
		return (BorderOptions) sectionProps;
	}

	final void setSectionProps(BorderOptions value) {
		sectionProps = value;
	}

	final RunProps getRunProps() {
		return (RunProps) runProps;
	}

	final void setRunProps(RunProps value) {
		runProps = value;
	}

	final boolean isSelected() {
		return selected;
	}

	final void setSelected(boolean value) {
		selected = value;
	}

	final Paragraph getParagraph() {
		return paragraph;
	}

	/**
	 * Maps a resolved code to its display text. Any code not listed here throws
	 * IllegalStateException.
	 */
	private static String getBreakText(int type) {
		switch (type) {
		case 10528:
		case 21788:
			return "Page Break";
		case 10784:
			return "";
		case 21513:
			return "↔";
		case 21514:
			return "\uf038";
		case 21515:
			return "¶";
		case 21536:
			return "¶";
		case 21537:
			return "¶";
		case 21639:
			return "¶";
		case 21577:
			return "¤";
		case 21586:
			return "¤";
		case 21595:
			return "¤";
		case 21779:
			return "Column Break";
		case 21857:
			return "Section Break (Next Page)";
		case 21858:
			return "Section Break (Continuous)";
		case 21859:
			return "Section Break (Odd Page)";
		case 21860:
			return "Section Break (Even Page)";
		case 21861:
			return "Section Break (Next Column)";
		default:
			throw new IllegalStateException("Unexpected break type.");
		}
	}

	@Override
	final boolean isHiddenBreak() throws Exception {
		// Hidden only for code 21537, and only when the font is both hidden and marked as hiding
		// breaks.
		if (getEffectiveBreakType() == 21537 && getFont().isHidden() && getFont().isHiddenBreak()) {
			return true;
		}
		return false;
	}

	final void copyFrom(BreakElement source) throws Exception {
		// A null source leaves this break unchanged.
		if (source == null) {
			return;
		}

		FieldUtil.isTextSymbol(source.breakType);

		frameProps = source.frameProps;
		// Starts from a copy of this break's section properties, overwrites every border, shading
		// and section-start field from the source, then interns the result. The source must hold
		// BorderOptions in sectionProps.
		BorderOptions jq = BorderOptions.copyOf((BorderOptions) sectionProps);
		jq.setColor(((BorderOptions) source.sectionProps).getColor());
		jq.setStyle(((BorderOptions) source.sectionProps).getStyle());
		jq.setWidth(((BorderOptions) source.sectionProps).getWidth());
		jq.setSpace(((BorderOptions) source.sectionProps).getSpace());
		jq.setShadow(((BorderOptions) source.sectionProps).getShadow());
		jq.setFrame(((BorderOptions) source.sectionProps).getFrame());
		jq.setBorders(((BorderOptions) source.sectionProps).getBorders());
		jq.setBorderAppliesTo(((BorderOptions) source.sectionProps).getBorderAppliesTo());
		jq.setBorderDistanceFrom(((BorderOptions) source.sectionProps).getBorderDistanceFrom());
		jq.setShading(((BorderOptions) source.sectionProps).getShading());
		jq.setSectionStart(((BorderOptions) source.sectionProps).getSectionStart());

		sectionProps = BorderOptions.intern(jq);
		if (FieldUtil.isInlineSymbol(getEffectiveBreakType())) {
			final CellFormat h = (CellFormat) getParentParagraph().getContext();
			// The internal flag is raised only while the merged properties are applied to the
			// parent paragraph's cell format. It is cleared in finally, even when apply throws.
			h.setInternal(true);
			try {
				h.apply((BorderOptions) sectionProps);
			} finally {
				h.setInternal(false);
			}
		}
	}
}
