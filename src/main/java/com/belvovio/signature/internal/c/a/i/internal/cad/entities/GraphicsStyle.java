/*
 * Holds one non-graphic CAD entity as a flat record of typed parameter objects: string, short,
 * int, double and boolean parameters, plus six lists of double parameters. The constructor builds
 * every parameter up front, each with an integer tag passed to its constructor, and creates the
 * six lists empty, so no getter on a fresh instance returns null until a setter stores null. Each
 * getter hands out the live object held in its field and each setter swaps that object for
 * another. Callers therefore read or fill values by working on the returned parameter objects, not
 * through this class. Processing code reaches the entity through accept, which hands it back to a
 * DocumentVisitor.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

/**
 * Adds only parameter storage and visitor dispatch to CadNonGraphicObject; it does no parsing,
 * range checking or conversion of the values it stores, so any such rule has to be enforced by
 * whoever fills the parameters.
 */
public class GraphicsStyle extends CadNonGraphicObject {
    /**
     * Fields are declared in the same order the constructor initializes them, so each field's tag
     * can be read off by matching positions; keeping the two orders aligned when adding a field
     * keeps that pairing easy to check.
     */
    private StringParameter pointA;
    private StringParameter pointB;
    private ShortParameter lengthTop;
    private DoubleParameter fillA;
    /**
     * An IntParameter, created with tag 90; modeF is built with the same tag, so the two fields
     * carry equal tags but stay separate objects.
     */
    private IntParameter fillMode;
    private ShortParameter lengthLeft;
    private DoubleParameter fillB;
    private IntParameter fillModeB;
    private DoubleParameter fillC;
    private ShortParameter lengthRight;
    private StringParameter pointC;
    private ShortParameter lengthBottom;
    private ShortParameter lengthBottomB;
    private ShortParameter lengthBottomC;
    /**
     * First of six lists of DoubleParameter. Unlike the scalar fields these are created with no
     * tag and no entries, so their length depends entirely on what callers add through the getter
     * or install through the setter.
     */
    private com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> fillList;
    private DoubleParameter fillD;
    private ShortParameter lengthD;
    private DoubleParameter fillE;
    private IntParameter modeB;
    private DoubleParameter fillF;
    private ShortParameter lengthE;
    private StringParameter pointD;
    private ShortParameter lengthF;
    private ShortParameter lengthG;
    private ShortParameter lengthH;
    private com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> fillList2;
    private DoubleParameter fillG;
    private ShortParameter lengthI;
    private StringParameter pointE;
    private ShortParameter lengthJ;
    private ShortParameter lengthK;
    private ShortParameter lengthL;
    private com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> fillList3;
    private DoubleParameter fillH;
    private DoubleParameter fillI;
    private ShortParameter lengthM;
    private StringParameter pointF;
    private ShortParameter lengthN;
    private ShortParameter lengthO;
    private ShortParameter lengthP;
    private com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> fillList4;
    private DoubleParameter fillJ;
    private ShortParameter lengthQ;
    private StringParameter pointG;
    private ShortParameter lengthR;
    private ShortParameter lengthS;
    private ShortParameter lengthT;
    private com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> fillList5;
    private DoubleParameter fillK;
    private DoubleParameter fillL;
    private ShortParameter lengthU;
    private StringParameter pointH;
    private ShortParameter lengthV;
    private ShortParameter lengthW;
    private ShortParameter lengthX;
    private com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> fillList6;
    private DoubleParameter fillM;
    private DoubleParameter fillN;
    private DoubleParameter fillO;
    private DoubleParameter fillP;
    /**
     * First of four BooleanParameter fields; together with bValue2, bValue3 and bValue4 their tags
     * are 290, 293, 291 and 292, so declaration order does not follow tag order.
     */
    private BooleanParameter bValue;
    private DoubleParameter fillQ;
    private ShortParameter lengthY;
    private ShortParameter lengthZ;
    private DoubleParameter fillR;
    private DoubleParameter fillS;
    private ShortParameter lengthAA;
    private StringParameter pointI;
    private ShortParameter lengthAB;
    private ShortParameter lengthAC;
    private ShortParameter lengthAD;
    private DoubleParameter fillT;
    private BooleanParameter bValue2;
    private ShortParameter lengthAE;
    private ShortParameter lengthAF;
    private StringParameter pointJ;
    private BooleanParameter bValue3;
    /**
     * An IntParameter whose tag, 271, is also given to the ShortParameter fields lengthS and
     * lengthZ; the parameter type, not the tag, separates it from them.
     */
    private IntParameter modeC;
    private DoubleParameter fillU;
    private StringParameter pointK;
    private BooleanParameter bValue4;
    private IntParameter modeD;
    private IntParameter modeE;
    private StringParameter pointL;
    private ShortParameter lengthAG;
    private DoubleParameter fillV;
    private IntParameter modeF;
    private DoubleParameter fillW;
    private IntParameter modeG;
    private IntParameter modeH;
    private ShortParameter lengthAH;

