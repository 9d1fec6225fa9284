package com.belvovio.signature.internal.c.a.pd.internal.function;

import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.StackOperator;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.MatrixObject;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.StackCommand;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.type1.Shading;
import com.belvovio.signature.internal.c.a.pd.internal.color.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.color.ColorSpaceUtil;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * Represents PDF color space.
 */
public abstract class ColorSpace2 {
    /**
     * initialize must run after name, alternateName and, for DeviceN or Separation, componentCount
     * are set, and before applyTint, which reuses the buffers and counts it fills in.
     */
    protected String name;
    protected String alternateName;
    protected String activeName;
    protected PdfArray tintTransform;
    protected String description;
    protected float[] domain;
    protected float[] matrix;
    protected boolean overprint = false;
    protected int componentCount;
    protected float[] inputBuffer;
    protected int alternateComponentCount;
    protected float[] outputBuffer;

    /**
     * Constructs shading pattern.
     *
     * @param dimensionRect Dimension rectangle.
     * @param isSmoothed    Smoothing flag.
     * @param rt            The interpreter state.
     * @param tint          Tint value.
     */
    public abstract Shading shadeByTint(Rectangle2D.Float dimensionRect, boolean isSmoothed, ResourceTypes rt, float tint);

    /**
     * Constructs shading pattern.
     *
     * @param dimensionRect Dimension rectangle.
     * @param isSmoothed    Smoothing flag.
     * @param t             Tint value.
     * @param rt            The interpreter state.
     */
    public abstract Shading shadeByTintAt(Rectangle2D.Float dimensionRect, boolean isSmoothed, float t, ResourceTypes rt);

    /**
     * Gets color space name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets color space name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets alternate color space name.
     */
    public String getAlternateName() {
        return alternateName;
    }

    /**
     * Sets alternate color space name.
     */
    public void setAlternateName(String value) {
        this.alternateName = value;
    }

    /**
     * Gets tint tranform function to alternate color space.
     */
    public PdfArray getTintTransform() {
        return tintTransform;
    }

    /**
     * Sets Tint transform function to alternate color space.
     */
    public void setTintTransform(PdfArray tintTransform) {
        this.tintTransform = tintTransform;
    }

    /**
     * Gets component count.
     */
    public int getComponentCount() {
        return componentCount;
    }

    /**
     * Sets component count.
     */
    public void setComponentCount(int componentCount) {
        this.componentCount = componentCount;
    }

    /**
     * Gets description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets domain.
     */
    public float[] getDomain() {
        return domain;
    }

    /**
     * Sets domain.
     */
    public void setDomain(float[] domain) {
        this.domain = domain;
    }

    /**
     * Gets matrix values.
     */
    public float[] getMatrix() {
        return matrix;
    }

    /**
     * Sets matrix values from the given matrix object.
     */
    public void setMatrix(MatrixObject m) {
        this.matrix = m.getValues();
    }

    /**
     * Gets value indicating whether overprinting is used.
     */
    public boolean isOverprint() {
        return overprint;
    }

    /**
     * Sets value indicating whether overprinting is used.
     */
    public void setOverprint(BooleanObject overprint) {
        this.overprint = overprint.getValue();
    }

    /**
     * Initializes buffers and component count.
     */
    protected void initialize() {
        // Device spaces take their component count from their name and act as their own alternate.
        if (isDeviceBased()) {
            this.componentCount = ColorSpaceUtil.componentsOf(name);
            alternateComponentCount = this.componentCount;
        } else if (name.equals("DeviceN") || name.equals("Separation")) {
            if (!isDeviceSpace(alternateName)) {
                throw new RuntimeException("Unsupported alternative colorspace " + alternateName + " in shading pattern.");
            }
            alternateComponentCount = ColorSpaceUtil.componentsOf(alternateName);
        } else {
            throw new RuntimeException("Unsupported colorspace " + name + " in shading pattern.");
        }
        // The buffers are allocated once and refilled for every sample in applyTint, so calls on
        // one instance must not overlap.
        inputBuffer = new float[componentCount];

        outputBuffer = new float[alternateComponentCount];
    }

