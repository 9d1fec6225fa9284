/*
 * Represents the root of a structure tree; when built from an engine object it sets its type name
 * to StructTreeRoot, and it reads its RoleMap dictionary into a string map on demand.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.engine.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;

public class RootElement extends Element {
    private PdfDocument rootDict;
    private ObjectMap<String, String> roleMap;



    /**
     * Built from a dictionary, the element keeps the type name it already has.
     */
    RootElement(PdfDictionary2 dict, Element parent){
        super(dict, parent);
    }

    RootElement(ContentStream engineObject, Element parent){
        super(engineObject, parent);
        setTypeName("StructTreeRoot");
    }

    /**
     * Built on the first call that finds a RoleMap, turning each value into a string with
     * toString. Without a RoleMap the result is null, and later calls check the dictionary again.
     */
    ObjectMap<String, String> getRoleMap(){
        if (roleMap == null){
            if (dictionary.containsKey("RoleMap")){
                roleMap = new ObjectMap<>();
                Iterator iterator = dictionary.get("RoleMap").asDictionary().iterator();
                while (iterator.hasNext()){
                    KeyValuePair2 pair = (KeyValuePair2) iterator.next();
                    ((ObjectMap) roleMap).addItem(pair.getKey(), (Object) ((PdfObject) pair.getValue()).toString());
                }
            }
        }
        return roleMap;
    }
}