    /**
     * Leaves every field non-null: 91 parameter or list objects are created here, one per declared
     * field, and none is shared between two fields, even where tags repeat.
     */
    public GraphicsStyle() {
        // Sets the inherited flag value before any parameter is built; nothing else in this class
        // changes it afterwards.
        this.setFlags(58);
        // The integer given to each parameter constructor is its tag and is supplied only here, so
        // a setter that installs a different object also installs whatever tag that object was
        // built with.
        this.pointA = new StringParameter(1);
        this.pointB = new StringParameter(2);
        this.lengthTop = new ShortParameter(70);
        this.fillA = new DoubleParameter(40);
        this.fillMode = new IntParameter(90);
        this.lengthLeft = new ShortParameter(71);
        this.fillB = new DoubleParameter(41);
        this.fillModeB = new IntParameter(91);
        this.fillC = new DoubleParameter(42);
        this.lengthRight = new ShortParameter(72);
        // From here the constructor repeats one shape six times: a StringParameter, three
        // ShortParameters and an empty list. In the first five repeats one or two DoubleParameters
        // and a closing ShortParameter follow; this first one is pointC 3, then 73, 74, 75,
        // fillList, fillD 44 and lengthD 76.
        this.pointC = new StringParameter(3);
        this.lengthBottom = new ShortParameter(73);
        this.lengthBottomB = new ShortParameter(74);
        this.lengthBottomC = new ShortParameter(75);
        this.fillList = new com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter>();
        this.fillD = new DoubleParameter(44);
        this.lengthD = new ShortParameter(76);
        // fillE, modeB, fillF and lengthE sit between the first and second repeats and belong to
        // neither; their tags are 45, 92, 46 and 77.
        this.fillE = new DoubleParameter(45);
        this.modeB = new IntParameter(92);
        this.fillF = new DoubleParameter(46);
        this.lengthE = new ShortParameter(77);
        // Second repeat: pointD 4, then shorts 78, 79 and 170, fillList2, fillG 48 and the closing
        // lengthI 171. The short tags climb from 79 to 170 here instead of running consecutively.
        this.pointD = new StringParameter(4);
        this.lengthF = new ShortParameter(78);
        this.lengthG = new ShortParameter(79);
        this.lengthH = new ShortParameter(170);
        this.fillList2 = new com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter>();
        this.fillG = new DoubleParameter(48);
        this.lengthI = new ShortParameter(171);
        // Third repeat, the first with two doubles after the list: pointE 6, shorts 172 to 174,
        // fillList3, then fillH 140 and fillI 141 before lengthM 175.
        this.pointE = new StringParameter(6);
        this.lengthJ = new ShortParameter(172);
        this.lengthK = new ShortParameter(173);
        this.lengthL = new ShortParameter(174);
        this.fillList3 = new com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter>();
        this.fillH = new DoubleParameter(140);
        this.fillI = new DoubleParameter(141);
        this.lengthM = new ShortParameter(175);
        // Fourth repeat: pointF 7, shorts 176 to 178, fillList4, fillJ 143 and lengthQ 179.
        this.pointF = new StringParameter(7);
        this.lengthN = new ShortParameter(176);
        this.lengthO = new ShortParameter(177);
        this.lengthP = new ShortParameter(178);
        this.fillList4 = new com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter>();
        this.fillJ = new DoubleParameter(143);
        this.lengthQ = new ShortParameter(179);
        // Fifth repeat: pointG 8, shorts 270 to 272, fillList5, fillK 145 and fillL 146, closing
        // with lengthU 273. Tags 270 to 273 appear again later in this constructor.
        this.pointG = new StringParameter(8);
        this.lengthR = new ShortParameter(270);
        this.lengthS = new ShortParameter(271);
        this.lengthT = new ShortParameter(272);
        this.fillList5 = new com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter>();
        this.fillK = new DoubleParameter(145);
        this.fillL = new DoubleParameter(146);
        this.lengthU = new ShortParameter(273);
        // Sixth repeat opens the same way, pointH 9 with shorts 274 to 276 and fillList6, but
        // instead of a closing short it runs into a series of doubles tagged 460 to 465 with
        // bValue 290 between them.
        this.pointH = new StringParameter(9);
        this.lengthV = new ShortParameter(274);
        this.lengthW = new ShortParameter(275);
        this.lengthX = new ShortParameter(276);
        this.fillList6 = new com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter>();
        this.fillM = new DoubleParameter(460);
        this.fillN = new DoubleParameter(461);
        this.fillO = new DoubleParameter(462);
        this.fillP = new DoubleParameter(463);
        this.bValue = new BooleanParameter(290);
        this.fillQ = new DoubleParameter(464);
        // lengthY and lengthZ reuse tags 270 and 271 from lengthR and lengthS, so a lookup keyed
        // on the tag alone could not tell these fields apart; each is still its own object.
        this.lengthY = new ShortParameter(270);
        this.lengthZ = new ShortParameter(271);
        this.fillR = new DoubleParameter(465);
        // fillS through lengthAD repeat the tag sequence 42, 72, 3, 73, 74, 75 already used by
        // fillC, lengthRight, pointC and lengthBottom to lengthBottomC, as new objects, followed
        // by fillT 43.
        this.fillS = new DoubleParameter(42);
        this.lengthAA = new ShortParameter(72);
        this.pointI = new StringParameter(3);
        this.lengthAB = new ShortParameter(73);
        this.lengthAC = new ShortParameter(74);
        this.lengthAD = new ShortParameter(75);
        this.fillT = new DoubleParameter(43);
        this.bValue2 = new BooleanParameter(293);
        // lengthAE and lengthAF take tags 272 and 273, which lengthT and lengthU already carry.
        this.lengthAE = new ShortParameter(272);
        this.lengthAF = new ShortParameter(273);
        // The string tags step out of the single digits here: pointJ 300, pointK 301 and later
        // pointL 430.
        this.pointJ = new StringParameter(300);
        this.bValue3 = new BooleanParameter(291);
        this.modeC = new IntParameter(271);
        this.fillU = new DoubleParameter(469);
        this.pointK = new StringParameter(301);
        this.bValue4 = new BooleanParameter(292);
        this.modeD = new IntParameter(62);
        this.modeE = new IntParameter(420);
        this.pointL = new StringParameter(430);
        // lengthAG is the third ShortParameter tagged 270, after lengthR and lengthY; modeF below
        // repeats fillMode's tag 90.
        this.lengthAG = new ShortParameter(270);
        this.fillV = new DoubleParameter(148);
        this.modeF = new IntParameter(90);
        this.fillW = new DoubleParameter(468);
        this.modeG = new IntParameter(93);
        this.modeH = new IntParameter(94);
        this.lengthAH = new ShortParameter(282);
    }

