/*
 * Maps integer codes and class-name strings to factory objects and asks the chosen factory for a
 * new entity object, giving null when nothing is registered. Five static tables are filled by the
 * static initializer, and each is rebuilt by clearing it and putting every entry again. Every
 * lookup follows the same path: check containsKey, cast the stored value to its factory type (ca,
 * cb or bZ), then call that factory's a(). The String overloads a(String) and b(String) first turn
 * a name into a code with Enum.parse over the n or D enum types and then reuse the code-keyed
 * lookups.
 */
package com.belvovio.signature.internal.c.a.i.internal.di;

import com.belvovio.signature.internal.bundled.products.cad.internal.readers.g;
import com.belvovio.signature.internal.c.a.i.internal.dxf.D;
import com.belvovio.signature.internal.c.a.i.internal.dxf.n;
import com.belvovio.signature.internal.c.a.i.internal.factories.A;
import com.belvovio.signature.internal.c.a.i.internal.factories.E;
import com.belvovio.signature.internal.c.a.i.internal.factories.G;
import com.belvovio.signature.internal.c.a.i.internal.factories.H;
import com.belvovio.signature.internal.c.a.i.internal.factories.I;
import com.belvovio.signature.internal.c.a.i.internal.factories.J;
import com.belvovio.signature.internal.c.a.i.internal.factories.K;
import com.belvovio.signature.internal.c.a.i.internal.factories.L;
import com.belvovio.signature.internal.c.a.i.internal.factories.M;
import com.belvovio.signature.internal.c.a.i.internal.factories.N;
import com.belvovio.signature.internal.c.a.i.internal.factories.O;
import com.belvovio.signature.internal.c.a.i.internal.factories.P;
import com.belvovio.signature.internal.c.a.i.internal.factories.Q;
import com.belvovio.signature.internal.c.a.i.internal.factories.R;
import com.belvovio.signature.internal.c.a.i.internal.factories.S;
import com.belvovio.signature.internal.c.a.i.internal.factories.T;
import com.belvovio.signature.internal.c.a.i.internal.factories.U;
import com.belvovio.signature.internal.c.a.i.internal.factories.V;
import com.belvovio.signature.internal.c.a.i.internal.factories.W;
import com.belvovio.signature.internal.c.a.i.internal.factories.X;
import com.belvovio.signature.internal.c.a.i.internal.factories.Y;
import com.belvovio.signature.internal.c.a.i.internal.factories.Z;
import com.belvovio.signature.internal.c.a.i.internal.factories.aA;
import com.belvovio.signature.internal.c.a.i.internal.factories.aB;
import com.belvovio.signature.internal.c.a.i.internal.factories.aC;
import com.belvovio.signature.internal.c.a.i.internal.factories.aD;
import com.belvovio.signature.internal.c.a.i.internal.factories.aE;
import com.belvovio.signature.internal.c.a.i.internal.factories.aF;
import com.belvovio.signature.internal.c.a.i.internal.factories.aG;
import com.belvovio.signature.internal.c.a.i.internal.factories.aH;
import com.belvovio.signature.internal.c.a.i.internal.factories.aI;
import com.belvovio.signature.internal.c.a.i.internal.factories.aJ;
import com.belvovio.signature.internal.c.a.i.internal.factories.aK;
import com.belvovio.signature.internal.c.a.i.internal.factories.aL;
import com.belvovio.signature.internal.c.a.i.internal.factories.aM;
import com.belvovio.signature.internal.c.a.i.internal.factories.aN;
import com.belvovio.signature.internal.c.a.i.internal.factories.aO;
import com.belvovio.signature.internal.c.a.i.internal.factories.aP;
import com.belvovio.signature.internal.c.a.i.internal.factories.aQ;
import com.belvovio.signature.internal.c.a.i.internal.factories.aR;
import com.belvovio.signature.internal.c.a.i.internal.factories.aS;
import com.belvovio.signature.internal.c.a.i.internal.factories.aT;
import com.belvovio.signature.internal.c.a.i.internal.factories.aU;
import com.belvovio.signature.internal.c.a.i.internal.factories.aW;
import com.belvovio.signature.internal.c.a.i.internal.factories.aX;
import com.belvovio.signature.internal.c.a.i.internal.factories.aY;
import com.belvovio.signature.internal.c.a.i.internal.factories.aZ;
import com.belvovio.signature.internal.c.a.i.internal.factories.aa;
import com.belvovio.signature.internal.c.a.i.internal.factories.ab;
import com.belvovio.signature.internal.c.a.i.internal.factories.ac;
import com.belvovio.signature.internal.c.a.i.internal.factories.ad;
import com.belvovio.signature.internal.c.a.i.internal.factories.ae;
import com.belvovio.signature.internal.c.a.i.internal.factories.af;
import com.belvovio.signature.internal.c.a.i.internal.factories.ag;
import com.belvovio.signature.internal.c.a.i.internal.factories.ah;
import com.belvovio.signature.internal.c.a.i.internal.factories.ai;
import com.belvovio.signature.internal.c.a.i.internal.factories.aj;
import com.belvovio.signature.internal.c.a.i.internal.factories.ak;
import com.belvovio.signature.internal.c.a.i.internal.factories.al;
import com.belvovio.signature.internal.c.a.i.internal.factories.an;
import com.belvovio.signature.internal.c.a.i.internal.factories.ao;
import com.belvovio.signature.internal.c.a.i.internal.factories.ap;
import com.belvovio.signature.internal.c.a.i.internal.factories.aq;
import com.belvovio.signature.internal.c.a.i.internal.factories.ar;
import com.belvovio.signature.internal.c.a.i.internal.factories.as;
import com.belvovio.signature.internal.c.a.i.internal.factories.at;
import com.belvovio.signature.internal.c.a.i.internal.factories.au;
import com.belvovio.signature.internal.c.a.i.internal.factories.av;
import com.belvovio.signature.internal.c.a.i.internal.factories.aw;
import com.belvovio.signature.internal.c.a.i.internal.factories.ax;
import com.belvovio.signature.internal.c.a.i.internal.factories.ay;
import com.belvovio.signature.internal.c.a.i.internal.factories.az;
import com.belvovio.signature.internal.c.a.i.internal.factories.bA;
import com.belvovio.signature.internal.c.a.i.internal.factories.bB;
import com.belvovio.signature.internal.c.a.i.internal.factories.bC;
import com.belvovio.signature.internal.c.a.i.internal.factories.bD;
import com.belvovio.signature.internal.c.a.i.internal.factories.bE;
import com.belvovio.signature.internal.c.a.i.internal.factories.bF;
import com.belvovio.signature.internal.c.a.i.internal.factories.bG;
import com.belvovio.signature.internal.c.a.i.internal.factories.bH;
import com.belvovio.signature.internal.c.a.i.internal.factories.bI;
import com.belvovio.signature.internal.c.a.i.internal.factories.bJ;
import com.belvovio.signature.internal.c.a.i.internal.factories.bK;
import com.belvovio.signature.internal.c.a.i.internal.factories.bL;
import com.belvovio.signature.internal.c.a.i.internal.factories.bM;
import com.belvovio.signature.internal.c.a.i.internal.factories.bN;
import com.belvovio.signature.internal.c.a.i.internal.factories.bO;
import com.belvovio.signature.internal.c.a.i.internal.factories.bP;
import com.belvovio.signature.internal.c.a.i.internal.factories.bQ;
import com.belvovio.signature.internal.c.a.i.internal.factories.bR;
import com.belvovio.signature.internal.c.a.i.internal.factories.bS;
import com.belvovio.signature.internal.c.a.i.internal.factories.bT;
import com.belvovio.signature.internal.c.a.i.internal.factories.bU;
import com.belvovio.signature.internal.c.a.i.internal.factories.bV;
import com.belvovio.signature.internal.c.a.i.internal.factories.bW;
import com.belvovio.signature.internal.c.a.i.internal.factories.bX;
import com.belvovio.signature.internal.c.a.i.internal.factories.bY;
import com.belvovio.signature.internal.c.a.i.internal.factories.bZ;
import com.belvovio.signature.internal.c.a.i.internal.factories.ba;
import com.belvovio.signature.internal.c.a.i.internal.factories.bb;
import com.belvovio.signature.internal.c.a.i.internal.factories.bc;
import com.belvovio.signature.internal.c.a.i.internal.factories.bd;
import com.belvovio.signature.internal.c.a.i.internal.factories.be;
import com.belvovio.signature.internal.c.a.i.internal.factories.bf;
import com.belvovio.signature.internal.c.a.i.internal.factories.bg;
import com.belvovio.signature.internal.c.a.i.internal.factories.bh;
import com.belvovio.signature.internal.c.a.i.internal.factories.bi;
import com.belvovio.signature.internal.c.a.i.internal.factories.bj;
import com.belvovio.signature.internal.c.a.i.internal.factories.bk;
import com.belvovio.signature.internal.c.a.i.internal.factories.bl;
import com.belvovio.signature.internal.c.a.i.internal.factories.bm;
import com.belvovio.signature.internal.c.a.i.internal.factories.bn;
import com.belvovio.signature.internal.c.a.i.internal.factories.bo;
import com.belvovio.signature.internal.c.a.i.internal.factories.bp;
import com.belvovio.signature.internal.c.a.i.internal.factories.bq;
import com.belvovio.signature.internal.c.a.i.internal.factories.br;
import com.belvovio.signature.internal.c.a.i.internal.factories.bs;
import com.belvovio.signature.internal.c.a.i.internal.factories.bt;
import com.belvovio.signature.internal.c.a.i.internal.factories.bu;
import com.belvovio.signature.internal.c.a.i.internal.factories.bv;
import com.belvovio.signature.internal.c.a.i.internal.factories.bw;
import com.belvovio.signature.internal.c.a.i.internal.factories.bx;
import com.belvovio.signature.internal.c.a.i.internal.factories.by;
import com.belvovio.signature.internal.c.a.i.internal.factories.bz;
import com.belvovio.signature.internal.c.a.i.internal.factories.ca;
import com.belvovio.signature.internal.c.a.i.internal.factories.cb;
import com.belvovio.signature.internal.c.a.i.internal.factories.e;
import com.belvovio.signature.internal.c.a.i.internal.factories.f;
import com.belvovio.signature.internal.c.a.i.internal.factories.i;
import com.belvovio.signature.internal.c.a.i.internal.factories.j;
import com.belvovio.signature.internal.c.a.i.internal.factories.l;
import com.belvovio.signature.internal.c.a.i.internal.factories.m;
import com.belvovio.signature.internal.c.a.i.internal.factories.o;
import com.belvovio.signature.internal.c.a.i.internal.factories.p;
import com.belvovio.signature.internal.c.a.i.internal.factories.q;
import com.belvovio.signature.internal.c.a.i.internal.factories.r;
import com.belvovio.signature.internal.c.a.i.internal.factories.s;
import com.belvovio.signature.internal.c.a.i.internal.factories.t;
import com.belvovio.signature.internal.c.a.i.internal.factories.u;
import com.belvovio.signature.internal.c.a.i.internal.factories.v;
import com.belvovio.signature.internal.c.a.i.internal.factories.w;
import com.belvovio.signature.internal.c.a.i.internal.factories.x;
import com.belvovio.signature.internal.c.a.i.internal.factories.y;
import com.belvovio.signature.internal.c.a.i.internal.factories.z;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.B;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.C;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.F;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.am;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.collections6.k;
import com.belvovio.signature.internal.c.a.i.internal.hashing.h;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

