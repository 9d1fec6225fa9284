/*
 * Concrete record that adds nothing to BitfieldBase beyond passing the parent record to its
 * constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class XmlElementBase extends BitfieldBase {
    public XmlElementBase(RecordBase record) {
        super(record);
    }
}
