/*
 * Builds an Options holder whose single enabled flag mirrors isReady on images that implement
 * Readable. Options supports copying, cloning and equality, all based on that one flag.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

public final class OptionsFactory
{
    public static Options createState(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image)
    {
        Options options = new Options();
        com.belvovio.signature.internal.imaging.codec.core.graphics.values.Readable readable = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.asType(image, com.belvovio.signature.internal.imaging.codec.core.graphics.values.Readable.class);
        // An image that is not Readable leaves enabled at its default of false.
        if (readable != null)
            options.setEnabled(readable.isReady());
        return options;
    }

    static class Options extends com.belvovio.signature.internal.c.a.a.g.holders.TypedBase
    {
        private boolean enabled;

        public boolean getEnabled()
        {
            return enabled;
        }

        public void setEnabled(boolean value)
        {
            enabled = value;
        }

        public void copyInto(Options vp)
        {
            // Copies the flag into an existing instance; copy and CloneTo both go through here.
            vp.enabled = enabled;
        }

        public Options copy()
        {
            Options vp = new Options();
            copyInto(vp);
            return vp;
        }

        private boolean equalsFlag(Options obj)
        {
            return obj.enabled == enabled;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil.referenceEquals(null, obj))
            {
                return false;
            }
            if (com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil.referenceEquals(this, obj))
            {
                return true;
            }
            if (!(obj instanceof Options))
            {
                return false;
            }
            return equalsFlag((Options)obj);
        }


        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            // The cast throws ClassCastException when obj is not an Options.
            copyInto((Options)obj);
        }
    }

}
