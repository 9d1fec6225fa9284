/*
 * Stores character-level text settings as nullable boxed values and makes each one reachable in
 * two ways: through a typed getter and setter pair, and through a descriptor that the constructor
 * adds to the inherited descriptors collection. Every field starts as null, and only its own
 * setter changes it, so null always means the setting was never given or was cleared. Each
 * descriptor calls the same getter and setter on this instance, so code that walks the descriptors
 * and code that calls the accessors directly read and write the same fields. The descriptors exist
 * only once the constructor has finished.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.vendor.graphics.core.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * A data-tree node whose only state is the fields below. Nothing here checks a range, supplies a
 * default or relates one field to another: each setter stores exactly what it receives, including
 * null, zero, negative numbers, NaN or infinity for the Double fields. Any validation has to be
 * done by whoever calls the setters or walks the descriptors.
 */
public class CharacterFormat extends DataNode {
    /**
     * Kept as a boxed Integer, not as text. The descriptor registered for it uses key "0" and type
     * Integer. The class attaches no meaning to the number, so replacing it with a different
     * representation means changing both this field and the matching cast in the constructor.
     */
    private Integer font = null;
    /**
     * Returns the boxed value unchanged. A caller that unboxes it into an int while it is still
     * null gets a NullPointerException, so test for null first. The same applies to every getter
     * in this class.
     */
    public final Integer getFont() {
        return this.font;
    }
    /**
     * Passing null puts the property back into its unset state; there is no separate clear method.
     * Every setter in this class behaves this way, and the descriptor setters inherit the
     * behaviour because they delegate here.
     */
    public final void setFont(Integer value) {
        this.font = value;
    }

    /**
     * A Double, unlike font, which is an Integer. The descriptor with key "1" casts its argument
     * to Double, so a value written through it must already be a Double. For example, an Integer
     * 12 throws ClassCastException instead of becoming 12.0, because a reference cast never
     * converts between numeric wrappers.
     */
    private Double fontSize = null;
    public final Double getFontSize() {
        return this.fontSize;
    }
    public final void setFontSize(Double value) {
        this.fontSize = value;
    }

    /**
     * A three-state flag: null for unset, TRUE or FALSE. Boolean.TRUE.equals(getFauxBold()) treats
     * unset as false without risking a NullPointerException, whereas getFauxBold().booleanValue()
     * throws while the field is null. Descriptor key "2".
     */
    private Boolean fauxBold = null;
    public final Boolean getFauxBold() {
        return this.fauxBold;
    }
    public final void setFauxBold(Boolean value) {
        this.fauxBold = value;
    }

    /**
     * Independent of the italics field further down (key "33"). Setting one never changes the
     * other, and nothing here combines them. Descriptor key "3".
     */
    private Boolean fauxItalic = null;
    public final Boolean getFauxItalic() {
        return this.fauxItalic;
    }
    public final void setFauxItalic(Boolean value) {
        this.fauxItalic = value;
    }

    /**
     * Stored separately from leading (key "5"). Setting autoLeading to TRUE leaves any leading
     * value in place, and setting leading leaves this flag alone, so a reader that needs both must
     * fetch both. Descriptor key "4".
     */
    private Boolean autoLeading = null;
    public final Boolean getAutoLeading() {
        return this.autoLeading;
    }
    public final void setAutoLeading(Boolean value) {
        this.autoLeading = value;
    }

    /**
     * A Double with no unit or range applied here. A value of 0.0 is stored as given and is
     * distinct from null, which means unset. Descriptor key "5".
     */
    private Double leading = null;
    public final Double getLeading() {
        return this.leading;
    }
    public final void setLeading(Double value) {
        this.leading = value;
    }

    /**
     * Kept exactly as given, with no check against zero or negative numbers and no unit
     * conversion. Its partner verticalScale is stored independently, so changing one never
     * rescales the other. Descriptor key "6".
     */
    private Double horizontalScale = null;
    public final Double getHorizontalScale() {
        return this.horizontalScale;
    }
    public final void setHorizontalScale(Double value) {
        this.horizontalScale = value;
    }

    /**
     * Same handling as horizontalScale. Descriptor key "7".
     */
    private Double verticalScale = null;
    public final Double getVerticalScale() {
        return this.verticalScale;
    }
    public final void setVerticalScale(Double value) {
        this.verticalScale = value;
    }

