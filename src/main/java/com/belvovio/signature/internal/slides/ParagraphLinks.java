/*
 * Holds a client text box record, a string record and a headers/footers container, each filled
 * only through its setter, on top of the state inherited from ChartSeriesState.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.CStringRecord;
import com.belvovio.signature.internal.ppt.records.ClientTextBoxRecord;
import com.belvovio.signature.internal.ppt.records.HeadersFootersContainer;

class ParagraphLinks extends ChartSeriesState {
    private ClientTextBoxRecord clientTextBoxRecord;
    private CStringRecord stringRecord;
    private HeadersFootersContainer headersFootersContainer;

    public void setClientTextBoxRecord(ClientTextBoxRecord value) {
        clientTextBoxRecord = value;
    }

    public void setStringRecord(CStringRecord value) {
        stringRecord = value;
    }

    public void setHeadersFootersContainer(HeadersFootersContainer value) {
        headersFootersContainer = value;
    }
}
