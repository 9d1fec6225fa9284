package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

import java.util.HashMap;
import java.util.regex.Matcher;

/**
 * The groups of one match, indexed as in java.util.regex, where group 0 is the whole match. Values
 * are read lazily from the match's matcher.
 */
public class GroupCollection implements ICollection2, ISynchronized
{

    private final Matcher matcher;
    private final RegexMatch match;
    private final List<String> groupNames;
    private List<CaptureGroup> groupCache;

    GroupCollection(RegexMatch match, List<String> groupNames)
    {
        this.match = match;
        this.groupNames = groupNames;
        // The matcher is shared with the match, so the group cache captures its state at the time
        // of first access.
        matcher = RegexMatch.getMatcher(this.match);
    }

    /**
     * Return by number group.
     *
     * @param i Number group.
     * @return Captured group to number.
     */
    public CaptureGroup getGroup(int i)
    {
        // Return the empty group if an invalid group number was selected
        if (i < this.getCount() && i >= 0) {

                return getGroups().get(i);

        }
        // Also reached with -1 when getGroupByName finds no such name.
        return CaptureGroup.EMPTY;
    }

    /**
     * Build the capture group cache for quick subsequent lookups.
     *
     */
    private void buildGroups()
    {
        // Includes group 0. If the match failed, every entry becomes EMPTY.
        int length = getCount();
        this.groupCache = new List<CaptureGroup>(length);
        for (int i = 0; i < length; i++)
        {
            // Get match value
            String tempMatch = null;
            // Group values are only available after a successful match
            if (this.match.isSuccess())  {
                tempMatch = this.matcher.group(i);
            }

            // If group did not capture a value use the empty group
            if (tempMatch == null) {
                this.groupCache.add(CaptureGroup.EMPTY);
            } else {
                // Groups without a parsed subexpression get no pattern
                if (i >= this.groupNames.size())
                {
                    // A group with no parsed subexpression gets an empty pattern and no input, so
                    // its nested groups come back empty.
                    CaptureGroup captureGroup = new CaptureGroup(tempMatch, "", true);
                        this.groupCache.add(captureGroup);
                }
                else
                {
                    // Nested groups are searched within the whole match text (group 0), not only
                    // within this group's capture.
                    String input = this.matcher.group(0);
                    String pattern = this.groupNames.get(i);
                    this.groupCache.add(new CaptureGroup(tempMatch, input, pattern, true, i));
                }
            }
        }
    }

    /**
     * Get the groups (nested).
     *
     * @return The groups (nested).
     */
        private List<CaptureGroup> getGroups() {
            if (this.groupCache == null) {
                // Build capture groups if cache is not already built
                buildGroups();
            }

            return this.groupCache;
        }

    /**
     * Gets a value indicating the number of captured groups in the group
     * collection.
     *
     * @return A value indicating the number of captured groups in the group
     *         collection.
     */
        public int getCount(){

            // groupCount excludes group 0, hence the +1. For example, "(a)(b)" gives 3. This holds
            // even when the match failed.
            return matcher.groupCount() + 1;
        }


    /**
     * Built from the pattern text the first time a name is looked up.
     */
    private HashMap<String, Integer> nameIndex;
    /**
     * Get a captured group by its name.
     *
     * @param name The name of the capture group.
     * @return A captured group by its name.
     */
    public CaptureGroup getGroupByName(String name)
    {

        if (this.nameIndex == null)
        {
            GroupNameParser parser = new GroupNameParser();
            this.nameIndex = parser.parseGroupNames(this.matcher.pattern().toString());
        }

        Integer num = this.nameIndex.get(name);

        if (num == null){
            // An unknown name, including null, becomes -1, so the lookup yields EMPTY instead of
            // throwing.
            num = -1;
        }

        return this.getGroup(num);
    }

    /**
     * Gets the number of elements contained in the collection.
     *
     * @return The number of elements contained in the collection.
     */
    @Override
    public int size(){
        return getCount();
    }


    /**
     * Gets a value indicating whether access to the collection
     * is synchronized (thread safe).
     *
     * @return Always false.
     */

    @Override
    public boolean isSynchronized()
    {

        return false;
    }

    /**
     * Gets an object that can be used to synchronize access to the
     * collection.
     *
     * @return An object that can be used to synchronize access to the
     *         collection.
     */

    @Override
    public Object getSyncRoot()
    {

        // Builds the group cache if needed and returns that list as the lock object.
        return getGroups();
    }

    /**
     * Copies the elements of the collection to an array,
     * starting at a particular array index.
     *
     * @param array      The one-dimensional array that is the destination of
     *                   the elements copied from the collection. The array
     *                   must have zero-based indexing.
     * @param arrayIndex The zero-based index in array at which copying begins.
     */
    @Override
    public void copyTo(BaseArray array, int arrayIndex)
    {
        getGroups().copyTo(array, arrayIndex);
    }

    /**
     * Returns an enumerator that can iterate through a collection.
     *
     * @return An enumerator that can be used to iterate
     *         through the collection.
     */

    @Override
    public IEnumerator2 iterator()
    {

        return getGroups().iterator();
    }



}
