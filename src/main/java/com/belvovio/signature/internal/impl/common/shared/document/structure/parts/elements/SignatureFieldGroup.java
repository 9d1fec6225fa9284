package com.belvovio.signature.internal.impl.common.shared.document.structure.parts.elements;

/**
 * Adds nothing to FieldGroupBase, so only its runtime type differs.
 */
public class SignatureFieldGroup extends FieldGroupBase {
}
