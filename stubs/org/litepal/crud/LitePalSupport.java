// Stand-in for LitePal (not served): only what the app calls. See README, "Stand-ins".
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Collection;

/** Base of every model: save() inserts or updates its row, delete() removes it. */
public class LitePalSupport {
    protected long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Writes the row; a saved model linked through a field gets its id stored, and saved models in a
     * list field are pointed at this one. Unsaved linked models are left alone, as in LitePal.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.database();
            LitePal.Table table = LitePal.table(getClass());
            ContentValues values = new ContentValues();
            for (Field f : table.columns) {
                LitePal.put(values, f.getName(), f.get(this));
            }
            for (Field f : table.links) {
                LitePalSupport linked = (LitePalSupport) f.get(this);
                if (linked == null || !linked.isSaved()) {
                    values.putNull(LitePal.foreignKey(f.getType()));
                } else {
                    values.put(LitePal.foreignKey(f.getType()), linked.baseObjId);
                }
            }
            // When a saved model's row is gone, update hits no row and this stub inserts it again
            // under a fresh id; LitePal updates a saved model and does not insert it again.
            if (isSaved() && db.update(table.name, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                // updated in place
            } else {
                long id = db.insertOrThrow(table.name, null, values);
                LitePal.assignId(this, id);
            }
            for (Field f : table.lists) {
                Collection<?> items = (Collection<?>) f.get(this);
                if (items == null) continue;
                LitePal.Table child = LitePal.table(LitePal.elementType(f));
                ContentValues fk = new ContentValues();
                fk.put(LitePal.foreignKey(getClass()), baseObjId);
                for (Object item : items) {
                    LitePalSupport model = (LitePalSupport) item;
                    if (model != null && model.isSaved()) {
                        db.update(child.name, fk, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes the row and the rows of other tables that point at it; returns the rows deleted. */
    public int delete() {
        if (!isSaved()) return 0;
        int rows = LitePal.delete(getClass(), baseObjId);
        LitePal.assignId(this, 0);
        return rows;
    }
}
