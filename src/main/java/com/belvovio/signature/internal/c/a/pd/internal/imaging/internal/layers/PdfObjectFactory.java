/*
 * Provides static helpers that wrap one value in a record object, plus buildObjectList, which
 * assembles the eight-record block that the fill, layer and raster factories place after their own
 * leading records. Most parameterless helpers forward to a general one with fixed arguments, such
 * as true or false flags, a zero short and the origin point. computeHash stands apart and turns a
 * string's Latin1 bytes into an int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PointObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.SmartObjectResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.IntegerObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.UnicodeStringObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.NumberObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.FlaggedObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class PdfObjectFactory {

    private PdfObjectFactory() {
    }

    // "8BIM" read as a big-endian int
    static final int hashSeed = 0x3842494D;

    /**
     * Encodes the text with the Latin1 code page and reads an int from the resulting bytes at
     * offset 0 through ByteConverter.toInt32, so only the leading bytes of the text count.
     */
    public static int computeHash(String dataText) {
        return ByteConverter.toInt32(CodePageEncoding.getEncoding("Latin1").getBytes(dataText), 0);
    }

    public static UnicodeStringObject createUnicodeString(String textValue) {
        UnicodeStringObject stringObject = new UnicodeStringObject();
        stringObject.setValue(textValue);
        return stringObject;
    }

    public static IntegerObject createIntegerObject(int numericValue) {
        IntegerObject integerObject = new IntegerObject(numericValue);
        return integerObject;
    }

    /**
     * The int becomes a NumberObject here, a different record type from the IntegerObject that
     * createIntegerObject produces.
     */
    public static NumberObject createNumberObject(int numericValue) {
        NumberObject numberObject = new NumberObject(numericValue);
        return numberObject;
    }

    /**
     * True goes to a BooleanObject, while createFalseObject below returns a ByteArrayBlock, so the
     * two are different record types, not two values of one type.
     */
    public static BooleanObject createTrueObject() {
        return createBooleanObject(true);
    }

    public static BooleanObject createBooleanObject(boolean flag) {
        BooleanObject booleanObject = new BooleanObject(flag);
        return booleanObject;
    }

    /**
     * Returns a ByteArrayBlock built with false, which is the third record in buildObjectList.
     */
    public static ByteArrayBlock createFalseObject() {
        return createFlagObject(false);
    }

    public static ByteArrayBlock createFlagObject(boolean flag) {
        ByteArrayBlock flagObject = new ByteArrayBlock(flag);
        return flagObject;
    }

    public static FlaggedObject createEmptyObject() {
        return createObjectWithFlag(false);
    }

    public static NameObject createDefaultName() {
        return createNameObject(false, false, false);
    }

    /**
     * The flags are passed to NameObject in the given order, and createDefaultName passes false
     * for all three.
     */
    public static NameObject createNameObject(boolean flag1, boolean flag2, boolean flag3) {
        NameObject objectName = new NameObject(flag1, flag2, flag3);
        return objectName;
    }

    public static FlaggedObject createObjectWithFlag(boolean flag) {
        FlaggedObject objectWithFlag = new FlaggedObject(flag);
        return objectWithFlag;
    }

    public static SmartObjectResource createEmptyArray() {
        SmartObjectResource emptyArray = new SmartObjectResource();
        return emptyArray;
    }

    public static ChannelBlock createDefaultShortObject() {
        return createShortObject((short) 0);
    }

    public static ChannelBlock createShortObject(short shortValue) {
        ChannelBlock shortObject = new ChannelBlock(shortValue);
        return shortObject;
    }

    public static PointObject createDefaultPoint() {
        return createPoint(0.0, 0.0);
    }

    public static PointObject createPoint(double x, double y) {
        PointObject pointObject = new PointObject(x, y);
        return pointObject;
    }

    /**
     * The order is fixed: NumberObject(key), BooleanObject(true), ByteArrayBlock(false),
     * FlaggedObject(false), NameObject(false, false, false), ChannelBlock(0), SmartObjectResource,
     * then PointObject(0.0, 0.0). key is the only input (FillTypeFactory passes 0, for example),
     * and each call builds new objects, so no two returned lists share a record.
     */
    public static ObjectList<SignatureRecord> buildObjectList(int key) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<SignatureRecord>();
        itemsList.addItem(createNumberObject(key));
        itemsList.addItem(createTrueObject());
        itemsList.addItem(createFalseObject());
        itemsList.addItem(createEmptyObject());
        itemsList.addItem(createDefaultName());
        itemsList.addItem(createDefaultShortObject());
        itemsList.addItem(createEmptyArray());
        itemsList.addItem(createDefaultPoint());
        return itemsList;
    }
}
