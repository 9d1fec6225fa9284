/*
 * Holds eight BorderSource slots for a layout's borders, each starting as
 * BorderSource.defaultBorder. equals first goes through hashEquals and then compares the slots one
 * by one, and hashContent feeds the same array into the hash. setWidthValue calls ensureMutable
 * before every write. copyOrDefault swaps a null or unhashed instance for the one kept in the
 * owner's cache11, and cloneWidths builds a new, unhashed instance with the same owner.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Value class for the widths of all borders on a layout.
 */
final class BorderWidths extends HashedValue {
    private BorderSource[] widths = new BorderSource[] {
            BorderSource.defaultBorder, BorderSource.defaultBorder, BorderSource.defaultBorder, BorderSource.defaultBorder,
            BorderSource.defaultBorder, BorderSource.defaultBorder, BorderSource.defaultBorder, BorderSource.defaultBorder};

    /**
     * With calculateHash false no hash is computed here; cloneWidths creates its instances this
     * way and then fills all eight slots.
     */
    BorderWidths(ObjectMappingTables owner, boolean calculateHash) {
        super(owner);

        if (calculateHash) {
            this.computeHash();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!this.hashEquals(obj)) {
            return false;
        }

        BorderWidths instance = (BorderWidths)obj;

        return arraysEqual(widths, instance.widths);
    }

    @Override
    protected final void hashContent() {
        this.hashObjectArray(this.widths);
    }


    /**
     * The border index must lie from 0 to 7; any other index throws
     * ArrayIndexOutOfBoundsException, and the same range holds for the setter and getWidthPoints.
     */
    final BorderSource getWidthValue(int border) {
        return this.widths[border];
    }

    final void setWidthValue(int border, BorderSource value) {
        this.ensureMutable();
        this.widths[border] = value;
    }

    final float getWidthPoints(int border) {
        BorderSource value;
        int widthIncrements = (value = this.widths[border]).getPixelWidth();
        // Divides the pixel width by 1000 in float arithmetic, so a getPixelWidth of 1500 gives
        // 1.5 and 250 gives 0.25.
        return widthIncrements / 1000.0F;
    }


    /**
     * Returns the cached instance equal to the given one, creating a default instance when none is given.
     */
    static BorderWidths copyOrDefault(BorderWidths source) {
        // A null source becomes a fresh default with no owner and its hash computed, so the owner
        // check below returns it directly.
        if (source == null) {
            source = new BorderWidths( /* owner: */ null, /* calculateHash: */ true);
        }

        if (source.getOwner() == null) {
            return source;
        } else if (source.isHashed()) {
            return source;
        }

        BorderWidths cachedValue;
        // On a cache miss the source itself is stored and returned, so later equal instances from
        // the same owner resolve to this one.
        if ((cachedValue = ObjectUtil.getCached(source.getOwner().cache11, source)) == null) {
            ObjectUtil.putCached(source.getOwner().cache11, source, cachedValue = source);
        }

        return cachedValue;
    }

    /**
     * Makes a copy of the given instance
     */
    static BorderWidths cloneWidths(BorderWidths borders) {
        BorderWidths clone = new BorderWidths( /* owner: */ borders.getOwner(), /* calculateHash: */ false);

        clone.setWidthValue( /* border: */ 0, BorderSource.copy(borders.widths[0]));
        clone.setWidthValue( /* border: */ 1, BorderSource.copy(borders.widths[1]));
        clone.setWidthValue( /* border: */ 2, BorderSource.copy(borders.widths[2]));
        clone.setWidthValue( /* border: */ 3, BorderSource.copy(borders.widths[3]));
        clone.setWidthValue( /* border: */ 4, BorderSource.copy(borders.widths[4]));
        clone.setWidthValue( /* border: */ 5, BorderSource.copy(borders.widths[5]));
        clone.setWidthValue( /* border: */ 6, BorderSource.copy(borders.widths[6]));
        clone.setWidthValue( /* border: */ 7, BorderSource.copy(borders.widths[7]));

        return clone;
    }
}
