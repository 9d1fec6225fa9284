/*
 * Base class for PDF function objects read from a content stream. It lazily parses the Domain and
 * Range arrays of the stream's dictionary and derives input and output counts from them. It also
 * offers clipping and linear interpolation helpers, while subclasses supply the function type and
 * both evaluate overloads. Domain and Range are cached after the first successful read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfunction;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class PdfFunction extends IndirectObject implements FunctionObject {

    private double[] domain;
    private double[] range;

    protected PdfFunction(ContentStream value) {
        super(value, value.getObjectId(), value.getGeneration(), value.getResolvedValue());
    }

    @Override
    public abstract int getFunctionType();

    @Override
    public double[] getDomain() {
        // Domain holds one min/max pair per input; it stays null when the dictionary has no Domain
        // entry, and the lookup is then repeated on each call.
        if (domain == null) {
            if (getDictionary().containsKey("Domain")) {
                PdfObjectList collection = getDictionary().get("Domain").asStream();
                domain = new double[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    domain[index++] = item.asPdfNumber().doubleValue();
                }
            }
        }

        return domain;
    }

    @Override
    public double[] getRange() {
        if (range == null) {
            if (getDictionary().containsKey("Range")) {
                PdfObjectList collection = getDictionary().get("Range").asStream();
                range = new double[collection.size()];
                int index = 0;
                for (PdfObject item : collection) {
                    range[index++] = item.asPdfNumber().doubleValue();
                }
            }
        }

        return range;
    }

    @Override
    public int getInputCount() {
        // Each input uses two Domain entries, so a Domain of four numbers gives 2 inputs; a Domain
        // entry is needed here, since getDomain returns null without one.
        return getDomain().length / 2;
    }

    @Override
    public int getOutputCount() {
        if (getRange() != null) {
            return getRange().length / 2;
        }

        // Returns -1 as a marker when there is no Range, because the output count cannot then be
        // derived.
        return -1;
    }

    @Override
    public abstract double[] evaluate(double[] parameters);

    @Override
    public abstract double evaluate(double parameter);

    protected PdfDictionary2 getDictionary() {
        return TypeConverter.convert(resolve(), PdfDictionary2.class);
    }

    protected double clipToDomain(double value, int dimension) {
        // Pairs are laid out as min then max per dimension, so dimension 1 reads indices 2 and 3;
        // a value of 5 with bounds [0, 1] becomes 1.
        double min = getDomain()[2 * dimension];
        double max = getDomain()[2 * dimension + 1];
        return Math.min(Math.max(value, min), max);
    }

    protected double clipToRange(double value, int dimension) {
        if (getRange() != null) {
            double min = getRange()[2 * dimension];
            double max = getRange()[2 * dimension + 1];
            return Math.min(Math.max(value, min), max);
        }

        // Without a Range, values pass through unclipped.
        return value;
    }

    protected static double interpolate(double x, double xRangeMin, double xRangeMax, double yRangeMin, double yRangeMax) {
        // A zero-width x interval would divide by zero, so the y span is used as the slope
        // directly; x equal to xRangeMin still yields yRangeMin.
        if (DoubleComparer.areEqual(xRangeMax - xRangeMin, 0)) {
            return (yRangeMin + (x - xRangeMin) * (yRangeMax - yRangeMin));
        }
        // Linear map from [xRangeMin, xRangeMax] onto [yRangeMin, yRangeMax]: x = 0.25 on [0, 0.5]
        // mapped to [0, 1] gives 0.5.
        return (yRangeMin + (x - xRangeMin) * ((yRangeMax - yRangeMin) / (xRangeMax - xRangeMin)));
    }
}
