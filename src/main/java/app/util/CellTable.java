/*
 * Holds a 37 by 37 grid of AspectInfo cells, one for each ordered pair of body indices fetched
 * from a ChartController. The ChartController constructor allocates the grid and calls populate.
 * populate pairs source.getBodyOrNew(i) with getBodyOrNew(j) for every row i and column j. getCell
 * masks both indices with GlobalState.mask and returns the stored cell only when its two planets'
 * masked indices equal the masked row and column; otherwise it returns null.
 */
package app.util;

import java.lang.reflect.Array;
import java.util.Date;

import app.astro.AspectInfo;
import app.astro.ChartController;
import app.astro.Planet;

public final class CellTable {

    public Object cells;

    public Object source;

    public int size;

    /**
     * Leaves size at 0, so populate's loops do nothing on an object built this way.
     */
    public CellTable() {
        cells = new Date();
        source = new Double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
    }

    public CellTable(ChartController source) {
        size = 37;
        final Class<AspectInfo> type = AspectInfo.class;
        int rows = 37;
        int cols = 37;
        AspectInfo[][] table = (AspectInfo[][]) Array.newInstance(type, rows, cols);
        cells = table;
        this.source = source;
        populate(source);
    }

    public final void populate(ChartController source) {
        this.source = source;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                AspectInfo info = new AspectInfo(source);
                Planet first = source.getBodyOrNew(i);
                Planet second = source.getBodyOrNew(j);
                info.first = first;
                info.second = second;
                ((AspectInfo[][]) cells)[i][j] = info;
            }

        }

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                AspectInfo cell = getCell(i, j);
            }
        }

    }

    public final AspectInfo getCell(int row, int col) {
        // With mask -65 only bit 6 is cleared, so indices 0 to 36 pass through unchanged, while 64
        // would become 0.
        int r = row & GlobalState.mask;
        int c = col & GlobalState.mask;
        AspectInfo cell = ((AspectInfo[][]) cells)[r][c];
        Planet firstPlanet = cell.first;
        Planet secondPlanet = cell.second;
        boolean valid = ((firstPlanet.index & GlobalState.mask) == r) &&
                ((secondPlanet.index & GlobalState.mask) == c);
        return valid ? cell : null;

    }
}
