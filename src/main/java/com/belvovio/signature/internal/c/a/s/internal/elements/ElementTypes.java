/*
 * Builds one static array of value parser objects when the class is initialised and returns that
 * same array from getTypes to every caller on every instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.css2.ValueParserBase;
import com.belvovio.signature.internal.css.properties2.AlignmentBaselineProperty;
import com.belvovio.signature.internal.css.properties2.AzimuthProperty;
import com.belvovio.signature.internal.css.properties2.BackgroundClip;
import com.belvovio.signature.internal.css.properties2.BackgroundColor;
import com.belvovio.signature.internal.css.properties2.BackgroundImage;
import com.belvovio.signature.internal.css.properties2.BackgroundOrigin;
import com.belvovio.signature.internal.css.properties2.BackgroundPositionProperty;
import com.belvovio.signature.internal.css.properties2.BackgroundRepeatProperty;
import com.belvovio.signature.internal.css.properties2.BackgroundShorthand;
import com.belvovio.signature.internal.css.properties2.BackgroundSizeProperty;
import com.belvovio.signature.internal.css.properties2.BaselineShiftProperty;
import com.belvovio.signature.internal.css.properties2.BorderBottomColor;
import com.belvovio.signature.internal.css.properties2.BorderBottomLeftRadius;
import com.belvovio.signature.internal.css.properties2.BorderBottomProperty;
import com.belvovio.signature.internal.css.properties2.BorderBottomRightRadiusProperty;
import com.belvovio.signature.internal.css.properties2.BorderBottomStyleProperty;
import com.belvovio.signature.internal.css.properties2.BorderBottomWidth;
import com.belvovio.signature.internal.css.properties2.BorderCollapseProperty;
import com.belvovio.signature.internal.css.properties2.BorderColorProperty;
import com.belvovio.signature.internal.css.properties2.BorderImageOutset;
import com.belvovio.signature.internal.css.properties2.BorderImagePropertyShorthand;
import com.belvovio.signature.internal.css.properties2.BorderImageRepeatProperty;
import com.belvovio.signature.internal.css.properties2.BorderImageSliceProperty;
import com.belvovio.signature.internal.css.properties2.BorderImageWidthProperty;
import com.belvovio.signature.internal.css.properties2.BorderLeftColor;
import com.belvovio.signature.internal.css.properties2.BorderLeftProperty;
import com.belvovio.signature.internal.css.properties2.BorderLeftStyleProperty;
import com.belvovio.signature.internal.css.properties2.CssAlignmentAdjustProperty;
import com.belvovio.signature.internal.css.properties2.CssBackgroundAttachment;
import com.belvovio.signature.internal.css.properties2.CssBorderImageSource;
import com.belvovio.signature.internal.c.a.s.internal.properties2.a0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.a4;
import com.belvovio.signature.internal.c.a.s.internal.properties2.a8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ai;
import com.belvovio.signature.internal.c.a.s.internal.properties2.aj;
import com.belvovio.signature.internal.c.a.s.internal.properties2.av;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ax;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ay;
import com.belvovio.signature.internal.c.a.s.internal.properties2.b2;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ba;
import com.belvovio.signature.internal.c.a.s.internal.properties2.bb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.bd;
import com.belvovio.signature.internal.c.a.s.internal.properties2.bf;
import com.belvovio.signature.internal.c.a.s.internal.properties2.bh;
import com.belvovio.signature.internal.c.a.s.internal.properties2.bl;
import com.belvovio.signature.internal.c.a.s.internal.properties2.bs;
import com.belvovio.signature.internal.c.a.s.internal.properties2.by;
import com.belvovio.signature.internal.c.a.s.internal.properties2.c2;
import com.belvovio.signature.internal.c.a.s.internal.properties2.c4;
import com.belvovio.signature.internal.c.a.s.internal.properties2.c8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.cb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.cg;
import com.belvovio.signature.internal.c.a.s.internal.properties2.cq;
import com.belvovio.signature.internal.c.a.s.internal.properties2.cs;
import com.belvovio.signature.internal.c.a.s.internal.properties2.cw;
import com.belvovio.signature.internal.c.a.s.internal.properties2.cz;
import com.belvovio.signature.internal.c.a.s.internal.properties2.d0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.d2;
import com.belvovio.signature.internal.c.a.s.internal.properties2.d7;
import com.belvovio.signature.internal.c.a.s.internal.properties2.df;
import com.belvovio.signature.internal.c.a.s.internal.properties2.dh;
import com.belvovio.signature.internal.c.a.s.internal.properties2.di;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ds;
import com.belvovio.signature.internal.c.a.s.internal.properties2.dv;
import com.belvovio.signature.internal.c.a.s.internal.properties2.e4;
import com.belvovio.signature.internal.c.a.s.internal.properties2.e6;
import com.belvovio.signature.internal.c.a.s.internal.properties2.e7;
import com.belvovio.signature.internal.c.a.s.internal.properties2.e9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.eb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ei;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ep;
import com.belvovio.signature.internal.c.a.s.internal.properties2.er;
import com.belvovio.signature.internal.c.a.s.internal.properties2.eu;
import com.belvovio.signature.internal.c.a.s.internal.properties2.f3;
import com.belvovio.signature.internal.c.a.s.internal.properties2.f6;
import com.belvovio.signature.internal.c.a.s.internal.properties2.f9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.fs;
import com.belvovio.signature.internal.c.a.s.internal.properties2.fu;
import com.belvovio.signature.internal.c.a.s.internal.properties2.fz;
import com.belvovio.signature.internal.c.a.s.internal.properties2.g0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.g6;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ga;
import com.belvovio.signature.internal.c.a.s.internal.properties2.gb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.gd;
import com.belvovio.signature.internal.c.a.s.internal.properties2.gi;
import com.belvovio.signature.internal.c.a.s.internal.properties2.gv;
import com.belvovio.signature.internal.c.a.s.internal.properties2.h1;
import com.belvovio.signature.internal.c.a.s.internal.properties2.h8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.he;
import com.belvovio.signature.internal.c.a.s.internal.properties2.hh;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ho;
import com.belvovio.signature.internal.c.a.s.internal.properties2.hv;
import com.belvovio.signature.internal.c.a.s.internal.properties2.i0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.id;
import com.belvovio.signature.internal.c.a.s.internal.properties2.io;
import com.belvovio.signature.internal.c.a.s.internal.properties2.iu;
import com.belvovio.signature.internal.c.a.s.internal.properties2.j0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.j5;
import com.belvovio.signature.internal.c.a.s.internal.properties2.j9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.jc;
import com.belvovio.signature.internal.c.a.s.internal.properties2.jf;
import com.belvovio.signature.internal.c.a.s.internal.properties2.jg;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ji;
import com.belvovio.signature.internal.c.a.s.internal.properties2.jt;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ju;
import com.belvovio.signature.internal.c.a.s.internal.properties2.k0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.k3;
import com.belvovio.signature.internal.c.a.s.internal.properties2.k4;
import com.belvovio.signature.internal.c.a.s.internal.properties2.k7;
import com.belvovio.signature.internal.c.a.s.internal.properties2.kf;
import com.belvovio.signature.internal.c.a.s.internal.properties2.kg;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ku;
import com.belvovio.signature.internal.c.a.s.internal.properties2.kw;
import com.belvovio.signature.internal.c.a.s.internal.properties2.lb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.lo;
import com.belvovio.signature.internal.c.a.s.internal.properties2.lp;
import com.belvovio.signature.internal.c.a.s.internal.properties2.lt;
import com.belvovio.signature.internal.c.a.s.internal.properties2.m6;
import com.belvovio.signature.internal.c.a.s.internal.properties2.m8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.m9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.mc;
import com.belvovio.signature.internal.c.a.s.internal.properties2.me;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ms;
import com.belvovio.signature.internal.c.a.s.internal.properties2.mx;
import com.belvovio.signature.internal.c.a.s.internal.properties2.n9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.nc;
import com.belvovio.signature.internal.c.a.s.internal.properties2.nd;
import com.belvovio.signature.internal.c.a.s.internal.properties2.nk;
import com.belvovio.signature.internal.c.a.s.internal.properties2.nt;
import com.belvovio.signature.internal.c.a.s.internal.properties2.nv;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ny;
import com.belvovio.signature.internal.c.a.s.internal.properties2.o2;
import com.belvovio.signature.internal.c.a.s.internal.properties2.o5;
import com.belvovio.signature.internal.c.a.s.internal.properties2.o9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.oi;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ol;
import com.belvovio.signature.internal.c.a.s.internal.properties2.om;
import com.belvovio.signature.internal.c.a.s.internal.properties2.on;
import com.belvovio.signature.internal.c.a.s.internal.properties2.p9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.pb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.pk;
import com.belvovio.signature.internal.c.a.s.internal.properties2.pl;
import com.belvovio.signature.internal.c.a.s.internal.properties2.py;
import com.belvovio.signature.internal.c.a.s.internal.properties2.qn;
import com.belvovio.signature.internal.c.a.s.internal.properties2.qq;
import com.belvovio.signature.internal.c.a.s.internal.properties2.qu;
import com.belvovio.signature.internal.c.a.s.internal.properties2.qx;
import com.belvovio.signature.internal.c.a.s.internal.properties2.r8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ra;
import com.belvovio.signature.internal.c.a.s.internal.properties2.rc;
import com.belvovio.signature.internal.c.a.s.internal.properties2.re;
import com.belvovio.signature.internal.c.a.s.internal.properties2.rf;
import com.belvovio.signature.internal.c.a.s.internal.properties2.rg;
import com.belvovio.signature.internal.c.a.s.internal.properties2.rl;
import com.belvovio.signature.internal.c.a.s.internal.properties2.rt;
import com.belvovio.signature.internal.c.a.s.internal.properties2.s2;
import com.belvovio.signature.internal.c.a.s.internal.properties2.s5;
import com.belvovio.signature.internal.c.a.s.internal.properties2.s6;
import com.belvovio.signature.internal.c.a.s.internal.properties2.s8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.s9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.sf;
import com.belvovio.signature.internal.c.a.s.internal.properties2.si;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ss;
import com.belvovio.signature.internal.c.a.s.internal.properties2.st;
import com.belvovio.signature.internal.c.a.s.internal.properties2.sw;
import com.belvovio.signature.internal.c.a.s.internal.properties2.t0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.t1;
import com.belvovio.signature.internal.c.a.s.internal.properties2.t3;
import com.belvovio.signature.internal.c.a.s.internal.properties2.t5;
import com.belvovio.signature.internal.c.a.s.internal.properties2.t7;
import com.belvovio.signature.internal.c.a.s.internal.properties2.t8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tc;
import com.belvovio.signature.internal.c.a.s.internal.properties2.te;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tg;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ti;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tj;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tl;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tm;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tn;
import com.belvovio.signature.internal.c.a.s.internal.properties2.tq;
import com.belvovio.signature.internal.c.a.s.internal.properties2.u0;
import com.belvovio.signature.internal.c.a.s.internal.properties2.u1;
import com.belvovio.signature.internal.c.a.s.internal.properties2.u7;
import com.belvovio.signature.internal.c.a.s.internal.properties2.uc;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ug;
import com.belvovio.signature.internal.c.a.s.internal.properties2.uj;
import com.belvovio.signature.internal.c.a.s.internal.properties2.um;
import com.belvovio.signature.internal.c.a.s.internal.properties2.uv;
import com.belvovio.signature.internal.c.a.s.internal.properties2.ux;
import com.belvovio.signature.internal.c.a.s.internal.properties2.uy;
import com.belvovio.signature.internal.c.a.s.internal.properties2.v1;
import com.belvovio.signature.internal.c.a.s.internal.properties2.v8;
import com.belvovio.signature.internal.c.a.s.internal.properties2.va;
import com.belvovio.signature.internal.c.a.s.internal.properties2.vd;
import com.belvovio.signature.internal.c.a.s.internal.properties2.vh;
import com.belvovio.signature.internal.c.a.s.internal.properties2.vj;
import com.belvovio.signature.internal.c.a.s.internal.properties2.w6;
import com.belvovio.signature.internal.c.a.s.internal.properties2.w9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wa;
import com.belvovio.signature.internal.c.a.s.internal.properties2.we;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wi;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wj;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wr;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wt;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wx;
import com.belvovio.signature.internal.c.a.s.internal.properties2.wz;
import com.belvovio.signature.internal.c.a.s.internal.properties2.x3;
import com.belvovio.signature.internal.c.a.s.internal.properties2.xo;
import com.belvovio.signature.internal.c.a.s.internal.properties2.xu;
import com.belvovio.signature.internal.c.a.s.internal.properties2.xz;
import com.belvovio.signature.internal.c.a.s.internal.properties2.y9;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yb;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yd;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yi;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yj;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yn;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yo;
import com.belvovio.signature.internal.c.a.s.internal.properties2.yy;
import com.belvovio.signature.internal.c.a.s.internal.properties2.z3;
import com.belvovio.signature.internal.c.a.s.internal.properties2.zk;
import com.belvovio.signature.internal.c.a.s.internal.properties2.zm;
import com.belvovio.signature.internal.c.a.s.internal.properties2.zs;
import com.belvovio.signature.internal.c.a.s.internal.properties2.zt;
import com.belvovio.signature.internal.c.a.s.internal.properties2.zx;

public class ElementTypes {

    /**
     * The array is filled in the static initializer, so the parser objects in it are created once
     * and shared by all callers. Callers that walk it see the entries in exactly the order written
     * here.
     */
    private static final ValueParserBase[] types =
            {
                    new BackgroundShorthand(), new CssBackgroundAttachment(),
                    new BackgroundColor(), new BackgroundPositionProperty(),
                    new BackgroundRepeatProperty(), new BackgroundImage(),
                    new BackgroundClip(), new BackgroundSizeProperty(),
                    new BackgroundOrigin(), new BorderImageOutset(), new BorderImageRepeatProperty(),
                    new BorderImagePropertyShorthand(), new si(),
                    new BorderColorProperty(), new eu(), new ds(),
                    new BorderBottomColor(), new BorderLeftColor(), new uj(), new wz(),
                    new c8(), new BorderBottomStyleProperty(), new BorderLeftStyleProperty(),
                    new dv(), new bh(), new rl(),
                    new BorderBottomWidth(), new bl(), new d0(), new we(),
                    new BorderBottomProperty(), new BorderLeftProperty(),
                    new BorderCollapseProperty(), new tq(), new BorderImageSliceProperty(),
                    new g0(), new k7(), new BorderBottomRightRadiusProperty(),
                    new BorderBottomLeftRadius(), new wj(), new a4(),
                    new CssBorderImageSource(), new BorderImageWidthProperty(),
                    new iu(), new zx(), new m8(),
                    new tj(), new av(), new pl(), new xz(), new fu(),
                    new yj(), new cs(), new gi(), new o2(),
                    new p9(), new bd(), new cw(), new yn(),
                    new yd(), new hh(), new fz(), new ms(),
                    new vj(), new bb(), new t7(), new te(), new r8(),
                    new on(), new by(), new ny(), new tc(), new st(),
                    new vh(), new x3(), new w6(), new py(), new t3(),
                    new a0(), new qx(), new rc(), new gd(),
                    new k0(), new pk(), new g6(), new f9(), new ti(),
                    new io(), new w9(), new aj(), new s5(),
                    new wi(), new zs(), new t8(), new uv(),
                    new hv(), new nk(), new t1(), new s9(),
                    new va(), new om(), new k4(), new re(),
                    new er(), new j5(), new jt(), new s8(),
                    new jc(), new gv(), new rf(), new lo(), new um(), new j9(), new c4(),
                    new kg(), new cz(), new ji(), new zk(), new sw(), new nt(),
                    new kf(), new u1(), new lt(), new wa(), new qu(), new e4(), new t0(),
                    new k3(), new h1(), new mx(), new lb(), new zm(), new o9(),
                    new yb(), new qq(), new j0(), new he(), new m9(), new o5(), new t5(), new ss(),
                    new ai(), new ei(), new nv(), new s6(), new ga(), new oi(),
                    new uc(), new v8(), new nc(), new ho(), new lp(),
                    new nd(), new tm(), new ay(), new n9(), new xu(),
                    new c2(), new zt(), new f6(), new ax(), new eb(), new u0(),
                    new qn(), new yy(), new kw(), new d7(), new CssAlignmentAdjustProperty(),
                    new BaselineShiftProperty(), new ep(), new h8(), new y9(), new ra(), new AlignmentBaselineProperty(),
                    new cq(), new yi(), new gb(), new df(), new wr(), new e7(), new v1(),
                    new rg(), new ol(), new id(), new vd(), new dh(), new tn(), new i0(),
                    new cb(), new e6(), new z3(), new uy(), new ug(), new me(), new mc(), new AzimuthProperty(), new wx(),
                    new ju(), new jf(), new ux(), new fs(), new di(),
                    new pb(), new yo(), new bs(), new a8(), new d2(),
                    new ku(), new tg(), new b2(), new f3(), new s2(),
                    new ba(), new m6(), new u7(), new xo(), new bf(),
                    new wt(), new jg(), new rt(), new tl(), new cg(), new e9(), new sf()
            };


    /**
     * This returns the array itself, not a copy, so anything a caller writes into it is seen by
     * every other caller of getTypes.
     */
    public final ValueParserBase[] getTypes() {
        return types;
    }

}
