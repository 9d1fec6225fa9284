/*
 * Stores a media list as two collections, plain texts and MediaItem objects. getLength, get_Item,
 * getMediaText and iterator read only mediaTexts, while getMediaItem, getMediaItems and matchesAny
 * read only mediaItems. addMediaItem is the one method that adds to both lists, whereas
 * appendMedium and deleteMedium are keyed by text, with deleteMedium also dropping a matching
 * item.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cascade;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IMediaList;
import com.belvovio.signature.internal.html.services.MediaTarget;
import com.belvovio.signature.internal.c.a.pd.internal.media.MediaItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;
import java.util.Objects;

/**
 * Keeps two lists. addMediaItem adds to both, but appendMedium adds only a text, so the indices
 * need not pair. deleteMedium removes the text and the first item with the same text.
 */
public class MediaList implements IMediaList {
    private GenericList<String> mediaTexts = new GenericList<String>();
    private GenericList<MediaItem> mediaItems = new GenericList<MediaItem>();

    /**
     * Joins the item texts with ", ", e.g. "screen, print"; an empty list gives the empty string.
     * The count and the texts both come from mediaTexts.
     */
    @Override
    public String getMediaText() {
        if (getLength() == 0) {
            return StringExtensions.EMPTY;
        }
        TextBuilder2 result = new TextBuilder2();
        result.append(mediaTexts.get_Item(0));
        for (int i = 1; i < getLength(); i++) {
            result.append(", ");
            result.append(mediaTexts.get_Item(i));
        }
        return result.toString();
    }

    @Override
    public long getLength() {
        return mediaTexts.size();
    }

    @Override
    public String get_Item(int index) {
        // Because the upper bound is size - 1, an index equal to the size is rejected, and on an
        // empty list every index returns null instead of throwing.
        if ((index < 0) || (index > mediaTexts.size() - 1)) {
            return null;
        }
        return mediaTexts.get_Item(index);
    }

    /**
     * Bounds are checked against mediaItems.
     */
    public MediaItem getMediaItem(int index) {
        if ((index < 0) || (index > mediaItems.size() - 1)) {
            return null;
        }
        return mediaItems.get_Item(index);
    }

    @Override
    public void deleteMedium(String oldMedium) {
        // indexOf finds only the first equal text, and when no text matches the item list is left
        // alone even if some item carries that text.
        int i = mediaTexts.indexOf(oldMedium);
        if (i != -1) {
            mediaTexts.removeAt(i);
            for (int j = 0; j < mediaItems.size(); j++) {
                // Objects.equals tolerates a null on either side, and the break means only the
                // first item with that text is removed.
                if (Objects.equals(oldMedium, mediaItems.get_Item(j).getText())) {
                    mediaItems.removeAt(j);
                    break;
                }
            }
        }
    }

    @Override
    public void appendMedium(String newMedium) {
        // Duplicate texts are skipped here, but addMediaItem does no such check, so repeats can
        // still enter through that path.
        int i = mediaTexts.indexOf(newMedium);
        if (i == -1) {
            mediaTexts.addItem(newMedium);
        }
    }

    public void addMediaItem(MediaItem mi) {
        mediaItems.addItem(mi);
        mediaTexts.addItem(mi.getText());
    }

    /**
     * Returns true as soon as one parsed item matches the target and false for an empty item list;
     * texts added through appendMedium have no item and so never match.
     */
    public boolean matchesAny(MediaTarget target) {
        {
            Iterator<MediaItem> itemIterator = mediaItems.iterator();
            try {
                while (itemIterator.hasNext()) {
                    MediaItem mi = itemIterator.next();
                    if (mi.matches(target)) {
                        return true;
                    }
                }
            } finally {
                // Runs on the early return as well, so the iterator is disposed however the loop
                // ends.
                if (TypeConverter.isInstance(itemIterator, Disposable.class)) {
                    ((Disposable) itemIterator).dispose();
                }
            }
        }

        return false;
    }

    @Override
    public IEnumerator2<String> iterator() {
        return mediaTexts.iterator();
    }

    public IEnumerator2<MediaItem> getMediaItems() {
        return mediaItems.iterator();
    }
}
