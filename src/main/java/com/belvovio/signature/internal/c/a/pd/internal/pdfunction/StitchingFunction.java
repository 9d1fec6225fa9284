/*
 * Implements a stitching function: the single-input Domain is split at the Bounds values into one
 * subinterval per entry of Functions. Evaluation picks the subinterval holding x, maps x linearly
 * into that subfunction's Encode pair and delegates to a function built from the entry by
 * PdfObjectFactory. Bounds and Encode are parsed lazily and cached, while Functions is read from
 * the dictionary on each use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.util.ArrayList;
import java.util.List;

public class StitchingFunction extends PdfFunction {
    private double[] bounds;
    private double[] encode;

    public StitchingFunction(ContentStream value) {
        super(value);
        // Only one input is supported, so Domain has to hold exactly one min/max pair.
        if (getDomain().length != 2) {
            throw new ArgumentException3(
                    "Domain shall be of size 2 (that is, m = 1), and Domain0 shall be strictly less than Domain1 unless k = 1.");
        }
        PdfObject functionObject = value.asHexString().get("Functions");
        PdfObjectList functionsStream = functionObject.asStream();
        // k counts the subfunctions; the Bounds check below runs only when there are at least two.
        int k = functionsStream.size();

        double domain0 = getDomain()[0];

        // Rejects a first bound below Domain0; Bounds is read only when k > 1, since a single
        // subfunction has no split points.
        if (k > 1 && domain0 > getBounds()[0]) {
            throw new ArgumentException3("Should be: Domain0 < Bounds0 < Bounds1...Boundsk-2 < Domain1");
        }
    }

    public PdfObjectList getFunctions() {
        return getDictionary().get("Functions").asStream();
    }

    public double[] getBounds() {
        if (bounds == null) {
            if (getDictionary().containsKey("Bounds")) {
                PdfObjectList collection = getDictionary().get("Bounds").asStream();
                bounds = new double[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    bounds[index++] = item.asPdfNumber().doubleValue();
                }
            }
        }

        return bounds;
    }

    public double[] getEncode() {
        if (encode == null) {
            if (getDictionary().containsKey("Encode")) {
                PdfObjectList collection = getDictionary().get("Encode").asStream();
                encode = new double[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    encode[index++] = item.asPdfNumber().doubleValue();
                }
            }
        }

        return encode;
    }

    @Override
    public int getFunctionType() {

        return FunctionType.Stitching;
    }

    @Override
    public double[] evaluate(double[] parameters) {
        // Boundary list Domain0, Bounds..., Domain1: Domain [0, 1] with Bounds [0.5] gives b = [0,
        // 0.5, 1], so subfunction j covers [b[j], b[j+1]].
        double[] b = new double[getDomain().length + getBounds().length];
        b[0] = getDomain()[0];
        for (int n = 0; n < getBounds().length; n++) {
            b[n + 1] = getBounds()[n];
        }
        b[b.length - 1] = getDomain()[1];

        double[] input = parameters;
        List<Double> results = new ArrayList<>();
        // Each parameter is evaluated on its own, and the outputs for all of them are appended in
        // order into one result array.
        for (double x : input) {
            int j = 0;
            // Picks the first j whose upper boundary exceeds x, capped at the last subfunction:
            // with b = [0, 0.5, 1], x = 0.7 gives j = 1, and x = 0.5 also gives j = 1, since a
            // bound belongs to the interval above it.
            for (j = 0; j < getFunctions().size() - 1; j++) {
                if (x < b[j + 1]) {
                    break;
                }
            }

            // An entry without a document reference is wrapped into a ContentStream by
            // PdfObjectFactory.createObject, using an empty encryption created from the entry's
            // own.
            ContentStream st = getFunctions().get(j).getDocumentRef();
            if (st == null) {
                st = PdfObjectFactory.createObject(
                        getFunctions().get(j).asHexString(),
                        getFunctions().get(j).asHexString().getEncryption().createEmpty(),
                        0,
                        getFunctions().get(j));
            }

            // A new subfunction object is created on every evaluation.
            FunctionObject function = PdfObjectFactory.createFunction(st);
            // Maps x from [b[j], b[j+1]] to Encode pair j: x = 0.7 on [0.5, 1] with pair [0, 1]
            // gives 0.4.
            double value = interpolate(x, b[j], b[j + 1], getEncode()[2 * j], getEncode()[2 * j + 1]);
            for (double output : function.evaluate(new double[]{value})) {
                results.add(output);
            }
        }

        double[] res = new double[results.size()];
        for (int i = 0; i < results.size(); i++) {
            res[i] = results.get(i);
        }

        return res;
    }

    @Override
    public double evaluate(double parameters) {
        double[] b = new double[getDomain().length + getBounds().length];
        b[0] = getDomain()[0];
        for (int n = 0; n < getBounds().length; n++) {
            b[n + 1] = getBounds()[n];
        }
        b[b.length - 1] = getDomain()[1];

        // Same interval choice and encoding as the array overload, for one value, returning the
        // subfunction's single-value result.
        double x = parameters;
        int j = 0;
        for (j = 0; j < getFunctions().size() - 1; j++) {
            if (x < b[j + 1]) {
                break;
            }
        }

        ContentStream st = getFunctions().get(j).getDocumentRef();
        if (st == null) {
            st = PdfObjectFactory.createObject(
                    getFunctions().get(j).asHexString(),
                    getFunctions().get(j).asHexString().getEncryption().createEmpty(),
                    0,
                    getFunctions().get(j));
        }

        FunctionObject function = PdfObjectFactory.createFunction(st);
        double value = interpolate(x, b[j], b[j + 1], getEncode()[2 * j], getEncode()[2 * j + 1]);
        return function.evaluate(value);
    }
}
