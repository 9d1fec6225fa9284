/*
 * Maps a type name to an int code. It first tries to parse the name as an ObjectKind and returns
 * the parsed value when that value is defined. Otherwise it looks up the normalized name in a
 * small dictionary, and if that also fails it returns 1. A runtime exception thrown by the parse
 * falls back to the same lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ObjectKind;

public class ObjectTypeResolver {
    private Dictionary2<String, Integer> typeCodes;

    public ObjectTypeResolver() {
        this.initTypeCodes();
    }

    public final int getTypeCode(String type) {
        try {
            int code;
            code = (int) EnumBase.parse(TypeHelper.typeOf(ObjectKind.class), type, true);
            if (EnumBase.isDefined(TypeHelper.typeOf(ObjectKind.class), code)) {
                return code;
            }

            final String normType = StringUtils.normalize(type);
            // A name that parses to an undefined kind and is not in the dictionary gives the
            // default code 1.
            if (!this.typeCodes.containsKey(normType)) {
                return 1;
            }

            return this.typeCodes.get_Item(normType);
        } catch (RuntimeException ex) {
            if (this.typeCodes.containsKey(StringUtils.normalize(type))) {
                return this.typeCodes.get_Item(StringUtils.normalize(type));
            }

            return 1;
        }
    }

    private void initTypeCodes() {
        this.typeCodes = new Dictionary2<String, Integer>();
        // Currently the only alias; names not covered by ObjectKind or by this dictionary map to
        // 1.
        this.typeCodes.addItem("person", 0);
    }
}
