package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Immutable holder of six matrix parameters, set only by the constructor. Nothing here applies
 * them; how they combine into a transform is left to callers.
 */
class AffineMatrix2 implements TableMarker
{
    public final double getA()
    {
        return a;
    }

    private double a;

    /// <summary>
    /// Gets the parameter B of the matrix.
    /// </summary>

    public final double getB()
    {
        return b;
    }

    private double b;

    /// <summary>
    /// Gets the parameter C of the matrix.
    /// </summary>

    public final double getC()
    {
        return c;
    }

    private double c;

    /// <summary>
    /// Gets the parameter D of the matrix.
    /// </summary>

    public final double getD()
    {
        return d;
    }

    private double d;

    /// <summary>
    /// Gets the parameter E of the matrix.
    /// </summary>

    public final double getE()
    {
        return e;
    }

    private double e;

    /// <summary>
    /// Gets the parameter F of the matrix.
    /// </summary>

    public final double getF()
    {
        return f;
    }

    private double f;

    /// <summary>
    /// Initializes a new instance of the <see cref="AffineMatrix2"/> class.
    /// </summary>
    /// <param name="a">The parameter A of the matrix.</param>
    /// <param name="b">The parameter B of the matrix.</param>
    /// <param name="c">The parameter C of the matrix.</param>
    /// <param name="d">The parameter D of the matrix.</param>
    /// <param name="e">The parameter E of the matrix.</param>
    /// <param name="f">The parameter F of the matrix.</param>
    public AffineMatrix2(double a, double b, double c, double d, double e, double f)
    {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
