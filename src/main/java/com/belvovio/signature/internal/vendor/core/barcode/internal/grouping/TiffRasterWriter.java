package com.belvovio.signature.internal.vendor.core.barcode.internal.grouping;

import com.belvovio.signature.internal.vendor.core.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.vendor.core.barcode.internal.galois.GaloisFields;
import com.belvovio.signature.internal.vendor.core.barcode.internal.iso24723.CompositeSymbolTable;
import com.belvovio.signature.internal.vendor.core.barcode.internal.iso24728.MainSymbolEntry;
import com.belvovio.signature.internal.vendor.core.barcode.internal.iso24728.MainSymbolTable;
import com.belvovio.signature.internal.vendor.core.barcode.internal.layout.ClusterBarcode;
import com.belvovio.signature.internal.barcode.layout.ClusterGroup;
import com.belvovio.signature.internal.barcode.layout.ClusterType;
import com.belvovio.signature.internal.vendor.core.barcode.internal.layout.ModuleGrid;
import com.belvovio.signature.internal.vendor.core.barcode.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.vendor.core.barcode.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.vendor.core.barcode.internal.tuples.Pair;

import java.util.Iterator;

/**
 * Контекст интерпретации результатов сканирования
 *
 */
public class TiffRasterWriter {
    /**
     * Декодирование модулей штрихкода с учетом коррекции ошибок
     *
     * @param rapPair Разметка сетки модулей
     * @return Данные модулей
     */
    public static IntList decode(ModuleGrid rapPair) {
        // Значения ячеек и позиции пустых ячеек сетки модулей
        Pair<IntList, IntList> cb = locateCells(rapPair);
        if (null == cb) return null;

        // Непосредственное декодирование модулей
        return decodeModules(rapPair.clusterType, rapPair.rows, rapPair.columns, cb.first, cb.second);
    }

    /**
     * Декодирование модулей
     * Ошибки в данных исправляются с помощью кода Рида-Соломона
     *
     * @param clusterType Тип кластера расположения модулей
     * @param rows        Количество строк сетки модулей
     * @param cols        Количество порядков сетки модулей
     * @param rgbs        Значения ячеек сетки модулей
     * @param startPos    Позиции пустых ячеек сетки модулей
     * @return Данные модулей
     */
    protected static IntList decodeModules(ClusterType clusterType, int rows, int cols, IntList rgbs, IntList startPos) {

        // Получение количества корректирующих параметров кода Рида-Соломона
        int correctionCount = getCorrectionCount(clusterType, rows, cols);
        if (correctionCount <= 0) return null;
        // Слишком много ошибок
        if (correctionCount < startPos.size()) return null;
        // Проверка на корректность входных данных
        if (rgbs.size() <= startPos.size()) return null;
        if (rgbs.size() <= correctionCount) return null;
        // Декодирование
        GaloisField field = GaloisFields.getField();
        ReedSolomonDecoder decoder = new ReedSolomonDecoder(field);
        int[] corrected = decoder.decode(rgbs.toArray(), correctionCount - 1, correctionCount, startPos.toArray());
        // Очистка от лишних битов коррекции
        if (null == corrected) return null;
        int[] packed = new int[corrected.length - correctionCount];
        System.arraycopy(corrected, 0, packed, 0, packed.length);
        return new IntList(packed);
    }

    /**
     * Получение количества корректирующих параметров кода Рида-Соломона
     *
     * @param clusterType Тип кластера расположения модулей
     * @param rows        Количество строк сетки модулей
     * @param cols        Количество порядков сетки модулей
     * @return Количество корректирующих параметров
     */
    protected static int getCorrectionCount(ClusterType clusterType, int rows, int cols) {
        if (ClusterType.ISO_24728_Main == clusterType) {
            Iterator iterator = MainSymbolTable.getInstance().entries();
            while (iterator.hasNext()) {
                MainSymbolEntry entry = (MainSymbolEntry) iterator.next();
                if (entry.getWidth() == rows && entry.getHeight() == cols) {
                    return entry.getCorrectionCount();
                }
            }
        }
        // GS1 Composite
        if (ClusterType.ISO_24723_Composite == clusterType) {
            Iterator iterator = CompositeSymbolTable.getInstance().entries();
            while (iterator.hasNext()) {
                CompositeSymbolTable.Entry entry = (CompositeSymbolTable.Entry) iterator.next();
                if (entry.getWidth() == rows && entry.getHeight() == cols) {
                    return entry.getCorrectionCount();
                }
            }
        }
        return -1;
    }

