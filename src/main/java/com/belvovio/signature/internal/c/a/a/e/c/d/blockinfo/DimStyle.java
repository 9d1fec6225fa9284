/*
 * DimStyle is a plain record of named style values for one owned object, in strings, shorts,
 * doubles, booleans, one int and two nullable Shorts. No method here computes, checks or links
 * anything. Each getter returns its field as stored, and each setter overwrites it, so any range
 * or consistency rule has to be kept by the code that fills or reads the object. Many fields have
 * a getter but no setter, so the public methods here only read them. getTypeCode reports the same
 * fixed code for every instance.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * Every field starts at its Java default (null, 0, 0.0 or false), because there is no constructor
 * and only dimtih and dimtoh have initializers, which are explicit nulls.
 */
public class DimStyle extends OwnedObject {

    /**
     * Returns the stored string, which stays null until something inside the class assigns it,
     * because this class declares no setter for it.
     */
    @EntityLabel(name = "getAttribute345_internalized")
    public final String getAttribute345() {
        return this.attribute345;
    }

    /**
     * The only way this class offers to read this field is the getter above; none of the shown
     * methods writes it.
     */
    private String attribute345;

    /**
     * Read-only in the same way as getAttribute345: there is no matching setter, so the value
     * returned is whatever the field held at the time of the call.
     */
    @EntityLabel(name = "getAttribute346_internalized")
    public final String getAttribute346() {
        return this.attribute346;
    }

    private String attribute346;

    /**
     * The third read-only string in this group; nothing here ties its value to attribute345 or
     * attribute346.
     */
    @EntityLabel(name = "getAttribute347_internalized")
    public final String getAttribute347() {
        return this.attribute347;
    }

    private String attribute347;

    /**
     * Stores and returns the handle string as given, with no format check, so an empty string, a
     * null or any other text all round-trip unchanged.
     */
    @EntityLabel(name = "getHandleDimstyle")
    public final String getHandleDimstyle() {
        return this.handleDimstyle;
    }

    @EntityLabel(name = "setHandleDimstyle")
    public final void setHandleDimstyle(String value) {
        this.handleDimstyle = value;
    }

    private String handleDimstyle;

    /**
     * This boolean starts false and is only changed through the setter below, which accepts either
     * value with no conditions.
     */
    @EntityLabel(name = "getDimTxtDirection")
    public final boolean getDimTxtDirection() {
        return this.dimTxtDirection;
    }

    @EntityLabel(name = "setDimTxtDirection")
    public final void setDimTxtDirection(boolean value) {
        this.dimTxtDirection = value;
    }

    private boolean dimTxtDirection;

    /**
     * The boolean read here and the dimfxl double further down are separate fields, and no code
     * makes one depend on the other, so a caller that wants them to agree must set both.
     */
    @EntityLabel(name = "getDimfxlon")
    public final boolean getDimfxlon() {
        return this.dimfxlon;
    }

    @EntityLabel(name = "setDimfxlon")
    public final void setDimfxlon(boolean value) {
        this.dimfxlon = value;
    }

    private boolean dimfxlon;

    /**
     * Getter only. The block name here and the handle in dimblkHandle are independent fields, so
     * nothing prevents them from naming different things.
     */
    @EntityLabel(name = "getDimblk")
    public final String getDimblk() {
        return this.dimblk;
    }

    private String dimblk;

    /**
     * Read-only like getDimblk; its value is not derived from dimblk or from dimblk1Handle.
     */
    @EntityLabel(name = "getDimblk1")
    public final String getDimblk1() {
        return this.dimblk1;
    }

    private String dimblk1;

    /**
     * Read-only like getDimblk1; dimblk2 and dimblk2Handle are kept separately.
     */
    @EntityLabel(name = "getDimblk2")
    public final String getDimblk2() {
        return this.dimblk2;
    }

    private String dimblk2;

    /**
     * Unlike most numeric neighbours, this value is an int, so the setter takes the full int range
     * with no clamping to the short range used elsewhere.
     */
    @EntityLabel(name = "getDimarcsym")
    public final int getDimarcsym() {
        return this.dimarcsym;
    }

    @EntityLabel(name = "setDimarcsym")
    public final void setDimarcsym(int value) {
        this.dimarcsym = value;
    }

    private int dimarcsym;

    /**
     * The short setters here take the value exactly as passed, so a caller that narrows an int
     * must cast first; a cast wraps silently, for example (short) 40000 stores -25536.
     */
    @EntityLabel(name = "getDimadec")
    public final short getDimadec() {
        return this.dimadec;
    }

