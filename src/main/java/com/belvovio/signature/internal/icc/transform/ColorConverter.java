package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.lib.imaging.core.internal.io.CffStringIndex;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts colors using one or more ICC profiles.
 *
 * This class can load several ICC profiles and chain them.
 */
public class ColorConverter {
    /**
     * Passed to ColorTransform.create as the reverse flag and flipped after every added profile.
     * Profiles therefore alternate between device-to-PCS and PCS-to-device.
     */
    private boolean blackPointCompensation;
    private int renderingIntent;
    private ItemList transforms;
    private float[] workPixel;
    private float[] srcPixel;
    private float[] dstPixel;

    /**
     * Initializes a new Color Converter class with black point compensation.
     * No colorspace is loaded.
     */
    public ColorConverter() {
        // 1061109567 is the "intent not set" marker that addProfile resolves.
        this(true, 1061109567);
    }

    /**
     * Initializes a new Color Converter class.
     * No colorspace is loaded.
     *
     * @param blackPointCompensation The black point compensation will be applied for input profile.
     */
    public ColorConverter(boolean blackPointCompensation) {
        this(blackPointCompensation, 1061109567);
    }

    /**
     * Initializes a new Color Converter class.
     * No colorspace is loaded.
     *
     * @param blackPointCompensation The black point compensation will be applied for input profile.
     * @param renderingIntent        Rendering intent to use.
     */
    public ColorConverter(boolean blackPointCompensation, int renderingIntent) {
        this.blackPointCompensation = blackPointCompensation;
        this.renderingIntent = renderingIntent;

        this.transforms = new ItemList();
        this.workPixel = new float[3];
        this.srcPixel = new float[3];
        this.dstPixel = new float[3];
    }

    /**
     * Initializes a new Color Converter class with black point compensation.
     *
     * @param inputProfile  The input profile.
     * @param outputProfile The output profile.
     */
    public ColorConverter(AsyncStream inputProfile, AsyncStream outputProfile) {
        this(true, 1061109567);

        addProfile(inputProfile);
        addProfile(outputProfile);
    }

    /**
     * Initializes a new Color Converter class with black point compensation.
     *
     * @param inputProfileName  The input profile name.
     * @param outputProfileName The output profile name.
     */
    public ColorConverter(String inputProfileName, String outputProfileName) {
        this(true, 1061109567);

        addProfile(inputProfileName);
        addProfile(outputProfileName);
    }

