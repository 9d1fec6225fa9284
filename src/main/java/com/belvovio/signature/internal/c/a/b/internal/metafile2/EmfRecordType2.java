package com.belvovio.signature.internal.c.a.b.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.core.internal.arrayutil.Decoder;

/**
 * Specifies the record type of a metafile record.
 
*/
public final class EmfRecordType2 extends Decoder
{
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord0 = 0x0000L;
    /**
     Records the beginning of a metafile.
    
    */
    public static final long EmfHeader = 0x0001L;
    /**
     Draws one or more Bezier curves.
    
    */
    public static final long EmfPolyBezier = 0x0002L;
    /**
     Draws a polygon consisting of two or more vertices and closes the polygon.
    
    */
    public static final long EmfPolygon = 0x0003L;
    /**
     Draws a series of line segments by connecting the points in the specified array.
    
    */
    public static final long EmfPolyLine = 0x0004L;
    public static final long EmfPolyBezierTo = 0x0005L;
    /**
     Draws a series of line segments by connecting the points.
    
    */
    public static final long EmfPolyLineTo = 0x0006L;
    /**
     Draws two or more series of line segments. The line segments are drawn by connecting the points in the specified arrays.
    
    */
    public static final long EmfPolyPolyLine = 0x0007L;
    /**
     Draws a series of closed polygons. Each polygon is outlined using the current pen and filled using the current brush and polygon fill mode. The polygons drawn by this function can overlap.
    
    */
    public static final long EmfPolyPolygon = 0x0008L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord9 = 0x0009L;
    /**
     Defines the window origin.
    
    */
    public static final long EmfSetWindowOrgEx = 0x000AL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord11 = 0x000BL;
    /**
     Defines the viewport origin.
    
    */
    public static final long EmfSetViewportOrgEx = 0x000CL;
    /**
     Sets the origin of the current brush.
    
    */
    public static final long EmfSetBrushOrgEx = 0x000DL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord14 = 0x000EL;
    /**
     Sets the pixel at the specified coordinates to the closest approximation of the specified color.
    
    */
    public static final long EmfSetPixelV = 0x000FL;
    /**
     Sets the flags that control the algorithm used by font-mapping functions.
    
    */
    public static final long EmfSetMapperFlags = 0x0010L;
    /**
     Defines the current mapping mode.
    
    */
    public static final long EmfMapMode = 0x0011L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord18 = 0x0012L;
    /**
     Defines modes for filling polygons.
    
    */
    public static final long EmfSetPolyFillMode = 0x0013L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord20 = 0x0014L;
    /**
     Defines how bitmaps are stretched or compressed.
    
    */
    public static final long EmfSetStrechBltMode = 0x0015L;
    /**
     Defines text-alignment setting. This include text-alignment modes and the text-reference point for text output by the ExtTextOutA and ExtTextOutW functions.
    
    */
    public static final long EmfSetTextAlign = 0x0016L;
    /**
     Sets the color-adjustment values for a device context.
    
    */
    public static final long EmfSetColorAdjustment = 0x0017L;
    /**
     The current text color. The text color is used when GDI draws text. The text color does not affect drawing performed using a text brush obtained by calling the CreateSolidBrush function and selecting the resulting logical brush into the DC.
    
    */
    public static final long EmfSetTextColor = 0x0018L;
    public static final long EmfSetBkColor = 0x0019L;
    /**
     Offsets the current clipping region.
    
    */
    public static final long EmfOffsetClipRgn = 0x001AL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord27 = 0x001BL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord28 = 0x001CL;
    /**
     Defines a rectangular region for the current clipping region.
    
    */
    public static final long EmfExcludeClipRect = 0x001DL;
    /**
     Defines the intersection of the current clipping region and the clipping region defined by the bounding rectangle.
    
    */
    public static final long EmfIntersectClipRect = 0x001EL;
    /**
     Scales the viewport value.
    
    */
    public static final long EmfScaleViewportExtEx = 0x001FL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord32 = 0x0020L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord33 = 0x0021L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord34 = 0x0022L;
    /**
     Sets the values to use as graphics-world transformation.
    
    */
    public static final long EmfSetWorldTransform = 0x0023L;
    /**
     Updates the world transformation by applying the specified matrix M to the current world transformation matrix.
    
    */
    public static final long EmfModifyWorldTransform = 0x0024L;
    /**
     Selects an object into the device context (DC). New objects of the same type replace previous objects of the same type.
    
    */
    public static final long EmfSelectObject = 0x0025L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord38 = 0x0026L;
    /**
     Defines logical brush with specified characteristics.
    
    */
    public static final long EmfCreateBrushInDirect = 0x0027L;
    /**
     Deletes an object.
    
    */
    public static final long EmfDeleteObject = 0x0028L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord41 = 0x0029L;
    /**
     Draws an ellipse.
    
    */
    public static final long EmfEllipse = 0x002AL;
    /**
     Draws a rectangle.
    
    */
    public static final long EmfRectangle = 0x002BL;
    /**
     Draws a rectangle with rounded corners.
    
    */
    public static final long EmfRoundRect = 0x002CL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord45 = 0x002DL;
    /**
     Draws a chord (that is, a region bounded by the intersection of an ellipse and a line segment, called a secant).
    
    */
    public static final long EmfChord = 0x002EL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord47 = 0x002FL;
    /**
     Selects the specified logical color palette into a DC.
    
    */
    public static final long EmfSelectPalette = 0x0030L;
    /**
     Defines a logical color palette.
    
    */
    public static final long EmfCreatePalette = 0x0031L;
    /**
     Defines color indices and relative intensities in the logical color palette.
    
    */
    public static final long EmfSetPaletteEntries = 0x0032L;
    /**
     Increases or decreases the size of a logical color palette.
    
    */
    public static final long EmfResizePalette = 0x0033L;
    /**
     Maps palette entries from the current logical color palette to the system palette.
    
    */
    public static final long EmfRealizePalette = 0x0034L;
    /**
     Fills an area with the current brush.
    
    */
    public static final long EmfExtFloodFill = 0x0035L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord54 = 0x0036L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord55 = 0x0037L;
    /**
     Draws a series of Bézier curves.
    
    */
    public static final long EmfPolyDraw = 0x0038L;
    /**
     Sets the arc direction for the DC. It's used by AngleArc, Arc, ArcTo, ExtTextOutA, ExtTextOutW, Pie, and Rectangle.
    
    */
    public static final long EmfSetArcDirection = 0x0039L;
    /**
     Sets the limit for the length of miter joins.
    
    */
    public static final long EmfSetMiterLimit = 0x003AL;
    /**
     Opens a path bracket in the device context (DC) and discards any previous path.
    
    */
    public static final long EmfBeginPath = 0x003BL;
    /**
     Closes a path bracket in the DC.
    
    */
    public static final long EmfEndPath = 0x003CL;
    /**
     Closes an open figure in a path.
    
    */
    public static final long EmfCloseFigure = 0x003DL;
    /**
     Fills the path using the current brush and polygon-filling mode and discards the path from the DC.
    
    */
    public static final long EmfFillPath = 0x003EL;
    /**
     Renders and fills the path using the current pen and brush and discards the path from the DC.
    
    */
    public static final long EmfStrokeAndFillPath = 0x003FL;
    /**
     Renders the path using the current pen.
    
    */
    public static final long EmfStrokePath = 0x0040L;
    /**
     Converts each curve in the path to a series of line segments.
    
    */
    public static final long EmfFlattenPath = 0x0041L;
    /**
     Widens the path by the current pen.
    
    */
    public static final long EmfWidenPath = 0x0042L;
    /**
     Specifies a clipping path from a path definition in a DC.
    
    */
    public static final long EmfSelectClipPath = 0x0043L;
    /**
     Closes and discards any path in a DC.
    
    */
    public static final long EmfAbortPath = 0x0044L;
    public static final long EmfComment = 0x0046L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord71 = 0x0047L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord72 = 0x0048L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord73 = 0x0049L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord74 = 0x004AL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord75 = 0x004BL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord76 = 0x004CL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord77 = 0x004DL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord78 = 0x004EL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord79 = 0x004FL;
    /**
     Sets the pixels in a rectangle of device-independent pixel (DIP) data by using the colors from the DIP.
    
    */
    public static final long EmfSetDiBitsToDevice = 0x0050L;
    /**
     Copies the color data for a rectangle of pixels in a DIP to the specified destination rectangle.
    
    */
    public static final long EmfStretchDiBits = 0x0051L;
    /**
     Specifies a logical font with extended attributes.
    
    */
    public static final long EmfExtCreateFontInDirectW = 0x0052L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord83 = 0x0053L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord84 = 0x0054L;
    /**
     Draws one or more Bézier curves using small integers (16-bit) as coordinates.
    
    */
    public static final long EmfPolyBezier16 = 0x0055L;
    /**
     Draws a polygon consisting of two or more vertexes and closes the polygon. Use 16-bit signed integer values.
    
    */
    public static final long EmfPolygon16 = 0x0056L;
    /**
     Draws a series of line segments by connecting the points in the specified array. Use 16-bit signed integer values.
    
    */
    public static final long EmfPolyLine16 = 0x0057L;
    /**
     Draws a series of Bézier curves by using the specified points as endpoints and control points. Use 16-bit signed integer values.
    
    */
    public static final long EmfPolyBezierTo16 = 0x0058L;
    /**
     Draws a series of line segments by connecting the points in the specified array. Use 16-bit signed integer values.
    
    */
    public static final long EmfPolyLineTo16 = 0x0059L;
    /**
     Draws two or more series of line segments. The line segments are drawn by connecting the points in the specified arrays. Use 16-bit signed integer values.
    
    */
    public static final long EmfPolyPolyLine16 = 0x005AL;
    /**
     Draws a series of closed polygons. Each polygon is outlined using the current pen and filled using the current brush and polygon fill mode. The polygons drawn by this function can overlap.
    
    */
    public static final long EmfPolyPolygon16 = 0x005BL;
    /**
     Draws a series of Bézier curves, and then draws a series of line segments by connecting specified points. It uses 16-bit (Int16) values as coordinates.
    
    */
    public static final long EmfPolyDraw16 = 0x005CL;
    /**
     Creates a monochrome logical brush from a DDB and a pair of text and background colors.
    
    */
    public static final long EmfCreateMonoBrush = 0x005DL;
    /**
     Creates a logical brush from a DIB pattern. The logical brush can be selected and used to paint an area.
    
    */
    public static final long EmfCreateDibPatternBrushPt = 0x005EL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord95 = 0x005FL;
    /**
     Draws multiple strings of text by using the specified font and text color. (ASCII)
    
    */
    public static final long EmfPolyTextOutA = 0x0060L;
    /**
     Draws multiple strings of text by using the specified font and text color. (UNICODE)
    
    */
    public static final long EmfPolyTextOutW = 0x0061L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord98 = 0x0062L;
    /**
     Defines a logical color space.
    
    */
    public static final long EmfCreateColorSpace = 0x0063L;
    /**
     Sets the color space for a DC.
    
    */
    public static final long EmfSetColorSpace = 0x0064L;
    public static final long EmfDeleteColorSpace = 0x0065L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord102 = 0x0066L;
    public static final long EmfGlsBoundedRecord = 0x0067L;
    /**
     Defines the pixel format for a DC.
    
    */
    public static final long EmfPixelFormat = 0x0068L;
    /**
     Passes escape codes directly to drivers, providing access to driver-specific escape codes as well as extensions of capabilities of the printing process.
    
    */
    public static final long EmfDrawEscape = 0x0069L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord106 = 0x006AL;
    /**
     Draws text by using the specified font and text color. The record uses 16-bit values for some coordinates on the x-axis.
    
    */
    public static final long EmfSmallTextOut = 0x006CL;
    /**
     Instructs Enhanced Metafile (EMF) playback to change the mapping of characters to glyphs for the Unicode character in the specified font.
    
    */
    public static final long EmfForceUfiMapping = 0x006DL;
    public static final long EmfNamedEscape = 0x006EL;
    /**
     Allows a physical palette to be updated by using the palette or color-adjustment table specified in the record.
    
    */
    public static final long EmfColorCorrectPalette = 0x006FL;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord112 = 0x0070L;
    /**
     Record type registered without a name.
    
    */
    public static final long EmfRecord113 = 0x0071L;
    /**
     Draws bitmap pixels from one area of a DIB to another area and performs color alpha blending.
    
    */
    public static final long EmfAlphaBlend = 0x0072L;
    /**
     Specifies the function to use to prepare the world transformation for right-to-left rendering.
    
    */
    public static final long EmfSetLayout = 0x0073L;
    /**
     Draws a transparent bitmap to a DC.
    
    */
    public static final long EmfTransparentBlt = 0x0074L;
    /**
     Fills a triangle or series of adjacent triangles by specifying a color and vertex information.
    
    */
    public static final long EmfGradientFill = 0x0076L;
    /**
     Specifies tables of device independent bitmap (DIB) bitmaps (metafile scaling coefficients) that are associated with fonts used in an EMF record.
    
    */
    public static final long EmfSetLinkedUfis = 0x0077L;
    /**
     Specifies the desired text-justification setting of a DC, that is, where to insert space when justifying left-aligned text by using the ExtTextOutA function.
    
    */
    public static final long EmfSetTextJustification = 0x0078L;
    /**
     Translates the color representation of a logical bitmap to the color space specified by a target color profile, either by using the WCS associated with the destination DC or by specifying a color profile file.
    
    */
    public static final long EmfColorMatchToTargetW = 0x0079L;
    /**
     Defines a logical color space, specifying the color profile by using Unicode strings.
    
    */
    public static final long EmfCreateColorSpaceW = 0x007AL;
  
