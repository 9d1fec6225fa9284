/*
 * SignatureRotateNode subclass with no members, so it is also an ObjectItem.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureRotateNodeA extends SignatureRotateNode {
}