    /**
     * An Integer, unlike most neighbouring spacing values, which are Doubles. A fractional amount
     * cannot be stored. Writing a Double such as 2.5 through the descriptor with key "8" throws
     * ClassCastException rather than truncating to 2.
     */
    private Integer tracking = null;
    public final Integer getTracking() {
        return this.tracking;
    }
    public final void setTracking(Integer value) {
        this.tracking = value;
    }

    /**
     * Descriptor key "9". A Double that may be negative; no sign or range check is made.
     */
    private Double baselineShift = null;
    public final Double getBaselineShift() {
        return this.baselineShift;
    }
    public final void setBaselineShift(Double value) {
        this.baselineShift = value;
    }

    /**
     * Descriptor key "10". Kept as given. No normalisation into a fixed range of angles is done,
     * so a value such as 370.0 stays 370.0.
     */
    private Double characterRotation = null;
    public final Double getCharacterRotation() {
        return this.characterRotation;
    }
    public final void setCharacterRotation(Double value) {
        this.characterRotation = value;
    }

    /**
     * An Integer even though its name reads like an on or off switch. The descriptor with key "11"
     * is typed Integer, so writing a Boolean through it throws ClassCastException.
     */
    private Integer autoKern = null;
    public final Integer getAutoKern() {
        return this.autoKern;
    }
    public final void setAutoKern(Integer value) {
        this.autoKern = value;
    }

    /**
     * Integer setting with descriptor key "12". Like the other Integer codes in this class, the
     * number is stored without being checked against a set of allowed values.
     */
    private Integer fontCaps = null;
    public final Integer getFontCaps() {
        return this.fontCaps;
    }
    public final void setFontCaps(Integer value) {
        this.fontCaps = value;
    }

    /**
     * Integer setting with descriptor key "13". It is stored apart from baselineShift and
     * baselineDirection, and none of the three affects the others.
     */
    private Integer fontBaseline = null;
    public final Integer getFontBaseline() {
        return this.fontBaseline;
    }
    public final void setFontBaseline(Integer value) {
        this.fontBaseline = value;
    }

    /**
     * The descriptor for this field uses the name "FontOTPosition", spelled differently from these
     * accessors. Descriptor names are literal strings, not derived from method names, so renaming
     * the accessors leaves the descriptor name and its key "14" unchanged.
     */
    private Integer fontOtPosition = null;
    public final Integer getFontOtPosition() {
        return this.fontOtPosition;
    }
    public final void setFontOtPosition(Integer value) {
        this.fontOtPosition = value;
    }

    /**
     * Descriptor key "15". An Integer, like underlinePosition below. The offset for underline, by
     * contrast, is a Double.
     */
    private Integer strikethroughPosition = null;
    public final Integer getStrikethroughPosition() {
        return this.strikethroughPosition;
    }
    public final void setStrikethroughPosition(Integer value) {
        this.strikethroughPosition = value;
    }

    /**
     * Descriptor key "16". Stored independently of underlineOffset; setting a position does not
     * reset the offset.
     */
    private Integer underlinePosition = null;
    public final Integer getUnderlinePosition() {
        return this.underlinePosition;
    }
    public final void setUnderlinePosition(Integer value) {
        this.underlinePosition = value;
    }

    /**
     * Descriptor key "17". A Double, so writing an Integer through the descriptor throws
     * ClassCastException even when the number is whole.
     */
    private Double underlineOffset = null;
    public final Double getUnderlineOffset() {
        return this.underlineOffset;
    }
    public final void setUnderlineOffset(Double value) {
        this.underlineOffset = value;
    }

    /**
     * This field and the following Boolean fields through ornaments all follow one pattern. Each
     * is a three-state flag whose descriptor keys run without gaps from "18" to "29", in field
     * order. None of them reads or changes another, so enabling one ligature flag leaves the
     * others as they were.
     */
    private Boolean ligatures = null;
    public final Boolean getLigatures() {
        return this.ligatures;
    }
    public final void setLigatures(Boolean value) {
        this.ligatures = value;
    }

