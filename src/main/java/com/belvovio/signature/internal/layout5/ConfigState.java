/*
 * Holds shared sizing state (a limit and a flag) and a per-thread integer that starts at 0 in
 * every thread. The static initializer sets the limit to 48 and the flag to true, so getMaxSize
 * returns 4096 until the limit is set to 128 and the flag is cleared.
 */
package com.belvovio.signature.internal.layout5;

final class ConfigState
{
    private static ThreadLocal<Integer> threadValue;
    private static int limit;
    private static boolean flag;
    
    static {
        ConfigState.threadValue = new ThreadLocal() {
            @Override
            protected final Object initialValue() {
                return 0;
            }
        };
        clear();
    }
    
    private static void clear() {
        ConfigState.limit = 48;
        ConfigState.flag = true;
        // Sets only the calling thread's copy; other threads still start from initialValue.
        ConfigState.threadValue.set(0);
    }
    
    static int getMaxSize() {
        // Both conditions must hold for the smaller 256 result; either one alone still gives 4096.
        if (ConfigState.limit == 128 && !ConfigState.flag) {
            return 256;
        }
        return 4096;
    }
    
    static int getThreadValue() {
        return ConfigState.threadValue.get();
    }
    
    static void setThreadValue(final int n) {
        ConfigState.threadValue.set(n);
    }
    
    static int getLimit() {
        return ConfigState.limit;
    }
    
    static void setLimit(final int limit) {
        ConfigState.limit = limit;
    }
    
    static void clearFlag(final boolean b) {
        ConfigState.flag = false;
    }
}
