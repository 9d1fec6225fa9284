/*
 * Builds one field as an ordered list of block builders: a start block, a control char, the field
 * name as text, another control char and a trailing field block. Arguments and switches are
 * inserted just before that trailing block, so it always stays last. buildAndInsert positions a
 * DocumentBuilder at the destination node and replays every block in list order. It then wraps the
 * start, separator and end nodes that the blocks recorded into a Field.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringHelper;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;

public class FieldBuilder implements BlockBuilder {
    private ArrayList<BlockBuilder> blocks;
    private FieldStartBuilder startBuilder;
    private FieldBlock fieldBlock;

    public FieldBuilder(int fieldType) {
        String fieldName = FieldTypes.getName(fieldType);
        // When FieldTypes has no name for the type, the constructor throws before creating any
        // blocks.
        if (fieldName == null) {
            throw new IllegalArgumentException(StringUtil.format("Field type '{0}' is not supported.", FieldTypes.getDisplayName(fieldType)));
        }
        this.startBuilder = new FieldStartBuilder(fieldType);
        this.fieldBlock = new FieldBlock(fieldType);
        this.blocks = new ArrayList<>();
        // This order fixes the field code layout. fieldBlock must be added last, because
        // insertBeforeEnd always inserts at index size - 1.
        ListUtil.add(this.blocks, this.startBuilder);
        ListUtil.add(this.blocks, ControlCharProperty.INSTANCE);
        ListUtil.add(this.blocks, new TextBlock(fieldName));
        ListUtil.add(this.blocks, ControlCharProperty.INSTANCE);
        ListUtil.add(this.blocks, this.fieldBlock);
    }

    public FieldBuilder addArgument(String value) {
        // The text is escaped through TableUtil.escape before it becomes a text block. The int and
        // double overloads format their number first and then pass through here.
        appendArgument(new TextBlock(TableUtil.escape(value)));
        return this;
    }

    public FieldBuilder addArgument(int value) {
        return addArgument(NumberParser.formatInt(value));
    }

    public FieldBuilder addArgument(double value) {
        return addArgument(NumberParser.formatDouble(value));
    }

    public FieldBuilder addArgument(FieldBuilder value) {
        // A nested builder is stored as one block. Its own blocks are replayed during this
        // builder's buildBlock, so the inner field is written inside this field's code.
        appendArgument(value);
        return this;
    }

    public FieldBuilder addArgument(FieldArgumentBuilder value) {
        appendSwitchArgument(value);
        return this;
    }

    public FieldBuilder addSwitch(String switchKey) {
        return addSwitch(switchKey, null);
    }

    public FieldBuilder addSwitch(String switchKey, String switchArgument) {
        String name = switchKey;
        // Adds the backslash prefix only when it is missing: "x" becomes "\x", while "\x" stays as
        // given.
        if (!StringHelper.startsWith(name, "\\")) {
            name = "\\" + name;
        }
        appendArgument(new TextBlock(name));
        // A null or empty argument adds only the switch name. A non-empty one goes through
        // addArgument(String) and is escaped.
        if (StringHelper.isNotEmpty(switchArgument)) {
            addArgument(switchArgument);
        }
        return this;
    }

    public FieldBuilder addSwitch(String switchKey, int switchArgument) {
        return addSwitch(switchKey, NumberParser.formatInt(switchArgument));
    }

    public FieldBuilder addSwitch(String switchKey, double switchArgument) {
        return addSwitch(switchKey, NumberParser.formatDouble(switchArgument));
    }

    public Field buildAndInsert(Inline destination) throws Exception {
        return insertAt(destination);
    }

    public Field buildAndInsert(Paragraph destination) throws Exception {
        return insertAt(destination);
    }

    private Field insertAt(Node node) throws Exception {
        DocumentBuilder builder = new DocumentBuilder(node.getRootDocument());
        builder.moveTo(node);
        buildBlock(builder);
        // The start, separator and end are only available after buildBlock has run, so this call
        // must follow it.
        return TableUtil.createField(this.startBuilder.getFieldStart(), this.fieldBlock.getSeparator(), this.fieldBlock.getEnd());
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void buildBlock(DocumentBuilder builder) throws Exception {
        for (BlockBuilder part : this.blocks) {
            part.buildBlock(builder);
        }
    }

    // Inserts just before the trailing field block.
    private void insertBeforeEnd(BlockBuilder block) {
        // Example: with the five initial blocks the size is 5, so the new block goes to index 4
        // and fieldBlock moves to index 5.
        this.blocks.add(this.blocks.size() - 1, block);
    }

    private void appendArgument(BlockBuilder block) {
        // Each argument is followed by a control char, in the same way the field name is framed in
        // the constructor.
        insertBeforeEnd(block);
        insertBeforeEnd(ControlCharProperty.INSTANCE);
    }

    private void appendSwitchArgument(BlockBuilder block) {
        // A switch-argument builder is wrapped between two FieldMarker blocks and then followed by
        // a control char.
        insertBeforeEnd(FieldMarker.INSTANCE);
        insertBeforeEnd(block);
        insertBeforeEnd(FieldMarker.INSTANCE);
        insertBeforeEnd(ControlCharProperty.INSTANCE);
    }
}
