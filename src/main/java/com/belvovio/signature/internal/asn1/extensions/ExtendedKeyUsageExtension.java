/*
 * Holds an extended key usage certificate extension as a list of purpose strings. readValue parses
 * the extension's raw value as a DER SEQUENCE and decodes each child into the list. writeValue
 * rebuilds a SEQUENCE from the list and wraps it in an OCTET STRING node that replaces the
 * inherited value field. toString turns each purpose into one labelled line. getKeyPurposes
 * returns the field itself, so changes made through it are what writeValue encodes.
 */
package com.belvovio.signature.internal.asn1.extensions;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.x509.CertificateExtension;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerNode;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerIntegerCodec;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

import java.util.Iterator;

public class ExtendedKeyUsageExtension extends CertificateExtension
{
    /**
     * Purpose strings in the order they were decoded or added; the no-arg constructor starts it
     * empty and readValue replaces it.
     */
    private ArrayList keyPurposes;
    /**
     * The position of a purpose in this table picks its label in toString; positions 0 to 5 map to
     * the six fixed labels.
     */
    private static final KeywordTable purposeOids;

    public ExtendedKeyUsageExtension() {
        super();
        this.oid = "";
        this.keyPurposes = new ArrayList();
    }
    
    public ExtendedKeyUsageExtension(final CertificateExtension ext) {
        super(ext);
    }

    @Override
    protected void readValue() {
        // A fresh list on each call, so reading twice never duplicates purposes.
        this.keyPurposes = new ArrayList();
        // Parses the bytes held inside the inherited value node, so value must already be set.
        final DerNode node = new DerNode(this.value.getValue());
        // Tag 48 (0x30) is the DER SEQUENCE tag; any other tag is rejected before children are
        // read.
        if (TypeHelper.castToInt(Byte.valueOf(node.getTag()), 6) != 48) {
            throw new ArgumentException("Invalid ExtendedKeyUsage extension");
        }
        for (int i = 0; i < node.getCount(); ++i) {
            this.keyPurposes.addItem(DerIntegerCodec.decodeOid(node.getItem(i)));
        }
    }

    @Override
    protected void writeValue() {
        // Builds the SEQUENCE first and then nests it in an OCTET STRING (tag 4) that replaces the
        // previous value node; every list item must be a String or the cast throws.
        final DerNode node = new DerNode((byte)48);
        final Iterator iterator = this.keyPurposes.iterator();
        while (iterator.hasNext()) {
            node.add(DerIntegerCodec.encode((String)iterator.next()));
        }
        (this.value = new DerNode((byte)4)).add(node);
    }

    public ArrayList getKeyPurposes() {
        return this.keyPurposes;
    }

    @Override
    public String toString() {
        final TextBuilder2 builder = new TextBuilder2();
        // Each purpose yields one line: a label, then the purpose text in parentheses, then the
        // system separator; an empty list gives an empty string.
        for (final String purpose : (Iterable<String>)this.keyPurposes) {
            switch (ExtendedKeyUsageExtension.purposeOids.indexOf(purpose)) {
                case 0: {
                    builder.append("Server Authentication");
                    break;
                }
                case 1: {
                    builder.append("Client Authentication");
                    break;
                }
                case 2: {
                    builder.append("Code Signing");
                    break;
                }
                case 3: {
                    builder.append("Email Protection");
                    break;
                }
                case 4: {
                    builder.append("Time Stamping");
                    break;
                }
                case 5: {
                    builder.append("OCSP Signing");
                    break;
                }
                // A purpose found at no position from 0 to 5 is labelled unknown, but its text is
                // still printed after the label.
                default: {
                    builder.append("unknown");
                    break;
                }
            }
            builder.appendFormat(" ({0}){1}", new Object[] { purpose, SystemInfo.getSeparator() });
        }
        return builder.toString();
    }

    static {
        purposeOids = new KeywordTable("", "", "", "", "", "");
    }
}
