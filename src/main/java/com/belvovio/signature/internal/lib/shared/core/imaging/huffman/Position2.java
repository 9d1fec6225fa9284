package com.belvovio.signature.internal.lib.shared.core.imaging.huffman;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * A pair of integer values that is copied and compared by value.
 */
class Position2 extends TypedBase {
    public int row;
    public int column;

    public Position2() {

    }

    /**
     * Copy state of this position to the <code>target</code> position.
     *
     * @param target the target to copy this position to
     */
    public void copyTo(Position2 target) {
        target.row = this.row;
        target.column = this.column;
    }

    /**
     * Get new position holding the same values.
     *
     * @return Returns new instance of <code>Position2</code>.
     */
    public Position2 copy() {
        Position2 target = new Position2();
        this.copyTo(target);
        return target;
    }

    /**
     * Returns a fresh Position2 filled by copyTo rather than a shallow Object.clone.
     */
    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(Position2 right) {
        return right.row == this.row && right.column == this.column;
    }

    public boolean equals(Object obj) {
        // With assertions enabled a null argument fails here; otherwise the next check returns
        // false.
        assert obj != null;
        if (ObjectUtil.referenceEquals((Object) null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // Subclasses also compare equal by row and column alone.
        if (!(obj instanceof Position2)) {
            return false;
        }
        return sameAs((Position2) obj);
    }

    public Object Clone() {
        return copy();
    }

    /**
     * The target must be a Position2, otherwise the cast throws ClassCastException.
     */
    public void CloneTo(Object _tempArgTarget) {
        this.copyTo((Position2) _tempArgTarget);
    }
}
