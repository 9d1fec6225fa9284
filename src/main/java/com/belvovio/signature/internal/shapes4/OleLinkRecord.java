/*
 * Serializes an OLE object into record 0x27f. The record holds a 14-byte header with display,
 * update, label and link/auto-load fields, then the ProgID string, then either the raw link data
 * for linked objects or the path for embedded ones. The buffer size is computed up front from the
 * same branches used when writing.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.shapes4.platform.system.ByteConverter;

/**
 * OLE object data
 */
class OleLinkRecord extends BiffRecord2 {

	/**
	 * Instantiate object
	 *
	 * @param obj Object info
	 */
    OleLinkRecord(ObjectInfo obj) throws Exception {
        recordId = 0x27f;

        int dataSize = 14;
        byte[] linkInfo = null;
        if (obj.oleObject.isLink())
            linkInfo = obj.oleObject.getLinkData();
        if (obj.oleObject.getProgID() != null && obj.oleObject.getProgID().length() > 0) {
            // Each string takes 4 bytes plus 2 per character. For example, a 10-character ProgID
            // and a 20-character path on an embedded object give 14 + 24 + 44 = 82 bytes.
            dataSize += 4 + obj.oleObject.getProgID().length() * 2;
        } else {
            dataSize += 4;
        }
        if (obj.oleObject.isLink()) {
            dataSize += linkInfo == null ? 0 : linkInfo.length;
        } else {
            dataSize += 4 + (obj.path == null ? 0 : obj.path.length() * 2);
        }
        data = new byte[dataSize];
        data[0] = (byte) (obj.oleObject.getDisplayAsIcon() ? 0x04 : 0x01);
        data[4] = (byte) (obj.oleObject.getAutoUpdate() ? 1 : 0);// fAutoUpdate
        System.arraycopy(ByteConverter.getBytes(Convert2.toInt(obj.label)), 0, data, 8, 4);
        byte transVal = 0;/* bit 0: link, bit 1: auto load */
        transVal |= (byte) (obj.oleObject.isLink() ? 1 : 0);
        transVal |= (byte) ((obj.oleObject.getAutoLoad() ? 1 : 0) << 1);
        data[12] = transVal;
        // writeString returns the offset just past the ProgID, which is where the link data or
        // path is written next.
        int nextPos = SpreadsheetBinaryHelper.writeString(data, 14, obj.oleObject.getProgID());
        if (obj.oleObject.isLink()) {
            if (linkInfo != null) {
                System.arraycopy(linkInfo, 0, data, nextPos, linkInfo.length);
            }
        } else {
            SpreadsheetBinaryHelper.writeNullableString(data, nextPos, obj.path);
        }
    }
}
