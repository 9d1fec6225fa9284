/*
 * Loads images, audio and video from package parts into a presentation and keeps one model object
 * per part. Each ZipPart maps to its image, audio or video in a separate dictionary, so repeat
 * requests return the cached object instead of adding another copy to the presentation's
 * collections. Once a part's media is created, the part is marked to keep its data. Image failures
 * of the caught kinds are reported through the presentation's warning callback rather than thrown.
 * The loader also holds lists of media parts and hyperlinks, which start empty, and a context,
 * which starts null; all of these are filled through their accessors.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ExternalException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningEvent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageComponent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.compression2.BufferStateException;
import com.belvovio.signature.internal.c.a.s.internal.compression2.CompressionException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class PresentationMediaLoader extends PackageComponent {
    /**
     * Stays null until setContext is called; the constructor does not set it.
     */
    private ThemeStyleRegistry context;
    public final ThemeStyleRegistry getContext() {
        return context;
    }
    public final void setContext(ThemeStyleRegistry value) {
        context = value;
    }


    private final Presentation presentation;

    final Presentation getPresentation() {
        return presentation;
    }


    private final InterruptionToken interruptionToken;

/**
 Object used to monitor operation execution
*/
    public final InterruptionToken getInterruptionToken() {
        return interruptionToken;
    }

    final void warn(String message, int code) {
        // Without options or a callback, the warning is dropped silently.
        if (getPresentation().getOptions() != null && getPresentation().getOptions().getWarningCallback() != null) {
            new WarningEvent(message, code).sendWarning(getPresentation().getOptions().getWarningCallback());
        }
    }

    private final Dictionary<ZipPart, IPPImage> images;
