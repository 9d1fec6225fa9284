package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.drawing8.Rectangle2;

/// <summary>
    /// Represents a record holding an array of rectangles.
    /// </summary>
    public class ArrayRecord extends RecordBase2
    {

        /// <summary>
        /// Initializes a new instance of the <see cref="ArrayRecord"/> class.
        /// </summary>
        /// <param name="propRecord">The prop record.</param>
        public ArrayRecord(RecordBase3 propRecord)
        {
            // This is the only constructor, so an array record is always built from a header that
            // has already been read.
            super(propRecord);
        }

        /// <summary>
        /// Gets a value specifying how the Data field data is stored.
        /// </summary>
        public final boolean isCompressed()
        {
            int i = getFlags();
            // Tests bit 15 of the flags, mask 0x8000.
            return (i & 0x8000) != 0;
        }

        /// <summary>
        /// Gets the identifier.
        /// </summary>
        public final short getIdentifier()
        {
            // Keeps the low 15 bits of the flags and drops bit 15.
            return (short)(getFlags() & 0x7fff);
        }

        private Rectangle2[] elementsField;


        /// <summary>
        /// Gets or sets the rectangle array.
        /// </summary>
        /// <value>The rectangle array.</value>
        public final Rectangle2[] getElements()
        {
            return elementsField;
        }
        public final void setElements(Rectangle2[] value)
        {
            elementsField = value;
        }

        /// <summary>
        /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
        /// </summary>
        /// <param name="other">The record to compare.</param>
        /// <returns>
        ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
        /// </returns>
        protected final boolean isEqualTo(ArrayRecord other)
        {
            // Runs the parent's comparison first, then compares the element arrays.
            return super.isEqualTo(other) && DocumentUtils.objectArraysEqual(getElements(), other.getElements());

        }

        @Override
        public boolean equals(Object o)
        {
            if (ObjectUtils.referenceEquals(null, o)) {return false;}
            if (ObjectUtils.referenceEquals(this, o)) {return true;}
            if (ObjectUtils.getType(o) != ObjectUtils.getType(this)) {return false;}
            return isEqualTo((ArrayRecord)o);
        }

        @Override
        public int hashCode()
        {
            {
                // A null elements array contributes 0 to the hash.
                return super.hashCode() * 397 ^ (getElements() != null ? SystemArray.wrap((Object) getElements()).hashCode() : 0);
            }
        }
    }
