/*
 * Decides equality and hash codes for IThreeDFormat values by content rather than identity. The
 * pairwise check compares the three numeric sizes through g0.l0 and passes bevels, colors, camera
 * and light rig to the shared lza, ha, db and wvt comparers. Material is compared with ==, and one
 * shared INSTANCE serves all callers.
 */
package com.belvovio.signature.internal.slides;

class ThreeDFormatComparer extends ld<IThreeDFormat, ThreeDFormatComparer>
{

	    @Override
	    protected boolean l0(IThreeDFormat x, IThreeDFormat y) {
        return com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0(x.getContourWidth(), y.getContourWidth())
            && com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0(x.getExtrusionHeight(), y.getExtrusionHeight())
            && com.belvovio.signature.internal.c.a.s.internal.qj.g0.l0(x.getDepth(), y.getDepth())
            && lza.l0.equals(x.getBevelTop(), y.getBevelTop())
            && lza.l0.equals(x.getBevelBottom(), y.getBevelBottom())
            && ha.l0.equals(x.getContourColor(), y.getContourColor())
            && ha.l0.equals(x.getExtrusionColor(), y.getExtrusionColor())
            && db.l0.equals(x.getCamera(), y.getCamera())
            && wvt.l0.equals(x.getLightRig(), y.getLightRig())
            && x.getMaterial() == y.getMaterial();
	    }

	    @Override
	    protected int l0(IThreeDFormat obj) {
	        // The hash mixes the same properties except material, using seed -324743029 and
	        // multiplier 486187739 and letting int overflow wrap; leaving material out still gives
	        // equal values equal hashes.
	        int hash = -324743029 + com.belvovio.signature.internal.c.a.s.ms.System.bl.l0(obj.getContourWidth());
	        hash = hash * 486187739 + com.belvovio.signature.internal.c.a.s.ms.System.bl.l0(obj.getExtrusionHeight());
	        hash = hash * 486187739 + com.belvovio.signature.internal.c.a.s.ms.System.bl.l0(obj.getDepth());
	        hash = hash * 486187739 + lza.l0.ql(obj.getBevelTop());
	        hash = hash * 486187739 + lza.l0.ql(obj.getBevelBottom());
	        hash = hash * 486187739 + ha.l0.ql(obj.getContourColor());
	        hash = hash * 486187739 + ha.l0.ql(obj.getExtrusionColor());
	        hash = hash * 486187739 + db.l0.ql(obj.getCamera());
	        hash = hash * 486187739 + wvt.l0.ql(obj.getLightRig());
	        return hash;
	    }

	    public static final ThreeDFormatComparer INSTANCE = new ThreeDFormatComparer();

}
