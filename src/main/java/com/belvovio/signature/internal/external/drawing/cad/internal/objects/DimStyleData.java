/*
 * Holds a dimension style record as a non-graphic drawing object made of fifty-three typed
 * parameters: fifteen integer, four string, thirteen boolean, nine short and twelve double. The
 * constructor sets the object's flag value and builds every parameter directly with its group
 * code, without ParameterFactory or any subclass marker. Each field has a getter that returns the
 * held reference and a setter that swaps it without checks. The accept method passes the object to
 * a DocumentVisitor. Many fields share a group code, so a code alone does not tell the fields
 * apart; only the field that holds a parameter does.
 */
package com.belvovio.signature.internal.external.drawing.cad.internal.objects;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class DimStyleData extends CadNonGraphicObject {
    /**
     * Group code 90, used by all fifteen IntParameter fields: numbers 1, 9 to 12, 23 to 25, 27, 30
     * to 33, 35 and 49.
     */
    private IntParameter intParam1;
    /**
     * Code 1 is shared by the four string fields, numbers 2, 7, 8 and 48.
     */
    private StringParameter stringParam2;
    /**
     * First of four booleans in a row on code 290; thirteen boolean fields use that code, so a
     * code-290 value by itself does not say which field it belongs to.
     */
    private BooleanParameter boolParam3;
    private BooleanParameter boolParam4;
    private BooleanParameter boolParam5;
    private BooleanParameter boolParam6;
    private StringParameter stringParam7;
    private StringParameter stringParam8;
    private IntParameter intParam9;
    private IntParameter intParam10;
    private IntParameter intParam11;
    private IntParameter intParam12;
    /**
     * First of nine short fields; seven of them use code 70, while shortParam47 uses 290 and
     * shortParam51 uses 90.
     */
    private ShortParameter shortParam13;
    /**
     * Start of six doubles on code 40; all twelve DoubleParameter fields, down to doubleParam53,
     * use that code.
     */
    private DoubleParameter doubleParam14;
    private DoubleParameter doubleParam15;
    private DoubleParameter doubleParam16;
    private DoubleParameter doubleParam17;
    private DoubleParameter doubleParam18;
    private DoubleParameter doubleParam19;
    private ShortParameter shortParam20;
    /**
     * Two more code-290 booleans; from here on, booleans are interleaved with integers and other
     * types down to boolParam52 rather than kept together.
     */
    private BooleanParameter boolParam21;
    private BooleanParameter boolParam22;
    private IntParameter intParam23;
    private IntParameter intParam24;
    private IntParameter intParam25;
    private BooleanParameter boolParam26;
    private IntParameter intParam27;
    private BooleanParameter boolParam28;
    private DoubleParameter doubleParam29;
    private IntParameter intParam30;
    private IntParameter intParam31;
    private IntParameter intParam32;
    private IntParameter intParam33;
    private BooleanParameter boolParam34;
    private IntParameter intParam35;
    private BooleanParameter boolParam36;
    private BooleanParameter boolParam37;
    private BooleanParameter boolParam38;
    private DoubleParameter doubleParam39;
    private DoubleParameter doubleParam40;
    private DoubleParameter doubleParam41;
    private ShortParameter shortParam42;
    private ShortParameter shortParam43;
    private DoubleParameter doubleParam44;
    private ShortParameter shortParam45;
    private ShortParameter shortParam46;
    private ShortParameter shortParam47;
    private StringParameter stringParam48;
    private IntParameter intParam49;
    private ShortParameter shortParam50;
    private ShortParameter shortParam51;
    private BooleanParameter boolParam52;
    private DoubleParameter doubleParam53;

    public DimStyleData() {
        // The flag value 65 goes to the base object before any field is built; it is the only base
        // setting this constructor makes.
        setFlags(65);
        // Each field gets its own new instance in declaration order, so fields that share a code
        // never share an object.
        this.intParam1 = new IntParameter(90);
        this.stringParam2 = new StringParameter(1);
        this.boolParam3 = new BooleanParameter(290);
        this.boolParam4 = new BooleanParameter(290);
        this.boolParam5 = new BooleanParameter(290);
        this.boolParam6 = new BooleanParameter(290);
        this.stringParam7 = new StringParameter(1);
        this.stringParam8 = new StringParameter(1);
        this.intParam9 = new IntParameter(90);
        this.intParam10 = new IntParameter(90);
        this.intParam11 = new IntParameter(90);
        this.intParam12 = new IntParameter(90);
        this.shortParam13 = new ShortParameter(70);
        // These six code-40 objects are distinct, so replacing doubleParam16 through its setter
        // leaves doubles 14, 15, 17, 18 and 19 unchanged.
        this.doubleParam14 = new DoubleParameter(40);
        this.doubleParam15 = new DoubleParameter(40);
        this.doubleParam16 = new DoubleParameter(40);
        this.doubleParam17 = new DoubleParameter(40);
        this.doubleParam18 = new DoubleParameter(40);
        this.doubleParam19 = new DoubleParameter(40);
        this.shortParam20 = new ShortParameter(70);
        this.boolParam21 = new BooleanParameter(290);
        this.boolParam22 = new BooleanParameter(290);
        this.intParam23 = new IntParameter(90);
        this.intParam24 = new IntParameter(90);
        this.intParam25 = new IntParameter(90);
        this.boolParam26 = new BooleanParameter(290);
        this.intParam27 = new IntParameter(90);
        this.boolParam28 = new BooleanParameter(290);
        this.doubleParam29 = new DoubleParameter(40);
        this.intParam30 = new IntParameter(90);
        this.intParam31 = new IntParameter(90);
        this.intParam32 = new IntParameter(90);
        this.intParam33 = new IntParameter(90);
        this.boolParam34 = new BooleanParameter(290);
        this.intParam35 = new IntParameter(90);
        this.boolParam36 = new BooleanParameter(290);
        this.boolParam37 = new BooleanParameter(290);
        this.boolParam38 = new BooleanParameter(290);
        this.doubleParam39 = new DoubleParameter(40);
        this.doubleParam40 = new DoubleParameter(40);
        this.doubleParam41 = new DoubleParameter(40);
        this.shortParam42 = new ShortParameter(70);
        this.shortParam43 = new ShortParameter(70);
        this.doubleParam44 = new DoubleParameter(40);
        this.shortParam45 = new ShortParameter(70);
        this.shortParam46 = new ShortParameter(70);
        // Here the short type is paired with code 290, and for shortParam51 below with code 90;
        // the other seven short fields use 70.
        this.shortParam47 = new ShortParameter(290);
        this.stringParam48 = new StringParameter(1);
        this.intParam49 = new IntParameter(90);
        this.shortParam50 = new ShortParameter(70);
        this.shortParam51 = new ShortParameter(90);
        this.boolParam52 = new BooleanParameter(290);
        // Last of the fifty-three constructions; no field is null when the constructor returns.
        this.doubleParam53 = new DoubleParameter(40);
    }

    /**
     * Each getter returns the field's reference, not a copy, so a caller sees changes made to that
     * parameter object but keeps the old object after a setter swaps it out.
     */
    public final IntParameter getIntParam1() {
        return this.intParam1;
    }

    /**
     * Each setter stores its argument unchecked, code and null alike; after setIntParam1(null),
     * getIntParam1 returns null, although the constructor never leaves the field null.
     */
    public final void setIntParam1(IntParameter value) {
        this.intParam1 = value;
    }

    public final StringParameter getStringParam2() {
        return this.stringParam2;
    }

    public final void setStringParam2(StringParameter value) {
        this.stringParam2 = value;
    }

    /**
     * Booleans 3 to 6 are separate objects on the same code, so getBoolParam4 never yields the
     * object held by boolParam3.
     */
    public final BooleanParameter getBoolParam3() {
        return this.boolParam3;
    }

    public final void setBoolParam3(BooleanParameter value) {
        this.boolParam3 = value;
    }

    public final BooleanParameter getBoolParam4() {
        return this.boolParam4;
    }

    public final void setBoolParam4(BooleanParameter value) {
        this.boolParam4 = value;
    }

    public final BooleanParameter getBoolParam5() {
        return this.boolParam5;
    }

    public final void setBoolParam5(BooleanParameter value) {
        this.boolParam5 = value;
    }

    public final BooleanParameter getBoolParam6() {
        return this.boolParam6;
    }

    public final void setBoolParam6(BooleanParameter value) {
        this.boolParam6 = value;
    }

    public final StringParameter getStringParam7() {
        return this.stringParam7;
    }

    public final void setStringParam7(StringParameter value) {
        this.stringParam7 = value;
    }

    public final StringParameter getStringParam8() {
        return this.stringParam8;
    }

    public final void setStringParam8(StringParameter value) {
        this.stringParam8 = value;
    }

    public final IntParameter getIntParam9() {
        return this.intParam9;
    }

    /**
     * A replacement may carry any code: after setIntParam9(new IntParameter(70)) this field holds
     * a code-70 parameter instead of the code-90 one it started with.
     */
    public final void setIntParam9(IntParameter value) {
        this.intParam9 = value;
    }

    public final IntParameter getIntParam10() {
        return this.intParam10;
    }

    public final void setIntParam10(IntParameter value) {
        this.intParam10 = value;
    }

    public final IntParameter getIntParam11() {
        return this.intParam11;
    }

    public final void setIntParam11(IntParameter value) {
        this.intParam11 = value;
    }

    public final IntParameter getIntParam12() {
        return this.intParam12;
    }

    public final void setIntParam12(IntParameter value) {
        this.intParam12 = value;
    }

    /**
     * shortParam13 and shortParam20 are the short fields on either side of the six-double run;
     * both are built on code 70.
     */
    public final ShortParameter getShortParam13() {
        return this.shortParam13;
    }

    public final void setShortParam13(ShortParameter value) {
        this.shortParam13 = value;
    }

    public final DoubleParameter getDoubleParam14() {
        return this.doubleParam14;
    }

    /**
     * Swapping doubleParam14 leaves the other code-40 fields with their own objects built by the
     * constructor.
     */
    public final void setDoubleParam14(DoubleParameter value) {
        this.doubleParam14 = value;
    }

    public final DoubleParameter getDoubleParam15() {
        return this.doubleParam15;
    }

    public final void setDoubleParam15(DoubleParameter value) {
        this.doubleParam15 = value;
    }

    public final DoubleParameter getDoubleParam16() {
        return this.doubleParam16;
    }

    public final void setDoubleParam16(DoubleParameter value) {
        this.doubleParam16 = value;
    }

    public final DoubleParameter getDoubleParam17() {
        return this.doubleParam17;
    }

    public final void setDoubleParam17(DoubleParameter value) {
        this.doubleParam17 = value;
    }

    public final DoubleParameter getDoubleParam18() {
        return this.doubleParam18;
    }

    public final void setDoubleParam18(DoubleParameter value) {
        this.doubleParam18 = value;
    }

    public final DoubleParameter getDoubleParam19() {
        return this.doubleParam19;
    }

    public final void setDoubleParam19(DoubleParameter value) {
        this.doubleParam19 = value;
    }

    public final ShortParameter getShortParam20() {
        return this.shortParam20;
    }

    public final void setShortParam20(ShortParameter value) {
        this.shortParam20 = value;
    }

    public final BooleanParameter getBoolParam21() {
        return this.boolParam21;
    }

    public final void setBoolParam21(BooleanParameter value) {
        this.boolParam21 = value;
    }

    public final BooleanParameter getBoolParam22() {
        return this.boolParam22;
    }

    /**
     * Declared final like every accessor here, so a subclass cannot override it to add checks; any
     * validation can only sit in callers.
     */
    public final void setBoolParam22(BooleanParameter value) {
        this.boolParam22 = value;
    }

    public final IntParameter getIntParam23() {
        return this.intParam23;
    }

    public final void setIntParam23(IntParameter value) {
        this.intParam23 = value;
    }

    public final IntParameter getIntParam24() {
        return this.intParam24;
    }

    public final void setIntParam24(IntParameter value) {
        this.intParam24 = value;
    }

    public final IntParameter getIntParam25() {
        return this.intParam25;
    }

    public final void setIntParam25(IntParameter value) {
        this.intParam25 = value;
    }

    public final BooleanParameter getBoolParam26() {
        return this.boolParam26;
    }

    public final void setBoolParam26(BooleanParameter value) {
        this.boolParam26 = value;
    }

    public final IntParameter getIntParam27() {
        return this.intParam27;
    }

    public final void setIntParam27(IntParameter value) {
        this.intParam27 = value;
    }

    public final BooleanParameter getBoolParam28() {
        return this.boolParam28;
    }

    public final void setBoolParam28(BooleanParameter value) {
        this.boolParam28 = value;
    }

    /**
     * doubleParam29 is the single double between the run of six and the later run of three; like
     * every double here, it starts on code 40.
     */
    public final DoubleParameter getDoubleParam29() {
        return this.doubleParam29;
    }

    public final void setDoubleParam29(DoubleParameter value) {
        this.doubleParam29 = value;
    }

    /**
     * intParam30 to intParam33 are four more code-90 integers; together with 9 to 12 and 23 to 25
     * they form the longest integer runs.
     */
    public final IntParameter getIntParam30() {
        return this.intParam30;
    }

    public final void setIntParam30(IntParameter value) {
        this.intParam30 = value;
    }

    public final IntParameter getIntParam31() {
        return this.intParam31;
    }

    public final void setIntParam31(IntParameter value) {
        this.intParam31 = value;
    }

    public final IntParameter getIntParam32() {
        return this.intParam32;
    }

    public final void setIntParam32(IntParameter value) {
        this.intParam32 = value;
    }

    public final IntParameter getIntParam33() {
        return this.intParam33;
    }

    public final void setIntParam33(IntParameter value) {
        this.intParam33 = value;
    }

    public final BooleanParameter getBoolParam34() {
        return this.boolParam34;
    }

    public final void setBoolParam34(BooleanParameter value) {
        this.boolParam34 = value;
    }

    public final IntParameter getIntParam35() {
        return this.intParam35;
    }

    /**
     * The fields are plain and unsynchronized, so a swap made on one thread has no guaranteed
     * visibility on another without outside synchronization.
     */
    public final void setIntParam35(IntParameter value) {
        this.intParam35 = value;
    }

    public final BooleanParameter getBoolParam36() {
        return this.boolParam36;
    }

    public final void setBoolParam36(BooleanParameter value) {
        this.boolParam36 = value;
    }

    public final BooleanParameter getBoolParam37() {
        return this.boolParam37;
    }

    public final void setBoolParam37(BooleanParameter value) {
        this.boolParam37 = value;
    }

    public final BooleanParameter getBoolParam38() {
        return this.boolParam38;
    }

    public final void setBoolParam38(BooleanParameter value) {
        this.boolParam38 = value;
    }

    public final DoubleParameter getDoubleParam39() {
        return this.doubleParam39;
    }

    public final void setDoubleParam39(DoubleParameter value) {
        this.doubleParam39 = value;
    }

    /**
     * doubleParam39 to doubleParam41 are the last run of code-40 doubles; only doubleParam44 and
     * doubleParam53 follow, each on its own.
     */
    public final DoubleParameter getDoubleParam40() {
        return this.doubleParam40;
    }

    public final void setDoubleParam40(DoubleParameter value) {
        this.doubleParam40 = value;
    }

    public final DoubleParameter getDoubleParam41() {
        return this.doubleParam41;
    }

    public final void setDoubleParam41(DoubleParameter value) {
        this.doubleParam41 = value;
    }

    public final ShortParameter getShortParam42() {
        return this.shortParam42;
    }

    public final void setShortParam42(ShortParameter value) {
        this.shortParam42 = value;
    }

    /**
     * shortParam42 and shortParam43 form a pair on code 70, as do shortParam45 and shortParam46
     * after doubleParam44.
     */
    public final ShortParameter getShortParam43() {
        return this.shortParam43;
    }

    public final void setShortParam43(ShortParameter value) {
        this.shortParam43 = value;
    }

    public final DoubleParameter getDoubleParam44() {
        return this.doubleParam44;
    }

    public final void setDoubleParam44(DoubleParameter value) {
        this.doubleParam44 = value;
    }

    public final ShortParameter getShortParam45() {
        return this.shortParam45;
    }

    public final void setShortParam45(ShortParameter value) {
        this.shortParam45 = value;
    }

    public final ShortParameter getShortParam46() {
        return this.shortParam46;
    }

    public final void setShortParam46(ShortParameter value) {
        this.shortParam46 = value;
    }

    public final ShortParameter getShortParam47() {
        return this.shortParam47;
    }

    /**
     * The code-290 ShortParameter from the constructor is only a starting value; this setter
     * accepts any ShortParameter in its place.
     */
    public final void setShortParam47(ShortParameter value) {
        this.shortParam47 = value;
    }

    public final StringParameter getStringParam48() {
        return this.stringParam48;
    }

    public final void setStringParam48(StringParameter value) {
        this.stringParam48 = value;
    }

    /**
     * intParam49 is the last of the fifteen code-90 integers; shortParam51 after it also uses code
     * 90 but is a ShortParameter, so the type, not the code, separates the two.
     */
    public final IntParameter getIntParam49() {
        return this.intParam49;
    }

    public final void setIntParam49(IntParameter value) {
        this.intParam49 = value;
    }

    public final ShortParameter getShortParam50() {
        return this.shortParam50;
    }

    public final void setShortParam50(ShortParameter value) {
        this.shortParam50 = value;
    }

    public final ShortParameter getShortParam51() {
        return this.shortParam51;
    }

    public final void setShortParam51(ShortParameter value) {
        this.shortParam51 = value;
    }

    public final BooleanParameter getBoolParam52() {
        return this.boolParam52;
    }

    /**
     * boolParam52 is the thirteenth and last code-290 BooleanParameter; shortParam47 also uses
     * 290, but through a ShortParameter.
     */
    public final void setBoolParam52(BooleanParameter value) {
        this.boolParam52 = value;
    }

    public final DoubleParameter getDoubleParam53() {
        return this.doubleParam53;
    }

    /**
     * This is the last accessor pair; each of the fifty-three fields has exactly one getter and
     * one setter, and no field is derived from another.
     */
    public final void setDoubleParam53(DoubleParameter value) {
        this.doubleParam53 = value;
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        // Passing this lets the compiler choose the most specific visit overload that the visitor
        // offers for DimStyleData.
        visitor.visit(this);
    }
}
