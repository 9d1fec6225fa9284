package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;

import java.util.Comparator;

/**
 Represents a collection of links between tasks that belong to the project.

 */
public class TaskLinkCollection extends BaseCollection {
    private final List<TaskLink> links;
    private final Project project;

    /**
     Allows to create a collection of task links for a project.
     @param parentProject Reference to a project in which you wish to create TaskLinks collection.

     */
    TaskLinkCollection(Project parentProject) {
        project = parentProject;
        links = new List<TaskLink>();
    }

    TaskLinkCollection(Project parentProject, List<TaskLink> existingLinks) {
        project = parentProject;
        links = existingLinks;
    }

    TaskLinkCollection(Project parentProject, Iterable<TaskLink> linksToAdd) {
        project = parentProject;

        links = new List<TaskLink>();
        for (TaskLink link : linksToAdd) {
            links.addItem(link);
        }
    }

    /**
     Adds a new task link to a task link collection.

     @param predecessor Predecessor task within the link.
     @param successor Successor task within the link.

     When creating a link pass in the predecessor and successor tasks in the appropriate arguments.
     You can also specify a link type, but after a link is added you can modify it using TaskLink properties.
     */
    public final TaskLink add(Task predecessor, Task successor) {
        return add(predecessor, successor, TaskLinkType.FinishToStart, project.getDefaultLinkLag().Clone());
    }

    /**
     Adds a new task link to a task link collection.

     @param predecessor Predecessor task within the link.
     @param successor Successor task within the link.
     @param type Determines the types of the linked predecessor's date and successor's date.

     When creating a link pass in the predecessor and successor tasks in the appropriate arguments.
     You can also specify a link type, but after a link is added you can modify it using TaskLink properties.
     */
    public final TaskLink add(Task predecessor, Task successor, int type) {
        return add(predecessor, successor, type, project.getDefaultLinkLag().Clone());
    }

    /**
     Adds a new task link to a task link collection.

     @param linkToAdd Specifies the task link to add.

     Note: This method throws the UnsupportedOperationException. Use another method overload to set task links.
     */
    public final boolean add(TaskLink linkToAdd) {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}));
    }

    final void addLink(TaskLink linkToAdd) {
        addInternal(linkToAdd);
    }

    private boolean addInternal(TaskLink linkToAdd) {
        if (!(linkToAdd.getSuccTask() != null && linkToAdd.getPredTask() != null)) {
            return false;
        }
        links.addItem(linkToAdd);
        linkToAdd.registerLink();
        return true;
    }

    /**
     Adds a new task link to a task link collection.

     @param predecessor Predecessor task within the link.
     @param successor Successor task within the link.
     @param link_type Determines the types of the linked predecessor's date and successor's date.
     @param lag Lag between linked tasks.

     When creating a link pass in the predecessor and successor tasks and a link lag in the appropriate arguments.
     You can also specify a link type, but after a link is added you can modify it using TaskLink properties.
     */
    public final TaskLink add(Task predecessor, Task successor, int link_type, Duration lag) {
        if (predecessor == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        if (successor == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        TaskLink link = new TaskLink(predecessor, successor, link_type);
        link.setLinkLag(com.belvovio.signature.internal.c.a.t.private_.ih.Operators.castNumber(Double.valueOf(lag.getTimeSpanValue().getTotalMinutes() * 10.0), 14));
        if (addInternal(link) == true && project.getCalculationMode() == 1) {
            NullableBool manual = project.get(Prj.NEW_TASKS_ARE_MANUAL.Clone()).Clone();
            project.getRootTask().applyManualMode(NullableBool.to_Boolean(manual));
        }

        return link;
    }

    /**
     Removes all the links from a collection.

     */
    @Override
    public final void clear() {
        while (links.size() > 0) {
            links.getItem(0).unregister();
            links.removeAt(0);
        }
    }

    /**
     Gets a task link from a collection at a specified index.

     @param index Zero-based index to get the task link from.
     @return Task link found at the specified position in the collection.

     */
    @Override
    public TaskLink get(int index) {
        return links.getItem(index);
    }

    /**
     Project that is associated with task links.

     */
    public final Project getParentProject() {
        return project;
    }

    final TaskLink getAt(int index) {
        return get(index);
    }

    /**
     Removes a task link from a collection.

     @param obj Task link to remove from the collection.
     @return True if a removal operation has been performed successfully; otherwise, False.

     */
    @Override
    public final boolean remove(Object obj) {
        if (obj == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }
        TaskLink link = (TaskLink) obj;
        link.unregister();
        return links.removeItem(link);
    }

    /**
     Removes a task link that belongs to a collection, at the specified index.

     @param index Zero-based index of task link to remove.
     @return Returns a TaskLink object.

     */
    @Override
    public final TaskLink remove(int index) {
        TaskLink link = get(index);
        link.unregister();
        remove(link);
        return link;
    }

    @Override
    public final int size() {
        return links.size();
    }

    /*
        Sorts task links in the collection using the specified comparer.

        @param comparer Comparer used for sorting.
    */
    @Override
    public void sort(Comparator comparer) {
        links.sort(comparer);
    }

    /**
     Creates a list of links between tasks that belong to the project.

     Returns a copy of the links between tasks that belong to the project as a list.

     */
    public final java.util.List<TaskLink> toList() {
        return List.toJavaList(copyOfLinks());
    }

    List<TaskLink> copyOfLinks() {
        List<TaskLink> l = new List<TaskLink>(links);
        return l;
    }

    @Override
    Object getObject(int index) {
        return getAt(index);
    }

    @Override
    public boolean add(Object obj) {
        return add((TaskLink) obj);
    }
}
