/*
 * Shape container whose child of type 4012 is looked up once and then cached in documentInfo. When
 * the child is missing and canCreate() allows it, a new list container is created and added.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ExtendedDocumentContainer extends ShapeContainerBase {
    private RecordListContainer documentInfo;

    public final RecordListContainer getExtendedInfo() {
        if (documentInfo != null) {
            return documentInfo;
        } else {

            documentInfo = TypeHelper.tryCast(findChild(4012), RecordListContainer.class);

            // When canCreate() is false and no child exists, null is returned. Because null is not
            // cached, the lookup runs again on the next call.
            if (documentInfo == null && canCreate()) {
                documentInfo = new RecordListContainer();
                getChildren().addItem(documentInfo);
            }
            return documentInfo;
        }
    }

    private static final int[] childOrder = {4012, 0x7FFFFFFF};

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
