/*
 * Declares creation of a PropertyCollection3 reader and ParagraphProperties writer, either may
 * throw.
 */
package com.belvovio.signature.internal.layout5;

interface StreamFactory
{
    PropertyCollection3 createReader() throws Exception;
    
    ParagraphProperties createWriter() throws Exception;
}