public final class b {
    /**
     * Table from Integer code to a ca factory whose a() yields a C; filled by c() and read by
     * a(int), a() and a(int, String).
     */
    private static final k b = new k();
    /**
     * Table from Integer code to a cb factory whose a() yields an F; filled by e() and read by
     * c(int), and through it by b(String).
     */
    private static final k c = new k();
    /**
     * Table from class-name String to a ca factory; filled by d() and read by c(String) and
     * e(String).
     */
    private static final k d_3 = new k();
    /**
     * Table filled by f() and read by d(String) and e(String), which cast its values to cb.
     */
    private static final k e = new k();
    /**
     * Table from Integer code to a bZ factory; filled by g() and read only by d(int).
     */
    private static final k f = new k();
    /**
     * Name set that a(String) queries to decide whether the incoming name must be swapped before
     * parsing.
     */
    public static final h a;

    static {
        // Runs the five table fillers before a is assigned, so every table is populated by the
        // time class initialization ends and any public method can run.
        b();
        a = new h("3DSOLID", "3DFACE", "MLEADER");
    }

    /**
     * Returns a new object from the factory registered under code i in table b, or null when the
     * code has none.
     */
    public static C a(int i) {
        if (b.containsKey(Integer.valueOf(i))) {
            // The stored value is cast to ca, so anything put into b must be a ca or this throws
            // ClassCastException.
            return ((ca) b.a(Integer.valueOf(i))).a();
        }

        return null;
    }

