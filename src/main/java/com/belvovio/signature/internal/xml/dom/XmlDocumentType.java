/*
 * Empty interface that declares no members.
 */
package com.belvovio.signature.internal.xml.dom;

public interface XmlDocumentType {
}
