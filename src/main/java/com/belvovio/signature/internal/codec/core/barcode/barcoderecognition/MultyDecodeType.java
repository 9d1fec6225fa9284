package com.belvovio.signature.internal.codec.core.barcode.barcoderecognition;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.codec.core.barcode.internal.dictionaries.CountMap;
import com.belvovio.signature.internal.codec.core.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains <b>combination</b> of <c>SingleDecodeType</c> values.
 * It is used to set the list of the reading barcode types.
 * Some decoders supports multiple formats, which can be specified using this class.
 *
 */
@FormatInfoMarker
public class MultyDecodeType extends BaseDecodeType {
    /**
     * Keyed by type index, so each SingleDecodeType appears at most once and the first one added
     * for an index is kept.
     */
    private final CountMap<Short, SingleDecodeType> typesByIndex;

    /**
     * Provides a list of BaseDecodeType objects.
     *
     * @param values BaseDecodeType objects.
     */
    public MultyDecodeType(BaseDecodeType... values) {
        // The values are flattened to single types first. Null or no values give every supported
        // type, not an empty combination.
        this(toSingleTypes(values));
    }

    /**
     * Provides a list of SingleDecodeType objects.
     *
     * @param values SingleDecodeType objects.
     */
    public MultyDecodeType(SingleDecodeType... values) {
        typesByIndex = new CountMap<Short, SingleDecodeType>();

        for (int i = 0; i < values.length; i++) {
            SingleDecodeType type = values[i];
            // Duplicates by type index are skipped and the first occurrence is kept. For example,
            // (A, B, A) holds two entries.
            if (!typesByIndex.containsKey(type.getTypeIndex())) {
                typesByIndex.add(type.getTypeIndex(), type);
            }
        }
    }

    /**
     * Add decode type to list
     * @param type The type
     */
    public void add(SingleDecodeType type) {
        // Adding a type whose index is already present leaves the combination unchanged.
        if (!typesByIndex.containsKey(type.getTypeIndex())) {
            typesByIndex.add(type.getTypeIndex(), type);
        }
    }

    /**
     * Provides a new object of the MultyDecodeType based on this object and excluding decoder type from parameter.
     *
     * @param values Single decode type to exclude.
     * @return MultyDecodeType object.
     */
    public MultyDecodeType exclude(SingleDecodeType values) {
        // Works on a copy, so this instance is never modified. Excluding a type that is absent
        // gives a combination with the same types.
        CountMap<Short, SingleDecodeType> cloneMap = new CountMap<Short, SingleDecodeType>(typesByIndex);
        if (cloneMap.containsKey(values.getTypeIndex())) {
            cloneMap.remove(values.getTypeIndex());
        }

        // The array goes to the SingleDecodeType constructor, so excluding the last type gives an
        // empty combination rather than all supported types.
        ArrayList<SingleDecodeType> arrKeys = new ArrayList<SingleDecodeType>(cloneMap.getValues());
        SingleDecodeType[] arr = arrKeys.toArray(new SingleDecodeType[0]);
        return new MultyDecodeType(arr);
    }

