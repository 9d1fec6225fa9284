/*
 * Holds one static table, filled when the class loads, from the type name stored in serialized
 * meta info to its concrete type; deserializeSignature uses it to choose the class to instantiate.
 */
package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.internal.c.a.ms.System.Type;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps serialized meta info type names to their concrete types.
 */
public class SignatureTypeRegistry {

    /**
     * Declared above the static block so it is initialized first; below the block, getTypeMap
     * would return null there.
     */
    private static Map<String, Type> typeMap = new HashMap<String, Type>();

    static {
        // Keys must exactly equal the names that getTypeName reads from the serialized data.
        getTypeMap().put("TextSignatureMetaInfo", Operators.typeOf(TextSignatureMetaInfo.class));
        getTypeMap().put("ImageSignatureMetaInfo", Operators.typeOf(ImageSignatureMetaInfo.class));
        getTypeMap().put("BarcodeSignatureMetaInfo", Operators.typeOf(BarcodeSignatureMetaInfo.class));
        getTypeMap().put("QRCodeSignatureMetaInfo", Operators.typeOf(QRCodeSignatureMetaInfo.class));
        getTypeMap().put("FormFieldSignatureMetaInfo", Operators.typeOf(FormFieldSignatureMetaInfo.class));
        getTypeMap().put("DigitalSignatureMetaInfo", Operators.typeOf(DigitalSignatureMetaInfo.class));
    }

    public static Map<String, Type> getTypeMap() {
        return typeMap;
    }
}
