package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.collections2.GenericList;

/**
 * Applies each of the four Han Xin masks, writes the format bits and keeps the mask with the
 * lowest penalty.
 */
public class HanXinMatrixBuilder
{
    /// <summary>
    /// Выбираем маску, по которой будем генерировать код Хань Синь
    /// </summary>
    /// <param name="test">предварительная матрица символа, размер зависит от версии</param>
    /// <param name="version">версия кода</param>
    /// <param name="level">уровень коррекции ошибок от 0 до 3</param>
    /// <returns>матрица с наложенной маской, у которой наименьший штраф</returns>
    static ByteBitmap2 chooseMask(ByteBitmap2 test, int version, int level)
    {
        // Holds the lowest penalty so far. Because the comparison is strict, a later mask that
        // ties never replaces an earlier one.
        int bestPenaltyIndex = Integer.MAX_VALUE;
        ByteBitmap2 result = null;
        for (int i = 0; i < 4; i++) //перебираем маски хана
        {
            // Each candidate is a new matrix, so test stays unchanged across all four passes.
            ByteBitmap2 maskedMtx = maskedCopyWithFormat(test, i, version, level); //накладываем выбранную маску, вносим изменения в строку формата
            // Collapses marker values to 0/1 before scoring. The returned matrix therefore holds
            // only 0 and 1.
            normalizeModules(maskedMtx);
            int currentPenalty = computePenalty(maskedMtx);
            if (currentPenalty < bestPenaltyIndex)
            {
                bestPenaltyIndex = currentPenalty;
                result = maskedMtx;
            }
        }
        return result;
    }

    /// <summary>
    /// создаем тестовый массив с наложенной маской i и вносим изменения в строку формата
    /// </summary>
    /// <param name="test">предварительная матрица символа, размер зависит от версии</param>
    /// <param name="i">номер маски от 0 до 3</param>
    /// <param name="version">версия кода</param>
    /// <param name="level">уровень коррекции ошибок от 0 до 3</param>
    /// <returns>массив с нанесёнными модулями из test и тестовой маской маски i</returns>
    static ByteBitmap2 maskedCopyWithFormat(ByteBitmap2 test, int i, int version, int level)
    {
        ByteBitmap2 result = maskedCopy(test, i);
        GenericList<Byte> formatString = buildFormatBits(i, version, level);
        // Format bits are written after masking, so they overwrite masked cells and are never
        // masked themselves.
        placeCodewords(result, formatString);
        return result;
    }

    /// <summary>
    /// Попарно меняем тестовый массив с наложенными модулями, придавая значения для модулей, чтобы сделать эффект маски Хана
    /// </summary>
    /// <param name="test">предварительная матрица символа, размер зависит от версии</param>
    /// <param name="i">маска хана от 0 до 3</param>
    /// <returns>массив c наложеннными 0 и 1 от маски</returns>
    static ByteBitmap2 maskedCopy(ByteBitmap2 test, int i)
    {
        // Only width is used, so test must be square.
        ByteBitmap2 mask = buildMaskPattern(test.width, i);
        ByteBitmap2 tmp = new ByteBitmap2(test.width, test.width);
        for (int j = 0; j < test.width; j++)
        {
            for (int l = 0; l < test.width; l++)
            {
                // Mask 0 is all zeros, which leaves 0/1 modules unchanged.
                if (((test.getPixel(j, l) & 0xFF) == 0)) {tmp.setPixel(j, l, mask.getPixel(j, l));}                //модуль 0 принимает значение маски
                else if (((test.getPixel(j, l) & 0xFF) == 1)) {tmp.setPixel(j, l, (byte) (((mask.getPixel(j, l) & 0xFF) == 1) ? 0 : 1));} //модуль 1 получает инвертированное значение маски
                else {tmp.setPixel(j, l, test.getPixel(j, l));}                                     //остальные значения копируем без изменений
            }
        }
        return tmp;
    }

