/*
 * Reads the list table part of an RTF document. Opening a context of type 62 creates a
 * ListDefinition, and keywords inside it set the list id, template id, template type, section
 * restart and list style id. Text in contexts 63 and 64 sets the list name or creates a list
 * style. Ending context 62 adds the list to the document. Ending context 61 gives each list
 * recorded under a \liststyleid the style index of the list with that id. Groups 65 and 103 get
 * level and override handlers, and 71 toggles the owner's in-table flag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListLevelHandler extends NodeExporter {
    /**
     * Styles keyed by list id; createListStyle adds to it, and visitNode checks it so a list id
     * gets at most one created style.
     */
    private DashPatternMap<Style> styles;
    /**
     * Maps each \liststyleid value to the list that declared it; it is filled in handleNode and
     * resolved when context 61 ends.
     */
    private DashPatternMap<ListDefinition> listsByStyle;
    private ListDefinition currentList;
    /**
     * The keyword order fixes the case numbers in handleNode: index 0 is \listid and index 5 is
     * \liststyleid.
     */
    private static final KeywordTable listKeywords = new KeywordTable("\\listid", "\\listtemplateid", "\\listsimple", "\\listhybrid", "\\listrestarthdn", "\\liststyleid");

    ListLevelHandler(RtfReaderContext readerContext, DashPatternMap<Style> styles) {
        super(readerContext);
        this.styles = styles;
        this.listsByStyle = new DashPatternMap<>();
    }

    @Override
    final void process(RtfAttribute attribute) {
        switch(this.getContext().getType()) {
            case 62:
                // Each list group replaces currentList, so later keywords and text apply to the
                // most recently opened list.
                this.currentList = new ListDefinition(this.getDocument());
                return;
            case 71:
                // Falls into default, which does nothing more.
                this.owner.setInTable(true);
            default:
        }
    }

    @Override
    final void end() {
        if (this.getContext().getType() == 62) {
            this.getDocument().getLists().zzX54(this.currentList);
        } else {
            if (this.getContext().getType() == 71) {
                this.owner.setInTable(false);
            }

            if (this.getContext().getType() == 61) {
                // Lists that reference a list style take the style index of the list with that id.
                DashPatternMap.Cursor cursor = this.listsByStyle.cursor();

                DashPatternMap.Cursor entry;
                // For each recorded pair, the list whose id equals the key supplies the style
                // index copied onto the recorded list.
                for(; cursor.moveNext(); ((ListDefinition)entry.getValue()).setStyleIndex(this.getDocument().getLists().zz0Q(cursor.getKey()).getStyleIndex())) {
                    entry = cursor;
                }

            }
        }
    }

    @Override
    final void handleNode(RtfAttribute attribute) throws Exception {
        switch(listKeywords.indexOf(attribute.getName())) {
            case 0:
                this.currentList.setListId(attribute.parseInt());
                break;
            case 1:
                this.currentList.setTemplateCode(attribute.parseInt());
                break;
            case 2:
                // A true isNotZeroDigit gives template type 0 and false gives 1; \listhybrid
                // always sets 2.
                this.currentList.setTemplateType(attribute.isNotZeroDigit() ? 0 : 1);
                break;
            case 3:
                this.currentList.setTemplateType(2);
                break;
            case 4:
                this.currentList.isRestartAtEachSection(true);
                break;
            case 5:
                this.listsByStyle.set(attribute.parseInt(), this.currentList);
                return;
            default:
                // Keywords outside the table are passed to writeName.
                this.writeName(attribute);
        }

    }

    @Override
    final void visitNode(RtfAttribute attribute) {
        switch(this.getContext().getType()) {
            case 63:
                // The text's trailing semicolon is trimmed and the result unquoted before it
                // becomes the list name.
                this.currentList.setName(StringUtil.unquote(attribute.trimTrailingSemicolon()));
                break;
            case 64:
                String styleName;
                // A style is created only for a non-empty name and only if no style is stored yet
                // for the current list id.
                if (StringUtil2.isNotEmpty(styleName = StringUtil.unquote(attribute.trimTrailingSemicolon())) && !this.styles.containsKey(this.currentList.getListId())) {
                    this.createListStyle(styleName);
                }
        }

    }

    private void createListStyle(String name) {
        Style style = Style.zzzl(4);
        String styleName;
        TableUtil.applyStyle(styleName = StyleNameUtil.toStyleName(name), this.getDocument().getStyles(), false, true, false, style);
        style.zz8(12);
        this.getDocument().getStyles().zzX54(style, null);
        // The style index is read after the style is added to the document's styles, then stored
        // on the list.
        this.currentList.setStyleIndex(style.zzZZn());
        this.styles.put(this.currentList.getListId(), style);
    }

    @Override
    final NodeExporter createChild(RtfElement element) {
        switch(element.getType()) {
            case 62:
            case 63:
            case 64:
            case 71:
            case 100:
                return this;
            case 65:
                return new ListLevelRtfHandler(this.owner, this.currentList.getLevels());
            case 103:
                return new ListOverrideHandler(this.owner);
            default:
                return null;
        }
    }
}
