package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * 动画属性代码。
 */
public class AnimationAttributeCodes {
    /**
     * 事件属性名称。
     */
    final static NameTable EVENT_ATTRIBUTE_NAMES = new NameTable(new String[]{"onBegin", "onEnd", "begin", "end", "onClick", "onDblClick", "onMouseOver", "onMouseOut", "onNext", "onPrev", "onStopAudio", "onMediaBookmark"});

    /**
     * Encodes the specified value.
     *
     * @param value
     * 	The value.
     * @return The byte.
     */
    public static byte encode(String value) {
        // The code is the name's position in the table, e.g. "onBegin" gives 0 and "onClick" gives
        // 4.
        return (byte) EVENT_ATTRIBUTE_NAMES.indexOf(value);
    }

    /**
     * Decodes the specified code.
     *
     * @param code
     * 	The code.
     * @return The decoded value.
     */
    public static String decode(byte code) {
        // Reverses encode: code 4 gives "onClick".
        return EVENT_ATTRIBUTE_NAMES.nameAt(code);
    }
}
