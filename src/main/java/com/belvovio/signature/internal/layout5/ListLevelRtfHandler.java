/*
 * Reads one RTF list level group into a ListLevel. It either fills a level passed to the
 * constructor or, on the first attribute in a context of type 65, creates a level and adds it to
 * the given collection. handleNode maps each keyword in the fixed table to a ListLevel setter. Any
 * other control word goes to a text handler, then a format handler, and is written by name if
 * neither takes it. Nested groups of type 66 and 67 reuse this handler: their text supplies the
 * bullet text or checks the number-format positions. end moves a style id off the paragraph
 * attributes before the base end runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListLevelRtfHandler extends NodeExporter implements StreamFactory {
    private ListLevelCollection levelCollection;
    private FormatHandler2 formatHandler;
    private DeleteHandler textHandler;
    private ListLevel listLevel;
    /**
     * A keyword's position in this table is its case label in handleNode, so reordering the table
     * changes which setter a word reaches; an index outside 0 to 13 takes the default branch.
     */
    private static final KeywordTable levelKeywords = new KeywordTable("\\levelnfc", "\\levelnfcn", "\\leveljc", "\\leveljcn", "\\levelstartat", "\\levelold", "\\levelprev", "\\levelprevspace", "\\levelindent", "\\levelspace", "\\levelfollow", "\\levellegal", "\\levelnorestart", "\\levelpicture");

    /**
     * Both delegate handlers receive this instance; through the StreamFactory methods at the end
     * it exposes the level's attribute collections.
     */
    private ListLevelRtfHandler(RtfReaderContext context) {
        super(context);
        this.formatHandler = new FormatHandler2(context, this);
        this.textHandler = new DeleteHandler(context, this);
    }

    ListLevelRtfHandler(RtfReaderContext context, ListLevel level) {
        this(context);
        this.listLevel = level;
    }

    /**
     * This form starts without a level; process creates one lazily and adds it to the collection.
     */
    ListLevelRtfHandler(RtfReaderContext context, ListLevelCollection collection) {
        this(context);
        this.levelCollection = collection;
    }

    @Override
    final void process(RtfAttribute attribute) {
        // The null check means a level is created only once per handler. The collection's count
        // before the add is passed to the new level, for example 0 when the collection is empty.
        if ((getContext().getType() == 65) && this.listLevel == null) {
            this.listLevel = new ListLevel(getDocument(), levelCollection.getCount());
            levelCollection.add(this.listLevel);
        }
    }

    @Override
    final void end() throws Exception {
        if (getContext().getType() == 65) {
            // When key 1000 is present in the level's paragraph attributes, its style id is moved
            // onto the level and the key is removed there.
            if (listLevel.getParaAttrs().hasAttribute(1000)) {
                listLevel.setStyleId(listLevel.getParaAttrs().getStyleId());
                listLevel.getParaAttrs().remove(1000);
            }
            // Keys 370 and 360 are dropped from the level's own attributes, but only in a type 65
            // context.
            listLevel.getAttrs().remove(370);
            listLevel.getAttrs().remove(360);
        }
        super.end();
    }

    @Override
    final void handleNode(RtfAttribute attribute) throws Exception {
            switch (levelKeywords.indexOf(attribute.getName())) {
                // The fall-throughs give both forms of a keyword, with and without the trailing n,
                // the same setter; levelnfc and levelnfcn, for example, both set the number style.
                case 0:
                    // fall through
                case 1:
                    listLevel.setNumberStyle(attribute.parseInt());
                    return;
                case 2:
                    // fall through
                case 3:
                    listLevel.setAlignment(attribute.parseInt());
                    return;
                case 4:
                    listLevel.setStartAtValue(attribute.parseInt());
                    return;
                case 5:
                    listLevel.setOld(attribute.isNotZeroDigit());
                    return;
                case 6:
                    listLevel.setPrev(attribute.isNotZeroDigit());
                    return;
                case 7:
                    listLevel.setPrevSpace(attribute.isNotZeroDigit());
                    return;
                case 8:
                    listLevel.setIndent(attribute.parseInt());
                    return;
                case 9:
                    listLevel.setSpace(attribute.parseInt());
                    return;
                case 10:
                    listLevel.setTrailingCharacter(attribute.parseInt());
                    return;
                case 11:
                    listLevel.isLegal(attribute.isNotZeroDigit());
                    return;
                case 12:
                    // A non-zero parameter sets the restart level to -1; a zero parameter leaves
                    // the level unchanged.
                    if (attribute.isNotZeroDigit()) {
                        listLevel.setRestartAfterLevel(-1);
                        return;
                    } else {
                        return;
                    }
                case 13:
                    listLevel.setPicture(attribute.parseInt());
                    return;
                default:
                    // A word that is not in the table is written by name only when both delegates
                    // decline it.
                    if (!delegateControl(attribute)) {
                        writeName(attribute);
                        return;
                    }
                    return;
            }
    }

    private boolean delegateControl(RtfAttribute attribute) throws Exception {
        // The text handler gets the first try, and the format handler sees the attribute only when
        // the text handler returns false.
        if (!this.textHandler.handle(attribute)) {
            if (!this.formatHandler.handle(attribute)) {
                return false;
            }
        }
        return true;
    }

    @Override
    final void visitNode(RtfAttribute attribute) {
            // In a type 66 group the text becomes the bullet text; in a type 67 group a failed
            // position check clears the number format to an empty string.
            if (getContext().getType() == 66) {
                applyBulletText(attribute);
            } else if (getContext().getType() == 67) {
                if (!matchesNumberFormat(attribute)) {
                    listLevel.setNumberFormat("");
                }
            }
    }

    @Override
    final NodeExporter createChild(RtfElement element) {
        // Returning this instance lets the same handler read the 66 and 67 groups, so their text
        // arrives in visitNode; any other group gets null.
        switch (element.getType()) {
            case 66:
                // fall through
            case 67:
                return this;
            default:
                return null;
        }
    }

    // The first character holds the length of the text that follows it.
    private void applyBulletText(RtfAttribute attribute) {
        String trimTrailingSemicolon;
        // Example: the text after trimming is a char of code 3 followed by abcd. Then min is 3 and
        // the bullet text is abc. If the prefix claims more than is present, length minus one caps
        // it instead.
        if (StringUtil2.isNotEmpty(trimTrailingSemicolon = attribute.trimTrailingSemicolon())) {
            int min = Math.min((int) trimTrailingSemicolon.charAt(0), trimTrailingSemicolon.length() - 1);
            listLevel.setBulletText(trimTrailingSemicolon.substring(1, min + 1));
        }
    }

    // Each character is a 1-based position in the number format that must hold a format character.
    private boolean matchesNumberFormat(RtfAttribute attribute) {
        String trimTrailingSemicolon = attribute.trimTrailingSemicolon();
        String numberFormat = listLevel.getNumberFormat();
        for (int i = 0; i < trimTrailingSemicolon.length(); i++) {
            // Example: for number format a.b (length 3), a char of code 1 points at index 0, and a
            // char of code 4 gives index 3, which is out of range and fails. Empty text returns
            // true.
            int position = ((int) trimTrailingSemicolon.charAt(i)) - 1;
            if (position < 0 || position > numberFormat.length() - 1) {
                return false;
            }
            if (!ListLevel.isFormatChar(numberFormat.charAt(position))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final PropertyCollection3 createReader() {
        // The level's own attributes act as the reader collection, and its paragraph attributes,
        // from createWriter, act as the writer.
        return listLevel.getAttrs();
    }

    @Override
    public final ParaAttrCollection createWriter() {
        return listLevel.getParaAttrs();
    }
}
