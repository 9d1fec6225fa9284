/*
 * An empty marker interface; TaggedContent is the one type shown implementing it.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

public interface ITaggedContent {
}
