/*
 * Maps a type name to a DetectedObjectType value. Enum.parse is tried first, and a parsed value
 * that is defined is returned. Otherwise the lowercased name is looked up in an alias table, and 1
 * is returned when that also fails. A RuntimeException from parsing takes the same alias-then-1
 * fallback, so an unknown name yields 1 rather than an error.
 */
package com.belvovio.signature.internal.c.a.i.internal.masking;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.masking.options.DetectedObjectType;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public class DetectedObjectTypeParser {
    private Dictionary<String, Integer> typeAliases;

    public DetectedObjectTypeParser() {
        initAliases();
    }

    public final int parseType(String typeName) {
        int type;
        try {
            type = (int) Enum.parse(TypeHelper.typeOf(DetectedObjectType.class), typeName, (Boolean) true);
            if (Enum.isDefined(TypeHelper.typeOf(DetectedObjectType.class), type)) {
                return type;
            }
            if (this.typeAliases.containsKey(StringFormatter.toLower(typeName))) {
                type = this.typeAliases.get_Item(StringFormatter.toLower(typeName)).intValue();
            } else {
                type = 1;
            }
            return type;
        } catch (RuntimeException e) {
            if (this.typeAliases.containsKey(StringFormatter.toLower(typeName))) {
                return this.typeAliases.get_Item(StringFormatter.toLower(typeName)).intValue();
            }
            return 1;
        }
    }

    private void initAliases() {
        this.typeAliases = new Dictionary<>();
        // Keys are lowercase because every lookup lowercases the input first.
        this.typeAliases.addItem("person", 0);
    }
}
