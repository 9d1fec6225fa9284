/*
 * Abstract Block base holding one private boolean that setFlag writes.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

public abstract class AbstractFlagHolder implements Block{
    private boolean flag;

    public void setFlag(boolean value){
        flag = value;
    }

}
