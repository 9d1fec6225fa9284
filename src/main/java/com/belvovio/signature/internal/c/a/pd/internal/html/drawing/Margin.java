package com.belvovio.signature.internal.c.a.pd.internal.html.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.validation.ArgumentValidator;

/**
 * Four sides, each a non-null LengthOrAuto. Every setter rejects null.
 */
public class Margin implements Cloneable {

    private LengthOrAuto top;
    private LengthOrAuto right;
    private LengthOrAuto bottom;
    private LengthOrAuto left;

    /**
     * All four sides start as auto.
     */
    public Margin(){
        this(new LengthOrAuto(), new LengthOrAuto(),new LengthOrAuto(), new LengthOrAuto());
    }

    /**
     * Initializes a new instance of the {@link Margin} class.
     *
     * @param all A margin.
     */
    public Margin(final int all) {
        // The integer is read as pixels.
        this(Unit.fromPixels(all));
    }

    /**
     * Initializes a new instance of the {@link Margin} class.
     *
     * @param all A margin.
     */
    public Margin(final Length all) {
        this(all, all, all, all);
    }

    /**
     * Initializes a new instance of the {@link Margin} class.
     *
     * @param left   A left margin.
     * @param top    A top margin.
     * @param right  A right margin.
     * @param bottom A bottom margin.
     */
    public Margin(final int left, final int top, final int right, final int bottom) {
        this(Unit.fromPixels(left), Unit.fromPixels(top), Unit.fromPixels(right), Unit.fromPixels(bottom));
    }

    /**
     * Initializes a new instance of the {@link Margin} class.
     *
     * @param left   A left margin.
     * @param top    A top margin.
     * @param right  A right margin.
     * @param bottom A bottom margin.
     */
    public Margin(final Length left, final Length top, final Length right, final Length bottom) {
        this(LengthOrAuto.to_LengthOrAuto(left), LengthOrAuto.to_LengthOrAuto(top), LengthOrAuto.to_LengthOrAuto(right), LengthOrAuto.to_LengthOrAuto(bottom));
    }

    /**
     * Initializes a new instance of the {@link Margin} class.
     *
     * @param left   A left margin.
     * @param top    A top margin.
     * @param right  A right margin.
     * @param bottom A bottom margin.
     */
    private Margin(final LengthOrAuto left, final LengthOrAuto top, final LengthOrAuto right, final LengthOrAuto bottom) {
        // Assignment order does not matter, since each setter only validates and stores its own
        // side.
        setTop(top);
        setRight(right);
        setBottom(bottom);
        setLeft(left);
    }

    /**
     * Gets top margin.
     */
    public LengthOrAuto getTop() {
        return top;
    }

    /**
     * Sets top margin.
     */
    public void setTop(LengthOrAuto value) {
        ArgumentValidator.notNull(value, "value");
        top = value;
    }

    /**
     * Gets right margin.
     */
    public LengthOrAuto getRight() {
        return right;
    }

    /**
     * Sets right margin.
     */
    public void setRight(LengthOrAuto value) {
        ArgumentValidator.notNull(value, "value");
        right = value;
    }

    /**
     * Gets bottom margin.
     */
    public LengthOrAuto getBottom() {
        return bottom;
    }

    /**
     * Sets bottom margin.
     */
    public void setBottom(LengthOrAuto value) {
        ArgumentValidator.notNull(value, "value");
        bottom = value;
    }

    /**
     * Gets left margin.
     */
    public LengthOrAuto getLeft() {
        return left;
    }

    /**
     * Sets left margin.
     */
    public void setLeft(LengthOrAuto value) {
        ArgumentValidator.notNull(value, "value");
        left = value;
    }

    public Margin deepClone() {
        // A shallow copy first. All four sides are then replaced, so the copy shares no
        // LengthOrAuto with this margin.
        Margin obj2 = (Margin) memberwiseClone();

        // Non-auto sides are rebuilt from their value in points. The copy therefore holds points,
        // not the original unit.
        obj2.setLeft(getLeft().isAuto() ? new LengthOrAuto() : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getLeft().getLength().getValue(UnitType.PT))));
        obj2.setRight(getRight().isAuto() ? new LengthOrAuto() : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getRight().getLength().getValue(UnitType.PT))));
        obj2.setTop(getTop().isAuto() ? new LengthOrAuto() : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getTop().getLength().getValue(UnitType.PT))));
        obj2.setBottom(getBottom().isAuto() ? new LengthOrAuto() : LengthOrAuto.to_LengthOrAuto(Unit.fromPoints(getBottom().getLength().getValue(UnitType.PT))));

        return obj2;
    }

    protected Object memberwiseClone(){
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
           // Margin implements Cloneable, so Object.clone does not throw here.
           throw new IllegalStateException(e);
        }
    }
}
