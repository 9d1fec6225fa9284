/*
 * Turns RTF paragraph-numbering control words into list definitions and paragraph list attributes,
 * acting only when the context type is 118 or 268. process resets the per-group state by seeding a
 * fresh ListLevel and a numbering mode. handleNode then maps each keyword, by its index in the
 * static table, onto that level or onto the mode. Child groups of type 119 and 120 come back to
 * this same instance through createChild, and visitNode adds their text around the level's number
 * format. end uses the final mode to reuse or create a bullet, simple or multilevel list, or to
 * write fixed paragraph attributes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ListNumberingHandler extends FormFieldHandlerBase {
    /**
     * Selects what end() does: 0 bullet list, 1 simple numbering, 2 multilevel, 3 fixed paragraph
     * attributes, 4 and 5 nothing.
     */
    private int numberingMode;
    /**
     * Level built up from one group's keywords; null until process runs, so process must come
     * before handleNode and visitNode.
     */
    private ListLevel currentLevel;
    /**
     * One-based level; multilevel output uses levelNumber - 1 as the level index, and \pnindent
     * multiplies by it.
     */
    private int levelNumber;
    /**
     * handleNode switches on the position of a name in this table, so the entry order must match
     * the case numbers 0 to 19.
     */
    private static final KeywordTable keywords;

    ListNumberingHandler(final RtfFieldContext value) {
        super(value);
    }

    @Override
    final void process(final RtfAttribute attr) throws Exception {
        if (!isListControl()) {
            return;
        }
        levelNumber = 1;
        currentLevel = new ListLevel(getDocument(), 0);
        currentLevel.setStartAt(0);
        numberingMode = 1;
        currentLevel.zzWaz(true);
        currentLevel.zzYWC().setFontName(AttrSet.getDefaultFontName());
        // Only a type-268 context opened by \pnseclvl starts in multilevel mode, taking its parsed
        // integer as the level.
        if (getContext().getType() == 268 && "\\pnseclvl".equals(attr.getName())) {
            numberingMode = 2;
            levelNumber = attr.parseInt();
        }
    }

    @Override
    final void handleNode(final RtfAttribute attr) throws Exception {
        if (!isListControl()) {
            return;
        }
        // Any name that matches none of cases 0 to 19 is passed to handleUnknownKeyword.
        switch (ListNumberingHandler.keywords.indexOf(attr.getName())) {
            case 0: {
                applyNumberingLevel(attr.parseInt());
                break;
            }
            case 1: {
                // \ls sets mode 4, so end() leaves the paragraph untouched.
                numberingMode = 4;
                break;
            }
            case 2: {
                // Reads zzXy7 when \pnhang is met, so the result depends on whether \pnindent
                // appeared earlier in the group.
                currentLevel.zzWQN().setRightIndent(-currentLevel.zzXy7());
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                currentLevel.setNumberStyle(RtfControlWords.parseNumberingStyle(attr.getName()));
                // The format becomes one character whose code is levelNumber - 1: level 1 gives
                // char 0, level 3 gives char 2. visitNode later adds text before or after it.
                currentLevel.setNumberFormat(StringUtil.format("{0}", (Object) (char) (levelNumber - 1)));
                break;
            }
            case 8: {
                // \pnlvlbody writes attribute 1110 at once instead of waiting for end().
                getParagraphFormat().setAttr(1110, 0);
                break;
            }
            case 9: {
                numberingMode = 3;
                break;
            }
            case 10: {
                numberingMode = 0;
                // Style 23 is also the style addBulletList gives its shared template level.
                currentLevel.setNumberStyle(23);
                break;
            }
            case 11: {
                final int value = attr.parseInt();
                // Start values that ListLevel.zzRz rejects fall back to 1.
                currentLevel.setStartAt(ListLevel.zzRz(value) ? value : 1);
                break;
            }
            case 12: {
                currentLevel.zzYWC().setFontName(owner.getFontName(attr.parseInt()));
                break;
            }
            case 13: {
                currentLevel.zzYWC().setAttr(160, owner.getCharState().getColor(attr.parseInt()));
                break;
            }
            case 14: {
                currentLevel.zzXHK(attr.parseInt());
                // Left indent is zzXy7 times the level: zzXy7 of 360 at level 3 gives 1080.
                currentLevel.zzWQN().setLeftIndent(currentLevel.zzXy7() * levelNumber);
                break;
            }
            case 15: {
                currentLevel.zzxS(attr.parseInt());
                break;
            }
            case 16: {
                currentLevel.zzXA1(attr.isNotZeroDigit());
                break;
            }
            case 17: {
                currentLevel.setAlignment(0);
                break;
            }
            case 18: {
                currentLevel.setAlignment(1);
                break;
            }
            case 19: {
                currentLevel.setAlignment(2);
                break;
            }
            default: {
                // Unlisted names still reach the base handler.
                handleUnknownKeyword(attr);
                break;
            }
        }
    }

    @Override
    final void visitNode(final RtfAttribute attr) {
        final String decodedText = attr.getText();
        // The text is encoded with the document code page and decoded as 1252, so a symbol font
        // gets its raw byte values mapped by toUnicodeSymbols; other fonts keep attr.getText()
        // unchanged.
        final byte[] bytes = TextEncoding.getEncoding(owner.getCodePage()).getBytes(decodedText);
        final String ansiText = TextEncoding.getEncoding(1252).getString(bytes);
        final String unicodeText = CharacterUtil.isSymbolFont(currentLevel.zzYWC().getNameAscii()) ? CharacterUtil.toUnicodeSymbols(ansiText) : attr.getText();
        // Type 120 text is appended and type 119 text is prepended, so the number from cases 3 to
        // 7 ends up between them. Other types are ignored.
        switch (getContext().getType()) {
            case 120: {
                currentLevel.setNumberFormat(currentLevel.getNumberFormat() + unicodeText);
                break;
            }
            case 119: {
                currentLevel.setNumberFormat(unicodeText + currentLevel.getNumberFormat());
                break;
            }
        }
    }

    @Override
    final FormFieldHandlerBase createChild(final RtfElement item) {
        // Returning this keeps currentLevel shared with the child group; every other child type
        // gets null.
        switch (item.getType()) {
            case 119:
            case 120: {
                return this;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    final void end() {
        if (!isListControl()) {
            return;
        }
        switch (numberingMode) {
            case 0: {
                addBulletList();
                break;
            }
            case 1: {
                addSimpleNumbering();
                break;
            }
            case 2: {
                addMultilevelNumbering();
                break;
            }
            case 3: {
                // Mode 3 clears the list id to 0 and sets 1110 to 12 without creating any list.
                getParagraphFormat().setAttr(1120, 0);
                getParagraphFormat().setAttr(1110, 12);
                break;
            }
            case 4:
            case 5: {
                break;
            }
        }
    }

    /**
     * \pnlvl values map as follows: below 0 gives multilevel level 1; 0 gives mode 5; 1 to 9 gives
     * multilevel at that level; 10 gives simple numbering; 11 gives bullets; 12 gives mode 3;
     * anything above 12 gives level 9. For example, 13 gives level 9. Values 0, 11 and 12 leave
     * levelNumber unchanged.
     */
    private void applyNumberingLevel(final int levelNumber) {
        if (levelNumber < 0) {
            numberingMode = 2;
            this.levelNumber = 1;
            return;
        }
        if (levelNumber == 0) {
            numberingMode = 5;
            return;
        }
        if (levelNumber > 0 && levelNumber <= 9) {
            numberingMode = 2;
            this.levelNumber = levelNumber;
            return;
        }
        if (levelNumber == 10) {
            numberingMode = 1;
            this.levelNumber = 1;
            return;
        }
        if (levelNumber == 11) {
            numberingMode = 0;
            return;
        }
        if (levelNumber == 12) {
            numberingMode = 3;
            return;
        }
        numberingMode = 2;
        this.levelNumber = 9;
    }

    /**
     * Finds or creates the one template with list id -2, whose first level is style 23 with format
     * "*". It reuses a list on that template whose first level matches currentLevel, so repeated
     * identical bullet groups share one list.
     */
    private void addBulletList() {
        ListDefinition template = null;
        for (final ListDefinition t : getLists().zzYMt()) {
            if (t.getListId() == -2) {
                template = t;
                break;
            }
        }
        if (template == null) {
            template = new ListDefinition(getDocument(), -2, 0, 0);
            getLists().zzX54(template);
            final ListLevel level = template.getLevels().get(0);
            level.setNumberStyle(23);
            level.setNumberFormat("*");
            level.setStartAt(0);
        }
        List list = null;
        for (final List l : getLists()) {
            if (l.zzUd().getListId() == template.getListId() && matchesLevel(l.zzZOs(0), currentLevel)) {
                list = l;
                break;
            }
        }
        if (list == null) {
            list = new List(template, getLists().zzYkD());
            getLists().zzZGo(list);
            // A new list carries currentLevel's format in a level-0 override, while the template
            // itself keeps "*".
            final ListOverride lo = new ListOverride(owner.getDocument(), 0);
            list.zzWN9().add(lo);
            lo.continueNumbering = true;
            copyLevelFormat(currentLevel, lo.getListLevel());
            lo.getListLevel().setStartAt(currentLevel.getStartAt());
            lo.getListLevel().zzWaz(true);
        }
        getParagraphFormat().setAttr(1120, list.getListId());
        getParagraphFormat().setAttr(1110, 0);
    }

    private void addSimpleNumbering() {
        List list = findListOfType(0);
        // Reuses the nearest earlier list of template type 0 only when its first level matches.
        // Otherwise it builds a new single-level template with an id from zzY2l.
        if (list == null || !matchesLevel(list.zzUd().getLevels().get(0), currentLevel)) {
            final ListDefinition template = new ListDefinition(getDocument(), getLists().zzY2l(), 0, 0);
            getLists().zzX54(template);
            copyLevelFormat(currentLevel, template.getLevels().get(0));
            template.getLevels().get(0).zzWaz(true);
            list = new List(template, getLists().zzYkD());
            getLists().zzZGo(list);
        }
        getParagraphFormat().setAttr(1120, list.getListId());
        getParagraphFormat().setAttr(1110, 0);
    }

    private void addMultilevelNumbering() {
        // A type-268 group only writes into formatter level levelNumber - 1 (level 1 goes to index
        // 0) and assigns no paragraph list.
        if (getContext().getType() == 268) {
            final ListLevel level = owner.getListFormatter().getLevels().get(levelNumber - 1);
            copyLevelFormat(currentLevel, level);
            level.zzWaz(true);
            return;
        }
        List list = findListOfType(1);
        // If no earlier type-1 list is found, a template is built from the formatter's current
        // levels.
        if (list == null) {
            final ListDefinition template = owner.getListFormatter().copyFor(getDocument(), getLists().zzY2l());
            getLists().zzX54(template);
            list = new List(template, getLists().zzYkD());
            getLists().zzZGo(list);
        }
        getParagraphFormat().setAttr(1120, list.getListId());
        getParagraphFormat().setAttr(1110, levelNumber - 1);
    }

    private boolean isListControl() {
        return getContext().getType() == 118 || getContext().getType() == 268;
    }

    // Walks back over preceding paragraphs (skipping those at list level 12) to find a list of the given type.
    private List findListOfType(final int listType) {
        Paragraph para = null;
        // The walk starts from the paragraph reached by zzY1R(8) for container type 8, or the last
        // paragraph for a body (3) or cell (7). Other container types find nothing.
        switch (owner.getTokenHandler().getContainer().getNodeType()) {
            case 8: {
                para = (Paragraph) owner.getTokenHandler().getContainer().zzY1R(8);
                break;
            }
            case 3: {
                para = ((Body) owner.getTokenHandler().getContainer()).getLastParagraph();
                break;
            }
            case 7: {
                para = ((Cell) owner.getTokenHandler().getContainer()).getLastParagraph();
                break;
            }
        }
        while (para != null) {
            if (para.zzWQN().getListLevel() == 12) {
                para = (Paragraph) para.zzY1R(8);
                continue;
            }
            // The search stops at the first paragraph whose list id is 0 or below.
            if (para.zzWQN().getListId() <= 0) {
                break;
            }
            final List list = getLists().getListByListId(para.zzWQN().getListId());
            if (list.zzUd().getTemplateType() == listType) {
                return list;
            }
            para = (Paragraph) para.zzY1R(8);
        }
        return null;
    }

    /**
     * Copies style, format, the zzXy7 value, start, character attributes 230 and 240, and
     * paragraph attributes 1170 and 1160.
     */
    private static void copyLevelFormat(final ListLevel sourceLevel, final ListLevel level) {
        level.setNumberStyle(sourceLevel.getNumberStyle());
        level.setNumberFormat(sourceLevel.getNumberFormat());
        level.zzXHK(sourceLevel.zzXy7());
        level.setStartAt(sourceLevel.getStartAt());
        sourceLevel.zzYWC().copyAttrTo(level.zzYWC(), 230);
        sourceLevel.zzYWC().copyAttrTo(level.zzYWC(), 240);
        sourceLevel.zzWQN().copyAttrTo(level.zzWQN(), 1170);
        sourceLevel.zzWQN().copyAttrTo(level.zzWQN(), 1160);
    }

    /**
     * Start value, font and alignment are not compared, so groups differing only in those reuse
     * the same list.
     */
    private static boolean matchesLevel(final ListLevel sourceLevel, final ListLevel level) {
        return sourceLevel.zzXlr() == level.zzXlr() && sourceLevel.getNumberStyle() == level.getNumberStyle() && StringUtil.areEqual(sourceLevel.getNumberFormat(), level.getNumberFormat()) && sourceLevel.zzXy7() == level.zzXy7();
    }

    private ListCollection getLists() {
        return owner.getDocument().getLists();
    }

    private ParagraphAttrs getParagraphFormat() {
        RtfReaderState listControlState;
        // Climbs while the state is overridden and has a parent, then writes through the parent of
        // where it stopped. If C is overridden and its parent P is not, the loop stops at P and
        // P's parent gets the writer. A state with no parent gets its own writer.
        for (listControlState = getLayoutContext(); listControlState.getParent() != null && listControlState.isOverridden(); listControlState = listControlState.getParent()) {
        }
        return (listControlState.getParent() == null) ? listControlState.createWriter() : listControlState.getParent().createWriter();
    }

    static {
        // Entry positions are the indexes handleNode switches on.
        keywords = new KeywordTable("\\pnlvl", "\\ls", "\\pnhang", "\\pnlcltr", "\\pnucltr", "\\pnucrm", "\\pnlcrm", "\\pndec", "\\pnlvlbody", "\\pnlvlcont", "\\pnlvlblt", "\\pnstart", "\\pnf", "\\pncf", "\\pnindent", "\\pnsp", "\\pnprev", "\\pnql", "\\pnqc", "\\pnqr");
    }
}
