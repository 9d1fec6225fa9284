package com.belvovio.signature.internal.c.a.pd.internal.regex;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.regex.MatchResult;

public class MatchGroups
{
    private GenericList<String> names;
    private Match2 match;

    private MatchResult matchResult;

    private GenericList<Group2> groupList;

    /**
     * The match state is read once, here; the groups are built later, on first access.
     */
    MatchGroups(Match2 match, GenericList<String> lowLevelGroups) {
        this.match = match;
        this.names = lowLevelGroups;
        matchResult = Match2.toMatchResult(this.match);
    }

    // Summary:
    // Gets the group with the specified group number.
    //
    // Parameters:
    // groupnum:
    // The group number to retrieve.
    //
    // Returns:
    // A System.Text.RegularExpressions.Group that represents the group identified
    // by groupnum.
    public Group2 getGroup(int groupNum) {
        // Out-of-range numbers return the shared Group2.EMPTY rather than throwing.
        if (groupNum < getCount() && groupNum >= 0)
            return (Group2) getGroupList().get(groupNum);
        else
            return Group2.EMPTY;
    }

    // Summary:
    // Gets the group that has the specified name.
    //
    // Parameters:
    // groupname:
    // The group name to retrieve.
    //
    // Returns:
    // A System.Text.RegularExpressions.Group that represents the group that has the
    // specified name.
    public Group2 getGroup(String groupName) {
        // Lookup by name is never supported; this always throws.
        throw new NotSupportedException3();
    }

    ///Service methods

    private void buildGroups() {
        //Initialize list.
        int groupCount = getCount();
        groupList = new GenericList<Group2>(groupCount);

        /*
         * Grab the 'value' of each group.
         */

        for (int i = 0; i < groupCount; i++) {
            String value = null;

            // A failed match, a group that took no part, or any exception from group(i) leaves
            // value null and yields Group2.EMPTY.
            if (match.isSuccess()) {
                try {
                    value = this.matchResult.group(i);
                } catch (Exception e) {
                }
            }

            if (value == null) {
                groupList.add(Group2.EMPTY);
            } else {
                // Group numbers past the end of names, which is possible when groups nest, get an
                // empty pattern.
                if (i >= this.names.size()) {
                    groupList.add(new Group2(value, "", true));
                } else {
                    String regex = this.matchResult.group(0);
                    String name = this.names.get(i);
                    groupList.add(new Group2(value, regex, name, true, i));
                }
            }

        }
    }

    private GenericList<Group2> getGroupList() {
        if (groupList == null)
            buildGroups();
        return groupList;
    }

    public int getCount() {
        // Plus one because group 0 is the whole match. Example: "(a)(b)" has groupCount 2, so
        // getCount is 3.
        return this.matchResult.groupCount() + 1;
    }
}
