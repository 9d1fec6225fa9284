/*
 * Builds a chain of colour transforms from ICC profiles and pushes pixels through it. Each load
 * reads an IccProfile. addProfile checks the device class, picks source and target spaces from the
 * direction flag and checks the source against the previous transform's target. It then sizes the
 * buffers, appends a prepared ColorTransform and flips the direction for the next profile.
 * transform copies a pixel into a shared work buffer and lets the ColorConverter adjust it before
 * each transform and once at the end. Direction and rendering intent can only be set while the
 * chain is empty.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l7k;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.lk;

import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lb;
import static com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lh;

public class ColorTransformChain {
    /**
     * Transforms in pixel order; the first fixes inputBuffer's size and the last fixes
     * outputBuffer's.
     */
    private final l0t < ColorTransform > profiles = new l0t <> ();
    /**
     * true takes the next profile from its data space to its connection space, false the reverse.
     * With the default true, the first profile maps into the connection space and the second maps
     * back out, since addProfile flips the flag each time.
     */
    private boolean alternate;
    private int renderingIntent;
    private boolean blackPointCompensation;
    private boolean preserveBlack;
    /**
     * Handed to the converter before the first transform; nothing here changes it after
     * construction.
     */
    private long inputValue;
    private long outputValue;
    /**
     * While this holds the unset marker, outputValue follows each added profile's connection
     * space; otherwise outputValue stays at this value.
     */
    private long defaultValue;
    private long pendingValue;
    /**
     * Carries a pixel through the chain, so it must fit both the input and the output lengths.
     */
    private float[] workBuffer;
    private float[] inputBuffer;
    private float[] tempBuffer = new float[3];
    private float[] outputBuffer;
    private ColorConverter pipeline = new ColorConverter ();

    // 1061109567 ('????') marks a value that has not been set
    public ColorTransformChain () {
        this ( true, 1061109567, false, false, 1061109567L, 1061109567L );
    }

    public ColorTransformChain ( boolean alternate ) {
        this ( alternate, 1061109567, false, false, 1061109567L, 1061109567L );
    }

    public ColorTransformChain ( boolean alternate, long inputValue, long defaultValue ) {
        this ( alternate, 1061109567, false, false, inputValue, defaultValue );
    }

    public ColorTransformChain ( boolean alternate, int renderingIntent ) {
        this ( alternate, renderingIntent, false, false, 1061109567L, 1061109567L );
    }

    public ColorTransformChain ( boolean alternate, boolean blackPointCompenstion, boolean preserveBlack ) {
        this ( alternate, 1061109567, blackPointCompenstion, preserveBlack, 1061109567L, 1061109567L );
    }

    public ColorTransformChain ( boolean alternate, boolean blackPointCompenstion, boolean preserveBlack, long inputValue, long defaultValue ) {
        this ( alternate, 1061109567, blackPointCompenstion, preserveBlack, inputValue, defaultValue );
    }

    private ColorTransformChain ( boolean alternate, int renderingIntent, boolean blackPointCompenstion, boolean preserveBlack, long inputValue, long defaultValue ) {
        this.alternate = alternate;
        this.workBuffer = new float[3];
        this.inputBuffer = new float[3];
        this.outputBuffer = new float[3];
        this.renderingIntent = renderingIntent;
        this.blackPointCompensation = blackPointCompenstion;
        this.preserveBlack = preserveBlack;
        this.inputValue = inputValue;
        this.defaultValue = defaultValue;
        this.outputValue = defaultValue;
        this.pendingValue = inputValue;
    }

    /**
     * src is loaded first, so it becomes the input end of the chain.
     */
    public ColorTransformChain ( Stream src, Stream dst ) {
        this ( true, 1061109567, false, false, 1061109567L, 1061109567L );
        this.load ( src );
        this.load ( dst );
    }

    public ColorTransformChain ( String src, String dst ) {
        this ( true, 1061109567, false, false, 1061109567L, 1061109567L );
        this.load ( src );
        this.load ( dst );
    }

    public void load ( String filename ) {
        l1t stream = l0if.ld ( filename );
        try {
            IccProfile profile = new IccProfile ();
            profile.load ( stream );
            this.addProfile ( profile );
        } finally {
            if ( stream != null ) {
                stream.dispose ();
            }
        }

    }

    public void load ( Stream stream ) {
        if ( stream == null ) {
            throw new lk ( "stream" );
        } else {
            IccProfile profile = new IccProfile ();
            profile.load ( stream );
            this.addProfile ( profile );
        }
    }

    /**
     * An empty chain copies src into dst by src's length, so dst must be at least as long as src;
     * otherwise both lengths must equal the chain's buffers exactly.
     */
    public void transform ( double[] src, double[] dst ) {
        if ( src == null ) {
            throw new lk ( "srcPixel" );
        } else if ( dst == null ) {
            throw new lk ( "dstPixel" );
        } else {
            if ( this.profiles.size () == 0 ) {
                for ( int i = 0; i < src.length; ++i ) {
                    dst[i] = src[i];
                }
            } else {
                if ( src.length != this.inputBuffer.length ) {
                    throw new InvalidLengthException ();
                }

                if ( dst.length != this.outputBuffer.length ) {
                    throw new InvalidLengthException ();
                }

                for ( int i = 0; i < src.length; ++i ) {
                    // The float overload then runs on the instance's own inputBuffer and
                    // outputBuffer, so calls on one instance must not overlap.
                    this.inputBuffer[i] = lh ( src[i], 14 );
                }

                this.transform ( this.inputBuffer, this.outputBuffer );

                for ( int i = 0; i < dst.length; ++i ) {
                    dst[i] = (double) this.outputBuffer[i];
                }
            }

        }
    }

    static ColorTransformChain create ( boolean alternate, int renderingIntent, boolean blackPointCompensation, boolean preserveBlack, long inputValue, long defaultValue ) {
        return new ColorTransformChain ( alternate, renderingIntent, blackPointCompensation, preserveBlack, inputValue, defaultValue );
    }

    void addProfile ( IccProfile profile ) {
        // After the first profile, this passes the resolved intent stored by the previous add, so
        // later profiles reuse it instead of reading their headers.
        this.addProfile ( profile, this.getRenderingIntent (), this.blackPointCompensation, this.preserveBlack );
    }

    void addProfile ( IccProfile profile, int renderingIntent, boolean blackPointCompensation, boolean preserveBlack ) {
        if ( profile == null ) {
            throw new lk ( "profile" );
        } else {
            long profileType = profile.getHeader ().deviceClass;
            // device classes 'scnr', 'mntr', 'prtr' and 'abst'
            if ( profileType != 1935896178L && profileType != 1835955314L && profileType != 1886549106L && profileType != 1633842036L ) {
                throw new l7k ( l10l.lI ( "Type of profile {0} is not supported", new Object[] {
                        IccUtils.getProfileClassName ( profileType )
                } ) );
            } else {
                long renderingColorSpace;
                long connectionColorSpace;
                if ( this.alternate ) {
                    renderingColorSpace = profile.getHeader ().dataColorSpace;
                    connectionColorSpace = profile.getHeader ().connectionSpace;
                } else {
                    renderingColorSpace = profile.getHeader ().connectionSpace;
                    connectionColorSpace = profile.getHeader ().dataColorSpace;
                    // device class 'abst'
                    if ( profile.getHeader ().deviceClass == 1633842036L ) {
                        this.alternate = true;
                        renderingIntent = 0;
                    }
                }

                // The header's intent is taken only in the forward direction, and 0 is the
                // fallback. Example: a reverse-direction profile with no intent set gets 0,
                // whatever its header says.
                if ( renderingIntent == 1061109567 ) {
                    if ( this.alternate ) {
                        renderingIntent = profile.getHeader ().renderingIntent;
                    }

                    if ( renderingIntent == 1061109567 ) {
                        renderingIntent = 0;
                    }
                }

                // A new profile must start in the space the previous transform ends in, or the
                // chain is left unchanged.
                if ( this.profiles.size () > 0 && !IccUtils.sameSpace ( ( this.profiles.get_Item ( this.profiles.size () - 1 ) ).getTargetColorSpace (), renderingColorSpace ) ) {
                    throw new InvalidColorSpaceException ();
                } else {
                    // inputBuffer is sized only for the first profile, while outputBuffer is
                    // resized for every profile to fit the latest target space.
                    if ( this.profiles.size () == 0 && this.inputBuffer.length != lb ( Byte.valueOf ( IccUtils.getChannelCount ( renderingColorSpace ) ), 6 ) ) {
                        this.inputBuffer = new float[IccUtils.getChannelCount ( renderingColorSpace )];
                    }

                    if ( this.outputBuffer.length != lb ( Byte.valueOf ( IccUtils.getChannelCount ( connectionColorSpace ) ), 6 ) ) {
                        this.outputBuffer = new float[IccUtils.getChannelCount ( connectionColorSpace )];
                    }

                    // workBuffer only grows, so it keeps room for pixels at both ends of the
                    // chain.
                    if ( this.workBuffer.length < l13p.lf ( this.inputBuffer.length, this.outputBuffer.length ) ) {
                        this.workBuffer = new float[l13p.lf ( this.inputBuffer.length, this.outputBuffer.length )];
                    }

                    ColorTransform trans = ColorTransform.create ( profile, this.alternate, renderingIntent, blackPointCompensation, preserveBlack );
                    // If prepare throws, the transform is not appended, though the buffer sizes
                    // set above remain.
                    trans.prepare ();
                    this.profiles.addItem ( trans );
                    this.alternate = !this.alternate;
                    // Stored so the one-argument addProfile hands this intent to later profiles.
                    this.renderingIntent = renderingIntent;
                    this.pendingValue = connectionColorSpace;

                    if ( this.defaultValue == 1061109567L ) {
                        this.outputValue = this.pendingValue;
                    }

                }
            }
        }
    }

    /**
     * Without profiles the pixel is copied through as is. Otherwise srcPixel must match the first
     * profile's channel count and dstPixel the last profile's, or InvalidLengthException is
     * thrown.
     */
    public void transform ( float[] srcPixel, float[] dstPixel ) {
        if ( srcPixel == null ) {
            throw new lk ( "srcPixel" );
        } else if ( dstPixel == null ) {
            throw new lk ( "dstPixel" );
        } else {
            if ( this.profiles.size () == 0 ) {
                for ( int i = 0; i < srcPixel.length; ++i ) {
                    dstPixel[i] = srcPixel[i];
                }
            } else {
                if ( srcPixel.length != this.inputBuffer.length ) {
                    throw new InvalidLengthException ();
                }

                if ( dstPixel.length != this.outputBuffer.length ) {
                    throw new InvalidLengthException ();
                }

                for ( int i = 0; i < srcPixel.length; ++i ) {
                    this.workBuffer[i] = srcPixel[i];
                }

                // The converter is primed with inputValue and the first transform's monochrome
                // flag before any transform runs.
                this.pipeline.setTag ( this.inputValue, ( this.profiles.get_Item ( 0 ) ).isMonochrome () );
                for ( ColorTransform transform : this.profiles ) {
                    // The converter adjusts workBuffer for each transform before that transform
                    // rewrites the buffer in place for the next one.
                    this.pipeline.applyProfileHeader ( this.workBuffer, transform );
                    transform.transform ( this.workBuffer );
                }

                // After the last transform, outputValue steers the converter's final adjustment.
                this.pipeline.applyTagType ( this.workBuffer, this.outputValue );

                for ( int i = 0; i < dstPixel.length; ++i ) {
                    dstPixel[i] = this.workBuffer[i];
                }
            }

        }
    }

    /**
     * Buffer sizes, direction flag and rendering intent are kept, and the setters become usable
     * again.
     */
    void clear () {
        this.profiles.clear ();
    }

    boolean isAlternate () {
        return this.alternate;
    }

    /**
     * Each added profile depends on this flag and flips it, so changing it mid-chain is refused.
     */
    void setAlternate ( boolean alternate ) {
        if ( this.profiles.size () != 0 ) {
            throw new InvalidStateException ( "Set this value before adding profiles." );
        } else {
            this.alternate = alternate;
        }
    }

    public int getRenderingIntent () {
        return this.renderingIntent;
    }

    void setRenderingIntent ( int renderingIntent ) {
        if ( this.profiles.size () != 0 ) {
            throw new InvalidStateException ( "Set this value before adding profiles." );
        } else {
            this.renderingIntent = renderingIntent;
        }
    }
}
