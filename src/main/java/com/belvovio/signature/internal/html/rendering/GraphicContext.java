package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

/**
 The <b>GraphicContext</b>  describes the drawing settings.
 */
public class GraphicContext implements DeepCloneable, Cloneable {
    /**
     Gets the style for the ends of line caps
     */
    private int lineCap;

    /**
     Gets the offset in the dash pattern where dashes begin
     */
    private float lineDashOffset;

    /**
     Gets the array of floating-point values
     */
    private float[] lineDashPattern;

    /**
     Gets the dash style. See {@link LineDashStyle}.
     */
    private int lineDashStyle;

    /**
     Gets a line join style mode.
     */
    private int lineJoin;

    /**
     Gets the width of line.
     */
    private float lineWidth;

    /**
     Gets the miter limit of the line join.
     */
    private float miterLimit;

    /**
     Gets a fillBrush for filling shapes, paths and characters.
     */
    private IBrush fillBrush;

    /**
     Gets a strokeBrush for stroking shapes, paths and characters.
     */
    private IBrush strokeBrush;

    /**
     Gets a font for drawing characters. The value can be {@code null}.
     */
    private ITrueTypeFont font;

    /**
     Gets the font size for drawing characters.
     */
    private float fontSize;

    /**
     Gets the font style for drawing characters. See {@link FontStyle}.
     */
    private int fontStyle;

    /**
     Gets or sets the character letter spacing
     */
    private float characterSpacing;

    /**
     Gets transformation matrix.
     */
    private Matrix2 transformationMatrix;

    /**
     Gets the dash style. See {@code DashCap}.
     */
    private int lineDashCap;

    /**
     Gets the style for the ends of line caps.
     */
    public int getLineCap() {
        return lineCap;
    }

    public void setLineCap(int value) {
        lineCap = value;
    }

    /**
     Gets the offset in the dash pattern where dashes begin,specified with
     number of units.
     */
    public float getLineDashOffset() {
        return lineDashOffset;
    }

    public void setLineDashOffset(float value) {
        lineDashOffset = value;
    }

    /**
     Gets the array of floating-point values that specifies a dash pattern
     The length of dash is in units of width.
     */
    public float[] getLineDashPattern() {
        // The array is returned by reference. A deepClone shares it too, so changing its elements
        // affects every clone.
        return lineDashPattern;
    }

    public void setLineDashPattern(float[] value) {
        // The array is stored without copying, so a caller that later changes it also changes this
        // context.
        lineDashPattern = value;
    }

    /**
     Gets the dash style. See {@link LineDashStyle}  enum value.
     */
    public int getLineDashStyle() {
        return lineDashStyle;
    }

    public void setLineDashStyle(int value) {
        lineDashStyle = value;
    }

    /**
     Gets a line join style mode. See {@link LineJoin} enum value.
     */
    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int value) {
        lineJoin = value;
    }

    /**
     Gets the width of line.
     */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float value) {
        lineWidth = value;
    }

    /**
     Gets the miter limit of the line join.
     */
    public float getMiterLimit() {
        return miterLimit;
    }

    public void setMiterLimit(float value) {
        miterLimit = value;
    }

    /**
     Gets a fillBrush for filling shapes, paths and characters. See {@link IBrush} value.
     */
    public IBrush getFillBrush() {
        return fillBrush;
    }

    public void setFillBrush(IBrush value) {
        fillBrush = value;
    }

    /**
     Gets a strokeBrush for stroking shapes, paths and characters. See {@link IBrush} value.
     */
    public IBrush getStrokeBrush() {
        return strokeBrush;
    }

    public void setStrokeBrush(IBrush value) {
        strokeBrush = value;
    }

    /**
     Gets a font for drawing characters. The value can be {@code null}. See {@link ITrueTypeFont} value.
     */
    public ITrueTypeFont getFont() {
        // May return null when no font has been set.
        return font;
    }

    public void setFont(ITrueTypeFont value) {
        font = value;
    }

    /**
     Gets the font size for drawing characters.
     */
    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float value) {
        fontSize = value;
    }

    /**
     Gets the font style.
     */
    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int value) {
        fontStyle = value;
    }

    /**
     Gets or sets the character letter spacing.
     */
    public float getCharacterSpacing() {
        return characterSpacing;
    }

    public void setCharacterSpacing(float value) {
        characterSpacing = value;
    }

    /**
     Gets transformation matrix. The value is {@link Matrix2} .
     */
    public Matrix2 getTransformationMatrix() {
        return transformationMatrix;
    }

    public void setTransformationMatrix(Matrix2 value) {
        // The matrix is stored by reference. A later transform() appends to this same object, so
        // the caller's instance can change as well.
        transformationMatrix = value;
    }

    /**
     Gets the dash style. See {@link ILineCapStyle} enum value.
     */
    public int getLineDashCap() {
        return lineDashCap;
    }

    public void setLineDashCap(int value) {
        lineDashCap = value;
    }


    /**
     Mutates the transformation matrix by applying to it new transformation.
     */
    public void transform(Matrix2 matrix) {
        // The first transform stores a copy of the argument, so later appends never alter the
        // caller's matrix. Later calls compose onto the existing matrix.
        if (this.getTransformationMatrix() != null) {
            this.getTransformationMatrix().append(matrix);
        } else {
            this.setTransformationMatrix(matrix.copy());
        }
    }

    /**
     Creates a clone of existing GraphicContext instance.
     <p/>
     Only the transformation matrix is copied deeply; brushes and fonts
     are copied in clones by reference.

     @return clone of GraphicContext
     */
    @Override
    public GraphicContext deepClone() {
        // memberwiseClone copies primitives and shares the brushes, the font and the dash pattern
        // array with the original. Only the matrix is copied below, and a null matrix stays null
        // in the clone.
        GraphicContext result = ((GraphicContext) memberwiseClone());
        if (this.getTransformationMatrix() != null) {
            result.setTransformationMatrix(this.getTransformationMatrix().copy());
        }
        return result;
    }

    protected Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this only when Cloneable is not implemented. This class
            // implements it, so the branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