    @EntityLabel(name = "setDimadec")
    public final void setDimadec(short value) {
        this.dimadec = value;
    }

    private short dimadec;

    /**
     * Stored as a short, so any value from -32768 to 32767 is accepted; the class does not
     * restrict it to a smaller set of codes.
     */
    @EntityLabel(name = "getDimalt")
    public final short getDimalt() {
        return this.dimalt;
    }

    @EntityLabel(name = "setDimalt")
    public final void setDimalt(short value) {
        this.dimalt = value;
    }

    private short dimalt;

    @EntityLabel(name = "getDimaltd")
    public final short getDimaltd() {
        return this.dimaltd;
    }

    @EntityLabel(name = "setDimaltd")
    public final void setDimaltd(short value) {
        this.dimaltd = value;
    }

    private short dimaltd;

    /**
     * Double setters in this class accept any value, including zero, negatives, NaN and
     * infinities, and return it unchanged from the getter.
     */
    @EntityLabel(name = "getDimaltf")
    public final double getDimaltf() {
        return this.dimaltf;
    }

    @EntityLabel(name = "setDimaltf")
    public final void setDimaltf(double value) {
        this.dimaltf = value;
    }

    private double dimaltf;

    /**
     * Kept apart from dimrnd; setting one leaves the other as it was.
     */
    @EntityLabel(name = "getDimaltrnd")
    public final double getDimaltrnd() {
        return this.dimaltrnd;
    }

    @EntityLabel(name = "setDimaltrnd")
    public final void setDimaltrnd(double value) {
        this.dimaltrnd = value;
    }

    private double dimaltrnd;

    @EntityLabel(name = "getDimalttd")
    public final short getDimalttd() {
        return this.dimalttd;
    }

    @EntityLabel(name = "setDimalttd")
    public final void setDimalttd(short value) {
        this.dimalttd = value;
    }

    private short dimalttd;

    @EntityLabel(name = "getDimalttz")
    public final short getDimalttz() {
        return this.dimalttz;
    }

    @EntityLabel(name = "setDimalttz")
    public final void setDimalttz(short value) {
        this.dimalttz = value;
    }

    private short dimalttz;

    @EntityLabel(name = "getDimaltu")
    public final short getDimaltu() {
        return this.dimaltu;
    }

    @EntityLabel(name = "setDimaltu")
    public final void setDimaltu(short value) {
        this.dimaltu = value;
    }

    private short dimaltu;

    @EntityLabel(name = "getDimaltz")
    public final short getDimaltz() {
        return this.dimaltz;
    }

    @EntityLabel(name = "setDimaltz")
    public final void setDimaltz(short value) {
        this.dimaltz = value;
    }

    private short dimaltz;

    /**
     * Stores the reference given, with null accepted and later returned as null.
     */
    @EntityLabel(name = "getDimapost")
    public final String getDimapost() {
        return this.dimapost;
    }

    @EntityLabel(name = "setDimapost")
    public final void setDimapost(String value) {
        this.dimapost = value;
    }

    private String dimapost;

    /**
     * Starts at 0.0, because no initializer gives it another default, so a reader that never set
     * it sees zero rather than any style default.
     */
    @EntityLabel(name = "getDimasz")
    public final double getDimasz() {
        return this.dimasz;
    }

    @EntityLabel(name = "setDimasz")
    public final void setDimasz(double value) {
        this.dimasz = value;
    }

    private double dimasz;

    @EntityLabel(name = "getDimatfit")
    public final short getDimatfit() {
        return this.dimatfit;
    }

    @EntityLabel(name = "setDimatfit")
    public final void setDimatfit(short value) {
        this.dimatfit = value;
    }

    private short dimatfit;

    @EntityLabel(name = "getDimaunit")
    public final short getDimaunit() {
        return this.dimaunit;
    }

    @EntityLabel(name = "setDimaunit")
    public final void setDimaunit(short value) {
        this.dimaunit = value;
    }

    private short dimaunit;

    @EntityLabel(name = "getDimazin")
    public final short getDimazin() {
        return this.dimazin;
    }

    @EntityLabel(name = "setDimazin")
    public final void setDimazin(short value) {
        this.dimazin = value;
    }

    private short dimazin;

    /**
     * Read-only handle string, null until assigned inside the class, with no check against the
     * dimblk name.
     */
    @EntityLabel(name = "getDimblkHandle")
    public final String getDimblkHandle() {
        return this.dimblkHandle;
    }

