/*
 * Empty abstract root extended by ContainerRecord, SimpleRecord and RecordBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public abstract class BaseRecord {
}
