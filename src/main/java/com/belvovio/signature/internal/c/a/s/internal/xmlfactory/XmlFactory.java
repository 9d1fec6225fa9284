package com.belvovio.signature.internal.c.a.s.internal.xmlfactory;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.DefaultXmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriter;

public final class XmlFactory
{
    /// <summary>
    /// Gets a value indicating whether native xml is disabled.
    /// </summary>
    public static boolean isNativeXmlDisabled()
    {
        // Always false, so createXmlWriter never takes its null branch.
        return false;
    }
    
    /// <summary>
    /// Gets a value indicating whether is secure mode.
    /// </summary>
    public static boolean isSecureMode()
    {
        return false;
    }
    
    /**
     * Returns a new DefaultXmlWriter on each call, or null while isNativeXmlDisabled reports true.
     */
    public static XmlWriter createXmlWriter()
    {
        if (isNativeXmlDisabled())
        {
            return null;
        }
        
        return new DefaultXmlWriter();
    }
}
