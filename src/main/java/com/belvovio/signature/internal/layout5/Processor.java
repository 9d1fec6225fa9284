/*
 * Single-method callback that handles an element node given a shape context and a list of
 * CloneableValue3 edits.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.ext.office.words.internal.ElementSource;

import java.util.ArrayList;

interface Processor {
    void process(ElementSource node, ShapeContext2 context, ArrayList<CloneableValue3> edits) throws
            Exception;
}
