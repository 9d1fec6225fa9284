package com.belvovio.signature.internal.dwg.objects.dictionary;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

/**
 * Provides methods and properties for dwg dictionary with default type
 */
public class DictionaryWithDefault extends DictionaryObjectBase {
    /**
     * Initializes a new instance of the DictionaryWithDefault class.
     */
    public DictionaryWithDefault() {
        // Called after the base constructor has created both empty lists; only the owner type and
        // type code differ from DictionaryObject.
        setOwner(DwgObjectType.ACDBDICTIONARYWDFLT);
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Constant; DictionaryObject returns 42.
        return 70;
    }
}
