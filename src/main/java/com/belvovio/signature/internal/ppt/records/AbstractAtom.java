/*
 * Abstract base for atom records; it adds nothing to Record.
 */
package com.belvovio.signature.internal.ppt.records;

public abstract class AbstractAtom extends Record {
}
