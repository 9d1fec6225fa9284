/*
 * Chains ICC profiles into a pixel conversion. Each addProfile call builds one ColorTransform
 * stage and flips the direction used for the next profile. In a two-profile chain the first
 * profile is read from device space to PCS and the second from PCS back to its device space, and
 * adjacent stages must meet in the same colour-space family. The first profile fixes the input
 * channel count and the latest one the output count, and transform checks pixels against both.
 * transform runs a copy of the pixel through the stages in insertion order, with LabConverter
 * adjustments before each stage and after the last.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.lib.imaging.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.lib.imaging.core.common.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Color space transformation
 */
public class ProfileTransform {
    /**
     * ColorTransform stages, kept in the order the profiles were added.
     */
    private ItemList stages;
    /**
     * Intent used for every stage. The marker value means the first forward profile will choose
     * it.
     */
    private int renderingIntent;
    /**
     * Direction used for the next profile added; it is flipped after each one.
     */
    private boolean forward;
    /**
     * Working pixel that all stages rewrite in place. It is as wide as the larger of the input and
     * output counts.
     */
    private float[] inBuffer;
    /**
     * Its length is the chain's input channel count. The double overload also stages its converted
     * input here.
     */
    private float[] midBuffer;
    /**
     * Its length is the output channel count of the last profile added. The double overload
     * receives its float results here.
     */
    private float[] outBuffer;

    /**
     * Creates empty transform
     */
    public ProfileTransform() {
        // 1061109567 (0x3F3F3F3F) marks a rendering intent that is not set yet
        this(true, 1061109567);
    }

    /**
     * Creates empty transform
     */
    public ProfileTransform(boolean forward, int renderingIntent) {
        // The three-channel buffers are placeholders that addProfile resizes. With no profiles,
        // getOutputChannels reports 3.
        this.forward = forward;
        this.renderingIntent = renderingIntent;
        this.stages = new ItemList();
        this.inBuffer = new float[3];
        this.midBuffer = new float[3];
        this.outBuffer = new float[3];
    }

    /**
     * Creates transform from two streams with profiles
     *
     * @param profile1 First profile stream
     * @param profile2 Second profile stream
     */
    public ProfileTransform(ColorSpace2 profile1, ColorSpace2 profile2) {
        // The first profile is read forward and the second in reverse, so pixels go from the first
        // profile's device space to the second's.
        this(true, 1061109567);
        loadProfile(profile1);
        loadProfile(profile2);
    }

    /**
     * Loads profile from stream and adds it to transformation
     *
     * @param stream ICC Profile stream
     */
    public void loadProfile(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        // The reader is closed only after addProfile has built the stage from it.
        IccProfileReader iccProfileReader = new IccProfileReader();
        iccProfileReader.load(stream);
        addProfile(iccProfileReader);
        iccProfileReader.close();
    }

    /**
     * Adds profile to transformation
     *
     * @param profile ICC Profile
     */
    public void addProfile(IccProfileReader profile) {
        if (profile == null) {
            throw new ArgumentNullException2("profile");
        }
        int type = profile.getProfile().deviceClass;
        // Only 'scnr', 'mntr' and 'prtr' device classes are accepted
        if ((type != 1935896178) && (type != 1835955314) && (type != 1886549106)) {
            throw new NotSupportedException3(StringUtils.format("Type of profile {0} is not supported", new Object[]{ColorUtils.profileClassName(type)}));
        }
        int inSpace;
        int outSpace;
        // Forward reads the profile from its data colour space to its PCS; reverse swaps the two.
        if (this.forward) {
            inSpace = profile.getProfile().colorSpace;
            outSpace = profile.getProfile().pcs;
        } else {
            inSpace = profile.getProfile().pcs;
            outSpace = profile.getProfile().colorSpace;
        }
        // An unset intent is taken from the header of a forward profile. A reverse profile, or a
        // header holding the same marker, leaves it at 0. Once set, the intent stays for later
        // profiles, so in the default chain the first profile's intent governs both stages.
        if (this.renderingIntent == 1061109567) {
            if (this.forward) {
                this.renderingIntent = profile.getProfile().renderingIntent;
            }
            if (this.renderingIntent == 1061109567) {
                this.renderingIntent = 0;
            }
        }
        // The previous stage's target space must share a family with this stage's input space, as
        // judged by ColorUtils.sameSpaceFamily. Otherwise TimeSpanStart is thrown before any
        // buffer or stage changes.
        if ((this.stages.size() > 0) && (!ColorUtils.sameSpaceFamily(((ColorTransform) this.stages.get_Item(this.stages.size() - 1)).getTargetSpace(), inSpace))) {
            throw new TimeSpanStart();
        }
        // Only the first profile sets the input width; later profiles leave it as it is.
        if ((this.stages.size() == 0) && (this.midBuffer.length != TypeUtils.toInt(ColorUtils.getChannelCount(inSpace), 6))) {
            this.midBuffer = new float[ColorUtils.getChannelCount(inSpace)];
        }
        // outBuffer is rebuilt whenever its width differs, so it always matches the output space
        // of the last profile added.
        if (this.outBuffer.length != TypeUtils.toInt(ColorUtils.getChannelCount(outSpace), 6)) {
            this.outBuffer = new float[ColorUtils.getChannelCount(outSpace)];
        }
        // inBuffer only grows, so that it fits both the input pixel and the output pixel.
        if (this.inBuffer.length < MathHelper.max(this.midBuffer.length, this.outBuffer.length)) {
            this.inBuffer = new float[MathHelper.max(this.midBuffer.length, this.outBuffer.length)];
        }
        // The stage is prepared before it is stored, and forward flips only after the stage is in
        // the list. A failing createTransform or prepare therefore leaves the stage list and the
        // direction as they were.
        ColorTransform stage = ColorTransform.createTransform(profile, this.forward, this.renderingIntent);
        stage.prepare();
        this.stages.addItem(stage);
        this.forward = (!this.forward);
    }

