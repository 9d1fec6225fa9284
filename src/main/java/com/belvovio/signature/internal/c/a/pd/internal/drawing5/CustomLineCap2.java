package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;

/**
 * Holds the paths and settings of a custom line cap. Paths are kept by reference, and strokeJoin
 * and widthScale start at 0 because no constructor sets them.
 */
@Attribute2
public class CustomLineCap2 {
    private GraphicsPath3 fillPath;
    private GraphicsPath3 strokePath;
    private int strokeJoin;
    private int baseCap;
    private float baseInset;
    private float widthScale;

    /**
     * Initializes a new instance of the CustomLineCap2 class.
     *
     * @param fillPath   The outline of the fill for the custom line cap.
     * @param strokePath The outline of the line for the custom line cap.
     */
    public CustomLineCap2(GraphicsPath3 fillPath, GraphicsPath3 strokePath) {
        // Leaves baseCap at 0 and baseInset at 0.
        this(fillPath, strokePath, 0);
    }

    /**
     * Initializes a new instance of the CustomLineCap2 class.
     *
     * @param fillPath   The outline of the fill for the custom line cap.
     * @param strokePath The outline of the line for the custom line cap.
     * @param baseCap    The line cap that specifies the shape of the line cap.
     */
    public CustomLineCap2(GraphicsPath3 fillPath, GraphicsPath3 strokePath, int baseCap) {
        // Leaves baseInset at 0.
        this(fillPath, strokePath, baseCap, 0.0F);
    }

    /**
     * Initializes a new instance of the CustomLineCap2 class.
     *
     * @param fillPath   The outline of the fill for the custom line cap.
     * @param strokePath The outline of the line for the custom line cap.
     * @param baseCap    The line cap that specifies the shape of the line cap.
     * @param baseInset  The inset value that indicates the distance from the end of the line the cap is drawn.
     */
    public CustomLineCap2(GraphicsPath3 fillPath, GraphicsPath3 strokePath, int baseCap, float baseInset) {
        // The paths are stored as given, not copied, so later changes to them show through this
        // cap; null is accepted.
        this.fillPath = fillPath;
        this.strokePath = strokePath;
        this.baseCap = baseCap;
        this.baseInset = baseInset;
    }

    /**
     * Gets the outline of the fill for the CustomLineCap2.
     *
     * @return The outline of the fill for the CustomLineCap2.
     */
    public GraphicsPath3 getFillPath() {
        return fillPath;
    }

    /**
     * Sets the outline of the fill for the CustomLineCap2.
     *
     * @param tempFillPath The outline of the fill for the CustomLineCap2.
     */
    public void setFillPath(GraphicsPath3 tempFillPath) {
        // The path is not copied; changes made to it later are seen by this cap.
        fillPath = tempFillPath;
    }

    /**
     * Gets the outline of the line for the CustomLineCap2.
     *
     * @return The outline of the line for the CustomLineCap2.
     */
    public GraphicsPath3 getStrokePath() {
        return strokePath;
    }

    /**
     * Sets the outline of the line for the CustomLineCap2.
     *
     * @param tempStrokePath The outline of the line for the CustomLineCap2.
     */
    public void setStrokePath(GraphicsPath3 tempStrokePath) {
        // The path is not copied; changes made to it later are seen by this cap.
        strokePath = tempStrokePath;
    }

    /**
     * Gets a value that specifies the way lines are joined.
     *
     * @return The line join that specifies the way lines are joined.
     */
    public int getStrokeJoin() {
        return strokeJoin;
    }

    /**
     * Sets a value that specifies the way lines are joined.
     *
     * @param value The line join that specifies the way lines are joined.
     */
    public void setStrokeJoin(int value) {
        strokeJoin = value;
    }

    /**
     * Gets the line cap that specifies the shape of a CustomLineCap2 that can be used as a start or end cap for a Pen2.
     *
     * @return The line cap that specifies the shape of a CustomLineCap2.
     */
    public int getBaseCap() {
        return baseCap;
    }

    /**
     * Sets the line cap that specifies the shape of a CustomLineCap2 that can be used as a start or end cap for a Pen2.
     *
     * @param tempBaseCap The line cap that specifies the shape of a CustomLineCap2.
     */
    public void setBaseCap(int tempBaseCap) {
        baseCap = tempBaseCap;
    }

    /**
     * Gets the distance from the end of the line that the cap is aligned with.
     *
     * @return The distance from the end of the line that the cap is aligned with.
     */
    public float getBaseInset() {
        return baseInset;
    }

    /**
     * Sets the distance from the end of the line that the cap is aligned with.
     *
     * @param tempBaseInset The distance from the end of the line that the cap is aligned with.
     */
    public void setBaseInset(float tempBaseInset) {
        baseInset = tempBaseInset;
    }

    /**
     * Gets the amount to scale the custom cap relative to the width of the pen used to draw a line.
     *
     * @return The amount to scale the custom cap relative to the width of the pen used to draw a line.
     */
    public float getWidthScale() {
        return widthScale;
    }

    /**
     * Sets the amount to scale the custom cap relative to the width of the pen used to draw a line.
     *
     * @param tempWidthScale The amount to scale the custom cap relative to the width of the pen used to draw a line.
     */
    public void setWidthScale(float tempWidthScale) {
        // No range check is made; 0, the value before any call, is also accepted.
        widthScale = tempWidthScale;
    }

    /**
     * Sets the start and end cap styles for a CustomLineCap2. Not implemented.
     *
     * @param startCap The line cap that specifies the start cap style for a CustomLineCap2.
     * @param endCap   The line cap that specifies the end cap style for a CustomLineCap2.
     */
    public void setStrokeCaps(int startCap, int endCap) {
        // Always throws, whatever the arguments.
        throw new NotImplementedException();
    }

    /**
     * Retrieves the start and end cap styles for a CustomLineCap2. Not implemented.
     *
     * @param startCap The line cap that specifies the start cap style for a CustomLineCap2.
     * @param endCap   The line cap that specifies the end cap style for a CustomLineCap2.
     */
    public void getStrokeCaps(int[] startCap, int[] endCap) {
        // Always throws; the arrays are never written, so callers get no cap values back.
        throw new NotImplementedException();
    }
}
