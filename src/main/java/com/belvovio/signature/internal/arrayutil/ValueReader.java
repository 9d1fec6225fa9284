/*
 * Declares reads of boolean, numeric, char, string, date, decimal, enum and object values, each
 * taking a Converter, plus getLength; only readObject also takes the containing TypeKind.
 */
package com.belvovio.signature.internal.arrayutil;

@TypeMarker(enabled = false)
public interface ValueReader
{
    int getLength();

    boolean readBoolean(Converter obj);

    byte readByte(Converter obj);

    char readChar(Converter obj);

    DateTimeValue readDateTime(Converter obj);

    Decimal2 readDecimal(Converter obj);

    double readDouble(Converter obj);

    short readShort(Converter obj);

    int readInt(Converter obj);

    long readInt64(Converter obj);

    byte readSByte(Converter obj);

    float readFloat(Converter obj);

    String readString(Converter obj);

    Object readObject(TypeKind containingType, Converter obj);

    int readEnum(Converter obj);

    long readUInt64(Converter obj);

    long readLong(Converter obj);
}