    /**
     * Descriptor key "19". It is set separately from ligatures; nothing here requires ligatures to
     * be TRUE when this one is.
     */
    private Boolean discretionaryLigatures = null;
    public final Boolean getDiscretionaryLigatures() {
        return this.discretionaryLigatures;
    }
    public final void setDiscretionaryLigatures(Boolean value) {
        this.discretionaryLigatures = value;
    }

    /**
     * Descriptor key "20".
     */
    private Boolean contextualLigatures = null;
    public final Boolean getContextualLigatures() {
        return this.contextualLigatures;
    }
    public final void setContextualLigatures(Boolean value) {
        this.contextualLigatures = value;
    }

    /**
     * Descriptor key "21".
     */
    private Boolean alternateLigatures = null;
    public final Boolean getAlternateLigatures() {
        return this.alternateLigatures;
    }
    public final void setAlternateLigatures(Boolean value) {
        this.alternateLigatures = value;
    }

    /**
     * Descriptor key "22". It stays independent of the Integer figureStyle (key "30"), so the two
     * can hold settings that disagree, and this class does not reconcile them.
     */
    private Boolean oldStyle = null;
    public final Boolean getOldStyle() {
        return this.oldStyle;
    }
    public final void setOldStyle(Boolean value) {
        this.oldStyle = value;
    }

    /**
     * Descriptor key "23".
     */
    private Boolean fractions = null;
    public final Boolean getFractions() {
        return this.fractions;
    }
    public final void setFractions(Boolean value) {
        this.fractions = value;
    }

    /**
     * Descriptor key "24".
     */
    private Boolean ordinals = null;
    public final Boolean getOrdinals() {
        return this.ordinals;
    }
    public final void setOrdinals(Boolean value) {
        this.ordinals = value;
    }

    /**
     * Descriptor key "25".
     */
    private Boolean swash = null;
    public final Boolean getSwash() {
        return this.swash;
    }
    public final void setSwash(Boolean value) {
        this.swash = value;
    }

    /**
     * Descriptor key "26".
     */
    private Boolean titling = null;
    public final Boolean getTitling() {
        return this.titling;
    }
    public final void setTitling(Boolean value) {
        this.titling = value;
    }

    /**
     * Descriptor key "27".
     */
    private Boolean connectionForms = null;
    public final Boolean getConnectionForms() {
        return this.connectionForms;
    }
    public final void setConnectionForms(Boolean value) {
        this.connectionForms = value;
    }

    /**
     * Descriptor key "28".
     */
    private Boolean stylisticAlternates = null;
    public final Boolean getStylisticAlternates() {
        return this.stylisticAlternates;
    }
    public final void setStylisticAlternates(Boolean value) {
        this.stylisticAlternates = value;
    }

    /**
     * Descriptor key "29", the last of the consecutive Boolean run that starts at ligatures.
     */
    private Boolean ornaments = null;
    public final Boolean getOrnaments() {
        return this.ornaments;
    }
    public final void setOrnaments(Boolean value) {
        this.ornaments = value;
    }

    /**
     * An Integer code rather than a flag. Its descriptor (key "30") casts to Integer, so a Boolean
     * written there fails with ClassCastException.
     */
    private Integer figureStyle = null;
    public final Integer getFigureStyle() {
        return this.figureStyle;
    }
    public final void setFigureStyle(Integer value) {
        this.figureStyle = value;
    }

    /**
     * Descriptor key "31". This and the next three fields are three-state Boolean flags with
     * consecutive keys "31" to "34".
     */
    private Boolean proportionalMetrics = null;
    public final Boolean getProportionalMetrics() {
        return this.proportionalMetrics;
    }
    public final void setProportionalMetrics(Boolean value) {
        this.proportionalMetrics = value;
    }

    /**
     * Descriptor key "32".
     */
    private Boolean kana = null;
    public final Boolean getKana() {
        return this.kana;
    }
    public final void setKana(Boolean value) {
        this.kana = value;
    }

    /**
     * Descriptor key "33". It is separate from fauxItalic (key "3").
     */
    private Boolean italics = null;
    public final Boolean getItalics() {
        return this.italics;
    }
    public final void setItalics(Boolean value) {
        this.italics = value;
    }

