/*
 * Holds an XRecord's list of entries, a clone flag and two binary data blocks, and passes itself
 * to a DwgVisitor for processing. The constructor sets object type 85 and creates the clone flag
 * through ObjectFactory with code 280 and the name "AcDbXrecord". It also sets up both binary
 * blocks, under codes 310 and 311, with empty arrays, and starts the entry list empty. As a
 * result, every getter returns a non-null value on a fresh instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;

/**
 * XRecord object holding entries and binary data.
 */
public class XRecord extends DwgObject
{
        private ObjectList<DwgEntity> entries;

        public final ObjectList<DwgEntity> getEntries()
        {
            return entries;
        }

        public final void setEntries(ObjectList<DwgEntity> value)
        {
            entries = value;
        }

	/**
	 * Gets or sets cloning flag value.
	 */
        private final CadHandleValue cloneFlag;

        public final short getCloneFlag()
        {
            return cloneFlag.getValue();
        }

        public final void setCloneFlag(short value)
        {
            cloneFlag.setValue(value);
        }

	/**
	 * Gets or sets XRecord binary data.
	 */
        private BinaryData binaryData;

        public final BinaryData getBinaryData()
        {
            return binaryData;
        }

        public final void setBinaryData(BinaryData value)
        {
            binaryData = value;
        }

	/**
	 * Gets or sets one more XRecord binary data.
	 */
        private BinaryData binaryDataAlt;

        public final BinaryData getBinaryDataAlt()
        {
            return binaryDataAlt;
        }

        public final void setBinaryDataAlt(BinaryData value)
        {
            binaryDataAlt = value;
        }

	/**
	 * Initializes a new instance of the {@link XRecord} class.
	 */
	public XRecord()
	{
                setObjectType(85);
                // The cast requires ObjectFactory to return a CadHandleValue for code 280. If it
                // returns any other type, construction fails with ClassCastException.
                cloneFlag = (CadHandleValue) ObjectFactory.create(280, this, "AcDbXrecord");
                binaryData = new BinaryData(310, 1);
                binaryData.setValue(new byte[] { });
                binaryDataAlt = new BinaryData(311, 1);
                binaryDataAlt.setValue(new byte[] { });
                entries = new ObjectList<DwgEntity>();
	}

        @Override
        public void accept(DwgVisitor visitor)
        {
            // Because this is statically typed XRecord, overload resolution picks the most
            // specific visit overload that accepts an XRecord.
            visitor.visit(this);
        }
}
