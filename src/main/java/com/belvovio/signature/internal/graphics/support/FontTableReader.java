/*
 * Reads a list of rectangles from a wu.l0 reader and adds them into one e1 path wrapped in a u8;
 * convert turns such a u8 into a geometry6 o0. read consumes four ae() header values, discards one
 * rectangle, then reads the counted rectangles, each as four h7 ints.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.c.a.s.internal.dq.e1 ;
import com.belvovio.signature.internal.c.a.s.internal.geometry.q3;
import com.belvovio.signature.internal.drawing8.n8;
import com.belvovio.signature.internal.drawing8.u8;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.im;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.o0;

public class FontTableReader {
    private static final q3 sharedInstance = new q3();

    public static u8 read(com.belvovio.signature.internal.c.a.s.internal.wu.l0 reader) {
        // Four header values, the third one is the rectangle count; a bounding rectangle follows.
        reader.ae();
        reader.ae();

        long rectCount = reader.ae();
        reader.ae();

        // This rectangle is read only to move the reader past it; its value is not used.
        readRectangle(reader);

        e1 path = new e1();
        // The mask treats the count as an unsigned 32-bit value before it is compared with i.
        for (int i = 0; i < (rectCount & 0xFFFFFFFFL); i++) {
            n8 bbox = readRectangle(reader);
            // Each rectangle's ap() is added to the path through ql.
            path.ql(bbox.ap());
        }

        return new u8(path);
    }

    private static n8 readRectangle(com.belvovio.signature.internal.c.a.s.internal.wu.l0 reader) {
        int x = reader.h7();
        int y = reader.h7();
        int width = reader.h7();
        int height = reader.h7();

        return n8.l0(x, y, width, height);
    }

    public static o0 convert(u8 table) {
        o0 fontObject = new o0();
        e1 boundingPath = e1.l0((Object) table);
        // When this check fails, an empty o0 is returned rather than null.
        if (com.belvovio.signature.internal.c.a.s.internal.ke.l0.l0(boundingPath)) {
            fontObject.l0(im.l0(boundingPath.yx(), true));
        }

        return fontObject;
    }
}
