/*
 * Contract for a paragraph's layout: indents, justification, hyphenation limits, foreground and
 * background colors, text styles, composer options, spacing, visibility and line count. Despite
 * the name, it declares setters for most properties; only justification and line count are
 * get-only. ParagraphLayoutTarget builds on it with first and last line setters.
 */
package com.belvovio.signature.internal.c.a.a.g.layout;

import com.belvovio.signature.internal.vendor.imaging.core.Color;

public interface ReadOnlyParagraphLayout {
    double getFirstLineIndent();

    void setFirstLineIndent(double val);

    int getJustification();

    String getName();

    public void setName(String name);

    boolean isAutoHyphenate();

    void setAutoHyphenate(boolean value);

    double getStartIndent();

    void setStartIndent(double value);

    public int getHyphenatedWordSize();

    void setHyphenatedWordSize(int value);

    public int getPreHyphen();

    void setPreHyphen(int value);

    public int getPostHyphen();

    void setPostHyphen(int value);

    Color getForeground();

    void setForeground(Color value);

    Color getBackground();

    void setBackground(Color value);

    boolean isHyphenateCapitalizedWords();

    void setHyphenateCapitalizedWords(boolean value);

    boolean isJustifyLastLine();

    void setJustifyLastLine(boolean value);

    boolean isKeepWithNext();

    void setKeepWithNext(boolean value);

    boolean isBold();

    void setBold(boolean value);

    boolean isItalic();

    void setItalic(boolean value);

    int getEveryLineComposer();

    void setEveryLineComposer(int value);

    double getEndIndent();

    void setEndIndent(double value);

    int getComposerMode();

    void setComposerMode(int value);

    boolean isUnderline();

    void setUnderline(boolean value);

    boolean isStrikeout();

    void setStrikeout(boolean value);

    boolean isKerning();

    void setKerning(boolean value);

    /**
     * Line count is read-only through this interface; ParagraphLayoutTarget sets the first and
     * last line instead.
     */
    int getLineCount();

    double getSpaceBefore();

    void setSpaceBefore(double value);

    double getSpaceAfter();

    void setSpaceAfter(double value);

    boolean isVisible();

    void setVisible(boolean value);

    /**
     * copyFrom and equalsLayout take the interface type, so they work across any two
     * implementations.
     */
    void copyFrom(ReadOnlyParagraphLayout src);

    boolean equalsLayout(ReadOnlyParagraphLayout obj);
}
