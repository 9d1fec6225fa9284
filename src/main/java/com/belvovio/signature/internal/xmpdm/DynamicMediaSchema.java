package com.belvovio.signature.internal.xmpdm;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.common.Fraction;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.lib.shared.core.internal.values.BooleanValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.LongValue;
import com.belvovio.signature.internal.lib.shared.core.internal.values.StringValue;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.xmp2.XmpSchema;

/// <summary>
/// Defines {@code xmp dynamic media} schema.
/// </summary>
public final class DynamicMediaSchema extends XmpSchema {

    /**
     * Positions in this table are the case numbers used in setProperty. These keys are written as
     * literals, not taken from DynamicMediaProperties.
     */
    private static final MetadataKeyTable propertyIndex = new MetadataKeyTable("xmpdm:audiosamplerate",
            "xmpdm:good");

    public DynamicMediaSchema() {
        // The prefix and this namespace URI form the xmpDM binding for every property of this
        // schema.
        super(DynamicMediaNamespace.prefix, "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    /// <summary>
    /// Set {@code dynamic media schema} property value.
    /// </summary>
    /// <param name="key">Property name.</param>
    /// <param name="value">Property value.</param>
    @Override
    public void setProperty(String key, String value) {
        // An empty key is rejected with the same exception as a null one.
        if (StringHelper.isNullOrEmpty(key))
            throw new ArgumentNullException2("key", "DynamicMedia property could not be null");

        // The key is lowercased before lookup. Keys not in propertyIndex fall through to the base
        // schema unchanged.
        switch (propertyIndex.indexOf(StringHelper.toLowerCaseInvariant(key))) {
            case 0://DynamicMediaProperties.audioSampleRate
            {
                setIntegerProperty(key, value);
                break;
            }
            case 1://DynamicMediaProperties.good
            {
                setBooleanProperty(key, value);
                break;
            }
            default:
                super.setProperty(key, value);
                break;
        }
    }

    /// <summary>
    /// Sets the absolute path of the peak audio file.
    /// </summary>
    /// <value>The absolute path of the peak audio file.</value>
    public final void setAbsPeakAudioFilePath(String value) {
        // The typed setters pass the DynamicMediaProperties key with a wrapped value, which is a
        // different overload from the String-valued setProperty above.
        setProperty(DynamicMediaProperties.absPeakAudioFilePath, new StringValue(value));
    }

    /// <summary>
    /// Sets the name of the album.
    /// </summary>
    /// <value>The name of the album.</value>
    public final void setAlbum(String value) {
        setProperty(DynamicMediaProperties.album, new StringValue(value));
    }

    /// <summary>
    /// Sets the alternative tape name.
    /// </summary>
    /// <value>The alternative tape name.</value>
    public final void setAltTapeName(String value) {
        setProperty(DynamicMediaProperties.altTapeName, new StringValue(value));
    }

    /// <summary>
    /// Sets the alternate tape FPS.
    /// </summary>
    /// <value>Specifies the alternate tape fps and drop frame property.</value>
    public final void setAltTimecode(Timecode timecode) {
        // The Timecode is stored as given, not wrapped; its name() yields the nested XML elements.
        setProperty(DynamicMediaProperties.altTimecode, timecode);
    }

    /// <summary>
    /// Sets the artist.
    /// </summary>
    /// <value>The name of the artist.</value>
    public final void setArtist(String value) {
        setProperty(DynamicMediaProperties.artist, new StringValue(value));
    }

    /// <summary>
    /// Sets the type of the audio channel.
    /// </summary>
    /// <value>The type of the audio channel.</value>
    public final void setAudioChannelType(ChannelType value) {
        // Stores the channel label text, such as "Stereo". A null value throws when toString is
        // called.
        setProperty(DynamicMediaProperties.audioChannelType, new StringValue(value.toString()));
    }

    /// <summary>
    /// Sets the audio sample rate.
    /// </summary>
    /// <value>The audio sample rate.</value>
    public final void setAudioSampleRate(int value) {
        // The int is widened into a LongValue, so any int, including negatives, is accepted.
        setProperty(DynamicMediaProperties.audioSampleRate, new LongValue(value));
    }

    /// <summary>
    /// Sets the type of the audio sample.
    /// </summary>
    /// <value>The type of the audio sample.</value>
    public final void setAudioSampleType(SampleType value) {
        setProperty(DynamicMediaProperties.audioSampleType, new StringValue(value.toString()));
    }

    /// <summary>
    /// Sets the duration of the relative time.
    /// </summary>
    /// <value>The duration of the relative  time.</value>
    public final void setDuration(TimeValue value) {
        // The TimeValue is stored as given; its name() renders the scale and time value elements.
        setProperty(DynamicMediaProperties.duration, value);
    }

    void unwrapValue(Object value) {
        throw new NotImplementedException2();
    }

    /// <summary>
    /// Sets the angle of the camera.
    /// </summary>
    /// <value>The angle of the camera.</value>
    public final void setCameraAngle(String value) {
        setProperty(DynamicMediaProperties.cameraAngle, new StringValue(value));
    }

    /// <summary>
    /// Sets the camera label.
    /// </summary>
    /// <value>The camera label.</value>
    public final void setCameraLabel(String value) {
        setProperty(DynamicMediaProperties.cameraLabel, new StringValue(value));
    }

    /// <summary>
    /// Sets the camera move.
    /// </summary>
    /// <value>The camera move.</value>
    public final void setCameraMove(String value) {
        setProperty(DynamicMediaProperties.cameraMove, new StringValue(value));
    }

    /// <summary>
    /// Sets the name of the client.
    /// </summary>
    /// <value>The name of the client.</value>
    public final void setClient(String value) {
        setProperty(DynamicMediaProperties.client, new StringValue(value));
    }

    /// <summary>
    /// Sets the comment.
    /// </summary>
    /// <value>A comment.</value>
    public final void setComment(String value) {
        setProperty(DynamicMediaProperties.comment, new StringValue(value));
    }

    /// <summary>
    /// Sets the name of the composer.
    /// </summary>
    /// <value>The name of the composer.</value>
    public final void setComposer(String value) {
        setProperty(DynamicMediaProperties.composer, new StringValue(value));
    }

    void setUnsupportedProperty(Object value) {
        throw new NotImplementedException2();
    }

    /// <summary>
    /// Sets the director.
    /// </summary>
    /// <value>The director.</value>
    public final void setDirector(String value) {
        setProperty(DynamicMediaProperties.director, new StringValue(value));
    }

    /// <summary>
    /// Sets the director of photography.
    /// </summary>
    /// <value>The director of photography.</value>
    public final void setDirectorPhotography(String value) {
        setProperty(DynamicMediaProperties.directorPhotography, new StringValue(value));
    }

    /// <summary>
    /// Sets the engineer.
    /// </summary>
    /// <value>The engineer.</value>
    public final void setEngineer(String value) {
        setProperty(DynamicMediaProperties.engineer, new StringValue(value));
    }

    /// <summary>
    /// Sets the file data rate.
    /// </summary>
    /// <value>The file data rate.</value>
    public final void setFileDataRate(Fraction value) {
        // The Fraction is passed directly, not wrapped in a StringValue.
        setProperty(DynamicMediaProperties.fileDataRate, value);
    }

    /// <summary>
    /// Sets the genre.
    /// </summary>
    /// <value>The genre.</value>
    public final void setGenre(String value) {
        setProperty(DynamicMediaProperties.genre, new StringValue(value));
    }

    /// <summary>
    /// Sets the {@code good} flag.
    /// </summary>
    /// <value>The {@code good} flag value.</value>
    public final void setGood(boolean value) {
        // Stored as a BooleanValue, matching the boolean branch that setProperty uses for the good
        // key.
        setProperty(DynamicMediaProperties.good, new BooleanValue(value));
    }

    /// <summary>
    /// Sets the instrument.
    /// </summary>
    /// <value>The instrument.</value>
    public final void setInstrument(String value) {
        setProperty(DynamicMediaProperties.instrument, new StringValue(value));
    }

    /// <summary>
    /// Sets the intro time.
    /// </summary>
    /// <value>The intro time.</value>
    public final void setIntroTime(TimeValue value) {
        setProperty(DynamicMediaProperties.introTime, value);
    }

    /// <summary>
    /// Sets the key.
    /// </summary>
    /// <value>The key.</value>
    public final void setKey(String value) {
        setProperty(DynamicMediaProperties.key, new StringValue(value));
    }

    /// <summary>
    /// Sets the log comment.
    /// </summary>
    /// <value>A user's log comment.</value>
    public final void setLogComment(String value) {
        setProperty(DynamicMediaProperties.logComment, new StringValue(value));
    }
}
