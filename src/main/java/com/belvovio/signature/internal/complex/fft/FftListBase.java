/*
 * Runs the same radix-2 FFT as FftBase, but over an IComplexArray reached only through getObject
 * and setObject. Each value read is copied into a local scratch Complex before use, and each
 * result is written back with setObject. This lets sources such as ComplexBuffer hand out pooled
 * objects. The scratch objects t3, t4 and tmp are reused for every write, so the array must store
 * the components it receives rather than keep the object. scale normalises by 1/sqrt(length) only
 * while the forward flag is set.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.engine.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.engine.core.imaging.internal.arrays.IComplexArray;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.engine.core.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.array.StringFormatter;

public  abstract class FftListBase implements Fft {

    protected final IComplexArray<Complex> values;
    private boolean forward;

    public FftListBase(IComplexArray<Complex> dataSource) {
        this.values = dataSource;
    }

    @Override
    public final boolean isForward() {
        return forward;
    }

    @Override
    public final void setForward(boolean value) {
        this.forward = value;
    }

    @Override
    public final  void transform(boolean forward) {
        int len = values.getLength();
        // Throw exception if len is not a power of 2
        if ((len & (len - 1)) != 0) {
            throw new ArgumentException(StringFormatter.concat(new String[]{"data length ", IntParser.toString(len), " in FFT is not a power of 2"}));
        }

        //initialize the complex data as bit reversed
        bitReverse(len / 2);

        // Apply fft algorithm
        double sign = forward ? 1.0 : -1.0;

        Complex t1 = new Complex();
        Complex t2 = new Complex();
        Complex t3 = new Complex();
        Complex t4 = new Complex();
        IComplexArray a = values;
        int n = len;

        // The pass structure and twiddle recurrence match FftBase.transform: mmax doubles each
        // pass, and w is rotated by theta after each offset k.
        for (int mmax = 1, istep; n > mmax; mmax = istep) {
            istep = mmax << 1;
            double theta = sign * Math.PI / mmax;
            double wr = 1.0;
            double wi = 0.0;
            double wp_r = MathHelper.cos(theta);
            double wp_i = MathHelper.sin(theta);
            for (int k = 0; k < istep / 2; k++) {
                for (int i = k; i < n; i += istep) {
                    int j = i + istep / 2;
                    ((Complex) a.getObject(j)).copyTo(t1);
                    ((Complex) a.getObject(i)).copyTo(t2);
                    double tp_r = (wr * t1.getReal() - wi * t1.getImaginary());
                    double tp_i = (wr * t1.getImaginary() + wi * t1.getReal());
                    // t3 and t4 are refilled on every iteration instead of allocating. Each
                    // setObject must take their values before the next set call.
                    a.setObject(i,  t3.set(t2.getReal() + tp_r, t2.getImaginary() + tp_i));
                    a.setObject(j, t4.set(t2.getReal() - tp_r, t2.getImaginary() - tp_i));
                }

                double nwp_r = wr;
                wr = wr * wp_r - wi * wp_i;
                wi = wi * wp_r + nwp_r * wp_i;
            }
        }

        //Rescale the data
        scale(len);
    }


    @Override
    public final void bitReverse(int len) {

        IComplexArray a = values;

        int i;
        int j;
        i = j = 0;

        int m, n;
        Complex tmp = new Complex();

        n = len;
        m = len / 2;

        do {
            ((Complex) a.getObject(j + n)).copyTo(tmp);
            a.setObject(j + n, a.getObject(i + 1));
            a.setObject(i + 1, tmp);
            if (i > j) {
                ((Complex) a.getObject(j)).copyTo(tmp);
                a.setObject(j, a.getObject(i));
                a.setObject(i, tmp);

                ((Complex) a.getObject(j + 1 + n)).copyTo(tmp);
                a.setObject(j + 1 + n, a.getObject(i + 1 + n));
                a.setObject(i + 1 + n, tmp);
            }
            j += 2;
            if (j >= len)
                break;

            int k = m;
            while (i >= k) {
                i -= k;
                k /= 2;
            }
            i += k;
        } while (true);
    }

    @Override
    public final void scale(int len) {
        if (!isForward())
            return;

        double scaleFactor = MathHelper.pow(len, -0.5);

        IComplexArray a = values;
        int length = a.getLength();

        for (int i = 0; i < length; i++) {
            // The scaled value is written back because getObject may return a copy, as
            // ComplexBuffer does. Scaling that copy alone would leave the array unchanged.
            a.setObject(i, ((Complex) a.getObject(i)).scaleInPlace(scaleFactor));
        }
    }

}
