/*
 * Plain holder pairing a hyperlink with its index, address and display text.
 */
package com.belvovio.signature.internal.shapes4;

class HyperlinkData
{
    int index;
    String address;
    String display;
    Hyperlink hyperlink;
    
    HyperlinkData() {
    }
}
