/*
 * A DxfHeaderReader.Listener that only holds the EventBase it was created for, set once in the
 * constructor.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.dxf;

import com.belvovio.signature.internal.cad.lib.core.system.EventBase;

class HeaderListener extends DxfHeaderReader.Listener {

    final EventBase<DxfHeaderReader.Listener> source;

    HeaderListener(EventBase<DxfHeaderReader.Listener> source) {
        this.source = source;
    }
}
