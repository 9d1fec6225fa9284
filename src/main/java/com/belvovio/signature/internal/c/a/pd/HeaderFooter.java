/*
 * Holds the content and placement of a page header or footer: a primary and a secondary paragraph
 * set, a permanent set shared by every page, offsets, a margin and rectangles. copyParagraphs
 * builds the paragraph list for one page by cloning the primary or secondary set and appending the
 * permanent paragraphs to it. readFrom fills the margin and permanent paragraphs from a DictReader
 * until a Header or Footer end element. writeTo emits the margin only when it differs from the
 * default, then each permanent paragraph. deepClone copies TextFragment entries and shares all
 * other paragraph objects.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.ArrayList;
import java.util.List;

public final class HeaderFooter implements DeepCloneable {
    private Paragraphs primaryParagraphs = new Paragraphs();
    private Paragraphs secondaryParagraphs = new Paragraphs();
    private boolean keepOnPage;
    private boolean clipExtraContent;
    private MarginInfo margin;
    private List<Rectangle> rectangles = new ArrayList<Rectangle>();
    private PageContentLayout paragraphFactory;
    /**
     * Distance of Top of the Header/Footer with the Left Edge of the Page.
     */
    private double leftOffset;
    /**
     * Distance of Top of the Header/Footer with the Right Edge of the Page.
     */
    private double rightOffset;
    /**
     * Distance of Top of the Header/Footer with the Upper Edge of the Page.
     */
    private double topOffset;
    /**
     * Distance of Bottom of the Header/Footer with the Upper Edge of the Page.
     */
    private double bottomOffset;
    /**
     * Permanent paragraphs. copyParagraphs appends them after the primary or secondary ones, and
     * they are the only paragraphs that writeTo, readFrom and findItem touch.
     */
    private Paragraphs paragraphs = new Paragraphs();

    /**
     * If content does not fit on the page then it is truncated i.e. It does not span
     * on another page.
     */

    public final boolean isClipExtraContent() {
        return this.clipExtraContent;
    }

    public final void setClipExtraContent(boolean value) {
        this.clipExtraContent = value;
    }

    /**
     * Place the header/footer at a fixed position
     */
    final boolean isKeepOnPage() {
        return keepOnPage;
    }

    final void setKeepOnPage(boolean value) {
        this.keepOnPage = value;
    }

    final double getLeftOffset() {
        return this.leftOffset;
    }

    final void setLeftOffset(double value) {
        this.leftOffset = value;
    }

    final double getRightOffset() {
        return this.rightOffset;
    }

    final void setRightOffset(double value) {
        this.rightOffset = value;
    }

    final double getTopOffset() {
        return this.topOffset;
    }

    final void setTopOffset(double value) {
        this.topOffset = value;
    }

    final Paragraphs getPrimaryParagraphs() {
        return this.primaryParagraphs;
    }

    final void setPrimaryParagraphs(Paragraphs value) {
        this.primaryParagraphs = value;
    }

    final Paragraphs getSecondaryParagraphs() {
        return this.secondaryParagraphs;
    }

    final void setSecondaryParagraphs(Paragraphs value) {
        this.secondaryParagraphs = value;
    }

    final double getBottomOffset() {
        return this.bottomOffset;
    }

    final void setBottomOffset(double value) {
        this.bottomOffset = value;
    }

    /**
     * Return either the primary or the secondaryParagraphs and append permanent
     * paragraphs to it.
     */
    final Paragraphs copyParagraphs(boolean oddPageNum) {
        // A true oddPageNum picks the secondary set and false picks the primary. The deepClone
        // result, not the stored field, receives the appends below.
        Paragraphs src = oddPageNum
                ? TypeConverter.convert(this.getSecondaryParagraphs().deepClone(), Paragraphs.class)
                : TypeConverter.convert(this.getPrimaryParagraphs().deepClone(), Paragraphs.class);
        // Appended by reference after the page-specific paragraphs, so the permanent content
        // always comes last on the page.
        for (BaseParagraph para : this.getParagraphs()) {
            src.add(para);
        }
        return src;
    }


    /**
     * The paragraphs appearing on each page in a doc.
     */
    public final Paragraphs getParagraphs() {
        return this.paragraphs;
    }

    public final void setParagraphs(Paragraphs value) {
        this.paragraphs = value;
    }


    /**
     * The geometries of this header or footer.
     */
    final List<Rectangle> getRectangles() {
        return this.rectangles;
    }

    final void setRectangles(List<Rectangle> value) {
        this.rectangles = value;
    }

    /**
     * Left and right are set to 90 and top and bottom keep MarginInfo's own initial values.
     * writeTo tests for these same 90.0 values, so a change here must also be made there.
     */
    static MarginInfo createDefaultMargin() {
        MarginInfo info = new MarginInfo();
        info.setLeft(90.0);
        info.setRight(90.0);
        return info;
    }

    /**
     * The margin of the headers and footers.
     */
    public MarginInfo getMargin() {
        // Created lazily, so this never returns null, even after setMargin(null). The next call
        // then rebuilds the default.
        if (margin == null)
            margin = createDefaultMargin();
        return margin;
    }

    public void setMargin(MarginInfo value) {
        margin = value;
    }

    PageContentLayout getParagraphFactory() {
        return paragraphFactory;
    }

    final void setParagraphFactory(PageContentLayout value) {
        paragraphFactory = value;
    }

    @Override
    public Object deepClone() {
        HeaderFooter footer = new HeaderFooter();
        // An unset margin stays unset in the clone, which then builds its own default on first
        // access.
        if (this.margin != null)
            footer.setMargin(TypeConverter.convert(margin.deepClone(), MarginInfo.class));
        for (BaseParagraph para : this.getParagraphs()) {
            // Only TextFragment entries are deep-cloned. Any other paragraph object is shared
            // between the original and the clone, so changes to it show in both. The clone starts
            // with empty rectangles and a null paragraph factory.
            if (TypeConverter.isInstance(para, TextFragment.class))
                footer.getParagraphs().add(
                        TypeConverter.convert(TypeConverter.convert(para, TextFragment.class).deepClone(), TextFragment
                .class));
            else
                footer.getParagraphs().add(para);
        }
        for (BaseParagraph para : this.getPrimaryParagraphs()) {
            if (TypeConverter.isInstance(para, TextFragment.class))
                footer.getPrimaryParagraphs().add(
                        TypeConverter.convert(TypeConverter.convert(para, TextFragment.class).deepClone(), TextFragment
                .class));
            else
                footer.getPrimaryParagraphs().add(para);
        }
        for (BaseParagraph para : this.getSecondaryParagraphs()) {
            if (TypeConverter.isInstance(para, TextFragment.class))
                footer.getSecondaryParagraphs().add(
                        TypeConverter.convert(TypeConverter.convert(para, TextFragment.class).deepClone(), TextFragment
                .class));
            else
                footer.getSecondaryParagraphs().add(para);
        }
        footer.setLeftOffset(this.getLeftOffset());
        footer.setRightOffset(this.getRightOffset());
        footer.setTopOffset(this.getTopOffset());
        footer.setBottomOffset(this.getBottomOffset());
        footer.setClipExtraContent(this.isClipExtraContent());
        footer.setKeepOnPage(this.isKeepOnPage());
        return footer;
    }

    /**
     * Looks up the path only among the permanent paragraphs, not the primary or secondary ones.
     */
    Object findItem(String path) {
        return Document.find(path, this.getParagraphs());
    }

    void writeTo(XmlWriter element) {
        // Top and bottom are compared by raw bits, so -0.0 or NaN counts as non-default and is
        // written out. Example: top 0, bottom 0, left 90, right 90 writes nothing, while left 72
        // writes a Margin element.
        if (Double.doubleToRawLongBits(this.getMargin().getTop()) != 0 ||
                Double.doubleToRawLongBits(this.getMargin().getBottom()) != 0 ||
                Double.compare(this.getMargin().getLeft(), 90.0) != 0 ||
                Double.compare(this.getMargin().getRight(), 90.0) != 0) {
            element.writeStartElement("Margin");
            this.getMargin().writeNonZero(element);
            element.endElement();
        }
        // Primary and secondary paragraphs are not serialized here.
        for (BaseParagraph item : this.getParagraphs()) {
            item.writeTo(element);
        }
    }

    /**
     * Index 0 is "Margin". Any other key falls through to the paragraph branch and is used as a
     * paragraph type name.
     */
    private static final ElementTagIndex marginKeys = new ElementTagIndex("Margin");

    void readFrom(DictReader reader) {
        // after a paragraph has been read, the reader is already positioned on the next item
        boolean enter = false;
        // With enter set, hasMoreItems is not called, so the item a paragraph reader stopped on is
        // processed rather than skipped.
        while (enter || reader.hasMoreItems()) {
            switch (reader.getEventType()) {
                case 1: //Element
                    switch (HeaderFooter.marginKeys.indexOf(reader.getKey())) {
                        case 0: {
                            MarginInfo object = new MarginInfo();
                            // Does not set enter, so the loop advances past the margin element
                            // through hasMoreItems.
                            object.loadFromRow(reader);
                            this.margin = object;
                            break;
                        }
                        default: {
                            // The element key picks the paragraph type, and that paragraph reads
                            // its own content from the reader.
                            BaseParagraph object = PageContentLayout.createParagraph(reader.getKey());
                            object.readFrom(reader);
                            this.getParagraphs().add(object);
                            enter = true;
                            break;
                        }
                    } //end switch
                    break;
                // End elements of nested items only clear enter. Reading stops at the Header or
                // Footer end element, or when the reader has no more items.
                case 15: //EndElement
                    enter = false;
                    if (!"Header".equals(reader.getKey()) && !"Footer".equals(reader.getKey()))
                        break;
                    return;
                default:
                    break;
            } //end switch

        } //end while
    }

    /**
     * Each instance starts with empty paragraph collections and an empty rectangle list, so the
     * getters return non-null values until a setter stores null.
     */
    public HeaderFooter() {
        this.setPrimaryParagraphs(new Paragraphs());
        this.setSecondaryParagraphs(new Paragraphs());
        this.setParagraphs(new Paragraphs());
        this.setRectangles(new ArrayList<Rectangle>());
    }

}
