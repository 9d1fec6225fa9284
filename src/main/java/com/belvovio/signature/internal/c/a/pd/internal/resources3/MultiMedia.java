/*
 * Builds a MultiMedia object from one XML element: the MediaFile child gives the file text, and
 * the ID, Type and Format attributes give the id, a numeric media type and the format string.
 * Child elements are read before attributes, name matching ignores case throughout, and a value
 * that cannot be parsed or recognised is skipped rather than reported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.MultiMediaBase;

import java.util.Iterator;

public class MultiMedia extends MultiMediaBase {
    /**
     * Parsed from the ID attribute; left at 0 when it is missing or not a valid number.
     */
    private long mediaId;

    final long getMediaId() {
        return mediaId;
    }

    final void setMediaId(long value) {
        mediaId = value;
    }

    static MultiMedia parse(XmlNode root) {
        MultiMedia dMultiMedia = new MultiMedia();
        readMediaFile(root, dMultiMedia);
        readAttributes(root, dMultiMedia);
        return dMultiMedia;
    }

    private static void readMediaFile(XmlNode o, MultiMedia dMultiMedia) {
        Iterator iterator = o.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // comparison mode 5: ordinal, ignoring case
                if (StringHelper.equals(node.getName(), "MediaFile", (short) 5)) {
                    // If several MediaFile children exist, each one is passed to setMediaFile in
                    // turn, so the last one is passed last.
                    dMultiMedia.setMediaFile(node.getInnerText());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Maps the Type attribute to 0 for Image, 1 for Audio and 2 for Video, ignoring case, so video
     * gives 2; any other value leaves setType uncalled.
     */
    private static void readType(MultiMedia annotation, XmlAttribute2 attr) {
        if (StringHelper.equals(attr.getValue(), "Image", (short) 5)) {
            annotation.setType(0);
        } else if (StringHelper.equals(attr.getValue(), "Audio", (short) 5)) {
            annotation.setType(1);
        } else if (StringHelper.equals(attr.getValue(), "Video", (short) 5)) {
            annotation.setType(2);
        }
    }

    private static void readAttributes(XmlNode o, MultiMedia dMultiMedia) {
        Iterator iterator = o.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 att = (XmlAttribute2) iterator.next();
                if (StringHelper.equals(att.getName(), "ID", (short) 5)) {
                    long ID;
                    long[] tempRef_ID = {0L};
                    // A value such as 7 sets the id to 7; a failed parse skips the setter.
                    if (UInt32Helper.tryParse(att.getValue(), tempRef_ID)) {
                        ID = tempRef_ID[0];
                        dMultiMedia.setMediaId(ID);
                    } else {
                        ID = tempRef_ID[0];
                    }
                } else if (StringHelper.equals(att.getName(), "Type", (short) 5)) {
                    readType(dMultiMedia, att);
                } else if (StringHelper.equals(att.getName(), "Format", (short) 5)) {
                    // Format is passed on as text without any check against Type.
                    dMultiMedia.setFormat(att.getValue());
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
