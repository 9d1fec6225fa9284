/*
 * Plain holder pairing an entry kind with an address and display text.
 */
package com.belvovio.signature.internal.shapes4;

class HyperlinkEntry {
    EntryKind kind;
    String address;
    String display;
}
