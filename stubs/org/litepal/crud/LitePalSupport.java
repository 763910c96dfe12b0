/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud): the base class of the stored beans.
 * Each mapped bean is one row of the table named after its class; see org.litepal.LitePal.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

public class LitePalSupport {
    /** The row id once saved or read, 0 before. */
    protected transient long baseObjId;

    /** Inserts this bean as a new row, or updates its own row when it was saved or read before. */
    public boolean save() {
        try {
            ContentValues values = LitePal.values(this);
            String table = '"' + LitePal.table(getClass()) + '"';
            if (baseObjId > 0 && LitePal.db().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = LitePal.db().insert(table, null, values);
            return baseObjId > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Writes this bean's field values into every row that matches the conditions ("col = ?", value...). */
    public int updateAll(String... conditions) {
        return LitePal.db().update('"' + LitePal.table(getClass()) + '"', LitePal.values(this),
                LitePal.clause(conditions), LitePal.args(conditions));
    }
}
