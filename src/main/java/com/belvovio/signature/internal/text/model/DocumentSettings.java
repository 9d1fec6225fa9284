/*
 * Declares a DataNode that registers no properties of its own.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;

public class DocumentSettings extends DataNode {
}