    /**
     * Adds a colorspace from file.
     *
     * @param fileName The file name of ICC profile.
     * @throws ColorSpaceMismatchException Colorspace does not match with the previous colorspace in chain.
     */
    public void addProfile(String fileName) {
        // The stream is closed even when loading or adding fails.
        FileStream2 stream = CffStringIndex.openRead(fileName);

        try {
            IccProfile2 profile = new IccProfile2();
            profile.load(stream);

            addProfile(profile);

            profile.dispose();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Adds a colorspace from buffer.
     *
     * @param stream ICC profile stream.
     * @throws ArgumentNullException2      Stream is null.
     * @throws ColorSpaceMismatchException Colorspace does not match with the previous colorspace in chain.
     */
    public void addProfile(AsyncStream stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        IccProfile2 profile = new IccProfile2();
        profile.load(stream);

        addProfile(profile);

        profile.dispose();
    }

    /**
     * Adds a colorspace from profile.
     *
     * @param profile ICC profile data.
     * @throws ArgumentNullException2      Profile is null.
     * @throws NotSupportedException2      Profile type is not supported.
     * @throws ColorSpaceMismatchException Colorspace does not match with the previous colorspace in chain.
     */
    public void addProfile(IccProfile2 profile) {
        if (profile == null) {
            throw new ArgumentNullException2("profile");
        }

        int type = profile.getHeader().deviceClass;
        // Only input, display and output device classes are accepted. Link, abstract and other
        // classes throw.
        if (type != 1935896178 && /* Input */ type != 1835955314 && /* Display */ type != 1886549106 /*
                                                                                                     * Output
                                                                                                     */) {
            throw new NotSupportedException2(StringHelper.format("Type of profile {0} is not supported",
                    new Object[]{ColorUtils.signatureToString(type)}));
        }

        int firstColorSpace, lastColorSpace;

        // The first profile (flag true) maps device to PCS and the next maps PCS to device. This
        // fixes which header field each side of the chain is checked against.
        if (blackPointCompensation) {
            firstColorSpace = profile.getHeader().colorSpace;
            lastColorSpace = profile.getHeader().pcs;
        } else {
            firstColorSpace = profile.getHeader().pcs;
            lastColorSpace = profile.getHeader().colorSpace;
        }

        /* 1061109567 marks a rendering intent that is not set */
        if (renderingIntent == 1061109567) {
            // An unset intent is taken from the profile header only while the flag is true. Once
            // resolved, it is used for every later profile.
            if (blackPointCompensation) {
                renderingIntent = profile.getHeader().renderingIntent;
            }

            if (renderingIntent == 1061109567) {
                renderingIntent = 0; // PERCEPTUAL RENDERING INTENT
            }
        }

        // Each new profile's input side must match the previous transform's output space, or a
        // ColorSpaceMismatchException is thrown.
        if (transforms.size() > 0 &&
                !ColorUtils.areCompatible(((ColorTransform) transforms.getItem(transforms.size() - 1)).getOutputColorSpace(), firstColorSpace)) {
            throw new ColorSpaceMismatchException();
        }

        // The source buffer is sized only for the first profile. The destination is resized on
        // every add, so it always matches the last profile's output.
        if (transforms.size() == 0 && srcPixel.length != TypeHelper
                .toInt(ColorUtils.getChannelCount(firstColorSpace), 6))
            srcPixel = new float[ColorUtils.getChannelCount(firstColorSpace)];

        if (dstPixel.length != TypeHelper.toInt(ColorUtils.getChannelCount(lastColorSpace),
                6))
            dstPixel = new float[ColorUtils.getChannelCount(lastColorSpace)];

        // The work buffer only grows. It must hold both the input and the widest intermediate
        // pixel.
        if (workPixel.length < MathUtil.max(srcPixel.length, dstPixel.length))
            workPixel = new float[MathUtil.max(srcPixel.length, dstPixel.length)];

        // prepare runs before the profile is disposed by the string and stream overloads.
        ColorTransform colorTransform = ColorTransform.create(profile, blackPointCompensation, renderingIntent);
        colorTransform.prepare();

        transforms.addItem(colorTransform);

        // The next profile will be applied in the opposite direction.
        blackPointCompensation = !blackPointCompensation;
    }

    /**
     * Converts colors through profile chain.
     * <p/>
     * Default implementation is not thread-safe.
     *
     * @param srcPixel  Original color.
     * @param dstPixel  Converted color.
     * @throws ArgumentNullException2  Buffers are null.
     * @throws IccValidationException  Buffer length does not match the colorspace in profile.
     */
    public void convert(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException2("srcPixel");
        }

        if (dstPixel == null) {
            throw new ArgumentNullException2("dstPixel");
        }

        ColorTransform current, previous;

        // With an empty chain, src is copied unchanged. dstPixel must be at least as long as
        // srcPixel, and no length check is made.
        if (transforms.size() == 0) {
            for (int i = 0; i < srcPixel.length; ++i) {
                dstPixel[i] = srcPixel[i];
            }
            return;
        }

        if (srcPixel.length != this.srcPixel.length) {
            throw new IccValidationException();
        }

        if (dstPixel.length != this.dstPixel.length) {
            throw new IccValidationException();
        }

        // Copy to work buffer
        for (int i = 0; i < srcPixel.length; i++) {
            workPixel[i] = srcPixel[i];
        }

        // There should always be 1 or more transforms
        previous = null;
        // previous is null for the first transform. convertPcs receives that null on the first
        // step.
        for (ColorTransform transform : (Iterable<ColorTransform>) transforms) {
            current = transform;

            // Setup PCS for transformation
            LabConverter.convertPcs(workPixel, previous, current);

            // Convert Color
            current.transform(workPixel);

            // Replace
            previous = current;
        }

        // Setup PCS for output
        LabConverter.convertPcsForOutput(workPixel, previous);

        // Only the last profile's output channel count is copied out, even when the work buffer is
        // longer.
        for (int i = 0; i < dstPixel.length; ++i) {
            dstPixel[i] = workPixel[i];
        }
    }

    /**
     * Converts colors through profile chain.
     * <p/>
     * Default implementation is not thread-safe.
     *
     * @param srcPixel  Original color.
     * @param dstPixel  Converted color.
     * @throws ArgumentNullException2  Buffers are null.
     * @throws IccValidationException  Buffer length does not match the colorspace in profile.
     */
    public void convert(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException2("srcPixel");
        }

        if (dstPixel == null) {
            throw new ArgumentNullException2("dstPixel");
        }

        if (transforms.size() == 0) {
            for (int i = 0; i < srcPixel.length; ++i) {
                dstPixel[i] = srcPixel[i];
            }
            return;
        }

        if (srcPixel.length != this.srcPixel.length) {
            throw new IccValidationException();
        }

        if (dstPixel.length != this.dstPixel.length) {
            throw new IccValidationException();
        }

        // Reuses the instance buffers, so concurrent calls on one converter overwrite each other's
        // pixels.
        for (int i = 0; i < srcPixel.length; i++) {
            this.srcPixel[i] = (float) srcPixel[i];
        }

        // These buffers already have the checked lengths, so the nested length checks always pass.
        convert(this.srcPixel, this.dstPixel);

        for (int i = 0; i < dstPixel.length; ++i) {
            dstPixel[i] = this.dstPixel[i];
        }
    }

    /**
     * Clears all profiles to start a new device or PCS chain.
     * Black point compensation value is not changed.
     */
    public void clear() {
        // The flag has been flipped once per added profile, so after an odd count it is flipped
        // back to what was set. A rendering intent resolved from a header stays.
        if (transforms.size() % 2 != 0) {
            blackPointCompensation = !blackPointCompensation;
        }
        transforms.clear();
    }

    /**
     * Gets a value indicating whether black point compensation is to be expected.
     * Set this value before adding profiles.
     */
    public boolean isBlackPointCompensation() {
        return blackPointCompensation;
    }

    public void setBlackPointCompensation(boolean value) {
        // Throws once any profile is added, because the flag decides each profile's direction.
        if (transforms.size() != 0) {
            throw new IccException("Set this value before adding profiles.");
        }

        blackPointCompensation = value;
    }

    public int getRenderingIntent() {
        return renderingIntent;
    }

    public void setRenderingIntent(int value) {
        if (transforms.size() != 0) {
            throw new IccException("Set this value before adding profiles.");
        }

        renderingIntent = value;
    }

    public int getOutputChannels() {
        // Channel count of the last profile's output side. It is 3 before any profile is added.
        return dstPixel.length;
    }
}