    /**
     * Tries g.a(i) first and falls back to table b only when that returns null, so a non-null
     * result from g wins even for codes that b also registers.
     */
    public static C b(int i) {
        C type = g.a(i);

        if (type != null)
            return type;

        return a(i);
    }

    /**
     * Same pattern as a(int) over table c: cb factory for code i, or null if unregistered.
     */
    public static F c(int i) {
        if (c.containsKey(Integer.valueOf(i))) {
            return ((cb) c.a(Integer.valueOf(i))).a();
        }

        return null;
    }

    /**
     * Same pattern over table f, whose only codes are 1, 2 and 3, so any other code returns null.
     */
    public static B d(int i) {
        if (f.containsKey(Integer.valueOf(i))) {
            return ((bZ) f.a(Integer.valueOf(i))).a();
        }

        return null;
    }

    /**
     * Resolves a name to a code of the n enum and delegates to a(int); any name whose switch index
     * is not 0, 1 or 2 is parsed unchanged.
     */
    public static C a(String name) {
        try {
            // these names are replaced by the matching entity type name before parsing
            switch (a.a(name)) {
                // Assuming Enum.parse maps a constant name back to its value, case 0 ends in a(2),
                // case 1 in a(1) and case 2 in a(25), which pick the factories registered for
                // codes 2, 1 and 25 in c().
                case 0:
                    name = EnumExtensions.toString(n.class, 2L);
                    break;
                case 1:
                    name = EnumExtensions.toString(n.class, 1L);
                    break;
                case 2:
                    name = EnumExtensions.toString(n.class, 25L);
                    break;
            }

            // The long returned by Enum.parse is narrowed to int before the table lookup.
            return a((int) com.belvovio.signature.internal.c.a.i.system.Enum.parse(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(n.class), name));
        } catch (RuntimeException ex) {
            // Any RuntimeException inside the try becomes null: a parse failure on an unknown
            // name, and also a failed cast or other runtime error thrown by the lookup or the
            // factory.
            return null;
        }
    }

