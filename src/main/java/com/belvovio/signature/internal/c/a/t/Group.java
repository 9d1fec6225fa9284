package com.belvovio.signature.internal.c.a.t;

public class Group {
    private GroupCriterionCollection groupCriteria;
    private int index;
    private int level;
    private boolean maintainHierarchy;
    private String name;
    private Project parentProject;
    private boolean showInMenu;
    private boolean showSummary;
    private int uid;

    public Group() {
        this.setGroupCriteria(new GroupCriterionCollection(this));
    }

    /** 
     Gets the criteria of the group.
    
    */
    public final GroupCriterionCollection getGroupCriteria() {
        return groupCriteria;
    }
    public final void setGroupCriteria(GroupCriterionCollection value) {
        groupCriteria = value;
    }

    public final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }

    final int getLevel() {
        return level;
    }

    final void setLevel(int value) {
        level = value;
    }

    /** 
     Returns a boolean value indicating whether a subgroup and criterions should be excluded if a higher level group don't satisfies a criterion.
    
    */
    /** 
     Sets a boolean value indicating whether a subgroup and criterions should be excluded if a higher level group don't satisfies a criterion.
    
     true to maintain the group hierarchy when calculating totals.
    */
    public final boolean getMaintainHierarchy() {
        return maintainHierarchy;
    }
    public final void setMaintainHierarchy(boolean value) {
        maintainHierarchy = value;
    }

    /** 
     Gets the name of group.
    
     Name of group.
    */
    /** 
     Sets the name of group.
    
     Name of group.
    */
    public final String getName() {
        return name;
    }
    public final void setName(String value) {
        name = value;
    }

    public final Project getParentProject() {
        return parentProject;
    }

    final void setParentProject(Project value) {
        parentProject = value;
    }

    /** 
     Returns True if the group appears in the Group section of the menu.
    
    */
    /** 
     Sets a boolean value indicating whether group should be appeared in the Group section of the menu.
    
     True if the group appears in the Group section of the menu.
    */
    public final boolean getShowInMenu() {
        return showInMenu;
    }
    public final void setShowInMenu(boolean value) {
        showInMenu = value;
    }

    /** 
     Returns True if subtotal and total tasks will be shown in a grouped layout.
    
    */
    /** 
     Sets a boolean value indicating whether subtotal and total tasks will be shown in a grouped layout.
    
     true to show subtotal and total row in a grouped layout.
    */
    public final boolean getShowSummary() {
        return showSummary;
    }
    public final void setShowSummary(boolean value) {
        showSummary = value;
    }

    /** 
     Gets unique identifier of group.
    
     Unique identifier of group.
    */
    public final int getUid() {
        return uid;
    }

    final void setUid(int value) {
        uid = value;
    }
}
