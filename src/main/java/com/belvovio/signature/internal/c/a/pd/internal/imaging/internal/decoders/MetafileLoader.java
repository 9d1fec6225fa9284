/*
 * Builds a MetafileImage from a stream by probing the format first and then initializing the image
 * with the probe results. All stream work happens while holding the stream's sync root, so the
 * seeks and reads of one load are not interleaved with other users of that lock. The probe, render
 * state and format details are created here and may be replaced by probeStream. They are then
 * handed to the image together with a configurer carrying any buffering options.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.metadata2.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.MetafileImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sources.StreamWrapperSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.probing.FormatProbe;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.probing.FormatDetails;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.configuration.MetafileConfigurer;
import com.belvovio.signature.internal.c.a.pd.internal.buffering.BufferingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * Represents Metafile loader.
 */
public class MetafileLoader implements ImageLoader
{
    /**
     * Loads image from the stream using the specified options.
     *
     * @param stream The stream.
     * @param loadOptions The options.
     * @return {@link Image2}.
     */
    @Override
    public Image2 load(DataWriter stream, DecodeOptions loadOptions)
    {
        MetafileImage metafile = null;

        // The lock covers every seek and the final initialize call, since the probe's source wraps
        // the same underlying stream.
        synchronized (stream.getSyncRoot())
        {
            stream.seek(0, 0);
            StreamWrapperSource source = new StreamWrapperSource(stream.getBaseStream());
            FormatProbe probe = new FormatProbe();
            probe.getReader().setSource(source);
            RenderState renderState = new RenderState();

            FormatDetails fmdetails = new FormatDetails();

            // Rewinds again so probeStream starts reading at the first byte.
            stream.seek(0, 0);

            // One-element arrays serve as out parameters: probeStream may put new objects in them,
            // and the lines after the call read them back before use.
            FormatProbe[] probes = new FormatProbe[] {probe};
            RenderState[] renderStates = new RenderState[] { renderState };
            FormatDetails[] fmdetailsArray = new FormatDetails[] { fmdetails };
            boolean supported = MetafileImage.probeStream(stream, loadOptions, probes, renderStates, fmdetailsArray);
            probe = probes[0];
            renderState = renderStates[0];
            fmdetails = fmdetailsArray[0];

            // The reader mode follows the probe verdict: 1 when the stream is supported, 0
            // otherwise. Loading continues in both cases.
            if (supported)
            {
                probe.getReader().setMode(1);
            }
            else
            {
                probe.getReader().setMode(0);
            }

            metafile = new MetafileImage();
            if (loadOptions != null && loadOptions.getDataLoader() != null)
            {
                metafile.setDataLoader(loadOptions.getDataLoader());
            }

            MetafileConfigurer configurer = new MetafileConfigurer(metafile);
            // options stays null unless the load options are BufferingOptions, and the configurer
            // receives it either way.
            BufferingOptions options  = TypeHelper.getAs(loadOptions, BufferingOptions.class);
            configurer.setOptions(options);
            metafile.initialize(probe, renderState, fmdetails, configurer);
        }

        return metafile;
    }
}
