/*
 * Writes an HTML page for a presentation in which embedded video, audio and OLE objects become
 * playable or downloadable elements, saving their bytes as files in an output directory. An HTML
 * generator calls writeDocumentStart, then for each slide writeSlideStart, the shape callbacks and
 * writeSlideEnd, and finally writeDocumentEnd, while formatShape attaches click handlers to drawn
 * shapes. Dictionaries shared by all calls map each video, audio, object uid and content hash to a
 * saved file name, so repeated media is written once and its name reused. Audio collected by
 * formatShape becomes hidden audio elements at document end, so formatShape must run before
 * writeDocumentEnd.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.crypto.HashCalculator;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.ms.System.ByteConverter;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;
import com.belvovio.signature.internal.slides.ms.System.UriParser;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;

public class VideoPlayerHtmlController implements IVideoPlayerHtmlController {
    /**
     * Z-index counter for the current slide: the slide content layer sits at 0, writeSlideStart
     * resets this to 1, and each video raises it twice, once for its own div and once for the
     * overlay layer reopened above it.
     */
    private int zOrder = 1;
    /**
     * Ends with an open title tag; writeDocumentStart writes the presentation title straight after
     * it, and pageScriptHtml then closes the title.
     */
    private static final String documentHeaderHtml = StringExtensions.concat(new String[] { "<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">", "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=9\" />\n<title>" });
    /**
     * Assigned in the static block; it closes the title and head, defines the playPause script and
     * opens the body.
     */
    private static final String pageScriptHtml;
    /**
     * Gives each video wrapper a distinct id such as video0, video1; it is never reset per slide,
     * so ids stay distinct across the whole page.
     */
    private int videoIndex;
    private final String outputDirectory;
    private final UriParser baseUri;
    private final String htmlPath;
    /**
     * Filled by getObjectStoringLocation and read by getUrl and saveExternal; a uid with no entry
     * has no file.
     */
    private final Dictionary<Integer, String> objectFileNames;
    private final Dictionary<IAudio, String> audioFileNames;
    private final Dictionary<IVideo, String> videoFileNames;
    /**
     * Keyed by the hex of the content hash plus the extension, so identical bytes under one
     * extension share one file.
     */
    private final Dictionary<String, String> savedFileNames;
    /**
     * Position in this list defines the audioN element id, which links click handlers to the audio
     * tags written at document end.
     */
    private final List<IAudio> audios;
    /**
     * Lookup index depends on the order given in the static block; getExtension and
     * getObjectStoringLocation both switch on that index.
     */
    private static final KeywordTable contentTypeMap;
    
    public VideoPlayerHtmlController(final String outputDirectory, final String htmlPath, final String baseUri) {
        this.objectFileNames = new Dictionary<>();
        this.audioFileNames = new Dictionary<>();
        this.videoFileNames = new Dictionary<>();
        this.savedFileNames = new Dictionary<>();
        this.audios = new List<>();
        this.outputDirectory = outputDirectory;
        this.htmlPath = htmlPath;
        // getUrl resolves both the page path and object file names against this base before making
        // one relative to the other.
        this.baseUri = new UriParser(baseUri);
    }
    
    @Override
    public final void writeDocumentStart(final IHtmlGenerator writer, final IPresentation presentation) {
        writer.addHtml(VideoPlayerHtmlController.documentHeaderHtml);
        writer.addText(presentation.getDocumentProperties().getTitle());
        writer.addHtml(VideoPlayerHtmlController.pageScriptHtml);
    }
    
    @Override
    public final void writeDocumentEnd(final IHtmlGenerator writer, final IPresentation presentation) {
        // Each audio registered by getAudioSourceId gets a hidden element whose id audio{i}
        // matches the id passed to playPause; saveAudio reuses a file already written for the same
        // audio.
        for (int i = 0; i < this.audios.size(); ++i) {
            final IAudio audio = this.audios.get_Item(i);
            writer.addHtml(StringExtensions.format("<audio id=\"audio{0}\" style=\"display:none\">\n", new Object[] { i }));
            writer.addHtml(StringExtensions.format("<source src=\"{0}\" type=\"{1}\">\n</audio>", new Object[] { this.saveAudio(audio), audio.getContentType() }));
        }
        
        writer.addHtml("</body></html>");
    }
    
    @Override
    public final void writeSlideStart(final IHtmlGenerator writer, final ISlide slide) {
        // Opens a relative container sized to the slide in the writer's units and an absolute
        // content layer at z-index 0; the cast means the writer must be an HtmlGenerator.
        writer.addHtml(StringExtensions.format("<div class=\"slideImage\" style=\"position: relative; width:{0}; height:{1}\">\n<div style=\"position: absolute; left:0; right:0; z-index:0\">\n", new Object[] { StringExtensions.concat(new String[] { LongFormatter.format(((HtmlGenerator)writer).getSlideSize().getWidth()), writer.getSlideImageSizeUnitCode() }), StringExtensions.concat(new String[] { LongFormatter.format(((HtmlGenerator)writer).getSlideSize().getHeight()), writer.getSlideImageSizeUnitCode() }) }));
        // Restarts stacking so the first video on every slide gets z-index 2.
        this.zOrder = 1;
    }
    
    @Override
    public final void writeSlideEnd(final IHtmlGenerator writer, final ISlide slide) {
        // Closes the content layer and the container; after a video the open layer is the overlay
        // div reopened by the video writer, so the div count still balances.
        writer.addHtml("</div></div>\n");
    }
    
    @Override
    public final void writeShapeStart(final IHtmlGenerator writer, final IShape shape) {
    }
    
    @Override
    public final void writeShapeEnd(final IHtmlGenerator writer, final IShape shape) {
        // Only VideoFrame shapes with embedded video produce markup; any other shape leaves
        // nothing here.
        if (TypeHelper.isInstanceOf(shape, VideoFrame.class) && ((IVideoFrame)shape).getEmbeddedVideo() != null) {
            final IVideoFrame videoFrame = (IVideoFrame)shape;
            final IVideo video = videoFrame.getEmbeddedVideo();
            // These three types are played by a native video tag; any other content type, such as
            // avi or quicktime, gets the Flash object instead.
            if ("video/mp4".equals(video.getContentType()) || "video/webm".equals(video.getContentType()) || "video/ogg".equals(video.getContentType())) {
                this.writeVideoTag(videoFrame, writer);
            }
            else {
                this.writeFlashObject(videoFrame, writer);
            }
        }
    }
    
    private void writeVideoTag(final IVideoFrame videoFrame, final IHtmlGenerator writer) {
        final FrameBounds bounds = this.computeFrameBounds(videoFrame, writer);
        final TextBuilder2 builder = new TextBuilder2();
        // Closes the current content layer so the video sits in its own absolutely placed div
        // above earlier shapes; for the first video on a slide zOrder goes from 1 to 2 here and to
        // 3 for the overlay.
        builder.appendFormat("</div><div id=\"video{0}\" style=\"position:absolute; left:{1}; top:{2}; z-index:{3}\">\n", new Object[] { this.videoIndex, bounds.getX(), bounds.getY(), ++this.zOrder });
        builder.appendFormat("<video id=\"video{0}video\" style=\"width:{1}; height:{2}\" controls=\"controls\">\n", new Object[] { this.videoIndex, bounds.getWidth(), bounds.getHeight() });
        // saveVideo writes the file only on first use, so one video shown in two frames points at
        // the same file.
        builder.appendFormat("<source src=\"{0}\" type=\"{1}\">\n", new Object[] { this.saveVideo(videoFrame.getEmbeddedVideo()), videoFrame.getEmbeddedVideo().getContentType() });
        // Incremented only after both ids above used the current value, keeping wrapper and video
        // ids in step.
        ++this.videoIndex;
        // Reopens a full-size layer above the video for later shapes; pointer-events none lets
        // clicks reach the video controls underneath.
        builder.appendFormat("</video>\n</div>\n<div style=\"position: absolute; left:0; right:0; z-index:{0}; pointer-events:none\">", new Object[] { ++this.zOrder });
        writer.addHtml(builder.toString());
    }
    
    private void writeFlashObject(final IVideoFrame videoFrame, final IHtmlGenerator writer) {
        final FrameBounds bounds = this.computeFrameBounds(videoFrame, writer);
        final TextBuilder2 builder = new TextBuilder2();
        builder.appendFormat("</div><div id=\"video{0}\" style=\"position:absolute; left:{1}; top:{2}; z-index:{3}\">\n", new Object[] { this.videoIndex, bounds.getX(), bounds.getY(), ++this.zOrder });
        builder.appendFormat(StringExtensions.concat(new String[] { "<object id=\"video{0}\" classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" ", "codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,29,0\" ", "width=\"{1}\" height=\"{2}\" >\n" }), new Object[] { this.videoIndex, bounds.getWidth(), bounds.getHeight() });
        // Saved once and used for both the movie param and the embed src below.
        final String videoFileName = this.saveVideo(videoFrame.getEmbeddedVideo());
        builder.appendFormat("<param name=\"movie\" value=\"{0}\">", new Object[] { videoFileName });
        builder.append("<param name=\"quality\" value=\"high\" >");
        builder.append("<param name=\"LOOP\" value=\"false\">");
        builder.append("<param name=\"ShowControls\" value=\"true\">");
        builder.append("<param name=\"autostart\" value=\"false\">");
        builder.append("<param name=\"ShowStatusBar\" value=\"false\">");
        // The embed size is in pixels: the frame size in points at 96 pixels per inch, the size
        // of the object box whether the writer works in points or in inches.
        builder.appendFormat(StringExtensions.concat(new String[] { "<embed src=\"{0}\" width=\"{1}\" height=\"{2}\" ", "loop=\"false\" quality=\"high\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\" ", "type=\"application/x-shockwave-flash\"></embed>" }), new Object[] { videoFileName, TypeHelper.toInt32(videoFrame.getFrame().getWidth() * 4.0f / 3.0f, 13), TypeHelper.toInt32(videoFrame.getFrame().getHeight() * 4.0f / 3.0f, 13) });
        builder.append("</object>\n");
        ++this.videoIndex;
        builder.appendFormat("</div>\n<div style=\"position: absolute; left:0; right:0; z-index:{0}; pointer-events:none\">", new Object[] { ++this.zOrder });
        writer.addHtml(builder.toString());
    }
    
    private FrameBounds computeFrameBounds(final IVideoFrame videoFrame, final IHtmlGenerator writer) {
        // Scale from presentation points to the writer's slide units; for example a writer width
        // of 10 over a presentation width of 720 points gives 10/720, so a frame x of 72 points
        // becomes 1.
        final float dx = ((HtmlGenerator)writer).getSlideSize().getWidth() / ((SlideSize)videoFrame.getPresentation().getSlideSize()).getPointSize().getWidth();
        final float dy = ((HtmlGenerator)writer).getSlideSize().getHeight() / ((SlideSize)videoFrame.getPresentation().getSlideSize()).getPointSize().getHeight();
        final IShapeFrame frame = videoFrame.getFrame();
        // Each bound is the scaled number followed by the writer's unit code, ready to drop into a
        // CSS value.
        final String x = StringExtensions.concat(new String[] { LongFormatter.format(frame.getX() * dx), writer.getSlideImageSizeUnitCode() });
        final String y = StringExtensions.concat(new String[] { LongFormatter.format(frame.getY() * dy), writer.getSlideImageSizeUnitCode() });
        final String width = StringExtensions.concat(new String[] { LongFormatter.format(frame.getWidth() * dx), writer.getSlideImageSizeUnitCode() });
        final String height = StringExtensions.concat(new String[] { LongFormatter.format(frame.getHeight() * dy), writer.getSlideImageSizeUnitCode() });
        return new FrameBounds(x, y, width, height);
    }
    
    @Override
    public final void formatShape(final ISvgShape svgShape, final IShape shape) {
        // OLE frames with bytes become links that navigate to the saved binary; frames without
        // bytes get no handler.
        if (TypeHelper.isInstanceOf(shape, OleObjectFrame.class)) {
            final OleObjectFrame oleFrame = (OleObjectFrame)shape;
            if (oleFrame.getOleObjectBytes() != null) {
                // saveUniqueBinary hashes the bytes, so two frames holding identical objects share
                // one file.
                svgShape.setEventHandler(3, StringExtensions.format("document.location.assign('{0}')", new Object[] { this.saveUniqueBinary("object", "bin", oleFrame.getOleObjectBytes()) }));
            }
        }
        else if (TypeHelper.isInstanceOf(shape, IAudioFrame.class)) {
            final IAudioFrame audioFrame = (IAudioFrame)shape;
            if (audioFrame.getEmbeddedAudio() != null) {
                final IAudio audio = audioFrame.getEmbeddedAudio();
                // These four types play in the page through a hidden audio element toggled by
                // playPause; any other audio type is saved and opened by navigating to the file.
                if ("audio/mpeg".equals(audio.getContentType()) || "audio/wav".equals(audio.getContentType()) || "audio/ogg".equals(audio.getContentType()) || "audio/mp4".equals(audio.getContentType())) {
                    svgShape.setEventHandler(3, StringExtensions.format("playPause('{0}')", new Object[] { this.getAudioSourceId(audioFrame.getEmbeddedAudio()) }));
                }
                else {
                    svgShape.setEventHandler(3, StringExtensions.format("document.location.assign('{0}')", new Object[] { this.saveAudio(audioFrame.getEmbeddedAudio()) }));
                }
            }
        }
    }
    
    @Override
    public final int getObjectStoringLocation(final int objectUid, final byte[] data, final String fileNameWithoutExtension, final String contentType, final String fileExtension) {
        // Index 0 is image/svg+xml: it returns 1 without recording a name, so getUrl later returns
        // null for that uid.
        switch (VideoPlayerHtmlController.contentTypeMap.getIndex(contentType)) {
            case 0: {
                return 1;
            }
            default: {
                // A null extension falls back to bin, so the name is always prefix, number and
                // extension.
                final String str = fileExtension != null ? fileExtension : "bin";
                final String fileName = this.getUniqueFileName(fileNameWithoutExtension, str);
                // The first name recorded for a uid is kept; a repeated call still computes a name
                // but does not replace the entry.
                if (!this.objectFileNames.containsKey(objectUid)) {
                    this.objectFileNames.addItem(objectUid, fileName);
                }
                return 0;
            }
        }
    }
    
    @Override
    public final String getUrl(final int objectUid, final int parentObjectUid) {
        // Returns null for a uid with no recorded file. A parent uid of 0 resolves relative to the
        // HTML page; any other parent uid resolves relative to that parent object's file.
        final String[] fileName = { null };
        if (!this.objectFileNames.tryGetValue(objectUid, fileName)) {
            return null;
        }
        UriParser fullFileName;
        // A parent uid of 0 takes the HTML page as the base; otherwise the parent object's
        // recorded file is the base.
        if (parentObjectUid == 0) {
            fullFileName = new UriParser(this.baseUri, this.htmlPath);
        }
        else {
            final String[] parentFileName = { null };
            this.objectFileNames.tryGetValue(parentObjectUid, parentFileName);
            fullFileName = new UriParser(this.baseUri, parentFileName[0]);
        }
        // Both sides are resolved against the same base, so the result is a path from the page or
        // parent file to the object file.
        return fullFileName.makeRelative(new UriParser(this.baseUri, fileName[0])).toString();
    }
    
    @Override
    public final void saveExternal(final int objectUid, final byte[] data) {
        final String[] fileName = { null };
        // Relies on getObjectStoringLocation having recorded a name for this uid; the whole array
        // is written in one call.
        this.objectFileNames.tryGetValue(objectUid, fileName);
        final FileStream2 stream = new FileStream2(this.getFullPath(fileName[0]), 2);
        try {
            stream.write(data, 0, data.length);
        }
        finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }
    
    private String saveUniqueBinary(final String prefix, final String extension, final byte[] data) {
        // Both the hash calculator and the stream are disposed in finally blocks, even when the
        // write fails.
        final HashCalculator sha = new HashCalculator();
        try {
            sha.computeHash(data);
            // Appending the extension keeps equal bytes saved under different extensions as
            // separate files.
            final String key = StringExtensions.concat(new String[] { ByteConverter.bytesToString(sha.getHash()), extension });
            final String[] savedName = { null };
            if (this.savedFileNames.tryGetValue(key, savedName)) {
                return savedName[0];
            }
            final String fileName = this.getUniqueFileName(prefix, extension);
            final FileStream2 stream = new FileStream2(this.getFullPath(fileName), 2);
            try {
                stream.write(data, 0, data.length);
                stream.close();
                // The key is recorded only after the write and close complete, so a failed write
                // leaves no entry and a later call tries again.
                this.savedFileNames.set_Item(key, fileName);
            }
            finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
            return fileName;
        }
        finally {
            if (sha != null) {
                sha.dispose();
            }
        }
    }
    
    private String saveVideo(final IVideo video) {
        final String[] savedName = { null };
        if (this.videoFileNames.tryGetValue(video, savedName)) {
            return savedName[0];
        }
        // The extension follows the content type; an unknown type is saved as bin.
        final String fileName = this.getUniqueFileName("video", getExtension(video.getContentType()));
        this.videoFileNames.set_Item(video, fileName);
        // Same path as getFullPath builds; the IVideo object itself, not a hash of its bytes, is
        // the dedupe key.
        final FileStream2 stream = new FileStream2(FileExtension.combine(this.outputDirectory, fileName), 2);
        try {
            final byte[] data = video.getBinaryData();
            stream.write(data, 0, data.length);
            stream.close();
        }
        finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        return fileName;
    }
    
    private String saveAudio(final IAudio audio) {
        final String[] savedName = { null };
        if (this.audioFileNames.tryGetValue(audio, savedName)) {
            return savedName[0];
        }
        // Keyed by the IAudio object, so the same audio met in formatShape and writeDocumentEnd is
        // written only once.
        final String fileName = this.getUniqueFileName("audio", getExtension(audio.getContentType()));
        this.audioFileNames.set_Item(audio, fileName);
        final FileStream2 stream = new FileStream2(FileExtension.combine(this.outputDirectory, fileName), 2);
        try {
            final byte[] data = audio.getBinaryData();
            stream.write(data, 0, data.length);
            stream.close();
        }
        finally {
            if (stream != null) {
                stream.dispose();
            }
        }
        return fileName;
    }
    
    private String getAudioSourceId(final IAudio audio) {
        // A known audio keeps its first id; a new one is appended, so its id is its new position,
        // for example the third distinct audio gets audio2.
        final int index = this.audios.indexOf(audio);
        if (index >= 0) {
            return StringExtensions.concat(new String[] { "audio", Int32Helper.format(index) });
        }
        this.audios.addItem(audio);
        return StringExtensions.concat(new String[] { "audio", Int32Helper.format(this.audios.size() - 1) });
    }
    
    private String getUniqueFileName(final String namePrefix, final String extension) {
        // Tries prefix0.ext, prefix1.ext and onward and returns the first name absent from the
        // output directory, as a bare file name; if video0.mp4 exists the result is video1.mp4.
        int i = 0;
        while (true) {
            final String fullFileName = this.getFullPath(StringExtensions.format("{0}{1}.{2}", new Object[] { namePrefix, i, extension }));
            if (!FileUtils.exists(fullFileName)) {
                return FileExtension.getFileName(fullFileName);
            }
            ++i;
        }
    }
    
    private String getFullPath(final String fileName) {
        return FileExtension.combine(this.outputDirectory, fileName);
    }
    
    /**
     * Cases follow the order of contentTypeMap; image/svg+xml and unlisted types both fall through
     * to bin.
     */
    private static String getExtension(final String contentType) {
        String extension = null;
        switch (VideoPlayerHtmlController.contentTypeMap.getIndex(contentType)) {
            case 1: {
                extension = "mp4";
                break;
            }
            case 2: {
                extension = "ogv";
                break;
            }
            case 3: {
                extension = "webm";
                break;
            }
            case 4: {
                extension = "avi";
                break;
            }
            case 5: {
                extension = "mov";
                break;
            }
            case 6: {
                extension = "mp3";
                break;
            }
            case 7: {
                extension = "wav";
                break;
            }
            case 8: {
                extension = "ogg";
                break;
            }
            case 9: {
                extension = "m4a";
                break;
            }
            default: {
                extension = "bin";
                break;
            }
        }
        return extension;
    }
    
    static {
        // playPause starts the media when it is paused, ended, seeking or not yet buffered enough
        // to continue, and pauses it otherwise.
        pageScriptHtml = StringExtensions.concat(new String[] { "</title>\n<style type=\"text/css\"></style>\n<script type=\"text/javascript\">\n", "function playPause(id)\n{\n  var media = document.getElementById(id);\n", "  if (media.paused || media.ended || media.seeking || media.readyState < media.HAVE_FUTURE_DATA)\n", "    media.play();\n  else\n    media.pause();\n}\n</script>\n</head>\n<body>" });
        // The index of each entry is what the switches in getExtension and
        // getObjectStoringLocation match, so reordering this list changes their results.
        contentTypeMap = new KeywordTable("image/svg+xml", "video/mp4", "video/ogg", "video/webm", "video/x-msvideo", "video/quicktime", "audio/mpeg", "audio/wav", "audio/ogg", "audio/mp4");
    }
    
    /**
     * Holds a frame's position and size already formatted with the writer's unit code, as produced
     * by computeFrameBounds.
     */
    private static class FrameBounds
    {
        private final String x;
        private final String y;
        private final String width;
        private final String height;
        
        public FrameBounds(final String x, final String y, final String width, final String height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        
        public final String getX() {
            return this.x;
        }
        
        public final String getY() {
            return this.y;
        }
        
        public final String getWidth() {
            return this.width;
        }
        
        public final String getHeight() {
            return this.height;
        }
    }
}
