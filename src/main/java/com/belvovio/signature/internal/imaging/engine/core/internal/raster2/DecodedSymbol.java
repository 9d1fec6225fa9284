package com.belvovio.signature.internal.imaging.engine.core.internal.raster2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.ImageFilter;
import com.belvovio.signature.internal.drawing.callbacks.ImageSurfaceFactory;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.internal.numeric.PowerOfTwo;

import java.util.Iterator;

/**
 * A process-wide registry of image creators. Access to the list goes through lock.
 */
public class DecodedSymbol {
	
	//region Fields
	
    private static final GenericList<ImageFilter> creators = new GenericList<ImageFilter>();
    
    private static Object lock = new Object();
    
    //endregion
    
    //region Properties
    
    /**
     * Gets the combined format flags of all registered creators.
     * @return  The format flags of every registered creator, joined with bitwise OR.
     */
    public static long combinedFlags() {    
        // Returns 0 when no creator is registered.
        long result = 0;
        synchronized (lock) {        	
        	Iterator<ImageFilter> iterator = creators.getListEnumerator();
        	try {
        		while (iterator.hasNext()) {
        			ImageFilter creator = iterator.next();
        			result |= creator.getFormats();
        		}
        	} finally {
        		if (iterator instanceof Releasable) {
        			((Releasable) iterator).release();
        		}
        	}
        }
        return result;
    }
    
    /**
     * Gets the registered creator descriptors as an array.
     * 
     */
    public static ImageFilter[] getCreators() {
    	return creators.toArray(new ImageFilter[0]);
    }
    
    //endregion

    //region Methods
    
    public static void addCreator(ImageFilter value) {
    	synchronized (lock) {
        	creators.append(value);
        }
    }
    
    /**
     * Finds a corresponding creator from the list of available descriptors. The last registered descriptor will be used as first.
     * @param imageOptions Image options.
     * @return Appropriate creator descriptor
     */
    public static ImageFilter findCreator(ImageOptionsBase2 imageOptions) {
        if (imageOptions == null) {
            throw new ArgumentNullException2("imageOptions");
        }

        synchronized (lock) {
            for (int i = creators.size() - 1; i >= 0; --i) {
            	ImageFilter descriptor = creators.getItem(i);
                if (descriptor.accept(imageOptions)) {
                    return descriptor;
                }
            }
        }

        // Returns null when no creator accepts the options, and findCreatorFormat passes that on.
        return null;
    }
    
    public static ImageSurfaceFactory findCreatorFormat(ImageOptionsBase2 imageOptions) {
        ImageSurfaceFactory result = null;
        ImageFilter descriptor = findCreator(imageOptions);
        if (descriptor != null){            
            result = descriptor.getStage();
        }
        return result;
    }
    
    /**
     * Registers a custom creator through a descriptor object.
     * 
     * @param creatorDescriptor Descriptor of the creator.
     */
    public static void registerCreator(ImageFilter creatorDescriptor) {
        if (creatorDescriptor == null) {
            throw new ArgumentNullException2("creatorDescriptor");
        }

        // A power-of-two flag value means exactly one format bit is set.
        if (!PowerOfTwo.isPowerOfTwo(creatorDescriptor.getFormats())) {
            throw new ArgumentException2("Creator should support only single file format.", "creatorDescriptor");
        }
        
        synchronized (lock) {
        	creators.append(creatorDescriptor);
        }
    }

    /**
     * Removes the custom creator.
     * 
     * @param creatorDescriptor Descriptor of the creator.
     */
    public static void removeCreator(ImageFilter creatorDescriptor) {
        if (creatorDescriptor == null) {
            throw new ArgumentNullException2("creatorDescriptor");
        }
        synchronized (lock) {
        	creators.removeItem(creatorDescriptor);
        }
    }
    
    //endregion

}
