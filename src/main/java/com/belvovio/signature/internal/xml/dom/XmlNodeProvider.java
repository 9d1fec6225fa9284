/*
 * Gives access to an XmlNode through one getter.
 */
package com.belvovio.signature.internal.xml.dom;

interface XmlNodeProvider {
    XmlNode getNode();
}
