/*
 * SignatureItemBase subclass with an empty body and an implicit public constructor.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureItemBaseExtension extends SignatureItemBase {
}