    /// <summary>
    /// Построение паттерна маски
    /// </summary>
    /// <param name="size">размер маски, то есть ширина и длина</param>
    /// <param name="maskPatternRef">число от 0 до 3, указывающее, какой паттерн маски мы сейчас используем</param>
    public static ByteBitmap2 buildMaskPattern(int size, int maskPatternRef)
    {
        // Coordinates are 1-based (i+1, j+1), which keeps the modulo in pattern 3 from dividing by
        // zero. Any other maskPatternRef gives an all-zero mask, the same as 0.
        ByteBitmap2 m = new ByteBitmap2(size,size);
        switch (maskPatternRef)
        {
            case 0:
                break;
            case 1:
                for (int i = 0; i < size; i++) {
                    // Example: cell (0,0) gives (1+1)%2 == 0, so it is 1, and the pattern is a
                    // checkerboard.
                    for (int j = 0; j < size; j++)      /*1*/ {m.setPixel(i, j, (byte) (((i + 1 + j + 1) % 2 == 0) ? 1 : 0));}
                }
                break;
            case 2:
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < size; j++)      /*2*/ {m.setPixel(i, j, (byte) ((((i + 1 + j + 1) % 3 + (i + 1) % 3) % 2 == 0) ? 1 : 0));}
                }
                break;
            case 3:
                for (int i = 0; i < size; i++) {
                    for (int j = 0; j < size; j++)      /*3*/ {m.setPixel(i, j, (byte) ((((i + 1) % (j + 1) + (j + 1) % (i + 1) + (i + 1) % 3 + (j + 1) % 3) % 2 == 0) ? 1 : 0));}
                }
                break;

        }
        return m;
    }

    /// <summary>
    /// создаем строку с битами формата
    /// </summary>
    /// <param name="i">номер маски от 0 до 3</param>
    /// <param name="version">версия кода</param>
    /// <param name="level">уровень коррекции ошибок от 0 до 3</param>
    static GenericList<Byte> buildFormatBits(int i, int version, int level)
    {
        // Twelve bits in total. Version 3, level 1, mask 2 gives 23 in 8 bits, then 1 in 2 bits,
        // then 2 in 2 bits.
        byte[] versionBits = BitPacking.toBits(version + 20,8);
        byte[] levelBits = BitPacking.toBits(level,2);
        byte[] indexBits = BitPacking.toBits(i,2);
        GenericList<Byte> pack = new GenericList<Byte>();
        pack.addRange(DotNetArray.toList(DotNetArray.toBoxed(versionBits)));
        pack.addRange(DotNetArray.toList(DotNetArray.toBoxed(levelBits)));
        pack.addRange(DotNetArray.toList(DotNetArray.toBoxed(indexBits)));
        GenericList<Byte> interleavedFormatString = BlockDecoder.decodeStream(BitPacking.packBytes((Byte[])pack.toArray(new Byte[0]), 4));
        // placeCodewords reads items 0..33, so this list must end up with at least 34 entries. The
        // six zeros are the tail.
        interleavedFormatString.addRange(DotNetArray.toList(DotNetArray.toBoxed(new byte[]{0,0,0,0,0,0})));
        return interleavedFormatString;
    }

    /// <summary>
    /// Наносим строки с форматом на тестовый массив
    /// </summary>
    /// <param name="test">предварительная матрица символа, размер зависит от версии</param>
    /// <param name="formatString">строка с битами про формат</param>
    static void placeCodewords(ByteBitmap2 test, GenericList<Byte> formatString)
    {
        // Each format bit goes to two cells, one the 180-degree rotation of the other, e.g. (i,8)
        // and (sz-i,sz-8). Width must be at least 9.
        int sz = test.width-1;
        for (int i = 0; i < 9; i++)
        {
            test.setPixel(i,8, formatString.getItem(i));
            test.setPixel(sz - i, sz - 8, formatString.getItem(i));
        }
        for (int i = 0; i < 8; i++)
        {
            test.setPixel(8, 7 - i, formatString.getItem(i + 9));
            test.setPixel(sz - 8, sz - 7 + i, formatString.getItem(i + 9));
        }
        for (int i = 0; i < 9; i++)
        {
            test.setPixel(sz - 8, i, formatString.getItem(i + 17));
            test.setPixel(8, sz - i, formatString.getItem(i + 17));
        }
        for (int i = 0; i < 8; i++)
        {
            test.setPixel(sz - 7 + i, 8, formatString.getItem(i + 26));
            test.setPixel(7 - i, sz - 8, formatString.getItem(i + 26));
        }
    }

    /// <summary>
    /// Убираем функциональные прослойки с массива
    /// </summary>
    /// <param name="mtx">наш массив сейчас</param>
    static void normalizeModules(ByteBitmap2 mtx)
    {
        for (int i = 0; i < mtx.width; i++)
        {
            for (int j = 0; j < mtx.width; j++)
            {
                // Only 11 and 1 count as dark. Every other marker value becomes 0.
                if ((mtx.getPixel(i, j) & 0xFF) == 11 || (mtx.getPixel(i, j) & 0xFF) == 1) //модули со значениями 11 и 1 становятся единицами, остальные нулями
                {
                    mtx.setPixel(i, j, (byte)1);
                }
                else
                {
                    mtx.setPixel(i, j, (byte)0);
                }
            }
        }
    }

    /// <summary>
    /// Считаем общий штраф для маски; выбирается маска с наименьшим штрафом.
    /// </summary>
    /// <param name="mtx">матрица из нулей и единиц</param>
    static int computePenalty(ByteBitmap2 mtx)
    {
        return countPatternPenalty(mtx) + countRunPenalty(mtx);
    }

    /// <summary>
    /// Считаем штраф за повторяющиеся паттерны (черно-белые квадратики)
    /// </summary>
    /// <param name="mtx">матрица из нулей и единиц</param>
    static int countPatternPenalty(ByteBitmap2 mtx)
    {
        int score = 0;
        GenericList<GenericList<Byte>> patt = new GenericList<GenericList<Byte>>();
        GenericList<Byte> el1 = new GenericList<Byte>();
        el1.append((byte)1);el1.append((byte)0);el1.append((byte)1);el1.append((byte)0); el1.append((byte)1); el1.append((byte)1); el1.append((byte)1);
        patt.append(el1);
        GenericList<Byte> el2 = new GenericList<Byte>();
        el2.append((byte)1);el2.append((byte)1);el2.append((byte)1);el2.append((byte)0); el2.append((byte)1); el2.append((byte)0); el2.append((byte)1);
        patt.append(el2);
        GenericList<GenericList<Byte>> pattern = new GenericList<GenericList<Byte>>();
        // Patterns are scaled 1..k times. Width 27 gives k = 24/7 = 3, so six patterns of length
        // 7, 14 and 21.
        int k = (mtx.width - 3) / patt.getItem(0).size();
        for (int i = 1; i < k + 1; i++) //растягиваем каждый паттерн в i раз
        {
            for (int j = 0; j < 2; j++)
            {
                GenericList<Byte> tmp = new GenericList<Byte>();
                for (int l = 0; l < patt.getItem(0).size(); l++)
                {
                    // Scaling repeats each module l0 times: scale 2 turns 1,0,1 into 1,1,0,0,1,1.
                    for ( int l0 = 0; l0 < i; l0++) {tmp.append(patt.getItem(j).getItem(l));}
                }
                pattern.append(tmp);
            }
        }
        for (int i = 0; i < pattern.size(); i++)
        {
            GenericList<Byte> iPatt = pattern.getItem(i);
            for (int j = 0; j < mtx.width; j++)
            {
                // The bound keeps the whole pattern inside the row.
                for (int l = 0; l < mtx.width - iPatt.size() + 1; l++)
                {
                    // Horizontal scans vary x (l) along row j. The vertical pass below swaps the
                    // arguments.
                    if (matchesPatternAt(mtx, l, j, iPatt, true)) {score += 50;} //каждое горизонтальное совпадение паттерна добавляет к штрафу 50
                }
            }
            for (int j = 0; j < mtx.width; j++)
            {
                for (int l = 0; l < mtx.width - iPatt.size() + 1; l++)
                {
                    if (matchesPatternAt(mtx, j, l, iPatt, false)) {score += 50;} //то же самое для вертикальных совпадений
                }
            }
        }
        return score;
    }

    static boolean matchesPatternAt(ByteBitmap2 mtx, int xPos, int yPos, GenericList<Byte> pattern, boolean horizontal)
    {
        boolean result = true;
        if (horizontal)
        {
            for (int i = 0; i < pattern.size(); i++)
            {
                if ((mtx.getPixel(xPos + i, yPos) & 0xFF) != (pattern.getItem(i) & 0xFF)) {return false;}
                // A match counts only with at least three 0 modules directly before or after it.
                // The bounds checks come first, so no read falls outside the matrix.
                boolean cond1 = xPos > 2 && (mtx.getPixel(xPos - 1, yPos) & 0xFF) == 0 && (mtx.getPixel(xPos - 2, yPos) & 0xFF) == 0 && (mtx.getPixel(xPos - 3, yPos) & 0xFF) == 0;
                boolean cond2 = xPos < mtx.width - pattern.size() - 2 && (mtx.getPixel(xPos + pattern.size(), yPos) & 0xFF) == 0 && (mtx.getPixel(xPos + pattern.size() + 1, yPos) & 0xFF) == 0 && (mtx.getPixel(xPos + pattern.size() + 2, yPos) & 0xFF) == 0;
                result &= cond1 || cond2;
            }
        }
        else
        {
            for (int i = 0; i < pattern.size(); i++)
            {
                if ((mtx.getPixel(xPos, yPos + i) & 0xFF) != (pattern.getItem(i) & 0xFF)) {return false;}
                boolean cond1 = yPos > 2 && (mtx.getPixel(xPos, yPos - 1) & 0xFF) == 0 && (mtx.getPixel(xPos, yPos - 2) & 0xFF) == 0 && (mtx.getPixel(xPos, yPos - 3) & 0xFF) == 0;
                boolean cond2 = yPos < mtx.width - pattern.size() - 2 && (mtx.getPixel(xPos, yPos + pattern.size()) & 0xFF) == 0 && (mtx.getPixel(xPos, yPos + pattern.size() + 1) & 0xFF) == 0 && (mtx.getPixel(xPos, yPos + pattern.size() + 2) & 0xFF) == 0;
                result &= cond1 || cond2;
            }
        }
        return result;
    }

    /// <summary>
    /// Считаем штраф за серии одинаковых модулей
    /// </summary>
    /// <param name="mtx">матрица из нулей и единиц</param>
    static int countRunPenalty(ByteBitmap2 mtx)
    {
        int score_cnt = 0;
        int conPix = 0;
        int prev = -1;
        for (int i = 0; i < mtx.width; i++)
        {
            for (int j = 0; j < mtx.width; j++)
            {
                if (prev == (mtx.getPixel(j, i) & 0xFF)) //модуль такой же, как предыдущий, серия продолжается
                {
                    // conPix jumps to 2 on the first repeat, so it equals the run length. Runs
                    // 0,0,0 then 1 score 3*4 = 12, and a run of 2 scores nothing.
                    if (conPix == 0) {conPix++;}
                    conPix++;
                }
                else       //значение сменилось, начинаем новую серию
                {
                    prev = mtx.getPixel(j, i) & 0xFF;
                    if (conPix >= 3) {score_cnt += conPix * 4;} //серия от 3 модулей даёт штраф 4 за каждый модуль
                    conPix = 0;
                }
            }
            //учитываем серию, дошедшую до конца линии
            if (conPix >= 3) {score_cnt += conPix * 4;}
            conPix = 0;
            // Resetting prev keeps a run from continuing across a line boundary.
            prev = -1;
        }
        //то же самое во втором направлении
        for (int i = 0; i < mtx.width; i++)
        {
            for (int j = 0; j < mtx.width; j++)
            {
                if (prev == (mtx.getPixel(i, j) & 0xFF))
                {
                    if (conPix == 0) {conPix++;}
                    conPix++;
                }
                else
                {
                    prev = mtx.getPixel(i, j) & 0xFF;
                    if (conPix >= 3) {score_cnt += conPix * 4;}
                    conPix = 0;
                }
            }
            if (conPix >= 3) {score_cnt += conPix * 4;}
            conPix = 0;
            prev = -1;
        }
        return score_cnt;
    }
}
