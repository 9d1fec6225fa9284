package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.StringHelper;

/// <summary>
/// Defines {@code xmp dynamic media} properties.
/// </summary>
class DynamicMediaProperties {
    /// <summary>
    /// Gets the absolute path of the peak audio file.
    /// </summary>
    public static final String absPeakAudioFilePath = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":absPeakAudioFilePath"});
    /// <summary>
    /// Gets the album.
    /// </summary>
    public static final String album = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":album"});
    /// <summary>
    /// Gets the alternative tape name.
    /// </summary>
    public static final String altTapeName = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":altTapeName"});
    /// <summary>
    /// Gets the alternate tape fps.
    /// </summary>
    public static final String altTimecode = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":altTimecode"});
    /// <summary>
    /// Gets the artist.
    /// </summary>
    public static final String artist = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":artist"});
    /// <summary>
    /// Note: This metadata name is deprecated.
    /// </summary>
    @Deprecated
    public static final String audioModDate = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":audioModDate"});
    /// <summary>
    /// Gets the type of the audio channel.
    /// </summary>
    public static final String audioChannelType = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":audioChannelType"});
    /// <summary>
    /// Gets the name of the audio compressor.
    /// </summary>
    public static final String audioCompressor = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":audioCompressor"});
    /// <summary>
    /// Gets the audio sample rate.
    /// </summary>
    public static final String audioSampleRate = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":audioSampleRate"});
    /// <summary>
    /// Gets the type of the audio sample.
    /// </summary>
    public static final String audioSampleType = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":audioSampleType"});
    /// <summary>
    /// Gets the beat splice parameters.
    /// </summary>
    public static final String beatSpliceParams = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":beatSpliceParams"});
    /// <summary>
    /// Gets the angle of the camera.
    /// </summary>
    public static final String cameraAngle = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":cameraAngle"});
    /// <summary>
    /// Gets the camera label.
    /// </summary>
    public static final String cameraLabel = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":cameraLabel"});
    /// <summary>
    /// Gets the camera move.
    /// </summary>
    public static final String cameraMove = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":cameraMove"});
    /// <summary>
    /// Gets the name of the client.
    /// </summary>
    public static final String client = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":client"});
    /// <summary>
    /// Gets the comment.
    /// </summary>
    public static final String comment = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":comment"});
    /// <summary>
    /// Gets the name of the composer.
    /// </summary>
    public static final String composer = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":composer"});
    /// <summary>
    /// Gets the contributed media.
    /// </summary>
    public static final String contributedMedia = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":contributedMedia"});
    /// <summary>
    /// Gets the copyright.
    /// Note: This metadata name is deprecated.
    /// </summary>
    @Deprecated
    public static final String copyright = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":copyright"});
    /// <summary>
    /// Gets the director.
    /// </summary>
    public static final String director = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":director"});
    /// <summary>
    /// Gets the director of photography.
    /// </summary>
    public static final String directorPhotography = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":directorPhotography"});
    /// <summary>
    /// Gets the duration.
    /// </summary>
    public static final String duration = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":duration"});
    /// <summary>
    /// Gets the engineer.
    /// </summary>
    public static final String engineer = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":engineer"});
    /// <summary>
    /// Gets the file data rate.
    /// </summary>
    public static final String fileDataRate = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":fileDataRate"});
    /// <summary>
    /// Gets the genre.
    /// </summary>
    public static final String genre = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":genre"});
    /// <summary>
    /// Gets the good.
    /// </summary>
    public static final String good = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":good"});
    /// <summary>
    /// Gets the instrument.
    /// </summary>
    public static final String instrument = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":instrument"});
    /// <summary>
    /// Gets the intro time.
    /// </summary>
    public static final String introTime = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":introTime"});
    /// <summary>
    /// Gets the key.
    /// </summary>
    public static final String key = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":key"});
    /// <summary>
    /// Gets the log comment.
    /// </summary>
    public static final String logComment = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":logComment"});
    /// <summary>
    /// Gets the loop.
    /// </summary>
    public static final String loop = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":loop"});
    /// <summary>
    /// Gets the number of beats in the media file.
    /// </summary>
    public static final String numberOfBeats = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":numberOfBeats"});
    /// <summary>
    /// Gets the markers.
    /// </summary>
    public static final String markers = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":markers"});
    /// <summary>
    /// Gets the out cue.
    /// </summary>
    public static final String outCue = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":outCue"});
    /// <summary>
    /// Gets the name of the project.
    /// </summary>
    public static final String projectName = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":projectName"});
    /// <summary>
    /// Gets the project reference.
    /// </summary>
    public static final String projectRef = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":projectRef"});
    /**
     * Element name for the format part of Timecode.name(). Like every key here, it is the prefix
     * plus ":timeFormat", giving "xmpDM:timeFormat". Changing the prefix renames these emitted
     * tags and every key here. The literal keys in DynamicMediaSchema.propertyIndex would then no
     * longer match.
     */
    public static final String timeFormat = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":timeFormat"});
    /**
     * Element name for the integer part written by TimeValue.name().
     */
    public static final String timeValue = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":timeValue"});
    /**
     * Element name for the Fraction part written by TimeValue.name().
     */
    public static final String scale = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":scale"});
    /**
     * Element name for the text part of Timecode.name().
     */
    public static final String value = StringHelper.concat(new String[]{DynamicMediaNamespace.prefix, ":value"});
}
