/*
 * Builds PDF function objects from a function dictionary. createFunction reads the FunctionType
 * entry and passes the dictionary to a sampled, exponential or stitching builder, and each builder
 * reads Domain and its own keys. The stitching builder calls createFunction again for each entry
 * of its Functions array, so nested functions are built depth-first before their parent. Sampled
 * data is read in full from the dictionary's data source into a byte array before the function is
 * constructed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.function;

import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.DataSource;
import com.belvovio.signature.internal.c.a.pd.internal.eps.postscript.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.type1.SampledFunction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents factory for creating functions based on dictionary.
 */
public class FunctionFactory {
    /**
     * Creates Function object.
     *
     * @param dictionary Dictionary supposed to contain function.
     */
    public static Function createFunction(Dictionary2 dictionary) {
        FunctionType functionType = FunctionType.fromName(dictionary.get("FunctionType"));

        switch (functionType) {

            case Sampled:
                return FunctionFactory.createSampled(dictionary);

            case Exponential:
                return FunctionFactory.createExponential(dictionary);

            // Any type other than Sampled or Exponential falls through to the stitching builder,
            // so every other FunctionType value is read as a stitching dictionary.
            default:
                return FunctionFactory.createStitching(dictionary);
        }
    }

    /**
     * Initializes a new instance of Sampled object by given dictionary.
     */
    private static SampledFunction createSampled(Dictionary2 dictionary) {
        float[] domain = dictionary.getArray("Domain").toFloatArray();

        // A missing or empty Range is passed on as null rather than as a zero-length array; Encode
        // and Decode below follow the same rule.
        PdfArray rng = dictionary.getArray("Range");
        float[] range = null;

        if ((rng != null) && (rng.size() > 0)) {
            range = rng.toFloatArray();
        }

        // The whole sample stream is drained into memory here; the source is reset and its stream
        // closed inside readStream.
        byte[] samples = readStream((DataSource) dictionary.getStream("DataSource"));
        int bitsPerSample = dictionary.get("BitsPerSample");
        int[] size = dictionary.getArray("Size").toIntArray();

        // An Order of 0 is replaced by 1; any other value is passed through unchanged.
        int order = dictionary.get("Order");
        if (order == 0) {
            order = 1;
        }

        PdfArray en = dictionary.getArray("Encode");
        float[] encode = null;

        if ((en != null) && (en.size() > 0)) {
            encode = en.toFloatArray();
        }

        PdfArray de = dictionary.getArray("Decode");
        float[] decode = null;

        if ((de != null) && (de.size() > 0)) {
            decode = de.toFloatArray();
        }

        return new SampledFunction(domain, range, samples, bitsPerSample, size, order, encode, decode);
    }

    /**
     * Initializes a new instance of Exponential object by given dictionary.
     */
    private static ExponentialFunction createExponential(Dictionary2 dictionary) {
        float[] domain = dictionary.getArray("Domain").toFloatArray();

        PdfArray rng = dictionary.getArray("Range");

        float[] range = null;
        if ((rng != null) && (rng.size() > 0)) {
            range = rng.toFloatArray();
        }

        float n = dictionary.getNumber("N").floatValue();

        float[] c0 = null;
        PdfArray c0Arr = dictionary.getArray("C0");
        if ((c0Arr != null) && (c0Arr.size() > 0)) {
            c0 = c0Arr.toFloatArray();
        }

        float[] c1 = null;
        PdfArray c1Arr = dictionary.getArray("C1");
        if ((c1Arr != null) && (c1Arr.size() > 0)) {
            c1 = c1Arr.toFloatArray();
        }

        return new ExponentialFunction(domain, range, n, c0, c1);
    }

    /**
     * Initializes a new instance of Stitching object by given dictionary.
     */
    private static StitchingFunction createStitching(Dictionary2 dictionary) {
        float[] domain = dictionary.getArray("Domain").toFloatArray();
        PdfArray rng = dictionary.getArray("Range");

        float[] range = null;
        if ((rng != null) && (rng.size() > 0)) {
            range = rng.toFloatArray();
        }

        // Get functions and create array of functions.
        PdfArray func = dictionary.getArray("Functions");
        // Functions is required here; each item is built recursively through createFunction, so a
        // nested stitching dictionary recurses again.
        Function[] functions = new Function[func.size()];

        for (int i = 0; i < func.size(); i++) {
            functions[i] = createFunction(func.getItem(i));
        }

        float[] bounds = null;
        PdfArray bd = dictionary.getArray("Bounds");
        if ((bd != null) && (bd.size() > 0)) {
            bounds = bd.toFloatArray();
        } else {
            // With exactly one function and no Bounds, the domain ends stand in as bounds, e.g.
            // Domain [0 2] gives bounds [0 2]; StitchingFunction.prepare does not read bounds in
            // this single-function case. Two or more functions without Bounds throw.
            if (functions.length == 1) {
                bounds = new float[2];
                bounds[0] = domain[0];
                bounds[1] = domain[1];
            } else {
                throw new RuntimeException("Required parameter Bounds is not defined for Stitching function.");
            }
        }

        // Unlike Range and Bounds, Encode is read without a null or empty check.
        float[] encode = dictionary.getArray("Encode").toFloatArray();

        return new StitchingFunction(domain, range, functions, bounds, encode);
    }

    /**
     * Converts data source to the array of bytes.
     *
     * @param ds Data source to read.
     */
    private static byte[] readStream(DataSource ds) {
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        try {
            int data = -1;
            // Bytes are read one at a time until readByte returns -1, and each value is written as
            // a single byte.
            while ((data = ds.readByte()) != -1) {
                ms.write((byte) data);
            }

            ms.flush();
            // The source is rewound after draining and before the finally block closes its stream.
            ds.reset();

            return ms.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read from data source.");
        } finally {
            // Errors while closing are ignored, so they cannot replace either the returned bytes
            // or the exception from the read.
            try {
                ds.getStream().close();
                ms.close();
            } catch (IOException e) {
            }
        }

    }
}
