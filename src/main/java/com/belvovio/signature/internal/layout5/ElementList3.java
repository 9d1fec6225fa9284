/*
 * Keeps an ordered list of Frame objects, looked up by the identity of their keys. findByKey
 * purges detached frames first, and addItem relies on it, so a frame whose key is already present
 * is merged into the earlier one rather than stored twice. Boundary frames split the list:
 * searches stop or fail at an active boundary, and comparisons and header copies look only at
 * frames before the first boundary. removeThrough unwinds from the end back to a given key,
 * visiting, invalidating and removing each frame on the way.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class ElementList3 implements Iterable<Frame> {
    private ArrayList<Frame> frames = new ArrayList<>();

    @Override
    public final Iterator<Frame> iterator() {
        return this.frames.iterator();
    }

    /**
     * Builds a new list of the non-null, attached, non-hidden frames; a null source gives null,
     * not an empty list.
     */
    static Iterable<Frame> filterValid(Iterable<Frame> source) {
        if (source == null) {
            return null;
        } else {
            ArrayList<Frame> result = new ArrayList<>();
            Iterator<Frame> iterator = source.iterator();

            while(iterator.hasNext()) {
                Frame frame;
                if ((frame = iterator.next()) != null && !frame.isDetached() && !frame.isHidden()) {
                    ListUtil.add(result, frame);
                }
            }

            return result;
        }
    }

    /**
     * Keys are compared by reference, so an equal but distinct key object is not found. As a side
     * effect, detached frames are removed first.
     */
    final Frame findByKey(Object key) {
        if (key == null) {
            return null;
        } else {
            this.removeInvalid();
            Iterator<Frame> iterator = this.frames.iterator();

            Frame frame;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
            } while(key != (frame = iterator.next()).getKey());

            return frame;
        }
    }

    final int getCount() {
        return this.frames.size();
    }

    /**
     * A null frame is ignored. For a duplicate key the new frame is not stored; its style is
     * merged into the existing frame only when both can merge.
     */
    final void addItem(Frame concreteBox) throws Exception {
        if (concreteBox == null) {
            return;
        } else {
            Frame existing;
            if ((existing = this.findByKey(concreteBox.getKey())) == null) {
                ListUtil.add(this.frames, concreteBox);
                existing = concreteBox;
            }

            Object[] messageArgs = new Object[]{concreteBox, existing != concreteBox ? " again" : ""};
            if (existing != concreteBox && concreteBox.canMerge() && existing.canMerge()) {
                existing.getStyle().merge(concreteBox.getStyle());
            }
        }
    }

    /**
     * Once a frame with the same state object is met, that frame and every later one are
     * invalidated; with frames A, B, C and B matching, B and C are invalidated.
     */
    final void invalidateMatching(Frame concreteBox) {
        if (concreteBox == null) {
            return;
        } else {
            boolean matched = false;
            Iterator<Frame> iterator = this.frames.iterator();

            while(iterator.hasNext()) {
                Frame frame = iterator.next();
                matched |= frame.getState() == concreteBox.getState();
                if (matched) {
                    frame.invalidate();
                }
            }

        }
    }

    /**
     * Returns false and changes nothing when the key is absent. Otherwise it removes frames from
     * the end through the last one holding that key: for A, B, C and key B, C then B go and A
     * stays. Unlocked mergeable frames are visited first, and boundaries get state flags 3.
     */
    final boolean removeThrough(Object key, NodeVisitor visitor) throws Exception {
        Frame found;
        boolean exists;
        if (exists = (found = this.findByKey(key)) != null) {
            for(int index = this.frames.size() - 1; index >= 0; --index) {
                Frame frame = this.getItem(index);
                if (!frame.isLocked() && frame.canMerge()) {
                    visitor.visitFrame(frame, true, true);
                }

                frame.invalidate();
                if (frame.isBoundary()) {
                    frame.getState().setFlags(3);
                }

                Object[] messageArgs = new Object[]{frame};
                this.frames.remove(index);
                if (frame.getKey() == key) {
                    break;
                }
            }
        }

        return exists;
    }

    /**
     * Removes only the first frame with that key, compared by reference, and returns right after
     * the removal so the iterator is not advanced past the change.
     */
    final void removeItem(Object key) {
        int index = 0;
        Iterator<Frame> iterator = this.frames.iterator();

        while(iterator.hasNext()) {
            Frame frame = iterator.next();
            if (key == frame.getKey()) {
                Object[] messageArgs = new Object[]{frame};
                this.frames.remove(index);
                return;
            }

            ++index;
        }

    }

    private void removeInvalid() {
        // Walking backwards keeps the indexes still to be visited valid after each removal.
        for(int index = this.frames.size() - 1; index >= 0; --index) {
            Frame frame = this.getItem(index);
            if (frame.isDetached()) {
                Object[] messageArgs = new Object[]{frame};
                this.frames.remove(index);
            }
        }

    }

    final Frame getItem(int index) {
        return this.frames.get(index);
    }

    /**
     * Removes the frames that are inactive or are boundaries, and returns how many went.
     */
    final int removeInactive() {
        int removed = 0;

        for(int index = this.frames.size() - 1; index >= 0; --index) {
            Frame frame = this.getItem(index);
            if (!frame.getState().isActive() || frame.isBoundary()) {
                this.frames.remove(index);
                ++removed;
            }
        }

        return removed;
    }

    /**
     * True when some active non-boundary frame comes before the first active boundary.
     */
    final boolean hasMatch() {
        return this.findFirstMatch((LayoutRowHeader)null) != -1;
    }

    /**
     * Returns the first active frame whose state data slot 1024 is the given header, or any active
     * frame when header is null; returns -1 when an active boundary comes first or nothing
     * matches.
     */
    final int findFirstMatch(LayoutRowHeader header) {
        int index;
        for(index = 0; index < this.frames.size(); ++index) {
            Frame frame = this.getItem(index);
            if (frame.getState().isActive()) {
                if (frame.isBoundary()) {
                    index = -1;
                    break;
                }

                if (header == null || frame.getState().getData(1024) == header) {
                    break;
                }
            }
        }

        if (index >= this.frames.size()) {
            index = -1;
        }

        return index;
    }

    /**
     * Returns the index of the first active boundary, or -1.
     */
    final int findFirstEnd() {
        int index;
        for(index = 0; index < this.frames.size(); ++index) {
            Frame frame = this.getItem(index);
            if (frame.getState().isActive() && frame.isBoundary()) {
                break;
            }
        }

        if (index >= this.frames.size()) {
            index = -1;
        }

        return index;
    }

    /**
     * Frames before this list's first boundary must pair up in order with the other list's, each
     * attached, non-boundary, mergeable and matching by getMatchKey(false). Only the single frame
     * just past that point in the other list is checked for a leftover non-boundary.
     */
    final boolean equalsItems(ElementList3 other) throws Exception {
        int index;
        for(index = 0; index < this.frames.size(); ++index) {
            Frame frame = this.getItem(index);
            if (frame.isBoundary()) {
                break;
            }

            if (index >= other.frames.size()) {
                return false;
            }

            Frame otherFrame = other.getItem(index);
            if (otherFrame.isDetached()) {
                return false;
            }

            if (otherFrame.isBoundary()) {
                return false;
            }

            if (frame.canMerge()) {
                otherFrame.canMerge();
            }

            if (!otherFrame.canMerge()) {
                return false;
            }

            boolean matches;
            if (!(matches = frame.getMatchKey(false).matches(otherFrame.getMatchKey(false)))) {
                return false;
            }
        }

        int remaining = index < other.frames.size() && !other.getItem(index).isBoundary() ? 1 : 0;
        return remaining == 0;
    }

    /**
     * Copies only the attached boundary frames, in order.
     */
    final void addAllFrom(ElementList3 other) {
        Iterator<Frame> iterator = other.iterator();

        while(iterator.hasNext()) {
            Frame frame = iterator.next();
            if (!frame.isDetached() && frame.isBoundary()) {
                ListUtil.add(this.frames, frame);
            }
        }

    }

    /**
     * Copies attached frames before the first boundary whose header, read from state data slot
     * 1024, has the same isHeader as the given one; every such frame must carry that data.
     */
    final void addMatching(ElementList3 other, LayoutRowHeader header) {
        if (header != null && header.isEnabled()) {
            for (Frame frame : other) {
                if (frame.isDetached()) {
                    continue;
                }

                if (frame.isBoundary()) {
                    break;
                }

                LayoutRowHeader frameHeader;
                if ((frameHeader = (LayoutRowHeader)frame.getState().getData(1024)).isHeader() == header.isHeader()) {
                    ListUtil.add(this.frames, frame);
                }
            }
        }
    }

    final void clear() {
        this.frames.clear();
    }
}
