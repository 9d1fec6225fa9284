/*
 * Base for PostScript color spaces. It holds a color space type, an optional operand array and a
 * component count for subclasses. The static parseColorSpace reads the family name from the first
 * operand and builds an IndexedColorSpace, SeparationColorSpace, DeviceNColorSpace,
 * CieAbcColorSpace or CieAColorSpace from the operands that follow. It returns null when no base
 * or alternate name can be found, and throws IllegalArgumentException for any other family.
 * toColorSpaceType reduces names to CMYK, GRAY or RGB, and the readColors pair decodes string
 * lookup tables into java.awt.Color entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.eps.postscript;

import com.belvovio.signature.internal.c.a.pd.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.colorspace.ColorSpaceUtil;

import java.awt.Color;
import java.io.IOException;

/**
 * This class specifies the color model and colour space to which colour
 * values refer. Each colour model has a colour space associated
 * with it, which provides a context for the interpretation of colour
 * values when using PostScript operators.
 */
public abstract class PostScriptColorSpace
{

    /**
     * Largest hival that PostScript allows for an Indexed color space.
     */
    private static final int MAX_INDEXED_HIVAL = 4095;

    /**
     * For Indexed this is the base type; for Separation and DeviceN it is the mapped alternate;
     * for CIE-based spaces it is the mapped ColorSpace entry, or RGB when that entry is absent.
     */
    protected ColorSpaceType colorSpace;
    /**
     * The one-argument constructor leaves this null, which hasArray reports as false.
     * SeparationColorSpace stores its tint transform here.
     */
    protected PdfArray array;
    protected int numComponents;
    protected ColorConverter colorProfile;

    /**
     * Leaves array null and numComponents at zero.
     */
    public PostScriptColorSpace(ColorSpaceType colorSpace )
    {
        this.colorSpace = colorSpace;
    }

    public PostScriptColorSpace(ColorSpaceType colorSpace, PdfArray array, int numComponents )
    {
        this.colorSpace = colorSpace;
        this.array = array;
        this.numComponents = numComponents;
    }

    public ColorSpaceType getColorSpace()
    {
        return this.colorSpace;
    }

    /**
     * @return true if a color space array is set
     */
    public boolean hasArray()
    {
        return array != null;
    }

    public PdfArray getArray()
    {
        return array;
    }

    /**
     * Redeclared abstract so that every concrete subclass must supply its own copy.
     */
    @Override
    public abstract Object clone();

