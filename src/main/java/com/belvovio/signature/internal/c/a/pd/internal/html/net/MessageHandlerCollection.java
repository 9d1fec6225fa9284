/*
 * Ordered list of message handlers run as a chain: invoke starts from the beginning, and next
 * resumes after a given handler. Each call runs only the first handler whose filters accept the
 * context, so reaching later handlers takes another call to next with the handler just run.
 * Handlers get a reference to this collection when they are inserted or replaced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.net;

import com.belvovio.signature.internal.c.a.pd.internal.collections5.SyncGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class MessageHandlerCollection extends SyncGenericList<MessageHandler> {
    @Override
    protected void setItem(int index, MessageHandler item) {
        // The back-reference is set before the item is stored, so a null item throws and is never
        // added.
        item.set(this);
        super.setItem(index, item);
    }

    @Override
    public void insertItem(int index, MessageHandler item) {
        item.set(this);
        super.insertItem(index, item);
    }

    public void invoke(INetworkOperationContext context) {
        next(context, null);
    }

    /**
     * Invokes the first handler after the given one (or the first overall)
     * that has no filters or a filter matching the context.
     */
    public void next(INetworkOperationContext context,
            MessageHandler nodeHandler) {
        int startIndex = 0;

        if (nodeHandler != null) {
            startIndex = indexOfItem(nodeHandler);
            // A handler that is not in this collection ends the chain without invoking anything.
            if (startIndex == -1) {
                return;
            } else {
                startIndex += 1;
            }
        }
        for (int i = startIndex; i < size(); i++) {
            MessageHandler handler = get_Item(i);

            boolean match = true;

            // A handler with no filters always matches. Otherwise one matching filter is enough:
            // with filters A and B where only B matches, the handler still runs.
            if (handler.getFilters().size() != 0) {
                match = false;

                Iterator iterator = handler.getFilters().iterator();
                try {
                    while (iterator.hasNext()) {
                        if (((MessageFilter) iterator.next()).match(context)) {
                            match = true;
                            break;
                        }
                    }
                } finally {
                    if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
            }

            if (match) {
                handler.invoke(context);
                break;
            }
        }
    }
}
