/*
 * Keeps the inherited lists of signature meta info entries and actions for a document, and moves
 * data between those entries and live BaseSignature objects. One constructor rebuilds the entries
 * from hidden metadata entries, deserializing each into its concrete type through
 * SignatureTypeRegistry, and records an action for the load. Live signatures are linked to entries
 * by GUID: syncSignatures matches them to entries and stamps ids and flags onto them, after which
 * bindSignature and applySignatureInfos look entries up by that id. New entries get 1-based
 * numbers that continue the list, and each action gets the current action count as its id.
 */
package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.ProcessLog;
import com.belvovio.signature.domain.serialization.PathSource;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.internal.c.a.ms.System.Activator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class SignatureMetaInfoContext extends DocumentMetaInfoContext {

    private Object tag;
    private List<SignatureMetaInfo> signatureList = new List<SignatureMetaInfo>();

    private java.util.List<MetadataSignature> metadataSignatures = new List<MetadataSignature>();

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(Object value) {
        this.tag = value;
    }

    public final List<SignatureMetaInfo> getSignatureList() {
        return this.signatureList;
    }

    public final java.util.List<MetadataSignature> getMetadataSignatures() {
        return this.metadataSignatures;
    }

    public final void setMetadataSignatures(java.util.List<MetadataSignature> value) {
        this.metadataSignatures = value;
    }

    /**
     * Reads the inherited list that the constructors fill, not signatureList.
     */
    public final boolean hasSignatures() {
        return getSignatures().size() > 0;
    }

    /**
     * Starts a fresh context with the default VER and empty signature and action lists, which
     * later methods append to without null checks.
     */
    public SignatureMetaInfoContext() {
        this.setVER("26.5");
        this.setSignatures(new List<SignatureMetaInfo>());
        this.setActions(new List<ActionMetaInfo>());
    }

    /**
     * Copies the base context's VER and appends its entries and actions into newly created lists,
     * so later additions here do not reach the base context's lists.
     */
    public SignatureMetaInfoContext(DocumentMetaInfoContext baseContext) {
        this.setVER(baseContext.getVER());
        this.setSignatures(new List<SignatureMetaInfo>());
        this.setActions(new List<ActionMetaInfo>());
        this.getSignatures().addRange(baseContext.getSignatures());
        this.getActions().addRange(baseContext.getActions());
    }

    /**
     * Rebuilds entries from document metadata: the count stored in the hidden quantity entry
     * decides how many numbered hidden names are looked up.
     */
    public SignatureMetaInfoContext(MetadataSignatureCollection metadataSignatures) throws Exception {
        this();

        // the hidden quantity entry tells how many hidden signature entries follow
        int count = 0;
        // Only the first entry whose name starts with the quantity name is used; without one,
        // count stays 0 and no entries are read.
        for (MetadataSignature sig : metadataSignatures) {
            if (StringExtensions.startsWith(sig.getName(), InternalMetadata.getHiddenNameQnty())) {
                count = sig.toInteger();
                break;
            }
        }
        if (count > 0) {
            // Names are tried in order 1..count, so entries are added in that order whatever their
            // order in the collection; with count 2, getName(1) is tried and then getName(2), and
            // a name that is missing or fails to deserialize is skipped.
            for (int i = 1; i <= count; i++) {
                String hiddenName = InternalMetadata.getName(i);
                for (MetadataSignature sig : metadataSignatures) {
                    if (StringExtensions.equals(sig.getName(), hiddenName)) {
                        SignatureMetaInfo metaInfo = this.deserializeSignature(sig);
                        if (metaInfo != null) {
                            this.getSignatures().addItem(metaInfo);
                        }
                        // Stops at the first entry with that name, so a duplicated name yields one
                        // entry.
                        break;
                    }
                }
            }
        }
        // Logs the load as a type 3 action with succeeded equal to the number of entries read and
        // failed 0; its id is 0 because this() has just created an empty action list.
        addAction(3, getSignatures().size(), 0);
    }

    /**
     * Compares year, month and day through the Date accessors, which use the default time zone;
     * the time of day is ignored.
     */
    private static boolean isSameDay(java.util.Date a, java.util.Date b) {
        return a.getYear() == b.getYear() && a.getMonth() == b.getMonth() && a.getDate() == b.getDate();
    }

    /**
     * Deserializes twice: first into the base type only to read the stored type name, then into a
     * new instance of the concrete type taken from SignatureTypeRegistry, populated from the same
     * text.
     */
    final SignatureMetaInfo deserializeSignature(MetadataSignature sig) throws Exception {
        SignatureMetaInfo metaInfo = null;
        try {
            PathSource written = new PathSource();
            metaInfo = written.deserialize(sig.getValue().toString(), SignatureMetaInfo.class);
            if (metaInfo != null) {
                // re-create the concrete meta info type named in the serialized data
                String typeName = metaInfo.getTypeName();
                metaInfo = (SignatureMetaInfo) Activator.createInstance(SignatureTypeRegistry.getTypeMap().get(typeName));
                written.populate(metaInfo, sig.getValue().toString());
                // A date on the same day as DateTime.MinValue is taken as unset and
                // replaced with the current time, for both created and modified.
                if (isSameDay(metaInfo.getCreatedOn(), DateTime.toJava(DateTime.MinValue))) {
                    metaInfo.setCreatedOn(DateTime.toJava(DateTime.getNow()));
                }
                if (isSameDay(metaInfo.getModifiedOn(), DateTime.toJava(DateTime.MinValue))) {
                    metaInfo.setModifiedOn(DateTime.toJava(DateTime.getNow()));
                }
            }
        } catch (RuntimeException ignore) {

        }
        // A RuntimeException raised above is swallowed, and whatever metaInfo holds at that point
        // is returned; it is null if the first deserialize failed, which is why callers check for
        // null.
        return metaInfo;
    }

    /**
     * Linear search returning the first entry whose GUID equals guid; a null or empty guid gives
     * null, as does no match.
     */
    public final SignatureMetaInfo findSignatureByGuid(String guid) {
        SignatureMetaInfo result = null;
        if (!StringExtensions.isNullOrEmpty(guid)) {
            for (SignatureMetaInfo s : getSignatures()) {
                if (StringExtensions.equals(s.getGUID(), guid)) {
                    result = s;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * With a signature id, updates the existing entry that has that GUID; without one, converts
     * the signature into a new entry and appends it.
     */
    public final <T extends SignatureMetaInfo> T bindSignature(Class<T> genericType, BaseSignature sig) {
        T metaInfo = null;
        if (!StringExtensions.isNullOrEmpty(sig.getSignatureId())) {
            // Null when no GUID matches or when the conversion to genericType gives null; nothing
            // is changed then.
            metaInfo = Operators.as(findSignatureByGuid(sig.getSignatureId()), genericType);
            if (metaInfo != null) {
                // Fixed-size signatures write their original geometry into the entry instead of
                // going through loadMetaInfo.
                if (sig.isFixedSize()) {
                    metaInfo.setLeft(sig.getOriginalLeft());
                    metaInfo.setTop(sig.getOriginalTop());
                    metaInfo.setWidth(sig.getOriginalWidth());
                    metaInfo.setHeight(sig.getOriginalHeight());
                } else {
                    sig.loadMetaInfo(metaInfo);
                }
            }
        } else {
            metaInfo = Operators.as(sig.toMetaInfo(), genericType);
            if (metaInfo != null) {
                // Numbers are 1-based and continue the list: with 3 entries, the new one gets 4.
                metaInfo.setNumber(getSignatures().size() + 1);
                getSignatures().addItem(metaInfo);
            }
        }
        return metaInfo;
    }

    /**
     * Returns how many signatures had an entry passed to loadMetaInfo; fixed-size ones and those
     * without an id are skipped, and an empty context returns 0 without scanning.
     */
    public final int applySignatureInfos(List<BaseSignature> signatures) {
        int result = 0;
        if (getSignatures() != null && getSignatures().size() > 0) {
            for (BaseSignature s : signatures) {
                if (!s.isFixedSize() && !StringExtensions.isNullOrEmpty(s.getSignatureId())) {
                    SignatureMetaInfo metaInfo = findSignatureByGuid(s.getSignatureId());
                    if (metaInfo != null) {
                        s.loadMetaInfo(metaInfo);
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a new DocumentMetaInfoContext holding this context's entries plus metaInfos. This
     * context's entry list is not extended, but the action is added to this context's actions, and
     * each passed entry is renumbered and given the action id.
     */
    public final DocumentMetaInfoContext addSignaturesWithAction(List<SignatureMetaInfo> metaInfos) {
        List<SignatureMetaInfo> signatures = new List<SignatureMetaInfo>();
        signatures.addRange(getSignatures());
        ActionMetaInfo action = addAction(3, metaInfos.size(), 0);
        action.setSignatures(new String[metaInfos.size()]);
        int i = 0;
        // With 2 existing entries and 3 new ones, the new entries get numbers 3, 4 and 5, and the
        // action's GUID array holds their three GUIDs in that order.
        int index = getSignatures().size() + 1;
        for (SignatureMetaInfo meta : metaInfos) {
            meta.setActionId(action.getId());
            meta.setNumber(index);
            ++index;
            signatures.addItem(meta);
            action.getSignatures()[i++] = meta.getGUID();
        }
        DocumentMetaInfoContext res = new DocumentMetaInfoContext();
        res.setSignatures(signatures);
        // The result is given the list returned by getActions(), which already holds the new
        // action.
        res.setActions(getActions());
        return res;
    }

    /**
     * Picks the first entry that is neither deleted nor excluded and matches either by GUID name
     * or by matchesSignature, then marks it matched; the matched flag is not consulted here.
     */
    final SignatureMetaInfo findMatchingSignature(BaseSignature s) {
        SignatureMetaInfo result = null;
        for (SignatureMetaInfo meta : getSignatures()) {
            if (!meta.getDeleted() && !meta.isExcluded()) {
                if (s.matchesName(meta.getGUID()) || meta.matchesSignature(s)) {
                    result = meta;
                    meta.setMatched(true);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Keeps entries that are signatures and not deleted, in stored order; getPageNumbers builds on
     * this.
     */
    public final List<SignatureMetaInfo> getActiveSignatures() {
        List<SignatureMetaInfo> list = new List<SignatureMetaInfo>();
        for (SignatureMetaInfo meta : getSignatures()) {
            if (meta.isSignature() && !meta.getDeleted()) {
                list.addItem(meta);
            }
        }
        return list;
    }

    /**
     * Gets the numbers of the pages that hold signatures (entries that are signatures and not
     * deleted), each once, in ascending order.
     */
    public final java.util.List<Integer> getPageNumbers() {
        // The containsItem check keeps each page once before sorting: pages 3, 1, 3 give [1, 3].
        List<Integer> list = new List<Integer>();
        for (SignatureMetaInfo meta : getActiveSignatures()) {
            if (!list.containsItem(meta.getPageNumber())) {
                list.addItem(meta.getPageNumber());
            }
        }
        list.sort();
        return list;
    }

    /**
     * Clears every matched flag, then matches each live signature and copies the entry's GUID,
     * flags and dates onto it; returns the number matched, and 0 for an empty context.
     */
    public final int syncSignatures(List<BaseSignature> signatures) {
        int result = 0;
        if (getSignatures() != null && getSignatures().size() > 0) {
            for (SignatureMetaInfo m : getSignatures()) {
                m.setMatched(false);
            }
            for (BaseSignature s : signatures) {
                SignatureMetaInfo meta = findMatchingSignature(s);
                if (meta != null) {
                    s.setSignatureId(meta.getGUID());
                    s.setSignature(meta.isSignature());
                    // An entry that is not a signature marks the live object as external and sets
                    // skipExternal; a signature entry clears both.
                    if (!meta.isSignature()) {
                        s.setSkipExternal(true);
                        s.setExternal(true);
                    } else {
                        s.setSkipExternal(false);
                        s.setExternal(false);
                    }
                    s.setDeleted(meta.getDeleted());
                    s.setCreatedOn(meta.getCreatedOn());
                    s.setModifiedOn(meta.getModifiedOn());
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Filters only on an exact signatureType match, so deleted and non-signature entries are
     * included; conversions that give null are dropped.
     */
    public final <T extends BaseSignature> List<T> getSignaturesOfType(Class<T> genericType, int signatureType) {
        List<T> list = new List<T>();
        if (getSignatures() != null && getSignatures().size() > 0) {
            for (SignatureMetaInfo m : getSignatures()) {
                if (m.getSignatureType() == signatureType) {
                    T metaInfo = Operators.as(m.toSignature(), genericType);
                    if (metaInfo != null) {
                        list.addItem(metaInfo);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The id is the action count before adding, so ids run 0, 1, 2 as long as actions are only
     * appended: with 2 actions, the new one gets id 2.
     */
    public final ActionMetaInfo addAction(int actionType, int succeeded, int failed) {
        ActionMetaInfo action = new ActionMetaInfo();
        action.setId(getActions().size());
        action.setDate(DateTime.toJava(DateTime.getNow()));
        action.setType(actionType);
        action.setFailed(failed);
        action.setSucceeded(succeeded);
        getActions().addItem(action);
        return action;
    }

    /**
     * Produces one log per action, in action order, and each log is given the full signature list.
     */
    public final List<ProcessLog> getProcessLogs(List<BaseSignature> allSignatures) {
        List<ProcessLog> list = new List<ProcessLog>();
        for (ActionMetaInfo a : getActions()) {
            list.addItem(new ProcessLog(a, allSignatures));
        }
        return list;
    }

    /**
     * Unlike getSignaturesOfType, this keeps only signature entries and clears fixedSize on each
     * returned object, so bindSignature and applySignatureInfos take the loadMetaInfo path for it.
     */
    public final <T extends BaseSignature> List<T> getSignaturesByTypeIds(Class<T> genericType, List<Integer> signatureTypeIds) {
        List<T> list = new List<T>();
        for (SignatureMetaInfo m : getSignatures()) {
            if (signatureTypeIds.containsItem(m.getSignatureType()) && m.isSignature()) {
                T s = Operators.as(m.toSignature(), genericType);
                if (s != null) {
                    s.setFixedSize(false);
                    list.addItem(s);
                }
            }
        }
        return list;
    }

    /**
     * Filters in the same way but by GUID list instead of type ids, and returns each BaseSignature
     * without converting it to a subtype.
     */
    public final List<BaseSignature> getSignaturesByGuid(List<String> guids) {
        List<BaseSignature> list = new List<BaseSignature>();
        for (SignatureMetaInfo m : getSignatures()) {
            if (m.isSignature() && guids.containsItem(m.getGUID())) {
                BaseSignature s = m.toSignature();
                if (s != null) {
                    s.setFixedSize(false);
                    list.addItem(s);
                }
            }
        }
        return list;
    }
}
