/*
 * Keeps at most one master handout slide for a presentation and builds the four corner placeholder
 * shapes on it. The set and remove methods replace or drop the held reference.
 * setDefaultMasterHandoutSlide always creates a fresh slide. Each static factory adds an AutoShape
 * to the slide's shape collection, then places and sizes it and marks it as a placeholder. It
 * locks grouping, gives it an emptied text frame with shared defaults, and sets 12-point level-0
 * text. The date and slide-number shapes also get a field in their first portion.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;

final class MasterHandoutSlideHolder extends DomObject<Presentation> implements IMasterHandoutSlideManager {
    /**
     * Package-private so the slide code can read and replace it directly; null when no handout
     * master exists.
     */
    MasterHandoutSlide handoutSlide;

    @Override
    public final IMasterHandoutSlide getMasterHandoutSlide() {
        return this.handoutSlide;
    }

    @Override
    public final IMasterHandoutSlide setDefaultMasterHandoutSlide() {
        // Builds a new slide on every call, so any earlier slide is no longer reachable through
        // this holder.
        this.handoutSlide = new MasterHandoutSlide(this);
        return this.handoutSlide;
    }

    @Override
    public final void removeMasterHandoutSlide() {
        this.handoutSlide = null;
    }

    MasterHandoutSlideHolder(Presentation presentation) {
        super(presentation);
    }

    static AutoShape createHeaderShape(MasterHandoutSlide masterHandoutSlide, String name) {
        // The cast requires the slide's shapes collection to be a ShapeCollection.
        AutoShape autoShape = ((ShapeCollection) masterHandoutSlide.baseSlide.getShapes()).addAutoShape();
        autoShape.initialize();
        autoShape.getFrameData().setLocation(PointF3.ZERO.copy());
        // Header sits at the top-left corner. The four shapes share a 234-wide frame and tile the
        // corners: the right column starts at x 305.875 and ends at 539.875, and the bottom row
        // starts at y 683.875 and ends at 683.875 + 36.125 = 720.
        autoShape.setSize(234.0, 36.12503937007874);
        autoShape.getLayoutInfo().setKind(5);
        autoShape.setAlternativeText("");
        autoShape.setName(name);
        // The four factories differ here only in the third byte and the long: header 7/0, footer
        // 6/2, date 4/1, slide number 5/3.
        autoShape.setPlaceholder((byte) 0, (byte) 2, (byte) 7, 0L, false);
        autoShape.getAutoShapeLock().setGroupingLocked(true);
        autoShape.addTextFrame("");
        // Clears whatever paragraphs addTextFrame created, so only the formatting below shapes the
        // empty frame.
        autoShape.getTextFrame().getParagraphs().clear();
        TextFrameFormat textFrameFormat = (TextFrameFormat) autoShape.getTextFrame().getTextFrameFormat();
        // Shared defaults are applied first, so the level-0 alignment and font height set next
        // override them.
        MasterNotesSlideManager.applyDefaults(textFrameFormat);
        IParagraphFormat format = textFrameFormat.getLevelFormats().getLevel(0);
        format.setAlignment(0);
        format.getDefaultPortionFormat().setFontHeight(12.0F);
        return autoShape;
    }

    static AutoShape createFooterShape(MasterHandoutSlide masterHandoutSlide, String name) {
        AutoShape autoShape = ((ShapeCollection) masterHandoutSlide.baseSlide.getShapes()).addAutoShape();
        autoShape.initialize();
        autoShape.getFrameData().setLocation(new PointF3(0.0, 683.8750393700788));
        autoShape.setSize(234.0, 36.12496062992126);
        autoShape.getLayoutInfo().setKind(5);
        autoShape.setAlternativeText("");
        autoShape.setName(name);
        autoShape.setPlaceholder((byte) 0, (byte) 2, (byte) 6, 2L, false);
        autoShape.getAutoShapeLock().setGroupingLocked(true);
        autoShape.addTextFrame("");
        autoShape.getTextFrame().getParagraphs().clear();
        TextFrameFormat textFrameFormat = (TextFrameFormat) autoShape.getTextFrame().getTextFrameFormat();
        MasterNotesSlideManager.applyDefaults(textFrameFormat);
        // Only the two bottom-row shapes set anchoring type 2; the top-row shapes keep the default
        // from applyDefaults.
        textFrameFormat.setAnchoringType((byte) 2);
        IParagraphFormat format = textFrameFormat.getLevelFormats().getLevel(0);
        format.setAlignment(0);
        format.getDefaultPortionFormat().setFontHeight(12.0F);
        return autoShape;
    }

    static AutoShape createDateShape(MasterHandoutSlide masterHandoutSlide, String name) {
        AutoShape autoShape = ((ShapeCollection) masterHandoutSlide.baseSlide.getShapes()).addAutoShape();
        autoShape.initialize();
        autoShape.getFrameData().setLocation(new PointF3(305.87503937007875, 0.0));
        autoShape.setSize(234.0, 36.12503937007874);
        autoShape.getLayoutInfo().setKind(5);
        autoShape.setAlternativeText("");
        autoShape.setName(name);
        autoShape.setPlaceholder((byte) 0, (byte) 2, (byte) 4, 1L, false);
        autoShape.getAutoShapeLock().setGroupingLocked(true);
        autoShape.addTextFrame("");
        autoShape.getTextFrame().getParagraphs().clear();
        TextFrameFormat textFrameFormat = (TextFrameFormat) autoShape.getTextFrame().getTextFrameFormat();
        MasterNotesSlideManager.applyDefaults(textFrameFormat);
        IParagraphFormat format = textFrameFormat.getLevelFormats().getLevel(0);
        // The right-column shapes use alignment 2, while the left-column header and footer use 0.
        format.setAlignment(2);
        format.getDefaultPortionFormat().setFontHeight(12.0F);
        // Today's date is the initial text. The next line relies on setText having produced at
        // least one paragraph with one portion, because it attaches the datetime field to item 0.
        autoShape.getTextFrame().setText(DateTime2.now().toDateString());
        autoShape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).addField("datetimeFigureOut");
        return autoShape;
    }

    static AutoShape createSlideNumberShape(MasterHandoutSlide masterHandoutSlide, String name) {
        AutoShape autoShape = ((ShapeCollection) masterHandoutSlide.baseSlide.getShapes()).addAutoShape();
        autoShape.initialize();
        autoShape.getFrameData().setLocation(new PointF3(305.87503937007875, 683.8750393700788));
        autoShape.setSize(234.0, 36.12496062992126);
        autoShape.getLayoutInfo().setKind(5);
        autoShape.setAlternativeText("");
        autoShape.setName(name);
        autoShape.setPlaceholder((byte) 0, (byte) 2, (byte) 5, 3L, false);
        autoShape.getAutoShapeLock().setGroupingLocked(true);
        autoShape.addTextFrame("");
        autoShape.getTextFrame().getParagraphs().clear();
        TextFrameFormat textFrameFormat = (TextFrameFormat) autoShape.getTextFrame().getTextFrameFormat();
        MasterNotesSlideManager.applyDefaults(textFrameFormat);
        textFrameFormat.setAnchoringType((byte) 2);
        IParagraphFormat format = textFrameFormat.getLevelFormats().getLevel(0);
        format.setAlignment(2);
        format.getDefaultPortionFormat().setFontHeight(12.0F);
        autoShape.getTextFrame().setText("\u2039#\u203a");
        // Smart-tag clean is switched off on the first portion before the slidenum field is
        // attached to it.
        autoShape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).getPortionFormat().setSmartTagClean(false);
        autoShape.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).addField("slidenum");
        return autoShape;
    }
}
