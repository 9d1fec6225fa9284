/*
 * Empty subclass of SignatureHolderLink, so it is a SignatureHolderItem too.
 */
package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

public class SignatureHolderLinkAlt extends SignatureHolderLink {
}
