/*
 * Gathers the text settings of a shape while it is read from PPT records. The owner's shape
 * container supplies a text style, a style frame and a text box. The owner's frame and
 * presentation supply a paragraph index, slides and a prog-tags lookup. The owner-based
 * constructor runs seven resolve steps whose order matters, because later steps read fields set by
 * earlier ones. A second constructor takes a frame and an image directly and only computes the
 * text flags. Results are read through getters, and the text frame is created lazily on first
 * request.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.ppt.records.ExternalLinkDirectory;
import com.belvovio.signature.internal.ppt.records.ImageData2;
import com.belvovio.signature.internal.ppt.records.ItemHolder;
import com.belvovio.signature.internal.ppt.records.PptDocumentContainer;
import com.belvovio.signature.internal.ppt.records.PropertyFlagsRecord;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordCollection2;
import com.belvovio.signature.internal.ppt.records.RecordListContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.SlideContainer;
import com.belvovio.signature.internal.ppt.records.TimestampRecord;
import com.belvovio.signature.internal.c.a.s.internal.text.CharClassifier;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Collects text formatting data of a shape from its records and its slide.
 */
final class ShapeTextContext {
    private FillSource owner;
    private ShapeRecordContainer2 document;
    private RecordCollection2 shapeFrame;
    /**
     * Defaults to 4 and is replaced by the page-setup flags when the frame has a font.
     * resolveDefaultStyle uses it as an array index, so a value outside that array throws
     * ArrayIndexOutOfBoundsException.
     */
    private int levelIndex = 4;
    private RecordListContainer bulletInfo = null;
    /**
     * Stays null unless the shape frame reports a palette.
     */
    private List<TimestampRecord> tabStops = null;
    private TextFrame textFrame = null;
    private boolean bulletVisible = false;
    private boolean hasParentFrame = false;
    private boolean hasEastAsianText = false;
    private boolean rightToLeft = false;
    private SeriesNode defaultStyle;
    private ErrorLog textStyle = null;
    /**
     * Starts empty and is never null. This class adds at most one record to it: the text record of
     * the frame that resolveParagraphProperties replaces.
     */
    private List<Record> paragraphs = new List<Record>();

    /**
     * owner must be non-null, since getShapeContainer is called on it at once. resolveListStyle
     * must run before resolveEffectiveFill, which returns early once bulletInfo is set.
     * resolveFrame must run before resolveParagraphProperties, which keeps the old frame's text
     * record. resolveParagraphProperties sets hasParentFrame before resolveTextFlags reads it.
     * resolveTextFlags must run before resolveDefaultStyle, because it sets levelIndex.
     */
    ShapeTextContext(FillSource owner) {
        this.owner = owner;
        this.document = owner.getShapeContainer();
        resolveListStyle();
        resolveFrame();
        resolveEffectiveFill();
        resolveBulletFlag();
        resolveParagraphProperties();
        resolveTextFlags();
        resolveDefaultStyle();
    }

    /**
     * Works without an owner: owner and document stay null and hasParentFrame stays false.
     * resolveTextFlags therefore never consults an owner frame, and rightToLeft depends only on
     * levelIndex.
     */
    ShapeTextContext(TextFrame textFrame, ImageData2 image) {
        this.textFrame = textFrame;
        this.shapeFrame = image.getShapeFrame();
        resolveTextFlags();
    }

    /**
     * Passes the owner's component, cast to AutoShape, to applyTextFrame, which ignores a null
     * container.
     */
    final void bindAutoShape() {
        applyTextFrame(TypeHelper.cast(owner.getComponent(), AutoShape.class));
    }

    /**
     * Acts only when a text frame already exists in this context. getTextFrame3 then returns that
     * stored frame instead of creating one.
     */
    final void applyTextFrame(AutoShape container) {
        if (container != null && this.textFrame != null) {
            container.setTextFrame(getTextFrame3());
        }
    }

    /**
     * A value that casts to null is ignored and the earlier style is kept. A stored style takes
     * priority in getTextStyle.
     */
    final void setTextStyle(Object value) {
        ErrorLog texts = TypeHelper.cast(value, ErrorLog.class);
        if (texts != null) {
            this.textStyle = texts;
        }
    }

