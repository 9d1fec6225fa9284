/*
 * Labeled group that exposes a label and a typed list of value holders; ProjectModel records the
 * label as a layer and maps its members' label ids to it.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.core.common.framework.formats.entities.Labeled;
import com.belvovio.signature.internal.core.common.framework.formats.entities.TypedList;
import com.belvovio.signature.internal.core.common.framework.formats.entities.ValueHolder;

public interface EntityGroupItem extends Labeled {
    String getLabel();

    TypedList<ValueHolder> getEntityList();
}
