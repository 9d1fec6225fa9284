/*
 * Single callback that receives a Document2 and may throw any exception.
 */
package com.belvovio.signature.internal.layout5;

interface RecordVisitor {
    void visit(Document2 document) throws Exception;
}
