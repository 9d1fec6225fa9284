/*
 * Holds animation header values as a plain record on top of RecordBase: frame count, rate,
 * quality, bounds, depth, channels, clip, a flag and a linked ProfileHeader. Each value is read
 * and replaced through a get/set pair with no range checks. Bounds and clip pass through
 * Point2.Clone in both directions, while the ProfileHeader reference is stored and handed back as
 * given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

/// Animation header
public class AnimationHeader extends RecordBase {
    /// Frames
    private int frames;
    /// Rate
    private short rate;
    /// Quality
    private short quality;

    /// Bounds
    private Point2 bounds = new Point2();
    /// Depth
    private short depth;
    /// Channels
    private short channels;

    /// Clip
    private Point2 clip = new Point2();
    /// Flag
    private short flag;
    /// Profile header
    private ProfileHeader header;

    public final int getFrames() {
        return frames;
    }

    public final void setFrames(int value) {
        frames = value;
    }

    public final short getRate() {
        return rate;
    }

    public final void setRate(short value) {
        rate = value;
    }

    public final short getQuality() {
        return quality;
    }

    public final void setQuality(short value) {
        quality = value;
    }

    public final Point2 getBounds() {
        return bounds.Clone();
    }

    /**
     * A null value throws NullPointerException here, because Clone is called on it before the
     * field is assigned; setClip behaves the same way.
     */
    public final void setBounds(Point2 value) {
        bounds = value.Clone();
    }

    public final short getDepth() {
        return depth;
    }

    public final void setDepth(short value) {
        depth = value;
    }

    public final short getChannels() {
        return channels;
    }

    public final void setChannels(short value) {
        channels = value;
    }

    public final Point2 getClip() {
        return clip.Clone();
    }

    public final void setClip(Point2 value) {
        clip = value.Clone();
    }

    public final short getFlag() {
        return flag;
    }

    public final void setFlag(short value) {
        flag = value;
    }

    /**
     * Returns null until setHeader is called, since the field has no initializer.
     */
    public final ProfileHeader getHeader() {
        return header;
    }

    public final void setHeader(ProfileHeader value) {
        header = value;
    }
}
