/*
 * Keeps a project's resources in an ordered list, with two dictionaries that find them by their ID
 * and UID fields and two generators that supply the next ID and UID. Every path that adds, removes
 * or renumbers resources must update the list, both dictionaries and, where numbers change, the
 * generators together; otherwise getById and getByUid return stale entries. Resources are added
 * through add, insertResource or addRootResource, and each of these ends by running
 * ResourceInitializer on the new resource. The generic add, remove, removeAt and clear throw
 * UnsupportedOperationException, so changes go through the package-level methods instead.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Strings;
import com.belvovio.signature.internal.c.a.t.private_.util.TypeUtils;

import java.util.Comparator;
import java.util.Iterator;

public class ResourceCollection extends BaseCollection {
    /**
     * Source of the next ID; rebuildIndexes and resetIds reseed it whenever IDs are recomputed.
     */
    private IdGenerator idGenerator;
    /**
     * ID-to-resource index; it must be rebuilt whenever ID fields change, as shiftIds does.
     */
    private IGenericDictionary<Integer, Resource> byId = new Dictionary<Integer, Resource>();
    private final Project project;
    /**
     * Order matters: list positions decide where add(String, int) inserts and drive the
     * renumbering in resetIds.
     */
    private IGenericList<Resource> resources = new List<Resource>();
    /**
     * Source of the next UID; resetIds keeps UIDs as they are, and only the constructors and
     * rebuildIndexes seed this generator.
     */
    private IdGenerator uidGenerator;
    private IGenericDictionary<Integer, Resource> byUid = new Dictionary<Integer, Resource>();

    /**
     * Adopts an existing list; the generators are left unset here because rebuildIndexes seeds
     * them from the largest ID and UID it finds.
     */
    ResourceCollection(IGenericList<Resource> resources, Project project) {
        this.project = project;
        this.resources = resources;
        rebuildIndexes();
    }

    /**
     * Empty collection; both generators are seeded with 1.
     */
    ResourceCollection(Project project) {
        this.project = project;
        idGenerator = new IdGenerator(1);
        uidGenerator = new IdGenerator(1);
    }

    public final Resource add() {
        return add(Strings.EMPTY);
    }

    /**
     * The UID is assigned before the ID, and both are read back from the resource when indexing,
     * so the dictionary keys match the stored fields.
     */
    public final Resource add(String name) {
        Resource resource = new Resource(name, project);
        resource.set(Integer.class, Rsc.UID.Clone(), uidGenerator.next());
        resource.set(Integer.class, Rsc.ID.Clone(), idGenerator.next());
        resources.addItem(resource);
        byId.addItem(resource.get(Integer.class, Rsc.ID.Clone()), resource);
        byUid.addItem(resource.get(Integer.class, Rsc.UID.Clone()), resource);
        onResourceAdded(resource);
        return resource;
    }

    public final Resource add(String name, int id) {
        // Negative ids are rejected with an exception.
        if (id < 0) {
            throw new ArgumentNullException(die.a(new byte[]{}));
        }
        // When no resource holds this id, the call becomes a plain append with the next generated
        // ID; only an occupied id leads to insertion and renumbering.
        if (getById(id) == null) {
            return add(name);
        }
        Resource resource = new Resource(name, project);
        // The id is used as a list position, so the resource currently in that slot and everything
        // after it move one place later.
        resources.insertItem(id == 0 ? 0 : id, resource);
        resource.set(Integer.class, Rsc.UID.Clone(), uidGenerator.next());
        // The ID is not set directly here; resetIds renumbers the ID field across the whole list
        // and rebuilds byId, which is how the new resource gets its ID.
        resetIds();
        byUid.addItem(resource.get(Integer.class, Rsc.UID.Clone()), resource);
        onResourceAdded(resource);
        return resource;
    }

    /**
     * Always throws, so add(Object) at the end of the class throws as well.
     */
    public final boolean add(Resource item) {
        throw new UnsupportedOperationException(die.a(new byte[]{}));
    }

    private void onResourceAdded(Resource resource) {
        new ResourceInitializer().initialize(resource);
    }

    /**
     * Builds the root through RootResourceFactory and gives it its UID and ID from fresh
     * generators seeded with 0, not from this collection's generators, plus a newly generated
     * GUID.
     */
    final void addRootResource() {
        Resource resource = new RootResourceFactory(getParentProject()).create(true);
        resource.set(Integer.class, Rsc.UID.Clone(), new IdGenerator(0).next());
        resource.set(Integer.class, Rsc.ID.Clone(), new IdGenerator(0).next());
        resource.set(String.class, Rsc.GUID.Clone(), GuidFormatter.format(Resource.guidGenerator.newGuid()));
        resources.addItem(resource);
        byId.addItem(resource.get(Integer.class, Rsc.ID.Clone()), resource);
        byUid.addItem(resource.get(Integer.class, Rsc.UID.Clone()), resource);
        onResourceAdded(resource);
    }

    /**
     * The offset keeps numbering relative to the root: with a root present IDs shift by 0,
     * otherwise by 1. The next ID follows the count. For example, a root plus three resources
     * (size 4) and three resources without a root (size 3 + 1) both seed the generator with 4.
     */
    final void resetIds() {
        boolean hasRoot = hasRootResource();
        shiftIds(hasRoot ? 0 : 1);
        idGenerator = new IdGenerator(hasRoot ? resources.size() : resources.size() + 1);
    }

    /**
     * FieldRenumberer rewrites the ID field starting from index 0. byId is then rebuilt from
     * scratch because the old keys no longer match.
     */
    private void shiftIds(int adjustBy) {
        CollectionSearch.apply(resources, new FieldRenumberer(adjustBy, Rsc.ID.getFieldIndex()), 0);
        rebuildIdIndex();
    }

    /**
     * Applies the same renumbering to UIDs with offset 1; uidGenerator is not reseeded here.
     */
    final void reindexUids() {
        CollectionSearch.apply(resources, new FieldRenumberer(1, Rsc.UID.getFieldIndex()), 0);
        rebuildUidIndex();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException(die.a(new byte[]{}));
    }

    /**
     * Clears only the list; the two dictionaries and the generators keep their contents.
     */
    final void clearResources() {
        resources.clear();
    }

    @Override
    public final boolean contains(Object item) {
        return resources.containsItem((Resource)item);
    }

    /**
     * Linear scan, run by resetIds on every renumbering.
     */
    private boolean hasRootResource() {
        for (int i = 0; i < resources.size(); i++) {
            if (resources.getItem(i).isRoot()) {
                return true;
            }
        }
        return false;
    }

    final void copyResourcesTo(Resource[] Target, int startIndex) {
        resources.copyToTArray(Target, startIndex);
    }

    public final Resource getById(int value) {
        return DictionaryHelper.getValueOrNull(byId, value);
    }

    public final Resource getByUid(int value) {
        return DictionaryHelper.getValueOrNull(byUid, value);
    }

    public final Project getParentProject() {
        return project;
    }

    /**
     * Keeps a resource only if its IS_NULL flag is false and its UID is not 0, which is the UID
     * the root receives in addRootResource.
     */
    final List<Resource> getActiveResources() {
        List<Resource> activeResources = new List<Resource>();
        Iterator<Resource> it = resources.iterator();
        try {
            while (it.hasNext()) {
                Resource resource = it.next();
                if (!resource.get(NullableBool.class, Rsc.IS_NULL.Clone()).getValue() && resource.get(Integer.class, Rsc.UID.Clone()) != 0) {
                    activeResources.addItem(resource);
                }
            }

        } finally {
            // Disposes the iterator only when it implements IDisposable; every iteration in this
            // class ends this way.
            if (TypeUtils.is(it, IDisposable.class)) ((IDisposable)it).dispose();
        }
        return activeResources;
    }

    final Resource getAt(int index) {
        return resources.getItem(index);
    }

    @Override
    public final int indexOf(Object item) {
        return resources.indexOfItem((Resource)item);
    }

    /**
     * The first pass fills both dictionaries and tracks the largest ID and UID. It stops at the
     * first ID or UID that was already seen. The generators are then seeded one above those
     * maxima.
     */
    private void rebuildIndexes() {
        int maxUid = 0;
        int maxId = 0;
        boolean hasDuplicates = false;
        // Runs first so that every resource points at this project and has an assignment
        // collection before it is indexed.
        ensureAssignments();
        Iterator<Resource> it = resources.iterator();
        try {
            while (it.hasNext()) {
                Resource resource = it.next();
                int resourceUid = resource.get(Integer.class, Rsc.UID.Clone());
                int resourceId = resource.get(Integer.class, Rsc.ID.Clone());
                if (resourceUid > maxUid) {
                    maxUid = resourceUid;
                }
                if (resourceId > maxId) {
                    maxId = resourceId;
                }
                if (byId.containsKey(resourceId) || byUid.containsKey(resourceUid)) {
                    hasDuplicates = true;
                    break;
                }
                byId.addItem(Integer.valueOf(resourceId), resource);
                byUid.addItem(Integer.valueOf(resourceUid), resource);
            }

        } finally {
            if (TypeUtils.is(it, IDisposable.class)) ((IDisposable)it).dispose();
        }
        idGenerator = new IdGenerator(maxId + 1);
        uidGenerator = new IdGenerator(maxUid + 1);
        if (hasDuplicates) {
            // Duplicate keys found: renumber IDs sequentially and rebuild both indexes.
            byId = new Dictionary<Integer, Resource>();
            byUid = new Dictionary<Integer, Resource>();
            // UIDs are kept, and only their maximum is recomputed over the whole list, because the
            // first pass may have stopped early. IDs are reassigned 1, 2, 3… in list order, so IDs
            // [1, 2, 2] become [1, 2, 3] and idGenerator is seeded with 4.
            int resourceUid2 = 0;
            int resourceId2 = 1;
            Iterator<Resource> it2 = resources.iterator();
            try {
                while (it2.hasNext()) {
                    Resource resource = it2.next();
                    int resourceUid = resource.get(Integer.class, Rsc.UID.Clone());
                    if (resourceUid > resourceUid2) {
                        resourceUid2 = resourceUid;
                    }
                    resource.set(Integer.class, Rsc.ID.Clone(), resourceId2);
                    byId.addItem(Integer.valueOf(resourceId2), resource);
                    byUid.addItem(Integer.valueOf(resourceUid), resource);
                    resourceId2++;
                }

            } finally {
                if (TypeUtils.is(it2, IDisposable.class)) ((IDisposable)it2).dispose();
            }
            // resourceId2 is already one past the last ID assigned, so it seeds the generator
            // directly.
            idGenerator = new IdGenerator(resourceId2);
            uidGenerator = new IdGenerator(resourceUid2 + 1);
        }
    }

    private void rebuildIdIndex() {
        // Sized to the list length; every key is read again from the resource's ID field.
        byId = new Dictionary<Integer, Resource>(resources.size());
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.getItem(i);
            byId.addItem(resource.get(Integer.class, Rsc.ID.Clone()), resource);
        }
    }

    private void ensureAssignments() {
        Iterator<Resource> it = resources.iterator();
        try {
            while (it.hasNext()) {
                Resource resource = it.next();
                resource.setParentProject(project);
                if (resource.getAssignments() == null) {
                    resource.setAssignments(new ResourceAssignmentCollection(project, true));
                }
            }

        } finally {
            if (TypeUtils.is(it, IDisposable.class)) ((IDisposable)it).dispose();
        }
    }

    /**
     * Works like add(String) but for a resource the caller supplies: any UID and ID it already had
     * are overwritten with the next generated values.
     */
    final void insertResource(Resource resource) {
        int uid = uidGenerator.next();
        resource.set(Integer.class, Rsc.UID.Clone(), uid);
        int id = idGenerator.next();
        resource.set(Integer.class, Rsc.ID.Clone(), id);
        resources.addItem(resource);
        byId.addItem(Integer.valueOf(id), resource);
        byUid.addItem(Integer.valueOf(uid), resource);
        onResourceAdded(resource);
    }

    private void rebuildUidIndex() {
        byUid = new Dictionary<Integer, Resource>();
        Iterator<Resource> it = resources.iterator();
        try {
            while (it.hasNext()) {
                Resource resource = it.next();
                byUid.addItem(resource.get(Integer.class, Rsc.UID.Clone()), resource);
            }

        } finally {
            if (TypeUtils.is(it, IDisposable.class)) ((IDisposable)it).dispose();
        }
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final Iterator<Resource> iterator() {
        return resources.iterator();
    }

    @Override
    public final boolean remove(Object item) {
        throw new UnsupportedOperationException(die.a(new byte[]{}));
    }

    @Override
    final void removeAt(int index) {
        throw new UnsupportedOperationException(die.a(new byte[]{}));
    }

    /**
     * Removes the list entry and both index keys without renumbering, so gaps in IDs remain until
     * resetIds runs. The result reflects only the removal from the list.
     */
    final boolean removeResource(Resource resource) {
        boolean result = resources.removeItem(resource);
        byId.removeItemByKey(resource.get(Integer.class, Rsc.ID.Clone()));
        byUid.removeItemByKey(resource.get(Integer.class, Rsc.UID.Clone()));
        return result;
    }

    @Override
    public final int size() {
        return resources.size();
    }

    /**
     * Sorts a copy and swaps it in. The dictionaries need no rebuild because they are keyed by
     * field values, not by positions.
     */
    @Override
    public final void sort(Comparator comparer) {
        List<Resource> sorted = new List<Resource>(resources);
        sorted.sort(comparer);
        resources = sorted;
    }

    /**
     * Built from a fresh copy made by copyResources.
     */
    public final java.util.List<Resource> toList() {
        return List.toJavaList(copyResources());
    }

    List<Resource> copyResources() {
        return new List<Resource>(resources);
    }

    @Override
    public Resource get(int index) {
        return resources.getItem(index);
    }

    @Override
    void copyTo(Object[] Target, int startIndex) {
        copyResourcesTo((Resource[])Target, startIndex);
    }

    @Override
    Object getItemAt(int index) {
        return getAt(index);
    }

    @Override
    public boolean add(Object item) {
        return add((Resource)item);
    }
}
