package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.cache3.VectorCache;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.DeviceNColor;

// <summary>
// Color space defined by an array of 4 or 5 elements whose first element is the name DeviceN.
// </summary>
public class IccBasedColorSpace extends BaseColorSpace implements IIccBasedColorSpace {
    // <summary>
    // The array in the PDF file.
    // </summary>
    private PdfObjectList colorSpaceArray;
    // <summary>
    // The component names.
    // </summary>
    private String[] componentNames;
    // <summary>
    // The number of components.
    // </summary>
    private int componentCount = Integer.MIN_VALUE;
    // <summary>
    // The alternate color space.
    // </summary>
    private ColorConverter alternateSpace;
    // <summary>
    // The converter.
    // </summary>
    private IccTransform converterCache;
    // <summary>
    // The function mapping the components to the alternate color space.
    // </summary>
    private FunctionObject profileStream;
    // <summary>
    // Caches color conversions
    // </summary>
    private VectorCache transformCache = null;

    // <summary>
    // Initializes a new instance of the <see cref="IccBasedColorSpace"/> class.
    // </summary>
    // <param name="model">The color space array.</param>
    public IccBasedColorSpace(PdfObjectList model) {
        if (model == null) {
            throw new ArgumentNullException2("model");
        }

        // Only arrays of 4 or 5 elements whose first element is the name CharClassifier.fromValue
        // gives for DEVICE_N are accepted. Everything else throws ArgumentException3, which the
        // reads of indices 1 to 3 below rely on.
        if (model.size() == 4 || model.size() == 5) {
            if (model.get(0).isName() && StringHelper.equals(model.get(0).asName().getValue(), CharClassifier.fromValue(ColorSpaceType.DEVICE_N))) {
                this.colorSpaceArray = model;
                return;
            }
        }

        throw new ArgumentException3();
    }

    // <summary>
    // Initializes a new instance of the <see cref="IccBasedColorSpace"/> class.
    // </summary>
    // <param name="model">The color space array.</param>
    // <param name="colorSpace">The color space name.</param>
    public IccBasedColorSpace(PdfObjectList model, PdfName2 colorSpace) {
        this(model);

        this.colorSpace = colorSpace;
    }

    // <summary>
    // Gets the component names.
    // </summary>
    public String[] getComponentNames() {
        // Non-name entries of the array at index 1 are skipped, so the component count reflects
        // names only. The result is cached after the first call.
        if (componentNames == null) {
            GenericList<String> dest = new GenericList<String>();

            for (PdfObject item : colorSpaceArray.get(1).asArray()) {
                if (item.isName()) {
                    dest.addItem(item.asName().getValue());
                }
            }
            componentNames = dest.toArray(new String[0]);
        }
        return componentNames;
    }

    // <summary>
    // Gets the alternate color space.
    // </summary>
    @Override
    public ColorConverter getAlternateColorSpace() {
        if (alternateSpace == null) {
            // Index 2 may be an indirect reference and is resolved before its type is checked.
            PdfObject cs = colorSpaceArray.get(2);
            if (cs.isReference()) {
                cs = cs.asReference().resolve();
            }

            if (cs.isName()) {
                // A name that maps to UNKNOWN throws InvalidOperationException2. Other names build
                // a color space by type.
                int csType = CharClassifier.fromName(cs.asName());
                if (csType == ColorSpaceType.UNKNOWN) {
                    throw new InvalidOperationException2("Name of alternate color unknown.");
                }

                alternateSpace = PdfObjectFactory.createColorSpaceByType(csType);
            } else if (cs.isArray()) {
                // If index 2 is neither a name nor an array, alternateSpace stays null. Null is
                // then returned, and resolution is retried on the next call.
                alternateSpace = PdfObjectFactory.createColorSpace(cs.asArray(), (PdfName2) null);
            }
        }
        return alternateSpace;
    }

    // <summary>
    // Gets the function object at index 3 of the color space array.
    // </summary>
    public FunctionObject getIccProfile() {
        if (profileStream == null) {
            // Index 3 is taken as an indirect reference to the function object, which is built
            // once and cached.
            profileStream = PdfObjectFactory.createFunctionObject(colorSpaceArray.get(3).asReference());
        }
        return profileStream;
    }

    // <summary>
    // Creates the converter.
    // </summary>
    public IccTransform getConverter() {
        if (converterCache == null) {
            // A 5-element array passes its fifth element as a dictionary. A 4-element array passes
            // the whole array. The result is cached either way.
            if (colorSpaceArray.size() == 5) {
                converterCache = new IccTransform(this, colorSpaceArray.get(4).asDictionary());
            } else {
                converterCache = new IccTransform(this, colorSpaceArray);
            }
        }

        return converterCache;
    }

    // <summary>
    // Gets the RGB representation of the given color.
    // </summary>
    // <param name="values"></param>
    @Override
    public void convertToRgb(double[] values, double[] output) {
        // The cache is keyed on the input vector, with getComponentCount inputs and 3 outputs. A
        // repeated vector skips both the function evaluation and the alternate conversion.
        if (transformCache == null) {
            transformCache = new VectorCache(getComponentCount(), 3);
        }
        if (!transformCache.tryGet(values, output)) {
            // On a cache miss, the index-3 function maps the components to the alternate space,
            // that space produces RGB, and the result is stored.
            double[] alternate = getIccProfile().evaluate(values);

            getAlternateColorSpace().convertToRgb(alternate, output);

            transformCache.put(values, output);
        }
    }

    // <summary>
    // Convert to RGB.
    // </summary>
    // <param name="input"></param>
    // <param name="output"></param>
    @Override
    public void convertToRgb(int[] input, byte[] output) {
        throw new NotImplementedException();
    }

    // <summary>
    // Gets the mask of the color space family.
    // </summary>
    @Override
    public int getBitMask() {
        // 0xf00 covers INDEXED, PATTERN, SEPARATION and DEVICE_N (256 to 2048).
        return 0xf00;
    }

    // <summary>
    // Gets the color space type (see <see cref="ColorSpaceType"/>).
    // </summary>
    @Override
    public int getSampleCount() {
        // 1 << 11 is 2048, which equals ColorSpaceType.DEVICE_N.
        return 1 << 11;
    }

    // <summary>
    // Gets the number of colour components required by this color space.
    // </summary>
    // <value>The component count.</value>
    @Override
    public int getComponentCount() {
        // Integer.MIN_VALUE marks "not computed yet", because 0 is a real count when index 1 holds
        // no names.
        if (componentCount == Integer.MIN_VALUE) {
            componentCount = getComponentNames().length;
        }
        return componentCount;
    }

    // <summary>
    // Creates the matching color function with all components set to 1.
    // </summary>
    // <returns></returns>
    @Override
    public Color2 createFunction() {
        // Every component starts at 1, e.g. three names give [1, 1, 1]. With no names the array is
        // empty.
        double[] values = new double[this.getComponentCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = 1;
        }
        return new DeviceNColor(values, this);
    }

    // <summary>
    // Gets the base PDF object of the color space.
    // </summary>
    @Override
    public PdfObject getPdfObject() {
        return colorSpaceArray;
    }

}
