/*
 * Converts a tree of parsed text elements, tagged "p" for paragraphs and "list" for lists, into
 * the Paragraph objects of a TextFrame, and sets the frame's margins, anchoring, autofit and
 * wrapping from named styles held in kez. The public entry taking an element list first applies
 * the frame's draw and text styles. It then walks the elements, turning each paragraph into a new
 * Paragraph appended to the frame and recursing into lists, raising the depth by one per nesting
 * level. All methods are static and share only the name lookup field. Their common state is the
 * TextFrame: paragraph order follows the walk, and later format setters overwrite earlier ones.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.ek;
import com.belvovio.signature.internal.util2.r2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.adk;
import com.belvovio.signature.internal.c.a.s.internal.markup2.czr;
import com.belvovio.signature.internal.c.a.s.internal.markup2.h5c;
import com.belvovio.signature.internal.c.a.s.internal.markup2.hkg;
import com.belvovio.signature.internal.c.a.s.internal.markup2.lna;
import com.belvovio.signature.internal.c.a.s.internal.markup2.mx;
import com.belvovio.signature.internal.c.a.s.internal.markup2.p3j;
import com.belvovio.signature.internal.c.a.s.internal.markup2.szx;
import com.belvovio.signature.internal.c.a.s.internal.markup2.w7d;
import com.belvovio.signature.internal.c.a.s.internal.markup2.yp7;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.bl;
import com.belvovio.signature.internal.c.a.s.ms.System.ic;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;
import com.belvovio.signature.internal.c.a.s.ms.System.si;

import java.util.Iterator;

class fco {
	/**
	 * Name lookup for list level children; the level check below acts only on children for which
	 * it yields 0 and skips all others.
	 */
	private static final ek l0 = new ek("list-level-style-number",
			"list-level-style-bullet", "list-level-style-image");

	/**
	 * Paragraph elements are added in document order. With no defaultListStyle, a paragraph is
	 * added bare and may copy bullet settings from an earlier one; otherwise it gets the list
	 * style at the current depth. A list element picks its own style by name from styles.ic(),
	 * falling back to defaultListStyle, and its items recurse at depth + 1. Elements with any
	 * other tag are skipped.
	 */
	public static void l0(TextFrame textFrame, pw7 fontNames,
			IGenericList<mx> textElementsList, lna defaultListStyle, int depth,
			kez styles, mvk namedIndex) {
		if (textFrame == null)
			throw new ArgumentNullException("textFrame");
		if (textElementsList == null)
			throw new ArgumentNullException("textElementsList");

		// Frame-level styles are applied on every call, including each recursive one, before this
		// call adds any paragraph; a null fontNames throws inside this call.
		l0(textFrame, fontNames, styles);

		Iterator iterator = textElementsList.iterator();
		try {
			while (iterator.hasNext()) {
				mx namedValue = (mx) iterator.next();
				if ("p".equals(namedValue.l0())) {
					adk odfTextContainer = (adk) namedValue.ql();

					if (defaultListStyle == null) {
						// Added with no list style; bullet settings can only be copied in below.
						Paragraph bulletParagraph = l0(textFrame, odfTextContainer, styles, namedIndex);

						// apply bullet style
						if (qn.l0(bulletParagraph.getText())) {
							// Reached only when qn.l0 holds for the new paragraph's text. The
							// nearest earlier bulleted paragraph one level up lends its bullet
							// type, numbered style and height, so at depth 0 only a paragraph at
							// depth -1 would match.
							Paragraph foundParagraph = l0(textFrame.getParagraphs(), depth);
							if (foundParagraph != null) {
								bulletParagraph.getParagraphFormat().getBullet()
										.setType(foundParagraph.getParagraphFormat().getBullet().getType());
								bulletParagraph.getParagraphFormat().getBullet().setNumberedBulletStyle(
										foundParagraph.getParagraphFormat().getBullet().getNumberedBulletStyle());
								bulletParagraph.getParagraphFormat().getBullet()
										.setHeight(foundParagraph.getParagraphFormat().getBullet().getHeight());
							}
						}
					} else {
						// The space placeholder is allowed only when this paragraph is the sole
						// element of textElementsList: a list of 1 element passes true, a list of
						// 2 passes false.
						l0(textFrame, fontNames, new adk[] { odfTextContainer },
								textElementsList.size() == 1, defaultListStyle, depth, styles, namedIndex);
					}
				} else if ("list".equals(namedValue.l0())) {
					com.belvovio.signature.internal.c.a.s.internal.pj.pw7 listElement = (com.belvovio.signature.internal.c.a.s.internal.pj.pw7) namedValue
							.ql();

					// The list's style name, read from r2(), selects a style from styles.ic(); an
					// unknown name falls back to defaultListStyle, which may be null.
					lna currentListStyle = styles.ic().containsKey(listElement.r2())
							? (lna) styles.ic().get_Item(listElement.r2())
							: defaultListStyle;

					// When the list has no style or its level for depth + 1 passes the check, the
					// items are added with defaultListStyle rather than currentListStyle, through
					// the helper that handles one extra level of nesting itself.
					if (l0(currentListStyle, depth)) {
						l0(textFrame, fontNames, defaultListStyle, depth + 1, styles, namedIndex, listElement);
					} else {
						if (listElement.ic() != null) {
							// The list header is laid out at depth 0 whatever the current depth,
							// while each item goes one level deeper; a list met at depth 1 puts
							// its items at depth 2.
							l0(textFrame, fontNames, listElement.ic().l0(), currentListStyle, 0, styles,
									namedIndex);
						}

						for (yp7 textParagraph : listElement.yx()) {
							l0(textFrame, fontNames, textParagraph.l0(), currentListStyle, depth + 1, styles,
									namedIndex);
						}
					}
				}
			}
		} finally {
			// The iterator is disposed only when it implements IDisposable, and also when a nested
			// call throws.
			if (r2.l0(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
	}

	/**
	 * Scans from the last paragraph backwards and returns the nearest one whose bullet type is
	 * neither 0 nor -1 and whose depth is exactly depth - 1; for depth 3 it returns the latest
	 * bulleted paragraph at depth 2, or null if there is none.
	 */
	private static Paragraph l0(IParagraphCollection paragraphCollection, int depth) {
		for (int i = paragraphCollection.getCount() - 1; i >= 0; i--) {
			Paragraph found = (Paragraph) paragraphCollection.get_Item(i);
			if (found.getParagraphFormat().getBullet().getType() != 0
					&& found.getParagraphFormat().getBullet().getType() != -1
					&& found.getParagraphFormat().getDepth() == depth - 1) {
				return found;
			}
		}

		return null;
	}

	/**
	 * Adds a list's header and items at the given depth with one fixed style, passing each "p"
	 * alone, wrapped by ic.l0, back through the main entry.
	 */
	private static void l0(TextFrame textFrame, pw7 fontNames, lna defaultStyle, int depth, kez styles,
			mvk namedIndex, com.belvovio.signature.internal.c.a.s.internal.pj.pw7 listElement) {
		if (listElement.ic() != null) {
			Iterator iterator = listElement.ic().l0().iterator();
			try {
				while (iterator.hasNext()) {
					mx namedValue = (mx) iterator.next();
					if ("p".equals(namedValue.l0())) {
						l0(textFrame, fontNames, ic.l0(new mx[] { namedValue }), defaultStyle, depth, styles,
								namedIndex);
					}
				}
			} finally {
				if (r2.l0(iterator, IDisposable.class))
					((IDisposable) iterator).dispose();
			}
		}

		for (yp7 textParagraph : listElement.yx()) {
			Iterator iterator = textParagraph.l0().iterator();
			try {
				while (iterator.hasNext()) {
					mx namedValue = (mx) iterator.next();
					if ("p".equals(namedValue.l0())) {
						l0(textFrame, fontNames, ic.l0(new mx[] { namedValue }), defaultStyle, depth, styles,
								namedIndex);
					} else if ("list".equals(namedValue.l0())) {
						// A list nested in an item goes one level deeper. Only its items are
						// visited here; they return through the main entry, which handles any
						// lists nested further down.
						com.belvovio.signature.internal.c.a.s.internal.pj.pw7 nestedNestedListElement = (com.belvovio.signature.internal.c.a.s.internal.pj.pw7) namedValue
								.ql();
						for (yp7 nestedTextParagraph : nestedNestedListElement.yx()) {
							l0(textFrame, fontNames, nestedTextParagraph.l0(), defaultStyle, depth + 1, styles,
									namedIndex);
						}
					}
				}
			} finally {
				if (r2.l0(iterator, IDisposable.class))
					((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Returns true for a null style; otherwise the first level child matching depth + 1 decides
	 * the result through qn.l0, and false is returned when none matches. Depth 0 looks for level
	 * 1.
	 */
	private static boolean l0(lna currentListStyle, int depth) {
		if (currentListStyle == null) {
			return true;
		}

		Iterator iterator = currentListStyle.ql().iterator();
		try {
			while (iterator.hasNext()) {
				mx namedValue = (mx) iterator.next();
				switch (l0.l0(namedValue.l0())) {
				case 0: {
					// Read as unsigned, a negative level becomes a value of at least 2^31 and so
					// never equals depth + 1.
					czr listLevelStyle = (czr) namedValue.ql();
					// the level is compared as an unsigned value
					if ((listLevelStyle.r2() & 0xffffffffL) == depth + 1) {
						return qn.l0(listLevelStyle.ic());
					}
					break;
				}
				}
			}

			return false;
		} finally {
			if (r2.l0(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
	}

	/**
	 * Adds one Paragraph per container in order, applies the default font when oqu.r2 holds for
	 * defaultFonts.l0(), then applies the list style at depth. A null container throws
	 * InvalidOperationException after the earlier containers are already in the frame.
	 */
	public static void l0(TextFrame textFrame, pw7 defaultFonts, adk[] textParagraphElements,
			boolean addSpacePlaceholder, lna defaultListStyle, int depth, kez styles, mvk namedIndex) {
		for (adk odfTextContainer : textParagraphElements) {
			if (odfTextContainer == null)
				throw new InvalidOperationException();

			Paragraph paragraph = l0(textFrame, odfTextContainer, defaultListStyle, styles, namedIndex);
			if (oqu.r2(defaultFonts.l0()))
				qxv.l0(paragraph, defaultFonts.l0(), styles);

			l0(paragraph, defaultListStyle, depth, styles);

			// The single portion gets a space only when addSpacePlaceholder is set, the paragraph
			// has exactly one portion and the qn.yx test on paragraph.ic() passes.
			if (qn.yx(qn.l0, paragraph.ic()) && addSpacePlaceholder
					&& paragraph.getPortions().getCount() == 1)
				paragraph.getPortions().get_Item(0).setText(" ");
		}
	}

	/**
	 * Adds paragraphs with no list style or default font; a null entry throws after the earlier
	 * ones have been added.
	 */
	public static void l0(TextFrame textFrame, adk[] textParagraphElements, kez styles, mvk namedIndex) {
		for (adk odfTextContainer : textParagraphElements) {
			if (odfTextContainer == null)
				throw new InvalidOperationException();

			l0(textFrame, odfTextContainer, styles, namedIndex);
		}
	}

	// apply list style for paragraph
	static void l0(Paragraph paragraphs, lna listStyle, int depth, kez styles) {
		// a0.l0 does all the work on the format and portions; the cast needs getPortions() to
		// return a PortionCollection.
		PortionCollection portionCollection = (PortionCollection) paragraphs.getPortions();
		a0.l0(paragraphs.getParagraphFormat(), portionCollection, listStyle, depth, styles);
	}

	// add a new paragraph to the text frame
	public static Paragraph l0(TextFrame textFrame, adk odfTextContainer, lna defaultListStyle, kez styles,
			mvk namedIndex) {
		// The paragraph is in the frame before bea.l0 fills it from the container.
		// defaultListStyle is not passed on; callers apply the list style afterwards.
		Paragraph paragraph = new Paragraph();
		textFrame.getParagraphs().add(paragraph);

		bea.l0(paragraph, textFrame, odfTextContainer, styles, namedIndex);

		return paragraph;
	}

	// add a new paragraph to the text frame
	public static Paragraph l0(TextFrame textFrame, adk odfTextContainer, kez styles, mvk namedIndex) {
		// Same steps as the overload above, used by the bare-paragraph path and the bulk adder
		// without list styles.
		Paragraph paragraph = new Paragraph();
		textFrame.getParagraphs().add(paragraph);

		bea.l0(paragraph, textFrame, odfTextContainer, styles, namedIndex);

		return paragraph;
	}

	// reset text frame
	public static void l0(TextFrame textFrame, kez styles) {
		// Anchoring and the yw value become undefined, centered text is switched on and all four
		// margins go to zero; styles is not read.
		textFrame.getTextFrameFormat().setAnchoringType((byte) -1); // not defined
		textFrame.getTextFrameFormat().setCenterText((byte) 1); // true
		textFrame.getTextFrameFormat().setMarginTop(0.0);
		textFrame.getTextFrameFormat().setMarginRight(0.0);
		textFrame.getTextFrameFormat().setMarginBottom(0.0);
		textFrame.getTextFrameFormat().setMarginLeft(0.0);
		((TextFrameFormat) textFrame.getTextFrameFormat()).yw((byte) -1); // not defined

		textFrame.getParagraphs().clear();
	}

	// apply all styles for text frame
	public static void l0(TextFrame textFrame, pw7 defaultFonts, kez styles) {
		// Only textFrame is checked; a null defaultFonts throws at its first use.
		if (textFrame == null)
			throw new ArgumentNullException("textFrame");

		// draw and text styles
		if (!qn.l0(defaultFonts.ql()))
			ql(textFrame, defaultFonts.ql(), styles);

		// The text style goes after the draw style, so any margin it sets overwrites the one from
		// the draw style.
		if (!qn.l0(defaultFonts.r2()))
			l0(textFrame, defaultFonts.r2(), styles);
	}

	// apply paragraph properties of a text style to the text frame
	private static void l0(TextFrame textFrame, String textStyleName, kez styles) {
		if (textStyleName == null)
			throw new ArgumentNullException("textStyleName");

		if (styles.r2().containsKey(textStyleName) == false)
			return;

		szx styleElementData = (szx) styles.r2().get_Item(textStyleName);
		// A style whose r2() is 2 is skipped entirely, as are unknown names and styles without
		// paragraph properties.
		if (styleElementData.r2() == 2)
			return;

		w7d paragraphProperties = oqu.l0(w7d.class, "paragraph-properties", styleElementData.ic());

		if (paragraphProperties == null)
			return;

		ql(textFrame, paragraphProperties);
		l0(textFrame, paragraphProperties);

		// The indent value, when bl.r2 does not reject it, replaces the top margin just set from
		// the same properties.
		double textIndent = oqu.ek(paragraphProperties.ek());
		if (!bl.r2(textIndent)) {
			textFrame.getTextFrameFormat().setMarginTop((float) textIndent);
		}
	}

	// apply draw style to the text frame
	private static void ql(TextFrame textFrame, String drawStyleName, kez styles) {
		if (drawStyleName == null)
			throw new ArgumentNullException("drawStyleName");

		if (styles.r2().containsKey(drawStyleName) == false)
			return;

		szx styleElementData = (szx) styles.r2().get_Item(drawStyleName);

		// text wrapping from the style family's default graphic properties
		String familyName = si.getName(r2.l0(p3j.class), Integer.valueOf(styleElementData.r2()));
		// The family default's wrap setting comes first, so the style's own wrap value below
		// overrides it, unless that value is 0, which leaves wrapping as it is.
		if (styles.ql().r2().containsKey(familyName)) {
			hkg familyContainer = (hkg) styles.ql().r2().get_Item(familyName);
			ic(textFrame, oqu.l0(h5c.class, "graphic-properties", familyContainer.ql()));
		}

		// Each helper below returns without change when given null properties.
		h5c graphicProperties = oqu.l0(h5c.class, "graphic-properties", styleElementData.ic());
		w7d parProp = oqu.l0(w7d.class, "paragraph-properties", styleElementData.ic());

		// Order matters. Paragraph-property margins overwrite graphic margins on any side both
		// set, and anchoring, autofit and wrap follow. The parent-style pass runs last, so it can
		// overwrite margins and anchoring set here.
		l0(textFrame, graphicProperties);
		l0(textFrame, parProp);
		ql(textFrame, graphicProperties);
		r2(textFrame, graphicProperties);
		ic(textFrame, graphicProperties);

		// process special case when attribute value is inherited from
		// parent's style
		l0(textFrame, styleElementData, styles);
	}

	// apply properties inherited from the parent style
	private static void l0(TextFrame textFrame, szx styleElementData, kez styles) {
		// Acts only when oqu.r2 holds for the parent name and that name is found in
		// styles.ql().n6(). The parent's own parent is not followed.
		if (textFrame == null)
			throw new ArgumentNullException("textFrame");

		if (styleElementData == null)
			throw new ArgumentNullException("styleElementData");

		if (oqu.r2(styleElementData.ql())) {
			if (styles.ql().n6().containsKey(styleElementData.ql())) {
				// margins and anchoring from the parent's graphic properties
				szx parrentStyle = (szx) styles.ql().n6().get_Item(styleElementData.ql());
				h5c parentGraphicProperties = oqu.l0(h5c.class, "graphic-properties", parrentStyle.ic());

				if (parentGraphicProperties != null) {
					l0(textFrame, parentGraphicProperties);
					ql(textFrame, parentGraphicProperties);
				}

				// margins from the parent's paragraph properties
				w7d parentParagraphProperties = oqu.l0(w7d.class, "paragraph-properties", parrentStyle.ic());

				if (parentParagraphProperties != null) {
					// A -1 in the parent's paragraph properties is not copied, so the frame keeps
					// its current yw value.
					if (parentParagraphProperties.ql() != -1) {
						((TextFrameFormat) textFrame.getTextFrameFormat()).yw(parentParagraphProperties.ql());
					}

					l0(textFrame, parentParagraphProperties);
				}
			}
		}
	}

	/**
	 * Copies each side margin for which oqu.r2 holds, converting it with oqu.ek to double and
	 * narrowing it to float. Absent sides keep their value, and null properties change nothing.
	 */
	private static void l0(TextFrame textFrame, h5c graphicProperties) {
		if (textFrame == null)
			throw new ArgumentNullException("textFrame");

		if (graphicProperties == null)
			return;

		// set bottom
		if (oqu.r2(graphicProperties.g2())) {
			textFrame.getTextFrameFormat().setMarginBottom((float) oqu.ek(graphicProperties.g2()));
		}

		// set top
		if (oqu.r2(graphicProperties.h7())) {
			textFrame.getTextFrameFormat().setMarginTop((float) oqu.ek(graphicProperties.h7()));
		}

		// set left
		if (oqu.r2(graphicProperties.q3())) {
			textFrame.getTextFrameFormat().setMarginLeft((float) oqu.ek(graphicProperties.q3()));
		}

		// set right
		if (oqu.r2(graphicProperties.b3())) {
			textFrame.getTextFrameFormat().setMarginRight((float) oqu.ek(graphicProperties.b3()));
		}
	}

	/**
	 * Like the graphic version, but also skips a side when bl.r2 rejects the converted length, so
	 * such a value never replaces an existing margin.
	 */
	private static void l0(TextFrame textFrame, w7d paragraphProperties) {
		if (textFrame == null)
			throw new ArgumentNullException("textFrame");

		if (paragraphProperties == null)
			return;

		// set bottom
		if (oqu.r2(paragraphProperties.yw())) {
			float length = (float) oqu.ek(paragraphProperties.yw());
			if (!bl.r2(length)) {
				textFrame.getTextFrameFormat().setMarginBottom(length);
			}
		}

		// set top
		if (oqu.r2(paragraphProperties.el())) {
			float length = (float) oqu.ek(paragraphProperties.el());
			if (!bl.r2(length)) {
				textFrame.getTextFrameFormat().setMarginTop(length);
			}
		}

		// set left
		if (oqu.r2(paragraphProperties.ic())) {
			float length = (float) oqu.ek(paragraphProperties.ic());
			if (!bl.r2(length)) {
				textFrame.getTextFrameFormat().setMarginLeft(length);
			}
		}

		// set right
		if (oqu.r2(paragraphProperties.yx())) {
			float length = (float) oqu.ek(paragraphProperties.yx());
			if (!bl.r2(length)) {
				textFrame.getTextFrameFormat().setMarginRight(length);
			}
		}
	}

	// apply anchoring from graphic properties
	private static void ql(TextFrame textFrame, h5c graphicProperties) {
		if (graphicProperties == null)
			return;

		// Codes 0 to 4 map to anchoring types -1 to 3 by subtracting one, so 3 becomes 2. Any
		// other code throws, leaving margins already set in place.
		switch (graphicProperties.t9()) {
		case 0:
			textFrame.getTextFrameFormat().setAnchoringType((byte) -1);
			break;

		case 1:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 0);
			break;

		case 2:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 1);
			break;

		case 3:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 2);
			break;

		case 4:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 3);
			break;

		default:
			throw new ArgumentOutOfRangeException();
		}
	}

	// apply autofit settings
	private static void r2(TextFrame textFrame, h5c graphicProperties) {
		if (graphicProperties == null)
			return;

		// Only code 1 gives autofit type 2; any other code sets type 0 and so clears a previous
		// value.
		if (graphicProperties.as() == 1) {
			textFrame.getTextFrameFormat().setAutofitType((byte) 2);
		} else {
			textFrame.getTextFrameFormat().setAutofitType((byte) 0);
		}
	}

	// apply text wrapping from graphic properties
	private static void ic(TextFrame textFrame, h5c graphicProperties) {
		if (textFrame == null)
			throw new ArgumentNullException("textFrame");

		if (graphicProperties == null)
			return;

		// Code 0 leaves wrapping unchanged, codes 1 and 2 map to wrap values 0 and 1, and anything
		// else throws.
		switch (graphicProperties.ap()) {
		case 0:
			break;

		case 1:
			textFrame.getTextFrameFormat().setWrapText((byte) 0);
			break;

		case 2:
			textFrame.getTextFrameFormat().setWrapText((byte) 1);
			break;

		default:
			throw new ArgumentOutOfRangeException();
		}
	}

	// apply anchoring from paragraph properties
	private static void ql(TextFrame textFrame, w7d paragraphProperties) {
		if (paragraphProperties == null)
			return;

		// Unlike the graphic mapping, this is not an offset: 1 gives 0, 2 gives 2, 5 gives 1 and 6
		// gives 3. Codes 0, 3 and 4 keep the current anchoring, and any other code throws.
		switch (paragraphProperties.r2()) {
		case 0:
		case 3:
		case 4:
			break;

		case 1:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 0);
			break;

		case 2:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 2);
			break;

		case 5:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 1);
			break;

		case 6:
			textFrame.getTextFrameFormat().setAnchoringType((byte) 3);
			break;

		default:
			throw new ArgumentOutOfRangeException();
		}
	}
}
