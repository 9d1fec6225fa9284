/*
 * Overrides equals so that comparing against an Object[] writes a checksummed Envelope onto an
 * image or load context; the other members only create fresh instances. The envelope's key becomes
 * the raw data that RenderBinding.buildRenderer and SettingsFactory.parseSettings read.
 */
package com.belvovio.signature.internal.engine.imaging.drawing.graphics.render;

import com.belvovio.signature.internal.engine.core.lib.common.licensing.Envelope;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ProcessorBinder;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class SerializableState extends TypedBase {

    @Override
    public boolean equals(Object obj) {
        // Anything other than an Object[] compares unequal and changes nothing. Any Object[], even
        // one too short to be used, compares equal.
        if (!(obj instanceof Object[])) {

            return false;
        }

        final Object[] userState = TypeUtils.safeCast(obj, Object[].class);
        // Layout: index 0 is the image or load context, index 1 a Boolean flag, and the rest are
        // key entries. A true flag yields payload 2, which both readers reject because they
        // require payload 1.
        if (userState != null && userState.length >= 6) {
            final Envelope th;
            th = new Envelope();
            th.payload = Integer.valueOf(TypeUtils.unbox(userState[1], Boolean.TYPE).booleanValue() ? 2 : 1);
            th.key = new Object[7];
            // The key always has seven slots, and missing entries stay null. More than nine
            // entries in userState make arraycopy throw.
            System.arraycopy(userState, 2, th.key, 0, userState.length - 2);
            // Checksum that the readers of the envelope verify before using it.
            int fakeHash = th.hashCode() ^ 0x126f101 ^ 0x3209a02 ^ 0x40bda04;
            th.checksum = fakeHash;

            final Object inst = userState[0];
            if (TypeUtils.isInstance(inst, Image2.class)) {
                final Image2 image = (Image2) inst;
                image.setAttachment(th);
                // Only images get ProcessorBinder.refreshAffected after the attachment changes;
                // load contexts do not.
                ProcessorBinder.refreshAffected(inst);
            } else if (TypeUtils.isInstance(inst, LoadContext.class)) {
                ((LoadContext) inst).setAttachment(th);
            }
            selectFirst(createInstance(), 0, createInstance(), 0.0, createInstance(), null, createInstance());
        }

        return true;
    }

    private static SerializableState selectFirst(SerializableState serializableState, int i, SerializableState serializableState2, double v, SerializableState serializableState3, String s, SerializableState serializableState4) {
        return serializableState;
    }


    public void copyFrom(SerializableState state) {
    }


    public SerializableState createInstance() {
        SerializableState instance = new SerializableState();
        return instance;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        // Returns a new, empty instance; there are no fields to copy.
        SerializableState instance = createInstance();
        return instance;
    }

    @Override
    public void CloneTo(Object target) {
        copyFrom((SerializableState) target);
    }
}