    private String dimblkHandle;

    /**
     * Read-only; paired by name only with dimblk1, with nothing in the class keeping them in step.
     */
    @EntityLabel(name = "getDimblk1Handle")
    public final String getDimblk1Handle() {
        return this.dimblk1Handle;
    }

    private String dimblk1Handle;

    /**
     * Read-only; like the other two handle fields, it has no setter and no link to its block name
     * field.
     */
    @EntityLabel(name = "getDimblk2Handle")
    public final String getDimblk2Handle() {
        return this.dimblk2Handle;
    }

    private String dimblk2Handle;

    /**
     * Stores the double as given, so a negative value is kept as negative and not turned into its
     * absolute value.
     */
    @EntityLabel(name = "getDimcen")
    public final double getDimcen() {
        return this.dimcen;
    }

    @EntityLabel(name = "setDimcen")
    public final void setDimcen(double value) {
        this.dimcen = value;
    }

    private double dimcen;

    /**
     * These short fields (dimclrd, dimclre, dimclrt) are independent, and setting one never
     * changes the others.
     */
    @EntityLabel(name = "getDimclrd")
    public final short getDimclrd() {
        return this.dimclrd;
    }

    @EntityLabel(name = "setDimclrd")
    public final void setDimclrd(short value) {
        this.dimclrd = value;
    }

    private short dimclrd;

    @EntityLabel(name = "getDimclre")
    public final short getDimclre() {
        return this.dimclre;
    }

    @EntityLabel(name = "setDimclre")
    public final void setDimclre(short value) {
        this.dimclre = value;
    }

    private short dimclre;

    @EntityLabel(name = "getDimclrt")
    public final short getDimclrt() {
        return this.dimclrt;
    }

    @EntityLabel(name = "setDimclrt")
    public final void setDimclrt(short value) {
        this.dimclrt = value;
    }

    private short dimclrt;

    /**
     * Stored as a raw short; no method here bounds it, so negative values are kept.
     */
    @EntityLabel(name = "getDimdec")
    public final short getDimdec() {
        return this.dimdec;
    }

    @EntityLabel(name = "setDimdec")
    public final void setDimdec(short value) {
        this.dimdec = value;
    }

    private short dimdec;

    @EntityLabel(name = "getDimdle")
    public final double getDimdle() {
        return this.dimdle;
    }

    @EntityLabel(name = "setDimdle")
    public final void setDimdle(double value) {
        this.dimdle = value;
    }

    private double dimdle;

    @EntityLabel(name = "getDimdli")
    public final double getDimdli() {
        return this.dimdli;
    }

    @EntityLabel(name = "setDimdli")
    public final void setDimdli(double value) {
        this.dimdli = value;
    }

    private double dimdli;

    /**
     * Held as a short, so any character-like value has to be cast by the caller; the class does
     * not convert between char and short.
     */
    @EntityLabel(name = "getDimdsep")
    public final short getDimdsep() {
        return this.dimdsep;
    }

    @EntityLabel(name = "setDimdsep")
    public final void setDimdsep(short value) {
        this.dimdsep = value;
    }

    private short dimdsep;

    @EntityLabel(name = "getDimexe")
    public final double getDimexe() {
        return this.dimexe;
    }

    @EntityLabel(name = "setDimexe")
    public final void setDimexe(double value) {
        this.dimexe = value;
    }

    private double dimexe;

    @EntityLabel(name = "getDimexo")
    public final double getDimexo() {
        return this.dimexo;
    }

    @EntityLabel(name = "setDimexo")
    public final void setDimexo(double value) {
        this.dimexo = value;
    }

    private double dimexo;

    @EntityLabel(name = "getDimfit")
    public final short getDimfit() {
        return this.dimfit;
    }

    @EntityLabel(name = "setDimfit")
    public final void setDimfit(short value) {
        this.dimfit = value;
    }

    private short dimfit;

    @EntityLabel(name = "getDimfrac")
    public final short getDimfrac() {
        return this.dimfrac;
    }

    @EntityLabel(name = "setDimfrac")
    public final void setDimfrac(short value) {
        this.dimfrac = value;
    }

    private short dimfrac;

    @EntityLabel(name = "getDimgap")
    public final double getDimgap() {
        return this.dimgap;
    }

    @EntityLabel(name = "setDimgap")
    public final void setDimgap(double value) {
        this.dimgap = value;
    }

    private double dimgap;

