/*
 * Holds output formatting options as plain fields with getters and setters. The constructor calls
 * reset, so every new instance starts from the same defaults. copy makes an instance through
 * Object.clone, which copies fields shallowly, so the TextEncoding reference is shared between
 * copies. mergeFrom folds another settings object into this one. depth has only package-private
 * accessors, and maxDepth can be read but is set only by reset.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.c.a.i.internal.text.TextEncoding;

public final class FormatSettings implements Cloneable {
    private boolean autoLayout;

    public boolean isAutoLayout() {
        return autoLayout;
    }

    public void setAutoLayout(boolean value) {
        autoLayout = value;
    }

    private boolean keepSpaces;

    public boolean isKeepSpaces() {
        return keepSpaces;
    }

    public void setKeepSpaces(boolean value) {
        keepSpaces = value;
    }

    private int indentSize;

    public int getIndentSize() {
        return indentSize;
    }

    public void setIndentSize(int value) {
        indentSize = value;
    }

    private TextEncoding style;

    public TextEncoding getStyle() {
        return style;
    }

    public void setStyle(TextEncoding value) {
        style = value;
    }

    private boolean trimText;

    public boolean isTrimText() {
        return trimText;
    }

    public void setTrimText(boolean value) {
        trimText = value;
    }

    private String separator;

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String value) {
        separator = value;
    }

    private String newLine;

    public String getNewLine() {
        return newLine;
    }

    /**
     * Null is rejected with ArgumentNullException, while the other setters store whatever they are
     * given.
     */
    public void setNewLine(String value) {
        if (value == null)
            throw new ArgumentNullException("value");
        newLine = value;
    }

    private boolean wrapText;

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean value) {
        wrapText = value;
    }

    private int tabWidth;

    public int getTabWidth() {
        return tabWidth;
    }

    public void setTabWidth(int value) {
        tabWidth = value;
    }

    private boolean preserveCase;

    public boolean isPreserveCase() {
        return preserveCase;
    }

    public void setPreserveCase(boolean value) {
        preserveCase = value;
    }

    private int maxDepth;

    public int getMaxDepth() {
        return maxDepth;
    }

    private int depth;

    int getDepth() {
        return depth;
    }

    void setDepth(int value) {
        depth = value;
    }

    public FormatSettings() {
        reset();
    }

    public FormatSettings copy() {
        return (FormatSettings) cloneInternal();
    }

    /**
     * keepSpaces and preserveCase become true if either side has them set. indentSize is taken
     * from value only when this object's is 0: 0 and 4 give 4, but 2 and 4 keep 2. Other fields
     * are left alone, and value's getters are called directly, so it cannot be null.
     */
    void mergeFrom(FormatSettings value) {
        setKeepSpaces(isKeepSpaces() | value.isKeepSpaces());
        setPreserveCase(isPreserveCase() | value.isPreserveCase());

        if (getIndentSize() == 0) {
            setIndentSize(value.getIndentSize());
        }
    }

    /**
     * Restores every field except depth, which keeps its current value.
     */
    public void reset() {
        autoLayout = true;
        keepSpaces = false;
        indentSize = 2;
        style = TextEncoding.getDefault();
        trimText = false;
        separator = "  ";
        newLine = Environment2.empty;
        wrapText = false;
        tabWidth = 2;
        preserveCase = false;
        maxDepth = 3;
    }

    /**
     * The class implements Cloneable, so clone is allowed; the checked exception is rethrown as
     * IllegalStateException so that copy needs no throws clause.
     */
    protected Object cloneInternal() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
