package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.pdfutils.CosArrayList;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

// <summary>
// Implements PDF DeviceN color space
// </summary>
public class DeviceNColorSpace extends ColorSpace2 {
    /**
     * Each of these fields is built on first use from colorSpaceArray. The array follows the PDF
     * DeviceN layout: family name, colorant names, alternate space, tint transform.
     */
    private ColorSpace2 alternateSpace;
    private PdfFunction tintTransform;
    private ColorValues defaultDomain;
    private ObjectList colorSpaceArray;

    // <summary>
    // Gets the family name.
    // </summary>
    public static String familyName() {
        return "DeviceN";
    }

    /**

     Gets the default decode array for the color space.
     */
    @Override
    public ColorValues getDefaultValues() {
        // Built once with every component set to 1.0, so four colorants give [1, 1, 1, 1]. Later
        // changes to colorSpaceArray do not update the cached value.
        if (defaultDomain == null) {
            int n = getComponentCount();
            float[] values = new float[n];
            for (int i = 0; i < n; i++)
                values[i] = 1.0f;
            defaultDomain = new ColorValues(values, this);
        }
        return defaultDomain;
    }

    /**
     * Entries 1 to 3 are placeholders, so the indexes read by the getters exist before they are
     * filled in.
     */
    public DeviceNColorSpace() {
        this.colorSpaceArray = new ObjectList();
        this.colorSpaceArray.add(PdfName.DEVICE_N);
        this.colorSpaceArray.add(PdfObject.create());
        this.colorSpaceArray.add(PdfObject.create()); // alternate space,
        this.colorSpaceArray.add(PdfObject.create()); // Tint transform function
    }

    // <summary>
    // Initializes a new instance of the class.
    // </summary>
    // <param name="colorSpaceObject">The color space object.</param>
    public DeviceNColorSpace(ObjectList colorSpaceObject) {
        // The given array is stored, not copied, and must follow the same four-entry layout.
        this.colorSpaceArray = colorSpaceObject;
    }

    // <summary>
    // Gets name of the color space.
    // </summary>
    @Override
    public String getName() {
        return familyName();
    }

    // <summary>
    // Gets number of components in the specified color space.
    // </summary>
    // <value>The component count.</value>
    @Override
    public int getComponentCount() {
        // Depends on getComponentNames() returning a list. When entry 1 resolves to null, this
        // call throws NullPointerException.
        return getComponentNames().size();
    }

    // <summary>
    // Gets names of the colorants
    // </summary>
    // <value>The component names.</value>
    public final List<String> getComponentNames() {
        List<String> rv = null;

        // The cast throws ClassCastException when entry 1 resolves to something other than an
        // ObjectList.
        ObjectList componentNames = (ObjectList) colorSpaceArray.getResolved(1);
        if (componentNames != null)
            rv = CosArrayList.toStringList(componentNames);

        return rv;
    }

    // <summary>
    // Gets color transform function.
    // </summary>
    // <value>The tint transform.</value>
    public final PdfFunction getTintTransform() {
        // The function is built once and cached. While entry 3 resolves to null the field stays
        // null and resolution is retried on every call.
        if (tintTransform == null) {
            PdfObject tintFunction = colorSpaceArray.getResolved(3);
            if (tintFunction != null) {
                tintTransform = PdfFunction.create(tintFunction);
            }
        }

        return tintTransform;
    }

    // <summary>
    // Gets alternate color space.
    // </summary>
    // <value>The alternate.</value>
    public final ColorSpace2 getAlternateSpace() {
        // The alternate space is cached in the same way, and retried while entry 2 resolves to
        // null.
        if (alternateSpace == null) {
            PdfObject colorSpace = colorSpaceArray.getResolved(2);
            if (colorSpace != null) {
                alternateSpace = ColorSpaceFactory.create(colorSpace);
            }
        }

        return alternateSpace;
    }

    // <summary>
    // Collects the inputs into an array and evaluates the tint transform on it.
    // </summary>
    // <param name="inputs">The inputs.</param>
    public final ObjectList wrapFunctions(List<PdfObject> inputs) {
        // This is null when entry 3 is missing, in which case the evaluate call below fails.
        PdfFunction function = getTintTransform();

        ObjectList inputArray = new ObjectList();

        // Inputs are copied in iteration order, because function arguments are matched by
        // position.
        Iterator<PdfObject> enmtr = inputs.iterator();
        try {
            while (enmtr.hasNext()) {
                PdfObject input = enmtr.next();
                inputArray.add(input);
            }
        } finally {
            if (TypeHelper.is(enmtr, IDisposable.class)) {
                ((IDisposable) (enmtr)).dispose();
            }
        }

        return function.evaluate(inputArray);
    }

    @Override
    public float[] convert(float[] input) {
        return transform(input);
    }

    // <summary>
    // Transforms color values through the tint transform into the alternate color space.
    // </summary>
    // <param name="componentValues">The component values.</param>
    private float[] transform(float[] componentValues) {
        // The order matters: the tint transform maps the colorant values into the alternate
        // space's components, and only then can the alternate space convert them. Both entries
        // must therefore resolve.
        float[] alternateColorValues = getTintTransform().calculate(componentValues);

        return getAlternateSpace().convert(alternateColorValues);
    }
}
