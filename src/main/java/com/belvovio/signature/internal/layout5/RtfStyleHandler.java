/*
 * Builds document styles from an RTF style group, context type 28. Each entry begins with
 * initStyle for element type 29, 30 or 31. Keyword attributes then set flags and formatting on
 * currentStyle through handleNode and the sub-handlers, and the entry's name text in visitNode
 * calls applyStyle, which adds the style to the document and clears currentStyle. Pending info
 * from each added entry is queued in styleCollection and applied in end. The sub-handlers given
 * this object as StreamFactory write into currentStyle's run and paragraph attributes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class RtfStyleHandler extends FormFieldHandlerBase implements StreamFactory {
    RtfStyleHandler(final RtfFieldContext owner) {
        super(owner);
        this.appliedStyleIds = new StringSet<>();
        this.textHandler = new FormatHandler2(owner, this);
        this.paragraphHandler = new DeleteHandler(owner, this);
        this.fontHandler = new FormatHandler(owner);
        this.shadingHandler = new StyleHandler(owner);
        this.tableHandler = new BorderKeywordHandler(owner);
        this.styleCollection = new StyleEntryList();
    }

    @Override
    final void process(final RtfAttribute attribute) throws Exception {
        switch (this.getContext().getType()) {
            case 29: {
                // Types 29, 30 and 31 start a style of type 1, 2 or 3, keyed by the attribute's
                // integer.
                this.initStyle(1, attribute.parseInt());
                break;
            }
            case 30: {
                this.initStyle(2, attribute.parseInt());
                break;
            }
            case 31: {
                this.initStyle(3, attribute.parseInt());
                break;
            }
        }
    }

    @Override
    final void end() {
        if (this.getContext().getType() == 28) {
            this.styleCollection.applyStyles(this.owner);
        }
    }

    @Override
    final void onBegin() {
        // If index 0 has not been applied, a type 1 style with index 0 is started and the applied
        // set is cleared; if no name text follows, onFinish adds it as Normal.
        if (this.getContext().getType() == 28 && !this.appliedStyleIds.contains(0)) {
            this.initStyle(1, 0);
            this.appliedStyleIds.clear();
        }
    }

    @Override
    final void onFinish() {
        // A style still open when the group finishes is added under the name Normal.
        if (this.getContext().getType() == 28 && this.currentStyle != null) {
            this.applyStyle("Normal", null);
        }
    }

    @Override
    final void handleNode(final RtfAttribute attribute) throws Exception {
        // Keywords arriving with no open style, as after applyStyle, are ignored.
        if (this.currentStyle == null) {
            return;
        }
        // The keyword's position in STYLE_KEYWORDS picks the case. Positions 0 to 2 store integers
        // on pendingStyleInfo, 3 to 13 set flags, priority or sort index on the style, and any
        // other result sends the attribute to processStyleProperty.
        switch (RtfStyleHandler.STYLE_KEYWORDS.indexOf(attribute.getName())) {
            case 0: {
                this.pendingStyleInfo.tag = attribute.parseInt();
                break;
            }
            case 1: {
                this.pendingStyleInfo.payload = attribute.parseInt();
                break;
            }
            case 2: {
                this.pendingStyleInfo.cache = attribute.parseInt();
                break;
            }
            case 3: {
                this.currentStyle.setAutomaticallyUpdate(true);
                break;
            }
            case 4: {
                this.currentStyle.setHidden(true);
                break;
            }
            case 5: {
                this.currentStyle.setLocked(true);
                break;
            }
            case 6: {
                this.currentStyle.isQuickStyle(true);
                break;
            }
            case 7: {
                this.currentStyle.setUiPriority(attribute.parseInt());
                break;
            }
            case 8: {
                this.currentStyle.setRestrictedEditing(true);
                break;
            }
            case 9: {
                this.currentStyle.setRestrictedFormatting(true);
                break;
            }
            case 10: {
                this.currentStyle.setPersonal(true);
                break;
            }
            case 11: {
                this.currentStyle.setCompose(true);
                break;
            }
            case 12: {
                this.currentStyle.setReply(true);
                break;
            }
            case 13: {
                this.currentStyle.setSortIndex(attribute.parseInt());
                break;
            }
            default: {
                this.processStyleProperty(attribute);
                break;
            }
        }
    }

    @Override
    final void visitNode(final RtfAttribute attribute) {
        // Splits the entry text returned by trimTrailingSemicolon on commas and trims each piece:
        // the first is the style name, the rest are aliases. Example: "Heading 1, h1" gives name
        // "Heading 1" and aliases {"h1"}. A bare semicolon is skipped.
        if (attribute.isSemicolon()) {
            return;
        }
        final String[] pieces = StringUtil.split(attribute.trimTrailingSemicolon(), ',');
        for (int i = 0; i < pieces.length; ++i) {
            pieces[i] = StringUtil.trim(pieces[i]);
        }
        final String[] aliases = new String[pieces.length - 1];
        ArrayUtil2.copy(pieces, 1, aliases, 0, aliases.length);
        this.applyStyle(pieces[0], aliases);
    }

    @Override
    final FormFieldHandlerBase createChild(final RtfElement element) {
        // Only the three style-start types stay on this handler; every other child element gets
        // null.
        switch (element.getType()) {
            case 29:
            case 30:
            case 31: {
                return this;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Offers the attribute to each sub-handler in turn and stops at the first that accepts it.
     * Text-direction keywords are written by name before the font and table handlers see them, and
     * anything no handler takes is written by name as well.
     */
    private void processStyleProperty(final RtfAttribute attribute) throws Exception {
        if (this.paragraphHandler.handle(attribute)) {
            return;
        }
        if (this.textHandler.handle(attribute)) {
            return;
        }
        if (this.shadingHandler.handle(attribute)) {
            return;
        }
        if (RtfKeywords.parseTextDirection(attribute.getName()) != Integer.MIN_VALUE) {
            this.writeName(attribute);
            return;
        }
        if (this.fontHandler.handle(attribute)) {
            return;
        }
        if (this.tableHandler.handle(attribute)) {
            return;
        }
        this.writeName(attribute);
    }

    private void initStyle(final int type, final int index) {
        this.styleIndex = index;
        this.currentStyle = Style.createOfType(type);
        // Each new style starts with UI priority 99 and a fresh StyleHolder2 for its pending info.
        this.currentStyle.setUiPriority(99);
        this.pendingStyleInfo = new StyleHolder2(this.currentStyle);
    }

    private void applyStyle(final String styleName, final String[] aliases) {
        if (!StringUtil2.hasText(styleName)) {
            return;
        }
        if (this.currentStyle == null) {
            return;
        }
        final Style s = this.getDocument().getStyles().findStyle(styleName, false);
        // At table level 0, an existing style with the same name is replaced unless its identifier
        // is 4094 or this index was already applied. It is removed, and the new style takes over
        // its index.
        if (s != null && this.getTableLevel() == 0 && s.getStyleIdentifier() != 4094 && !this.appliedStyleIds.contains(this.styleIndex)) {
            final int idx = s.getIndex();
            this.getDocument().getStyles().removeStyle(s);
            this.currentStyle.setIndex(idx, false);
        }
        // Default paragraph flags and initial store values are set, and run attribute 400 is
        // dropped, before the style is stored or copied.
        FieldValueMaps.applyDefaultFlags(this.currentStyle.getParagraphAttributes());
        StoreInitializer.initialize(this.currentStyle.getParagraphAttributes());
        this.currentStyle.getRunAttributes().remove(400);
        if (this.getTableLevel() == 0) {
            // Added only once per index and only while the collection has room. The owner records
            // the mapping from this index to the document index, and the pending info is queued
            // for end.
            if (!this.appliedStyleIds.contains(this.styleIndex) && this.getDocument().getStyles().hasRoom()) {
                MergeUtil.merge(styleName, this.getDocument().getStyles(), false, true, false, this.currentStyle);
                this.owner.putIndex(this.styleIndex, this.currentStyle.getIndex());
                this.getDocument().getStyles().addStyle(this.currentStyle, aliases);
                this.appliedStyleIds.add(this.styleIndex);
                ListUtil.addItem(this.styleCollection, this.pendingStyleInfo);
                this.pendingStyleInfo = null;
            }
        }
        else if (this.getTableStyle() != null && s != null && s.getType() == 3) {
            // At a nested table level, the open table style is copied as a conditional style onto
            // an existing type 3 style of that name instead of being added.
            this.copyConditionalStyle(this.getTableStyle(), (TableStyle)s);
        }
        // Clearing currentStyle ends the entry, so later keywords are ignored until the next
        // initStyle.
        this.currentStyle = null;
    }

    /**
     * Each attribute set is deep-copied, so the conditional style shares no attribute objects with
     * the source; its level is the current table level.
     */
    private void copyConditionalStyle(final TableStyle source, final TableStyle target) {
        final ConditionalStyle cs = new ConditionalStyle(this.getTableLevel());
        cs.setRunAttrs((AttrSet)source.getRunAttributes().deepCopy());
        cs.setParagraphAttrs((ParagraphAttrSet)source.getParagraphAttributes().deepCopy());
        cs.setCellAttrs((CellAttributes)source.getCellAttrs().deepCopy());
        cs.setRowAttrs((RowAttrSet)source.getRowAttrs().deepCopy());
        cs.setBorderAttrs((RowAttrSet)source.getBorderAttrs().deepCopy());
        target.addConditionalStyle(cs);
    }

    /**
     * Sub-handlers reach the open style's run attributes through this, so currentStyle must be set
     * when they call it.
     */
    @Override
    public final AttrSet createReader() {
        return this.currentStyle.getRunAttributes();
    }

    @Override
    public final ParagraphAttrSet createWriter() {
        return this.currentStyle.getParagraphAttributes();
    }

    final TableStyle getTableStyle() {
        return ObjectUtil.cast(this.currentStyle, TableStyle.class);
    }

    final RowAttrSet getTableBorders() {
        return (this.getTableStyle() != null) ? this.getTableStyle().getBorderAttrs() : null;
    }

    final CellAttributes getTableShading() {
        return (this.getTableStyle() != null) ? this.getTableStyle().getCellAttrs() : null;
    }

    /**
     * Zero unless the open style is a table style, in which case it is the shading handler's
     * level.
     */
    private int getTableLevel() {
        return (this.getTableStyle() != null) ? this.shadingHandler.getTableLevel() : 0;
    }

    /**
     * Indexes already added to the document, checked so each index is stored only once.
     */
    private StringSet<Integer> appliedStyleIds;
    private Style currentStyle;
    private StyleHolder2 pendingStyleInfo;
    private FormatHandler2 textHandler;
    private DeleteHandler paragraphHandler;
    private BorderKeywordHandler tableHandler;
    private FormatHandler fontHandler;
    private StyleHandler shadingHandler;
    private StyleEntryList styleCollection;
    private static final KeywordTable STYLE_KEYWORDS;
    /**
     * The integer from the start keyword, used as the key in appliedStyleIds and owner.putIndex.
     */
    private int styleIndex;

    static {
        STYLE_KEYWORDS = new KeywordTable("\\sbasedon", "\\snext", "\\slink", "\\sautoupd", "\\shidden", "\\ssemihidden", "\\sqformat", "\\spriority", "\\sunhideused", "\\slocked", "\\spersonal", "\\scompose", "\\sreply", "\\styrsid");
    }
}