    @EntityLabel(name = "getDimjust")
    public final short getDimjust() {
        return this.dimjust;
    }

    @EntityLabel(name = "setDimjust")
    public final void setDimjust(short value) {
        this.dimjust = value;
    }

    private short dimjust;

    /**
     * Getter only; dimldrblk is not linked to dimblk, dimblk1 or dimblk2.
     */
    @EntityLabel(name = "getDimldrblk")
    public final String getDimldrblk() {
        return this.dimldrblk;
    }

    private String dimldrblk;

    /**
     * Returned exactly as stored, with 0.0 until set; nothing multiplies or scales it on the way
     * out.
     */
    @EntityLabel(name = "getDimlfac")
    public final double getDimlfac() {
        return this.dimlfac;
    }

    @EntityLabel(name = "setDimlfac")
    public final void setDimlfac(double value) {
        this.dimlfac = value;
    }

    private double dimlfac;

    @EntityLabel(name = "getDimlim")
    public final short getDimlim() {
        return this.dimlim;
    }

    @EntityLabel(name = "setDimlim")
    public final void setDimlim(short value) {
        this.dimlim = value;
    }

    private short dimlim;

    @EntityLabel(name = "getDimlunit")
    public final short getDimlunit() {
        return this.dimlunit;
    }

    @EntityLabel(name = "setDimlunit")
    public final void setDimlunit(short value) {
        this.dimlunit = value;
    }

    private short dimlunit;

    @EntityLabel(name = "getDimlwd")
    public final short getDimlwd() {
        return this.dimlwd;
    }

    @EntityLabel(name = "setDimlwd")
    public final void setDimlwd(short value) {
        this.dimlwd = value;
    }

    private short dimlwd;

    @EntityLabel(name = "getDimlwe")
    public final short getDimlwe() {
        return this.dimlwe;
    }

    @EntityLabel(name = "setDimlwe")
    public final void setDimlwe(short value) {
        this.dimlwe = value;
    }

    private short dimlwe;

    /**
     * Stores the string reference as given; dimpost and dimapost are separate and set
     * independently.
     */
    @EntityLabel(name = "getDimpost")
    public final String getDimpost() {
        return this.dimpost;
    }

    @EntityLabel(name = "setDimpost")
    public final void setDimpost(String value) {
        this.dimpost = value;
    }

    private String dimpost;

    @EntityLabel(name = "getDimrnd")
    public final double getDimrnd() {
        return this.dimrnd;
    }

    @EntityLabel(name = "setDimrnd")
    public final void setDimrnd(double value) {
        this.dimrnd = value;
    }

    private double dimrnd;

    @EntityLabel(name = "getDimsah")
    public final short getDimsah() {
        return this.dimsah;
    }

    @EntityLabel(name = "setDimsah")
    public final void setDimsah(short value) {
        this.dimsah = value;
    }

    private short dimsah;

    /**
     * Accepts zero and negative values as well, since the setter only assigns; any meaning of 0
     * must be handled by the reader.
     */
    @EntityLabel(name = "getDimscale")
    public final double getDimscale() {
        return this.dimscale;
    }

    @EntityLabel(name = "setDimscale")
    public final void setDimscale(double value) {
        this.dimscale = value;
    }

    private double dimscale;

    /**
     * The four short flags dimsd1, dimsd2, dimse1 and dimse2 are stored separately, with no method
     * combining them.
     */
    @EntityLabel(name = "getDimsd1")
    public final short getDimsd1() {
        return this.dimsd1;
    }

    @EntityLabel(name = "setDimsd1")
    public final void setDimsd1(short value) {
        this.dimsd1 = value;
    }

    private short dimsd1;

    @EntityLabel(name = "getDimsd2")
    public final short getDimsd2() {
        return this.dimsd2;
    }

    @EntityLabel(name = "setDimsd2")
    public final void setDimsd2(short value) {
        this.dimsd2 = value;
    }

    private short dimsd2;

    @EntityLabel(name = "getDimse1")
    public final short getDimse1() {
        return this.dimse1;
    }

    @EntityLabel(name = "setDimse1")
    public final void setDimse1(short value) {
        this.dimse1 = value;
    }

    private short dimse1;

    @EntityLabel(name = "getDimse2")
    public final short getDimse2() {
        return this.dimse2;
    }

    @EntityLabel(name = "setDimse2")
    public final void setDimse2(short value) {
        this.dimse2 = value;
    }

    private short dimse2;

