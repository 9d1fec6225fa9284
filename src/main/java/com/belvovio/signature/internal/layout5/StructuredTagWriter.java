/*
 * Turns form-field callbacks from FormFieldConverter into StructuredDocumentTag nodes in the
 * document of the DocumentBuilder. Every tag comes from createTag, which sets its type, content
 * lock, title and tag, applies the current paragraph's font and inserts the tag through the
 * builder. createAndInsertTag adds the default placeholder name when the tag shows placeholder
 * text. addTextField calls createTag directly and replaces the tag's children with one new Run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class StructuredTagWriter
        extends FormFieldConverter
{
    StructuredTagWriter(DocumentBuilder builder, StyleApplier2 styler)
    {
        super(builder, styler);
    }

    @Override
    protected final void addTextInput(String text, boolean enabled, String isoDate,
                                      int minimumSize) throws Exception
    {
        StructuredDocumentTag tag = createAndInsertTag(
                text, 6, enabled);

        tag.setDateDisplayFormat(NumberParser.getDefaultDateFormat());
        // The ISO date string is parsed by NumberParser.parseDate and the result is handed to the
        // tag after the default display format is set.
        tag.zzZSb(NumberParser.parseDate(
                isoDate));
    }

    @Override
    protected final void addCheckBox(String name, boolean isRequired, boolean isEnabled,
                                     boolean isChecked) throws Exception
    {
        StructuredDocumentTag tag = createAndInsertTag(
                name, 13, isEnabled);

        tag.setChecked(isChecked);
    }

    @Override
    protected final void addTextField(String name, String value, boolean enabled,
                                      int docPartType, String docPartGuid) throws Exception
    {
        // A non-empty value becomes the run text; otherwise the run gets docPartGuid and the tag
        // keeps showing placeholder text.
        boolean retainFontStyles = StringUtil2.isNotEmpty(value);
        boolean isCustomBlock = StringUtil2.isNotEmpty(docPartGuid);

        StructuredDocumentTag tag = createTag(
                name, 12, enabled);

        // A non-empty docPartGuid names its placeholder through findPlaceholderName; otherwise the
        // default placeholder for this tag type is used.
        tag.setPlaceholderName(isCustomBlock
                ? getDocumentBuilder().getDocument().zzY86()
                .findPlaceholderName(docPartGuid)
                : getPlaceholderText(12));

        boolean isShowingPlaceholder = tag.isShowingPlaceholderText();
        int firstChildNodeType = tag.getFirstChild().getNodeType();
        // The font number must be read from the first child before the children are cleared below;
        // a first child that is not a Run throws ClassCastException.
        int nodeFontNumber = ((Run)tag
                .getFirstChild()).zzYWC().getFontNumber();

        tag.getChildNodes(0, false).clear();

        Run run = new Run(getDocumentBuilder().getDocument(), retainFontStyles
                ? value : docPartGuid);

        getStyler().applyFont(run.getFont(), getDocumentBuilder()
                .getCurrentParagraph().zzXRw(0));

        // Only when no value is given but a docPartGuid is, the run keeps the font number taken
        // from the cleared placeholder content.
        if (!retainFontStyles && isCustomBlock) {
            run.zzYWC().setFontNumber(nodeFontNumber);
        }

        tag.appendChild(run);
        tag.isShowingPlaceholderText(!retainFontStyles);
    }

    @Override
    protected final void addSelectList(String name, boolean isInput,
                                       Iterable<TextValueEntry> items) throws Exception
    {
        StructuredDocumentTag tag = createAndInsertTag(
                name, 4, isInput);

        for (TextValueEntry item : items) {
            addListItem(tag, item.getText(), item.getValue(),
                    item.isFlag());
        }
    }

    private StructuredDocumentTag createAndInsertTag(String name, int tagType,
                                                     boolean isInput) throws Exception
    {
        StructuredDocumentTag tag = createTag(name, tagType, isInput);

        if (tag.isShowingPlaceholderText()) {
            tag.setPlaceholderName(getPlaceholderText(tagType));
        }

        return tag;
    }

    private StructuredDocumentTag createTag(String name, int tagType,
                                            boolean isInput) throws Exception
    {
        StructuredDocumentTag tag = new StructuredDocumentTag(getDocumentBuilder()
                .getDocument(), tagType, 1);

        // Contents are locked whenever the field is not an input field.
        tag.setLockContents(!isInput);

        // An empty name leaves both the title and the tag unset.
        if (StringUtil2.isNotEmpty(name)) {
            tag.setTitle(name);
            tag.setTag(name);
        }

        getStyler().applyFont(tag.getContentsFont(),
                getDocumentBuilder().getCurrentParagraph().zzXRw(0));

        getDocumentBuilder().insertNode(tag);
        return tag;
    }

    private String getPlaceholderText(int tagType)
    {
        return getDocumentBuilder().getDocument().zzY86()
                .getDefaultPlaceholder(tagType).getName();
    }

    /**
     * Items with both key and value empty are skipped, and an empty value falls back to the key.
     * The first item added is always selected, and any later item with isSelected takes the
     * selection over. For example, ("A", "", false) then ("B", "b", true) adds A/A, selects it as
     * the only item, then adds B/b and selects that.
     */
    private static void addListItem(StructuredDocumentTag tag, String key,
                                    String value, boolean isSelected)
    {
        if (StringUtil2.isNotEmpty(value)
                || StringUtil2.isNotEmpty(key)) {
            if (!StringUtil2.isNotEmpty(value)) {
                value = key;
            }

            SdtListItem listItem = StringUtil2.isNotEmpty(key)
                    ? new SdtListItem(key, value)
                    : new SdtListItem(value);

            tag.getListItems().add(listItem);

            if (isSelected ||
                tag.getListItems().getCount() == 1) {
                tag.getListItems().setSelectedValue(listItem);
            }
        }
    }
}
