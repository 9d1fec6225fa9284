package com.belvovio.signature.internal.c.a.pd.internal.vectorimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.PatternParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.VectorImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RasterizationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for vector images. It holds the record list and leaves font lookup, cropping and
 * rasterizing to subclasses.
 */
public abstract class VectorImageBase extends VectorImage2 {
    
    private VectorItemList items;
    
    /**
     * The list is created empty on first access, so this never returns null until setItems stores
     * null.
     */
    public VectorItemList getItems() {
        if (items == null)
            items = new VectorItemList();
        
        return items;
    }
    
    public void setItems(VectorItemList value) {
        items = value;
    }
    
    /**
     * <p>Returns the names of all fonts used in the vector image, without duplicates.</p>
     * 
     * @return Array of all font names
     */
    public abstract String[] getFontNames();
    
    /**
     * <p>Returns the font names of the vector image for which the font factory finds no font of the same name.</p>
     * 
     * @return Array of all font names
     */
    public final String[] getUnresolvedFontNames() {
        // A font counts as unresolved when the factory finds nothing, or finds a font under a
        // different name. The result keeps the order given by getFontNames.
        List<String> unresolvedFontNames = new ArrayList<String>();
        
        for (String fontName : this.getFontNames()) {
            PatternParameters foundFont = FontFactory2.getInstance().findFont(fontName, 0);
            if (foundFont == null || !StringFormatter.equals(foundFont.getFontName(), fontName))
                unresolvedFontNames.add(fontName);
        }
        return (String[]) unresolvedFontNames.toArray(new String[0]);
    }
    
    /**
     * <p>Crops the given margins from the image.</p>
     * 
     * @param leftMargin Size which should be cropped from left side of image.
     * @param rightMargin Size which should be cropped from right side of image.
     * @param topMargin Size which should be cropped from top side of image.
     * @param bottomMargin Size which should be cropped from bottom side of image.
     */
    public void cropMargins(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        // Margins become a crop rectangle of the remaining area. For width 100 with left 10 and
        // right 5, the result is x 10 and width 85.
        this.setCropRect(new Rectangle2(leftMargin, topMargin, this.getWidth() - leftMargin - rightMargin, this.getHeight() - topMargin - bottomMargin));
    }
    
    /**
     * <p>This method updates actual settings of the CropRectangle, according to the rectangle passed in.</p>
     * 
     * @param newRect New Rectangle
     */
    public void setCropRect(Rectangle2 newRect) {
        // This throws here, so cropMargins works only in subclasses that override it.
        throw new NotImplementedException();
    }
    
    /**
     * <p>This method resets previous CropRectangle settings</p>
     * 
     * @param newRect New crop rectangle
     */
    public abstract void resetCropRect(Rectangle2 newRect);
    
    /**
     * Rasterizes.
     * 
     * @param options The rasterization options.
     * @return raster.
     */
    public abstract ShapeDrawer rasterize(RasterizationOptions options);
    
    /**
     * Draws the raster.
     * 
     * @param raster The raster.
     */
    public abstract void drawRaster(ShapeDrawer raster);
    
    @Override
    protected String getCanNotSaveMessage(ImageOptions options) {
        // Adds the names of the given and the expected option types to the base message.
        String desiredOptionsName = TypeNameProvider.getType(options).getName();
        String requiredOptionsName = TypeHelper.getTypeInfo(LayoutSettings.class).getName();
        
        return StringFormatter.concat(new String[]{super.getCanNotSaveMessage(options), " Please sure that ", desiredOptionsName, ".", requiredOptionsName, " is correct."});
    }
}