    @EntityLabel(name = "getDimsoxd")
    public final short getDimsoxd() {
        return this.dimsoxd;
    }

    @EntityLabel(name = "setDimsoxd")
    public final void setDimsoxd(short value) {
        this.dimsoxd = value;
    }

    private short dimsoxd;

    @EntityLabel(name = "getDimtad")
    public final short getDimtad() {
        return this.dimtad;
    }

    @EntityLabel(name = "setDimtad")
    public final void setDimtad(short value) {
        this.dimtad = value;
    }

    private short dimtad;

    @EntityLabel(name = "getDimtdec")
    public final short getDimtdec() {
        return this.dimtdec;
    }

    @EntityLabel(name = "setDimtdec")
    public final void setDimtdec(short value) {
        this.dimtdec = value;
    }

    private short dimtdec;

    @EntityLabel(name = "getDimtfac")
    public final double getDimtfac() {
        return this.dimtfac;
    }

    @EntityLabel(name = "setDimtfac")
    public final void setDimtfac(double value) {
        this.dimtfac = value;
    }

    private double dimtfac;

    /**
     * Unlike most short getters, this returns a boxed Short that is null until set, so a caller
     * that assigns it to a primitive short gets a NullPointerException while it is unset.
     */
    @EntityLabel(name = "getDimtih")
    public final Short getDimtih() {
        return this.dimtih;
    }

    /**
     * Passing null puts the field back into its unset state; passing a short value boxes it.
     */
    @EntityLabel(name = "setDimtih")
    public final void setDimtih(Short value) {
        this.dimtih = value;
    }

    /**
     * The explicit null marks the value as absent, which is how a never-set field is told apart
     * from an explicit 0.
     */
    private Short dimtih = null;

    @EntityLabel(name = "getDimtix")
    public final short getDimtix() {
        return this.dimtix;
    }

    @EntityLabel(name = "setDimtix")
    public final void setDimtix(short value) {
        this.dimtix = value;
    }

    private short dimtix;

    @EntityLabel(name = "getDimtm")
    public final double getDimtm() {
        return this.dimtm;
    }

    @EntityLabel(name = "setDimtm")
    public final void setDimtm(double value) {
        this.dimtm = value;
    }

    private double dimtm;

    @EntityLabel(name = "getDimfxl")
    public final double getDimfxl() {
        return this.dimfxl;
    }

    @EntityLabel(name = "setDimfxl")
    public final void setDimfxl(double value) {
        this.dimfxl = value;
    }

    private double dimfxl;

    @EntityLabel(name = "getDimjogang")
    public final double getDimjogang() {
        return this.dimjogang;
    }

    @EntityLabel(name = "setDimjogang")
    public final void setDimjogang(double value) {
        this.dimjogang = value;
    }

    private double dimjogang;

    @EntityLabel(name = "getDimtfill")
    public final short getDimtfill() {
        return this.dimtfill;
    }

    @EntityLabel(name = "setDimtfill")
    public final void setDimtfill(short value) {
        this.dimtfill = value;
    }

    private short dimtfill;

    @EntityLabel(name = "getDimtmove")
    public final short getDimtmove() {
        return this.dimtmove;
    }

    @EntityLabel(name = "setDimtmove")
    public final void setDimtmove(short value) {
        this.dimtmove = value;
    }

    private short dimtmove;

    @EntityLabel(name = "getDimtofl")
    public final short getDimtofl() {
        return this.dimtofl;
    }

    @EntityLabel(name = "setDimtofl")
    public final void setDimtofl(short value) {
        this.dimtofl = value;
    }

    private short dimtofl;

    /**
     * A nullable Short like getDimtih: it returns null until set, and unboxing that null throws.
     */
    @EntityLabel(name = "getDimtoh")
    public final Short getDimtoh() {
        return this.dimtoh;
    }

    @EntityLabel(name = "setDimtoh")
    public final void setDimtoh(Short value) {
        this.dimtoh = value;
    }

    /**
     * Null here means never set, kept distinct from a stored 0.
     */
    private Short dimtoh = null;

    /**
     * Plain short, so, unlike dimtih and dimtoh, an unset value reads as 0.
     */
    @EntityLabel(name = "getDimtol")
    public final short getDimtol() {
        return this.dimtol;
    }

    @EntityLabel(name = "setDimtol")
    public final void setDimtol(short value) {
        this.dimtol = value;
    }

    private short dimtol;

    @EntityLabel(name = "getDimtolj")
    public final short getDimtolj() {
        return this.dimtolj;
    }