    /**
     * Gets a value indicating whether colorspace is device based (DeviceRGB, DeviceCMYK or DeviceGray).
     */
    public boolean isDeviceBased() {
        return isDeviceSpace(name);
    }

    /**
     * Returns whether colorspace is device based (DeviceRGB, DeviceCMYK or DeviceGray).
     */
    private static boolean isDeviceSpace(String colorSpace) {
        return colorSpace.equals("DeviceRGB") || colorSpace.equals("DeviceGray") || colorSpace.equals("DeviceCMYK");
    }

    /**
     * Applies tint transform function to argument. Process results of aplying depending on activeName colorspace.
     */
    protected float[] applyTint(float[] values, ResourceTypes rt) {
        // Device spaces return the input array itself, unchanged. activeName records which color
        // space the returned values are in.
        if (isDeviceBased()) {
            activeName = name;
            return values;
        } else {
            activeName = alternateName;
            // If it is not valid device space, then use tint transform function to get to the underlying color space.
            if (tintTransform == null) {
                throw new RuntimeException(name + " without tint tranform function to alternative colorspase is not supported.");
            }
        }

        // values packs samples of componentCount entries each. Integer division drops a trailing
        // partial sample, e.g. 7 values with 3 components give 2 samples.
        int argLength = values.length / componentCount;

        // The result packs alternateComponentCount entries per sample, in sample order.
        float[] res = new float[argLength * alternateComponentCount];

        // Executable copy of the tint transform, terminated by a subroutine end mark.
        PdfArray f = new PdfArray(tintTransform.size() + 1, tintTransform.getType());
        f.setExecutable();
        for (int i = 0; i < tintTransform.size(); i++) {
            f.set(i, tintTransform.get(i));
        }
        // Only the copy is changed, so tintTransform itself stays as it was.
        f.set(tintTransform.size(), (StackCommand) StackOperator.getMarkOtherSubroutineEndCommand());

        // When convert fills outputBuffer and returns true, the tint function is not run for that
        // sample. Otherwise the outputs computed below are passed to update.
        ColorConverter c = new ColorConverter(componentCount, alternateComponentCount);
        float acc;

        for (int i = 0; i < argLength; i++) {
            // Clearing both buffers keeps values from the previous sample out of this one.
            Arrays.fill(inputBuffer, 0);

            Arrays.fill(outputBuffer, 0);

            for (int l = 0; l < componentCount; l++) {
                inputBuffer[l] = values[i * componentCount + l];
            }

            if (!c.convert(inputBuffer, outputBuffer)) {
                // Push arguments to stack.
                for (int l = 0; l < componentCount; l++) {
                    rt.push(new PdfNumber(inputBuffer[l]));
                }
                // With more than one input, alternateComponentCount zeros follow the inputs. The
                // function must then leave componentCount + alternateComponentCount values, with
                // the outputs on top. For 2 inputs and a 4-component alternate, 6 values are
                // pushed, 4 outputs popped, then 2 discarded.
                if (componentCount > 1) {
                    for (int l = 0; l < alternateComponentCount; l++) {
                        rt.push(new PdfNumber(0.0));
                    }
                }
                // Process tint transform function.
                rt.execute(f);

                // Get components from stack.
                for (int l = alternateComponentCount - 1; l > -1; l--) {
                    // Filling from the last index down puts the outputs back in the order they
                    // were pushed.
                    acc = rt.getStack().popFloat();
                    res[i * alternateComponentCount + l] = acc;
                    outputBuffer[l] = acc;
                }
                // With one input nothing extra is popped, so the function must then leave exactly
                // the outputs on the stack.
                if (componentCount > 1) {
                    for (int l = 0; l < componentCount; l++) {
                        rt.getStack().popFloat();
                    }
                }
                c.update(inputBuffer, outputBuffer);
            } else {
                // The converter already produced this sample, so its output is copied directly.
                for (int l = 0; l < alternateComponentCount; l++) {
                    res[i * alternateComponentCount + l] = outputBuffer[l];
                }
            }
        }
        return res;
    }
}
