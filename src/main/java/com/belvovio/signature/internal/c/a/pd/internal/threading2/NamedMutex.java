package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Represents a synchronization primitive that can be shared by name within the process.
 * 
 */
public class NamedMutex extends WaitHandle2 {
    private boolean recursive = false;
    private String name = null;
    private Thread owner;
    /**
     * A process-wide registry, reached only through the class-synchronized register and
     * findByName.
     */
    private static HashMap<String, NamedMutex> namedMutexes = new HashMap<String, NamedMutex>();
    private boolean locked = false;
    private Object lockObject = new Object();
    /**
     * Per-thread acquisition counts. A thread's entry is removed when its count drops to zero.
     */
    private HashMap<Thread, AtomicInteger> ownerCounts = new HashMap<Thread, AtomicInteger>();
    
    /**
     * Initializes an unnamed, non-recursive instance of this type.
     */    
    public NamedMutex() {
        this(false);
    }
    
    /**
     * Initializes an unnamed instance of this type; the creating thread is recorded as the owner.
     */
    public NamedMutex(boolean recursive) {
        this.recursive = recursive;
        // The creating thread is recorded as owner, but it gets no count entry and the mutex
        // starts unlocked.
        this.owner = Thread.currentThread();
    }
    
    /** 
     * Opens the object with the given name, creating it if it does not exist yet.
     * @param recursive - Is this object going to be used recursively within one thread
     * @param name - Name of the object
     * @return Newly created or existing object with requested name.
     */
    public static NamedMutex open(boolean recursive, String name) {
        boolean[] created = new boolean[1];
        // The created flag is not reported to the caller.
        return createOrOpen(recursive, name, created);
    }
    
    /**
     * Creates or opens named mutex object.
     * @param recursive - Is this object going to be used recursively within one thread
     * @param name - Name of the object
     * @param createdNew - true if object has been created and it was not here before, false if it was there already.
     * @return Newly created or existing object with requested name.     */
    public static synchronized NamedMutex createOrOpen(boolean recursive, String name, boolean[] createdNew) {
        NamedMutex handle = null;
        // Names over 260 characters are rejected. A null or empty name yields an unregistered
        // mutex, and createdNew is then always true.
        if (name != null && name.length() > 260)
            throw new ArgumentException3("Name is longer than 260 characters.");
        
        if (!StringHelper.isNullOrEmpty(name)) {
            handle = findByName(name);
            // An existing mutex is returned as is; the recursive argument only affects newly
            // created ones.
            if (handle != null) {
                createdNew[0] = false;
                return handle;
            }
            handle = new NamedMutex(recursive);
            handle.name = name;
            register(handle);
            createdNew[0] = true;
        } else {
            handle = new NamedMutex(recursive);
            createdNew[0] = true;
        }
        
        return handle;
    }
    
    private static synchronized void register(NamedMutex handle) {
        if (handle != null && !StringHelper.isNullOrEmpty(handle.name) && !namedMutexes.containsKey(handle.name)) {
            namedMutexes.put(handle.name, handle);
        }
    }
    
    private static synchronized NamedMutex findByName(String name) {
        if (!StringHelper.isNullOrEmpty(name))
            return namedMutexes.get(name);
        else
            return null;
    }
    
    /**
     * Releases one level of ownership held by the current thread;
     * wakes a waiting thread once the mutex is no longer locked.
     */
    public void autoReset() {
        synchronized(lockObject) {
            Thread t = Thread.currentThread();
            // The caller must hold at least one acquisition and the mutex must be locked,
            // otherwise SslException is thrown.
            if (!ownerCounts.containsKey(t))
                throw new SslException();
            
            AtomicInteger counter = ownerCounts.get(t);
            if (!locked)
                throw new SslException();
            if (counter.get() <= 0)
                throw new SslException();
            
            counter.decrementAndGet();
            if (counter.get() == 0)
                ownerCounts.remove(t);
            // locked stays true only while the calling thread still has acquisitions left. For
            // example, a count of 2 becomes 1 and the mutex stays locked.
            locked = counter.get() > 0;
            
            if (!locked)
                lockObject.notify();
        }
    }
    
    /** opens previously created instance by name.
     * 
     * @param name - name for the NamedMutex to be found and opened.
     * @return An object that represents the named mutex.
     */
    public static NamedMutex openExisting(String name) {
        // Unlike createOrOpen, null and empty names are rejected here, and an unregistered name
        // throws HandleNotFoundException.
        if (name == null)
            throw new ArgumentNullException2("name");
        if (name.length() == 0 || name.length() > 260)
            throw new ArgumentException3("name");
        
        NamedMutex handle = findByName(name);
        if (handle == null)
            throw new HandleNotFoundException();
        else
            return handle;
    }
    
    /**
     * Gets a value that indicates whether the named mutex is currently owned for exclusive access.
     * 
     * @return true if the named mutex is locked; otherwise, false. 
     */
    public boolean isLocked() {
        synchronized(lockObject) {
            return locked;
        }
    }

    /**
     * Blocks the current thread until it receives a signal.
     */    
    @Override
    public boolean waitOne() {
        // The caller's count is raised before any waiting. The current owner re-entering returns
        // without blocking. The method always returns true, and an interrupt is rethrown as
        // SuspendException.
        synchronized(lockObject) {
            Thread t = Thread.currentThread();
            if (ownerCounts.containsKey(t)) {
                AtomicInteger c = ownerCounts.get(t);
                c.incrementAndGet();

                if (locked) {
                    if (owner != t) {
                        try {
                            // wait releases lockObject while blocked. After waking, this thread
                            // becomes the owner.
                            while (locked)
                                lockObject.wait();
                            locked = true;
                            owner = t;
                        } catch (InterruptedException e) {
                            throw new SuspendException(e.getMessage());					
                        }
                    }
                } else {
                    locked = true;
                    owner = t;
                }
            } else {
                ownerCounts.put(t, new AtomicInteger(1));
                if (locked) {
                    try {
                        while (locked)
                            lockObject.wait();
                        locked = true;
                        owner = t;
                    } catch (InterruptedException e) {
                        throw new SuspendException(e.getMessage());					
                    }
                } else {
                    locked = true;
                    owner = t;
                }
            }
        }
        return true;
    }
}