    /**
     * Descriptor key "34".
     */
    private Boolean ruby = null;
    public final Boolean getRuby() {
        return this.ruby;
    }
    public final void setRuby(Boolean value) {
        this.ruby = value;
    }

    /**
     * Descriptor key "35". An Integer code with no check against allowed values.
     */
    private Integer baselineDirection = null;
    public final Integer getBaselineDirection() {
        return this.baselineDirection;
    }
    public final void setBaselineDirection(Integer value) {
        this.baselineDirection = value;
    }

    /**
     * Descriptor key "36". A Double stored as given.
     */
    private Double tsume = null;
    public final Double getTsume() {
        return this.tsume;
    }
    public final void setTsume(Double value) {
        this.tsume = value;
    }

    /**
     * Descriptor key "37". An Integer code.
     */
    private Integer styleRunAlignment = null;
    public final Integer getStyleRunAlignment() {
        return this.styleRunAlignment;
    }
    public final void setStyleRunAlignment(Integer value) {
        this.styleRunAlignment = value;
    }

    /**
     * Descriptor key "38". The language is held as an Integer, not as a tag string, and no mapping
     * between the two exists in this class.
     */
    private Integer language = null;
    public final Integer getLanguage() {
        return this.language;
    }
    public final void setLanguage(Integer value) {
        this.language = value;
    }

    /**
     * Descriptor key "39". An Integer code.
     */
    private Integer japaneseAlternateFeature = null;
    public final Integer getJapaneseAlternateFeature() {
        return this.japaneseAlternateFeature;
    }
    public final void setJapaneseAlternateFeature(Integer value) {
        this.japaneseAlternateFeature = value;
    }

    /**
     * Descriptor key "40". The WariChu settings that follow are stored even while this flag is
     * null or FALSE; nothing here clears or ignores them based on the flag.
     */
    private Boolean enableWariChu = null;
    public final Boolean getEnableWariChu() {
        return this.enableWariChu;
    }
    public final void setEnableWariChu(Boolean value) {
        this.enableWariChu = value;
    }

    /**
     * Descriptor key "41". An Integer count with no lower bound enforced, so zero or negative
     * values are kept.
     */
    private Integer wariChuLineCount = null;
    public final Integer getWariChuLineCount() {
        return this.wariChuLineCount;
    }
    public final void setWariChuLineCount(Integer value) {
        this.wariChuLineCount = value;
    }

    /**
     * Descriptor key "42". The next WariChu field uses key "44": no descriptor in this class uses
     * "43".
     */
    private Integer wariChuLineGap = null;
    public final Integer getWariChuLineGap() {
        return this.wariChuLineGap;
    }
    public final void setWariChuLineGap(Integer value) {
        this.wariChuLineGap = value;
    }

    /**
     * Descriptor key "44". This is where the sequence of keys resumes after the skipped "43".
     */
    private Integer wariChuWidowAmount = null;
    public final Integer getWariChuWidowAmount() {
        return this.wariChuWidowAmount;
    }
    public final void setWariChuWidowAmount(Integer value) {
        this.wariChuWidowAmount = value;
    }

    /**
     * Descriptor key "45".
     */
    private Integer wariChuOrphanAmount = null;
    public final Integer getWariChuOrphanAmount() {
        return this.wariChuOrphanAmount;
    }
    public final void setWariChuOrphanAmount(Integer value) {
        this.wariChuOrphanAmount = value;
    }

    /**
     * Descriptor key "46". An Integer code.
     */
    private Integer wariChuJustification = null;
    public final Integer getWariChuJustification() {
        return this.wariChuJustification;
    }
    public final void setWariChuJustification(Integer value) {
        this.wariChuJustification = value;
    }

    /**
     * Descriptor key "47". The descriptor name is written "TCYUpDownAdjustment", in capitals,
     * while the accessors use "Tcy". Code that looks descriptors up by name must use the
     * capitalised form.
     */
    private Integer tcyUpDownAdjustment = null;
    public final Integer getTcyUpDownAdjustment() {
        return this.tcyUpDownAdjustment;
    }
    public final void setTcyUpDownAdjustment(Integer value) {
        this.tcyUpDownAdjustment = value;
    }

