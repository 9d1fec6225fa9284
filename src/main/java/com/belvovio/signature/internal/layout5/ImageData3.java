/*
 * Holds an image's id, bytes and extension values. The bytes are either set directly or loaded
 * once from sourceName through TableUtil.loadBytes, using the owning document. Equality and
 * hashing combine id, source name, stored bytes and the extension list in order. deepCopy clones
 * the fields shallowly, then gives the copy its own list of copied extension values.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Image data held inline or loaded on demand by source name.
 */
final class ImageData3 extends ChartElement implements Cloneable
{
    private int id;
    
    private ArrayList<CloneableValue3> extensions2;
    
    /**
     * Cache filled by the first getImageBytes call that has to load; reused afterwards and never
     * cleared here.
     */
    private byte[] loadedBytes;
    
    private String sourceName;
    
    /**
     * Bytes set directly; when non-null they take precedence over loading from sourceName.
     */
    private byte[] imageBytes;
    
    private DocumentBase document;
    
    public final ImageData3 deepCopy()
    {
        // The clone initially shares the byte arrays and the extension list with this instance.
        ImageData3 result = (ImageData3)memberwiseClone();
        
        if (this.extensions2 != null)
        {
            // A new list, so adding to or removing from the copy's extensions does not affect this
            // instance.
            result.extensions2 = new ArrayList<CloneableValue3>();
            for (CloneableValue3 item : this.extensions2)
            {
                result.extensions2.add(item.copy());
            }
        }
        result.setExtensions(getExtensionsCopy());
        
        return result;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!ObjectUtil.sameType(this, obj))
        {
            return false;
        }
        ImageData3 that = (ImageData3)obj;
        
        // loadedBytes and document are not compared, so an instance that has loaded its bytes
        // still equals one that has not.
        return (that.id == this.id) && ObjectUtil.equals(that.sourceName, this.sourceName) && ObjectUtil.equals(ObjectUtil.copyBytes(that.imageBytes), ObjectUtil.copyBytes(this.imageBytes)) && this.extensionsEqual(that);
    }
    
    @Override
    public final int hashCode()
    {
        // XOR of the parts. Empty or null source names and byte arrays contribute nothing, and
        // reading getExtensions2 can create an empty list as a side effect.
        int result = 0;
        
        result ^= this.id;
        
        if (StringUtil2.isNotEmpty(this.sourceName))
        {
            result ^= this.sourceName.hashCode();
        }
        
        if (ArrayUtil.isNotEmpty(this.imageBytes))
        {
            result ^= Arrays.hashCode(this.imageBytes);
        }
        
        for (CloneableValue3 extension2 : this.getExtensions2())
        {
            result ^= extension2.hashCode();
        }
        
        return result;
    }
    
    /**
     * Compares sizes first, then pairs in order; the &= inside the loop condition ends the loop at
     * the first unequal pair.
     */
    private boolean extensionsEqual(ImageData3 that)
    {
        if (that.getExtensions2().size() != this.getExtensions2().size())
        {
            return false;
        }
        
        boolean result = true;
        
        for (int i = 0; i < this.getExtensions2().size() && (result &= ObjectUtil.equals(this.getExtensions2().get(i), that.getExtensions2().get(i))); i++)
        {
        }
        
        return result;
    }
    
    /**
     * Non-empty stored bytes are used directly; otherwise getImageBytes may load from sourceName,
     * and its result is passed on even when it is null.
     */
    final int getImageType() throws Exception 
    {
        if (ArrayUtil.isNotEmpty(this.imageBytes))
        {
            return ImageFormatUtil.detectFormat(this.imageBytes);
        }
        else
        {
            return ImageFormatUtil.detectFormat(getImageBytes());
        }
    }
    
    /**
     * Returns the stored bytes through ObjectUtil.copyBytes, including a non-null empty array.
     * Otherwise it loads and caches once from a non-empty sourceName. It returns null when neither
     * source is available.
     */
    final byte[] getImageBytes() throws Exception 
    {
        if (this.imageBytes != null)
        {
            return ObjectUtil.copyBytes(this.imageBytes);
        }
        
        if (this.loadedBytes == null && StringUtil2.isNotEmpty(this.sourceName))
        {
            this.loadedBytes = TableUtil.loadBytes(this.sourceName, this.document);
        }
        
        return this.loadedBytes;
    }
    
    /**
     * Looks only at directly stored bytes; a sourceName or the loaded cache does not count.
     */
    final boolean hasImageBytes()
    {
        return ArrayUtil.isNotEmpty(this.imageBytes);
    }
    
    final byte[] getImageBytesCopy()
    {
        return ObjectUtil.copyBytes(this.imageBytes);
    }
    
    final void setImageBytes(byte[] value)
    {
        this.imageBytes = value;
    }
    
    final String getSourceName()
    {
        return this.sourceName;
    }
    
    final void setSourceName(String value)
    {
        this.sourceName = value;
    }
    
    final int getId()
    {
        return this.id;
    }
    
    final void setId(int value)
    {
        this.id = value;
    }
    
    /**
     * Creates the list on first use, so callers never receive null.
     */
    final ArrayList<CloneableValue3> getExtensions2()
    {
        if (this.extensions2 == null)
        {
            this.extensions2 = new ArrayList<CloneableValue3>();
        }
        return this.extensions2;
    }
    
    final void setExtensions2(ArrayList<CloneableValue3> value)
    {
        this.extensions2 = value;
    }
    
    final DocumentBase getDocument()
    {
        return this.document;
    }
    
    final void setDocument(DocumentBase value)
    {
        this.document = value;
    }
    
    /**
     * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException, so
     * deepCopy needs no throws clause.
     */
    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException cloneNotSupportedException)
        {
            throw new IllegalStateException(cloneNotSupportedException);
        }
    }
}
