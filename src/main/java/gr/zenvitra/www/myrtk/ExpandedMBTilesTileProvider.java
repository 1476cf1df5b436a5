/*
 * Opens the file read-only once, in the constructor. Each getTile call then looks up one blob and
 * wraps it with the fixed width and height passed at construction. A tile that is not in the file
 * comes back as NO_TILE.
 */
package gr.zenvitra.www.myrtk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;

/**
 * Map tiles from an MBTiles file (an SQLite database with a tiles table of zoom_level,
 * tile_column, tile_row and tile_data). MBTiles numbers rows from the south (TMS), the map from the
 * north, so the row is flipped for each request.
 */
public class ExpandedMBTilesTileProvider implements TileProvider {

    final SQLiteDatabase db;
    final int width;
    final int height;

    public ExpandedMBTilesTileProvider(File file, int width, int height) {
        this.db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        this.width = width;
        this.height = height;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // At zoom 3 there are 8 rows, so map row y = 0 is TMS row 7 and y = 7 is TMS row 0.
        int tmsRow = (1 << zoom) - 1 - y;
        try (Cursor c = db.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
                new String[]{String.valueOf(zoom), String.valueOf(x), String.valueOf(tmsRow)})) {
            if (c.moveToFirst()) {
                return new Tile(width, height, c.getBlob(0));
            }
        }
        return NO_TILE;
    }
}
