/*
 * Image options holding a color matrix, a palette and several mode and state flags, with a copy
 * constructor that createClone uses for cloning. The default constructor fills a fresh matrix from
 * Color2.fromKnownColorIndex35 and takes precision from ApplicationExtension.loopCount. Only mode,
 * smooth, index and palette have setters; the other flags change only by copying another instance.
 */
package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.imaging.engine.core.Color2;
import com.belvovio.signature.internal.gif.block.ApplicationExtension;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;

public class ColorOptions extends ImageOptionsBase2 {

    /**
     * Final and never reassigned; the copy constructor fills it through copyTo instead of sharing
     * the source's matrix.
     */
    private final Color2 matrix;

    private boolean locked;
    private int index;
    private int precision;

    private byte mode;
    private boolean smooth;
    private byte alpha;
    private byte kind;
    private boolean dirty;
    private boolean active;

    private boolean visible;

    public ColorOptions() {
        this.active = true;

        this.visible = true;
        this.precision = ApplicationExtension.loopCount;
        this.matrix = new Color2();

        Color2.fromKnownColorIndex35().copyTo(matrix);
    }

    public ColorOptions(ColorOptions another) {
        super(another);
        this.active = true;
        this.visible = true;
        this.precision = ApplicationExtension.loopCount;
        this.matrix = new Color2();

        this.active = another.active;
        this.mode = another.mode;
        this.kind = another.kind;
        this.dirty = another.dirty;
        this.alpha = another.alpha;
        // palette is the inherited field and is shared by reference.
        this.palette = another.palette;
        this.visible = another.visible;
        this.smooth = another.smooth;
        this.index = another.index;
        this.precision = another.precision;
        this.locked = another.locked;
        // Copies into this instance's own Color2, so the two instances keep separate matrix
        // objects.
        another.matrix.copyTo(this.matrix);
    }

    @Override
    public XmpMetadata getPalette() {
        return this.palette;
    }

    @Override
    public void setPalette(XmpMetadata value) {
        this.palette = value;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public final int getPrecision() {
        return this.precision;
    }

    public byte getAlpha() {
        return this.alpha;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public byte getKind() {
        return this.kind;
    }

    public byte getMode() {
        return this.mode;
    }

    public void setMode(byte value) {
        this.mode = value;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isSmooth() {
        return this.smooth;
    }

    public void setSmooth(boolean value) {
        this.smooth = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public final Color2 getMatrix() {
        return this.matrix;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    /**
     * Builds the clone through the copy constructor, so the clone gets its own matrix but shares
     * the palette.
     */
    @Override
    protected Object createClone() {
        return new ColorOptions(this);
    }
}