    /**
     * Returns the field's own object, not a copy, so changing the value held by the result changes
     * this entity; every getter in the class works this way.
     */
    public final StringParameter getPointA() {
        return this.pointA;
    }

    /**
     * Stores the reference exactly as given, with no null check and no copy, so a caller that
     * keeps the argument and mutates it later also changes this entity; every setter in the class
     * follows this pattern.
     */
    public final void setPointA(StringParameter value) {
        this.pointA = value;
    }

    public final StringParameter getPointB() {
        return this.pointB;
    }

    public final void setPointB(StringParameter value) {
        this.pointB = value;
    }

    public final ShortParameter getLengthTop() {
        return this.lengthTop;
    }

    public final void setLengthTop(ShortParameter value) {
        this.lengthTop = value;
    }

    public final DoubleParameter getFillA() {
        return this.fillA;
    }

    public final void setFillA(DoubleParameter value) {
        this.fillA = value;
    }

    /**
     * Returns an IntParameter even though the field sits among the doubles; callers have to use
     * the int type, as with modeB through modeH.
     */
    public final IntParameter getFillMode() {
        return this.fillMode;
    }

    public final void setFillMode(IntParameter value) {
        this.fillMode = value;
    }

    public final ShortParameter getLengthLeft() {
        return this.lengthLeft;
    }

