/*
 * Fills a new Presentation with default content: document properties, the theme, one master with
 * eleven layouts, one slide, slide and notes sizes, and a nine-level default text style. The steps
 * build on each other. The theme is populated before the master is created, and the layouts exist
 * before the master is added and refreshed. Every text level is set before the defaults flag is
 * raised and before the layouts and the slide are refreshed. Last, the slide is bound to the
 * layout created with code 11.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.FileTime;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Static helper with a single entry point and no state of its own.
 */
class PresentationDefaults
{
    /**
     * Expects a presentation whose property set, theme, collections and default text style already
     * exist. It adds one master and one slide to the existing collections rather than replacing
     * them.
     */
    static void CreateDefaultEntities(Presentation pres)
    {
        // Properties are set through the public interface, except the internal time and version
        // fields, which need the DocumentProperties cast.
        pres.getDocumentProperties().setPresentationFormat("On-screen Show (4:3)");
        pres.getDocumentProperties().setSharedDoc(false);
        ((DocumentProperties) pres.getDocumentProperties()).setEditingTimeInternal(FileTime.fromValue(1.0).getValue());
        // Title, author and last-saved-by start as empty strings rather than null.
        pres.getDocumentProperties().setTitle("");
        pres.getDocumentProperties().setAuthor("");
        ((DocumentProperties) pres.getDocumentProperties()).setCreatedTimeInternal(DateTime2.now().toDate());
        pres.getDocumentProperties().setLastSavedBy("");
        ((DocumentProperties) pres.getDocumentProperties()).setLastPrintedInternal(DateTime2.MIN_VALUE.toDate());
        // The application name is copied through StringHelper before it is stored.
        pres.getDocumentProperties().setNameOfApplication(StringHelper.copy("Aspose.Slides for Java"));

        // Revision starts at 1. In the version string that follows, "23.3" splits into only two
        // pieces, so the third part is 0; padding 23, 3 and 0 to two digits each gives "23.0300".
        pres.getDocumentProperties().setRevisionNumber(1);

        // Application version as "major.minor" followed by the optional third version part, two digits each.
        String[] versionNumbers = StringHelper.split("23.3", '.');
        ((DocumentProperties) pres.getDocumentProperties()).setAppVersionInternal(StringHelper.format("{0:00}.{1:00}{2:00}", new Object[] { Integer.valueOf(23), Integer.valueOf(3), Integer.valueOf((versionNumbers.length > 2) ? Int32Helper.parse(versionNumbers[2]) : 0) }));

        // The theme is filled before any master or layout exists.
        DefaultThemeFactory.populate(pres.getMasterTheme());

        // One master is created for the presentation; the layouts below are attached to it before
        // it joins the masters collection.
        MasterSlide master = MasterSlideFactory.createMasterSlide(pres);
        // Eleven layouts are created in this order, each chosen by the byte code passed to
        // LayoutSlideFactory.
        LayoutSlideFactory.createLayoutSlide(master, (byte) 0);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 15);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 31);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 28);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 32);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 10);
        // This layout is kept in a variable because the new slide is bound to it at the very end.
        LayoutSlide blankLayout = LayoutSlideFactory.createLayoutSlide(master, (byte) 11);

        // The remaining four layouts follow the kept one; their order sets their order under the
        // master.
        LayoutSlideFactory.createLayoutSlide(master, (byte) 33);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 34);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 24);
        LayoutSlideFactory.createLayoutSlide(master, (byte) 26);
        ((MasterSlideCollection) pres.getMasters()).addMaster(master);
        // The master is refreshed only after all eleven layouts exist and it sits in the masters
        // collection.
        master.refresh();

        // One slide is created and added now; its layout is assigned only after the refreshes at
        // the end.
        Slide slide = SlideFactory.createSlide(pres);
        ((SlideCollection) pres.getSlides()).addSlide(slide);

        // Slide size is set to 0 by 0, and the notes page to 540 by 720 points.
        pres.getSlideSize().setSize(0, 0);
        ((NotesSize) pres.getNotesSize()).setPointSize(new SizeF2(540, 720));
        // The starting value -1 is overwritten before it is ever used.
        int levelIndex = -1;
        // The language is set on the base paragraph format, apart from the nine numbered levels.
        pres.getDefaultTextStyle().getDefaultParagraphFormat().getDefaultPortionFormat().setLanguageId("en-US");
        // setLevelIndex takes a one-based level, while getLevel takes a zero-based index, so level
        // n is read at n - 1, and level 1 at 0.
        levelIndex = 1;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);

        IParagraphFormat parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        // Text fill type code 1 with scheme color 1; every level repeats the same pair.
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        // Font height 18, and kerning from size 12 upward, on every level.
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        // "+mn-lt", "+mn-ea" and "+mn-cs" are theme font references to the minor font for Latin,
        // East Asian and complex script text, so the text follows the theme filled in above.
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // The indent is 36 × (level - 1), which is 0 at level 1 and 288 at level 9.
        parFmt.setMarginLeft(0);
        // Tab stops every 72 on all levels, unlike the margin, which grows with the level.
        parFmt.setDefaultTabSize(72);
        // Direction and line-break settings are passed as byte flags with the same values on every
        // level.
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        // Levels 2 to 9 repeat the level 1 block, and only marginLeft changes.
        levelIndex = 2;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 2 margin: 36 × 1 = 36.
        parFmt.setMarginLeft(36);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        levelIndex = 3;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 3 margin: 36 × 2 = 72.
        parFmt.setMarginLeft(72);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        levelIndex = 4;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 4 margin: 36 × 3 = 108.
        parFmt.setMarginLeft(108);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        levelIndex = 5;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 5 margin: 36 × 4 = 144.
        parFmt.setMarginLeft(144);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        levelIndex = 6;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 6 margin: 36 × 5 = 180.
        parFmt.setMarginLeft(180);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        levelIndex = 7;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 7 margin: 36 × 6 = 216.
        parFmt.setMarginLeft(216);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        levelIndex = 8;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 8 margin: 36 × 7 = 252.
        parFmt.setMarginLeft(252);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        // Level 9 is the last one set; nothing here goes past it.
        levelIndex = 9;
        ((TextStyle) pres.getDefaultTextStyle()).setLevelIndex(levelIndex);
        parFmt = pres.getDefaultTextStyle().getLevel(levelIndex - 1);
        parFmt.getDefaultPortionFormat().getFillFormat().setFillType((byte) 1);
        parFmt.getDefaultPortionFormat().getFillFormat().getSolidFillColor().setSchemeColor(1);
        parFmt.getDefaultPortionFormat().setFontHeight(18);
        parFmt.getDefaultPortionFormat().setKerningMinimalSize(12);
        parFmt.getDefaultPortionFormat().setLatinFont(new FontData("+mn-lt"));
        parFmt.getDefaultPortionFormat().setEastAsianFont(new FontData("+mn-ea"));
        parFmt.getDefaultPortionFormat().setComplexScriptFont(new FontData("+mn-cs"));
        parFmt.setAlignment(0);
        // Level 9 margin: 36 × 8 = 288.
        parFmt.setMarginLeft(288);
        parFmt.setDefaultTabSize(72);
        parFmt.setRightToLeft((byte) 0);
        parFmt.setEastAsianLineBreak((byte) 1);
        parFmt.setLatinLineBreak((byte) 0);
        parFmt.setHangingPunctuation((byte) 1);

        // The flag is raised only once all nine levels are set and before any layout refresh.
        pres.getInternalState().setDefaultsCreated(true);

        // Every layout in the presentation is refreshed here, not only those created above, and
        // each refresh sees the finished default text style.
        Iterator iterator = pres.getLayoutSlides().iterator();
        try {
            while (iterator.hasNext()) {
                LayoutSlide layoutSlide = (LayoutSlide) iterator.next();
                layoutSlide.refresh();
            }
        }
        finally {
            // The iterator is disposed in finally, so it is released even if a refresh throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // The slide is refreshed before its layout is switched to the one created with code 11.
        slide.refresh();
        slide.setLayoutSlide(blankLayout);
    }
}
