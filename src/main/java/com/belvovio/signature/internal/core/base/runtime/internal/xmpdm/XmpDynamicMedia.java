/*
 * Gathers dynamic-media property names under the "xmpDM" prefix, covering audio, camera, people,
 * timing and project fields. Each value is joined from the prefix and a colon-led name when the
 * class initializes, for example "xmpDM:album". Nothing assigns them later, so every field stays
 * fixed once initialization finishes.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.xmpdm;

import com.belvovio.signature.internal.array.StringFormatter;

public final class XmpDynamicMedia {
    /**
     * The values come from a method call, so they are not compile-time constants. Other classes
     * read them at run time, which triggers this class's initialization, and they cannot be used
     * as switch case labels.
     */
    public static final String ABS_PEAK_AUDIO_FILE_PATH = StringFormatter.concat(new String[]{"xmpDM", ":absPeakAudioFilePath"});
    public static final String ALBUM = StringFormatter.concat(new String[]{"xmpDM", ":album"});
    public static final String ALT_TAPE_NAME = StringFormatter.concat(new String[]{"xmpDM", ":altTapeName"});
    public static final String ALT_TIMECODE = StringFormatter.concat(new String[]{"xmpDM", ":altTimecode"});
    public static final String ARTIST = StringFormatter.concat(new String[]{"xmpDM", ":artist"});
    /**
     * Because it is marked deprecated, code that refers to it gets a compiler warning. It still
     * holds "xmpDM:audioModDate" and works as before.
     */
    @Deprecated
    public static final String AUDIO_MOD_DATE = StringFormatter.concat(new String[]{"xmpDM", ":audioModDate"});
    /**
     * Five local names start with "audio", so a prefix search for "xmpDM:audio" finds these four
     * plus the deprecated AUDIO_MOD_DATE.
     */
    public static final String AUDIO_CHANNEL_TYPE = StringFormatter.concat(new String[]{"xmpDM", ":audioChannelType"});
    public static final String AUDIO_COMPRESSOR = StringFormatter.concat(new String[]{"xmpDM", ":audioCompressor"});
    public static final String AUDIO_SAMPLE_RATE = StringFormatter.concat(new String[]{"xmpDM", ":audioSampleRate"});
    public static final String AUDIO_SAMPLE_TYPE = StringFormatter.concat(new String[]{"xmpDM", ":audioSampleType"});
    public static final String BEAT_SPLICE_PARAMS = StringFormatter.concat(new String[]{"xmpDM", ":beatSpliceParams"});
    /**
     * Exactly three local names start with "camera", so "xmpDM:camera" as a prefix matches only
     * these.
     */
    public static final String CAMERA_ANGLE = StringFormatter.concat(new String[]{"xmpDM", ":cameraAngle"});
    public static final String CAMERA_LABEL = StringFormatter.concat(new String[]{"xmpDM", ":cameraLabel"});
    public static final String CAMERA_MOVE = StringFormatter.concat(new String[]{"xmpDM", ":cameraMove"});
    public static final String CLIENT = StringFormatter.concat(new String[]{"xmpDM", ":client"});
    public static final String COMMENT = StringFormatter.concat(new String[]{"xmpDM", ":comment"});
    public static final String COMPOSER = StringFormatter.concat(new String[]{"xmpDM", ":composer"});
    public static final String CONTRIBUTED_MEDIA = StringFormatter.concat(new String[]{"xmpDM", ":contributedMedia"});
    @Deprecated
    public static final String COPYRIGHT = StringFormatter.concat(new String[]{"xmpDM", ":copyright"});
    /**
     * "xmpDM:director" is a prefix of "xmpDM:directorPhotography", so lookups must compare whole
     * strings, not prefixes.
     */
    public static final String DIRECTOR = StringFormatter.concat(new String[]{"xmpDM", ":director"});
    public static final String DIRECTOR_PHOTOGRAPHY = StringFormatter.concat(new String[]{"xmpDM", ":directorPhotography"});
    public static final String DURATION = StringFormatter.concat(new String[]{"xmpDM", ":duration"});
    public static final String ENGINEER = StringFormatter.concat(new String[]{"xmpDM", ":engineer"});
    public static final String FILE_DATA_RATE = StringFormatter.concat(new String[]{"xmpDM", ":fileDataRate"});
    public static final String GENRE = StringFormatter.concat(new String[]{"xmpDM", ":genre"});
    public static final String GOOD = StringFormatter.concat(new String[]{"xmpDM", ":good"});
    public static final String INSTRUMENT = StringFormatter.concat(new String[]{"xmpDM", ":instrument"});
    public static final String INTRO_TIME = StringFormatter.concat(new String[]{"xmpDM", ":introTime"});
    public static final String KEY = StringFormatter.concat(new String[]{"xmpDM", ":key"});
    public static final String LOG_COMMENT = StringFormatter.concat(new String[]{"xmpDM", ":logComment"});
    public static final String LOOP = StringFormatter.concat(new String[]{"xmpDM", ":loop"});
    public static final String NUMBER_OF_BEATS = StringFormatter.concat(new String[]{"xmpDM", ":numberOfBeats"});
    public static final String MARKERS = StringFormatter.concat(new String[]{"xmpDM", ":markers"});
    public static final String OUT_CUE = StringFormatter.concat(new String[]{"xmpDM", ":outCue"});
    public static final String PROJECT_NAME = StringFormatter.concat(new String[]{"xmpDM", ":projectName"});
    public static final String PROJECT_REF = StringFormatter.concat(new String[]{"xmpDM", ":projectRef"});
    public static final String TIME_FORMAT = StringFormatter.concat(new String[]{"xmpDM", ":timeFormat"});
    public static final String TIME_VALUE = StringFormatter.concat(new String[]{"xmpDM", ":timeValue"});
    public static final String SCALE = StringFormatter.concat(new String[]{"xmpDM", ":scale"});
    public static final String VALUE = StringFormatter.concat(new String[]{"xmpDM", ":value"});

    /**
     * The private constructor prevents instances, so the class only holds these static strings.
     */
    private XmpDynamicMedia() {
    }
}