    /**
     * Определение значений ячеек сетки модулей
     *
     * @param rapPair Разметка сетки модулей
     * @return Значения ячеек и позиции пустых ячеек
     */
    protected static Pair<IntList, IntList> locateCells(ModuleGrid rapPair) {

        // Определение ячеек сетки
        ModuleBox[][] cellBounds = new ModuleBox[rapPair.rows][rapPair.columns];
        // Первая строка
        if (null != rapPair.topGroup) {
            ModuleBox[] cells = getClusterBoxes(rapPair.topGroup, false);
            int row = 0;
            for (int column = 0; column < rapPair.columns; column++) {
                cellBounds[row][column] = ModuleBox.merge(cellBounds[row][column], cells[column], 0);
            }
        }
        // Последняя строка
        if (null != rapPair.bottomGroup) {
            ModuleBox[] cells = getClusterBoxes(rapPair.bottomGroup, true);
            int row = rapPair.rows - 1;
            for (int column = 0; column < rapPair.columns; column++) {
                cellBounds[row][column] = ModuleBox.merge(cellBounds[row][column], cells[column], 0);
            }
        }
        // Внутренние строки
        if (null != rapPair.innerGroup) {
            ModuleBox[] cells = getClusterBoxes(rapPair.innerGroup, true);
            int row = 3 == rapPair.rows ? 0 : 1;
            for (int column = 0; column < rapPair.columns; column++) {
                cellBounds[row][column] = ModuleBox.merge(cellBounds[row][column], cells[column], 0);
            }

            cells = getClusterBoxes(rapPair.innerGroup, false);
            row = rapPair.rows - 2;
            for (int column = 0; column < rapPair.columns; column++) {
                cellBounds[row][column] = ModuleBox.merge(cellBounds[row][column], cells[column], 0);
            }
        }

        // Цикл по всем ячейкам таблицы
        IntList rgb = new IntList();
        IntList startPos = new IntList();
        for (int column = 0; column < rapPair.columns; column++)
            for (int row = 0; row < rapPair.rows; row++) {
                ModuleBox cell = cellBounds[row][column];
                if (null == cell) { // Случай отсутствия данных
                    rgb.add(0);
                    startPos.add(rgb.size() - 1);
                    continue;
                }

                // Сохранение точки привязки слота
                int colr = cell.startPos;
                rgb.add(colr);
            }

        // Конечный результат
        return new Pair<IntList, IntList>(rgb, startPos);
    }

    /**
     * Определение прямоугольника маркера подстройки
     *
     * @param clusterGroup Обрабатываемый маркер подстройки
     * @param usePolygon   Признак выбора полигона маркера вместо его границ
     * @return Искомый прямоугольник
     */
    protected static ModuleBox[] getClusterBoxes(ClusterGroup clusterGroup, boolean usePolygon) {
        ModuleBox[] boxes = new ModuleBox[clusterGroup.grid.rows];
        for (int i = 0; i < clusterGroup.barcodes.size(); i++) {
            ClusterBarcode barcode = clusterGroup.barcodes.get(i);

            // Расчет прямоугольника границ маркера подстройки
            ModuleBox box = (usePolygon) ? barcode.polygon : barcode.boundsPolygon;
            if (null == box) continue;

            // Определение порядка маркера подстройки
            int indy = clusterGroup.grid.lookup(barcode.info.cellIndex, -1);
            if (indy < 0) continue;

            // Расширение прямоугольника границ маркера подстройки
            boxes[indy] = ModuleBox.merge(box, boxes[indy], 0);
        }
        return boxes;
    }

}
