/*
 * Chains ICC profile transforms into one pipeline and runs pixels through it. Each addProfile call
 * checks that the profile's input space matches the output of the stage before it, resizes the
 * shared buffers and flips the forward flag, so profiles added in turn alternate between mapping a
 * color space into the PCS and mapping the PCS out to a color space. A conversion copies the pixel
 * into srcBuffer and runs the stages in place on it. Before each stage, the LabConverter bridges
 * Lab and XYZ encodings, and it converts the result to destIlluminant at the end. With no profiles
 * added, pixels are copied unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.labcolor;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.icc.ProfileReader;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileFormatException;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.ProfileVersionException;
import com.belvovio.signature.internal.c.a.a.g.transform.ProfileTransform;
import com.belvovio.signature.internal.io2.ColorSpace2;

// 1061109567 (0x3F3F3F3F) marks an intent or color space that is not set
public class ColorTransform {
    private ItemList transforms;
    /**
     * Working buffer that holds the pixel through every stage; it is kept at least as long as both
     * inputBuffer and outputBuffer, so each in-place stage result fits.
     */
    private float[] srcBuffer;
    private float[] inputBuffer;
    private float[] outputBuffer;
    private int renderingIntent;
    private boolean blackPointCompensation;
    private boolean clampOutput;
    private float scale = 1F;
    private float[] tempBuffer = new float[3];
    private boolean forward;
    /**
     * Holds the color space code of the pipeline input; unless a constructor fixed it, the first
     * profile added supplies it.
     */
    private long sourceIlluminant;
    private long destIlluminant;
    private long requestedIlluminant;
    /**
     * Output space of the last stage added; the next profile's input space must match it.
     */
    private long currentIlluminant;
    private LabConverter converter = new LabConverter();

    public ColorTransform() {
        this(true, 1061109567,
                false, false, 1061109567L,
                1061109567L);
    }

    public ColorTransform(boolean forward, long sourceIlluminant, long requestedIlluminant) {
        this(forward, 1061109567,
                false, false, sourceIlluminant,
                requestedIlluminant);
    }

    public ColorTransform(boolean forward, boolean blackPointCompensation, boolean clampOutput) {
        this(forward, 1061109567,
                blackPointCompensation, clampOutput, 1061109567L,
                1061109567L);
    }

    private ColorTransform(boolean forward, int renderingIntent, boolean blackPointCompensation,
                           boolean clampOutput, long sourceIlluminant, long requestedIlluminant) {
        this.forward = forward;
        transforms = new ItemList();
        srcBuffer = new float[3];
        inputBuffer = new float[3];
        outputBuffer = new float[3];
        this.renderingIntent = renderingIntent;
        this.blackPointCompensation = blackPointCompensation;
        this.clampOutput = clampOutput;
        this.sourceIlluminant = sourceIlluminant;
        this.requestedIlluminant = requestedIlluminant;
        this.destIlluminant = requestedIlluminant;
        currentIlluminant = sourceIlluminant;
    }

    /**
     * The input profile is added first and the output profile second; forward starts true and
     * flips after the first stage, so the first maps into the PCS and the second maps out of it.
     */
    public ColorTransform(ColorSpace2 inputProfileStream, ColorSpace2 outputProfileStream) {
        this(true, 1061109567,
                false, false, 1061109567L,
                1061109567L);
        setProfileStream(inputProfileStream);
        setProfileStream(outputProfileStream);
    }

    public void setProfileStream(ColorSpace2 stream) {
        if (stream == null)
            throw new ArgumentNullException2("stream");

        ProfileReader profile = new ProfileReader();
        profile.load(stream);
        setProfile(profile);
    }

    public void convertPixels(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null)
            throw new ArgumentNullException2("srcPixel");
        if (dstPixel == null)
            throw new ArgumentNullException2("dstPixel");

        // With no stages, the source is copied as is; dstPixel must be at least as long as
        // srcPixel, or arraycopy throws.
        if (transforms.isEmpty()) {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }

        // Both lengths must equal the channel counts that addProfile fixed; otherwise
        // ProfileVersionException is thrown.
        if (srcPixel.length != inputBuffer.length)
            throw new ProfileVersionException();
        if (dstPixel.length != outputBuffer.length)
            throw new ProfileVersionException();

        for (int i = 0; i < srcPixel.length; i++)
            inputBuffer[i] = (float) srcPixel[i];
        convertPixels(inputBuffer, outputBuffer);
        for (int i = 0; i < dstPixel.length; i++)
            dstPixel[i] = outputBuffer[i];
    }

    void setProfile(ProfileReader profile) {
        addProfile(profile, 1061109567,
                blackPointCompensation, clampOutput);
    }

    public void addProfile(ProfileReader profile, int intent, boolean blackPointCompensation,
                           boolean clampOutput) {
        if (profile == null)
            throw new ArgumentNullException2("profile");

        final long type = profile.getHeader().classCode;
        // profile classes 'scnr', 'mntr', 'prtr', 'spac' and 'abst'
        if (type != 1935896178L &&
                type != 1835955314L &&
                type != 1886549106L &&
                type != 1936744803L &&
                type != 1633842036L) {
            throw new NotSupportedException3(
                    StringUtils.format(
                            "Type of profile {0} is not supported", new Object[]{IccMath.getProfileClassName(type)}));
        }

        long sourceSpace;
        long destSpace;

        if (forward) {
            sourceSpace = profile.getHeader().colorSpace;
            destSpace = profile.getHeader().pcs;
        } else {
            sourceSpace = profile.getHeader().pcs;
            destSpace = profile.getHeader().colorSpace;
            // profile class 'abst'
            if (profile.getHeader().classCode == 1633842036L) {
                // An abstract profile met in reverse is still applied forward, with intent 0;
                // forward flips back to false after it is added, so the next profile is taken in
                // reverse again.
                forward = true;
                intent = 0;
            }
        }

        // An unset intent is resolved this way: a forward stage takes the intent from the profile
        // header, a reverse stage reuses the previous stage's intent, and 0 is the fallback. For
        // example, a first forward profile whose header gives 1 uses 1, and a second reverse
        // profile then also uses 1.
        if (intent == 1061109567) {
            intent = forward ? profile.getHeader().renderingIntent : renderingIntent;
            if (intent == 1061109567)
                intent = 0;
        }

        // The first stage either adopts its source space as the pipeline input or must match a
        // space fixed by the constructor; every later stage must match the previous stage's
        // output, or ProfileFormatException is thrown.
        if (transforms.isEmpty()) {
            if (sourceIlluminant == 1061109567L) {
                sourceIlluminant = sourceSpace;
                currentIlluminant = sourceIlluminant;
            } else {
                if (!IccMath.sameColorSpace(sourceIlluminant, sourceSpace))
                    throw new ProfileFormatException();
            }
        } else {
            if (!IccMath.sameColorSpace(currentIlluminant, sourceSpace))
                throw new ProfileFormatException();
        }

        // inputBuffer is sized only by the first stage, outputBuffer by each stage's destination,
        // and srcBuffer only grows. If getChannelCount gives 3 for the first space and 4 for the
        // last, the buffers end up 3, 4 and 4 long.
        if (transforms.isEmpty())
            if (inputBuffer.length != (IccMath.getChannelCount(sourceSpace) & 0xFF))
                inputBuffer = new float[IccMath.getChannelCount(sourceSpace)];
        if (outputBuffer.length != (IccMath.getChannelCount(destSpace) & 0xFF))
            outputBuffer = new float[IccMath.getChannelCount(destSpace)];
        if (srcBuffer.length < MathHelper.max(inputBuffer.length, outputBuffer.length))
            srcBuffer = new float[MathHelper.max(inputBuffer.length, outputBuffer.length)];

        ProfileTransform transform = ProfileTransform.create(profile, forward, intent, blackPointCompensation, clampOutput);
        transform.prepare();

        transforms.addItem(transform);
        // Recording the new direction, intent and output space prepares the next addProfile call;
        // destIlluminant follows the newest output unless a requested space was given.
        forward = !forward;
        renderingIntent = intent;
        currentIlluminant = destSpace;
        if (requestedIlluminant == 1061109567L) {
            destIlluminant = currentIlluminant;
        }
    }

    public void convertPixels(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null)
            throw new ArgumentNullException2("srcPixel");
        if (dstPixel == null)
            throw new ArgumentNullException2("dstPixel");

        if (transforms.isEmpty()) {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }

        if (srcPixel.length != inputBuffer.length)
            throw new ProfileVersionException();
        if (dstPixel.length != outputBuffer.length)
            throw new ProfileVersionException();

        // Only srcPixel.length values are copied; srcBuffer may be longer, and every stage works
        // in place on it.
        System.arraycopy(srcPixel, 0, srcBuffer, 0, srcPixel.length);

        // Resets the converter to the pipeline input space and the first stage's black point
        // compensation flag, so tracking state from an earlier pixel does not carry over.
        converter.setIlluminant(sourceIlluminant, ((ProfileTransform) transforms.get_Item(0)).isBlackPointCompensated());
        for (ProfileTransform transform : (Iterable<ProfileTransform>) transforms) {
            converter.applyTransform(srcBuffer, transform);
            transform.transform(srcBuffer);
        }
        // Brings the final values into the encoding of destIlluminant; only dstPixel.length of
        // them are then copied out.
        converter.applyTransformTo(srcBuffer, destIlluminant);

        System.arraycopy(srcBuffer, 0, dstPixel, 0, dstPixel.length);
    }
}
