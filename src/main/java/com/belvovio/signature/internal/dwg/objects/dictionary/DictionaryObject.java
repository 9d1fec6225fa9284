package com.belvovio.signature.internal.dwg.objects.dictionary;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

/**
 * Provides methods and properties for dwg dictionary object
 */
public class DictionaryObject extends DictionaryObjectBase {
    
    /**
     * Initializes a new instance of the DictionaryObject class.
     */
    public DictionaryObject() {
        // Runs after the DictionaryObjectBase constructor, so the empty reactor and x-dictionary
        // lists already exist here.
        setOwner(DwgObjectType.DICTIONARY);
    }
    
    /**
     * Gets the type code
     *
     * @return the type code
     */
    @Override
    public int getTypeCode() {
        // Constant for every instance of this class.
        return 42;
    }
}
