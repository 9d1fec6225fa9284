/*
 * Samples a bitmap texture by nearest texel from one of several pre-scaled copies. The constructor
 * stores the given bitmap as the first level and, when mipmapSize is positive, adds halved copies;
 * updateCurrentLevel picks the level that getPixel reads. Pixel bytes exist only between
 * beginRender, which copies each level's bits into a byte array, and endRender, which drops them,
 * so getPixel needs beginRender first.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.core.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.core.shared.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.compat.core.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.core.shared.ms.System.MathUtil;

import java.util.Iterator;

final public class MipmapSampler implements ITextureSampler {
    private List<Level> levels = new List<Level>();
    private Level current;
    private int wrapMode;

    public MipmapSampler(Bitmap2 texture, int wrapMode) {
        // The default of 32 is positive, so this constructor builds the smaller levels.
        this(texture, wrapMode, 32);
    }

    public MipmapSampler(Bitmap2 texture, int wrapMode, int mipmapSize) {
        if (texture == null) {
            throw new ArgumentNullException("texture");
        }
        this.wrapMode = wrapMode;
        Level level = new Level(texture);
        this.levels.addItem(level);
        // current starts at the full-size level, so sampling works before any updateCurrentLevel
        // call.
        this.current = level;
        if (mipmapSize > 0) {
            buildMipmaps();
        }
    }

    @Override
    public final void beginRender() {
        if (this.levels == null || this.levels.size() == 0) {
            throw new NullReferenceException("texture");
        }
        Iterator iterator = this.levels.iterator();
        try {
            while (iterator.hasNext()) {
                ((Level) iterator.next()).generateLevel();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final void endRender() {
        if (this.levels == null || this.levels.size() == 0) {
            throw new NullReferenceException("texture");
        }
        // Once the arrays are null, getPixel must wait for the next beginRender.
        Iterator iterator = this.levels.iterator();
        try {
            while (iterator.hasNext()) {
                ((Level) iterator.next()).setData((byte[]) null);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final void getPixel(float u, float v, Rgba[] pixel) {
        float fv, fu;
        final int mipmapWidth = this.current.getTexture().getWidth();
        final int mipmapHeight = this.current.getTexture().getHeight();
        int x, y;
        // 1: mirror, 2: clamp, otherwise repeat
        switch (this.wrapMode) {
            case 1:
                if (u < (float) 0) {
                    // The parity of the integer the coordinate casts to picks the forward or
                    // reflected fraction: u=1.25 gives 0.75, u=2.25 gives 0.25.
                    fu = TypeHelper.castToInt(u, 13) % 2 == 0 ? (-u % 1) : (1 + u % 1);
                } else {
                    fu = TypeHelper.castToInt(u, 13) % 2 == 0 ? (u % 1) : (1 - u % 1);
                }
                if (v < (float) 0) {
                    fv = TypeHelper.castToInt(v, 13) % 2 == 0 ? (-v % 1) : (1 + v % 1);
                } else {
                    fv = TypeHelper.castToInt(v, 13) % 2 == 0 ? (v % 1) : (1 - v % 1);
                }
                break;
            case 2:
                fu = u < (float) 0 ? (float) 0 : (u > (float) 1 ? (float) 1 : u);
                fv = v < (float) 0 ? (float) 0 : (v > (float) 1 ? (float) 1 : v);
                break;
            default:
                // Java's % keeps the sign, so a negative coordinate adds 1: u=-0.25 gives 0.75.
                fu = u < (float) 0 ? (float) ((u % 1) + 1) : (float) (u % 1);
                fv = v < (float) 0 ? (float) ((v % 1) + 1) : (float) (v % 1);
                break;
        }
        // Maps [0,1] onto texels 0..size-1 with round-half-even: fu=0.5 on a 256-wide level gives
        // 127.5, rounded to 128.
        x = TypeHelper.castToInt(MathUtil.roundToEven(fu * (mipmapWidth - 1)), 14);
        y = TypeHelper.castToInt(MathUtil.roundToEven(fv * (mipmapHeight - 1)), 14);
        // The index assumes four bytes per texel and rows of exactly 4*width bytes; each byte is
        // read unsigned, divided by 255 and passed to Rgba in memory order.
        int index = 4 * (x + y * mipmapWidth);
        pixel[0] = new Rgba((float) (this.current.getData()[index] & 255) / (float) 255, (float) (this.current.getData()[index + 1] & 255) / (float) 255, (float) (this.current.getData()[index + 2] & 255) / (float) 255, (float) (this.current.getData()[index + 3] & 255) / (float) 255);
    }

    private void buildMipmaps() {
        if (this.levels == null || this.levels.size() == 0) {
            throw new NullReferenceException("texture");
        }
        Level level = this.levels.get_Item(0);
        Bitmap2 texture = level.getTexture();
        // Halves with integer division while both sides exceed 64: 300x200 adds 150x100, then
        // 75x50, and stops since 50 is not above 64. Every copy is drawn from the original bitmap
        // held in texture, not from the previous level.
        while (level.getTexture().getWidth() > 64 && level.getTexture().getHeight() > 64) {
            int mipmapWidth = level.getTexture().getWidth() / 2;
            int mipmapHeight = level.getTexture().getHeight() / 2;
            Bitmap2 mipmap = new Bitmap2(mipmapWidth, mipmapHeight, 2498570);
            GraphicsContext g = GraphicsContext.fromImage(mipmap);
            try {
                g.setCompositingQuality(2);
                g.setInterpolationMode(7);
                g.setSmoothingMode(4);
                g.setPixelOffsetMode(1);
                g.drawImage(texture, new Rectangle2(0, 0, mipmapWidth, mipmapHeight));
            }finally {
                if (g != null) {
                    g.dispose();
                }
            }
            level = new Level(mipmap);
            this.levels.addItem(level);
        }
    }

    private static class Level {
        private Bitmap2 texture;
        private byte[] data;
        private float threshold;

        public Level(Bitmap2 texture) {
            if (texture == null) {
                throw new ArgumentNullException("texture");
            }
            this.setTexture(texture);
            // Diagonal over sqrt(2) is the root mean square of width and height: 300x200 gives
            // about 255, 150x100 about 127.5, 75x50 about 63.7, so thresholds fall level by level.
            this.setThreshold(new Vector2(texture.getWidth(), texture.getHeight()).length() / (float) MathUtil.sqrt(2.0));
        }

        public final void generateLevel() {
            Rectangle2 bounds = new Rectangle2(0, 0, this.getTexture().getWidth(), this.getTexture().getHeight());
            BitmapData data = this.getTexture().lockBits(bounds.toRectangle(), 1, 2498570);
            // The byte count is |stride| times height, the whole locked area including any row
            // padding.
            int availableSize = MathUtil.abs(data.getStride()) * this.getTexture().getHeight();
            this.setData(new byte[availableSize]);
            MemoryCopy.copy(data.getScan0(), this.getData(), 0, availableSize);
            this.getTexture().unlockBits(data);
        }

        public final Bitmap2 getTexture() {
            return this.texture;
        }

        public final void setTexture(Bitmap2 value) {
            this.texture = value;
        }

        public final byte[] getData() {
            return this.data;
        }

        public final void setData(byte[] value) {
            this.data = value;
        }

        public final float getThreshold() {
            return this.threshold;
        }

        public final void setThreshold(float value) {
            this.threshold = value;
        }
    }

    @Override
    public final void updateCurrentLevel(float factor) {
        // Levels run largest first and the first whose threshold is at most factor wins: with 255,
        // 127.5 and 63.7, factor 100 picks the third and 300 the first. If none qualifies, current
        // ends on the smallest level; with no levels it stays null.
        this.current = null;
        Iterator iterator = this.levels.iterator();
        try {
            while (iterator.hasNext()) {
                Level level = (Level) iterator.next();
                this.current = level;
                if (factor >= level.getThreshold()) {
                    return;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