    /**
     * The caller must pass at least one operand, and operands[0] must be a PsName. Each family
     * then reads fixed positions by casting: Indexed reads operands 1 to 3, and Separation and
     * DeviceN read operands 1 to 3. A wrong operand type surfaces as a ClassCastException.
     */
    public static PostScriptColorSpace parseColorSpace( final StackCommand[] operands )
    {

        PostScriptColorSpace result = null;

        if ( !(operands[0] instanceof PsName) )
        {
            throw new IllegalArgumentException( "Colorspace name must be Name object" );
        }

        String cs = ((PsName) operands[0]).getName();

        // Expected layout: name, base space, hival number, lookup.
        if ( cs.equals( "Indexed" ) )
        {
            String baseSpace = null;
            // The base may be a name or an array whose first element is a name. Any other form
            // leaves baseSpace null.
            if ( operands[1] instanceof PsName )
            {
                baseSpace = ((PsName) operands[1]).getName();
            }
            else if ( operands[1] instanceof PdfArray )
            {
                PdfArray alt = (PdfArray) operands[1];
                if ( alt.size() > 0 && alt.get( 0 ) instanceof PsName )
                {
                    baseSpace = ((PsName) alt.get( 0 )).getName();
                }
            }
            // A missing base name yields null rather than an exception, so callers must handle a
            // null result.
            if ( baseSpace == null )
                return null;

            ColorSpaceType baseSpaceType = toColorSpaceType(baseSpace);

            int maxIndex = ((PsNumber) operands[2]).intValue();
            if ( maxIndex < 0 || maxIndex > MAX_INDEXED_HIVAL )
            {
                throw new IllegalArgumentException( "Indexed colorspace hival must be in range 0 to " + MAX_INDEXED_HIVAL );
            }
            // The count of lookup entries is one more than the highest index. For example, a
            // maxIndex of 255 gives 256 colors.
            int hival = maxIndex + 1;

            StackCommand lookup = operands[3];
            // A string lookup is read as one, three or four bytes per entry, following the base
            // space. An array lookup uses the base name's component count.
            if ( lookup instanceof PsString )
            {
                // Reads hival entries from the string at one, three or four bytes each. For
                // example, 256 CMYK entries consume 1024 bytes.
                Color[] colorIndex = readColors((PsString) lookup, hival, baseSpaceType);
                result = new IndexedColorSpace( baseSpaceType, hival, colorIndex );
            }
            else
            {
                int components = ColorSpaceUtil.getComponentCount( baseSpace );
                // Any lookup that is neither a PsString nor a PdfArray fails this cast.
                result = new IndexedColorSpace( baseSpaceType, hival, (PdfArray) lookup, components );
            }
        }
        else if ( cs.equals( "Separation" ) || cs.equals( "DeviceN" ) )
        {
            // Expected layout: name, colorant name or array of names, alternate space, tint
            // transform array. The alternate may be a name, a string, or an array whose first
            // element is a name or string.
            String alternateSpace = null;
            if (operands[2] instanceof PsName)
            {
                alternateSpace = ((PsName) operands[2]).getName();
            }
            else if (operands[2] instanceof PsString)
            {
                alternateSpace = ((PsString) operands[2]).getString();
            }
            else if (operands[2] instanceof PdfArray)
            {
                StackCommand colorantCommand = ((PdfArray) operands[2]).get(0);

                if (colorantCommand instanceof PsName)
                    alternateSpace = ((PsName) colorantCommand).getName();
                else if (colorantCommand instanceof PsString)
                    alternateSpace = ((PsString) colorantCommand).getString();
            }
            if (alternateSpace == null)
                return null;

            ColorSpaceType colorSpace = toColorSpaceType(alternateSpace);
            // The tint transform must be a PdfArray, or this cast throws.
            PdfArray tintTransform = (PdfArray) operands[3];

            if ( cs.equals( "Separation" ) )
            {
                // The colorant stays null when operands[1] is neither a name nor a string.
                // SeparationColorSpace then skips deriving a Color.
                String colorant = null;

                if (operands[1] instanceof PsName)
                    colorant = ((PsName) operands[1]).getName();
                else if (operands[1] instanceof PsString)
                    colorant = ((PsString) operands[1]).getString();

                // Passes the mapped type's string form, unlike the Indexed branch, which passes
                // the raw base name.
                int components = ColorSpaceUtil.getComponentCount(colorSpace.toString());
                result = new SeparationColorSpace( colorSpace, colorant, tintTransform, components );
            }
            else if ( cs.equals( "DeviceN" ) )
            {
                PdfArray colorants = (PdfArray) operands[1];

                // The array has one slot per colorant. Entries that are neither names nor strings
                // stay null.
                String[] names = new String[colorants.size()];

                for (int i = 0; i < colorants.size(); i++)
                {
                    StackCommand colName = colorants.get(i);

                    if (colName instanceof PsName)
                        names[i] = ((PsName) colName).getName();
                    else if (colName instanceof PsString)
                        names[i] = ((PsString) colName).getString();
                }

                int components = ColorSpaceUtil.getComponentCount(colorSpace.toString());
                result = new DeviceNColorSpace( colorSpace, names, tintTransform, components );
            }
        }
        else if ( cs.contains( "CIEBased" ) )
        {
            // The length check runs before the index, so a single-operand call throws
            // IllegalArgumentException here rather than going out of bounds.
            if ( operands.length < 2 || operands[1] == null || !(operands[1] instanceof PsDictionary) )
            {
                throw new IllegalArgumentException( "The second parameter for CIE-based colorspace must be PSDictionary" );
            }
            CieBasedColorSpace arbcs;

            PsDictionary csDict = (PsDictionary) operands[1];
            if ( cs.equals( "CIEBasedABC" ) || cs.equals( "CIEBasedA" ) )
            {
                // fill specific optional parameters
                String alernateColorSpace = csDict.getString( "ColorSpace" );

                // Without a ColorSpace string in the dictionary, the alternate defaults to RGB
                // with three components.
                ColorSpaceType alternateColorSpaceType = ColorSpaceType.RGB;
                int componentNumber = 3;

                if (alernateColorSpace != null)
                {
                    alternateColorSpaceType = toColorSpaceType(alernateColorSpace);

                    componentNumber = ColorSpaceUtil.getComponentCount(alernateColorSpace);
                }

                PdfArray rangeLMN = csDict.getArray( "RangeLMN" );
                PdfArray decodeLMN = csDict.getArray( "DecodeLMN" );
                PdfArray matrixLMN = csDict.getArray( "MatrixLMN" );
                PdfArray whitePoint = csDict.getArray( "WhitePoint" );
                // WhitePoint is the only mandatory entry; every other array is optional.
                if ( whitePoint == null )
                {
                    throw new IllegalArgumentException("WhitePoint must be defined for CIE-based ABC or A color space.");
                }
                PdfArray blackPoint = csDict.getArray( "BlackPoint" );

                if ( cs.equals( "CIEBasedABC") )
                {
                    PdfArray rangeABC = csDict.getArray( "RangeABC" );
                    PdfArray decodeABC = csDict.getArray( "DecodeABC" );
                    PdfArray matrixABC = csDict.getArray( "MatrixABC" );
                    arbcs = new CieAbcColorSpace( alternateColorSpaceType, componentNumber, whitePoint );
                    // Each setter runs only when its entry is present, so absent entries leave
                    // whatever the constructor set.
                    if ( rangeABC != null )
                    {
                        ((CieAbcColorSpace) arbcs).setRange( rangeABC );
                    }
                    if ( decodeABC != null )
                    {
                        ((CieAbcColorSpace) arbcs).setDecode( decodeABC );
                    }
                    if ( matrixABC != null )
                    {
                        ((CieAbcColorSpace) arbcs).setMatrix( matrixABC );
                    }
                }
                else
                // CIEBasedA
                {
                    PdfArray rangeA = csDict.getArray( "RangeA" );
                    PdfArray decodeA = csDict.getArray( "DecodeA" );
                    PdfArray matrixA = csDict.getArray( "MatrixA" );
                    arbcs = new CieAColorSpace( alternateColorSpaceType, componentNumber, whitePoint );

                    if ( rangeA != null )
                    {
                        ((CieAColorSpace) arbcs).setRange( rangeA );
                    }
                    if ( decodeA != null )
                    {
                        ((CieAColorSpace) arbcs).setDecode( decodeA );
                    }
                    if ( matrixA != null )
                    {
                        ((CieAColorSpace) arbcs).setMatrix( matrixA );
                    }
                }

                // fill optional parameters specific to any cie-based
                // colorspace
                if ( rangeLMN != null )
                    arbcs.setRangeLMN( rangeLMN );

                if ( decodeLMN != null )
                    arbcs.setDecodeLMN( decodeLMN );

                if ( matrixLMN != null )
                    arbcs.setMatrixLMN( matrixLMN );

                // The shared LMN and BlackPoint setters apply to both ABC and A, which is why
                // arbcs is typed as the common CieBasedColorSpace.
                if ( blackPoint != null )
                    arbcs.setBlackPoint( blackPoint );

                result = arbcs;
            }
            else
            // not supported cie based color space
            {
                // Any other CIE-based name, one that merely contains "CIEBased", ends here.
                throw new IllegalArgumentException( "Colorspace " + cs + " is not supported" );
            }

        }
        else
        {
            // Every name other than Indexed, Separation, DeviceN or a CIE-based one is rejected,
            // including plain device names such as DeviceRGB.
            throw new IllegalArgumentException( "Colorspace " + cs + " is not supported" );
        }

        return result;
    }

