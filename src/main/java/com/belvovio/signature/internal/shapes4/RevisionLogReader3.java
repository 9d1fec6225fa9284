/*
 * Reads a revision-log XML document into a RevisionLogCollection, adding one CachedValue to its
 * entries for each userInfo element and filling it from that element's dateTime, guid, id and name
 * attributes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.shapes4.system.util.lookup.ElementName;

class RevisionLogReader3 {
    private RevisionLogCollection revisionLogs;
    /**
     * The position of each name in this list selects the switch case in readRevisionLog, so
     * reordering the names remaps the fields.
     */
    private static final ElementName USER_INFO_FIELDS = new ElementName("dateTime", "guid", "id", "name");

    RevisionLogReader3(RevisionLogCollection collection) {
        this.revisionLogs = collection;
    }

    void readRevisionLog(XmlPullReader pullReader) throws Exception {
        pullReader.moveNext();
        if (pullReader.isEndDocument()) {
            return;
        }
        pullReader.enterChildren();
        while (XmlPullHelper.moveToNextElement(pullReader)) {
            if ("userInfo".equals(pullReader.getElementName())) {
                CachedValue cachedValue = new CachedValue();
                // The entry is added before its attributes are read, so a userInfo element without
                // attributes still yields an entry with default fields.
                this.revisionLogs.entries.add(cachedValue);
                if (pullReader.hasAttributes()) {
                    while (pullReader.hasNextAttribute()) {
                        // Names other than the four listed match no case and are ignored.
                        switch (USER_INFO_FIELDS.indexOf(pullReader.getElementName())) {
                            case 0:
                                cachedValue.timestamp = DateTimeUtils.parseUtc(pullReader.getValue());
                                break;
                            case 1:
                                cachedValue.bytes = pullReader.getBinary().toBytes();
                                break;
                            case 2:
                                cachedValue.length = pullReader.getIntAttribute(0);
                                break;
                            case 3:
                                cachedValue.label = pullReader.getText();
                                break;
                        }
                    }
                    pullReader.leaveElement();
                }
            }
            // Every child element, userInfo or not, is skipped afterwards so the loop moves on to
            // the next sibling.
            pullReader.skipElement();
        }
    }
}
