package com.belvovio.signature.internal.c.a.s.internal.xmp3;

/**
 Xmp serializable object interface
 */
public interface XmpSerializable {
    /**
     Return object as xml string
     @return As xml string representation
     */
    String toXml ();
}
