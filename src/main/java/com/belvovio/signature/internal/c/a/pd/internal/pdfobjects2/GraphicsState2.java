/*
 * A mutable state record built on ShapeContext. It holds one owned Rectangle2 matrix, eight
 * integer settings, and references to a ClipPath and a DataBlock. The matrix is the only value
 * copied in; every other field is stored and returned exactly as given. A new instance passes its
 * header to ShapeContext and leaves the integers at zero and both references null until their
 * setters run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class GraphicsState2 extends ShapeContext {
    /**
     * This field is final and is created with the object, so it is never null. getMatrix hands out
     * this same instance, so changes made through the returned object alter this state directly.
     */
    private final Rectangle2 matrix = new Rectangle2();
    private int charSpacing;
    private int wordSpacing;
    private int horizontalScale;
    private int leading;
    private int fontSize;
    private int renderMode;
    private int rise;
    /**
     * Stored by reference with no copy and no null check, so a caller that later changes the
     * ClipPath changes what getFont returns.
     */
    private ClipPath font;
    private int textKnockout;
    private int textFlags;
    /**
     * Kept by reference like font, and null until setFontProgram is called.
     */
    private DataBlock fontProgram;

    public GraphicsState2(BlockHeader header) {
        super(header);
    }

    public Rectangle2 getMatrix() {
        return this.matrix;
    }

    /**
     * Copies the argument into the owned instance with CloneTo instead of swapping the reference,
     * so the field stays final. A null argument throws NullPointerException before anything
     * changes.
     */
    public void setMatrix(Rectangle2 matrix) {
        matrix.CloneTo(this.matrix);
    }

    public int getCharSpacing() {
        return this.charSpacing;
    }

    public void setCharSpacing(int charSpacing) {
        this.charSpacing = charSpacing;
    }

    public int getWordSpacing() {
        return this.wordSpacing;
    }

    public void setWordSpacing(int wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public int getHorizontalScale() {
        return this.horizontalScale;
    }

    public void setHorizontalScale(int horizontalScale) {
        this.horizontalScale = horizontalScale;
    }

    public int getLeading() {
        return this.leading;
    }

    public void setLeading(int leading) {
        this.leading = leading;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getRenderMode() {
        return this.renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRise() {
        return this.rise;
    }

    public void setRise(int rise) {
        this.rise = rise;
    }

    public ClipPath getFont() {
        return this.font;
    }

    public void setFont(ClipPath font) {
        this.font = font;
    }

    public int getTextKnockout() {
        return this.textKnockout;
    }

    public void setTextKnockout(int textKnockout) {
        this.textKnockout = textKnockout;
    }

    public int getTextFlags() {
        return this.textFlags;
    }

    public void setTextFlags(int textFlags) {
        this.textFlags = textFlags;
    }

    public DataBlock getFontProgram() {
        return this.fontProgram;
    }

    public void setFontProgram(DataBlock fontProgram) {
        this.fontProgram = fontProgram;
    }
}
