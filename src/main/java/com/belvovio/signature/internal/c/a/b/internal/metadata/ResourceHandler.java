/*
 * Contract for an object that registers ChangeListener instances, removes XmlWriter instances and
 * exposes a CopyContext as its source; adding and removing take different types.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.ChangeListener;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.c.a.b.internal.values.CopyContext;

public interface ResourceHandler {
    void addListener(ChangeListener value);


    void removeListener(XmlWriter value);


    CopyContext getSource();


}
