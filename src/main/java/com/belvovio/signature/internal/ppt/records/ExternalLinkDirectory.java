/*
 * Directory of external links in which each UnsignedPairAtom is followed by the record it
 * describes. A lookup finds the pair that matches both an id and an instance, then returns the
 * record after it if that record is a RecordListContainer.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ExternalLinkDirectory extends ContainerRecord4 {
    public ExternalLinkDirectory() {
        getHeader().setRecordType(TypeHelper.toRecordType(4014, 9));
    }

    public RecordListContainer findLinkByIdAndInstance(long id, short instance) {
        // The low 4 bits of the instance are dropped and the rest is shifted down. For example,
        // instance 0x0125 becomes 0x0120 >> 4 = 0x12.
        short exObjRecInst = (short) ((instance & 0xFFF0) >> 4);
        for (int i = 0; i < getChildren().size(); ++i) {
            UnsignedPairAtom pair = (getChildren().get_Item(i) instanceof UnsignedPairAtom) ? (UnsignedPairAtom) getChildren().get_Item(i) : null;
            if (pair != null) {
                if ((pair.getFirstValue() == id) && (pair.getHeader().getRecordInstance() == exObjRecInst)) {
                    // If a match is the last child, it has no following record. The scan then goes
                    // on and ends with null.
                    if (i < getChildren().size() - 1) {
                        return (getChildren().get_Item(i + 1) instanceof RecordListContainer) ? (RecordListContainer) getChildren().get_Item(i + 1) : null;
                    }
                }
                //the record after a pair atom belongs to it, so skip it
                ++i;
            }
        }
        return null;
    }
}