    /**
     * Matching is by substring and is checked in order. "DeviceCMYK" maps to CMYK and "DeviceGray"
     * maps to GRAY, while every other name, such as "DeviceRGB" or "CIEBasedABC", falls through to
     * RGB.
     */
    protected static ColorSpaceType toColorSpaceType(String alernateColorSpace) {
        if (alernateColorSpace.contains("DeviceCMYK")) {
            return ColorSpaceType.CMYK;
        } else if (alernateColorSpace.contains("DeviceGray")) {
            return ColorSpaceType.GRAY;
        }
        return ColorSpaceType.RGB;
    }

    private static Color[] readColors( final PsString string, final int count, final ColorSpaceType base )
    {
        // Bases other than GRAY and CMYK are read as three RGB bytes per entry by the two-argument
        // overload.
        if ( base != ColorSpaceType.GRAY && base != ColorSpaceType.CMYK )
        {
            return readColors( string, count );
        }
        Color[] colors = new Color[count];
        try
        {
            for (int j = 0; j < count; j++)
            {
                if ( base == ColorSpaceType.GRAY )
                {
                    int g = string.readByte();
                    // One byte per entry is repeated into all three channels. Color's int
                    // constructor rejects values outside 0 to 255.
                    colors[j] = new Color( g, g, g );
                }
                else
                {
                    int c = string.readByte();
                    int m = string.readByte();
                    int y = string.readByte();
                    int k = string.readByte();
                    // Four bytes per entry are converted with integer arithmetic. For example,
                    // c=0, m=255, y=255, k=0 gives (255, 0, 0), which is red, and k=255 gives
                    // black whatever c, m and y are.
                    colors[j] = new Color( (255 - c) * (255 - k) / 255, (255 - m) * (255 - k) / 255,
                            (255 - y) * (255 - k) / 255 );
                }
            }
        }
        catch ( IOException ex )
        {
            // A read failure aborts the whole table, so no partly filled array is returned.
            throw new RuntimeException( "Exception caught while reading colors from PSString: ", ex );
        }
        return colors;
    }

    /**
     * Reads three bytes per entry in r, g, b order. For example, a count of 2 consumes six bytes.
     */
    private static Color[] readColors( final PsString string, final int count )
    {
        Color[] colors = new Color[count];
        try 
        {
            for (int j = 0; j < count; j++)
            {

                int r = string.readByte();
                int g = string.readByte();
                int b = string.readByte();
                colors[j] = new Color( r, g, b );

            }
        }
        catch ( IOException ex ) 
        {
            throw new RuntimeException( "Exception caught while reading colors from PSString: ", ex );
        }
        return colors;
    }
}
