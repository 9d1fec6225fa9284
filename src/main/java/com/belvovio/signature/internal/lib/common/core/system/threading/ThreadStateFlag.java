/*
 * Gives each thread its own StateFlag, created lazily through the ThreadLocal's initialValue on
 * that thread's first getCurrent call; the flag starts false.
 */
package com.belvovio.signature.internal.lib.common.core.system.threading;

/**
 * Thread-safe state class
 * Shares the same instance for all accessors in single thread
 * 
 *
 */
public class ThreadStateFlag implements StateFlag 
{
    private volatile boolean flagged = false;     
    
    private static ThreadLocal<StateFlag> instances = new ThreadLocal(){
        protected StateFlag createInstance() 
        {
            return new ThreadStateFlag();
        }
            
        @Override
        protected Object initialValue() 
        {
            return createInstance();
        }           
    };
    
    /**
     * Repeated calls on one thread return the same instance, while different threads get different
     * ones.
     */
    public static StateFlag getCurrent()
    {
        return instances.get();
    }
    
    @Override
    public boolean isFlagged() 
    {
        return this.flagged;
    }
}
