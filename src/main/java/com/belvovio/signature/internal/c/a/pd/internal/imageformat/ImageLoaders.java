/*
 * Keeps one static, ordered list of ImageOpener instances and uses it to detect and load image
 * data. The class initializer fills the list with five default openers, and addOpener and
 * removeOpener change it afterwards. findOpener probes the openers from the end of the list,
 * rewinding the stream before each probe. load uses findOpener's result to decode a stream, and
 * returns null when no opener accepts it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageformat;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.openers.BitmapOpener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.openers.DibOpener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.openers.JpegOpener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.openers.MetafileOpener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.openers.PngOpener;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.io.InputStream;

public final class ImageLoaders
{
    /**
     * Order matters: the list is probed from its last element back, so an opener added later is
     * tried before the ones added earlier.
     */
    private static final ObjectList<ImageOpener> loaders = new ObjectList<>();    
    
    private ImageLoaders()
    {
    }
    
    /**
     * Runs once when the class initializes. The defaults are therefore in place before any
     * addOpener call can append to the list.
     */
    static
    {
        registerDefaults();
    }
    
    private static void registerDefaults()
    {
        // Registration order is Bitmap, Metafile, Dib, Jpeg, Png, so probing tries Png first and
        // Bitmap last.
        loaders.addItem(new BitmapOpener());
        loaders.addItem(new MetafileOpener());
        loaders.addItem(new DibOpener());
        loaders.addItem(new JpegOpener());
        loaders.addItem(new PngOpener());
    }

    /**
     * The array is in list index order, which is the reverse of the order in which findOpener
     * probes.
     */
    public static ImageOpener[] getOpeners()
    {
        return loaders.toArray(new ImageOpener[0]);
    }
    
    public static ImageOpener findOpenerByName(String name)
    {
        ImageOpener found = null;

        // Scans backwards without stopping, so the earliest registered match wins.
        for (int i = loaders.size() - 1; i >= 0; i--)
        {
            ImageOpener opener = loaders.get_Item(i);
            
            // Compares the runtime type name of each opener with the given name. If nothing
            // matches, found stays null.
            if(StringFormatter.equals(TypeNameProvider.getType(opener).getName(), name))
                found = opener;
        }
        return found;
    }
    
    /**
     * Probes each opener in turn against the stream and returns the first one whose canLoad
     * accepts it, or null if none does.
     */
    public static ImageOpener findOpener(BaseStream baseStream)
    {
        ImageOpener opener = null;
        ImageStream imageStream = new ImageStream(baseStream);
        
        try
        {
            // Later registered openers are tried first.
            for (int i = loaders.size() - 1; i >= 0; i--)
            {
                ImageOpener candidate = loaders.get_Item(i);
                // Each probe may read some bytes, so rewinding before every canLoad lets each
                // candidate see the data from its first byte.
                imageStream.seekBegin();
                if(candidate.canLoad(imageStream))
                {
                    opener = candidate;
                    break;
                }
            }   
            
            // Rewinds once more after the loop so that the stream is at its start, whether or not
            // a match was found.
            imageStream.seekBegin();
            
            return opener;            
        }
        finally
        {
            // The wrapper is closed even if a canLoad call throws.
            imageStream.close();
        }
    }
    
    public static ImageOpener findOpener(InputStream stream)
    {
        return findOpener(BaseStream.fromJava(stream));
    }
    
    /**
     * Package-private. It returns null, without reading further, when findOpener finds no opener
     * for the data.
     */
    static EventNameSet load(BaseStream baseStream, ImagePalette palette)
    {
        EventNameSet image = null;
        ImageOpener opener = findOpener(baseStream);
        
        if(opener != null)
        {
            // A fresh ImageStream is made over the same BaseStream, because the one used during
            // detection was closed inside findOpener.
            ImageStream imageStream = new ImageStream(baseStream);

            try
            {
                image = opener.load(imageStream, palette);
            }
            finally 
            {
                imageStream.close();
            }            
        }
        
        return image;
    }
    
    public static EventNameSet load(InputStream stream, ImagePalette palette)
    {
        return load(BaseStream.fromJava(stream), palette);              
    }
   
    /**
     * An added opener goes to the end of the list, so it is probed before every default opener and
     * can take over a format they also accept.
     */
    public static void addOpener(final ImageOpener opener)
    {
        if(opener == null)
            throw new ArgumentNullException("openerDescriptor");
        
        loaders.addItem(opener);
    }
    
    /**
     * A null opener is rejected before the list is changed. Removing one of the default openers
     * stops findOpener from ever returning it.
     */
    public static void removeOpener(final ImageOpener opener)
    {        
        if(opener == null)
            throw new ArgumentNullException("openerDescriptor");
        
        loaders.removeItem(opener);
    }
}
