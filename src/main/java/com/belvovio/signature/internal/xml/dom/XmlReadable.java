/*
 * An object that loads itself from an XmlReader and exposes a DateFormatHelper.
 */
package com.belvovio.signature.internal.xml.dom;

public interface XmlReadable {

    DateFormatHelper getFormat();

    void read(XmlReader reader);
}
