package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 Converts color into profile color space.
 To create a transformation, use one of two ways.

 Way 1: convert color from one profile to another. To do this, use a constructor which creates transformation from one
 defined color space to another defined color space:

 <code>new ColorTransform(inputStream, outputStream);</code>

 To convert pixel, use the convert method:

 <code>transform.convert(srcPixel, dstPixel);</code>


 Way 2: create an empty transformation, optionally with an input state and a rendering intent, and add profiles one
 by one with addProfile. Every added profile flips the input state, so profiles are used alternately as input and
 output.
 */
public class ColorTransform {

    /**
     Initializes a new ColorTransform instance.
     */
    public ColorTransform() {
        // Starts in input state with no intent, so the first added profile converts from its
        // device space to PCS and may supply the intent from its header.
        this(true, RenderingIntent.Undefined);
    }

    /**
     Initializes a new ColorTransform instance with given input state.
     State true means that one (or more, if addProfile is called) profile used as input.
     State false means that one (or more, if addProfile is called) profile used as output.

     @param input State.
     */
    public ColorTransform(boolean input) {
        this(input, RenderingIntent.Undefined);
    }

    /**
     Initializes a new ColorTransform instance with given input state and rendering intent.
     State true means that one (or more, if addProfile is called) profile used as input.
     State false means that one (or more, if addProfile is called) profile used as output.

     @param input           State.
     @param renderingIntent Rendering intent.
     */
    public ColorTransform(boolean input, int renderingIntent) {
        // The three-channel buffers are resized by addProfile. The first profile sets the input
        // size and the latest profile sets the output size.
        this.input = input;
        this.renderingIntent = renderingIntent;
        this.profiles = new FloatListBuilder();

        this.workPixel = new float[3];
        this.inputPixel = new float[3];
        this.outputPixel = new float[3];
    }

    /**
     Initializes a new ColorTransform instance with given input and output profiles.

     @param firstStream  Input profile.
     @param secondStream Output profile.
     */
    public ColorTransform(Stream firstStream, Stream secondStream) {
        // The first stream is added in input state, which flips the state, so the second stream is
        // added as output.
        this(true, RenderingIntent.Undefined);
        this.addProfile(firstStream);
        this.addProfile(secondStream);
    }

    /**
     Initializes a new ColorTransform instance with given input and output profiles.

     @param firstProfile  Input profile path.
     @param secondProfile Output profile path.
     */
    public ColorTransform(String firstProfile, String secondProfile) {
        this(true, RenderingIntent.Undefined);
        this.addProfile(firstProfile);
        this.addProfile(secondProfile);
    }