    /**
     * Transforms pixel
     *
     * @param srcPixel Source pixel channel values
     * @param dstPixel Destination pixel channel values
     */
    public void transform(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException2("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException2("dstPixel");
        }
        // With no stages the pixel is copied unchanged and no length checks apply. dstPixel must
        // then be at least as long as srcPixel.
        if (this.stages.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++) {
                dstPixel[i] = srcPixel[i];
            }
            return;
        }
        // Input length must match the first profile's channel count, and output length must match
        // the last profile's.
        if (srcPixel.length != this.midBuffer.length) {
            throw new PixelLengthException();
        }
        if (dstPixel.length != this.outBuffer.length) {
            throw new PixelLengthException();
        }
        // Work happens in inBuffer, so srcPixel is never modified and may be the same array as
        // dstPixel.
        for (int i = 0; i < srcPixel.length; i++) {
            this.inBuffer[i] = srcPixel[i];
        }
        // prev is null for the first stage. Each adjacent pair goes through
        // LabConverter.applyTransform before the stage applies, and applySingleProfile handles the
        // last stage's output.
        ColorTransform prev = null;
        for (ColorTransform t : (Iterable<ColorTransform>) this.stages) {
            LabConverter.applyTransform(this.inBuffer, prev, t);
            t.apply(this.inBuffer);
            prev = t;
        }
        LabConverter.applySingleProfile(this.inBuffer, prev);
        // Only the first dstPixel.length entries are copied, since inBuffer may be wider.
        for (int i = 0; i < dstPixel.length; i++) {
            dstPixel[i] = this.inBuffer[i];
        }
    }

    /**
     * Transforms pixel
     *
     * @param srcPixel Source pixel channel values
     * @param dstPixel Destination pixel channel values
     */
    public void transform(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException2("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException2("dstPixel");
        }
        // With no stages the doubles are copied directly, without narrowing to float.
        if (this.stages.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++) {
                dstPixel[i] = srcPixel[i];
            }
            return;
        }
        if (srcPixel.length != this.midBuffer.length) {
            throw new PixelLengthException();
        }
        if (dstPixel.length != this.outBuffer.length) {
            throw new PixelLengthException();
        }
        // Values are narrowed to float in midBuffer, and the float overload then runs on midBuffer
        // and outBuffer, whose lengths pass its checks by construction. The results are widened
        // back into dstPixel.
        for (int i = 0; i < srcPixel.length; i++) {
            this.midBuffer[i] = ((float) srcPixel[i]);
        }
        transform(this.midBuffer, this.outBuffer);
        for (int i = 0; i < dstPixel.length; i++) {
            dstPixel[i] = this.outBuffer[i];
        }
    }

    /**
     * Gets number of output channels
     *
     * @return Amount of channels
     */
    public int getOutputChannels() {
        // Reflects the last profile added, or 3 before any profile has been added.
        return this.outBuffer.length;
    }
}
