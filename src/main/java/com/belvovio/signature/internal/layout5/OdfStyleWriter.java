/*
 * Writes OpenDocument style:style elements and number:date-style elements into the XML writer held
 * by the shared WriterContext. Most write methods open a style with writeStyleElement, hand the
 * body to the paragraph, run, shape or section writers, and then close the style themselves. The
 * parent style name comes from getStyleFor and getStyleName, which find the document style behind
 * a style, paragraph, footnote, shape or inline. writeAutomaticStyles wraps a visit of every
 * section in office:automatic-styles, and that visit sets the current section that master-page
 * naming reads. Date patterns are split with a regex, and each match becomes one number element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.FieldCollection;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Iterator;

/// <summary>
/// Writes styles in open document format.
/// </summary>
final class OdfStyleWriter
{
	/**
	 * Collaborators passed in by the constructor. The context supplies the XML writer, the
	 * document, the used-name map and the mode flags that most methods check.
	 */
	private WriterContext context;
	private StyleNameGenerator nameProvider;
	private AutomaticStyleWriter inlineHelper;
	private OdtRunPropertiesWriter propertyWriter;
	private ShapeStyleWriter shapeWriter;
	private ParagraphStyleWriter paragraphWriter;
	private SectionWriter3 sectionWriter;
	// Splits a date format into its parts; the date field writers read the groups by number.
	private static PatternMatcher datePattern = new PatternMatcher("(am/pm|AM/PM)|(g|G)|(yyyy|YYYY)|(yy|YY)|(MMMM)|(MMM)|(MM)|(M)|(dddd)|(ddd)|(dd)|(d)|(hh)|(h)|(HH)|(H)|(mm)|(m)|(ss|SS)|(s|S)|'(.*?)'|([^gGyYMdHhmsSapAP]*)", 0);

	OdfStyleWriter(WriterContext context, StyleNameGenerator nameProvider, AutomaticStyleWriter inlineHelper, OdtRunPropertiesWriter propertyWriter, ShapeStyleWriter shapeWriter, ParagraphStyleWriter paragraphWriter, SectionWriter3 sectionWriter)
	{
		this.context = context;
		this.nameProvider = nameProvider;
		this.inlineHelper = inlineHelper;
		this.propertyWriter = propertyWriter;
		this.shapeWriter = shapeWriter;
		this.paragraphWriter = paragraphWriter;
		this.sectionWriter = sectionWriter;
	}

	final void writeAutomaticStyles() throws Exception
	{
		// State is reset before and after the visit, so flags such as a pending master page do not
		// carry over from earlier writing or leak into later writing.
		OpenDocumentXmlWriter writer = this.context.getXmlWriter();
		this.context.resetState();
		this.context.setStyleDepth(0);
		writer.writeStartElement("office:automatic-styles");
		this.inlineHelper.beginStyles();
		for (Section section : this.context.getDocument().getSections())
		{
			// The current section is set before accept because getMasterPageName calls in
			// writeParagraphMasterPage and writeSection read it from the context rather than from
			// their arguments.
			this.context.setCurrentSection(section);
			this.context.getCurrentSection().accept(this.context);
		}
		writer.writeEndElement("office:automatic-styles");
		this.context.resetState();
	}

	final void writeShapeStyle(ShapeBase shape, boolean isTable) throws Exception
	{
		// A table gets a text-family style from the table name sequence, and anything else gets a
		// graphic-family style from the frame name sequence. In both cases the parent is the style
		// of the shape's paragraph, or no parent if the shape has no paragraph.
		writeStyleElement(isTable ? this.nameProvider.getNextTableName() : this.nameProvider.getNextFrameName(), isTable ? "text" : "graphic", getStyleName(shape));
		if (isTable)
		{
			OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
			AttrSet attrs = shape.getRunAttributes();
			ShapeBase shape2 = shape;
			OdtRunPropertiesWriter writer = propertyWriter;
			propertyWriter.writeRunProperties(shape2, attrs, false);
		}
		else
		{
			this.shapeWriter.write(shape);
			writeTextDirection(shape);
		}
		// Closes the style:style that writeStyleElement left open.
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	private void writeTextDirection(ShapeBase shape)
	{
		// Adds a paragraph-properties child with writing mode tb-rl only for vertical text.
		// Otherwise the graphic style has no paragraph properties.
		if (isVerticalText(shape))
		{
			OpenDocumentXmlWriter writer;
			(writer = this.context.getXmlWriter()).writeStartElement("style:paragraph-properties");
			writer.writeAttribute("style:writing-mode", "tb-rl");
			writer.writeEndElement("style:paragraph-properties");
		}
	}

	private static boolean isVerticalText(ShapeBase shape)
	{
		Object direction;
		// True only when shape attribute 136 is present and holds 3 or 1. A missing attribute
		// means horizontal text.
		if (((direction = shape.getShapeAttributes().getAttributeValue(136)) != null) && ((((Integer)direction).intValue() == 3) || (((Integer)direction).intValue() == 1)))
		{
			return true;
		}
		return false;
	}

	final void writeRubyStyle(Run run, EquationPair pair)
	{
		OpenDocumentXmlWriter writer = this.context.getXmlWriter();
		String name = this.nameProvider.getNextRunName();
		String parent = "ruby";
		String parent2 = name;
		OdfStyleWriter self = this;
		// First style: a ruby-family style without a parent. It is aligned from pair.leftWidth and
		// always places the ruby text above.
		writeStyleElement(parent2, parent, null);
		writer.writeStartElement("style:ruby-properties");
		writer.writeAttribute("style:ruby-align", AlignmentConverter.toRubyAlignment(pair.leftWidth));
		writer.writeAttribute("style:ruby-position", "above");
		writer.writeEndElement("style:ruby-properties");
		writer.writeEndElement("style:style");
		// Second style: a text-family style parented on the run's style, filled from the
		// attributes of the first run holder of the pair's left text. The two styles are written
		// back to back with separate names.
		writeStyleElement(this.nameProvider.getNextTableName(), "text", getStyleName(run));
		OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
		AttrSet attributes = pair.getLeftText().getRunHolder(0).attributes;
		Run run2 = run;
		OdtRunPropertiesWriter writer2 = propertyWriter;
		propertyWriter.writeRunProperties(run2, attributes, false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	final void writeInline(Inline inline)
	{
		// An inline that is hidden as a deleted revision gets no style at all, and no name is
		// taken from the sequence.
		if (isDeletedInline(inline))
		{
			return;
		}
		String name = null;
		// In compatibility mode, an inline whose resolved style has identifier 85 is written
		// without a parent, so only its direct run properties apply.
		if (!hasDefaultStyle(inline))
		{
			name = getStyleName(inline);
		}
		writeStyleElement(this.nameProvider.getNextTableName(), "text", name);
		OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
		AttrSet attrs = inline.getRunAttributes();
		Inline inline2 = inline;
		OdtRunPropertiesWriter writer = propertyWriter;
		propertyWriter.writeRunProperties(inline2, attrs, false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	/**
	 * Resolves the document style behind a holder, trying these cases in order: the holder is
	 * itself a Style, a Paragraph, a Footnote, or a Shape or GroupShape. Any other holder is cast
	 * to Inline, so a holder of another type throws ClassCastException here.
	 */
	final Style getStyleFor(RunAttrHolder holder)
	{
		Style style;
		if ((style = ObjectUtil.castTo(holder, Style.class)) != null)
		{
			return style;
		}
		Paragraph paragraph;
		if ((paragraph = ObjectUtil.castTo(holder, Paragraph.class)) != null)
		{
			return getParagraphStyle(this.context, paragraph);
		}
		Footnote footnote;
		if ((footnote = ObjectUtil.castTo(holder, Footnote.class)) != null)
		{
			Paragraph parentParagraph = footnote.getParentParagraph();
			return parentParagraph.getStyleAt(0);
		}
		if ((holder instanceof Shape) || (holder instanceof GroupShape))
		{
			return getShapeStyle(holder);
		}
		Inline inline = (Inline) holder;
		RevisionProperties data;
		// For an inline, a revision attribute 10010 that carries a style index under 1000 wins.
		// That style is used unless the lookup finds nothing or finds the style with identifier
		// 65, in which case the run attributes' own style index is tried next.
		if ((data = (RevisionProperties) inline.getRunAttributes().getAttributeValue(10010)) != null)
		{
			Object revisionStyle;
			if ((revisionStyle = data.getRevisionProperties().getAttributeValue(1000)) != null)
			{
				Style style2;
				if (((style2 = this.context.getDocument().getStyles().getStyleByIndex((Integer)revisionStyle, 0)) != null) && style2.getStyleIdentifier() != 65)
				{
					return style2;
				}
			}
		}
		Style style3;
		// The same identifier-65 exclusion applies to the regular style. If both lookups fail, the
		// result is null and the caller writes no parent.
		if (((style3 = inline.getDocument().getStyles().findStyle(inline.getRunAttributes().getIndex(), false)) != null) && style3.getStyleIdentifier() != 65)
		{
			return style3;
		}
		return null;
	}

	private static Style getParagraphStyle(WriterContext context, Paragraph paragraph)
	{
		RevisionProperties data;
		Object revisionStyle;
		// When the paragraph carries a revision style index, the lookup result is returned as is,
		// even null, and there is no fallback to the paragraph's own style.
		if ((data = (RevisionProperties) paragraph.getParagraphAttributes().getAttributeValue(10010)) != null && ((revisionStyle = data.getRevisionProperties().getAttributeValue(1000)) != null))
		{
			Style style;
			return style = context.getDocument().getStyles().getStyleByIndex((Integer)revisionStyle, 0);
		}
		Paragraph paragraph2 = paragraph;
		return paragraph.getStyleAt(0);
	}

	private static Style getShapeStyle(RunAttrHolder holder)
	{
		ShapeBase shape = (ShapeBase)holder;
		Paragraph paragraph = shape.getParentParagraph();
		GroupShape parentGroup;
		// A shape inside a group has no usable paragraph of its own, so the group's paragraph is
		// used. A floating shape without any paragraph has no style.
		if ((parentGroup = ObjectUtil.castTo(shape.getParentNode(), GroupShape.class)) != null)
		{
			paragraph = parentGroup.getParentParagraph();
		}
		if (paragraph == null)
		{
			return null;
		}
		Paragraph paragraph2 = paragraph;
		return paragraph.getStyleAt(0);
	}

	private boolean isDeletedInline(Inline inline)
	{
		// All three must hold: the inline is a deleted revision, revisions are not shown, and
		// AutomaticStyleWriter does not report the revision as visible.
		if ((inline.isDeleteRevision() && !this.context.isShowRevisions()) && !AutomaticStyleWriter.isRevisionVisible(inline))
		{
			return true;
		}
		return false;
	}

	private boolean hasDefaultStyle(Inline inline)
	{
		Inline inline2 = inline;
		if ((TableUtil.resolveStyle(inline).getStyleIdentifier() == 85) && this.context.isCompatibilityMode())
		{
			return true;
		}
		return false;
	}

	final void writeComment(Comment comment)
	{
		// Deleted comments are skipped only when revisions are hidden. With revisions shown, they
		// get a style like any other run.
		if (comment.isDeleteRevision() && !this.context.isShowRevisions())
		{
			return;
		}
		// The parent comes from the comment's paragraph, and the paragraph is also passed as the
		// holder, but the run attributes are the comment's own.
		writeStyleElement(this.nameProvider.getNextTableName(), "text", getStyleName(comment.getParentParagraph()));
		OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
		Paragraph parentParagraph = comment.getParentParagraph();
		AttrSet attrs = comment.getRunAttributes();
		Paragraph paragraph2 = parentParagraph;
		OdtRunPropertiesWriter writer = propertyWriter;
		propertyWriter.writeRunProperties(paragraph2, attrs, false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	final void writeFootnote(Footnote footnote)
	{
		writeStyleElement(this.nameProvider.getNextTableName(), "text", getStyleName(footnote));
		OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
		AttrSet attrs = footnote.getRunAttributes();
		Footnote footnote2 = footnote;
		OdtRunPropertiesWriter writer = propertyWriter;
		propertyWriter.writeRunProperties(footnote2, attrs, false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	final void writeStyle(Style style)
	{
		// Type 3 styles are never written, and neither is a style for which AlignmentConverter
		// yields an empty name.
		if (style.getType() == 3)
		{
			return;
		}
		String name;
		if (!StringUtil2.isNotEmpty(name = AlignmentConverter.toStyleName(style)))
		{
			return;
		}
		// For a Style holder, getStyleName returns the base style's name, so the written parent
		// follows the base-style chain rather than the style itself.
		writeStyleElement(name, AlignmentConverter.toFamilyName(style.getType()), getStyleName(style));
		ParagraphFormat format;
		// Outline level 9 writes no attribute. Other levels are written one-based, so level 0
		// becomes style:default-outline-level 1.
		if ((format = style.getParagraphAttributes()).getOutlineLevel() != 9)
		{
			this.context.getXmlWriter().writeIntAttribute("style:default-outline-level", format.getOutlineLevel() + 1);
		}
		// Type 2 styles get only run properties. Every other written type also gets paragraph
		// properties first.
		if (style.getType() != 2)
		{
			ParagraphStyleWriter paragraphWriter = this.paragraphWriter;
			ParagraphFormat format2 = format;
			Style style2 = style;
			ParagraphStyleWriter styleWriter = paragraphWriter;
			paragraphWriter.write(style2, format2, false);
		}
		OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
		AttrSet attrs = style.getRunAttributes();
		Style style3 = style;
		OdtRunPropertiesWriter writer = propertyWriter;
		propertyWriter.writeRunProperties(style3, attrs, false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	public final void writeFrameProperties(Paragraph paragraph)
	{
		OpenDocumentXmlWriter writer = this.context.getXmlWriter();
		ParagraphFormat format = paragraph.getParagraphAttributes();
		// A graphic-family frame style with parent Standard. Stroke, fill and all four borders are
		// turned off, so the frame itself is invisible.
		writeStyleElement(this.nameProvider.getNextFrameName(), "graphic", "Standard");
		writer.writeStartElement("style:graphic-properties");
		writer.writeAttribute("draw:stroke", "none");
		writer.writeAttribute("draw:fill", "none");
		writer.writeAttribute("fo:border-top", "none");
		writer.writeAttribute("fo:border-bottom", "none");
		writer.writeAttribute("fo:border-left", "none");
		writer.writeAttribute("fo:border-right", "none");
		// Each position attribute is converted from one paragraph format value: start indent,
		// widow control, end indent and keep lines, in that order.
		writer.writeAttribute("style:horizontal-pos", AlignmentConverter.toHorizontalPos(format.getStartIndent()));
		writer.writeAttribute("style:horizontal-rel", AlignmentConverter.toHorizontalRel(format.getWidowControl()));
		writer.writeAttribute("style:vertical-pos", AlignmentConverter.toVerticalPos(format.getEndIndent()));
		writer.writeAttribute("style:vertical-rel", AlignmentConverter.toVerticalRel(format.getKeepLines()));
		writer.writeAttribute("style:flow-with-text", "false");
		// style:wrap none is written only when keep-next equals 1. The no-wrap option and the
		// auto-grow sizes are written every time.
		if (format.getKeepNext() == 1)
		{
			writer.writeAttribute("style:wrap", "none");
		}
		writer.writeAttribute("fo:wrap-option", "no-wrap");
		writer.writeAttribute("draw:auto-grow-height", "true");
		writer.writeAttribute("draw:auto-grow-width", "true");
		writer.writeEndElement("style:graphic-properties");
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	private void writeParagraph(Paragraph paragraph)
	{
		// A paragraph inside a deleted comment is skipped only while a comment context is active
		// and revisions are hidden.
		if (isDeletedCommentParagraph(paragraph))
		{
			return;
		}
		// Resetting the cell count here puts per-cell numbering back at the start of each
		// paragraph style.
		this.nameProvider.resetCellCount();
		writeStyleElement(this.nameProvider.getNextParagraphStyleName(), "paragraph", getStyleName(paragraph));
		// The first paragraph-style name produced, when its section is first on its page, counts
		// as a first occurrence and so always gets a master page unless revisions are shown.
		writeParagraphMasterPage(paragraph, this.nameProvider.getParagraphCount() == 1 && paragraph.getParentSection().isFirstOnPage(), false);
		writeFrameFill(paragraph.getParagraphAttrs());
		ParagraphStyleWriter paragraphWriter = this.paragraphWriter;
		ParagraphFormat format = paragraph.getParagraphAttributes();
		Paragraph paragraph2 = paragraph;
		ParagraphStyleWriter styleWriter = paragraphWriter;
		paragraphWriter.write(paragraph2, format, false);
		OdtRunPropertiesWriter propertyWriter = this.propertyWriter;
		AttrSet attrs = paragraph.getParagraphAttrs();
		Paragraph paragraph3 = paragraph;
		OdtRunPropertiesWriter writer = propertyWriter;
		propertyWriter.writeRunProperties(paragraph3, attrs, false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	private boolean isDeletedCommentParagraph(Paragraph paragraph)
	{
		if (this.context.hasCommentContext() && !this.context.isShowRevisions() && (paragraph.getParentNode() instanceof Comment) && ObjectUtil.castTo(paragraph.getParentNode(), Comment.class).isDeleteRevision())
		{
			return true;
		}
		return false;
	}

	/**
	 * The flag i is 1 when a paragraph without a frame, whose section starts with section start 0,
	 * uses a different master page from the previous sibling section.
	 */
	final void writeParagraphMasterPage(Paragraph paragraph, boolean isFirstOccurenceFromSection, boolean isSectionPWithSectionStarts)
	{
		int i = paragraph != null && paragraph.getFrameFormat() == null && paragraph.getParentSection().getPageSetup().getSectionStart() == 0 && !WriterContext.isSameMasterPage(paragraph.getParentSection(), ObjectUtil.castTo(paragraph.getParentSection().getPreviousSibling(), Section.class)) ? 1 : 0;
		// Showing revisions always suppresses the attribute. Otherwise the attribute is written if
		// master pages are enabled, if this is a first occurrence, or if i is 1.
		if ((!this.context.isMasterPageEnabled() && !isFirstOccurenceFromSection && (i == 0)) || this.context.isShowRevisions())
		{
			return;
		}
		String name;
		// A null name falls back to Standard, except when isSectionPWithSectionStarts is set and
		// this is not a first occurrence. In that case the null name is passed to writeAttribute
		// unchanged.
		if ((((name = OdfStyleWriter.getMasterPageName(this.context, this.context.getCurrentSection())) == null) && (!isSectionPWithSectionStarts || isFirstOccurenceFromSection)))
		{
			name = "Standard";
		}
		this.context.getXmlWriter().writeAttribute("style:master-page-name", name);
		// Clears the context's pending master page flag after the attribute is written.
		this.context.setPendingMasterPage(false);
	}

	/**
	 * Any section not at index 0 gets MasterPage followed by its index, so index 3 gives
	 * MasterPage3. Index 0 gets null when default names are used and Standard otherwise.
	 */
	static String getMasterPageName(WriterContext context, Section section)
	{
		int sectionIndex;
		if ((sectionIndex = context.getDocument().getSections().indexOf(section)) != 0)
		{
			return StringUtil.format("MasterPage{0}", Integer.valueOf(sectionIndex));
		}
		if (context.usesDefaultNames())
		{
			return null;
		}
		return "Standard";
	}

	final void writeParagraphOptions(Paragraph paragraph, boolean noLineBreak, boolean noTopMargin)
	{
		// The first flag turns on page breaks and the second column breaks, only for this one
		// paragraph. Both are switched back off afterward so later paragraphs written through
		// writeParagraph do not inherit them.
		paragraphWriter.setPageBreakEnabled(noLineBreak);
		paragraphWriter.setColumnBreakEnabled(noTopMargin);
		writeParagraph(paragraph);
		paragraphWriter.setPageBreakEnabled(false);
		paragraphWriter.setColumnBreakEnabled(false);
	}

	final void writeSection(Section section)
	{
		writeStyleElement(this.nameProvider.getNextSectionName(), "section", null);
		// The master page name comes from the context's current section, not from the section
		// argument, so the current section must already be set to this section.
		if (WriterContext.isMasterPageSection(section))
		{
			String masterPageName = OdfStyleWriter.getMasterPageName(this.context, this.context.getCurrentSection());
			this.context.getXmlWriter().writeAttribute("style:master-page-name", masterPageName);
		}
		this.sectionWriter.write(section);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	final void writeListLevelStyle(ListLevel level, List list, String name)
	{
		// resolveRunProperties must run first, because writeTextProperties below writes what it
		// resolved. If it reports nothing to write, no style element is opened.
		if (!this.propertyWriter.resolveRunProperties(null, level.getRunAttributes()))
		{
			return;
		}
		Style style;
		// The parent is the empty string when the list's style is missing or has identifier 107.
		// Otherwise it is that style's name.
		writeStyleElement(name, "text", isDefaultStyle(style = this.context.getDocument().getStyles().findStyle(list.getListId().getValue(), false)) ? "" : AlignmentConverter.toStyleName(style));
		this.propertyWriter.writeTextProperties(false);
		this.context.getXmlWriter().writeEndElement("style:style");
	}

	private static boolean isDefaultStyle(Style style)
	{
		if (style == null || style.getStyleIdentifier() == 107)
		{
			return true;
		}
		return false;
	}

	/**
	 * Opens style:style and leaves it open. Every caller must add its property children and then
	 * end the element itself.
	 */
	private void writeStyleElement(String name, String family, String parentName)
	{
		OpenDocumentXmlWriter writer;
		(writer = this.context.getXmlWriter()).writeStartElement("style:style");
		writer.writeStyleName(uniqueStyleName(name));
		writer.writeAttribute("style:family", family);
		writer.writeAttribute("style:parent-style-name", ValueConverter2.encodeIdentifier(parentName));
	}

	private String uniqueStyleName(String name)
	{
		String uniqueName = name;
		// With default names, the name is neither checked nor recorded, so repeated names are
		// written as is.
		if (this.context.usesDefaultNames())
		{
			return uniqueName;
		}
		DashPatternMap usedNames = this.context.getNameMap();
		int i = 0;
		// Appends _0, _1 and so on until the name is unused. If P1 and P1_0 are taken, the loop
		// tries P1 and then P1_0 and settles on P1_1, which is then recorded under the next free
		// count key.
		for (; usedNames.contains(uniqueName); uniqueName = StringUtil.format("{0}_{1}", name, Integer.valueOf(i++)))
		{
		}
		usedNames.put(usedNames.getCount(), uniqueName);
		return uniqueName;
	}

	/**
	 * Opens a parentless style element. The caller writes its children and closes it.
	 */
	final void writeStyleWithFamily(String name, String family)
	{
		writeStyleElement(name, family, null);
	}

	final void writeDefaultStyleFamily(String familyName)
	{
		// Opens style:default-style with the given family and leaves it open for the caller to
		// fill and close.
		this.context.getXmlWriter().writeStartElement("style:default-style");
		this.context.getXmlWriter().writeAttribute("style:family", familyName);
	}

	/**
	 * A non-Style holder yields the name of the style it resolves to. A Style yields its base
	 * style's name, or null when there is no base style.
	 */
	private String getStyleName(RunAttrHolder holder)
	{
		Style style;
		if ((style = getStyleFor(holder)) == null)
		{
			return null;
		}
		if (!(holder instanceof Style))
		{
			return AlignmentConverter.toStyleName(style);
		}
		Style baseStyle;
		if ((baseStyle = style.getStyles().findStyle(style.getBaseStyleIndex(), false)) != null)
		{
			return AlignmentConverter.toStyleName(baseStyle);
		}
		return null;
	}

	final void writeDateStyle(String formatPattern)
	{
		// An empty or missing pattern writes no date style, so no date style name is taken from
		// the sequence.
		if (!StringUtil2.isNotEmpty(formatPattern))
		{
			return;
		}
		OpenDocumentXmlWriter writer;
		(writer = this.context.getXmlWriter()).writeStartElement("number:date-style");
		writer.writeStyleName(this.nameProvider.getNextDateTableName());
		// When usesComplexLocale is true, automatic-order and language as the format source are
		// written before the parts.
		if (usesComplexLocale())
		{
			writer.writeAttribute("number:automatic-order", "true");
			writer.writeAttribute("number:format-source", "language");
		}
		// Each regex match is written in pattern order, so the order of the elements follows the
		// order of the tokens in the format string.
		Iterator iterator = OdfStyleWriter.datePattern.matchAll(formatPattern).iterator();
		while (iterator.hasNext())
		{
			writeDateField((Match2) iterator.next());
		}
		writer.writeEndElement("number:date-style");
	}

	/**
	 * Regex groups: 1 am/pm, 2 g, 3 yyyy, 4 yy, 5 MMMM, 6 MMM, 7 MM, 8 M, 9 dddd, 10 ddd, 11 dd,
	 * 12 d, 13 hh, 14 h, 15 HH, 16 H, 17 mm, 18 m, 19 ss, 20 s, 21 quoted text, 22 other
	 * characters. Each match sets one alternative, so normally one element results.
	 */
	private void writeDateField(Match2 match)
	{
		writeEra(match);
		writeYear(match);
		writeMonth(match);
		writeDay(match);
		writeHours(match);
		writeMinutes(match);
		writeSeconds(match);
		writeDayOfWeek(match);
		if (StringUtil2.isNotEmpty(match.getFields().getField(1).getValue()))
		{
			this.context.getXmlWriter().writeEmptyElement("number:am-pm");
		}
		String value;
		// Literal text from groups 21 and 22 is joined and unescaped. An empty result writes
		// nothing, which covers the empty matches the last alternative can produce.
		if (StringUtil2.isNotEmpty((value = OdfStyleWriter.unescapeLiteral(match.getFields().getField(21).getValue() + match.getFields().getField(22).getValue()))))
		{
			this.context.getXmlWriter().writeTextElement("number:text", value);
		}
	}

	private static String unescapeLiteral(String literal)
	{
		// A literal that still has its own quotes is unwrapped, and doubled quotes become single
		// quotes, so 'it''s' becomes it's.
		if ((literal.length() >= 2) && (literal.charAt(0) == '\'') && (literal.charAt(literal.length() - 1) == '\''))
		{
			return literal.substring(1, 1 + (literal.length() - 2)).replace("''", "'");
		}
		StringBuilder sb = new StringBuilder(literal.length());
		boolean isEscaping = false;
		int i = 0;
		for (; i < literal.length(); i++)
		{
			char ch = literal.charAt(i);
			// A backslash escapes the next character, so a\\b yields a\b and \h yields h. A
			// trailing lone backslash is dropped.
			if ((!isEscaping && (ch == '\\')))
			{
				isEscaping = true;
			}
			else
			{
				sb.append(ch);
				isEscaping = false;
			}
		}
		return sb.toString();
	}

	private boolean usesComplexLocale()
	{
		AttrSet attrs;
		// True when any of the three locale ids of the style with identifier 0 equals 127. All
		// three must differ from 127 to return false.
		if (((attrs = this.context.getDocument().getStyles().getByStyleIdentifier(0).getRunAttributes()).getLocaleId() != 127 && attrs.getLocaleIdBi() != 127) && attrs.getLocaleIdFarEast() != 127)
		{
			return false;
		}
		return true;
	}

	private void writeEra(Match2 match)
	{
		if (StringUtil2.isNotEmpty(match.getFields().getField(2).getValue()))
		{
			this.context.getXmlWriter().writeEmptyElement("number:era");
		}
	}

	private void writeYear(Match2 match)
	{
		// Group 4 (yy) gives a short year and group 3 (yyyy) adds number:style long.
		writeDateElement("number:year", StringUtil2.isNotEmpty(match.getFields().getField(4).getValue()), StringUtil2.isNotEmpty(match.getFields().getField(3).getValue()));
	}

	private void writeMonth(Match2 match)
	{
		FieldCollection fields = match.getFields();
		// M or MMM writes a month and MM or MMMM makes it long. MMM or MMMM also marks it textual,
		// so MMMM gives a long textual month and MM a long numeric one.
		writeTextualField("number:month", StringUtil2.isNotEmpty(fields.getField(8).getValue()) || StringUtil2.isNotEmpty(fields.getField(6).getValue()), StringUtil2.isNotEmpty(fields.getField(7).getValue()) || StringUtil2.isNotEmpty(fields.getField(5).getValue()), StringUtil2.isNotEmpty(fields.getField(6).getValue()) || StringUtil2.isNotEmpty(fields.getField(5).getValue()));
	}

	private void writeDay(Match2 match)
	{
		// d gives a short day, dd a long one.
		writeDateElement("number:day", StringUtil2.isNotEmpty(match.getFields().getField(12).getValue()), StringUtil2.isNotEmpty(match.getFields().getField(11).getValue()));
	}

	private void writeDayOfWeek(Match2 match)
	{
		// ddd gives a short weekday, dddd a long one.
		writeDateElement("number:day-of-week", StringUtil2.isNotEmpty(match.getFields().getField(10).getValue()), StringUtil2.isNotEmpty(match.getFields().getField(9).getValue()));
	}

	private void writeHours(Match2 match)
	{
		FieldCollection fields = match.getFields();
		// The 12-hour and 24-hour tokens are treated alike: h or H is short, hh or HH is long. The
		// hour-cycle difference is left to the am/pm element.
		writeDateElement("number:hours", StringUtil2.isNotEmpty(fields.getField(14).getValue()) || StringUtil2.isNotEmpty(fields.getField(16).getValue()), StringUtil2.isNotEmpty(fields.getField(13).getValue()) || StringUtil2.isNotEmpty(fields.getField(15).getValue()));
	}

	private void writeMinutes(Match2 match)
	{
		writeDateElement("number:minutes", StringUtil2.isNotEmpty(match.getFields().getField(18).getValue()), StringUtil2.isNotEmpty(match.getFields().getField(17).getValue()));
	}

	private void writeSeconds(Match2 match)
	{
		writeDateElement("number:seconds", StringUtil2.isNotEmpty(match.getFields().getField(20).getValue()), StringUtil2.isNotEmpty(match.getFields().getField(19).getValue()));
	}

	private void writeDateElement(String localName, boolean hasDoubleDigit, boolean hasSingleDigit)
	{
		writeTextualField(localName, hasDoubleDigit, hasSingleDigit, false);
	}

	/**
	 * Writes nothing when neither flag is set. Otherwise it writes an empty element with optional
	 * long style and textual attributes, so when both flags are set only the long style matters.
	 */
	private void writeTextualField(String name, boolean hasLeadingZeros, boolean hasNumberStyle, boolean isTextual)
	{
		if (!hasLeadingZeros && !hasNumberStyle)
		{
			return;
		}
		OpenDocumentXmlWriter writer;
		(writer = this.context.getXmlWriter()).writeStartElement(name);
		if (hasNumberStyle)
		{
			writer.writeAttribute("number:style", "long");
		}
		if (isTextual)
		{
			writer.writeAttribute("number:textual", "true");
		}
		writer.writeEndElement(name);
	}

	private void writeFrameFill(AttrSet attrs)
	{
		FillFormat2 fill;
		// Attribute 830 holds the paragraph's fill. Without it, no loext:graphic-properties
		// element is written.
		if ((fill = (FillFormat2) attrs.get(830)) == null)
		{
			return;
		}
		this.context.getXmlWriter().writeStartElement("loext:graphic-properties");
		this.context.getXmlWriter().writeAttribute("draw:fill", AlignmentConverter.toFillValue(fill.getType6()));
		// The fore color is converted to RGB and then to a hex string.
		this.context.getXmlWriter().writeAttribute("draw:fill-color", ValueConverter2.colorToHexString(fill.getForeColor().toRgb()));
		// The value written is the fill opacity, so 0.75 is written as 0.75. It is omitted
		// when the opacity equals 1.0.
		if (!MathUtils.isEqual(fill.getOpacity(), 1.0))
		{
			this.context.getXmlWriter().writeAttribute("draw:opacity", ValueConverter2.formatDirectPercent(ObjectUtil.box(fill.getOpacity())));
		}
		// finishElement closes the loext:graphic-properties element, which lies inside the
		// still-open paragraph style.
		this.context.getXmlWriter().finishElement();
	}
}
