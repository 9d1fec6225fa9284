/*
 * Gives each audio clip a numeric id within the presentation's media collection. The id cached for
 * the clip's own id is reused; otherwise the collection is created if absent, a new
 * AudioFormatProperties record is added with the clip's name, format tag, id and bytes, and the id
 * is cached. Repeated calls for the same clip therefore add only one record.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.ppt.records.ClientAnchorContainer;
import com.belvovio.signature.internal.ppt.records.DocumentContainer5;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SoundHelper {
    public static int getOrCreateAudioId(IAudio audio, PptxSaveContext context) {
        // A one-element holder, so tryGetValue can hand back the found id.
        Integer[] idHolder = {0};
        boolean isSlideId = context.getSlideIdMap().tryGetValue(((Audio)audio).getId(), idHolder);
        int id = idHolder[0];
        if (isSlideId) {
            return id;
        }
        ClientAnchorContainer mediasCollection = getOrCreateMediaCollection(context);
        id = writeAudioPart(((Audio)audio), mediasCollection);
        context.getSlideIdMap().addItem(((Audio)audio).getId(), id);
        return id;
    }

    private static ClientAnchorContainer getOrCreateMediaCollection(PptxSaveContext context) {
        DocumentContainer5 document = context.getPresentation().getDocumentContext().getDocumentContainer();
        ClientAnchorContainer mediasCollection = document.getDocumentLayout();

        // A new collection starts its counter at 0, so the first id handed out is 1.
        if (mediasCollection == null) {
            mediasCollection = new ClientAnchorContainer();
            mediasCollection.getFirstAnchor().setValue(0);

            document.setDocumentLayout(mediasCollection);
        }

        return mediasCollection;
    }

    private static int writeAudioPart(Audio audio, ClientAnchorContainer mediasCollection) {
        // Ids come from a stored counter that is raised on each call, giving 1, 2, 3 and so on.
        int id = nextPartId(mediasCollection);

        AudioFormatProperties blob = new AudioFormatProperties();
        mediasCollection.getChildren().addItem(blob);

        String metaTag = audio.getFile().getName();
        // A clip with no file name is recorded with an empty string.
        if (metaTag == null)
            metaTag = StringHelper.EMPTY;

        blob.getDefaultItem().setValue(metaTag);

        String fileTag = FileExtension.getExtension(audio.getFile().getName());
        if (fileTag == null)
            fileTag = StringHelper.EMPTY;

        // An extension ending in .wav or .aif is stored as is; anything else, including an empty
        // extension, is stored as "wave".
        if (StringHelper.hasSuffix(fileTag, ".wav", (short)5) || StringHelper.hasSuffix(fileTag, ".aif", (short)5))
            blob.getWavItem().setValue(fileTag);
        else
            blob.getWavItem().setValue("wave");

        blob.setZeroItemAsInt(id);
        blob.getTerminatorItem().setBytes(audio.getBinaryData());

        return id;
    }

    private static int nextPartId(ClientAnchorContainer mediasCollection) {
        int id = mediasCollection.getFirstAnchor().getValue() + 1;
        mediasCollection.getFirstAnchor().setValue(id);

        return id;
    }
}