    private EmfRecordType2() {
    
    }

    static {
        register(new ValueEnumInfo(EmfRecordType2.class, Long.class) {{
            addValue("", 0x0000L);
            addValue("EmfHeader", 0x0001L);
            addValue("EmfPolyBezier", 0x0002L);
            addValue("EmfPolygon", 0x0003L);
            addValue("EmfPolyLine", 0x0004L);
            addValue("EmfPolyBezierTo", 0x0005L);
            addValue("EmfPolyLineTo", 0x0006L);
            addValue("EmfPolyPolyLine", 0x0007L);
            addValue("EmfPolyPolygon", 0x0008L);
            addValue("", 0x0009L);
            addValue("EmfSetWindowOrgEx", 0x000AL);
            addValue("", 0x000BL);
            addValue("EmfSetViewportOrgEx", 0x000CL);
            addValue("EmfSetBrushOrgEx", 0x000DL);
            addValue("", 0x000EL);
            addValue("EmfSetPixelV", 0x000FL);
            addValue("EmfSetMapperFlags", 0x0010L);
            addValue("EmfMapMode", 0x0011L);
            addValue("", 0x0012L);
            addValue("EmfSetPolyFillMode", 0x0013L);
            addValue("", 0x0014L);
            addValue("EmfSetStrechBltMode", 0x0015L);
            addValue("EmfSetTextAlign", 0x0016L);
            addValue("EmfSetColorAdjustment", 0x0017L);
            addValue("EmfSetTextColor", 0x0018L);
            addValue("EmfSetBkColor", 0x0019L);
            addValue("EmfOffsetClipRgn", 0x001AL);
            addValue("", 0x001BL);
            addValue("", 0x001CL);
            addValue("EmfExcludeClipRect", 0x001DL);
            addValue("EmfIntersectClipRect", 0x001EL);
            addValue("EmfScaleViewportExtEx", 0x001FL);
            addValue("", 0x0020L);
            addValue("", 0x0021L);
            addValue("", 0x0022L);
            addValue("EmfSetWorldTransform", 0x0023L);
            addValue("EmfModifyWorldTransform", 0x0024L);
            addValue("EmfSelectObject", 0x0025L);
            addValue("", 0x0026L);
            addValue("EmfCreateBrushInDirect", 0x0027L);
            addValue("EmfDeleteObject", 0x0028L);
            addValue("", 0x0029L);
            addValue("EmfEllipse", 0x002AL);
            addValue("EmfRectangle", 0x002BL);
            addValue("EmfRoundRect", 0x002CL);
            addValue("", 0x002DL);
            addValue("EmfChord", 0x002EL);
            addValue("", 0x002FL);
            addValue("EmfSelectPalette", 0x0030L);
            addValue("EmfCreatePalette", 0x0031L);
            addValue("EmfSetPaletteEntries", 0x0032L);
            addValue("EmfResizePalette", 0x0033L);
            addValue("EmfRealizePalette", 0x0034L);
            addValue("EmfExtFloodFill", 0x0035L);
            addValue("", 0x0036L);
            addValue("", 0x0037L);
            addValue("EmfPolyDraw", 0x0038L);
            addValue("EmfSetArcDirection", 0x0039L);
            addValue("EmfSetMiterLimit", 0x003AL);
            addValue("EmfBeginPath", 0x003BL);
            addValue("EmfEndPath", 0x003CL);
            addValue("EmfCloseFigure", 0x003DL);
            addValue("EmfFillPath", 0x003EL);
            addValue("EmfStrokeAndFillPath", 0x003FL);
            addValue("EmfStrokePath", 0x0040L);
            addValue("EmfFlattenPath", 0x0041L);
            addValue("EmfWidenPath", 0x0042L);
            addValue("EmfSelectClipPath", 0x0043L);
            addValue("EmfAbortPath", 0x0044L);
            addValue("EmfComment", 0x0046L);
            addValue("", 0x0047L);
            addValue("", 0x0048L);
            addValue("", 0x0049L);
            addValue("", 0x004AL);
            addValue("", 0x004BL);
            addValue("", 0x004CL);
            addValue("", 0x004DL);
            addValue("", 0x004EL);
            addValue("", 0x004FL);
            addValue("EmfSetDiBitsToDevice", 0x0050L);
            addValue("EmfStretchDiBits", 0x0051L);
            addValue("EmfExtCreateFontInDirectW", 0x0052L);
            addValue("", 0x0053L);
            addValue("", 0x0054L);
            addValue("EmfPolyBezier16", 0x0055L);
            addValue("EmfPolygon16", 0x0056L);
            addValue("EmfPolyLine16", 0x0057L);
            addValue("EmfPolyBezierTo16", 0x0058L);
            addValue("EmfPolyLineTo16", 0x0059L);
            addValue("EmfPolyPolyLine16", 0x005AL);
            addValue("EmfPolyPolygon16", 0x005BL);
            addValue("EmfPolyDraw16", 0x005CL);
            addValue("EmfCreateMonoBrush", 0x005DL);
            addValue("EmfCreateDibPatternBrushPt", 0x005EL);
            addValue("", 0x005FL);
            addValue("EmfPolyTextOutA", 0x0060L);
            addValue("EmfPolyTextOutW", 0x0061L);
            addValue("", 0x0062L);
            addValue("EmfCreateColorSpace", 0x0063L);
            addValue("EmfSetColorSpace", 0x0064L);
            addValue("EmfDeleteColorSpace", 0x0065L);
            addValue("", 0x0066L);
            addValue("EmfGlsBoundedRecord", 0x0067L);
            addValue("EmfPixelFormat", 0x0068L);
            addValue("EmfDrawEscape", 0x0069L);
            addValue("", 0x006AL);
            addValue("EmfSmallTextOut", 0x006CL);
            addValue("EmfForceUfiMapping", 0x006DL);
            addValue("EmfNamedEscape", 0x006EL);
            addValue("EmfColorCorrectPalette", 0x006FL);
            addValue("", 0x0070L);
            addValue("", 0x0071L);
            addValue("EmfAlphaBlend", 0x0072L);
            addValue("EmfSetLayout", 0x0073L);
            addValue("EmfTransparentBlt", 0x0074L);
            addValue("EmfGradientFill", 0x0076L);
            addValue("EmfSetLinkedUfis", 0x0077L);
            addValue("EmfSetTextJustification", 0x0078L);
            addValue("EmfColorMatchToTargetW", 0x0079L);
            addValue("EmfCreateColorSpaceW", 0x007AL);
        }});
    }
}
