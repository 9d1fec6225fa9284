/*
 * Builds the styles part of a presentation export. The constructor makes sure an automatic-styles
 * container exists and then writes three page layouts: two for slides, with swapped dimensions,
 * and one for notes. It registers them by name in the maps inherited from ResourceMaps. Later
 * calls to getPageLayoutName choose among those names by slide type and orientation.
 * createGraphicStyle creates and registers graphic styles whose names depend on the current style
 * count.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfficeDocumentContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PageLayoutProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Style;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class DocumentStylesSerializer extends ResourceMaps {
    /**
     * Automatic styles are added before writePageLayouts runs because getStylesNode returns that
     * container, and each page-layout element is created through its factory.
     */
    public DocumentStylesSerializer(OdpSerializationContext serializationContext, OfficeDocumentContent stylesElementData) {
        if (stylesElementData == null) {
            throw new ArgumentNullException("documentStylesElementData");
        }
        this.serializationContext = serializationContext;
        this.stylesElementData = stylesElementData;
        if (getStylesElementData().getAutomaticStyles() == null) {
            getStylesElementData().addAutomaticStyles();
        }
        writePageLayouts();
    }

    private void writePageLayouts() {
        final Style style = (Style) getStylesNode().getElementFactory("page-layout").create();
        final PageLayoutProperties addPageLayoutProperties = style.getPageLayoutProperties();
        final Style style2 = (Style) getStylesNode().getElementFactory("page-layout").create();
        final PageLayoutProperties addPageLayoutProperties2 = style2.getPageLayoutProperties();
        style.setStyleName("pageLayout1");
        style2.setStyleName("pageLayout3");
        // pageLayout1 always gets orientation code 2 and pageLayout3 gets code 1, whichever way
        // the slide is oriented; only their dimensions change below.
        addPageLayoutProperties.setOrientation(2);
        addPageLayoutProperties2.setOrientation(1);
        ISlideSize slideSize = getSerializationContext().getPresentation().getSlideSize();
        // the two slide layouts take the slide's width and height in swapped order
        if (slideSize.getOrientation() == 0) {
            addPageLayoutProperties.setWidth(MeasureUtils.formatCentimeters(slideSize.getSize().getWidth()));
            addPageLayoutProperties.setHeight(MeasureUtils.formatCentimeters(slideSize.getSize().getHeight()));
            addPageLayoutProperties2.setWidth(MeasureUtils.formatCentimeters(slideSize.getSize().getHeight()));
            addPageLayoutProperties2.setHeight(MeasureUtils.formatCentimeters(slideSize.getSize().getWidth()));
        } else {
            addPageLayoutProperties2.setWidth(MeasureUtils.formatCentimeters(slideSize.getSize().getWidth()));
            addPageLayoutProperties2.setHeight(MeasureUtils.formatCentimeters(slideSize.getSize().getHeight()));
            addPageLayoutProperties.setWidth(MeasureUtils.formatCentimeters(slideSize.getSize().getHeight()));
            addPageLayoutProperties.setHeight(MeasureUtils.formatCentimeters(slideSize.getSize().getWidth()));
        }
        final Style style3 = (Style) getStylesNode().getElementFactory("page-layout").create();
        final PageLayoutProperties addPageLayoutProperties3 = style3.getPageLayoutProperties();
        style3.setStyleName("noteLayout1");
        addPageLayoutProperties3.setOrientation(1);
        INotesSize notesSize = getSerializationContext().getPresentation().getNotesSize();
        addPageLayoutProperties3.setWidth(MeasureUtils.formatCentimeters(notesSize.getSize().getWidth()));
        addPageLayoutProperties3.setHeight(MeasureUtils.formatCentimeters(notesSize.getSize().getHeight()));
        // These keys must match the names that getPageLayoutName returns, or a later lookup by
        // name will not find the layout.
        getPageLayoutsByName().set_Item("pageLayout1", style);
        getPageLayoutsByName().set_Item("pageLayout3", style2);
        getPageLayoutsByName().set_Item("noteLayout1", style3);
    }

    public final OfficeDocumentContent getStylesElementData() {
        return stylesElementData;
    }

    public final OdpSerializationContext getSerializationContext() {
        return serializationContext;
    }

    /**
     * The name is "gp" followed by the style count at call time. For example, 3 styles plus 2
     * automatic styles give "gp5". The style is stored in the by-name map under that name, with
     * family code 11.
     */
    public final OdfStyle createGraphicStyle() {
        OdfStyle style = (OdfStyle) getStylesNode().getElementFactory("style").create();
        style.setStyleName(StringHelper.format("{0}{1}", new Object[]{"gp", Integer.valueOf(getStyleCount())}));
        style.setFamily(11);
        getStylesByName().set_Item(style.getStyleName(), style);
        return style;
    }

    protected final StyleList getStylesNode() {
        return getStylesElementData().getAutomaticStyles();
    }

    /**
     * Master handout and master notes slides get the notes layout. Every other slide gets the
     * slide layout that writePageLayouts filled with the slide size as it is, pageLayout1 for
     * orientation 0 and pageLayout3 otherwise.
     */
    public final String getPageLayoutName() {
        if (TypeHelper.isInstance(serializationContext.getSlide(), MasterHandoutSlide.class) || TypeHelper.isInstance(serializationContext.getSlide(), MasterNotesSlide.class)) {
            return "noteLayout1";
        }
        return (serializationContext.getPresentation().getSlideSize().getOrientation() == 0) ? "pageLayout1" : "pageLayout3";
    }

    /**
     * When the styles list is null, the result is 0 even if automatic styles exist. Otherwise it
     * is the sum of both lists' sizes, and a missing automatic list adds 0.
     */
    public final int getStyleCount() {
        if (getStylesElementData().getStyles() == null) {
            return 0;
        }
        return getStylesElementData().getStyles().getStyles().size() + (getStylesElementData().getAutomaticStyles() == null ? 0 : getStylesElementData().getAutomaticStyles().getStyles().size());
    }

    /**
     * The counter is pre-incremented per serializer instance, so the first call returns 1.
     */
    public final int nextCounter() {
        counter++;
        return counter;
    }

    private int counter;
    private final OfficeDocumentContent stylesElementData;
    private final OdpSerializationContext serializationContext;
}
