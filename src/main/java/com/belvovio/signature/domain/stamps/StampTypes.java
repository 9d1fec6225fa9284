package com.belvovio.signature.domain.stamps;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Stamp types.
 */
@Public
public class StampTypes {

    public static final StampType Round;
    public static final StampType Square;

    private static StampType[] allTypes;

    /**
     * Gets a collection of supported Stamp Types.
     *
     * @return The supported Stamp Types.
     */
    @Public
    public static StampType[] getAllTypes() {
        return allTypes;
    }

    private static void setAllTypes(StampType[] value){
        allTypes = value;
    }

    /**
     * Both lists must be declared above the static block, because static initializers run in text
     * order and create() adds to them. The lists are filled in step, so an index into one fits the
     * other.
     */
    private static List<StampType> typeList = new List<StampType>();
    private static List<String> typeNames = new List<String>();


    /**
     * Parses the Stamp type by the specified type name.
     *
     * @param typeName Stamp type name.
     * @return Appropriate Stamp type.
     */
    @Public
    public static StampType parse(String typeName) {
        StampType stampType = null;

        // Stays -1 when the name is not found, which leaves stampType null.
        int index = -1;

        if (typeNames.containsItem(typeName))
        {
            // For "Square" this gives 1, the position create() gave it, so typeList holds Square
            // at that index.
            index = typeNames.indexOf(typeName);
        }

        if (index >= 0 && index < typeList.size())
        {
            stampType = typeList.get_Item(index);

            if (!StringExtensions.equals(stampType.getTypeName(), typeName))
            {
                stampType = null;
            }
        }

        if (stampType == null)
        {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.STAMP.VALIDATION.PARSEERROR", typeName);
        }

        return stampType;
    }

    /**
     * Converts Stamp Type name to Stamp Type.
     *
     * @param typeName Name of the type.
     * @return Returns appropriate Stamp Type or null if it can not be recognized.
     */
    @Public
    public static StampType tryParse(String typeName) {
        StampType stampType;
        try {
            stampType = parse(typeName);
        }
        catch (RuntimeException e) {
            // Any RuntimeException raised in parse becomes a null result.
            stampType = null;
        }

        return stampType;
    }

    static {
        // This local array shadows the typeNames field.
        String[] typeNames = new String[]{"Round", "Square"};
        Round = create(0, typeNames[0]);
        Square = create(1, typeNames[1]);
        // allTypes is a snapshot taken after Round and Square are created; types created later
        // through create() are not in it.
        setAllTypes(typeList.toArray(new StampType[0]));
    }

    /**
     * Creates a new instance of StampType using a specified name and type index.
     *
     * @param typeIndex The type index.
     * @param typeName  The type name.
     * @return Returns a newly created instance of StampType.
     */
    static StampType create(int typeIndex, String typeName) {
        StampType result = StampType.create(typeIndex, typeName);
        typeList.addItem(result);

        typeNames.addItem(typeName);

        return result;
    }
}
