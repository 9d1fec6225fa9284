/*
 * Names a record type that inherits all behaviour from ExternalObjectContainer2 unchanged.
 */
package com.belvovio.signature.internal.ppt.records;

public class EmptyRecord extends ExternalObjectContainer2 {
}
