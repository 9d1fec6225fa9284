/*
 * Groups module regions into clusters by picking one of three templates from a shared template set
 * according to a numeric cluster type. The regions go to Clusterer.cluster together with the set's
 * count, scale range and offset. The score is fixed, and next() yields a copy with the same type.
 */
package com.belvovio.signature.internal.vendor.core.barcode.internal.grouping;

import com.belvovio.signature.internal.vendor.core.barcode.BarCodeException;
import com.belvovio.signature.internal.vendor.core.barcode.internal.clustering.ClusterGrouping;
import com.belvovio.signature.internal.vendor.core.barcode.internal.clustering.ClusterTemplate;
import com.belvovio.signature.internal.vendor.core.barcode.internal.clustering.Clusterer;
import com.belvovio.signature.internal.vendor.core.barcode.internal.clustering.ModuleCluster;
import com.belvovio.signature.internal.vendor.core.barcode.internal.regions.ModuleRegions;

import java.util.List;

/**
 * Инициализация кластера
 */
class Grouper implements ClusterGrouping {

    /**
     * Only 0, 3 and 6 are accepted. The value is not checked on construction, so a bad type throws
     * only when group runs.
     */
    protected int clusterType;

    /**
     * Subclasses may override this to supply a different template set.
     */
    protected ClusterTemplates getTemplates() {
        return ClusterTemplates.DEFAULT;
    }

    /**
     * Конструктор
     *
     * @param clusterType Тип кластера
     */
    public Grouper(int clusterType)
    {
        this.clusterType = clusterType;
    }

    /**
     * Конструктор
     */
    public Grouper(Grouper grouper) {
        // Copies only the cluster type.
        this.clusterType = grouper.clusterType;
    }

    /**
     * @see ClusterGrouping#group(java.util.List)
     */
    @Override
    public List<ModuleCluster> group(List<ModuleRegions.Region> rects) {
        // Получение общих шаблонов кластеров
        ClusterTemplates templates = getTemplates();

        // Выбор подходящего кластера
        ClusterTemplate grouper;
        // Any other value throws BarCodeException, so no clustering takes place.
        switch (this.clusterType) {
            case 0:
                grouper = templates.cluster0;
                break;

            case 3:
                grouper = templates.cluster3;
                break;

            case 6:
                grouper = templates.cluster6;
                break;

            default:
                throw new BarCodeException("Incorrect cluster");
        }

        // Кластеризация модулей кодов
        return Clusterer.cluster(rects,
                grouper,
                templates.getCount(),
                templates.getMinScale(),
                templates.getMaxScale(),
                templates.getOffset());
    }

    /**
     * @see ClusterGrouping#getScore()
     */
    @Override
    public double getScore() {
        // Constant, whatever the type or input.
        return 8;
    }

    /**
     * @see ClusterGrouping#next()
     */
    @Override
    public ClusterGrouping next() {
        // Returns a plain Grouper with the same type, so it does not carry a subclass's
        // getTemplates override.
        return new Grouper(this);
    }

}
