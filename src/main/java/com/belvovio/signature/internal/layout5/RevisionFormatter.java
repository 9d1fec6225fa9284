/*
 * Styles tracked-change text in two forms: markInserted and markDeleted add CSS declarations to
 * the context's cursor, while applyInsertedStyle and applyDeletedStyle change a Font directly.
 * Numeric effect codes in the options choose colour, bold, italic, underline, line-through or
 * hidden text. Colour codes choose either a fixed palette colour or one per author. Each mark call
 * passes its tag name to the builder's updateLoadedPosition and sets a flag; finish later calls
 * setVbaData for each marked tag and clears the flags, so it must follow the mark calls. Author
 * colours last for the formatter's lifetime and are shared by inserted and deleted text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;

final class RevisionFormatter
{
    private RevisionOptions options;
    private FieldContext context;
    /**
     * A single map serves both insertions and deletions, so an author gets the same colour for
     * both.
     */
    private HashMap<String, Color2> authorColors;
    /**
     * Set by the mark methods and cleared by finish, so each tag reaches setVbaData at most once
     * per finish call.
     */
    private boolean hasInserted;
    private boolean hasDeleted;
    
    RevisionFormatter(final RevisionOptions options, final FieldContext context) {
        this.options = options;
        this.context = context;
        this.authorColors = new HashMap<String, Color2>();
    }
    
    /**
     * b gates the visual styles, b2 gates the author and date keywords, and s is the author. b3
     * replaces the author or configured colour with the accent colour. Declarations reach the
     * cursor only when at least one was produced; for example, effect code 7 with b2 false adds
     * nothing.
     */
    final void markInserted(final boolean b, final boolean b2, final String s, final RevisionDate revisionDate, final boolean b3) {
        this.hasInserted = true;
        this.context.getBuilder().updateLoadedPosition("ins", 0);
        final CssDeclarations cssDeclarations = new CssDeclarations();
        if (b) {
            this.addInsertedStyles(cssDeclarations, s, b3);
        }
        if (b2) {
            addRevisionAttributes(cssDeclarations, s, revisionDate);
        }
        if (cssDeclarations.getCount() != 0) {
            this.context.getCursor().add(cssDeclarations);
        }
    }
    
    /**
     * Same gating as markInserted, but using the deleted-text effect and colour settings.
     */
    final void markDeleted(final boolean b, final boolean b2, final String s, final RevisionDate revisionDate, final boolean b3) {
        this.hasDeleted = true;
        this.context.getBuilder().updateLoadedPosition("del", 0);
        final CssDeclarations cssDeclarations = new CssDeclarations();
        if (b) {
            this.addDeletedStyles(cssDeclarations, s, b3);
        }
        if (b2) {
            addRevisionAttributes(cssDeclarations, s, revisionDate);
        }
        if (cssDeclarations.getCount() != 0) {
            this.context.getCursor().add(cssDeclarations);
        }
    }
    
    final void finish() {
        if (this.hasDeleted) {
            this.hasDeleted = false;
            // When both kinds were marked, the deleted tag is reported before the inserted one.
            this.context.getBuilder().setVbaData("del");
        }
        if (this.hasInserted) {
            this.hasInserted = false;
            this.context.getBuilder().setVbaData("ins");
        }
    }
    
    final void applyInsertedStyle(final Font font, final String s, final boolean b) {
        // Codes 1 to 6 recolour the font, and 2 and 3 also add bold or italic through both the
        // plain and the Bi setters. Any other code leaves the font unchanged.
        if (this.options.getInsertedTextEffect() == 1 || this.options.getInsertedTextEffect() == 2 || this.options.getInsertedTextEffect() == 3 || this.options.getInsertedTextEffect() == 4 || this.options.getInsertedTextEffect() == 5 || this.options.getInsertedTextEffect() == 6) {
            font.setColorValue(b ? ColorPalette3.accentColor : this.insertedColor(s));
        }
        switch (this.options.getInsertedTextEffect()) {
            case 2: {
                font.setBold(true);
                font.setBoldBi(true);
                break;
            }
            case 3: {
                font.setItalic(true);
                font.setItalicBi(true);
                break;
            }
        }
    }
    
    final void applyDeletedStyle(final Font font, final String s, final boolean b) {
        // Codes 1 to 7 recolour the font, and 2 and 3 add bold or italic as for insertions. Code 8
        // only hides the text and leaves its colour alone.
        if (this.options.getDeletedTextEffect() == 1 || this.options.getDeletedTextEffect() == 2 || this.options.getDeletedTextEffect() == 3 || this.options.getDeletedTextEffect() == 4 || this.options.getDeletedTextEffect() == 5 || this.options.getDeletedTextEffect() == 6 || this.options.getDeletedTextEffect() == 7) {
            font.setColorValue(b ? ColorPalette3.accentColor : this.deletedColor(s));
        }
        switch (this.options.getDeletedTextEffect()) {
            case 2: {
                font.setBold(true);
                font.setBoldBi(true);
                break;
            }
            case 3: {
                font.setItalic(true);
                font.setItalicBi(true);
                break;
            }
            case 8: {
                font.setHidden(true);
                break;
            }
        }
    }
    
    private void addInsertedStyles(final CssDeclarations cssDeclarations, final String s, final boolean b) {
        // Codes 0 to 3 clear text decoration and code 6 sets line-through; other codes set no
        // decoration. Colour is added only for 1, 4, 5 and 6, so unlike applyInsertedStyle, codes
        // 2 and 3 leave the CSS colour unset.
        switch (this.options.getInsertedTextEffect()) {
            case 0:
            case 1:
            case 2:
            case 3: {
                cssDeclarations.setTextDecorationText("none");
                break;
            }
            case 6: {
                cssDeclarations.setTextDecorationText("line-through");
                break;
            }
        }
        if (this.options.getInsertedTextEffect() == 1 || this.options.getInsertedTextEffect() == 4 || this.options.getInsertedTextEffect() == 5 || this.options.getInsertedTextEffect() == 6) {
            cssDeclarations.addColor("color", b ? ColorPalette3.accentColor : this.insertedColor(s));
        }
    }
    
    private void addDeletedStyles(final CssDeclarations cssDeclarations, final String s, final boolean b) {
        // Codes 0 to 3 and 8 clear decoration, 4 and 5 underline, and others set none. Colour is
        // added for code 1 and for codes 4 to 7.
        switch (this.options.getDeletedTextEffect()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 8: {
                cssDeclarations.setTextDecorationText("none");
                break;
            }
            case 4:
            case 5: {
                cssDeclarations.setTextDecorationText("underline");
                break;
            }
        }
        if (this.options.getDeletedTextEffect() == 1 || this.options.getDeletedTextEffect() == 4 || this.options.getDeletedTextEffect() == 5 || this.options.getDeletedTextEffect() == 6 || this.options.getDeletedTextEffect() == 7) {
            cssDeclarations.addColor("color", b ? ColorPalette3.accentColor : this.deletedColor(s));
        }
    }
    
    private static void addRevisionAttributes(final CssDeclarations cssDeclarations, final String s, final RevisionDate revisionDate) {
        // An empty author and a date equal to RevisionDate.EMPTY are each omitted, so both, one or
        // neither keyword may be written.
        if (StringUtil2.isNotEmpty(s)) {
            cssDeclarations.addKeyword("-aw-revision-author", s);
        }
        if (!RevisionDate.areEqual(revisionDate, RevisionDate.EMPTY)) {
            cssDeclarations.addKeyword("-aw-revision-datetime", NumberParser.formatDateTime(revisionDate));
        }
    }
    
    private Color2 insertedColor(final String s) {
        // Any configured colour code other than 20 is looked up in the palette directly, while 20
        // selects the per-author colour. deletedColor follows the same rule.
        if (this.options.getInsertedTextColor() != 20) {
            return ColorPalette3.getColor(this.options.getInsertedTextColor());
        }
        return this.colorForAuthor(s);
    }
    
    private Color2 deletedColor(final String s) {
        if (this.options.getDeletedTextColor() != 20) {
            return ColorPalette3.getColor(this.options.getDeletedTextColor());
        }
        return this.colorForAuthor(s);
    }
    
    // Each new author gets the next palette colour, remembered for later revisions.
    private Color2 colorForAuthor(final String s) {
        if (this.authorColors.containsKey(s)) {
            return this.authorColors.get(s);
        }
        // The palette index is the number of authors seen so far, so the first distinct author
        // gets index 0 and the second gets 1. HashMap accepts a null author as a key like any
        // other.
        final Color2 paletteColor = ColorPalette3.getPaletteColor(this.authorColors.size());
        this.authorColors.put(s, paletteColor);
        return paletteColor;
    }
}
