/*
 * Marks a placeholder object record: the constructor only stamps its owner object type and
 * getTypeCode always returns 0x50.
 */
package com.belvovio.signature.internal.cad.records;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;

public class PlaceholderRecord extends OwnedObjectEntity {
        
    public PlaceholderRecord(){
        setOwner(DwgObjectType.ACDBPLACEHOLDER);
    }
    
    @Override
    public int getTypeCode(){        
        return 0x50; 
    }
    
}
