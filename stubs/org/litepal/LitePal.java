/*
 * Stand-in for LitePal (org.litepal, not served by Maven Central), the ORM the app stores its records
 * with: a small working replacement over Android's SQLite. assets/litepal.xml gives the database name
 * (<dbname value="..."/>), its version (<version value="..."/>) and the stored classes
 * (<list><mapping class="..."/></list>). Each class is a table named after it, with an "id" key and
 * one column per field of type String, a number, boolean or byte[] (other fields are not stored). A
 * new version adds the tables and columns that are missing. Conditions are SQL with ? parameters:
 * where("name = ?", value). Only the calls the app makes, plus the helpers LitePalSupport uses.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens one database per application context: db() reads assets/litepal.xml, builds an
 * SQLiteOpenHelper whose create and upgrade both run createTables, and reopens when
 * LitePalApplication's context changes. Queries, deletes and LitePalSupport's writes name the
 * table by the class's simple name in double quotes. Their conditions pass through clause and
 * args: the first string is the SQL, the rest its parameters. values and read move the same field
 * list, from columns, between a bean and a row.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(new String[0]).find(modelClass);
    }

    /** Deletes the rows that match the conditions, or every row without conditions; returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete('"' + table(modelClass) + '"', clause(conditions), args(conditions));
    }

    /** The database of assets/litepal.xml, opened once per application. */
    public static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.context;
        if (helper == null || helperContext != context) {
            String name = "litepal";
            int version = 1;
            List<Class<?>> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (parser.getName().equals("dbname")) {
                        name = parser.getAttributeValue(null, "value");
                    } else if (parser.getName().equals("version")) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if (parser.getName().equals("mapping")) {
                        classes.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            if (helper != null) {
                helper.close();
            }
            helperContext = context;
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, classes);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Unlike LitePal, whose upgrade also drops the columns of removed fields and
                    // the tables of removed classes, this upgrade only adds, so anything removed
                    // from a model stays in the database.
                    createTables(db, classes);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, List<Class<?>> classes) {
        for (Class<?> modelClass : classes) {
            String table = '"' + table(modelClass) + '"';
            db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(1).toLowerCase());
                }
            }
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("alter table " + table + " add column \"" + field.getName() + "\" " + sqlType(field.getType()));
                }
            }
        }
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    public static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        } else if (type == byte[].class) {
            return "blob";
        } else if (type.isPrimitive() || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class) {
            return "integer";
        }
        // A field whose type gets no SQL type here, such as java.util.Date, which LitePal stores,
        // is left out of the table, so its value is neither saved nor read back.
        return null;
    }

    /** The stored fields of a class and its superclasses below LitePalSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // A field named id is skipped, so the row id reaches only LitePalSupport's
                // baseObjId; LitePal itself fills a model's own declared id field, which this stub
                // leaves at its default.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id") && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(i));
                } else if (type == char.class || type == Character.class) {
                    field.set(model, cursor.getString(i).charAt(0));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(i));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(i));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(i) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(i));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(i));
                } else if (type == byte[].class) {
                    field.set(model, cursor.getBlob(i));
                }
            }
            if (model instanceof LitePalSupport) {
                Field id = LitePalSupport.class.getDeclaredField("baseObjId");
                id.setAccessible(true);
                id.set(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
