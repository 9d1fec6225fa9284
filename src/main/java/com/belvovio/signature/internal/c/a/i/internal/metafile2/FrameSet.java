/*
 * Holds settings for five frame slots (pixel matrices, names, palettes, a color-key range, scale,
 * threshold, disposal, visibility) plus a shared background color, and applies some of them to a
 * color palette. Setters without an index act on slot 0 and forward to their ...At or ...Offset
 * form. Most setters reach a slot through getFrame, which creates a missing slot 1 to 4 as a copy
 * of slot 0 and replaces slot 0 with a fresh copy on every call. applyEffect reads one slot's
 * settings and rewrites, in place, the entries of the palette it is given.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.lib.dotnet.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.lib.dotnet.imaging.internal.math.ColorMath;
import com.belvovio.signature.internal.lib.dotnet.imaging.system.IDisposable;

public final class FrameSet implements DeepCloneable, IDisposable {
    /**
     * Defaults to 4; initFrame overwrites it and deepClone carries it over, but the frame lookups
     * here never read it.
     */
    public int frameIndex = 0x4;
    /**
     * Stays null until the first initFrame call; deepClone gives the clone its own copy.
     */
    public Color2 background;
    /**
     * Slot 0 also acts as the template: a slot 1 to 4 that is still null is filled from a copy of
     * it the first time getFrame reaches that slot, so slot 0 settings made before then are
     * inherited.
     */
    private Frame firstFrame;
    private Frame secondFrame;
    private Frame thirdFrame;
    private Frame fourthFrame;
    private Frame fifthFrame;
    /**
     * Becomes true on the first initFrame call and nothing here sets it back to false.
     */
    private boolean initialized = false;

    public void dispose() {
    }

    /**
     * Frame.copy gives the clone its own Frame objects and color bounds, while pixel matrices,
     * palettes and color palettes stay shared with this set.
     */
    public Object deepClone() {
        FrameSet obj = new FrameSet();
        obj.firstFrame = this.firstFrame != null ? this.firstFrame.copy() : null;
        obj.secondFrame = this.secondFrame != null ? this.secondFrame.copy() : null;
        obj.thirdFrame = this.thirdFrame != null ? this.thirdFrame.copy() : null;
        obj.fourthFrame = this.fourthFrame != null ? this.fourthFrame.copy() : null;
        obj.fifthFrame = this.fifthFrame != null ? this.fifthFrame.copy() : null;
        obj.background = this.background != null ? this.background.copy() : null;
        obj.frameIndex = this.frameIndex;
        return obj;
    }

    /**
     * Slot 0 is replaced on every call by a copy of itself, so a Frame returned earlier for slot 0
     * is detached and later writes to it are lost. Slots 1 to 4 are created once and then returned
     * as is. Any other index yields null, and setters that use the result then throw
     * NullPointerException.
     */
    public Frame getFrame(int index) {
        Frame defaultFrame = this.firstFrame != null ? this.firstFrame : new Frame();
        switch (index) {
            case 0:
                this.firstFrame = defaultFrame.copy();
                return this.firstFrame;
            case 1:
                if (this.secondFrame == null) {
                    this.secondFrame = defaultFrame.copy();
                }
                return this.secondFrame;
            case 2:
                if (this.thirdFrame == null) {
                    this.thirdFrame = defaultFrame.copy();
                }
                return this.thirdFrame;
            case 3:
                if (this.fourthFrame == null) {
                    this.fourthFrame = defaultFrame.copy();
                }
                return this.fourthFrame;
            case 4:
                if (this.fifthFrame == null) {
                    this.fifthFrame = defaultFrame.copy();
                }
                return this.fifthFrame;
            default:
                return null;
        }
    }

    /**
     * Like getFrame, but a missing frame is returned as a copy of the default frame without being stored.
     */
    Frame peekFrame(int index) {
        // Slot 0 is still replaced by a fresh copy here, as in getFrame, so even a peek detaches
        // earlier references to it.
        Frame defaultFrame = this.firstFrame != null ? this.firstFrame : new Frame();
        switch (index) {
            case 0:
                this.firstFrame = defaultFrame.copy();
                return this.firstFrame;
            case 1:
                if (this.secondFrame == null) {
                    return defaultFrame.copy();
                }
                return this.secondFrame;
            case 2:
                if (this.thirdFrame == null) {
                    return defaultFrame.copy();
                }
                return this.thirdFrame;
            case 3:
                if (this.fourthFrame == null) {
                    return defaultFrame.copy();
                }
                return this.fourthFrame;
            case 4:
                if (this.fifthFrame == null) {
                    return defaultFrame.copy();
                }
                return this.fifthFrame;
            default:
                return null;
        }
    }

    public void setFrameData(ColorMatrix2 matrix) {
        setFrameDataOffset(matrix, 0, 0);
    }

    public void setFrameDataAt(ColorMatrix2 matrix, int stride) {
        setFrameDataOffset(matrix, stride, 0);
    }

    /**
     * The two getFrame calls are kept apart safely: for slot 0 the second call copies the frame
     * that already holds the new matrix, so both the matrix and the stride end up stored.
     */
    public void setFrameDataOffset(ColorMatrix2 matrix, int stride, int index) {
        this.getFrame(index).pixels = matrix;
        this.getFrame(index).pixelStride = stride;
    }

    public void resetFrame() {
        createFrame(0);
    }

    public void createFrame(int index) {
        // Only pixels is replaced; alphaPixels and pixelStride keep their previous values.
        ColorMatrix2 pixels = new ColorMatrix2();
        this.getFrame(index).pixels = pixels;
    }

    public void setFrameRange(ColorMatrix2 matrix, ColorMatrix2 alphaMatrix) {
        setFrameRangeOffset(matrix, alphaMatrix, 0, 0);
    }

    public void setFrameRangeAt(ColorMatrix2 matrix, ColorMatrix2 alphaMatrix, int stride) {
        setFrameRangeOffset(matrix, alphaMatrix, stride, 0);
    }

    public void setFrameRangeOffset(ColorMatrix2 matrix, ColorMatrix2 alphaMatrix, int stride, int index) {
        this.getFrame(index).pixels = matrix;
        this.getFrame(index).alphaPixels = alphaMatrix;
        this.getFrame(index).pixelStride = stride;
    }

    public void setGamma(float f) {
        setGammaAt(f, 0);
    }

    public void setGammaAt(float f, int index) {
        Frame frame = this.getFrame(index);
        // This value is what applyThreshold later uses as its cut-off, and only while gammaEnabled
        // is true.
        frame.gammaValue = f;
        frame.gammaEnabled = true;
    }

    public void clearGamma() {
        clearGammaAt(0);
    }

    public void clearGammaAt(int index) {
        Frame frame = this.getFrame(index);
        // With the flag cleared, applyThreshold skips this frame until setGammaAt is called again.
        frame.gammaValue = 1.0f;
        frame.gammaEnabled = false;
    }

    public void setScale(float f) {
        setScaleAt(f, 0);
    }

    public void setScaleAt(float f, int index) {
        // NaN passes this test, and applyGamma later ignores it because NaN > 0 is false.
        if (f <= 0.0f) {
            throw new ArgumentException();
        }
        this.getFrame(index).scale = f;
    }

    public void resetScale() {
        resetScaleAt(0);
    }

    public void resetScaleAt(int index) {
        // Because this goes through peekFrame, for a slot 1 to 4 that was never created the 1.0
        // lands on a discarded copy and no slot is made.
        this.peekFrame(index).scale = 1.0f;
    }

    public void showFrame() {
        showFrameAt(0);
    }

    public void showFrameAt(int index) {
        this.getFrame(index).visible = true;
    }

    public void hideFrame() {
        hideFrameAt(0);
    }

    public void hideFrameAt(int index) {
        this.getFrame(index).visible = false;
    }

    public void setColorRange(Color2 low, Color2 high) {
        setColorRangeAt(low, high, 0);
    }

    public void setColorRangeAt(Color2 low, Color2 high, int index) {
        // Channels are compared as unsigned 0 to 255 values, and alpha is not checked; low (10, 0,
        // 0) with high (5, 255, 255) throws because 10 > 5 on red.
        if ((low.getR() & 0xFF) > (high.getR() & 0xFF) || (low.getG() & 0xFF) > (high.getG() & 0xFF) || (low.getB() & 0xFF) > (high.getB() & 0xFF)) {
            throw new ArgumentException();
        }
        // The values are copied into the frame's own Color2 objects, so later changes to low or
        // high do not reach the frame.
        low.copyTo(this.getFrame(index).minColor);
        high.copyTo(this.getFrame(index).maxColor);
    }

    public void reserveFrame() {
        reserveFrameAt(0);
    }

    public void reserveFrameAt(int index) {
    }

    public void setDisposalDefault(int disposalMode) {
        setDisposal(disposalMode, 0);
    }

    public void setDisposal(int disposalMode, int index) {
        // Only modes 0 to 3 pass. Indexes 5 and 6 are rejected here, while other indexes outside 0
        // to 4 reach getFrame, get null and throw NullPointerException.
        if (disposalMode != 0 && disposalMode != 1 && disposalMode != 2 && disposalMode != 3) {
            throw new ArgumentException();
        }
        if (index == 5 || index == 6) {
            throw new ArgumentException();
        }
        this.getFrame(index).disposalMode = disposalMode;
        this.getFrame(index).hasDisposal = true;
    }

    public void clearDisposal() {
        clearDisposalAt(0);
    }

    public void clearDisposalAt(int index) {
        if (index == 5 || index == 6) {
            throw new ArgumentException();
        }
        this.getFrame(index).disposalMode = 0;
        this.getFrame(index).hasDisposal = false;
    }

    public void setName(String name) {
        setNameAt(name, 0);
    }

    public void setNameAt(String name, int index) {
        this.getFrame(index).name = name;
    }

    public void clearName() {
        clearNameAt(0);
    }

    public void clearNameAt(int index) {
        this.getFrame(index).name = null;
    }

    public void setPalette(ColorMapEntry[] palette) {
        setPaletteAt(palette, 0);
    }

    public void setPaletteAt(ColorMapEntry[] palette, int index) {
        this.getFrame(index).palette = palette;
    }

    public void clearPalette() {
        clearPaletteAt(0);
    }

    public void clearPaletteAt(int index) {
        this.getFrame(index).palette = null;
    }

    public void setSecondaryPalette(ColorMapEntry[] colorMapEntries) {
        // The secondary palette is slot 2's palette, so this call and setPaletteAt(p, 2) overwrite
        // each other.
        setPaletteAt(colorMapEntries, 2);
    }

    public void clearSecondaryPalette() {
        clearPaletteAt(2);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setBlankFrame(int frameIndex) {
        // false is passed for blankFrame, so slot 0 ends up with blank cleared and the background
        // becomes a new Color2.
        initFrame(frameIndex, new Color2(), false);
    }

    public void setFrameColor(int frameIndex, Color2 color) {
        initFrame(frameIndex, color.copy(), false);
    }

    public void initFrame(int frameIndex, Color2 backgroundColor, boolean blankFrame) {
        this.initialized = true;
        this.frameIndex = frameIndex;
        // The first call stores a copy; later calls write into that same object, so anyone holding
        // the earlier background reference sees the new color.
        if (this.background == null) {
            this.background = backgroundColor.copy();
        } else {
            backgroundColor.copyTo(this.background);
        }
        // Only slot 0 gets the flag; slots 1 to 4 already created keep theirs, and slots created
        // later copy it from slot 0.
        getFrame(0).blank = blankFrame;
    }

    public void applyEffect(ColorPalette2 colorPalette, int index) {
        // The palette must report growable and the index must be 1 to 4. 0, 5 and 6 are rejected,
        // and any other index makes peekFrame return null, so the code after it throws
        // NullPointerException.
        if (!colorPalette.getGrowable()) {
            throw new ArgumentException();
        }
        if (index == 6 || index == 0 || index == 5) {
            throw new ArgumentException();
        }
        // Even when peekFrame hands back an unstored copy, the effects still take hold, because
        // they are written into the caller's colorPalette through setEntry.
        Frame frame = this.peekFrame(index);
        frame.colorPalette = colorPalette;
        // Order matters: clipping tests the colors before scaling changes them, and both later
        // steps keep the alpha of 0 that clipping sets.
        clipColors(frame);
        applyGamma(frame);
        applyThreshold(frame);
    }

    private void clipColors(Frame frame) {
        // An entry whose red, green and blue all lie in the inclusive range becomes fully
        // transparent, with its color kept; with min (10,10,10) and max (20,20,20), (15,12,20)
        // gets alpha 0 while (21,15,15) is left alone.
        if (frame.minColor.isEmpty() || frame.maxColor.isEmpty()) {
            return;
        }
        for (int i = 0; i < frame.colorPalette.getEntries().length; i++) {
            Color2 openingBalance = frame.colorPalette.getEntries()[i];
            if ((openingBalance.getB() & 0xFF) >= (frame.minColor.getB() & 0xFF) && (openingBalance.getB() & 0xFF) <= (frame.maxColor.getB() & 0xFF) && (openingBalance.getG() & 0xFF) >= (frame.minColor.getG() & 0xFF) && (openingBalance.getG() & 0xFF) <= (frame.maxColor.getG() & 0xFF) && (openingBalance.getR() & 0xFF) >= (frame.minColor.getR() & 0xFF) && (openingBalance.getR() & 0xFF) <= (frame.maxColor.getR() & 0xFF)) {
                frame.colorPalette.setEntry(i, Color2.fromArgb(0, openingBalance.getR() & 0xFF, openingBalance.getG() & 0xFF, openingBalance.getB() & 0xFF));
            }
        }
    }

    private void applyGamma(Frame frame) {
        // Skipped for a scale of exactly 1, for 0 (the value a new Frame starts with) and for
        // anything not above 0. Otherwise each of red, green and blue passes through
        // ColorMath.adjustChannel with the scale, and alpha is kept.
        if (frame.scale == 1.0f || !(frame.scale > 0.0f)) {
            return;
        }
        for (int i = 0; i < frame.colorPalette.getEntries().length; ++i) {
            Color2 openingBalance = frame.colorPalette.getEntries()[i];
            frame.colorPalette.setEntry(i, Color2.fromArgb(openingBalance.getA() & 0xFF, ColorMath.adjustChannel(openingBalance.getR(), frame.scale), ColorMath.adjustChannel(openingBalance.getG(), frame.scale), ColorMath.adjustChannel(openingBalance.getB(), frame.scale)));
        }
    }

    private void applyThreshold(Frame frame) {
        if (!frame.gammaEnabled) {
            return;
        }
        // Every channel is turned into 0 or 255 against the cut-off threshold * closingBalance,
        // where closingBalance is 256 unless the folded threshold is exactly 1.
        int closingBalance = 255;
        float threshold = frame.gammaValue;
        float whole = Math.abs(threshold);
        float fractional = whole - ((int) whole);
        boolean isReversed = false;
        // Negative values fold into 0 to 1: a whole number such as -2 gives threshold 0 with
        // isReversed set, while -0.25 gives 1 - 0.25 = 0.75.
        if (threshold < 0) {
            if (fractional == 0) {
                threshold = 0;
                isReversed = true;
            } else {
                threshold = 1 - fractional;
            }
        }
        // Values above 1 keep only their fractional part, so 2.5 becomes 0.5 and 3 becomes 0.
        if (threshold > 1) {
            if (fractional == 1) {
                threshold = 1;
            } else {
                threshold = fractional;
            }
        }
        // Example: 0.5 gives a cut-off of 0.5 * 256 = 128, so a channel of 127 becomes 0 and 128
        // becomes 255; a threshold of 0 gives a cut-off of 0, so every channel not caught by the
        // first two tests becomes 255.
        if (threshold < 1) {
            closingBalance = 256;
        }
        for (int i = 0; i < frame.colorPalette.getEntries().length; ++i) {
            Color2 openingBalance = frame.colorPalette.getEntries()[i];
            int red = openingBalance.getR() & 0xFF;
            int green = openingBalance.getG() & 0xFF;
            int blue = openingBalance.getB() & 0xFF;
            // For each channel, 0 stays 0 in the reversed case and a value of 1 becomes 255; any
            // other value becomes 0 below the cut-off and 255 at or above it. Alpha is carried
            // over unchanged.
            frame.colorPalette.setEntry(i, Color2.fromArgb(openingBalance.getA() & 0xFF, red == 0 && isReversed ? 0 : red == 1 ? 255 : red < threshold * closingBalance ? 0 : 255, green == 0 && isReversed ? 0 : green == 1 ? 255 : green < threshold * closingBalance ? 0 : 255, blue == 0 && isReversed ? 0 : blue == 1 ? 255 : blue < threshold * closingBalance ? 0 : 255));
        }
    }

    /**
     * scale and gammaValue start at 0.0f and gammaEnabled at false, so applyGamma and
     * applyThreshold both skip a fresh frame.
     */
    public static final class Frame {
        public String name;
        public ColorMapEntry[] palette;
        public ColorPalette2 colorPalette;
        public ColorMatrix2 alphaPixels;
        public ColorMatrix2 pixels;
        public float gammaValue;
        public float scale;
        public Color2 minColor = new Color2();
        public Color2 maxColor = new Color2();
        public int disposalMode;
        public int pixelStride;
        public boolean blank;
        public boolean visible;
        public boolean gammaEnabled = false;
        public boolean hasDisposal = false;

        /**
         * minColor and maxColor are copied into the new frame's own Color2 objects, while pixels,
         * alphaPixels, palette, colorPalette and name are the same references as in this frame.
         */
        public Frame copy() {
            Frame obj = new Frame();
            obj.pixels = this.pixels;
            obj.pixelStride = this.pixelStride;
            obj.alphaPixels = this.alphaPixels;
            obj.gammaValue = this.gammaValue;
            obj.gammaEnabled = this.gammaEnabled;
            obj.scale = this.scale;
            obj.disposalMode = this.disposalMode;
            obj.hasDisposal = this.hasDisposal;
            obj.name = this.name;
            this.minColor.copyTo(obj.minColor);
            this.maxColor.copyTo(obj.maxColor);
            obj.palette = this.palette;
            obj.blank = this.blank;
            obj.colorPalette = this.colorPalette;
            obj.visible = this.visible;
            return obj;
        }
    }
}