    /**
     * For slide type 4 it first tries child slide 2 and falls back to the source slide. Notes and
     * handout contexts override either choice with the pending slide. When a slide is chosen, only
     * its entry at levelIndex is used. The context's own entries are read only when no slide was
     * found, and a missing entry leaves defaultStyle null.
     */
    private void resolveDefaultStyle() {
        defaultStyle = null;
        if (getOwner() == null)
            return;

        TimingContext deserCtx = getOwner().getPresentation3();
        TimingContext pendingSlide = null;

        if (deserCtx.getSlideType() == 4) {
            pendingSlide = deserCtx.getChildSlide(2);
        }
        if (pendingSlide == null)
            pendingSlide = deserCtx.getSourceSlide();

        if (deserCtx.isNotesType() || deserCtx.isHandoutType())
            pendingSlide = deserCtx.getDeserializationContext().getPendingSlide();

        if (pendingSlide != null) {
            if (pendingSlide.getChildSlideEntries() != null && pendingSlide.getChildSlideEntries()[levelIndex] != null)
                defaultStyle = pendingSlide.getChildSlideEntries()[levelIndex];
        } else if (deserCtx.getChildSlideEntries() != null && deserCtx.getChildSlideEntries()[levelIndex] != null) {
            defaultStyle = deserCtx.getChildSlideEntries()[levelIndex];
        }
    }

    /**
     * Any missing link in the chain leaves bulletInfo null, which lets resolveEffectiveFill try
     * the prog-tags lookup instead.
     */
    private void resolveListStyle() {
        ShapeRecordContainer styleContainer = document.getTextStyle();
        if (styleContainer == null)
            return;
        PptDocumentContainer blipRecord = styleContainer.getRecord5000();
        if (blipRecord != null && blipRecord.getPpt9() != null)
            bulletInfo = blipRecord.getPpt9().getItems();
    }

    private void resolveFrame() {
        // Reset first, so a missing style leaves the frame null. resolveParagraphProperties later
        // treats this value as the old frame.
        shapeFrame = null;
        ImageData2 shapeProperty = document.getStyle();
        if (shapeProperty == null)
            return;
        shapeFrame = shapeProperty.getShapeFrame();
    }

    /**
     * A fallback source for bulletInfo. It runs only when the list style gave none, an owner
     * exists and the owner has a frame. It walks from the document children to the summary
     * stream's main stream, then to its prog tags.
     */
    private void resolveEffectiveFill() {
        if (bulletInfo != null)
            return;
        if (owner == null)
            return;
        if (owner.getFrame() == null)
            return;
        TimingContext slideContainer = owner.getPresentation3();
        if (slideContainer.getDeserializationContext().getSlideContainer().getDocumentChildren() == null)
            return;
        ItemHolder fileDirectoryEntry = slideContainer.getDeserializationContext().getSlideContainer().getDocumentChildren().getSummaryStream();
        if (fileDirectoryEntry != null) {
            ExternalLinkDirectory progTags = null;
            SlideContainer recordContainer = fileDirectoryEntry.getMainStream();
            if (recordContainer != null)
                progTags = recordContainer.getProgTags();
            if (progTags != null)
                bulletInfo = progTags.findLinkByIdAndInstance(slideContainer.getSlide().getSourceRef().getId(), (short) ((int) owner.getFrame().getFlags() << 4));
        }
    }

    private void resolveBulletFlag() {
        // bulletVisible stays false unless the text box root holds a record of type 0xFF. In that
        // case flag 14 of that record decides it.
        if (document.getTextBox() != null && document.getTextBox().getRoot().hasObjectRecordsOfType(0xFF)) {
            bulletVisible = TypeHelper.cast((document.getTextBox().getRoot()).getObjectRecordsOfType(0xFF), PropertyFlagsRecord.class).getFlag14();
        }
    }

