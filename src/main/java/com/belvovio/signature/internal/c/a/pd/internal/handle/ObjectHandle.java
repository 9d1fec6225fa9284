/*
 * HandleFactory uses this handle kind for any object that is not a byte, short, int or long array;
 * it reports a size of 0 and getObject returns the object cast back to T.
 */
package com.belvovio.signature.internal.c.a.pd.internal.handle;

class ObjectHandle<T> extends DataHandle {
    public ObjectHandle(T data, int key, int offset){
        // Rejects null data and a negative key or offset only after the base constructor has
        // stored them.
        super(data, key, offset);
        if(null == data){
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("data");
        }
        if(key < 0){
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3("key should be positive");
        }
        if(offset < 0){
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3("offset should be positive");
        }
    }

    @SuppressWarnings("unchecked")
    public T getObject(){
        return (T)getData();
    }

    @Override
    public long getSize() {
        return 0;
    }
}
