/*
 * Chains colour profiles into a pipeline and pushes single pixels through it. Each addProfile call
 * checks the profile against the last stage, sizes the shared buffers, builds a ColorTransform
 * stage and flips the direction used for the next profile. The float transform copies the pixel
 * into scratch, converts colour space before each stage and after the last, and copies the result
 * out; the double overload narrows to float and reuses it.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ProfileTransform {
    private float[] dstBuffer;
    private float[] scratch;
    private float[] srcBuffer;
    private ArrayList stages;
    private int renderingIntent;
    private boolean isForward;

    // Initialise instance of the ProfileTransform class.
    public ProfileTransform() {
        // Starts in the forward direction and leaves the intent for addProfile to resolve.
        this(true, 1061109567);
    }

    public ProfileTransform(boolean a, int b) {

        isForward = a;
        renderingIntent = b;
        stages = new ArrayList();
        scratch = new float[3];
        srcBuffer = new float[3];
        dstBuffer = new float[3];
    }

    // Initialise instance of the ProfileTransform class.
    //			<param name="a">Input stream 1.</param>
    //			<param name="b">Input stream 2.</param>
    public ProfileTransform(Stream2 a, Stream2 b) {
        this(true, 1061109567);

        // The first stream is used forward and the second in reverse, because addProfile flips
        // isForward.
        addProfileFromStream(a);
        addProfileFromStream(b);
    }

    // Add stream with profile to list.
    //			<param name="stream">Input stream.</param>
    public void addProfileFromStream(Stream2 stream) {
        if (stream == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("stream");

        ColorProfile profile = new ColorProfile();

        // The profile is closed only after addProfile has built its stage from it.
        profile.readFrom(stream);
        addProfile(profile);
        profile.close();
    }

    // Add profile to list.
    //			<param name="profile">Profile to add.</param>
    public void addProfile(ColorProfile profile) {
        if (profile == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("profile");

        int profileType = profile.getHeader().colorSpace;

        // Any other profile class is rejected with NotSupportedException.
        if (profileType != 0x73636E72 // 'scnr'
                && profileType != 0x6D6E7472 // 'mntr'
                && profileType != 0x70727472 /* 'prtr' */)
            throw new NotSupportedException(StringHelper.format("Type of profile {0} is not supported",
                    new Object[]{IccUtils.profileClassName(profileType)}));

        int srcKind;
        int dstKind;

        // A forward stage starts in the connection space and ends in the device space; a reverse
        // one is the opposite.
        if (isForward) {
            srcKind = profile.getHeader().connectionSpace;
            dstKind = profile.getHeader().deviceSpace;
        } else {
            srcKind = profile.getHeader().deviceSpace;
            dstKind = profile.getHeader().connectionSpace;
        }

        // 1061109567 means "take the intent from the profile header"
        if (renderingIntent == 1061109567) {
            // Only a forward profile can supply the intent; once resolved it stays fixed for later
            // profiles, and a reverse first profile leaves 0.
            if (isForward) {
                renderingIntent = profile.getHeader().intent;
            }

            if (renderingIntent == 1061109567)
                renderingIntent = 0;
        }

        // Each new stage must start in the colour space where the previous stage ended.
        if ((stages.size() > 0) && !IccUtils.sameColorSpace(((ColorTransform) stages.get_Item(stages.size() - 1))
                .getTargetColorSpace(), srcKind))
            throw new ProfileMismatchException();

        // The input buffer is sized by the first profile only, while the output buffer follows the
        // latest profile, so it matches the pipeline's last stage.
        if (stages.size() == 0 &&
                srcBuffer.length != TypeHelper.castToInt32(Byte.valueOf(IccUtils.channelCount(srcKind)), 6)) {
            srcBuffer = new float[IccUtils.channelCount(srcKind)];
        }

        if (dstBuffer.length != TypeHelper.castToInt32(Byte.valueOf(IccUtils.channelCount(dstKind)), 6)) {
            dstBuffer = new float[IccUtils.channelCount(dstKind)];
        }

        // scratch carries the pixel through every stage, so it must hold the larger of the input
        // and output channel counts.
        if (scratch.length < MathUtil.max(srcBuffer.length, dstBuffer.length)) {
            scratch = new float[MathUtil.max(srcBuffer.length, dstBuffer.length)];
        }

        ColorTransform stage = ColorTransform.create(profile, isForward, renderingIntent);
        stage.initialize();
        stages.addItem(stage);
        // Profiles alternate direction, so the next one is applied the other way.
        isForward = !isForward;
    }

    // Do color transformation.
    //			<param name="srcPixel">Pixel in source color space.</param>
    //			<param name="dstPixel">Pixel in target color space.</param>
    public void transform(float[] srcPixel, float[] dstPixel) {

        if (srcPixel == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("srcPixel");

        if (dstPixel == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("dstPixel");

        // With no stages the pixel is copied unchanged, skipping the length checks below; dstPixel
        // must be at least as long as srcPixel.
        if (stages.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++)
                dstPixel[i] = srcPixel[i];

            return;
        }

        if (srcPixel.length != srcBuffer.length)
            throw new IccException();

        if (dstPixel.length != dstBuffer.length)
            throw new IccException();

        for (int i = 0; i < srcPixel.length; i++)
            scratch[i] = srcPixel[i];

        ColorTransform prevStage = null;

        for (ColorTransform stage : (Iterable<ColorTransform>) stages) {
            // ColorSpaceConverter.convert gets the previous stage (null for the first) and the
            // current one, and the call after the loop gets only the last stage.
            ColorSpaceConverter.convert(scratch, prevStage, stage);

            stage.transform(scratch);
            prevStage = stage;
        }

        ColorSpaceConverter.convert(scratch, prevStage);

        for (int i = 0; i < dstPixel.length; i++)
            dstPixel[i] = scratch[i];
    }

    // Do color transformation.
    //			<param name="srcPixel">Pixel in source color space.</param>
    //			<param name="dstPixel">Pixel in target color space.</param>
    public void transform(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("srcPixel");

        if (dstPixel == null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("dstPixel");

        if (stages.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++)
                dstPixel[i] = srcPixel[i];

            return;
        }

        if (srcPixel.length != srcBuffer.length)
            throw new IccException();

        if (dstPixel.length != dstBuffer.length)
            throw new IccException();

        for (int i = 0; i < srcPixel.length; i++)
            srcBuffer[i] = (float) srcPixel[i];

        // A virtual call, so a subclass override of the float overload is used here too.
        transform(srcBuffer, dstBuffer);

        for (int i = 0; i < dstPixel.length; i++)
            dstPixel[i] = dstBuffer[i];
    }

    /**
     * Channel count of the last profile's output space, or 3 before any profile is added.
     */
    public int getOutputCount() {
        return dstBuffer.length;
    }
}
