/*
 * Converts one presentation paragraph into ODF markup. appendParagraph picks a "p" container,
 * either straight from the element factory or inside a list nested to match the paragraph depth.
 * It then writes an automatic paragraph style with alignment, indents, margins, spacing and tab
 * stops, and hands each portion to TextPortionWriter. The one-slot ListElement2 array is state
 * shared with the caller: createNestedList replaces its slot with the deepest list it builds, so
 * later paragraphs continue in that list. createBulletList builds list styles as character,
 * numbered or picture level styles chosen from the effective bullet type, and returns the level
 * properties that later receive the hanging indent.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LeaderLine;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2;
import com.belvovio.signature.internal.core.api.slides.internal.markup2.ListItem2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevel;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListLevelStyle2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TabStopList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

import java.util.Iterator;

class ParagraphBuilder {

    /**
     * Paragraph and factory are checked, and listElement2Arr and odpStyleWriter must be non-null
     * too. A non-null listElement2Arr[0] means the paragraph goes into that list, and i is taken
     * as that list's level, the starting point for createNestedList.
     */
    public static void appendParagraph(Paragraph paragraph, TextFrame frame, boolean z, ListElement2[] listElement2Arr, int i, NamedValue.NamedValueFactory namedValueFactory, OdpStyleWriter odpStyleWriter) {
        OdfTextContainer textContainer;
        if (paragraph == null) {
            throw new ArgumentNullException("paragraph");
        }
        if (namedValueFactory == null) {
            throw new ArgumentNullException("addPElementDelegate");
        }
        // All formatting below is read from the effective format; a NaN value means nothing was
        // resolved, and the matching attribute is skipped.
        EffectiveParagraphFormat effective = paragraph.getFormatHolder().getEffective();
        // Stays null unless a new list style is built here, in which case applyHangingIndent later
        // does nothing.
        ListLevelProperties listLevelProperties2 = null;
        if (listElement2Arr[0] != null) {
            // An empty list paragraph gets no bullet item of its own. While the list has no items
            // it goes into a list header with a fresh list style; otherwise its "p" is appended to
            // the last existing item.
            if (StringHelper.isEmpty(paragraph.getText())) {
                if (listElement2Arr[0].getListItems().length == 0) {
                    ListLevelProperties[] listLevelPropertiesArr = {null};
                    // Depth is shifted by one to give the list level, so depth 0 becomes level 1.
                    ListStyleElement createBulletList = createBulletList(paragraph, paragraph.getParagraphFormat().getDepth() + 1, odpStyleWriter, listLevelPropertiesArr);
                    listLevelProperties2 = listLevelPropertiesArr[0];
                    listElement2Arr[0].setStyleName(createBulletList.getStyleName());
                    textContainer = (OdfTextContainer) listElement2Arr[0].createListHeader().create("p").getElement();
                } else {
                    // Reusing the last item builds no list style, so listLevelProperties2 stays
                    // null and no hanging indent is written.
                    textContainer = (OdfTextContainer) listElement2Arr[0].getListItems()[listElement2Arr[0].getListItems().length - 1].create("p").getElement();
                }
            } else {
                // A non-empty list paragraph gets a new list style and a new item at level depth +
                // 1, and createNestedList may swap listElement2Arr[0] for a deeper list.
                int i2 = paragraph.getParagraphFormat().getDepth() + 1;
                ListLevelProperties[] listLevelPropertiesArr2 = {null};
                ListStyleElement createBulletList2 = createBulletList(paragraph, i2, odpStyleWriter, listLevelPropertiesArr2);
                listLevelProperties2 = listLevelPropertiesArr2[0];
                textContainer = (OdfTextContainer) createNestedList(i2, i, listElement2Arr, createBulletList2).create("p").getElement();
            }
        } else {
            // Outside a list the "p" element comes straight from the factory.
            textContainer = (OdfTextContainer) namedValueFactory.create("p").getElement();
        }
        // Each paragraph gets its own automatic style, and its name ties the container to the
        // paragraph-properties filled in below.
        OdfStyle createStyle = odpStyleWriter.createStyle("P", 2);
        textContainer.setStyleName(createStyle.getStyleName());
        ParagraphProperties2 paragraphProperties2 = (ParagraphProperties2) createStyle.addChildProperties("paragraph-properties").getElement();
        // The effective alignment code is boxed and looked up in OdpValueMaps.textAlignMap to get
        // the markup value.
        paragraphProperties2.setTextAlign(OdpValueMaps.textAlignMap.get_Item(Integer.valueOf(effective.getAlignment())).intValue());
        // Outside lists the indent becomes text-indent and margin-left on the paragraph. Inside
        // lists it goes to the list level's space-before and min-label-width, and SmartArt frames
        // get both.
        if (listElement2Arr[0] == null) {
            applyParagraphIndent(effective, paragraphProperties2);
        } else {
            applyHangingIndent(effective, listLevelProperties2);
            if (TypeHelper.isInstanceOf(frame.getSlideComponent(), SmartArtShape.class)) {
                applyParagraphIndent(effective, paragraphProperties2);
            }
        }
        if (!DoubleUtils.isNaN(effective.getMarginRight())) {
            paragraphProperties2.setMarginRight(ColorValueConverter.formatInches(effective.getMarginRight()));
        }
        // The spacing base defaults to the paragraph's default portion font height. For example,
        // spaceBefore 0.03 with spaceAfter 0 keeps this base even when portions exist, because
        // neither passes 0.05.
        float fontHeight = effective.getDefaultPortionFormat().getFontHeight();
        // Relative spacing is measured against the first portion's font height when present
        if ((effective.getSpaceBefore() > 0.05F || effective.getSpaceAfter() > 0.05F) && paragraph.getPortions().getCount() > 0) {
            fontHeight = ((Portion) paragraph.getPortions().get_Item(0)).formatHolder.getEffective(true).getFont().getFontHeight();
        }
        // SpacingHelper.computeSpacing turns each spacing value into a length using fontHeight, so
        // the font height chosen above decides the result.
        if (!DoubleUtils.isNaN(effective.getSpaceBefore())) {
            paragraphProperties2.setMarginTop(ColorValueConverter.formatInches(SpacingHelper.computeSpacing(effective.getSpaceBefore(), fontHeight)));
        }
        if (!DoubleUtils.isNaN(effective.getSpaceAfter())) {
            paragraphProperties2.setMarginBottom(ColorValueConverter.formatInches(SpacingHelper.computeSpacing(effective.getSpaceAfter(), fontHeight)));
        }
        // Line height goes through formatLength, not formatInches as the margins do.
        if (!DoubleUtils.isNaN(effective.getSpaceWithin())) {
            paragraphProperties2.setLineHeight(ColorValueConverter.formatLength(effective.getSpaceWithin()));
        }
        // A default tab size of zero or less is skipped, as is NaN.
        if (!DoubleUtils.isNaN(effective.getDefaultTabSize()) && effective.getDefaultTabSize() > 0.0f) {
            paragraphProperties2.setTabStopDistance(ColorValueConverter.formatInches(effective.getDefaultTabSize()));
        }
        ITabEffectiveData[] tabs = effective.getTabs();
        if (tabs != null && tabs.length > 0) {
            // The tab-stops element is added only when at least one tab exists. Only each tab's
            // position is written, formatted with formatInches.
            TabStopList tabStopList = (TabStopList) paragraphProperties2.addElement("tab-stops").getElement();
            for (ITabEffectiveData iTabEffectiveData : tabs) {
                LeaderLine leaderLine = new LeaderLine();
                leaderLine.setPosition(ColorValueConverter.formatInches(iTabEffectiveData.getPosition()));
                tabStopList.addTabStop(leaderLine);
            }
        }
        // This flag is passed to every portion and is true only when the caller's z is set and the
        // paragraph has no text.
        boolean z2 = z && StringHelper.isEmpty(paragraph.getText());
        Iterator it = paragraph.getPortions().iterator();
        try {
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else {
                    TextPortionWriter.createTextPortion((Portion) it.next(), frame, z2, textContainer, odpStyleWriter);
                }
            }
        } finally {
            // The iterator is disposed in the finally block, so it is still released when a
            // portion write throws, provided it implements IDisposable.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    /**
     * Writes the list-level hanging indent: space-before is indent + marginLeft and
     * min-label-width is -indent. For example, marginLeft 0.5 and indent -0.25 give space-before
     * 0.25 and min-label-width 0.25. Null properties (picture bullets, unhandled bullet types,
     * reused items) make it return at once.
     */
    private static void applyHangingIndent(IParagraphFormatEffectiveData iParagraphFormatEffectiveData, ListLevelProperties listLevelProperties) {
        float indent;
        if (listLevelProperties == null) {
            return;
        }
        // Space-before needs both values defined and a non-zero sum. For example, marginLeft 0.25
        // with indent -0.25 sums to 0 and writes nothing here, while min-label-width is still set
        // below.
        if (!DoubleUtils.isNaN(iParagraphFormatEffectiveData.getIndent()) && !DoubleUtils.isNaN(iParagraphFormatEffectiveData.getMarginLeft()) && (indent = iParagraphFormatEffectiveData.getIndent() + iParagraphFormatEffectiveData.getMarginLeft()) != 0.0f) {
            listLevelProperties.setSpaceBefore(ColorValueConverter.formatInches(indent));
        }
        if (!DoubleUtils.isNaN(iParagraphFormatEffectiveData.getIndent())) {
            listLevelProperties.setMinLabelWidth(ColorValueConverter.formatInches(iParagraphFormatEffectiveData.getIndent() * -1.0f));
        }
    }

    /**
     * Outside lists, indent and margin-left are written independently, each only when it is not
     * NaN.
     */
    private static void applyParagraphIndent(IParagraphFormatEffectiveData iParagraphFormatEffectiveData, ParagraphProperties2 paragraphProperties2) {
        if (!DoubleUtils.isNaN(iParagraphFormatEffectiveData.getIndent())) {
            paragraphProperties2.setTextIndent(ColorValueConverter.formatInches(iParagraphFormatEffectiveData.getIndent()));
        }
        if (!DoubleUtils.isNaN(iParagraphFormatEffectiveData.getMarginLeft())) {
            paragraphProperties2.setMarginLeft(ColorValueConverter.formatInches(iParagraphFormatEffectiveData.getMarginLeft()));
        }
    }

    /**
     * Colours a numbered label with the given portion's effective fill colour when the bullet has
     * no hard colour.
     */
    private static void applyPortionColor(IParagraphFormat iParagraphFormat, Portion portion, TextProperties textProperties) {
        textProperties.setColor(ColorValueConverter.formatColor(((EffectiveFillFormat) portion.getPortionFormat().getEffective().getFillFormat()).hasFontSchemeChanged().getColor()));
    }

    // Descends into nested lists until the requested depth is reached and returns the new list item
    static ListItem2 createNestedList(int i, int i2, ListElement2[] listElement2Arr, ListStyleElement listStyleElement) {
        // The style name is set on every list the recursion passes through, so each nested list
        // created here carries the same list style.
        listElement2Arr[0].setStyleName(listStyleElement.getStyleName());
        // i is the wanted level and i2 the current one. For example, i = 3 and i2 = 1 nest two
        // lists and return a new item of the innermost one. Any i <= 1 returns an item in the
        // current list.
        if (i <= 1 || i - i2 <= 0) {
            return listElement2Arr[0].createListItem();
        }
        // A wrapper item holding a nested list is created and the holder slot is replaced, so
        // after return listElement2Arr[0] is the deepest list, and the caller keeps using it.
        listElement2Arr[0] = (ListElement2) listElement2Arr[0].createListItem().create("list").getElement();
        return createNestedList(i, i2 + 1, listElement2Arr, listStyleElement);
    }

    private static ListStyleElement createBulletList(Paragraph paragraph, int i, OdpStyleWriter odpStyleWriter, ListLevelProperties[] listLevelPropertiesArr) {
        // The holder is reset so that bullet types 3 (picture) and unhandled types report no level
        // properties.
        listLevelPropertiesArr[0] = null;
        // A list style is created on every call; for bullet types no case handles, it is returned
        // with no level style inside.
        ListStyleElement createListStyle = odpStyleWriter.createListStyle("L");
        IParagraphFormatEffectiveData effective = paragraph.getParagraphFormat().getEffective();
        switch (effective.getBullet().getType()) {
            case 1:
                listLevelPropertiesArr[0] = createBulletStyle(paragraph, effective, i, createListStyle);
                break;
            case 2:
                listLevelPropertiesArr[0] = createNumberedStyle(paragraph, effective, i, createListStyle);
                break;
            case 3:
                createPictureBullet(paragraph, effective, i, createListStyle, odpStyleWriter);
                break;
        }
        return createListStyle;
    }

    private static ListLevelProperties createBulletStyle(Paragraph paragraph, IParagraphFormatEffectiveData iParagraphFormatEffectiveData, int i, ListStyleElement listStyleElement) {
        ListLevelStyle2 listLevelStyle2 = (ListLevelStyle2) listStyleElement.createLevelStyle("list-level-style-bullet").getElement();
        // The mask widens the int level to an unsigned long; non-negative levels are unchanged, so
        // 2 stays 2.
        listLevelStyle2.setLevel(i & 4294967295L);
        // The bullet character becomes the level's bullet type.
        listLevelStyle2.setType(iParagraphFormatEffectiveData.getBullet().getChar());
        ListLevelProperties listLevelProperties = listLevelStyle2.getListLevelProperties();
        TextProperties textProperties = listLevelStyle2.getTextProperties();
        // The bullet height is written as a percentage through formatPercent.
        textProperties.setFontSize(ColorValueConverter.formatPercent(iParagraphFormatEffectiveData.getBullet().getHeight()));
        // A leading '+' marks a theme font reference, resolved through the slide's theme. The name
        // is quoted so a family containing spaces stays one value. An empty name writes no font.
        if (iParagraphFormatEffectiveData.getBullet().getFont().getFontName().length() > 0) {
            if (iParagraphFormatEffectiveData.getBullet().getFont().getFontName().charAt(0) != '+') {
                textProperties.setFontFamily(StringHelper.concat(new String[]{"'", iParagraphFormatEffectiveData.getBullet().getFont().getFontName(), "'"}));
            } else {
                textProperties.setFontFamily(StringHelper.concat(new String[]{"'", iParagraphFormatEffectiveData.getBullet().getFont().getFontName(paragraph.getParentFrame().getSlide().createThemeEffective()), "'"}));
            }
        }
        // Character bullets always get the bullet's effective fill colour, whereas numbered ones
        // first check the hard-colour flag.
        textProperties.setColor(ColorValueConverter.formatColor(((EffectiveFillFormat) iParagraphFormatEffectiveData.getBullet().getFillFormat()).hasFontSchemeChanged().getColor()));
        return listLevelProperties;
    }

    private static ListLevelProperties createNumberedStyle(Paragraph paragraph, IParagraphFormatEffectiveData iParagraphFormatEffectiveData, int i, ListStyleElement listStyleElement) {
        ListLevelStyle listLevelStyle = (ListLevelStyle) listStyleElement.createLevelStyle("list-level-style-number").getElement();
        listLevelStyle.setLevel(i & 4294967295L);
        // Maps the numbered style code to prefix, format and suffix; for example, code 4 gives
        // prefix "(", format "i" and suffix ")". Codes 3 and 29 share "1" with "."; 28 writes "1"
        // with no suffix; any code not listed writes an empty format and no prefix or suffix.
        switch (iParagraphFormatEffectiveData.getBullet().getNumberedBulletStyle()) {
            case 0:
                listLevelStyle.setNumSuffix(".");
                listLevelStyle.setNumFormat("a");
                break;
            case 1:
                listLevelStyle.setNumSuffix(".");
                listLevelStyle.setNumFormat("A");
                break;
            case 2:
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("1");
                break;
            case 3:
            case 29:
                listLevelStyle.setNumSuffix(".");
                listLevelStyle.setNumFormat("1");
                break;
            case 4:
                listLevelStyle.setNumPrefix("(");
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("i");
                break;
            case 5:
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("i");
                break;
            case 6:
                listLevelStyle.setNumSuffix(".");
                listLevelStyle.setNumFormat("i");
                break;
            case 7:
                listLevelStyle.setNumSuffix(".");
                listLevelStyle.setNumFormat("I");
                break;
            case 8:
                listLevelStyle.setNumPrefix("(");
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("a");
                break;
            case 9:
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("a");
                break;
            case 10:
                listLevelStyle.setNumPrefix("(");
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("A");
                break;
            case 11:
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("A");
                break;
            case 12:
                listLevelStyle.setNumPrefix("(");
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("1");
                break;
            case 14:
                listLevelStyle.setNumPrefix("(");
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("I");
                break;
            case 15:
                listLevelStyle.setNumSuffix(")");
                listLevelStyle.setNumFormat("I");
                break;
            case 28:
                listLevelStyle.setNumFormat("1");
                break;
            default:
                listLevelStyle.setNumFormat("");
                break;
        }
        // The start value is masked to an unsigned long, as the level is.
        listLevelStyle.setStartValue(iParagraphFormatEffectiveData.getBullet().getNumberedBulletStartWith() & 4294967295L);
        ListLevelProperties listLevelProperties = listLevelStyle.getListLevelProperties();
        TextProperties textProperties = listLevelStyle.getTextProperties();
        textProperties.setFontSize(ColorValueConverter.formatPercent(iParagraphFormatEffectiveData.getBullet().getHeight()));
        // A font family is written only when the paragraph's own bullet flags a hard font (value
        // 1) and the effective name is non-empty; names starting with '+' go through the slide
        // theme, as for character bullets.
        if (paragraph.getParagraphFormat().getBullet().isBulletHardFont() == 1 && iParagraphFormatEffectiveData.getBullet().getFont().getFontName().length() > 0) {
            if (iParagraphFormatEffectiveData.getBullet().getFont().getFontName().charAt(0) != '+') {
                textProperties.setFontFamily(StringHelper.concat(new String[]{"'", iParagraphFormatEffectiveData.getBullet().getFont().getFontName(), "'"}));
            } else {
                textProperties.setFontFamily(StringHelper.concat(new String[]{"'", iParagraphFormatEffectiveData.getBullet().getFont().getFontName(paragraph.getParentFrame().getSlide().createThemeEffective()), "'"}));
            }
        }
        // A hard bullet colour wins; otherwise the first portion's colour is used, and with no
        // portions no colour is written.
        if (paragraph.getParagraphFormat().getBullet().isBulletHardColor() == 1) {
            textProperties.setColor(ColorValueConverter.formatColor(((EffectiveFillFormat) iParagraphFormatEffectiveData.getBullet().getFillFormat()).hasFontSchemeChanged().getColor()));
        } else if (paragraph.getPortions().getCount() > 0) {
            applyPortionColor(paragraph.getParagraphFormat(), (Portion) paragraph.getPortions().get_Item(0), textProperties);
        }
        return listLevelProperties;
    }

    private static void createPictureBullet(Paragraph paragraph, IParagraphFormatEffectiveData iParagraphFormatEffectiveData, int i, ListStyleElement listStyleElement, OdpStyleWriter odpStyleWriter) {
        IBulletFormatEffectiveData bullet = iParagraphFormatEffectiveData.getBullet();
        // A picture level is written only for fill type 4 with a non-null image; otherwise the
        // list style is left without a level style.
        if (bullet.getFillFormat().getFillType() == 4 && bullet.getFillFormat().getPictureFillFormat().getPicture().getImage() != null) {
            PPImage pPImage = (PPImage) bullet.getFillFormat().getPictureFillFormat().getPicture().getImage();
            ListLevel listLevel = (ListLevel) listStyleElement.createLevelStyle("list-level-style-image").getElement();
            listLevel.setLevel(4294967295L & ((long) i));
            listLevel.setType(1);
            listLevel.setShow(1);
            listLevel.setActuate(1);
            // The image is registered with the writer's context, and the returned reference
            // becomes the level's href.
            listLevel.setHref(odpStyleWriter.getContext().registerImage(pPImage));
            ListLevelProperties addListLevelProperties = listLevel.addListLevelProperties();
            addListLevelProperties.setVerticalPos(2);
            addListLevelProperties.setVerticalRel(8);
            // The bullet box takes the image's own width and height, formatted as centimetres.
            addListLevelProperties.setWidth(ColorValueConverter.formatCentimeters((double) pPImage.getWidth()));
            addListLevelProperties.setHeight(ColorValueConverter.formatCentimeters((double) pPImage.getHeight()));
        }
    }
}