    /**
     * Name counterpart of c(int): parses the name against the D enum and looks the resulting code
     * up in table c, returning null on any RuntimeException.
     */
    public static F b(String name) {
        try {
            return c((int) com.belvovio.signature.internal.c.a.i.system.Enum.parse(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(D.class), name));
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Looks up table b with a String key built from the enum constant name of code and the given
     * name.
     */
    public static C a(int code, String name) {
        // An empty b is refilled through c() only; the other four tables are left as they are.
        if (b.size() == 0) c();

        // aV.a receives the two strings in order (enum name first, then name), and its result is
        // the lookup key.
        String temp = aV.a(new String[]{EnumExtensions.toString(n.class, code), name});
        if (b.containsKey(temp)) {
            return ((ca) b.a(temp)).a();
        }

        return null;
    }

    /**
     * Returns a new am directly rather than asking the factory stored under code 2; the table only
     * decides whether an am is made at all.
     */
    public static am a() {
        // Unlike a(int, String), an empty b here rebuilds all five tables through b().
        if (b.size() == 0) b();
        // The literal 2 is autoboxed to Integer, matching the Integer keys put by c(); c()
        // registers dj.d under 2, so after a normal fill this returns a new am.
        if (b.containsKey(2)) {
            return new am();
        }

        return null;
    }

    /**
     * Looks up table d_3 by exact class name and returns a new C from that ca factory, or null
     * when the name is absent.
     */
    public static C c(String name) {
        if (d_3.size() == 0) c();
        if (d_3.containsKey(name)) {
            return ((ca) d_3.a(name)).a();
        }

        return null;
    }

    /**
     * Looks up table e by name and casts the value to cb; names not present give null.
     */
    public static F d(String name) {
        if (e.containsKey(name)) {
            return ((cb) e.a(name)).a();
        }

        return null;
    }

    /**
     * True when the name maps to a non-null value in d_3 or, only if d_3 lacks the name, in e.
     */
    public static boolean e(String name) {
        boolean result = false;
        // d_3 takes precedence: if it holds the name, e is not consulted even when the d_3 value
        // is null, so the result is then false.
        if (d_3.containsKey(name)) {
            if (d_3.a(name) != null) result = true;
        } else if (e.containsKey(name)) {
            if (e.a(name) != null) result = true;
        }

        return result;
    }

    /**
     * Fills the five tables in a fixed order: b, d_3, c, e, f; each filler clears only its own
     * table first.
     */
    private static void b() {
        c();
        d();
        e();
        f();
        g();
    }

    /**
     * Registers the code-keyed factories for C objects; codes run from 1 to 58, and 13, 16, 17,
     * 23, 35, 39 and 42 get no entry, so a(13) returns null.
     */
    private static void c() {
        b.clear();
        b.b(49, new aH());
        b.b(51, new ab());
        b.b(4, new A());
        b.b(7, new Y());
        b.b(3, new q());
        b.b(32, new bl());
        b.b(24, new aL());
        // Codes 45, 44 and 43 share the bN class; each instance is built with its own code, so the
        // factory is told which of the three codes it serves.
        b.b(45, new bN(45));
        b.b(44, new bN(44));
        b.b(43, new bN(43));
        b.b(48, new bT());
        b.b(38, new bC());
        // Fully qualified because the imported D refers to the dxf class; the same applies to
        // factories.B and factories.C below, whose short names are taken by the imported entity
        // types B and C.
        b.b(30, new com.belvovio.signature.internal.c.a.i.internal.factories.D());
        b.b(46, new E());
        b.b(10, new aq());
        b.b(41, new bK());
        b.b(26, new aO());
        b.b(31, new bk());
        b.b(33, new br());
        b.b(29, new aY());
        b.b(28, new aU());
        b.b(50, new bX());
        b.b(34, new bv());
        b.b(20, new aJ());
        b.b(19, new aF());
        b.b(12, new ay());
        b.b(37, new bB());
        // Codes 2, 9, 1 and 27 use factories from the dj package instead of the factories package;
        // the dj class aV is qualified because array.aV is imported.
        b.b(2, new com.belvovio.signature.internal.c.a.i.internal.dj.d());
        b.b(8, new ac());
        b.b(21, new aR());
        b.b(9, new com.belvovio.signature.internal.c.a.i.internal.dj.am());
        b.b(11, new ax());
        b.b(15, new aA());
        b.b(22, new aS());
        b.b(5, new com.belvovio.signature.internal.c.a.i.internal.factories.B());
        b.b(27, new com.belvovio.signature.internal.c.a.i.internal.dj.aV());
        b.b(6, new com.belvovio.signature.internal.c.a.i.internal.factories.C());
        b.b(40, new bH());
        b.b(47, new bR());
        b.b(1, new com.belvovio.signature.internal.c.a.i.internal.dj.c());
        b.b(18, new aE());
        b.b(25, new aK());
        b.b(54, new aW());
        b.b(55, new bo());
        b.b(56, new ar());
        b.b(58, new aI());
        b.b(57, new bF());
        b.b(14, new bg());
        b.b(36, new bx());
        b.b(52, new bM());
        b.b(53, new bL());
    }

    /**
     * Registers the name-keyed factories read by c(String) and e(String); keys must match the
     * class names exactly, since lookup is a plain containsKey.
     */
    private static void d() {
        d_3.clear();
        d_3.b("AcDb2LineAngularDimension", new ak());
        d_3.b("AcDbAlignedDimension", new al());
        d_3.b("AcDbRotatedDimension", new bp());
        d_3.b("AcDbRadialDimension", new an());
        d_3.b("AcDbDiametricDimension", new ao());
        d_3.b("AcDbOrdinateDimension", new ap());
        d_3.b("AcDb3PointAngularDimension", new z());
        // A second, separate E instance; table b holds another one under code 46.
        d_3.b("AcDbVertex", new E());
        d_3.b("AcDb2dVertex", new com.belvovio.signature.internal.c.a.i.internal.dj.b());
        d_3.b("AcDb3dPolylineVertex", new e());
        d_3.b("AcDbPolyFaceMeshVertex", new bQ());
        d_3.b("AcDbFaceRecord", new as());
        d_3.b("AcDbPolygonMeshVertex", new bb());
        d_3.b("AcDb2dPolyline", new bd());
        d_3.b("AcDb3dPolyline", new bc());
        d_3.b("AcDbPolyFaceMesh", new aZ());
        d_3.b("AcDbPolygonMesh", new ba());
        d_3.b("AcDbWipeout", new bU());
        d_3.b("AcDbRasterImage", new bV());
    }

    /**
     * Registers the code-keyed factories for F objects read by c(int) and b(String).
     */
    private static void e() {
        c.clear();
        // The two aX instances each get their own code, 56 or 61.
        c.b(56, new aX(56));
        c.b(61, new aX(61));
        c.b(93, new aM());
        c.b(52, new bh());
        c.b(53, new bi());
        c.b(45, new ah());
        c.b(43, new ag());
        c.b(44, new v());
        c.b(73, new by());
        c.b(62, new bj());
        c.b(85, new bY());
        c.b(27, new ai());
        c.b(78, new af());
        c.b(58, new aP());
        // dj.n is qualified because the imported n is the dxf enum used in a(String); dj.g, dj.h,
        // dj.a and dj.k below are qualified because g, h, a and k name other imported types or the
        // field a.
        c.b(4, new com.belvovio.signature.internal.c.a.i.internal.dj.n());
        c.b(66, new be());
        c.b(59, new aN());
        c.b(29, new f());
        c.b(94, new bq());
        c.b(95, new bu());
        c.b(75, new bJ());
        c.b(77, new bS());
        c.b(86, new aa());
        c.b(3, new r());
        c.b(38, new ad());
        c.b(67, new bf());
        c.b(64, new bn());
        c.b(63, new bm());
        c.b(65, new aQ());
        c.b(83, new bI());
        c.b(82, new bG());
        c.b(84, new bD());
        c.b(5, new w());
        c.b(72, new bz());
        c.b(49, new av());
        c.b(69, new bt());
        c.b(68, new bs());
        c.b(81, new bE());
        c.b(79, new bP());
        // Four codes, 76, 40, 41 and 42, share bO, each instance holding its own code.
        c.b(76, new bO(76));
        c.b(40, new bO(40));
        c.b(41, new bO(41));
        c.b(42, new bO(42));
        c.b(80, new bW());
        c.b(7, new com.belvovio.signature.internal.c.a.i.internal.dj.g());
        c.b(1, new x());
        c.b(2, new y());
        c.b(74, new bw());
        c.b(8, new m());
        c.b(9, new l());
        c.b(47, new at());
        c.b(17, new U());
        c.b(20, new O());
        c.b(14, new M());
        c.b(37, new K());
        c.b(36, new N());
        c.b(23, new P());
        c.b(33, new G());
        c.b(34, new S());
        c.b(22, new R());
        c.b(19, new I());
        c.b(71, new bA());
        c.b(60, new aT());
        c.b(57, new aG());
        c.b(55, new aB());
        c.b(50, new aw());
        c.b(6, new j());
        c.b(21, new L());
        c.b(15, new X());
        c.b(13, new J());
        c.b(32, new H());
        c.b(18, new T());
        c.b(35, new Q());
        c.b(31, new W());
        c.b(12, new V());
        // factories.F is qualified because F already names the imported entity type returned by
        // c(int).
        c.b(16, new com.belvovio.signature.internal.c.a.i.internal.factories.F());
        c.b(46, new aj());
        c.b(30, new Z());
        c.b(11, new p());
        c.b(28, new com.belvovio.signature.internal.c.a.i.internal.dj.h());
        c.b(24, new o());
        c.b(25, new i());
        c.b(26, new com.belvovio.signature.internal.c.a.i.internal.dj.a());
        c.b(39, new ae());
        c.b(10, new com.belvovio.signature.internal.c.a.i.internal.dj.k());
        c.b(48, new au());
        c.b(54, new aC());
        c.b(51, new az());
    }

    /**
     * Fills table e; values are cast to cb when read, so each one put here must be a cb.
     */
    private static void f() {
        e.clear();
        // aX is built here with no argument, unlike the coded aX(56) and aX(61) instances in table
        // c.
        e.b("AcDbPlotSettings", new aX());
        e.b("AcDbLayout", new aD());
        // These two entries use Integer keys and the same factory classes, ah and ag, that table c
        // holds under 45 and 43.
        e.b(45, new ah());
        e.b(43, new ag());
    }

    /**
     * Fills table f with the three codes 1, 2 and 3 that d(int) can resolve.
     */
    private static void g() {
        f.clear();
        f.b(1, new s());
        f.b(2, new u());
        f.b(3, new t());
    }

    /**
     * Private constructor: the class exposes only static lookups and holds all of its state in
     * static fields.
     */
    private b() {}
}
