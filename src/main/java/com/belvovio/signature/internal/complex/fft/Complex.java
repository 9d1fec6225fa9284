/*
 * A mutable complex number holding a real and an imaginary double, with arithmetic and elementary
 * functions. Each operation comes in up to three forms. Static methods return a new Complex. The
 * ...To methods write into a Complex the caller supplies, either directly or as element 0 of an
 * array. The ...InPlace methods change this instance and return it. The FFT classes in this
 * package read and write the two fields directly and reuse instances through set, copyTo and
 * scaleInPlace, so they avoid allocating inside their loops. Parsing, formatting, hashing and
 * exact or tolerant comparison round out the type.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.engine.core.imaging.internal.Exceptions.DivideByZeroException;
import com.belvovio.signature.internal.engine.core.imaging.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.engine.core.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class Complex extends CloneableBase
{

    private static final String DIVIDE_BY_ZERO_MESSAGE = "Can not divide by zero.";

    /**
     * Package-private, so the FFT classes and ComplexBuffer in this package read and write the
     * components directly instead of through accessors.
     */
    double real;
    double imaginary;
    /**
     * Shared all-zero instance. The elementary functions start from ZERO.copy() and then assign
     * fields, so this shared constant itself is never modified.
     */
    private static final Complex ZERO = new Complex(0, 0);    

    /**
     * Both components stay at 0.0. tryParse uses this as its failure value, and the FFT code uses
     * it for scratch instances.
     */
    public Complex() { }

    public double getImaginary() {
        return imaginary;
    }

    public double getReal(){
        return  real;
    }

    public void setReal(double value){
        real = value;
    }


    /**
     * Example: 3+4i gives sqrt(9 + 16) = 5.
     */
    public double getMagnitude() {
        return MathHelper.sqrt(real * real + imaginary * imaginary);
    }

    /**
     * Angle in radians, taken from atan2 with the imaginary part as the first argument.
     */
    public double getPhase() {
        return MathHelper.atan2(imaginary, real);
    }

    /**
     * Same sum as getMagnitude without the square root.
     */
    public double getMagnitudeSquared() {
        return real * real + imaginary * imaginary;
    }



    public Complex(double re, double im) {
        this.real = re;
        this.imaginary = im;
    }

    /**
     * Overwrites both components and returns this, so a pooled or scratch instance can be refilled
     * and passed on in one expression, as ComplexBuffer.get does.
     */
    public Complex set(double re, double im){
        this.real = re;
        this.imaginary = im;
        return this;
    }

    public Complex(Complex other) {
        this.real = other.real;
        this.imaginary = other.imaginary;
    }

    // addition
    public static Complex add(Complex z1, Complex z2)
    {
        return new Complex(z1.real + z2.real, z1.imaginary + z2.imaginary);
    }
        
    public static Complex add(Complex z, double scalar)
    {
        return new Complex(z.real + scalar, z.imaginary);
    }

    /**
     * Writes into result[0] instead of allocating, so result must hold a non-null Complex at index
     * 0. result[0] may be z1 or z2, since each component is read before that same component is
     * written.
     */
    public static void addTo(Complex z1, Complex z2, Complex[] result)
    {
        result[0].real = z1.real + z2.real;
        result[0].imaginary = z1.imaginary + z2.imaginary;
    }

    public static void addTo(Complex z, double scalar, Complex[] result)
    {
        result[0].real = z.real + scalar;
        result[0].imaginary = z.imaginary;
    }

    public static Complex subtract(Complex z1, Complex z2)
    {
        return new Complex(z1.real - z2.real, z1.imaginary - z2.imaginary);
    }

    public static Complex subtract(Complex z, double scalar)
    {
        return new Complex(z.real - scalar, z.imaginary);
    }

    /**
     * Computes scalar minus z, the reverse operand order of subtract(z, scalar). The imaginary
     * part is only negated.
     */
    public static Complex subtractFrom(double scalar, Complex z)
    {
        return new Complex(scalar - z.real, -z.imaginary);
    }

    public static void subtractTo(Complex z1, Complex z2, Complex[] result)
    {
        result[0].real = z1.real - z2.real;
        result[0].imaginary = z1.imaginary - z2.imaginary;
    }

    public static void subtractTo(Complex z, double scalar, Complex[] result)
    {
        result[0].real = z.real - scalar;
        result[0].imaginary = z.imaginary;
    }

    public static void subtractFromTo(double scalar, Complex z, Complex[] result)
    {
        result[0].real = scalar - z.real;
        result[0].imaginary = -z.imaginary;
    }

    /**
     * Uses (a+bi)(c+di) = (ac - bd) + (ad + bc)i. For example, (1+2i)(3+4i) gives 3 - 8 = -5 and 4
     * + 6 = 10, so -5+10i.
     */
    public static Complex multiply(Complex z1, Complex z2)
    {
        double a = z1.real;
        double b = z1.imaginary;
        double c = z2.real;
        double d = z2.imaginary;

        return new Complex(
                a * c - b * d,
                a * d + b * c);
    }

    public static Complex multiply(Complex z, double scalar)
    {
        return new Complex(z.real * scalar, z.imaginary * scalar);
    }

    /**
     * All four inputs are copied into locals before writing, so result may be z1 or z2 without
     * corrupting the product.
     */
    public static void multiplyTo(Complex z1, Complex z2, Complex result)
    {
        double a = z1.real;
        double b = z1.imaginary;
        double c = z2.real;
        double d = z2.imaginary;

        result.real = a * c - b * d;
        result.imaginary = a * d + b * c;
    }

    public static void multiplyTo(Complex z, double d, Complex[] result)
    {
        result[0].real = z.real * d;
        result[0].imaginary = z.imaginary * d;
    }

    /**
     * Multiplies by the conjugate of z2 and scales by 1/|z2|². For (1+2i)/(3+4i), f = 25, giving
     * (3+8)/25 = 0.44 and (6-4)/25 = 0.08. Only an exactly zero denominator throws.
     */
    public static Complex divide(Complex z1, Complex z2)
    {
        double a = z1.real;
        double b = z1.imaginary;
        double c = z2.real;
        double d = z2.imaginary;
        double f = c * c + d * d;

        if (f == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);

        f = 1 / f;

        return    new Complex(
                f * (a * c + b * d),
                f * (b * c - a * d));
    }

    public static Complex divide(Complex z, double scalar)
    {
        if (scalar == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);

        return new Complex(z.real / scalar, z.imaginary / scalar);
    }

    /**
     * Computes scalar / z as scalar times the conjugate of z over |z|². For 2/(1+i), f becomes 2/2
     * = 1 and the result is 1 - i.
     */
    public static Complex divideFrom(double scalar, Complex z)
    {
        double f = z.real * z.real + z.imaginary * z.imaginary;
        if (f == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);

        f = scalar / f;
        return new Complex(f * z.real, -f * z.imaginary);
    }

    /**
     * Same arithmetic as divide, written into result[0]. The zero check runs before anything is
     * written, so a zero divisor leaves result[0] unchanged.
     */
    public static void divideTo(Complex z1, Complex z2, Complex[] result)
    {
        double a = z1.real;
        double b = z1.imaginary;
        double c = z2.real;
        double d = z2.imaginary;
        double f = c * c + d * d;

        if (f == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);

        f = 1 / f;

        result[0].real = f * (a * c + b * d);
        result[0].imaginary = f * (b * c - a * d);
    }

    public static void divideTo(Complex z, double scalar, Complex[] result)
    {
        if (scalar == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);

        result[0].real = z.real / scalar;
        result[0].imaginary = z.imaginary / scalar;
    }

    public static void divideFromTo(double scalar, Complex z, Complex[] result)
    {
        double c = z.real;
        double d = z.imaginary;
        double f = c * c + d * d;
        if (f == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);

        f = scalar / f;
        result[0].real = f * c;
        result[0].imaginary = -f * d;
    }

    public static Complex negate(Complex z)
    {
        return new Complex(-z.real, -z.imaginary);
    }

    /**
     * Uses a fixed default tolerance, applied to each component separately rather than to the
     * distance between the two points.
     */
    public static boolean almostEquals(Complex z1, Complex z2)
    {
        return almostEquals(z1, z2, 8.881784197001252e-16);
    }

    public static boolean almostEquals(Complex z1, Complex z2, double epsilon)
    {
        return MathHelper.abs(z1.real - z2.real) <= epsilon
                && MathHelper.abs(z1.imaginary - z2.imaginary) <= epsilon;
    }

    /**
     * Expects text of the form (re,im). The greedy named groups split the text inside the
     * parentheses at its last comma, and DoubleHashes.parse converts each part. A string that does
     * not match throws FormatException.
     */
    public static Complex parse(String s)
    {
        RegexUtil regex = new RegexUtil("\\((?<real>.*),(?<imaginary>.*)\\)", 0);
        RegexMatch match = regex.match(s);
        if (!match.isSuccess()) {
            throw new FormatException("String representation of the complex number is not correctly formatted.");
        }
        double real = DoubleHashes.parse(match.getGroupCollection().get(0).getValue());
        double imaginary = DoubleHashes.parse(match.getGroupCollection().get(1).getValue());
        return new Complex(real, imaginary);
    }

    /**
     * result[0] receives either the parsed value with true, or a new zero Complex with false when
     * parse throws FormatException. Other exceptions from parse still propagate.
     */
    public static boolean tryParse(String s, Complex[] result)
    {
        try
        {
            result[0] = parse(s);
            return true;
        }
        catch (FormatException ex)
        {
            result[0] = new Complex();
            return false;
        }
    }

    /**
     * Returns the root with a non-negative real part, whose imaginary sign follows z. For 3+4i, t
     * = 5, the real part is sqrt(4) = 2 and the imaginary part is sqrt(1) = 1, giving 2+i. Zero
     * returns zero. A negative real such as -9 takes the axis branch and gives 3i.
     */
    public static Complex sqrt(Complex z)
    {
        Complex result = ZERO.copy();

        if (z.real != 0 || z.imaginary != 0)
        {
            if (z.imaginary == 0)
            {
                if (z.real > 0)
                {
                    result.real = MathHelper.sqrt(z.real);
                    result.imaginary = 0;
                }
                else
                {
                    result.real = 0;
                    result.imaginary = MathHelper.sqrt(-z.real);
                }
            }
            else
            {
                double t = z.getMagnitude();

                result.real = MathHelper.sqrt(0.5 * (t + z.real));
                result.imaginary = MathHelper.sqrt(0.5 * (t - z.real));

                if (z.imaginary < 0)
                    result.imaginary = -result.imaginary;
            }
        }

        return result;
    }

    /**
     * Natural logarithm: ln|z| as the real part and the angle as the imaginary part. Positive
     * reals and points on the imaginary axis get their angle set directly (0 or ±π/2) instead of
     * through atan2. For example, 2i gives ln 2 + (π/2)i.
     */
    public static Complex log(Complex z)
    {
        Complex result = ZERO.copy();

        if ((z.real > 0) && (z.imaginary == 0))
        {
            result.real = MathHelper.log(z.real);
            result.imaginary = 0;
        }
        else if (z.real == 0)
        {
            if (z.imaginary > 0)
            {
                result.real = MathHelper.log(z.imaginary);
                result.imaginary = Math.PI / 2;
            }
            else
            {
                result.real = MathHelper.log(-z.imaginary);
                result.imaginary = -Math.PI / 2;
            }
        }
        else
        {
            result.real = MathHelper.log(z.getMagnitude());
            result.imaginary = MathHelper.atan2(z.imaginary, z.real);
        }

        return result;
    }

    /**
     * Uses e^(x+iy) = e^x(cos y + i sin y). e^x is computed once and shared by both parts.
     */
    public static Complex exp(Complex z){
        Complex result = ZERO.copy();
        double expd = Math.exp(z.real);
        result.real = expd * Math.cos(z.imaginary);
        result.imaginary = expd * Math.sin(z.imaginary);

        return result;
    }

    /**
     * Real input skips the hyperbolic factors. Otherwise sin(x+iy) = sin x cosh y + i cos x sinh
     * y.
     */
    public static Complex sin(Complex z){
        Complex result = ZERO.copy();

        if (z.imaginary == 0)
        {
            result.real = Math.sin(z.real);
            result.imaginary = 0;
        }
        else
        {
            result.real = Math.sin(z.real) * Math.cosh(z.imaginary);
            result.imaginary = Math.cos(z.real) * Math.sinh(z.imaginary);
        }

        return result;
    }

    /**
     * cos(x+iy) = cos x cosh y - i sin x sinh y. Real input skips the hyperbolic factors.
     */
    public static Complex cos(Complex z){
        Complex result = ZERO.copy();

        if (z.imaginary == 0)
        {
            result.real = Math.cos(z.real);
            result.imaginary = 0;
        }
        else
        {
            result.real = Math.cos(z.real) * Math.cosh(z.imaginary);
            result.imaginary = -Math.sin(z.real) * Math.sinh(z.imaginary);
        }

        return result;
    }

    /**
     * Uses the double-angle form tan(x+iy) = (sin 2x + i sinh 2y) / (cos 2x + cosh 2y), so one
     * real denominator serves both parts. Real input uses the real tangent.
     */
    public static Complex tan(Complex z){
        Complex result = ZERO.copy();

        if (z.imaginary == 0)
        {
            result.real = MathHelper.tan(z.real);
            result.imaginary = 0;
        }
        else
        {
            double real = 2 * z.real;
            double imaginary = 2 * z.imaginary;
            double denominator = Math.cos(real) + Math.cosh(imaginary);

            result.real = Math.sin(real) / denominator;
            result.imaginary = Math.sinh(imaginary) / denominator;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // XOR of the two component hashes. equals compares the same two components.
        return DoubleHashes.hash(real) ^ DoubleHashes.hash(imaginary);
    }

    @Override
    public boolean equals(Object obj){
        // Exact comparison of both components through isEqual. almostEquals is the tolerant
        // alternative for computed values.
        return obj instanceof Complex && isEqual(this, (Complex)obj);
    }

    @Override
    public String toString() {
        return StringFormatter.format("({0}, {1})", new Object[]{real, imaginary});
    }

    public static boolean isEqual(Complex z1, Complex z2)
    {
        return z1.real == z2.real && z1.imaginary == z2.imaginary;
    }

    public static boolean isNotEqual(Complex z1, Complex z2)
    {
        return !isEqual(z1, z2);
    }

    public static Complex negative(Complex z){
        return  negate(z);
    }

    public static Complex product(Complex z1, Complex z2){
        return  multiply(z1, z2);
    }

    public static Complex multiply(double scalar, Complex z){
        return multiply(z, scalar);
    }

    public static Complex scale(Complex z, double scalar){
        return multiply(z, scalar);
    }


    /**
     * Changes this instance and returns it for chaining. Both FFT scale methods use it to
     * normalise values without allocating.
     */
    public Complex scaleInPlace(double scalar){
        real *= scalar;
        imaginary *= scalar;
        return this;
    }

    /**
     * The old components are held in locals because real is overwritten before imaginary is
     * computed. z may be this, since both of its parts are read first.
     */
    public Complex multiplyInPlace(Complex z){
        double a = real;
        double b = imaginary;
        double c = z.real;
        double d = z.imaginary;

        real = a * c - b * d;
        imaginary = a * d + b * c;

        return this;
    }

    public static Complex quotient(Complex z1, Complex z2){
        return divide(z1, z2);
    }

    public static Complex divided(Complex z, double scalar){
        return divide(z, scalar);
    }

    /**
     * Same exact-zero check as divide, done before either component changes.
     */
    public Complex divideInPlace(double scalar){
        if (scalar == 0)
            throw new DivideByZeroException(DIVIDE_BY_ZERO_MESSAGE);
        real /= scalar;
        imaginary /= scalar;
        return this;
    }

    public static Complex divideFromValue(double scalar, Complex z){
        return divideFrom(scalar, z);
    }

    public static Complex fromReal(float f){
        return new Complex(f, 0);
    }

    public static Complex fromReal(double d){
        return new Complex(d, 0);
    }

    public Complex duplicate()
    {
        return new Complex(this);
    }

    /**
     * Overwrites target's components without allocating. The FFT code uses this to move values
     * into and out of scratch instances.
     */
    public void copyTo(Complex target){
        target.real = this.real;
        target.imaginary = this.imaginary;
    }

    public Complex copy(){
        return new Complex(this);
    }

    public static boolean isEqualTo(Complex z1, Complex z2){
        return z1.equals(z2);
    }

    /**
     * Clone and CloneTo map CloneableBase onto copy and copyTo. CloneTo throws ClassCastException
     * when target is not a Complex.
     */
    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((Complex) target);
    }
}
