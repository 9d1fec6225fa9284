/*
 * Holds title, subtitle and footer strings with untyped column and row lists.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class StyleSpec {
    String title;
    String subtitle;
    String footer;
    ArrayList columns;
    ArrayList rows;
}