    public final void setLengthLeft(ShortParameter value) {
        this.lengthLeft = value;
    }

    public final DoubleParameter getFillB() {
        return this.fillB;
    }

    public final void setFillB(DoubleParameter value) {
        this.fillB = value;
    }

    public final IntParameter getFillModeB() {
        return this.fillModeB;
    }

    public final void setFillModeB(IntParameter value) {
        this.fillModeB = value;
    }

    public final DoubleParameter getFillC() {
        return this.fillC;
    }

    public final void setFillC(DoubleParameter value) {
        this.fillC = value;
    }

    public final ShortParameter getLengthRight() {
        return this.lengthRight;
    }

    public final void setLengthRight(ShortParameter value) {
        this.lengthRight = value;
    }

    public final StringParameter getPointC() {
        return this.pointC;
    }

    public final void setPointC(StringParameter value) {
        this.pointC = value;
    }

    public final ShortParameter getLengthBottom() {
        return this.lengthBottom;
    }

    public final void setLengthBottom(ShortParameter value) {
        this.lengthBottom = value;
    }

    public final ShortParameter getLengthBottomB() {
        return this.lengthBottomB;
    }

    public final void setLengthBottomB(ShortParameter value) {
        this.lengthBottomB = value;
    }

    public final ShortParameter getLengthBottomC() {
        return this.lengthBottomC;
    }

    public final void setLengthBottomC(ShortParameter value) {
        this.lengthBottomC = value;
    }

    /**
     * Returns the live list, so entries are appended by calling into the result; on a freshly
     * constructed instance it is empty, and the other five list getters behave the same.
     */
    public final com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> getFillList() {
        return this.fillList;
    }

    /**
     * Replaces the whole list rather than copying entries into the existing one; the list this
     * entity held before is dropped from it, and later changes made through the old reference no
     * longer reach this entity.
     */
    public final void setFillList(com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> value) {
        this.fillList = value;
    }

    public final DoubleParameter getFillD() {
        return this.fillD;
    }

    public final void setFillD(DoubleParameter value) {
        this.fillD = value;
    }

    public final ShortParameter getLengthD() {
        return this.lengthD;
    }

    public final void setLengthD(ShortParameter value) {
        this.lengthD = value;
    }

    public final DoubleParameter getFillE() {
        return this.fillE;
    }

    public final void setFillE(DoubleParameter value) {
        this.fillE = value;
    }

    public final IntParameter getModeB() {
        return this.modeB;
    }

    public final void setModeB(IntParameter value) {
        this.modeB = value;
    }

    public final DoubleParameter getFillF() {
        return this.fillF;
    }

    public final void setFillF(DoubleParameter value) {
        this.fillF = value;
    }

    public final ShortParameter getLengthE() {
        return this.lengthE;
    }

    public final void setLengthE(ShortParameter value) {
        this.lengthE = value;
    }

    public final StringParameter getPointD() {
        return this.pointD;
    }

