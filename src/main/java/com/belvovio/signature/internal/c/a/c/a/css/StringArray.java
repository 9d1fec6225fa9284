/*
 * Holds strings in insertion order and writes them as a bracketed array, each followed by a space:
 * "1 0 R", "2 0 R" gives "[1 0 R 2 0 R ]".
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import java.util.ArrayList;

public class StringArray extends ArrayList<String> 
{
    public void write(TextWriter writer) throws Exception
    {
        writer.write("[");
        
        for ( int i = 0; i < this.size(); i++ )
        {
            writer.write(get(i));
            writer.write(" ");
        }
        
        writer.write("]");
    }
}
