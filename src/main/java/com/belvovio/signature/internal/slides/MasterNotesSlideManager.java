/*
 * Owns the single master notes slide of a Presentation and fills it with a default layout.
 * setDefaultMasterNotesSlide creates the slide and must come before buildMasterNotes, which reads
 * notesSlide straight away and adds six placeholder shapes, a notes text style of nine levels and
 * header/footer flags. The static create*Shape helpers each build one placeholder on the slide's
 * shape tree. They use applyTextFrameDefaults for vertical type, insets and overflow, then set
 * alignment and a 12 pt size on list level 0. Coordinates are in points, and EMU values are turned
 * into points by dividing by 12700.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.Nullable;

final class MasterNotesSlideManager extends DomObject<Presentation> implements IMasterNotesSlideManager
{
	/**
	 * Text frame insets in EMU. Divided by 12700 they become 7.2, 3.6, 7.2 and 3.6 points.
	 */
	static final Vector4 defaultInsets = new Vector4(91440.0, 45720.0, 91440.0, 45720.0);

	@Override
	public final IMasterNotesSlide getMasterNotesSlide() { return this.notesSlide; }

	@Override
	public final IMasterNotesSlide setDefaultMasterNotesSlide()
	{
		// Each call replaces any earlier slide, and removeMasterNotesSlide leaves the field null,
		// so buildMasterNotes would then fail on its first line.
		this.notesSlide = new MasterNotesSlide(this);
		return this.notesSlide;
	}

	@Override
	public final void removeMasterNotesSlide() { this.notesSlide = null; }

	private MasterNotesSlide notesSlide;

	MasterNotesSlideManager(Presentation presentation) { super(presentation); }

	final void buildMasterNotes()
	{
		this.notesSlide.getThemeManager().setOverrideTheme(new MasterTheme(this.notesSlide));
		// set Background node
		((Background)this.notesSlide.getBackground()).setType((byte)0);
		((Background)this.notesSlide.getBackground()).getStyleReference().setIndex(1001L);
		((Background)this.notesSlide.getBackground()).getStyleColor().setSchemeColor(0);
		// Position, child offset, extent and child extent of the shape tree are each set to a
		// fresh copy of the zero point.
		this.notesSlide.shapeTree.getPosition().set(PointD3.ZERO.copy());
		this.notesSlide.shapeTree.setChildOffset(PointD3.ZERO.copy());
		this.notesSlide.shapeTree.setExtent(PointD3.ZERO.copy());
		this.notesSlide.shapeTree.setChildExtent(PointD3.ZERO.copy());

		// Shapes are added in the order header, date, slide image, notes, footer, slide number,
		// which matches the numeric suffixes in their names.
		createHeaderShape(this.notesSlide, "Header 1");
		createDateShape(this.notesSlide, "DateTime 2");
		AutoShape shape = ((ShapeCollection)this.notesSlide.shapeTree.getShapes()).createAutoShape();
		shape.initialize();
		shape.getPosition().set(new PointD3(108.0, 90.0));
		// 324 by 243 is a 4:3 box, and its aspect ratio is locked just below.
		shape.setSize(324.0, 243.0);
		shape.getGeometry().setPreset(5);
		shape.setAlternativeText("");
		shape.setName("SlideImage 3");
		shape.setupPlaceholder((byte)0, (byte)0, (byte)14,2,  false);
		shape.getAutoShapeLock().setGroupingLocked(true);
		shape.getAutoShapeLock().setRotateLocked(true);
		shape.getAutoShapeLock().setAspectRatioLocked(true);
		shape.getFillFormat().setFillType((byte)0);
		shape.getLineFormat().setWidth(1.0);
		shape.getLineFormat().getFillFormat().setFillType((byte)1);
		shape.getLineFormat().getFillFormat().getSolidFillColor().setPresetColor(7);

		shape.addTextFrame("");
		// The empty text frame is cleared of paragraphs, so the frame starts with no text at all.
		shape.getTextFrame().getParagraphs().clear();
		TextFrameFormat tf = (TextFrameFormat)shape.getTextFrame().getTextFrameFormat();
		applyTextFrameDefaults(tf);
		tf.setAnchoringType((byte)1);

		shape = ((ShapeCollection)this.notesSlide.shapeTree.getShapes()).createAutoShape();
		shape.initialize();
		shape.getPosition().set(new PointD3(54.0, 346.5));
		// The notes body runs from y = 346.5 to 630, between the slide image and the footer row.
		shape.setSize(432.0, 283.5);
		shape.getGeometry().setPreset(5);
		shape.setAlternativeText("");
		shape.setName("Notes 4");
		shape.setupPlaceholder((byte)0, (byte)2, (byte)1, 3,false);
		shape.getAutoShapeLock().setGroupingLocked(true);

		shape.addTextFrame("");
		shape.getTextFrame().getParagraphs().clear();
		tf = (TextFrameFormat)shape.getTextFrame().getTextFrameFormat();
		tf.getListStyle().getDefaultParagraphFormat().getDefaultPortionFormat().setFontHeight(12.0f);
		applyTextFrameDefaults(tf);

		// Five sample paragraphs are added with depths 0 to 4. Each sets smart-tag clean to false
		// on its first portion, which assumes setText has created at least one portion.
		Paragraph para = new Paragraph();
		para.setText("First Level");
		shape.getTextFrame().getParagraphs().add(para);
		para.getParagraphFormat().setDepth((short)0);
		para.getPortions().get_Item(0).getPortionFormat().setSmartTagClean(false);

		para = new Paragraph();
		para.setText("Second Level");
		shape.getTextFrame().getParagraphs().add(para);
		para.getParagraphFormat().setDepth((short)1);
		para.getPortions().get_Item(0).getPortionFormat().setSmartTagClean(false);

		para = new Paragraph();
		para.setText("Third level");
		shape.getTextFrame().getParagraphs().add(para);
		para.getParagraphFormat().setDepth((short)2);
		para.getPortions().get_Item(0).getPortionFormat().setSmartTagClean(false);

		para = new Paragraph();
		para.setText("Fourth level");
		shape.getTextFrame().getParagraphs().add(para);
		para.getParagraphFormat().setDepth((short)3);
		para.getPortions().get_Item(0).getPortionFormat().setSmartTagClean(false);

		para = new Paragraph();
		para.setText("Fifth level");
		shape.getTextFrame().getParagraphs().add(para);
		para.getParagraphFormat().setDepth((short)4);
		para.getPortions().get_Item(0).getPortionFormat().setSmartTagClean(false);

		// Numbering level 2 is set on both the list style and its override.
		tf.getListStyle().setNumberingLevel(new Nullable<Integer>(2));
		tf.getListStyleOverride().setNumberingLevel(new Nullable<Integer>(2));


		createFooterShape(this.notesSlide, "Footer 5");
		createSlideNumberShape(this.notesSlide, "SlideNumber 6");

		// Prepare colors, fonts and writing modes by default
		TextStyle notesMasterTextStyle = (TextStyle)this.notesSlide.getNotesStyle();
		// The notes style is reset and then rebuilt from level 0. Level 0 holds the base
		// alignment, line-break, tab and font settings that every later level copies.
		notesMasterTextStyle.reset();

		notesMasterTextStyle.ensureLevelCount(1);
		ParagraphFormat pf = (ParagraphFormat)notesMasterTextStyle.getLevel(0);
		pf.setMarginLeft(0.0f);
		pf.setAlignment(0);
		pf.setDefaultTabSize(72.0f);
		pf.setRightToLeft( (byte) 0);
		pf.setEastAsianLineBreak((byte)1);
		pf.setLatinLineBreak( (byte)0);
		pf.setHangingPunctuation((byte)1 );

		PortionFormat portionFormat = pf.getPortionFormatImpl();
		portionFormat.setFontHeight(12.0f);
		portionFormat.setKerningMinimalSize(12.0f);
		portionFormat.getFillFormat().setFillType( (byte) 1);
		portionFormat.getFillFormat().getSolidFillColor().setSchemeColor(1);
		portionFormat.setLatinFont(new FontData("+mn-lt"));
		portionFormat.setEastAsianFont(new FontData("+mn-ea"));
		portionFormat.setComplexScriptFont(new FontData("+mn-cs"));

		double indent;

		// each level copies the previous one and indents a further 457200 EMU
		indent = 0;
		// Levels 1 to 8 are each created as copies of the level before them, which gives nine
		// levels in all. Only the left margin changes: level 1 gets 457200 / 12700 = 36 pt and
		// level 8 gets 3657600 / 12700 = 288 pt.
		for (int i = 1; i < 9; i++)
		{
			indent += 457200;
			ParagraphFormat pf_prev = pf;
			notesMasterTextStyle.ensureLevelCount(i + 1);

			pf = (ParagraphFormat)notesMasterTextStyle.getLevel(i);
			pf.copyFrom(pf_prev);
			pf.setMarginLeft((float)(indent / 12700));
		}

		this.notesSlide.getPresentation().getViewProperties().getNotesViewProperties().setVariableScale(true);

		// set HeaderFooter node
		this.notesSlide.getHeaderFooterHolder().setHeaderFooter(new HeaderFooter2());
		// A new HeaderFooter2 is set up first, so only the slide number is shown and the header,
		// date and footer stay hidden.
		this.notesSlide.getHeaderFooterHolder().getHeaderFooter().setHeaderVisible(false);
		this.notesSlide.getHeaderFooterHolder().getHeaderFooter().setDateTimeVisible(false);
		this.notesSlide.getHeaderFooterHolder().getHeaderFooter().setFooterVisible(false);
		this.notesSlide.getHeaderFooterHolder().getHeaderFooter().setSlideNumberVisible(true);
	}

	static void applyTextFrameDefaults(TextFrameFormat tf)
	{
		tf.setTextVerticalType((byte)0);
		tf.setMargins(Vector4.divide(defaultInsets, 12700).toInsets());
		tf.setOverflowMode((byte)0);
	}

	static AutoShape createHeaderShape(MasterNotesSlide slide, String name)
	{
		AutoShape shape = ((ShapeCollection)slide.shapeTree.getShapes()).createAutoShape();
		shape.initialize();
		shape.getPosition().set(PointD3.ZERO.copy());
		// The header is 234 wide at the top-left corner. The date shape takes the top-right slot
		// at x = 305.875, and the footer and slide number take the bottom row at y = 683.875,
		// whose bottom edge reaches 683.875 + 36.125 = 720.
		shape.setSize(234.0, 36.12503937007874);
		shape.getGeometry().setPreset(5);
		shape.setAlternativeText("");
		shape.setName(name);
		shape.setupPlaceholder((byte)0, (byte)2, (byte)7,0, false); // Header
		shape.getAutoShapeLock().setGroupingLocked(true);

		shape.addTextFrame("");
		shape.getTextFrame().getParagraphs().clear();
		TextFrameFormat tf = (TextFrameFormat)shape.getTextFrame().getTextFrameFormat();
		applyTextFrameDefaults(tf);

		IParagraphFormat pf = tf.getListStyle().getOrCreateLevel(0);
		pf.setAlignment(0);
		pf.getDefaultPortionFormat().setFontHeight(12.0f);
		return shape;
	}

	static AutoShape createFooterShape(MasterNotesSlide slide, String name)
	{
		AutoShape shape = ((ShapeCollection)slide.shapeTree.getShapes()).createAutoShape();
		shape.initialize();
		shape.getPosition().set(new PointD3(0.0, 683.8750393700788));
		shape.setSize(234.0, 36.12496062992126);
		shape.getGeometry().setPreset(5);
		shape.setAlternativeText("");
		shape.setName(name);
		shape.setupPlaceholder((byte)0, (byte)2, (byte)6,4,  false); // Footer
		shape.getAutoShapeLock().setGroupingLocked(true);

		shape.addTextFrame("");
		shape.getTextFrame().getParagraphs().clear();
		TextFrameFormat tf = (TextFrameFormat)shape.getTextFrame().getTextFrameFormat();
		applyTextFrameDefaults(tf);
		// Bottom-row shapes (footer and slide number) get anchoring type 2, while the header and
		// date keep their default anchoring.
		tf.setAnchoringType((byte)2);

		IParagraphFormat pf = tf.getListStyle().getOrCreateLevel(0);
		pf.setAlignment(0);
		pf.getDefaultPortionFormat().setFontHeight(12.0f);
		return shape;
	}

	static AutoShape createDateShape(MasterNotesSlide slide, String name)
	{
		AutoShape shape = ((ShapeCollection)slide.shapeTree.getShapes()).createAutoShape();
		shape.initialize();
		shape.getPosition().set(new PointD3(305.87503937007875, 0.0));
		shape.setSize(234.0, 36.12503937007874);
		shape.getGeometry().setPreset(5);
		shape.setAlternativeText("");
		shape.setName(name);
		shape.setupPlaceholder((byte)0, (byte)0, (byte)4,1,  false); // Date
		shape.getAutoShapeLock().setGroupingLocked(true);

		shape.addTextFrame("");
		shape.getTextFrame().getParagraphs().clear();
		TextFrameFormat tf = (TextFrameFormat)shape.getTextFrame().getTextFrameFormat();
		applyTextFrameDefaults(tf);

		IParagraphFormat pf = tf.getListStyle().getOrCreateLevel(0);
		pf.setAlignment(2);
		pf.getDefaultPortionFormat().setFontHeight(12.0f);
		// The current short date is written as the text first, so the first paragraph has a
		// portion for the datetimeFigureOut field to attach to.
		shape.getTextFrame().setText(DateTime2.getNow().toShortDateString());
		shape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).addField("datetimeFigureOut");
		return shape;
	}

	static AutoShape createSlideNumberShape(MasterNotesSlide slide, String name)
	{
		AutoShape item = ((ShapeCollection)slide.shapeTree.getShapes()).createAutoShape();
		item.initialize();
		item.getPosition().set(new PointD3(305.87503937007875, 683.8750393700788));
		item.setSize(234.0, 36.12496062992126);
		item.getGeometry().setPreset(5);
		item.setAlternativeText("");
		item.setName(name);
		item.setupPlaceholder((byte)0, (byte)2, (byte)5, 5, false); // Slide Number
		item.getAutoShapeLock().setGroupingLocked(true);

		item.addTextFrame("");
		item.getTextFrame().getParagraphs().clear();
		TextFrameFormat tf = (TextFrameFormat)item.getTextFrame().getTextFrameFormat();
		applyTextFrameDefaults(tf);
		tf.setAnchoringType((byte)2);

		IParagraphFormat pf = tf.getListStyle().getOrCreateLevel(0);
		pf.setAlignment(2);
		pf.getDefaultPortionFormat().setFontHeight(12.0f);
		// The text is a ‹#› marker, and a slidenum field is then attached to its first portion.
		item.getTextFrame().setText("\u2039#\u203a");
		item.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat()
				.setSmartTagClean(false);
		item.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).addField("slidenum");

		return item;
	}
}