    /**
     * Descriptor key "48". The descriptor name is likewise "TCYLeftRightAdjustment".
     */
    private Integer tcyLeftRightAdjustment = null;
    public final Integer getTcyLeftRightAdjustment() {
        return this.tcyLeftRightAdjustment;
    }
    public final void setTcyLeftRightAdjustment(Integer value) {
        this.tcyLeftRightAdjustment = value;
    }

    /**
     * Descriptor key "49". A Double, stored independently of rightAki.
     */
    private Double leftAki = null;
    public final Double getLeftAki() {
        return this.leftAki;
    }
    public final void setLeftAki(Double value) {
        this.leftAki = value;
    }

    /**
     * Descriptor key "50".
     */
    private Double rightAki = null;
    public final Double getRightAki() {
        return this.rightAki;
    }
    public final void setRightAki(Double value) {
        this.rightAki = value;
    }

    /**
     * Descriptor key "51". An Integer.
     */
    private Integer jiDori = null;
    public final Integer getJiDori() {
        return this.jiDori;
    }
    public final void setJiDori(Integer value) {
        this.jiDori = value;
    }

    /**
     * Descriptor key "52". After this field the keys jump to "56", so no descriptor here uses "53"
     * to "55".
     */
    private Boolean noBreak = null;
    public final Boolean getNoBreak() {
        return this.noBreak;
    }
    public final void setNoBreak(Boolean value) {
        this.noBreak = value;
    }

    /**
     * Descriptor key "56". This flag and strokeFlag below are independent: both may be TRUE, both
     * FALSE, or either null.
     */
    private Boolean fillFlag = null;
    public final Boolean getFillFlag() {
        return this.fillFlag;
    }
    public final void setFillFlag(Boolean value) {
        this.fillFlag = value;
    }

    /**
     * Descriptor key "57".
     */
    private Boolean strokeFlag = null;
    public final Boolean getStrokeFlag() {
        return this.strokeFlag;
    }
    public final void setStrokeFlag(Boolean value) {
        this.strokeFlag = value;
    }

    /**
     * Descriptor key "58". It is kept even while fillFlag or strokeFlag is unset; the class does
     * not tie the three together.
     */
    private Boolean fillFirst = null;
    public final Boolean getFillFirst() {
        return this.fillFirst;
    }
    public final void setFillFirst(Boolean value) {
        this.fillFirst = value;
    }

    /**
     * Descriptor key "59". It is stored apart from fillFlag.
     */
    private Boolean fillOverPrint = null;
    public final Boolean getFillOverPrint() {
        return this.fillOverPrint;
    }
    public final void setFillOverPrint(Boolean value) {
        this.fillOverPrint = value;
    }

    /**
     * Descriptor key "60".
     */
    private Boolean strokeOverPrint = null;
    public final Boolean getStrokeOverPrint() {
        return this.strokeOverPrint;
    }
    public final void setStrokeOverPrint(Boolean value) {
        this.strokeOverPrint = value;
    }

    /**
     * Descriptor key "61". An Integer code. This class does not define or check the allowed
     * values, and the same holds for lineJoin.
     */
    private Integer lineCap = null;
    public final Integer getLineCap() {
        return this.lineCap;
    }
    public final void setLineCap(Integer value) {
        this.lineCap = value;
    }

    /**
     * Descriptor key "62".
     */
    private Integer lineJoin = null;
    public final Integer getLineJoin() {
        return this.lineJoin;
    }
    public final void setLineJoin(Integer value) {
        this.lineJoin = value;
    }

    /**
     * Descriptor key "63". A Double with no check that it is positive.
     */
    private Double lineWidth = null;
    public final Double getLineWidth() {
        return this.lineWidth;
    }
    public final void setLineWidth(Double value) {
        this.lineWidth = value;
    }

    /**
     * Descriptor key "64".
     */
    private Double miterLimit = null;
    public final Double getMiterLimit() {
        return this.miterLimit;
    }
    public final void setMiterLimit(Double value) {
        this.miterLimit = value;
    }

    /**
     * Descriptor key "65". After this field the keys jump to "68", so neither "66" nor "67" is
     * used.
     */
    private Double lineDashOffset = null;
    public final Double getLineDashOffset() {
        return this.lineDashOffset;
    }
    public final void setLineDashOffset(Double value) {
        this.lineDashOffset = value;
    }