    /**
     * Provides checking to combination of <c>SingleDecodeType</c> values.
     *
     * @param values The decoder types.
     * @return True if it is MultyDecodeType objects contained in this instance of MultyDecodeType.
     */
    public boolean containsAll(BaseDecodeType... values) {
        // Building through the BaseDecodeType constructor flattens nested combinations. With no
        // values it expands to every supported type, so containsAll() is true only when this holds
        // all of them.
        MultyDecodeType testMul = new MultyDecodeType(values);

        for (short index : testMul.typesByIndex.getKeys()) {
            if (!typesByIndex.containsKey(index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Provides the contained decode types as string.
     *
     * @return The contained decode types.
     */
    @Override
    public String toString() {
        // Matches by count only: any combination holding as many types as the supported list
        // prints as "AllSupportedTypes".
        if (typesByIndex.getKeys().size() == DecodeType.getAllSupportedTypesArray().length) {
            return "AllSupportedTypes";
        } else {
            StringBuilderHelper builderHelper = new StringBuilderHelper();
            int i = 0;
            for (short key : typesByIndex.getKeys()) {
                builderHelper.append(typesByIndex.get(key).toString());
                // The separator goes only between entries, e.g. "A, B, C" with no trailing comma.
                if (++i < typesByIndex.getCount()) {
                    builderHelper.append(", ");
                }
            }
            return builderHelper.toString();
        }
    }

    public static MultyDecodeType tryParseMultyDecodeType(String decoderTypeString) {
        return DecodeType.tryParseMultyDecodeType(decoderTypeString);
    }

    /**
     * Provides checking to combination of <c>SingleDecodeType</c> values.
     *
     * @param values The decoder types.
     * @return True if it is SingleDecodeType objects contained in this instance of MultyDecodeType.
     */
    @Override
    public boolean containsAny(BaseDecodeType... values) {
        // True as soon as one contained single type matches. An empty combination always gives
        // false.
        for (SingleDecodeType type : typesByIndex.getValues()) {
            if (type.containsAny(values)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Provides the single decode types of this combination as a list.
     */
    public List<SingleDecodeType> getSingleTypes() {
        return GenericList.fromList(getSingleTypeList());
    }

    /**
     * Provides a SingleDecodeType list combined to MultyDecodeType.
     *
     * @return A list of single decode types.
     */
    GenericList<SingleDecodeType> getSingleTypeList() {
        // A new list is built on each call, so adding to it does not change this combination.
        GenericList<SingleDecodeType> listKeys = new GenericList<SingleDecodeType>();
        for (short index : typesByIndex.getKeys()) {
            listKeys.add(typesByIndex.get(index));
        }
        return listKeys;
    }

    public int getGetSingleTypesCount() {
        return typesByIndex.getKeys().size();
    }

    /**
     * Produces the distinct single types of the arguments. NONE is dropped only when passed
     * directly, not when it sits inside a nested MultyDecodeType. Other BaseDecodeType kinds are
     * ignored.
     */
    private static SingleDecodeType[] toSingleTypes(BaseDecodeType[] values) {
        if (values == null || values.length == 0) {
            return DecodeType.getAllSupportedTypesArray();
        }

        // Only the keys are used; the 0 values are never read.
        CountMap<SingleDecodeType, Integer> results = new CountMap<SingleDecodeType, Integer>();

        for (int i = 0; i < values.length; i++) {
            BaseDecodeType item = values[i];
            if (TypeHelper.isInstanceOf(item, SingleDecodeType.class)) {
                SingleDecodeType singleItem = (SingleDecodeType) item;
                if (!results.containsKey(singleItem) && !singleItem.equals(DecodeType.NONE)) {
                    results.add(singleItem, 0);
                }
            } else if (TypeHelper.isInstanceOf(item, MultyDecodeType.class)) {
                MultyDecodeType multyItem = TypeHelper.castAs(item, MultyDecodeType.class);
                for (short index : multyItem.typesByIndex.getKeys()) {
                    SingleDecodeType singleItem = multyItem.typesByIndex.get(index);
                    if (!results.containsKey(singleItem)) {
                        results.add(singleItem, 0);
                    }
                }
            }
        }

        return results.getKeys().toArray(new SingleDecodeType[0]);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MultyDecodeType)) {
            return false;
        }

        MultyDecodeType other = (MultyDecodeType) obj;

        // Equal when both hold the same number of types and each contains the other's types. Order
        // does not matter.
        if (typesByIndex.getCount() == other.typesByIndex.getCount()) {
            boolean res = true;
            for (short thisItem : typesByIndex.getKeys()) {
                res = other.containsAny(typesByIndex.get(thisItem));
                if (!res) {
                    return res;
                }
            }

            for (short thisItem : typesByIndex.getKeys()) {
                res = containsAny(typesByIndex.get(thisItem));
                if (!res) {
                    return res;
                }
            }
            return res;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of member hashes does not depend on order, which matches equals.
        int res = 17;
        for (short thisItem : typesByIndex.getKeys()) {
            res ^= typesByIndex.get(thisItem).hashCode();
        }
        return res;
    }
}
