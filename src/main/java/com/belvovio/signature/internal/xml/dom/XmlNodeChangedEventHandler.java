/*
 * Abstract callback that receives the sender and the change details for each node change event.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.framework.runtime.BaseFilter;

public abstract class XmlNodeChangedEventHandler extends BaseFilter {
    public abstract void invoke(Object sender, XmlNodeChangedEventArgs arg);
}
