/*
 * Presents the groups of a Match as an indexed, enumerable collection backed by the match's
 * java.util.regex.Matcher. Group objects are built lazily on first access through getGroupList,
 * which fills the list once and reuses it. The count comes straight from the Matcher, so it does
 * not require building the groups. Group indexes that fall within the names list also get their
 * matching entry from that list.
 */
package com.belvovio.signature.internal.compat.lib.slides.internal.regex;

import com.belvovio.signature.internal.compat.lib.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.lib.slides.Collections.ICollection;
import com.belvovio.signature.internal.compat.lib.slides.Collections.IEnumerable;
import com.belvovio.signature.internal.compat.lib.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.SystemArray;

import java.util.regex.Matcher;

public class GroupCollection implements ICollection, IEnumerable {

        // Fields
        private List<String> groupNames;
        private Match match;
        private Matcher matcher;
        private List<Group> groups;

        // Methods
        GroupCollection (Match match, List<String> groupNames)  {
            this.match = match;
            this.groupNames = groupNames;
            // The collection shares the match's Matcher rather than making its own, so group
            // values reflect that matcher's state when the list is first built.
            this.matcher = Match.toMatcher(this.match);
        }

        public Group getGroup (int index) {        

            // An out-of-range index, whether negative or at least groupCount()+1, returns the
            // shared empty Group instead of throwing.
            if (index >= this.getCount() || index < 0)
                return Group.empty;
            return this.getGroupList().get(index);
        }
        
        private void fillGroups() {

            // Every slot from 0 through groupCount is filled, so the list length always equals
            // getCount.
            int length = this.getCount();
            this.groups = new List<Group>(length);

            for(int i = 0; i < length; i++) {
                
                String value = null;
                // For a failed match the value stays null, so every slot gets the empty group;
                // Matcher.group also returns null for a group that did not take part in the match.
                if (match.isSuccess())
                	value = matcher.group(i);                

                if (value == null) {
                	groups.add(Group.empty);
                }
                else if (i >= groupNames.size()) {
                	// Indexes beyond the names list get a successful Group with an empty pattern
                	// and no name.
                	groups.add(new Group(value, "", true));
                }                
                else {                                        
                	// Groups within the names list also receive the whole match text (group 0),
                	// their entry from groupNames, and their index i.
                	String parentPattern = matcher.group(0);
                	String name = groupNames.get(i);                    		
                	groups.add(new Group(value, parentPattern, name, true, i));
                }
            }
        }

        /**
         * The first call builds the list from the matcher; later calls return that same list.
         */
        private List<Group> getGroupList() {
            if (groups == null)
                fillGroups();
            return this.groups;
        }

        public int getCount()   {
            // Group 0 is the whole match, so a pattern with two capturing groups gives a count of
            // 3.
            return matcher.groupCount() + 1;
        }

        @Override
        public int size() {
            return this.getCount();
        }

        @Override
        public boolean isSynchronized() {         
            return false;
        }

        @Override
        public Object getSyncRoot() {
        	// The sync root is the group list itself, so asking for it also triggers building the
        	// groups.
        	return this.getGroupList();
        }

        @Override
        public void copyTo(SystemArray array, int index) 
        {  
            this.getGroupList().copyTo(array, index); 
        }

        @Override
        public IEnumerator iterator() {
            return this.getGroupList().iterator();
        }
    }