    /**
     * A negative paragraph index leaves shapeFrame as resolveFrame set it. Otherwise the shape at
     * that index replaces it, and the previous frame is kept only for its text record.
     */
    private void resolveParagraphProperties() {
        hasParentFrame = owner.getFrame() != null;
        int index = this.getOwner().getParagraphIndex();
        if (index < 0)
            return;

        RecordCollection2 oldFrame = shapeFrame;
        // The item is cast to RecordCollection2, so a shape of any other type throws
        // ClassCastException.
        shapeFrame = (RecordCollection2) this.getOwner().getPresentation3().getShapes().get_Item(index);
        if (oldFrame == null)
            return;
        if (oldFrame.hasTexts())
            paragraphs.addItem(oldFrame.getTextRecord());
    }

    private void resolveTextFlags() {
        if (shapeFrame == null)
            return;

        if (shapeFrame.hasPalette())
            tabStops = shapeFrame.getObjectRecords();
        if (shapeFrame.hasFont())
            levelIndex = shapeFrame.getPageSetup().getFlags();

        if (shapeFrame.hasContent()) {
            // Stops at the first character classified as 2; an absent or empty text leaves the
            // flag false.
            for (int i = 0; i < (shapeFrame.getContentText()).length(); i++) {
                char ch = (shapeFrame.getContentText()).charAt(i);
                hasEastAsianText |= (CharClassifier.classify((int)ch) == 2);
                if (hasEastAsianText)
                    break;
            }
        }

        // Starts true only when there is a parent frame at level 0. For example, levelIndex 4 at
        // level 0 gives true, while levelIndex 1 forces true even without a parent frame.
        boolean rightToLeft = hasParentFrame && getOwner().getFrame().getLevel() == 0;
        this.rightToLeft = rightToLeft;

        switch (levelIndex) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
                this.rightToLeft = true;
                break;
        }


        // This tests the local value, not the field. The sequence-number reset to false therefore
        // applies only when the frame-level test held, and a true set only by the levelIndex
        // switch is kept.
        if (rightToLeft) {
            switch (getOwner().getFrame().nextSequenceNumber()) {
                case 7:
                case 8:
                case 9:
                    this.rightToLeft = false;
                    break;
            }

        }
    }

    final FillSource getOwner() {
        return owner;
    }

    final ShapeRecordContainer2 getDocument() {
        return document;
    }

    final int getLevelIndex() {
        return levelIndex;
    }

    final RecordCollection2 getShapeFrame() {
        return shapeFrame;
    }

    final RecordListContainer getBulletInfo() {
        return bulletInfo;
    }

    /**
     * Caches the frame after the first call. It reuses an AutoShape's existing text frame when
     * there is one, and otherwise builds a new TextFrame for the component. The cast to
     * IParentElement runs before the type test, so the component must implement that interface.
     */
    final TextFrame getTextFrame3() {
        if (textFrame == null) {
            IParentElement container = (IParentElement) getOwner().getComponent();

            if (TypeHelper.isInstanceOf(container, AutoShape.class)) {
                TextFrame tf = (TextFrame) ((AutoShape) container).getTextFrame();
                if (tf == null)
                    tf = new TextFrame(container);
                textFrame = tf;
            } else {
                textFrame = new TextFrame(container);
            }
        }

        return textFrame;
    }

    /**
     * Order of preference: a style stored through setTextStyle, then the presentation's
     * deserialization context, then null when there is no owner, as with the second constructor.
     */
    final ErrorLog getTextStyle() {
        if (textStyle != null)
            return textStyle;
        if (getOwner() != null)
            return getOwner().getPresentation3().getDeserializationContext();
        return null;
    }

    final SeriesNode getDefaultStyle() {
        return defaultStyle;
    }

    final List<Record> getParagraphs() {
        return paragraphs;
    }

    final List<TimestampRecord> getTabStops() {
        return tabStops;
    }

    final boolean isRightToLeft() {
        return rightToLeft;
    }

    final boolean isBulletVisible() {
        return bulletVisible;
    }

    final boolean hasParentFrame() {
        return hasParentFrame;
    }

    final boolean hasEastAsianText() {
        return hasEastAsianText;
    }
}
