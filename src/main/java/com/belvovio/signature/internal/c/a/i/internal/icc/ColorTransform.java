/*
 * Builds a chain of ICC profile transforms and runs pixels through it. Each added profile is
 * checked against the space the chain currently ends in, turned into a prepared engine transform
 * and appended. The direction flag then flips, so profiles alternate between device-to-connection
 * and connection-to-device use. transformPixels copies a pixel into a shared work buffer and runs
 * every transform in order, letting LabConverter re-encode Lab and XYZ values before each step,
 * then converts to the destination space. The buffers and space fields are set by the add methods,
 * and pixel lengths are checked against the buffers as sized by the latest add.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.files.FileHelper;
import com.belvovio.signature.internal.icc2.IccProfile;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.ArrayList;

public class ColorTransform {
    /**
     * Re-encodes the work pixel between chain steps; its state is reset from srcWhitePoint at the
     * start of every transformPixels call.
     */
    private final LabConverter labConverter;
    /**
     * Prepared transforms in the order their profiles were added; while empty, conversion just
     * copies the pixel.
     */
    private final ArrayList<com.belvovio.signature.internal.shaded.engine.imaging.internal.colorTransform.ColorTransform> transforms;
    /**
     * Fixed destination space given at construction; when left at the unset marker, dstWhitePoint
     * instead follows the output space of the newest profile.
     */
    private final long defaultWhitePoint;
    private final boolean forceBlackPoint;
    private final boolean preserveBlack;
    /**
     * True when the next profile added is used from its device space to its connection space;
     * flips after each successful add.
     */
    private boolean expectingInput;
    private int renderingIntent;
    /**
     * Holds the space signature the first profile reads from, either supplied by the caller or
     * taken from the first profile added.
     */
    private long srcWhitePoint;
    private long dstWhitePoint;
    /**
     * Output space of the last added profile; the next profile's input space must be equivalent to
     * it.
     */
    private long prevWhitePoint;
    /**
     * srcBuffer and dstBuffer have the channel counts of the chain's input and output spaces and
     * so define which pixel lengths are accepted.
     */
    private float[] srcBuffer;
    private float[] dstBuffer;
    /**
     * Holds the pixel while it moves through the chain; it only ever grows, so it stays at least
     * as long as every source and destination size seen so far.
     */
    private float[] workPixel;

    /**
     * The unset markers leave intent, source space and destination space to be taken from the
     * profiles, and the first profile is read in input mode.
     */
    public ColorTransform() {
        this(true, 0x3F3F3F3F, false, false, 0x3F3F3F3FL, 0x3F3F3F3FL);
    }

    public ColorTransform(boolean expectingInput) {
        this(expectingInput, 0x3F3F3F3F, false, false, 0x3F3F3F3FL, 0x3F3F3F3FL);
    }

    public ColorTransform(boolean expectingInput, long srcWhitePoint, long defaultWhitePoint) {
        this(expectingInput, 0x3F3F3F3F, false, false, srcWhitePoint, defaultWhitePoint);
    }

    public ColorTransform(boolean expectingInput, int renderingIntent) {
        this(expectingInput, renderingIntent, false, false, 0x3F3F3F3FL, 0x3F3F3F3FL);
    }

    public ColorTransform(boolean expectingInput, boolean forceBlackPoint, boolean preserveBlack) {
        this(expectingInput, 0x3F3F3F3F, forceBlackPoint, preserveBlack, 0x3F3F3F3FL, 0x3F3F3F3FL);
    }

    public ColorTransform(boolean expectingInput, boolean forceBlackPoint, boolean preserveBlack, long srcWhitePoint, long defaultWhitePoint) {
        this(expectingInput, 0x3F3F3F3F, forceBlackPoint, preserveBlack, srcWhitePoint, defaultWhitePoint);
    }

    // 0x3F3F3F3F marks a value that has not been set
    private ColorTransform(boolean expectingInput, int renderingIntent, boolean forceBlackPoint, boolean preserveBlack, long srcWhitePoint, long defaultWhitePoint) {
        this.labConverter = new LabConverter();
        this.expectingInput = expectingInput;
        this.transforms = new ArrayList<com.belvovio.signature.internal.shaded.engine.imaging.internal.colorTransform.ColorTransform>();
        this.workPixel = new float[3];
        this.srcBuffer = new float[3];
        this.dstBuffer = new float[3];
        this.renderingIntent = renderingIntent;
        this.forceBlackPoint = forceBlackPoint;
        this.preserveBlack = preserveBlack;
        this.srcWhitePoint = srcWhitePoint;
        this.defaultWhitePoint = defaultWhitePoint;
        this.dstWhitePoint = defaultWhitePoint;
        this.prevWhitePoint = srcWhitePoint;
    }

    /**
     * The source profile is added in input mode, so it runs device to connection space; the flag
     * then flips and the destination profile runs the other way.
     */
    public ColorTransform(Stream srcProfile, Stream dstProfile) {
        this(true, 0x3F3F3F3F, false, false, 0x3F3F3F3FL, 0x3F3F3F3FL);
        this.addProfileFromStream(srcProfile);
        this.addProfileFromStream(dstProfile);
    }

    public ColorTransform(String srcPath, String dstPath) {
        this(true, 0x3F3F3F3F, false, false, 0x3F3F3F3FL, 0x3F3F3F3FL);
        this.addProfileFromFile(srcPath);
        this.addProfileFromFile(dstPath);
    }

    public boolean isExpectingInput() {
        return this.expectingInput;
    }

    /**
     * The file is disposed in the finally block even when loading or adding the profile throws.
     */
    public void addProfileFromFile(String path) {
        FileStream file = FileHelper.openRead(path);
        try {
            IccProfile profile = new IccProfile();
            profile.load(file);
            this.addProfile(profile);
        } finally {
            file.dispose();
        }
    }

    /**
     * The stream is not disposed here, so the caller keeps ownership of it.
     */
    public void addProfileFromStream(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        IccProfile profile = new IccProfile();
        profile.load(stream);
        this.addProfile(profile);
    }

    /**
     * Double-precision front end: values are narrowed to float in srcBuffer, converted, then
     * widened from dstBuffer, so results carry only float precision.
     */
    public void transform(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException("dstPixel");
        }
        // With no profiles the values are copied unchanged and no length check applies.
        if (this.transforms.isEmpty()) {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }
        // Lengths must equal the channel counts exactly, e.g. three values when the chain's input
        // space has a channel count of 3.
        if (srcPixel.length != this.srcBuffer.length) {
            throw new PixelLengthException();
        }
        if (dstPixel.length != this.dstBuffer.length) {
            throw new PixelLengthException();
        }
        for (int i = 0; i < srcPixel.length; ++i) {
            this.srcBuffer[i] = (float) srcPixel[i];
        }
        this.transformPixels(this.srcBuffer, this.dstBuffer);
        for (int i = 0; i < dstPixel.length; ++i) {
            dstPixel[i] = this.dstBuffer[i];
        }
    }

    /**
     * Passes the unset intent so addProfileWithOptions takes it from the profile header or the
     * previous step.
     */
    void addProfile(IccProfile profile) {
        this.addProfileWithOptions(profile, 0x3F3F3F3F, this.forceBlackPoint, this.preserveBlack);
    }

    public void addProfileWithOptions(IccProfile profile, int renderingIntent, boolean forceBlackPoint, boolean preserveBlack) {
        if (profile == null) {
            throw new ArgumentNullException("profile");
        }
        long profileClass = profile.getHeader().getProfileClass();
        // Only five profile classes are accepted. Any other throws NotSupportedException before
        // the chain is changed.
        if (profileClass != 0x73636E72L && profileClass != 0x70727472L && profileClass != 0x6D6E7472L && profileClass != 0x73706163L && profileClass != 0x61627374L) {
            throw new NotSupportedException(StringFormatter.format("Type of profile {0} is not supported", new Object[]{IccMath.profileClassName(profileClass)}));
        }
        // to is the space this profile reads from and pcs the space it writes; in input mode the
        // device space feeds the connection space, otherwise the reverse.
        long pcs;
        long to;
        if (this.expectingInput) {
            to = profile.getHeader().getColorSpace();
            pcs = profile.getHeader().getConnectionSpace();
        } else {
            to = profile.getHeader().getConnectionSpace();
            pcs = profile.getHeader().getColorSpace();
            // A profile of class 0x61627374 met in output mode is instead created in input mode
            // with intent 0; the flag then flips back to output mode after the add.
            if (profile.getHeader().getProfileClass() == 0x61627374L) {
                this.expectingInput = true;
                renderingIntent = 0;
            }
        }
        // An unset intent resolves in order: header intent in input mode, else the intent stored
        // from the previous profile, else 0. Example: the first profile's header gives 1, which is
        // stored and reused by the next output-mode profile.
        if (renderingIntent == 0x3F3F3F3F) {
            renderingIntent = (this.expectingInput) ? profile.getHeader().getRenderingIntent() : this.renderingIntent;
            if (renderingIntent == 0x3F3F3F3F) {
                renderingIntent = 0;
            }
        }
        // The first profile either fixes the chain's source space or must match the one supplied;
        // later profiles must read the space the previous one wrote, else
        // ColorSpaceMismatchException.
        if (this.transforms.isEmpty()) {
            if (this.srcWhitePoint == 0x3F3F3F3FL) {
                this.prevWhitePoint = to;
                this.srcWhitePoint = to;
            } else if (!IccMath.isEquivalentSpace(this.srcWhitePoint, to)) {
                throw new ColorSpaceMismatchException();
            }
        } else if (!IccMath.isEquivalentSpace(this.prevWhitePoint, to)) {
            throw new ColorSpaceMismatchException();
        }
        // srcBuffer is sized only by the first profile, while dstBuffer is resized on every add so
        // it follows the newest output space.
        if (this.transforms.isEmpty() && this.srcBuffer.length != (IccMath.channelCount(to) & 0xFF)) {
            this.srcBuffer = new float[IccMath.channelCount(to)];
        }
        if (this.dstBuffer.length != (IccMath.channelCount(pcs) & 0xFF)) {
            this.dstBuffer = new float[IccMath.channelCount(pcs)];
        }
        if (this.workPixel.length < MathUtils.max(this.srcBuffer.length, this.dstBuffer.length)) {
            this.workPixel = new float[MathUtils.max(this.srcBuffer.length, this.dstBuffer.length)];
        }
        // The transform is created and prepared before it is appended, so a failure there leaves
        // the transform list unchanged.
        com.belvovio.signature.internal.shaded.engine.imaging.internal.colorTransform.ColorTransform transform = com.belvovio.signature.internal.shaded.engine.imaging.internal.colorTransform.ColorTransform.create(profile, this.expectingInput, renderingIntent, forceBlackPoint, preserveBlack);
        transform.prepare();
        this.transforms.add(transform);
        // The chosen intent and this profile's output space become the fallback intent and the
        // match target for the next add.
        this.expectingInput = !this.expectingInput;
        this.renderingIntent = renderingIntent;
        this.prevWhitePoint = pcs;
        // Only when no fixed destination was given does the final conversion target follow the
        // newest output space.
        if (this.defaultWhitePoint == 0x3F3F3F3FL) {
            this.dstWhitePoint = this.prevWhitePoint;
        }
    }

    /**
     * Turns a pixel of srcBuffer.length values into one of dstBuffer.length values through the
     * whole chain.
     */
    public void transformPixels(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException("dstPixel");
        }
        if (this.transforms.isEmpty()) {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }
        if (srcPixel.length != this.srcBuffer.length) {
            throw new PixelLengthException();
        }
        if (dstPixel.length != this.dstBuffer.length) {
            throw new PixelLengthException();
        }
        // Work happens in workPixel, so dstPixel is untouched until the final copy.
        System.arraycopy(srcPixel, 0, this.workPixel, 0, srcPixel.length);
        // Resets the converter to the chain's source space; the first transform's black point
        // compensation flag decides whether that input counts as V2 Lab.
        this.labConverter.setSpace(this.srcWhitePoint, this.transforms.get(0).hasBlackPointCompensation());
        for (com.belvovio.signature.internal.shaded.engine.imaging.internal.colorTransform.ColorTransform transform : this.transforms) {
            // Before each step the converter re-encodes the pixel from the previous output space
            // into the one this transform reads; the transform then updates it in place.
            this.labConverter.applyTransform(this.workPixel, transform);
            transform.transform(this.workPixel);
        }
        // Converts the result into the destination space, e.g. Lab into XYZ when dstWhitePoint is
        // XYZ, before dstPixel.length values are copied out.
        this.labConverter.applyTransformTo(this.workPixel, this.dstWhitePoint);
        System.arraycopy(this.workPixel, 0, dstPixel, 0, dstPixel.length);
    }
}
