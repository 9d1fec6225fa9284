package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * A mutable value holding signature, offset and size. Copies are field by field, and equality
 * compares all three fields.
 */
public class TagSignature extends TypedBase {
    /// <summary>
    /// The signature (<see cref="IccTags"/>) of the tag.
    /// </summary>
    public int signature;
    /// <summary>
    /// The offset of the tag data.
    /// </summary>
    public long offset;
    /// <summary>
    /// The size of the tag data.
    /// </summary>
    public long size;

    /**
     * Returns a string that represents the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        CharBuffer sb = new CharBuffer();
        // Several tag names share one value in IccTags, so the name printed for such a signature
        // is whichever one getName returns.
        sb.appendFormat("[TagSignature={0};", new Object[]{IccTags.getName(IccTags.class, signature)});
        sb.appendFormat(" Offset={0};", new Object[]{offset});
        sb.appendFormat(" Size={0}]", new Object[]{size});
        return sb.toString();
    }

    public void copyTo(TagSignature destination) {
        destination.signature = signature;
        destination.offset = offset;
        destination.size = size;
    }

    public TagSignature duplicate() {
        TagSignature copy = new TagSignature();
        copyTo(copy);
        return copy;
    }

    private boolean sameAs(TagSignature other) {
        // Reached only through equals, after the null and type checks, so other is never null
        // here.
        return other.signature == signature
                && other.offset == offset
                && other.size == size;
    }

    /**
     * Determines whether the specified object is equal to the current object
     *
     * @param obj The object to compare with the current object.
     * @return true if the specified object is equal to the current object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        // Compare it to null.
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        // Compare references to check if it is the same instance.
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        /* Check if obj is an instance of TagSignature and compare its fields,
         * else objects of different types can't be equal.
         */
        if (!(obj instanceof TagSignature)) {
            return false;
        }
        // return true if the fields match:
        return sameAs((TagSignature) obj);
    }

    /**
     * Returns the hashcode of the object.
     *
     * @return The hashcode of the object.
     */
    @Override
    public int hashCode() {
        // Uses only fields that equals compares, so equal signatures hash alike. The long XOR is
        // cut to its low 32 bits, e.g. offset 0x100 and size 0x14 give 0x114, then OR'd with
        // signature.
        return (int) (offset ^ size) | signature;
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object destination) {
        // Throws ClassCastException unless destination is a TagSignature.
        copyTo((TagSignature) destination);
    }
}
