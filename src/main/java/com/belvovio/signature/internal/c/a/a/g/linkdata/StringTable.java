/*
 * Declares indexed text lookups through getTextAt and getAltTextAt, a set of fixed text accessors
 * and three byte-array accessors, all with getters only and no setters.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public interface StringTable
{
    String getTextAt(final int index);
    
    String getAltTextAt(final int index);
    
    String getTextB();
    
    String getTextD();
    
    String getTextH();
    
    String getTextT();
    
    String getTextI();
    
    String getTextP();
    
    String getTextU();
    
    String getTextK();
    
    String getTextF();
    
    String getTextJ();
    
    String getTextM();
    
    String getTextE();
    
    String getTextL();
    
    String getTextQ();
    
    String getTextC();
    
    byte[] getDataX();
    
    byte[] getDataY();
    
    byte[] getDataZ();
}