/**
 Loads image from OPC part.
 
 @param part Open packaging convention part.
 
*/
    final IPPImage loadImage(ZipPart part) {
        // A missing part falls back to the collection's default image instead of returning null.
        if (part == null) {
            return ((ImageCollection)presentation.getImages()).getDefaultImage();
        }

        // Names are lowercased first, so the suffix checks ignore case.
        if (StringExtensions.endsWith(StringExtensions.toLowerCase(part.getName()), ".pdf") || StringExtensions.endsWith(StringExtensions.toLowerCase(part.getName()), ".pict") || StringExtensions.endsWith(StringExtensions.toLowerCase(part.getName()), "")) {
            return null;
        }

        // Only uncached parts reach createImage, which adds the image to the presentation and
        // caches it.
        if (!images.containsKey(part)) {
            return createImage(part);
        }

        return images.get_Item(part);
    }

    private IPPImage createImage(ZipPart part) {
        try {
            IPPImage image = null;
            try {
                // The part's bytes are used when it has no source; otherwise the image is built
                // from the source.
                if (part.getSource() == null) {
                    image = getPresentation().getImages().addImage(part.getBytes());
                }
                else {
                    image = ((ImageCollection)getPresentation().getImages()).addImageFromSource(part.getSource());
                }
            }
            catch (ExternalException e) {
                // Failed parts are not cached, so a later loadImage call for the same part tries
                // again.
                reportImageError(part.getName());
                return null;
            }
            catch (ArgumentException e) {
                reportImageError(part.getName());
                return null;
            }

            images.addItem(part, image);
            part.setKeepData(true);
            return image;
        }
        catch (BufferStateException ex) {
            // Data is kept even for a corrupted image, unlike on the other failure paths.
            part.setKeepData(true);
            warn(StringExtensions.format("Embedded image is corrupted: {0}", new Object[]{part.getName()}), 1);
            return null;
        }
        catch (CompressionException ex) {
            warn(StringExtensions.format("Error occured loading image: {0}", new Object[]{ex.getMessage()}), 1);
            return null;
        }
    }

    /**
     * Results come back through the one-element arrays video and audio. A cached video also sets
     * audio[0] to null, and a cached audio returns at once.
     */
    final void loadMedia(ZipPart part, IVideo[] video, IAudio[] audio) {
        if (getVideos2().tryGetValue(part, video)) {
            audio[0] = null;
            return;
        }
        if (getAudios2().tryGetValue(part, audio)) {
            return;
        }
        Blob blob = null;
        if (part.getSource() != null) {
            // The blob manager is asked to capture the source only when the locking behavior
            // equals 1.
            boolean shouldCapture = getPresentation().getOptions().getBlobManagementOptions().getPresentationLockingBehavior() == 1;
            blob = getPresentation().getBlobManager().loadBlobFromSource(part.getSource(), shouldCapture);
        }
        else {
            blob = getPresentation().getBlobManager().loadBlob(part.getBytes());
        }
        Stream2 stream = blob.getStream();
        String contentType;
        try {
            // Only the first DEFAULT_BUFFER_SIZE bytes are sniffed; a shorter stream leaves the
            // rest of the buffer zero.
            byte[] buffer = new byte[(int)StreamUtils.DEFAULT_BUFFER_SIZE];
            stream.read(buffer, 0, buffer.length);
            contentType = ContentTypeDetector.detect(buffer);
        }
        finally {
            // Only the stream is disposed after sniffing; the blob itself is passed on to
            // createVideo or createAudio.
            if (stream != null) {
                stream.dispose();
            }
        }
        // Any content type that does not start with video, including an unknown one, is loaded as
        // audio.
        if (StringExtensions.startsWith(contentType, "video")) {
            video[0] = createVideo(part, blob);
        }
        else {
            audio[0] = createAudio(part, blob);
        }
    }

    final IVideo createVideo(ZipPart part, Blob blob) {
        VideoCollection videos = ((VideoCollection)getPresentation().getVideos());
        Video video = null;
        // A blob takes priority; without one, the part's bytes or its source is used, as in
        // createImage.
        if (blob != null) {
            video = videos.addVideoFromBlob(blob, null, null);
        }
        else {
            if (part.getSource() == null) {
                video = videos.addVideoFromBytes(part.getBytes(), null, null);
            }
            else {
                video = videos.addVideoFromSource(part.getSource(), null, null);
            }
        }

        // Caching here lets loadMedia return the same video for this part on later calls.
        getVideos2().addItem(part, video);
        part.setKeepData(true);
        return video;
    }

    final IAudio createAudio(ZipPart part, Blob blob) {
        AudioCollection audios = ((AudioCollection)getPresentation().getAudios());
        IAudio audio;
        if (blob != null) {
            audio = audios.addAudioFromBlob(blob);
        }
        else {
            if (part.getSource() == null) {
                audio = audios.addAudio(part.getBytes());
            }
            else {
                audio = audios.addAudioFromSource(part.getSource());
            }
        }

        Audio mediaData = (Audio)audio;
        // Example: the part /Media/clip.mp3 gives extension mp3 and file name clip.mp3; a name
        // with no dot gets a null extension.
        int dotIndex = StringExtensions.lastIndexOf(part.getName(), '.');
        String extension = dotIndex >= 0 ? StringExtensions.substring(part.getName(), dotIndex + 1) : null;
        mediaData.setExtension(extension);
        mediaData.getFileInfo().setFileName(StringExtensions.replace(part.getName(), "/Media/", ""));
        getAudios2().addItem(part, audio);
        part.setKeepData(true);
        return audio;
    }


    private void reportImageError(String name) {
        warn(StringExtensions.format("GDI+ error occured loading image: {0}", new Object[]{name}), 1);
    }

    final Dictionary<ZipPart, IPPImage> getImages2()
    {
        return images;
    }
    /**
     * Linear scan over the cached image parts: the first part whose name equals name, either as is
     * or after trimming, wins, and null means no match.
     */
    public final IPPImage findImageByName(String name) {
        Iterator<ZipPart> iterator = images.getKeys().iterator();
        // The iterator is disposed in finally when it implements IDisposable, including when a
        // match returns early.
        try {
            while (iterator.hasNext()) {
                ZipPart key = iterator.next();
                String imageName = key.getName();
                if (StringExtensions.equals(imageName, name) || StringExtensions.equals(StringExtensions.trim(imageName, new char[]{}), name)) {
                    return images.get_Item(key);

                }
            }
            return null;
        }
        finally {if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {((IDisposable)iterator).dispose();}}
    }



    /**
     * Uses the same matching as findImageByName but scans the media key list and returns the part
     * itself.
     */
    public final ZipPart findMediaKey(String name) {
        Iterator<ZipPart> iterator = getMediaKeys().iterator();
        try {
            while (iterator.hasNext()) {
                ZipPart key = iterator.next();
                String imageName = key.getName();
                if (StringExtensions.equals(imageName, name) || StringExtensions.equals(StringExtensions.trim(imageName, new char[]{}), name)) {
                    return key;
                }
            }
            return null;
        }
        finally {if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {((IDisposable)iterator).dispose();}}
    }

    private List<ZipPart> mediaKeys;
    final List<ZipPart> getMediaKeys()
    {
        return mediaKeys;
    }
    private void setMediaKeys(List<ZipPart> value)
    {
        mediaKeys = value;
    }

    private List<Hyperlink> hyperlinks;
    final List<Hyperlink> getHyperlinks()
    {
        return hyperlinks;
    }
    private void setHyperlinks(List<Hyperlink> value)
    {
        hyperlinks = value;
    }

    private Dictionary<ZipPart, IAudio> audios;
    final Dictionary<ZipPart, IAudio> getAudios2()
    {
        return audios;
    }
    private void setAudios(Dictionary<ZipPart, IAudio> value)
    {
        audios = value;
    }

    private Dictionary<ZipPart, IVideo> videos;
    final Dictionary<ZipPart, IVideo> getVideos2()
    {
        return videos;
    }
    private void setVideos(Dictionary<ZipPart, IVideo> value)
    {
        videos = value;
    }

    /**
     * The presentation must be a Presentation, because the cast fails for any other IPresentation;
     * every collection starts empty.
     */
    public PresentationMediaLoader(IPresentation presentation, InterruptionToken interruptionToken) {
        this.presentation = (Presentation)presentation;
        this.interruptionToken = interruptionToken;
        this.images = new Dictionary<ZipPart, IPPImage>();
        setAudios(new Dictionary<ZipPart, IAudio>());
        setVideos(new Dictionary<ZipPart, IVideo>());
        setMediaKeys(new List<ZipPart>());
        setHyperlinks(new List<Hyperlink>());
    }
}
