/*
 * Holds GIF output settings for the color map, background, aspect ratio, sorting, color
 * resolution, transparency, user input, delay and looping. Most setters store their value as
 * given. setLoops and setColorResolution check a range first and throw ArgumentOutOfRangeException
 * before touching the field, so a rejected call keeps the old value. The XMP accessors read and
 * write the inherited xmpData field directly. A copy constructor copies every field and backs
 * memberwiseClone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.gif.ApplicationExtension;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

public class GifOptions2 extends ImageOptions {
    private boolean globalColorMap = true;
    private byte backgroundIndex;
    private byte aspectRatio;
    private boolean sorted;
    private byte colorResolution;
    private boolean hasTransparency;
    private boolean userInput = true;
    private int delayTime;
    /**
     * Field initializers turn the global color map and user input on and set the default loop
     * count from ApplicationExtension; the remaining fields start at zero or false.
     */
    private int loops = ApplicationExtension.DEFAULT_LOOP_COUNT;

    public GifOptions2() {
    }

    public GifOptions2(GifOptions2 anotherContainer) {
        super(anotherContainer);
        this.globalColorMap = true;
        this.userInput = true;
        this.loops = ApplicationExtension.DEFAULT_LOOP_COUNT;
        // The three resets just above are overwritten right away, and values are copied without
        // passing through the checking setters.
        this.globalColorMap = anotherContainer.globalColorMap;
        this.backgroundIndex = anotherContainer.backgroundIndex;
        this.aspectRatio = anotherContainer.aspectRatio;
        this.sorted = anotherContainer.sorted;
        this.colorResolution = anotherContainer.colorResolution;
        this.xmpData = anotherContainer.xmpData;
        this.userInput = anotherContainer.userInput;
        this.hasTransparency = anotherContainer.hasTransparency;
        this.delayTime = anotherContainer.delayTime;
        this.loops = anotherContainer.loops;
    }

    @Override
    public XmpMetadata getXmpData() {
        return this.xmpData;
    }

    @Override
    public void setXmpData(XmpMetadata value) {
        this.xmpData = value;
    }

    public boolean getUserInput() {
        return this.userInput;
    }

    public void setUserInput(boolean value) {
        this.userInput = value;
    }

    public final int getLoops() {
        return this.loops;
    }

    public final void setLoops(int value) {
        // Both ends are allowed: 0 and 65535 are stored, while -1 and 65536 throw.
        if (value < 0 || value > 65535) {
            throw new ArgumentOutOfRangeException("Loops must be provided in range 0 .. 65535");
        }
        this.loops = value;
    }

    public byte getColorResolution() {
        return this.colorResolution;
    }

    public void setColorResolution(byte value) {
        // The byte is masked to 0..255 first, so (byte)7 is accepted, while (byte)8 and (byte)-1,
        // read as 255, throw.
        if ((value & 0x00FF) > 7) {
            throw new ArgumentOutOfRangeException("value", "The maximal value for color resolution is 7.");
        }
        this.colorResolution = value;
    }

    public boolean getSorted() {
        return this.sorted;
    }

    public void setSorted(boolean value) {
        this.sorted = value;
    }

    public byte getAspectRatio() {
        return this.aspectRatio;
    }

    public void setAspectRatio(byte value) {
        this.aspectRatio = value;
    }

    public boolean getHasTransparency() {
        return this.hasTransparency;
    }

    public void setHasTransparency(boolean value) {
        this.hasTransparency = value;
    }

    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }

    public void setBackgroundIndex(byte value) {
        this.backgroundIndex = value;
    }

    public boolean getGlobalColorMap() {
        return this.globalColorMap;
    }

    public void setGlobalColorMap(boolean value) {
        this.globalColorMap = value;
    }

    public int getDelayTime() {
        return this.delayTime;
    }

    public void setDelayTime(int value) {
        this.delayTime = value;
    }

    @Override
    protected Object memberwiseClone() {
        return new GifOptions2(this);
    }
}
