/*
 * Declares indexed and named lookup of Style objects together with adding them, optionally with
 * copy options or merging, plus count and presence checks.
 */
package com.belvovio.signature.internal.shapes4;

interface StyleCollection2
{
    Style getStyleByIndex(int i);
    Style getStyleByName(String name);
    int findStyleIndex(String name);
    int getStyleIndex(int i);
    void setStyle(int i, Style style);
    int addStyle(Style style);
    int addStyleWithOptions(Style style, CopyOptions options);
    boolean hasStyles();
    
    int getStyleCount();
    int addStyleMerged(Style style, boolean version, CopyOptions options);
}
