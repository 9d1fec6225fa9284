/*
 * Material record with many optional short and double slots that start at sentinel values, plus
 * six lists of doubles. The constructor tags the object with the MATERIAL object type and gives
 * every list an empty instance. The rest of the state keeps its field initializers, and the class
 * reports type code 98 for every instance.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class MaterialEntity extends OwnedObjectEntity {
    // Short.MIN_VALUE and NaN mark values that were never set.
    private short firstOptionalShort = Short.MIN_VALUE;
    /**
     * Short.MIN_VALUE is -32768, so a real stored value of -32768 cannot be told apart from an
     * unset slot.
     */
    private short secondOptionalShort = Short.MIN_VALUE;
    private short thirdOptionalShort = Short.MIN_VALUE;
    private short fourthOptionalShort = Short.MIN_VALUE;
    private short fifthOptionalShort = Short.MIN_VALUE;
    private short sixthOptionalShort = Short.MIN_VALUE;
    private short seventhOptionalShort = Short.MIN_VALUE;
    private short eighthOptionalShort = Short.MIN_VALUE;
    private short ninthOptionalShort = Short.MIN_VALUE;
    private short tenthOptionalShort = Short.MIN_VALUE;
    private short eleventhOptionalShort = Short.MIN_VALUE;
    private short twelfthOptionalShort = Short.MIN_VALUE;
    private short thirteenthOptionalShort = Short.MIN_VALUE;
    private short fourteenthOptionalShort = Short.MIN_VALUE;
    private short fifteenthOptionalShort = Short.MIN_VALUE;
    private short sixteenthOptionalShort = Short.MIN_VALUE;
    private short seventeenthOptionalShort = Short.MIN_VALUE;
    private short eighteenthOptionalShort = Short.MIN_VALUE;
    private short nineteenthOptionalShort = Short.MIN_VALUE;
    private short twentiethOptionalShort = Short.MIN_VALUE;
    private short twentyFirstOptionalShort = Short.MIN_VALUE;
    private short twentySecondOptionalShort = Short.MIN_VALUE;
    private short twentyThirdOptionalShort = Short.MIN_VALUE;
    private short twentyFourthOptionalShort = Short.MIN_VALUE;
    private short twentyFifthOptionalShort = Short.MIN_VALUE;
    private short twentySixthOptionalShort = Short.MIN_VALUE;
    private short twentySeventhOptionalShort = Short.MIN_VALUE;
    /**
     * Double slots use NaN as the unset marker; NaN never equals itself, so any test for unset
     * must use an isNaN check rather than ==.
     */
    private double firstOptionalDouble = Double.NaN;
    private double secondOptionalDouble = Double.NaN;
    private double thirdOptionalDouble = Double.NaN;
    private double fourthOptionalDouble = Double.NaN;
    private double fifthOptionalDouble = Double.NaN;
    private double sixthOptionalDouble = Double.NaN;
    private double seventhOptionalDouble = Double.NaN;
    private double eighthOptionalDouble = Double.NaN;
    private double ninthOptionalDouble = Double.NaN;
    private double tenthOptionalDouble = Double.NaN;
    private double eleventhOptionalDouble = Double.NaN;
    private double twelfthOptionalDouble = Double.NaN;
    /**
     * The constructor gives each of the six lists an empty instance, and the setters store
     * whatever reference is passed, including null.
     */
    private ItemList2<Double> firstValueList;
    private ItemList2<Double> secondValueList;
    private ItemList2<Double> thirdValueList;
    private ItemList2<Double> fourthValueList;
    private ItemList2<Double> fifthValueList;
    private ItemList2<Double> sixthValueList;

    /**
     * Passes DwgObjectType.MATERIAL to the inherited setOwner, then gives each value list its own
     * new empty instance so no two lists share storage.
     */
    public MaterialEntity() {
        setOwner(DwgObjectType.MATERIAL);
        setFirstValueList(new ItemList2<Double>());
        setSecondValueList(new ItemList2<Double>());
        setThirdValueList(new ItemList2<>());
        setFourthValueList(new ItemList2<>());
        setFifthValueList(new ItemList2<>());
        setSixthValueList(new ItemList2<>());
    }

    public final void setFirstValueList(ItemList2<Double> value) {
        firstValueList = value;
    }

    public final void setSecondValueList(ItemList2<Double> value) {
        secondValueList = value;
    }

    public final void setThirdValueList(ItemList2<Double> value) {
        thirdValueList = value;
    }

    public final void setFourthValueList(ItemList2<Double> value) {
        fourthValueList = value;
    }

    public final void setFifthValueList(ItemList2<Double> value) {
        fifthValueList = value;
    }

    public final void setSixthValueList(ItemList2<Double> value) {
        sixthValueList = value;
    }

    /**
     * Fixed code for this class; it replaces the inherited value and is the same for every
     * instance.
     */
    @Override
    public int getTypeCode() {
        return 98;
    }
}