    @EntityLabel(name = "setDimtolj")
    public final void setDimtolj(short value) {
        this.dimtolj = value;
    }

    private short dimtolj;

    @EntityLabel(name = "getDimtp")
    public final double getDimtp() {
        return this.dimtp;
    }

    @EntityLabel(name = "setDimtp")
    public final void setDimtp(double value) {
        this.dimtp = value;
    }

    private double dimtp;

    @EntityLabel(name = "getDimtsz")
    public final double getDimtsz() {
        return this.dimtsz;
    }

    @EntityLabel(name = "setDimtsz")
    public final void setDimtsz(double value) {
        this.dimtsz = value;
    }

    private double dimtsz;

    @EntityLabel(name = "getDimtvp")
    public final double getDimtvp() {
        return this.dimtvp;
    }

    @EntityLabel(name = "setDimtvp")
    public final void setDimtvp(double value) {
        this.dimtvp = value;
    }

    private double dimtvp;

    /**
     * Stores the text style name as given; it is not resolved to any other object here.
     */
    @EntityLabel(name = "getDimtxsty")
    public final String getDimtxsty() {
        return this.dimtxsty;
    }

    @EntityLabel(name = "setDimtxsty")
    public final void setDimtxsty(String value) {
        this.dimtxsty = value;
    }

    private String dimtxsty;

    @EntityLabel(name = "getDimtxt")
    public final double getDimtxt() {
        return this.dimtxt;
    }

    @EntityLabel(name = "setDimtxt")
    public final void setDimtxt(double value) {
        this.dimtxt = value;
    }

    private double dimtxt;

    @EntityLabel(name = "getDimtzin")
    public final short getDimtzin() {
        return this.dimtzin;
    }

    @EntityLabel(name = "setDimtzin")
    public final void setDimtzin(short value) {
        this.dimtzin = value;
    }

    private short dimtzin;

    /**
     * Getter only; the field stays at 0 unless something inside the class assigns it.
     */
    @EntityLabel(name = "getDimunit")
    public final short getDimunit() {
        return this.dimunit;
    }

    private short dimunit;

    @EntityLabel(name = "getDimupt")
    public final short getDimupt() {
        return this.dimupt;
    }

    @EntityLabel(name = "setDimupt")
    public final void setDimupt(short value) {
        this.dimupt = value;
    }

    private short dimupt;

    @EntityLabel(name = "getDimzin")
    public final short getDimzin() {
        return this.dimzin;
    }

    @EntityLabel(name = "setDimzin")
    public final void setDimzin(short value) {
        this.dimzin = value;
    }

    private short dimzin;

    /**
     * Read-only short that starts at 0; none of the shown methods writes it.
     */
    @EntityLabel(name = "getStandardFlag")
    public final short getStandardFlag() {
        return this.standardFlag;
    }

    private short standardFlag;

    /**
     * The name is stored and returned as given, with no uniqueness, trimming or null check.
     */
    @EntityLabel(name = "getStyleName")
    public final String getStyleName() {
        return this.styleName;
    }

    @EntityLabel(name = "setStyleName")
    public final void setStyleName(String value) {
        this.styleName = value;
    }

    private String styleName;

    /**
     * Unlike the labelled members above, this getter and the rest of the aux group carry no
     * EntityLabel annotation.
     */
    public final double getAuxDoubleA() {
        return this.auxDoubleA;
    }

    public final void setAuxDoubleA(double value) {
        this.auxDoubleA = value;
    }

    /**
     * auxDoubleA and auxDoubleB are separate plain doubles, both 0.0 until set.
     */
    private double auxDoubleA;

    public final double getAuxDoubleB() {
        return this.auxDoubleB;
    }

    public final void setAuxDoubleB(double value) {
        this.auxDoubleB = value;
    }

    private double auxDoubleB;

    /**
     * Both aux text fields accept and return null like the other string fields.
     */
    public final String getAuxTextA() {
        return this.auxTextA;
    }

    public final void setAuxTextA(String value) {
        this.auxTextA = value;
    }

    private String auxTextA;

    public final String getAuxTextB() {
        return this.auxTextB;
    }

    public final void setAuxTextB(String value) {
        this.auxTextB = value;
    }

    private String auxTextB;

    /**
     * Overrides OwnedObject's method with a constant, so every DimStyle reports 69 whatever its
     * field values.
     */
    @Override
    public int getTypeCode() {
        return 69;
    }
}
