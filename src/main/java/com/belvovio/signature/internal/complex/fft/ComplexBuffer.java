/*
 * Stores complex values as two parallel double buffers, one for real parts and one for imaginary
 * parts, and exposes them through IComplexArray. Reads hand out Complex instances from a fixed
 * ring of 50 reusable objects refilled by Complex.set, so a read allocates nothing. The catch is
 * that a read's result is overwritten 50 reads later. Writes copy the two components into the
 * buffers, so the caller keeps ownership of its Complex. Both buffers are registered with a
 * ManagedDisposable and released by dispose.
 */
package com.belvovio.signature.internal.complex.fft;

import com.belvovio.signature.internal.engine.core.imaging.internal.buffer2.DoubleBuffer;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ManagedDisposable;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ObjectAction;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.engine.core.imaging.internal.arrays.IComplexArray;
import com.belvovio.signature.internal.engine.core.imaging.system.IDisposable;

public class ComplexBuffer implements IComplexArray, IDisposable
{

    private final DoubleBuffer reals;
    private final DoubleBuffer imaginaries;
    private final ManagedDisposable disposables = new ManagedDisposable();
    /**
     * Ring of reusable results for get. poolIndex is the next slot to hand out and wraps modulo
     * the pool length.
     */
    private Complex[] pool;
    private int poolIndex;

    /**
     * Every element starts with the real and imaginary parts of ones.
     */
    public ComplexBuffer(MemoryScope memoryScope, int width, Complex ones) {

        reals = MemoryScope.allocateFilledDoubleArray(width, ones.real);
        imaginaries = MemoryScope.allocateFilledDoubleArray(width, ones.imaginary);
        init();
    }

    public ComplexBuffer(MemoryScope memoryScope, int width) {

        reals = MemoryScope.allocateDoubleArray(width);
        imaginaries = MemoryScope.allocateDoubleArray(width);
        init();
    }

    private void init(){

        disposables.addAction(new ObjectAction(reals));
        disposables.addAction(new ObjectAction(imaginaries));

        pool = new Complex[50];
        for (int i = 0; i < pool.length; i++)
            pool[i] = new Complex();
    }

    // The IComplexArray interface

    @Override
    public int getLength(){
        return reals.getLength();
    }

    @Override
    public long getLongLength(){
        return reals.getLongLength();
    }

    /**
     * Returns a pooled instance, so copy it before keeping it past 49 further reads. For example,
     * the 1st and 51st calls return the same object.
     */
    public  Complex get(int index){
        Complex value = pool[poolIndex];
        poolIndex = (poolIndex + 1) % pool.length;
        return value.set(reals.getDouble(index), imaginaries.getDouble(index));
    }

    /**
     * Only the two components are stored, so value can be reused by the caller right after this
     * call.
     */
    public  void set(int index, Complex value){
        reals.setDouble(index, value.real);
        imaginaries.setDouble(index, value.imaginary);
    }


    public  Complex get(long index){
        Complex value = pool[poolIndex];
        poolIndex = (poolIndex + 1) % pool.length;
        return value.set(reals.getDoubleAt(index), imaginaries.getDoubleAt(index));
    }

    public  void set(long index, Complex value){
        reals.setDoubleAt(index, value.real);
        imaginaries.setDoubleAt(index, value.imaginary);
    }


    @Override
    public boolean isPrimitive(){ return false; }

    @Override
    public Object getArray(){
        // The buffer object itself serves as the backing array.
        return this;
    }

    @Override
    public IntPixelMarker getMarker(){ throw new UnsupportedOperationException(); }


    // The IDisposable interface

    @Override
    public void dispose(){
        // Once the pool is dropped, get and getObject can no longer be called. The two double
        // buffers are released through the actions registered in init.
        pool  = null;
        disposables.releaseNow();
        poolIndex = 0;
    }

    @Override
    public void setObjectAt(long index, Object value){
        set(index, (Complex) value);
    }

    @Override
    public void setObject(int index, Object value){
        set(index, (Complex) value);
    }

    @Override
    public Object getObjectAt(long index){
        return get(index);
    }

    @Override
    public Object getObject(int index)
    {
        return get(index);
    }


}
