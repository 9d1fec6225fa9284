package com.belvovio.signature.internal.document.layout.internal;

import java.math.BigInteger;

/**
 * Class implementing the WTNAF (Window
 * <i>&#964;</i>-adic Non-Adjacent Form) algorithm.
 */
public final class WTauNafMultiplier
    extends BaseMultiplier
{
    /**
     * Multiplies <code>this</code> by an element <code>&#955;</code> of
     * <code>Z[&#964;]</code> using the <i>w</i>-TNAF method.
     *
     * @param p     The F2m point to multiply.
     * @param lambda      The element <code>&#955;</code> of
     *                    <code>Z[&#964;]</code> of which to compute the
     *                    <i>[&#964;]</i>-adic NAF.
     * @return <code>p</code> multiplied by <code>&#955;</code>.
     */
    @Override
    protected final CurvePoint multiply(CurvePoint p,
            BigInteger lambda)
    {
        // Only binary-field points support the tau (Frobenius) map this multiplier relies on, so
        // any other point type is rejected before the casts below.
        if (!(p instanceof CurvePoint.F2mPoint))
        {
            throw new IllegalArgumentException("Only ECPoint.AbstractF2m can be "
                + "used in WTauNafMultiplier");
        }
        CurvePoint.F2mPoint pHat = (CurvePoint.F2mPoint)p;
        EllipticCurve.F2mCurve c = (EllipticCurve.F2mCurve)pHat.getCurve();

        int m = c.getM();
        // The coefficient is reduced to a byte; later code only distinguishes a == 0 from any
        // other value, choosing alpha0 or alpha1.
        byte a = c.getA().toBigInteger().byteValue();
        byte mu = Tnaf.getMu(a);
            
        // The expansion is computed from the reduced element rho, not from lambda itself.
        ZTauElement rho = Tnaf.partModReduction(lambda, m, a,
            c.getMu(), mu, (byte)10);

        return multiplyTauNaf(pHat, rho, a, mu);
    }

    /**
     * Multiplies <code>p</code> by an element <code>&#955;</code> of
     * <code>Z[&#964;]</code> using the <i>w</i>-TNAF method.
     *
     * @param p     The F2m point to multiply.
     * @param rho         The element &#955; of
     *                    <code>Z[&#964;]</code> of which to compute the
     *                    <i>w</i>-TNAF.
     * @return <code>p</code> multiplied by <code>&#955;</code>.
     */
    private static CurvePoint.F2mPoint multiplyTauNaf(
            final CurvePoint.F2mPoint p, ZTauElement rho,
            byte a, byte u)
    {
        // Window width 4 and the modulus 16 (2^4) must change together, or the digit expansion no
        // longer matches the window.
        byte[] u_ = Tnaf.tauAdicWNaf(u, rho, (byte)4,
            BigInteger.valueOf(16),
            Tnaf.getTw(u, 4),
            a == 0 ? Tnaf.alpha0 : Tnaf.alpha1);
        
        return multiplyWithPrecomputed(p, u_);
    }

    private static CurvePoint.F2mPoint multiplyWithPrecomputed(final CurvePoint.F2mPoint p, byte[] u_)
    {
        EllipticCurve.F2mCurve curve = (EllipticCurve.F2mCurve)p.getCurve();
        final byte a = curve.getA().toBigInteger().byteValue();

        // The table is cached through the curve under the key "bc_wtnaf"; an existing PreCompInfo
        // is returned unchanged, so the table is built only when none is cached.
        PreCompInfo p_ = (PreCompInfo)curve.precompute(p, "bc_wtnaf", new PreCompCallback()
        {

            @Override
            public final Precomputations.Precomputation apply(Precomputations.Precomputation existing)
            {
                if (existing instanceof PreCompInfo)
                {
                    return existing;
                }
                PreCompInfo pu_ = new PreCompInfo();
                pu_.init(Tnaf.getPreComp(p, a));
                return pu_;
            }
        
        });

        CurvePoint.F2mPoint[] pu = p_.getPoints();

        // Negated copies let negative digits use the same table without negating a point inside
        // the loop.
        CurvePoint.F2mPoint[] puNeg = new CurvePoint.F2mPoint[pu.length];
        for (int i = 0; i < pu.length; i++)
        {
            puNeg[i] = (CurvePoint.F2mPoint)pu[i].negate();
        }
        
        CurvePoint.F2mPoint q = (CurvePoint.F2mPoint)p.getCurve().getInfinity();

        int tauCount = 0;
        // Digits run from the highest index down, and tau applications are counted rather than
        // applied, so tauPow runs once per nonzero digit.
        for (int i = u_.length - 1; i >=0; i--)
        {
            ++tauCount;

            int ui = u_[i];
            if (ui != 0)
            {
                q = (CurvePoint.F2mPoint)q.tauPow(tauCount);
                tauCount = 0;

                // The table index is |ui| >>> 1, so digits 1 and 3 map to index 0 and 1, and ui =
                // -5 takes puNeg[2].
                CurvePoint.F2mPoint x = ui > 0 ? pu[ui >>> 1] : puNeg[(-ui) >>> 1];
                q = (CurvePoint.F2mPoint)q.addPoint(x);
            }
        }
        // Trailing zero digits still each owe one tau application, which is applied here.
        if (tauCount > 0)
        {
            q = (CurvePoint.F2mPoint)q.tauPow(tauCount);
        }
        return q;
    }
}