    public final void setPointD(StringParameter value) {
        this.pointD = value;
    }

    public final ShortParameter getLengthF() {
        return this.lengthF;
    }

    public final void setLengthF(ShortParameter value) {
        this.lengthF = value;
    }

    public final ShortParameter getLengthG() {
        return this.lengthG;
    }

    public final void setLengthG(ShortParameter value) {
        this.lengthG = value;
    }

    public final ShortParameter getLengthH() {
        return this.lengthH;
    }

    public final void setLengthH(ShortParameter value) {
        this.lengthH = value;
    }

    public final com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> getFillList2() {
        return this.fillList2;
    }

    public final void setFillList2(com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> value) {
        this.fillList2 = value;
    }

    public final DoubleParameter getFillG() {
        return this.fillG;
    }

    public final void setFillG(DoubleParameter value) {
        this.fillG = value;
    }

    public final ShortParameter getLengthI() {
        return this.lengthI;
    }

    public final void setLengthI(ShortParameter value) {
        this.lengthI = value;
    }

    public final StringParameter getPointE() {
        return this.pointE;
    }

    public final void setPointE(StringParameter value) {
        this.pointE = value;
    }

    public final ShortParameter getLengthJ() {
        return this.lengthJ;
    }

    public final void setLengthJ(ShortParameter value) {
        this.lengthJ = value;
    }

    public final ShortParameter getLengthK() {
        return this.lengthK;
    }

    public final void setLengthK(ShortParameter value) {
        this.lengthK = value;
    }

    public final ShortParameter getLengthL() {
        return this.lengthL;
    }

    public final void setLengthL(ShortParameter value) {
        this.lengthL = value;
    }

    public final com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> getFillList3() {
        return this.fillList3;
    }

    public final void setFillList3(com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> value) {
        this.fillList3 = value;
    }

    public final DoubleParameter getFillH() {
        return this.fillH;
    }

    public final void setFillH(DoubleParameter value) {
        this.fillH = value;
    }

    public final DoubleParameter getFillI() {
        return this.fillI;
    }

    public final void setFillI(DoubleParameter value) {
        this.fillI = value;
    }

    public final ShortParameter getLengthM() {
        return this.lengthM;
    }

    public final void setLengthM(ShortParameter value) {
        this.lengthM = value;
    }

    public final StringParameter getPointF() {
        return this.pointF;
    }

    public final void setPointF(StringParameter value) {
        this.pointF = value;
    }

    public final ShortParameter getLengthN() {
        return this.lengthN;
    }

    public final void setLengthN(ShortParameter value) {
        this.lengthN = value;
    }

    public final ShortParameter getLengthO() {
        return this.lengthO;
    }

    public final void setLengthO(ShortParameter value) {
        this.lengthO = value;
    }

    public final ShortParameter getLengthP() {
        return this.lengthP;
    }

    public final void setLengthP(ShortParameter value) {
        this.lengthP = value;
    }

    public final com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> getFillList4() {
        return this.fillList4;
    }

    public final void setFillList4(com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> value) {
        this.fillList4 = value;
    }

    public final DoubleParameter getFillJ() {
        return this.fillJ;
    }

    public final void setFillJ(DoubleParameter value) {
        this.fillJ = value;
    }

    public final ShortParameter getLengthQ() {
        return this.lengthQ;
    }

    public final void setLengthQ(ShortParameter value) {
        this.lengthQ = value;
    }

    public final StringParameter getPointG() {
        return this.pointG;
    }

    public final void setPointG(StringParameter value) {
        this.pointG = value;
    }

    public final ShortParameter getLengthR() {
        return this.lengthR;
    }

    public final void setLengthR(ShortParameter value) {
        this.lengthR = value;
    }

    public final ShortParameter getLengthS() {
        return this.lengthS;
    }

    public final void setLengthS(ShortParameter value) {
        this.lengthS = value;
    }

    public final ShortParameter getLengthT() {
        return this.lengthT;
    }

    public final void setLengthT(ShortParameter value) {
        this.lengthT = value;
    }

