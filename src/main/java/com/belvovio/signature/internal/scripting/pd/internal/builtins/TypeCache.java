package com.belvovio.signature.internal.scripting.pd.internal.builtins;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AppDomain;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 Resolves type names strings from the application domain and
 caches the generated value.
 */
class TypeCache implements TypeResolver {
    private static TypeCache instance;
    /**
     * Misses are stored as null entries as well, so an unknown name is searched for only once.
     */
    private final Dictionary<String, ReflectedType> cache = new Dictionary<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    
    /**
     The single instance for the class.
     
     @return The instance.
     */
    public static TypeCache getInstance() {
        // Lazy creation is guarded by a lock on the class's type object, so concurrent first
        // callers share one instance.
        synchronized (TypeConverter.typeOf(TypeCache.class)) {
            if (instance == null) {
                instance = new TypeCache();
            }
            
            return instance;
        }
    }
    
    /**
     Resolves a type from the name.
     
     @param typeName The name of the type to resolve.
     @return The resolved type, if any.
     */
    @Override
    public ReflectedType resolve(String typeName) throws InterruptedException {
        // Each wait lasts until the lock is granted or the thread is interrupted. The finally block releases
        // only the locks this thread holds, as reported by getReadHoldCount and
        // isWriteLockedByCurrentThread.
        this.lock.readLock().lockInterruptibly();
        
        try {
            ReflectedType type;
            
            if (cache.containsKey(typeName)) {
                type = cache.get_Item(typeName);
            } else {
                type = null;
                RuntimeAssembly[] assemblies = AppDomain.getCurrentDomain().getAssemblies();
                
                // Assemblies are searched in the order the domain returns them, and the first
                // match wins.
                for (RuntimeAssembly assembly : assemblies) {
                    type = assembly.getType(typeName, false, false);
                    
                    if (type != null) {
                        break;
                    }
                }
                
                // a read lock cannot be upgraded, so it is released before the write lock is taken
                if (this.lock.getReadHoldCount() > 0) {
                    this.lock.readLock().unlock();
                }
                this.lock.writeLock().lockInterruptibly();
                
                // Another thread can add the same name between releasing the read lock and taking
                // the write lock, so the entry may already exist here.
                if (!cache.containsKey(typeName)) {
                    cache.addItem(typeName, type);
                }
            }
            
            return type;
        } finally {
            if (this.lock.getReadHoldCount() > 0) {
                this.lock.readLock().unlock();
            }
            if (this.lock.isWriteLockedByCurrentThread()) {
                this.lock.writeLock().unlock();
            }
        }
    }
}