    /**
     * The fields named propertyNN carry the number of their descriptor key in the name: this one
     * is registered under "68". Their descriptors pass an empty name argument, so they can be
     * matched to the other entries only by key. Renaming the Java member does not change its key.
     */
    private Integer property68 = null;
    public final Integer getProperty68() {
        return this.property68;
    }
    public final void setProperty68(Integer value) {
        this.property68 = value;
    }

    /**
     * Descriptor key "69". An Integer.
     */
    private Integer property69 = null;
    public final Integer getProperty69() {
        return this.property69;
    }
    public final void setProperty69(Integer value) {
        this.property69 = value;
    }

    /**
     * Descriptor key "70". An Integer.
     */
    private Integer property70 = null;
    public final Integer getProperty70() {
        return this.property70;
    }
    public final void setProperty70(Integer value) {
        this.property70 = value;
    }

    /**
     * Descriptor key "71". An Integer. The numbered Integer run ends here.
     */
    private Integer property71 = null;
    public final Integer getProperty71() {
        return this.property71;
    }
    public final void setProperty71(Integer value) {
        this.property71 = value;
    }

    /**
     * Descriptor key "72". The first of two Double fields, with keys "72" and "73".
     */
    private Double property72 = null;
    public final Double getProperty72() {
        return this.property72;
    }
    public final void setProperty72(Double value) {
        this.property72 = value;
    }

    /**
     * Descriptor key "73".
     */
    private Double property73 = null;
    public final Double getProperty73() {
        return this.property73;
    }
    public final void setProperty73(Double value) {
        this.property73 = value;
    }

    /**
     * Descriptor key "74". This field starts a run of Boolean fields with keys "74" to "78".
     */
    private Boolean property74 = null;
    public final Boolean getProperty74() {
        return this.property74;
    }
    public final void setProperty74(Boolean value) {
        this.property74 = value;
    }

    /**
     * Descriptor key "75".
     */
    private Boolean property75 = null;
    public final Boolean getProperty75() {
        return this.property75;
    }
    public final void setProperty75(Boolean value) {
        this.property75 = value;
    }

    /**
     * Descriptor key "76".
     */
    private Boolean property76 = null;
    public final Boolean getProperty76() {
        return this.property76;
    }
    public final void setProperty76(Boolean value) {
        this.property76 = value;
    }

    /**
     * Descriptor key "77".
     */
    private Boolean property77 = null;
    public final Boolean getProperty77() {
        return this.property77;
    }
    public final void setProperty77(Boolean value) {
        this.property77 = value;
    }

    /**
     * Descriptor key "78". The next field is property80: there is no property79 and no key "79".
     */
    private Boolean property78 = null;
    public final Boolean getProperty78() {
        return this.property78;
    }
    public final void setProperty78(Boolean value) {
        this.property78 = value;
    }

    /**
     * Descriptor key "80". A Boolean.
     */
    private Boolean property80 = null;
    public final Boolean getProperty80() {
        return this.property80;
    }
    public final void setProperty80(Boolean value) {
        this.property80 = value;
    }

    /**
     * Descriptor key "81". An Integer.
     */
    private Integer property81 = null;
    public final Integer getProperty81() {
        return this.property81;
    }
    public final void setProperty81(Integer value) {
        this.property81 = value;
    }

    /**
     * Descriptor key "82". A Double, as is property83.
     */
    private Double property82 = null;
    public final Double getProperty82() {
        return this.property82;
    }
    public final void setProperty82(Double value) {
        this.property82 = value;
    }

    /**
     * Descriptor key "83".
     */
    private Double property83 = null;
    public final Double getProperty83() {
        return this.property83;
    }
    public final void setProperty83(Double value) {
        this.property83 = value;
    }

    /**
     * Descriptor key "84". A Boolean.
     */
    private Boolean property84 = null;
    public final Boolean getProperty84() {
        return this.property84;
    }
    public final void setProperty84(Boolean value) {
        this.property84 = value;
    }

    /**
     * Descriptor key "85". An Integer. The next field is property87, so key "86" is unused.
     */
    private Integer property85 = null;
    public final Integer getProperty85() {
        return this.property85;
    }
    public final void setProperty85(Integer value) {
        this.property85 = value;
    }

