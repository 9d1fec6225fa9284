/*
 * Always shows the placeholder «Next Record» through MergeUtil.placeholder and has no value of its
 * own.
 */
package com.belvovio.signature.internal.layout5;

public class FieldNext extends Field
{
    
    @Override
    final FieldTask getResult() throws Exception 
    {
        return MergeUtil.placeholder(this, "\u00abNext Record\u00bb");
    }
}
