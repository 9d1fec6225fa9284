/*
 * Static factory for the resource records attached to layers, with each method wrapping one value
 * in the matching record type. createItemList assembles a fixed sequence of eight records, placing
 * the given encoding value in the first one. FillTypeFactory and LayerFactory append this sequence
 * after their own leading records. encodingCode turns a text into an int value of the kind
 * createItemList takes.
 */
package com.belvovio.signature.internal.c.a.a.g.textlayer;

import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.AltBooleanFlagResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BooleanFlagResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.BooleanResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.IdResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerLockFlags;
import com.belvovio.signature.internal.c.a.a.g.linkdata.LayerTypeRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ObjectCollection;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ReferencePointResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ShortResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StringResource;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class BrushFactory
{
    /**
     * Encodes the text as Latin-1, one byte per character, and reads an int starting at the first
     * byte.
     */
    public static int encodingCode(String text)
    {
        return ByteConverter.readInt(ValueFactory.ofName("Latin1").getBytes(text), 0);
    }

    /**
     * Label record carrying the given text.
     */
    public static StringResource createLabel(String name)
    {
        StringResource field = new StringResource();
        field.setText(name);
        return field;
    }

    public static LayerTypeRecord createIntSetting(int value)
    {
        LayerTypeRecord setting = new LayerTypeRecord(value);
        return setting;
    }

    public static IdResource createSizeSetting(int value)
    {
        return new IdResource(value);
    }

    /**
     * The true flag is a BooleanResource, while createFalseFlag returns a BooleanFlagResource;
     * these are separate record types, not two values of one type.
     */
    public static BooleanResource createTrueFlag()
    {
        return createFlag(true);
    }

    public static BooleanResource createFlag(boolean value)
    {
        return new BooleanResource(value);
    }

    public static BooleanFlagResource createFalseFlag()
    {
        return createBoolFlag(false);
    }

    public static BooleanFlagResource createBoolFlag(boolean value)
    {
        return new BooleanFlagResource(value);
    }

    /**
     * An AltBooleanFlagResource set to false.
     */
    public static AltBooleanFlagResource createKey()
    {
        return createKeyFlag(false);
    }

    /**
     * All three lock settings off.
     */
    public static LayerLockFlags createDefaultFlags()
    {
        return createFlags(false, false, false);
    }

    public static LayerLockFlags createFlags(boolean transparencyLocked, boolean compositingLocked, boolean positionLocked)
    {
        return new LayerLockFlags(transparencyLocked, compositingLocked, positionLocked);
    }

    public static AltBooleanFlagResource createKeyFlag(boolean value)
    {
        return new AltBooleanFlagResource(value);
    }

    public static ShortResource createShortZero()
    {
        return createShort((short) 0);
    }

    public static ShortResource createShort(short value)
    {
        return new ShortResource(value);
    }

    /**
     * Returns an empty collection record.
     */
    public static ObjectCollection createNote()
    {
        ObjectCollection note = new ObjectCollection();
        return note;
    }

    /**
     * Point record at 0.0, 0.0.
     */
    public static ReferencePointResource createOrigin()
    {
        return createPoint(0.0, 0.0);
    }

    public static ReferencePointResource createPoint(double x, double y)
    {
        return new ReferencePointResource(x, y);
    }

    /**
     * Builds a new list on every call, in this fixed order: the encoding value, a true
     * BooleanResource, a false BooleanFlagResource, a false AltBooleanFlagResource, lock flags all
     * off, a zero short, an empty collection and a point at the origin. Callers receive these
     * eight records and append them after their own.
     */
    public static ItemList2<SignatureRecord> createItemList(int encoding)
    {
        ItemList2<SignatureRecord> fields = new ItemList2<SignatureRecord>();
        fields.addItem(createSizeSetting(encoding));
        fields.addItem(createTrueFlag());
        fields.addItem(createFalseFlag());
        fields.addItem(createKey());
        fields.addItem(createDefaultFlags());
        fields.addItem(createShortZero());
        fields.addItem(createNote());
        fields.addItem(createOrigin());
        return fields;
    }
}
