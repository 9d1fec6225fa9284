/*
 * Holds the EMF+ graphics objects defined so far, keyed by object id, so later records can look
 * them up; set overwrites any object already stored under that id.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphicsobjects;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusBrush;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusFont;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusGraphicsObjectType;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusImageAttributes;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusPen;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;

public class GraphicsObjectTable {
    private final IntKeyDictionary<EmfPlusGraphicsObjectType> objects = new IntKeyDictionary<EmfPlusGraphicsObjectType>();

    public void set(int objectId, EmfPlusGraphicsObjectType graphicsObjectType) {
        objects.setValue(objectId, graphicsObjectType);
    }

    public void remove(int objectId) {
        objects.remove(objectId);
    }

    /**
     * An id that was never set, or was removed, throws ArgumentException naming the id instead of
     * returning null.
     */
    public EmfPlusGraphicsObjectType get(int objectId) {
        if (objects.containsKey(objectId)) {
            return objects.getValue(objectId);
        }
        throw new ArgumentException(StringFormatter.concat(new String[]{"Invalid ObjectId: ", IntParser.intToString(objectId)}));
    }

    /**
     * The typed getters cast the stored object, so an id that holds another kind of object fails
     * with a ClassCastException.
     */
    public EmfPlusPen getPen(int objectId) {
        return (EmfPlusPen) get(objectId);
    }

    public EmfPlusBrush getBrush(int objectId) {
        return (EmfPlusBrush) get(objectId);
    }

    public EmfPlusFont getFont(int objectId) {
        return (EmfPlusFont) get(objectId);
    }

    public EmfPlusImageAttributes getImageAttributes(int objectId) {
        // Id -1 returns a new default object on each call, and that object is not stored in the
        // table.
        if (objectId == -1) // No ImageAttributes object given: use default attributes
        {
            return new EmfPlusImageAttributes();
        }
        return (EmfPlusImageAttributes) get(objectId);
    }
}
