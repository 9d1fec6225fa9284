/*
 * Collects the names of a DER GeneralNames sequence into five per-kind string lists and renders
 * them as text. The node constructor walks the children once, picks a list by each child's tag
 * byte and converts the child's content to text; children with other tags are skipped. Lists are
 * created on their first entry, so a null list means no names of that kind were seen; the getters
 * turn that into an empty array and toString skips it. SubjectAltNameExtension builds an instance
 * from its parsed value and delegates to it.
 */
package com.belvovio.signature.internal.asn1.extensions;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.internal.asn1.DerNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.internal.x509.ElementSizeProvider;

class GeneralNames
{
    /**
     * Each list stays null until a child of that kind is read; the no-arg constructor leaves all
     * five null.
     */
    private ArrayList emailAddresses;
    private ArrayList dnsNames;
    private ArrayList directoryNames;
    private ArrayList uris;
    private ArrayList ipAddresses;

    public GeneralNames() {
        super();
    }
    
    public GeneralNames(final DerNode node) {
        super();
        for (int i = 0; i < node.getCount(); ++i) {
            // The tag is compared as a signed byte: -127, -126, -122 and -121 are 0x81, 0x82, 0x86
            // and 0x87, the context-specific tags [1], [2], [6] and [7]; -124 and -92 are 0x84 and
            // 0xA4, tag [4] in primitive and constructed form.
            switch ((byte)(node.getItem(i).getTag() & 0xFF)) {
                case -127: {
                    if (this.emailAddresses == null) {
                        this.emailAddresses = new ArrayList();
                    }
                    // Email, DNS and URI contents are turned into strings with the shared
                    // Encoding2 instance.
                    this.emailAddresses.addItem(Encoding2.getInstance().getString(node.getItem(i).getValue()));
                    break;
                }
                case -126: {
                    if (this.dnsNames == null) {
                        this.dnsNames = new ArrayList();
                    }
                    this.dnsNames.addItem(Encoding2.getInstance().getString(node.getItem(i).getValue()));
                    break;
                }
                case -124:
                case -92: {
                    if (this.directoryNames == null) {
                        this.directoryNames = new ArrayList();
                    }
                    // Directory names take the first child of the tagged node and render it with
                    // ElementSizeProvider.toText.
                    this.directoryNames.addItem(ElementSizeProvider.toText(node.getItem(i).getItem(0)));
                    break;
                }
                case -122: {
                    if (this.uris == null) {
                        this.uris = new ArrayList();
                    }
                    this.uris.addItem(Encoding2.getInstance().getString(node.getItem(i).getValue()));
                    break;
                }
                case -121: {
                    if (this.ipAddresses == null) {
                        this.ipAddresses = new ArrayList();
                    }
                    final byte[] addr = node.getItem(i).getValue();
                    // four bytes is IPv4, anything else is written with colons
                    final String separator = (addr.length == 4) ? "." : ":";
                    final TextBuilder2 builder = new TextBuilder2();
                    // Each byte is rendered by ByteHelper.toText and separators go only between
                    // parts, so a 4-byte address yields four parts and three dots, and a 16-byte
                    // one yields sixteen parts and fifteen colons.
                    for (int index = 0; index < addr.length; ++index) {
                        builder.append(ByteHelper.toText(addr[index]));
                        if (index < addr.length - 1) {
                            builder.append(separator);
                        }
                    }
                    this.ipAddresses.addItem(builder.toString());
                    if (this.ipAddresses == null) {
                        this.ipAddresses = new ArrayList();
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the DNS names in reading order, or an empty array when none were read.
     */
    public String[] getDnsNames() {
        if (this.dnsNames == null) {
            return new String[0];
        }
        return TypeHelper.cast(this.dnsNames.toArray(TypeHelper.typeOf(String.class)), String[].class);
    }

    /**
     * Same contract as getDnsNames, for the dotted or colon-joined address strings.
     */
    public String[] getIpAddresses() {
        if (this.ipAddresses == null) {
            return new String[0];
        }
        return TypeHelper.cast(this.ipAddresses.toArray(TypeHelper.typeOf(String.class)), String[].class);
    }

    @Override
    public String toString() {
        // Writes every entry as one line with a kind-specific prefix, grouped in a fixed order:
        // email, DNS, directory, URI, then IP; a node with no recognised children yields an empty
        // string.
        final TextBuilder2 builder = new TextBuilder2();
        if (this.emailAddresses != null) {
            for (final String item : (Iterable<String>)this.emailAddresses) {
                builder.append("");
                builder.append(item);
                builder.append(SystemInfo.getSeparator());
            }
        }
        if (this.dnsNames != null) {
            for (final String item : (Iterable<String>)this.dnsNames) {
                builder.append("DNS Name=");
                builder.append(item);
                builder.append(SystemInfo.getSeparator());
            }
        }
        if (this.directoryNames != null) {
            for (final String item : (Iterable<String>)this.directoryNames) {
                builder.append("Directory Address: ");
                builder.append(item);
                builder.append(SystemInfo.getSeparator());
            }
        }
        if (this.uris != null) {
            for (final String item : (Iterable<String>)this.uris) {
                builder.append("URL=");
                builder.append(item);
                builder.append(SystemInfo.getSeparator());
            }
        }
        if (this.ipAddresses != null) {
            for (final String item : (Iterable<String>)this.ipAddresses) {
                builder.append("IP Address=");
                builder.append(item);
                builder.append(SystemInfo.getSeparator());
            }
        }
        return builder.toString();
    }
}