    /**
     * Descriptor key "87". A Double.
     */
    private Double property87 = null;
    public final Double getProperty87() {
        return this.property87;
    }
    public final void setProperty87(Double value) {
        this.property87 = value;
    }

    /**
     * Descriptor key "88", the highest key registered. A Boolean.
     */
    private Boolean property88 = null;
    public final Boolean getProperty88() {
        return this.property88;
    }
    public final void setProperty88(Boolean value) {
        this.property88 = value;
    }

    /**
     * Runs after the field initializers, so every field is already null when the descriptors are
     * built. The descriptors are added in ascending key order from "0" to "88", but the keys skip
     * several numbers, so a key is not a descriptor's position: the descriptor for key "44" comes
     * directly after the one for "42". A new property needs a field, a getter and setter, and a
     * descriptor here with a key, name and type that agree with the cast in its setter callback.
     */
    public CharacterFormat() {
        // One descriptor per property: getter, setter, value type, name and key.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                // The getter is called inside invoke, not when the descriptor is built. Each call
                // therefore returns the field's value at that moment, and a later setFont is seen
                // here.
                return CharacterFormat.this.getFont();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The Object argument is cast to Integer before it is stored. Any other type, such
                // as a Long or a String, throws ClassCastException before the field changes. Null
                // passes the cast and clears the property.
                CharacterFormat.this.setFont((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "Font", "0"));
        // The pattern repeats for each property, with only the accessor pair, the wrapper type in
        // the cast, the type argument, the name and the key changing. The cast and the type
        // argument must name the same wrapper; this entry uses Double for both.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFontSize();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFontSize((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "FontSize", "1"));
        // Boolean entries cast to Boolean. Writing a string such as "true", or an Integer 1,
        // throws ClassCastException and does not parse or convert the value.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFauxBold();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFauxBold((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "FauxBold", "2"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFauxItalic();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFauxItalic((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "FauxItalic", "3"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getAutoLeading();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setAutoLeading((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "AutoLeading", "4"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLeading();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLeading((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "Leading", "5"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getHorizontalScale();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setHorizontalScale((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "HorizontalScale", "6"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getVerticalScale();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setVerticalScale((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "VerticalScale", "7"));
        // Tracking is one of the Integer entries that sit among Double ones. A caller filling
        // values from a source of mixed numbers must box each value with the wrapper named in that
        // descriptor's type argument.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getTracking();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setTracking((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "Tracking", "8"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getBaselineShift();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setBaselineShift((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "BaselineShift", "9"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getCharacterRotation();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setCharacterRotation((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "CharacterRotation", "10"));
        // The type argument here is Integer, matching the field, even though the name suggests a
        // switch.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getAutoKern();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setAutoKern((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "AutoKern", "11"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFontCaps();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFontCaps((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "FontCaps", "12"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFontBaseline();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFontBaseline((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "FontBaseline", "13"));
        // The name string "FontOTPosition" is spelled independently of the accessor names used in
        // the callbacks.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFontOtPosition();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFontOtPosition((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "FontOTPosition", "14"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getStrikethroughPosition();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setStrikethroughPosition((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "StrikethroughPosition", "15"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getUnderlinePosition();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setUnderlinePosition((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "UnderlinePosition", "16"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getUnderlineOffset();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setUnderlineOffset((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "UnderlineOffset", "17"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLigatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLigatures((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Ligatures", "18"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getDiscretionaryLigatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setDiscretionaryLigatures((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "DiscretionaryLigatures", "19"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getContextualLigatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setContextualLigatures((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "ContextualLigatures", "20"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getAlternateLigatures();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setAlternateLigatures((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "AlternateLigatures", "21"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getOldStyle();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setOldStyle((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "OldStyle", "22"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFractions();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFractions((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Fractions", "23"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getOrdinals();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setOrdinals((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Ordinals", "24"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getSwash();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setSwash((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Swash", "25"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getTitling();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setTitling((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Titling", "26"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getConnectionForms();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setConnectionForms((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "ConnectionForms", "27"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getStylisticAlternates();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setStylisticAlternates((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "StylisticAlternates", "28"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getOrnaments();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setOrnaments((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Ornaments", "29"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFigureStyle();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFigureStyle((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "FigureStyle", "30"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProportionalMetrics();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProportionalMetrics((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "ProportionalMetrics", "31"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getKana();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setKana((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Kana", "32"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getItalics();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setItalics((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Italics", "33"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getRuby();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setRuby((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "Ruby", "34"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getBaselineDirection();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setBaselineDirection((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "BaselineDirection", "35"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getTsume();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setTsume((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "Tsume", "36"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getStyleRunAlignment();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setStyleRunAlignment((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "StyleRunAlignment", "37"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLanguage();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLanguage((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "Language", "38"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getJapaneseAlternateFeature();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setJapaneseAlternateFeature((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "JapaneseAlternateFeature", "39"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getEnableWariChu();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setEnableWariChu((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "EnableWariChu", "40"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getWariChuLineCount();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setWariChuLineCount((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "WariChuLineCount", "41"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getWariChuLineGap();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setWariChuLineGap((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "WariChuLineGap", "42"));
        // The key goes from "42" in the previous entry to "44" here. Code that counts through the
        // keys by position will go out of step from this entry onward.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getWariChuWidowAmount();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setWariChuWidowAmount((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "WariChuWidowAmount", "44"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getWariChuOrphanAmount();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setWariChuOrphanAmount((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "WariChuOrphanAmount", "45"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getWariChuJustification();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setWariChuJustification((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "WariChuJustification", "46"));
        // The name string begins with "TCY" in capitals, unlike the accessors it calls.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getTcyUpDownAdjustment();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setTcyUpDownAdjustment((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "TCYUpDownAdjustment", "47"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getTcyLeftRightAdjustment();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setTcyLeftRightAdjustment((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "TCYLeftRightAdjustment", "48"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLeftAki();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLeftAki((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "LeftAki", "49"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getRightAki();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setRightAki((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "RightAki", "50"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getJiDori();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setJiDori((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "JiDori", "51"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getNoBreak();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setNoBreak((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "NoBreak", "52"));
        // The keys jump from "52" to "56" at this entry.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFillFlag();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFillFlag((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "FillFlag", "56"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getStrokeFlag();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setStrokeFlag((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "StrokeFlag", "57"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFillFirst();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFillFirst((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "FillFirst", "58"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getFillOverPrint();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setFillOverPrint((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "FillOverPrint", "59"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getStrokeOverPrint();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setStrokeOverPrint((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "StrokeOverPrint", "60"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLineCap();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLineCap((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "LineCap", "61"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLineJoin();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLineJoin((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "LineJoin", "62"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLineWidth();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLineWidth((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "LineWidth", "63"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getMiterLimit();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setMiterLimit((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "MiterLimit", "64"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getLineDashOffset();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setLineDashOffset((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "LineDashOffset", "65"));
        // This entry begins the descriptors with an empty name argument. Each key here matches the
        // number at the end of the accessor names it calls, and the keys resume at "68" after
        // "65".
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty68();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty68((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "68"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty69();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty69((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "69"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty70();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty70((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "70"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty71();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty71((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "71"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty72();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty72((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "", "72"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty73();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty73((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "", "73"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty74();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty74((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "74"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty75();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty75((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "75"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty76();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty76((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "76"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty77();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty77((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "77"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty78();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty78((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "78"));
        // The key moves from "78" to "80" here, matching the absence of a property79 field.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty80();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty80((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "80"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty81();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty81((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "81"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty82();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty82((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "", "82"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty83();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty83((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "", "83"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty84();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty84((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "84"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty85();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty85((Integer) value);
            }
        }, TypeHelper.typeOf(Integer.class), "", "85"));
        // The key moves from "85" to "87", matching the absence of a property86 field.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty87();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                CharacterFormat.this.setProperty87((Double) value);
            }
        }, TypeHelper.typeOf(Double.class), "", "87"));
        // The last descriptor added, with the highest key. A new property added after it should
        // take a key above "88" unless one of the skipped numbers is used on purpose.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object invoke() {
                return CharacterFormat.this.getProperty88();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // As in every setter callback, null passes the cast and clears property88, while a
                // value of any non-Boolean type throws ClassCastException.
                CharacterFormat.this.setProperty88((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "", "88"));
    }
}