    /**
     Adds a new input or output profile to a transformation.
     First addProfile call generates transform with one profile, and convert method performs transformation Profile ->
     Profile Connection Space (PCS).
     If you call addProfile twice, the convert method will perform transformation Profile -> PCS -> Profile
     If you call addProfile three or more times, the convert method will perform transformation with more than one profile (for example:
     Profile1 -> PCS -> Profile2 - PCS -> Profile3)

     @param path Path to a new profile.
     */
    public void addProfile(String path) {
        // The file stream is opened and disposed here. The profile parsed from it is released
        // before returning.
        FileStream2 stream = FileStreams.openRead(path);
        try {
            IccProfile loadedProfile = new IccProfile();
            loadedProfile.load(stream);
            this.addProfile(loadedProfile);
            // release clears the reader that IccProfile.getTag needs for tags not yet loaded, so
            // it must stay after the step has been created and initialized.
            loadedProfile.release();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     Adds a new input or output profile to a transformation.
     First addProfile call generates transform with one profile, and convert method performs transformation Profile ->
     Profile Connection Space (PCS).
     If you call addProfile twice, the convert method will perform transformation Profile -> PCS -> Profile
     If you call addProfile three or more times, the convert method will perform transformation with more than one profile (for example:
     Profile1 -> PCS -> Profile2 - PCS -> Profile3)

     @param stream Stream containing profile.
     */
    public void addProfile(Stream stream) {
        // The caller keeps ownership of the stream. It is read from position zero and is not
        // disposed here.
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        IccProfile loadedProfile = new IccProfile();
        loadedProfile.load(stream);
        this.addProfile(loadedProfile);
        loadedProfile.release();
    }

    /**
     Adds a profile to a transformation.
     First addProfile call generates transform with one profile, and convert method performs transformation Profile ->
     Profile Connection Space (PCS).
     If you call addProfile twice, the convert method will perform transformation Profile -> PCS -> Profile
     If you call addProfile three or more times, the convert method will perform transformation with more than one profile (for example:
     Profile1 -> PCS -> Profile2 - PCS -> Profile3)

     @param profile Profile to add.
     */
    public void addProfile(IccProfile profile) {
        if (profile == null) {
            throw new ArgumentNullException2("profile");
        }
        // only input ('scnr'), display ('mntr') and output ('prtr') device profiles are supported
        if (profile.getHeader().deviceClass != 1935896178 && profile.getHeader().deviceClass != 1835955314 && profile.getHeader().deviceClass != 1886549106) {
            throw new NotSupportedException2(StringHelper.format("Type of profile {0} is not supported", new Object[]{ColorUtils.getDeviceClassName(profile.getHeader().deviceClass)}));
        }

        // In input state the profile maps its device space to PCS. In output state the direction
        // is reversed, so its PCS is what it receives.
        int renderingSource;
        int connectionSpace;
        if (this.input) {
            renderingSource = profile.getHeader().colorSpace;
            connectionSpace = profile.getHeader().pcs;
        } else {
            renderingSource = profile.getHeader().pcs;
            connectionSpace = profile.getHeader().colorSpace;
        }

        // rendering intent not set: take it from the header of an input profile, else use perceptual
        if (this.renderingIntent == RenderingIntent.Undefined) {
            // Only a profile added in input state supplies the intent from its header. Once
            // resolved, the intent is no longer Undefined and is reused for every later profile.
            if (this.input) {
                this.renderingIntent = profile.getHeader().renderingIntent;
            }
            if (this.renderingIntent == RenderingIntent.Undefined) {
                this.renderingIntent = RenderingIntent.Perceptual;
            }
        }

        // Each step must accept the color space the previous step produces, otherwise
        // ProfileMismatchException is thrown.
        if (profiles.size() > 0 && !ColorUtils.isCompatible(((TransformStep) profiles.get_Item(profiles.size() - 1)).getOutputColorSpace(), renderingSource)) {
            throw new ProfileMismatchException();
        }

        // The source channel count is fixed by the first profile. The output count always follows
        // the latest profile, so each add can change the dstPixel length that convert expects.
        if (profiles.size() == 0 && this.inputPixel.length != (ColorUtils.getChannelCount(renderingSource) & 0xff)) {
            this.inputPixel = new float[(ColorUtils.getChannelCount(renderingSource) & 0xff)];
        }
        if (this.outputPixel.length != (ColorUtils.getChannelCount(connectionSpace) & 0xff)) {
            this.outputPixel = new float[(ColorUtils.getChannelCount(connectionSpace) & 0xff)];
        }

        // workPixel only grows and must hold both ends of the chain.
        if (this.workPixel.length < MathHelper.max(this.inputPixel.length, this.outputPixel.length)) {
            this.workPixel = new float[MathHelper.max(this.inputPixel.length, this.outputPixel.length)];
        }

        // The step is built with the current state, which is then flipped for the next profile.
        TransformStep newStep = TransformStep.create(profile, this.input, this.renderingIntent);
        newStep.initialize();
        profiles.addItem(newStep);
        this.input = !this.input;
    }

    /**
     Converts pixel using built transformations.

     @param srcPixel Input pixel.
     @param dstPixel Output pixel.
     */
    public void convert(float[] srcPixel, float[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException2("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException2("dstPixel");
        }

        // With no profiles the pixel passes through unchanged, and dstPixel must be at least as
        // long as srcPixel.
        if (profiles.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++) {
                dstPixel[i] = srcPixel[i];
            }

            return;
        }

        // Lengths must match the first profile's input and the last profile's output exactly.
        if (srcPixel.length != this.inputPixel.length) {
            throw new ChannelCountException();
        }
        if (dstPixel.length != this.outputPixel.length) {
            throw new ChannelCountException();
        }

        for (int i = 0; i < srcPixel.length; i++) {
            this.workPixel[i] = srcPixel[i];
        }

        // Each step receives the pixel adapted from the previous step's output (null before the
        // first step), and a final adaptation follows the last step.
        TransformStep previous = null;
        for (TransformStep transformStep : (Iterable<TransformStep>) profiles) {
            TransformChain.adaptBetween(this.workPixel, previous, transformStep);
            transformStep.transform(this.workPixel);
            previous = transformStep;
        }

        TransformChain.adaptToOutput(this.workPixel, previous);

        // copy result
        for (int i = 0; i < dstPixel.length; i++) {
            dstPixel[i] = this.workPixel[i];
        }
    }

    /**
     Converts pixel using built transformations.

     @param srcPixel   Input pixel.
     @param dstPixel Output pixel.
     */
    public void convert(double[] srcPixel, double[] dstPixel) {
        if (srcPixel == null) {
            throw new ArgumentNullException2("srcPixel");
        }
        if (dstPixel == null) {
            throw new ArgumentNullException2("dstPixel");
        }

        if (profiles.size() == 0) {
            for (int i = 0; i < srcPixel.length; i++) {
                dstPixel[i] = srcPixel[i];
            }

            return;
        }

        if (srcPixel.length != this.inputPixel.length) {
            throw new ChannelCountException();
        }
        if (dstPixel.length != this.outputPixel.length) {
            throw new ChannelCountException();
        }

        // Values are narrowed to float. The instance buffers are shared, so convert calls on one
        // instance must not overlap.
        for (int i = 0; i < srcPixel.length; i++) {
            this.inputPixel[i] = (float) srcPixel[i];
        }

        // The float overload works in workPixel, so passing inputPixel and outputPixel as
        // arguments does not overwrite them mid-copy.
        this.convert(this.inputPixel, this.outputPixel);

        for (int i = 0; i < dstPixel.length; i++) {
            dstPixel[i] = this.outputPixel[i];
        }
    }

    /**
     Clears all profiles.
     */
    public void clearProfiles() {
        // Only the steps are cleared. The input state, rendering intent and buffer sizes keep
        // their current values.
        profiles.clear();
    }

    /**
     Gets current input state.

     @return Input state.
     */
    public boolean getInput() {
        return this.input;
    }

    /**
     Sets input state. This value can be set only when no profiles added.

     @param input Input state.
     @exception ProfileStateException Throws if profiles already added.
     */
    public void setInput(boolean input) {
        // The existing steps were built assuming alternation from the current state, so the state
        // cannot change once steps exist.
        if (profiles.size() != 0) {
            throw new ProfileStateException("Set this value before adding profiles.");
        }
        this.input = input;
    }

    /**
     Gets rendering intent.

     @return Rendering intent.
     */
    public int getRenderingIntent() {
        return this.renderingIntent;
    }

    /**
     Sets rendering intent.

     @param renderingIntent Rendering intent.
     @exception ProfileStateException Throws if profiles already added.
     */
    public void setRenderingIntent(int renderingIntent) {
        if (profiles.size() != 0) {
            throw new ProfileStateException("Set this value before adding profiles.");
        }
        this.renderingIntent = renderingIntent;
    }

    private boolean input;
    private int renderingIntent;
    private FloatListBuilder profiles;

    private float[] workPixel;
    private float[] inputPixel;
    private float[] outputPixel;
}
