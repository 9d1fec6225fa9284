/*
 * Holds layout settings read from a property list and computes a line count for an FO node.
 * bindProperties copies the property values into fields, createDescriptor packs seven of them into
 * a NameTable, and lookupProperty queries that table, so calls must go bindProperties, then
 * createDescriptor, then lookupProperty. computeLineCount takes either the parent's count plus
 * one, adjusted by spacing kind, or the spacing's own value, so for nonzero kinds the parent must
 * be counted first.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineSpacing;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class AbstractLayoutNode extends AbstractFoNode {
    private String name;
    private char fillChar;
    private int precision;
    private int minLength;
    private String style;
    private String unit;
    private String family;
    protected int columns;
    protected int lineCount;
    private NameTable descriptor;
    protected LineSpacing lineSpacing;
    private LineSpacing sizeSpec;

    public AbstractLayoutNode(FoContext context) {
        super(context);
        this.lineCount = 0;
    }

    @Override
    public void bindProperties(FoPropertyList propertyList) {
        super.bindProperties(propertyList);
        this.lineSpacing = propertyList.getProperty(126).asLineSpacing();
        this.columns = propertyList.getProperty(109).asInt();
        this.name = propertyList.getProperty(110).asString();
        this.minLength = propertyList.getProperty(142).asInt();
        this.fillChar = propertyList.getProperty(113).asChar();
        // Unlike the other fields, precision is taken from the raw value and converted to an int
        // through TypeHelper.
        this.precision = TypeHelper.convert(propertyList.getProperty(114).getValue(), Integer.TYPE).intValue();
        this.sizeSpec = propertyList.getProperty(197).asLineSpacing();
        this.unit = propertyList.getProperty(134).asString();
        this.family = propertyList.getProperty(81).asString();
        this.style = propertyList.getProperty(276).asString();
    }

    @Override
    public void createDescriptor() {
        this.descriptor = new NameTable(this.name, this.fillChar, this.precision, this.minLength, this.style, this.unit, this.family);
    }

    /**
     * Needs lineSpacing set by bindProperties, or it throws NullPointerException.
     */
    public final void computeLineCount() {
        if (this.lineSpacing.getKind() != 0) {
            // With a parent count of 4 this gives 5; kind 10 then makes it 6, and kind 11 leaves
            // it at 5.
            this.lineCount = getParentNode().getLineCount() + 1;
            // Kind 10 rounds the count up to an even number, kind 11 to an odd one.
            switch (this.lineSpacing.getKind()) {
                case 10:
                    if (this.lineCount % 2 == 1) {
                        this.lineCount++;
                        return;
                    }
                    return;
                case 11:
                    if (this.lineCount % 2 == 0) {
                        this.lineCount++;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        // When the kind is zero the parent is ignored; a value of 0 or less becomes 1, so the
        // count is always at least 1.
        int value = this.lineSpacing.getValue();
        if (value <= 0) {
            value = 1;
        }
        this.lineCount = value;
    }

    public final int getLineCount() {
        return this.lineCount;
    }

    public final String lookupProperty(int propertyId) {
        return this.descriptor.nameAt(propertyId);
    }

    @Override
    public ParentBlock getParentNode() {
        // Throws ClassCastException if the parent is not a ParentBlock.
        return (ParentBlock) getParent();
    }

    public final int getColumns() {
        return this.columns;
    }

    public final LineSpacing getLineSpacing() {
        return this.lineSpacing;
    }
}