    public final com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> getFillList5() {
        return this.fillList5;
    }

    public final void setFillList5(com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> value) {
        this.fillList5 = value;
    }

    public final DoubleParameter getFillK() {
        return this.fillK;
    }

    public final void setFillK(DoubleParameter value) {
        this.fillK = value;
    }

    public final DoubleParameter getFillL() {
        return this.fillL;
    }

    public final void setFillL(DoubleParameter value) {
        this.fillL = value;
    }

    public final ShortParameter getLengthU() {
        return this.lengthU;
    }

    public final void setLengthU(ShortParameter value) {
        this.lengthU = value;
    }

    public final StringParameter getPointH() {
        return this.pointH;
    }

    public final void setPointH(StringParameter value) {
        this.pointH = value;
    }

    public final ShortParameter getLengthV() {
        return this.lengthV;
    }

    public final void setLengthV(ShortParameter value) {
        this.lengthV = value;
    }

    public final ShortParameter getLengthW() {
        return this.lengthW;
    }

    public final void setLengthW(ShortParameter value) {
        this.lengthW = value;
    }

    public final ShortParameter getLengthX() {
        return this.lengthX;
    }

    public final void setLengthX(ShortParameter value) {
        this.lengthX = value;
    }

    public final com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> getFillList6() {
        return this.fillList6;
    }

    public final void setFillList6(com.belvovio.signature.internal.bundled.libs.cad.system.collections.Generic.List<DoubleParameter> value) {
        this.fillList6 = value;
    }

    public final DoubleParameter getFillM() {
        return this.fillM;
    }

    public final void setFillM(DoubleParameter value) {
        this.fillM = value;
    }

    public final DoubleParameter getFillN() {
        return this.fillN;
    }

    public final void setFillN(DoubleParameter value) {
        this.fillN = value;
    }

    public final DoubleParameter getFillO() {
        return this.fillO;
    }

    public final void setFillO(DoubleParameter value) {
        this.fillO = value;
    }

    public final DoubleParameter getFillP() {
        return this.fillP;
    }

    public final void setFillP(DoubleParameter value) {
        this.fillP = value;
    }

    public final BooleanParameter getBValue() {
        return this.bValue;
    }

    /**
     * Swaps in another BooleanParameter object; the tag 290 set by the constructor goes with the
     * old object, so the new one carries whatever tag it was built with.
     */
    public final void setBValue(BooleanParameter value) {
        this.bValue = value;
    }

    public final DoubleParameter getFillQ() {
        return this.fillQ;
    }

    public final void setFillQ(DoubleParameter value) {
        this.fillQ = value;
    }

    public final ShortParameter getLengthY() {
        return this.lengthY;
    }

    public final void setLengthY(ShortParameter value) {
        this.lengthY = value;
    }

    public final ShortParameter getLengthZ() {
        return this.lengthZ;
    }

    public final void setLengthZ(ShortParameter value) {
        this.lengthZ = value;
    }

    public final DoubleParameter getFillR() {
        return this.fillR;
    }

    public final void setFillR(DoubleParameter value) {
        this.fillR = value;
    }

    public final DoubleParameter getFillS() {
        return this.fillS;
    }

    public final void setFillS(DoubleParameter value) {
        this.fillS = value;
    }

    public final ShortParameter getLengthAA() {
        return this.lengthAA;
    }

    public final void setLengthAA(ShortParameter value) {
        this.lengthAA = value;
    }

    public final StringParameter getPointI() {
        return this.pointI;
    }

    public final void setPointI(StringParameter value) {
        this.pointI = value;
    }

    public final ShortParameter getLengthAB() {
        return this.lengthAB;
    }

    public final void setLengthAB(ShortParameter value) {
        this.lengthAB = value;
    }

    public final ShortParameter getLengthAC() {
        return this.lengthAC;
    }

    public final void setLengthAC(ShortParameter value) {
        this.lengthAC = value;
    }

    public final ShortParameter getLengthAD() {
        return this.lengthAD;
    }

