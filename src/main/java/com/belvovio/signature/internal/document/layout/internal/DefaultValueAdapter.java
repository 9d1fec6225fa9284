/*
 * AsyncTask2 subclass whose constructor discards its int argument.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class DefaultValueAdapter extends AsyncTask2 {

    public DefaultValueAdapter(int asyncStateObject) {
        super();
    }
}
