/*
 * SignatureRotateNode subclass with no members, built the same way as SignatureRotateNodeA.
 */
package com.belvovio.signature.internal.base.shapes;

public class SignatureRotateNodeB extends SignatureRotateNode {
}
