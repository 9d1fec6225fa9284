/*
 * Performs a radix-2 in-place FFT over a Complex array whose length must be a power of two.
 * transform first reorders the entries with bitReverse, then runs butterfly passes of doubling
 * span, then calls scale. scale divides by the square root of the length, but only while the
 * forward flag is set. That flag comes from setForward, not from transform's argument, which only
 * picks the sign of the twiddle angle. The shown subclasses fill data through load before a
 * transform.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.engine.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.engine.core.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;

public  abstract class FftBase implements Fft {

    protected final Complex[] data;
    private boolean forward;

    public FftBase(Complex[] data) {
        this.data = data;
    }

    @Override
    public final  boolean isForward(){ return forward;};

    @Override
    public final  void setForward(boolean value){  forward = value; }


    @Override
    public final void transform(boolean forward)
    {
        int dataLength = data.length;

        //check data length being power of 2
        if ((dataLength & (dataLength - 1)) != 0)
        {
            throw new ArgumentException(StringFormatter.concat(new String[]{"data length ", IntParser.toString(dataLength), " in FFT is not a power of 2"}));
        }

        //initialize the complex data as bit reversed
        bitReverse(dataLength / 2);

        // Apply fft algorithm
        double sign = forward ? 1.0 : -1.0;

        Complex t1 = new Complex();
        Complex t2 = new Complex();
        Complex[] a = data;
        int n = dataLength;

        // mmax is the half-span of the butterflies in this pass. For n = 8 the passes use mmax 1,
        // 2 and 4, with theta = ±π, ±π/2 and ±π/4.
        for (int mmax = 1, istep; n > mmax; mmax = istep)
        {
            istep = mmax << 1;

            double theta = sign * Math.PI / mmax;
            double wr = 1.0;
            double wi = 0.0;
            double cos = MathHelper.cos(theta);
            double sin = MathHelper.sin(theta);

            // The twiddle w = wr + i·wi starts at 1 and is multiplied by (cos θ + i sin θ) after
            // each offset m, so cos and sin are evaluated once per pass.
            for (int m = 0; m < istep / 2; m++)
            {
                for (int i = m; i < n; i += istep)
                {
                    int j = i + istep / 2;
                    a[j].copyTo(t1);
                    a[i].copyTo(t2);

                    double wtdr = (wr * t1.real - wi * t1.imaginary);
                    double wtdi = (wi * t1.real + wr * t1.imaginary);

                    // Butterfly: a[i] = t2 + w·t1 and a[j] = t2 - w·t1. Both slots receive new
                    // objects, so Complex references taken from data before the call stop tracking
                    // its contents.
                    a[i] = new Complex(t2.real + wtdr, t2.imaginary + wtdi);
                    a[j] = new Complex(t2.real - wtdr, t2.imaginary - wtdi);
                }

                double wrtemp = wr;
                wr = wr * cos - wi * sin;
                wi = wi * cos + wrtemp * sin;
            }
        }

        //Rescale the data
        scale(dataLength);
    }

    @Override
    public final void bitReverse(int dataLength)
    {
        Complex[] a = data;

        int i = 0;
        int j = 0;
        int m = dataLength / 2;
        Complex t = new Complex();
        int n = dataLength;

        do
        {
            //Swaps "numbers"
            a[j + n].copyTo(t);
            a[i + 1].copyTo(a[j+n]);
            t.copyTo(a[i + 1]);

            if (i > j)
            {
                //Swaps "numbers"
                a[j].copyTo(t);
                a[i].copyTo(a[j]);
                t.copyTo(a[i]);

                //Swaps "i+n+1" and "j+n+1" "numbers"
                a[i + 1 + n].copyTo(t);
                a[j + 1 + n].copyTo(a[i + 1 + n]);
                t.copyTo(a[j + 1 + n]);
            }

            j += 2;

            if (j >= dataLength)
                break;

            int k = m;

            // Advances i by one in reversed bit order: it clears set bits from the top down, then
            // sets the first clear bit.
            while (i >= k)
            {
                i -= k;
                k /= 2;
            }

            i += k;
        }
        while (true);
    }

    @Override
    public final void scale(int dataLength)
    {
        if (!isForward()) {
            return;
        }

        // Example: 16 entries give 16^-0.5 = 0.25.
        double scaleFactor = MathHelper.pow(dataLength, -0.5);

        for (Complex value : data) {
            value.scaleInPlace(scaleFactor);
        }
    }

}