    public final void setLengthAD(ShortParameter value) {
        this.lengthAD = value;
    }

    public final DoubleParameter getFillT() {
        return this.fillT;
    }

    public final void setFillT(DoubleParameter value) {
        this.fillT = value;
    }

    public final BooleanParameter getBValue2() {
        return this.bValue2;
    }

    public final void setBValue2(BooleanParameter value) {
        this.bValue2 = value;
    }

    public final ShortParameter getLengthAE() {
        return this.lengthAE;
    }

    public final void setLengthAE(ShortParameter value) {
        this.lengthAE = value;
    }

    public final ShortParameter getLengthAF() {
        return this.lengthAF;
    }

    public final void setLengthAF(ShortParameter value) {
        this.lengthAF = value;
    }

    public final StringParameter getPointJ() {
        return this.pointJ;
    }

    public final void setPointJ(StringParameter value) {
        this.pointJ = value;
    }

    public final BooleanParameter getBValue3() {
        return this.bValue3;
    }

    public final void setBValue3(BooleanParameter value) {
        this.bValue3 = value;
    }

    /**
     * Has the same tag, 271, as the ShortParameter fields behind getLengthS and getLengthZ; only
     * the return type marks this one as the int-typed value.
     */
    public final IntParameter getModeC() {
        return this.modeC;
    }

    public final void setModeC(IntParameter value) {
        this.modeC = value;
    }

    public final DoubleParameter getFillU() {
        return this.fillU;
    }

    public final void setFillU(DoubleParameter value) {
        this.fillU = value;
    }

    public final StringParameter getPointK() {
        return this.pointK;
    }

    public final void setPointK(StringParameter value) {
        this.pointK = value;
    }

    public final BooleanParameter getBValue4() {
        return this.bValue4;
    }

    public final void setBValue4(BooleanParameter value) {
        this.bValue4 = value;
    }

    public final IntParameter getModeD() {
        return this.modeD;
    }

    public final void setModeD(IntParameter value) {
        this.modeD = value;
    }

    public final IntParameter getModeE() {
        return this.modeE;
    }

    public final void setModeE(IntParameter value) {
        this.modeE = value;
    }

    public final StringParameter getPointL() {
        return this.pointL;
    }

    public final void setPointL(StringParameter value) {
        this.pointL = value;
    }

    public final ShortParameter getLengthAG() {
        return this.lengthAG;
    }

    public final void setLengthAG(ShortParameter value) {
        this.lengthAG = value;
    }

    public final DoubleParameter getFillV() {
        return this.fillV;
    }

    public final void setFillV(DoubleParameter value) {
        this.fillV = value;
    }

    /**
     * Returns the IntParameter built with tag 90, the same tag as getFillMode's parameter; they
     * are separate objects, so setting one leaves the other unchanged.
     */
    public final IntParameter getModeF() {
        return this.modeF;
    }

    public final void setModeF(IntParameter value) {
        this.modeF = value;
    }

    public final DoubleParameter getFillW() {
        return this.fillW;
    }

    public final void setFillW(DoubleParameter value) {
        this.fillW = value;
    }

    public final IntParameter getModeG() {
        return this.modeG;
    }

    public final void setModeG(IntParameter value) {
        this.modeG = value;
    }

    public final IntParameter getModeH() {
        return this.modeH;
    }

    public final void setModeH(IntParameter value) {
        this.modeH = value;
    }

    public final ShortParameter getLengthAH() {
        return this.lengthAH;
    }

    /**
     * Last of the paired accessors; like the others it simply stores the reference and keeps no
     * link to the ShortParameter it replaces.
     */
    public final void setLengthAH(ShortParameter value) {
        this.lengthAH = value;
    }

    /**
     * Double dispatch: visitor.visit(this) is resolved at compile time against the static type
     * GraphicsStyle, so the visitor's overload for this class is chosen, or the closest applicable
     * one if none matches exactly. A subclass that does not override accept is still visited as a
     * GraphicsStyle, and a null visitor raises NullPointerException before any visiting happens.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

}
