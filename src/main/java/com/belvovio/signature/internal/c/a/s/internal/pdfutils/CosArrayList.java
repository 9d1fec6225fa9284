package com.belvovio.signature.internal.c.a.s.internal.pdfutils;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.objects.CosReal;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.HexString;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfInteger;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;

/**
 * Special class to keep Cos array data with
 * client friendly structure representation.
 */
public class CosArrayList<T> extends List<T> {
    /**
     * Cos array representation
     */
    private ObjectList cosArray;
    private DictionaryObject owner;
    private PdfName ownerRef;
    private boolean modified;

    /**
     * Initializes a new instance of the CosArrayList class.
     */
    public CosArrayList() {
        setCosArray(new ObjectList());
    }

    /**
     * Initializes a new instance of the CosArrayList class.
     *
     * @param list     Underlying list of values holder.
     * @param cosArray Original object list representation.
     */
    public CosArrayList(List<T> list, ObjectList cosArray) {
        super(list);
        setCosArray(cosArray);
        // Counts differ when conversion skipped source entries, as toIntegerList does for
        // non-numbers. Such a list is flagged as modified.
        if (this.size() != this.getCosArray().getCount())
            modified = true;
    }

    /**
     * Single-value list that remembers the owning dictionary and the key it is stored under.
     */
    public CosArrayList(T item, PdfObject obj, DictionaryObject owner, PdfName ownerRef) {
        setCosArray(new ObjectList());
        getCosArray().add(obj);
        addItem(item);
        this.owner = owner;
        this.ownerRef = ownerRef;
    }

    /**
     * Converts object list to list of
     * float numbers.
     *
     * @param source Source array of objects.
     * @return Wrapped float list.
     */
    public static CosArrayList<Float> toFloatList(ObjectList source) {
        // A null source yields null rather than an empty list.
        CosArrayList<Float> list = null;
        if (source != null) {
            List<Float> tmp = new List<Float>(source.getCount());

            for (int i = 0; i < source.getCount(); i++) {
                PdfObject obj = source.getResolved(i);
                if (TypeHelper.isInstanceOf(obj, NumberObject.class))
                    tmp.addItem(((NumberObject) obj).getFloat());
                else {
                    // Non-numeric entries become NaN so that value indices stay aligned with the
                    // source array.
                    tmp.addItem(Float.NaN);
                }
            }
            list = new CosArrayList<Float>(tmp, source);
        }
        return list;
    }

    /**
     * Converts object list to list of integer numbers.
     *
     * @param source Source array of objects.
     * @return Wrapped integer list.
     */
    public static List<Integer> toIntegerList(ObjectList source) {
        CosArrayList<Integer> list = null;
        if (source != null) {
            CosArrayList<Integer> tmp = new CosArrayList<Integer>();

            for (int i = 0; i < source.getCount(); i++) {
                NumberObject obj = TypeHelper.tryCast(source.getResolved(i), NumberObject.class);

                // Non-numeric entries are dropped, so later values shift down and the count
                // mismatch marks the list modified.
                if (obj != null)
                    tmp.addItem(obj.getInt());
            }
            list = new CosArrayList<Integer>(tmp, source);
        }
        return list;
    }

    /**
     * Gets Cos array value of list.
     *
     * @param list Value to convert.
     * @return Cos array value.
     */
    public static <T> ObjectList toCosArray(List<T> list) {
        ObjectList cosArray = null;
        if (list != null) {
            // A CosArrayList hands back its stored Cos array instead of rebuilding one from its
            // current values.
            if (TypeHelper.isInstanceOf(list, CosArrayList.class))
                cosArray = ((CosArrayList) list).getCosArray();
            else {
                cosArray = CosArrayList.toCosObjects(list);
            }
        }
        return cosArray;
    }

    /**
     * Gets array of strings from list of PdfName objects.
     *
     * @param source PdfName source object list.
     * @return Array of strings.
     */
    public static List<String> toStringList(ObjectList source) {
        CosArrayList<String> list = null;
        if (source != null) {
            List<String> tmp = new List<String>();

            for (int i = 0; i < source.getCount(); i++)
                tmp.addItem(((PdfName) source.getResolved(i)).getName());
            list = new CosArrayList<String>(tmp, source);
        }
        return list;
    }

    /**
     * Strings become hex strings, integers and longs become PdfInteger, floats and doubles become
     * reals narrowed to float, and direct-accessible objects give their direct object. Null
     * becomes PdfObject.create(); any other type throws ArgumentException.
     */
    private static <T> ObjectList toCosObjects(List<T> list) {
        ObjectList objects = new ObjectList();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get_Item(i);

            if (TypeHelper.isInstanceOf(obj, String.class))
                objects.add(new HexString((String) obj));
            else if (TypeHelper.isInstanceOf(obj, Integer.class))
                objects.add(PdfInteger.valueOf(Base64Util.toLong(TypeHelper.castValue(obj, int.class))));
            else if (TypeHelper.isInstanceOf(obj, Long.class))
                objects.add(PdfInteger.valueOf(TypeHelper.castValue(obj, long.class)));
            else if (TypeHelper.isInstanceOf(obj, Float.class))
                objects.add(new CosReal(TypeHelper.castValue(obj, float.class)));
            else if (TypeHelper.isInstanceOf(obj, Double.class))
                objects.add(new CosReal(Base64Util.toFloat(obj)));
            else if (TypeHelper.isInstanceOf(obj, IDirectAccessible.class))
                objects.add(((IDirectAccessible) obj).getDirect());
            else if (obj == null)
                objects.add(PdfObject.create());
            else
                throw new ArgumentException("Illegal converting of type to CosObject");
        }
        return objects;
    }

    /**
     * Gets underlying list with Cos objects.
     */
    public final ObjectList getCosArray() {
        return cosArray;
    }

    private void setCosArray(ObjectList value) {
        cosArray = value;
    }
}
