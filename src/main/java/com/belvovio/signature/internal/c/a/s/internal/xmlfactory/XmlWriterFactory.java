package com.belvovio.signature.internal.c.a.s.internal.xmlfactory;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.DefaultXmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.StrictXmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlWriter;

/** 
 This is internal class and is associated with internal API.
*/
public final class XmlWriterFactory
{
    private static boolean isStrict()
    {
        // Always false, so createWriter always returns a fresh DefaultXmlWriter.
        return false;
    }
    
    /** 
     Creates the writer.
     
    */
    public static XmlWriter createWriter()
    {
        if (isStrict())
        {
            // The strict writer is a shared instance, while the default path builds a new writer
            // per call.
            return StrictXmlWriter.INSTANCE;
        }
        
        return new DefaultXmlWriter();
    }
}
