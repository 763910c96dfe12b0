/*
 * Stand-in for LitePal's FluentQuery (org.litepal): the query LitePal.where(...) returns; find runs it
 * against the LitePal stand-in's SQLite database.
 */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows that match the conditions, in the order they were saved. */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = LitePal.db().query('"' + LitePal.table(modelClass) + '"', null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, "id")) {
            while (cursor.moveToNext()) {
                list.add(LitePal.read(cursor, modelClass));
            }
        }
        return list;
    }
}
