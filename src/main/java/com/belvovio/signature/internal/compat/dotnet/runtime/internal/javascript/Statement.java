/*
 * Abstract base for statement nodes such as ListNode; it adds nothing to Node.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

public abstract class Statement extends Node {

}
