// Stand-in for LitePal (not served): only what the app calls, on android.database.sqlite.
// Tables come from assets/litepal.xml and the models' fields. See README, "Stand-ins".
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final List<Class<?>> mapped = new ArrayList<>();
    private static final Map<Class<?>, Table> tables = new HashMap<>();

    /**
     * Unlike LitePal, whose initialize only keeps the context, this stub also closes any open
     * helper and forgets every table and mapping, so the next database() call reads
     * assets/litepal.xml again and reopens the database.
     */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        synchronized (LitePal.class) {
            if (helper != null) helper.close();
            helper = null;
            tables.clear();
            mapped.clear();
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * LitePal's findAll also takes ids so that only those rows are fetched; this stub has no ids
     * parameter, so it always reads the whole table, ordered by id.
     */
    public static <T> List<T> findAll(Class<T> modelClass, boolean... isEager) {
        return query(modelClass, null, null, eager(isEager));
    }

    public static <T> T findFirst(Class<T> modelClass, boolean... isEager) {
        List<T> list = query(modelClass, null, "1", eager(isEager));
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the row and, as LitePal does, the rows of other tables whose foreign key names it. */
    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = database();
        int rows = db.delete(table(modelClass).name, "id = ?", new String[]{String.valueOf(id)});
        String fk = foreignKey(modelClass);
        for (Class<?> other : mapped) {
            Table t = table(other);
            if (t.existing.contains(fk)) rows += db.delete(t.name, fk + " = ?", new String[]{String.valueOf(id)});
        }
        return rows;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        int rows = 0;
        for (long id : ids(modelClass, conditions)) rows += delete(modelClass, id);
        return rows;
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        /**
         * This stub's find and findFirst are never eager; LitePal's FluentQuery also takes an
         * isEager flag and offers order, limit, offset, select and count, which are absent here.
         */
        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions, null, false);
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> list = query(modelClass, conditions, "1", false);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    // ---- what the stand-in keeps underneath ----

    /** A model's table: plain columns, linked models (foreign key here) and model lists (key there). */
    public static class Table {
        public final String name;
        public final List<Field> columns = new ArrayList<>();
        public final List<Field> links = new ArrayList<>();
        public final List<Field> lists = new ArrayList<>();
        final Set<String> existing = new HashSet<>();

        Table(Class<?> type) {
            name = type.getSimpleName().toLowerCase();
            for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    Column column = f.getAnnotation(Column.class);
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || (column != null && column.ignore()) || f.getName().equalsIgnoreCase("id")) continue;
                    f.setAccessible(true);
                    if (LitePalSupport.class.isAssignableFrom(f.getType())) links.add(f);
                    else if (Collection.class.isAssignableFrom(f.getType())) {
                        if (elementType(f) != null) lists.add(f);
                    } else if (sqlType(f.getType()) != null) columns.add(f);
                }
            }
        }
    }

    public static synchronized SQLiteDatabase database() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
            String dbName = "litepal";
            int version = 1;
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName())) dbName = value;
                    else if ("version".equals(parser.getName())) version = Integer.parseInt(value);
                    else if ("mapping".equals(parser.getName())) mapped.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can't be read", e);
            }
            helper = new SQLiteOpenHelper(context, dbName.endsWith(".db") ? dbName : dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // This upgrade does nothing, so columns are only ever added by create and
                // ensureColumn; LitePal, when the version rises, also drops or retypes columns to
                // match the models, while here a removed or retyped field keeps its old column.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            SQLiteDatabase db = helper.getWritableDatabase();
            for (Class<?> type : mapped) create(db, type);
            for (Class<?> type : mapped) {
                for (Field f : table(type).lists) ensureColumn(db, table(elementType(f)), foreignKey(type), "INTEGER");
            }
        }
        return helper.getWritableDatabase();
    }

    public static synchronized Table table(Class<?> type) {
        Table t = tables.get(type);
        if (t == null) {
            t = new Table(type);
            tables.put(type, t);
            create(database(), type);
        }
        return t;
    }

    private static void create(SQLiteDatabase db, Class<?> type) {
        Table t = table(type);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + t.name + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + t.name + ")", null)) {
            while (c.moveToNext()) t.existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field f : t.columns) ensureColumn(db, t, f.getName().toLowerCase(), sqlType(f.getType()));
        for (Field f : t.links) ensureColumn(db, t, foreignKey(f.getType()), "INTEGER");
    }

    private static void ensureColumn(SQLiteDatabase db, Table t, String column, String type) {
        if (t.existing.add(column)) db.execSQL("ALTER TABLE " + t.name + " ADD COLUMN " + column + " " + type);
    }

    public static String foreignKey(Class<?> type) {
        return type.getSimpleName().toLowerCase() + "_id";
    }

    public static Class<?> elementType(Field f) {
        if (!(f.getGenericType() instanceof ParameterizedType)) return null;
        Object arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return arg instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) arg) ? (Class<?>) arg : null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class
                || t == java.util.Date.class) return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        return null;
    }

    public static void put(ContentValues values, String key, Object v) {
        key = key.toLowerCase();
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else if (v instanceof java.util.Date) values.put(key, ((java.util.Date) v).getTime());
        else values.put(key, v.toString());
    }

    /** Sets the model's id: LitePal's own and the model's {@code id} field where it has one. */
    public static void assignId(LitePalSupport model, long id) {
        try {
            Field base = LitePalSupport.class.getDeclaredField("baseObjId");
            base.setAccessible(true);
            base.setLong(model, id);
            for (Class<?> c = model.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.getName().equalsIgnoreCase("id") || Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    if (f.getType() == long.class || f.getType() == Long.class) f.set(model, id);
                    else if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean eager(boolean[] isEager) {
        return isEager != null && isEager.length > 0 && isEager[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Long> ids(Class<?> type, String[] conditions) {
        List<Long> ids = new ArrayList<>();
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        try (Cursor c = database().query(table(type).name, new String[]{"id"}, where, args(conditions), null, null, null)) {
            while (c.moveToNext()) ids.add(c.getLong(0));
        }
        return ids;
    }

    static <T> List<T> query(Class<T> type, String[] conditions, String limit, boolean eager) {
        Table t = table(type);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        try (Cursor c = database().query(t.name, null, where, args(conditions), null, null, "id", limit)) {
            while (c.moveToNext()) result.add(read(type, t, c, eager));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Class<T> type, Table t, Cursor c, boolean eager) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        T model = ctor.newInstance();
        long id = c.getLong(c.getColumnIndexOrThrow("id"));
        assignId((LitePalSupport) model, id);
        for (Field f : t.columns) {
            int i = c.getColumnIndex(f.getName().toLowerCase());
            if (i < 0 || c.isNull(i)) continue;
            Class<?> ft = f.getType();
            if (ft == int.class || ft == Integer.class) f.set(model, c.getInt(i));
            else if (ft == long.class || ft == Long.class) f.set(model, c.getLong(i));
            else if (ft == short.class || ft == Short.class) f.set(model, c.getShort(i));
            else if (ft == byte.class || ft == Byte.class) f.set(model, (byte) c.getInt(i));
            else if (ft == boolean.class || ft == Boolean.class) f.set(model, c.getInt(i) != 0);
            else if (ft == float.class || ft == Float.class) f.set(model, c.getFloat(i));
            else if (ft == double.class || ft == Double.class) f.set(model, c.getDouble(i));
            else if (ft == char.class || ft == Character.class) f.set(model, c.getString(i).charAt(0));
            else if (ft == java.util.Date.class) f.set(model, new java.util.Date(c.getLong(i)));
            else f.set(model, c.getString(i));
        }
        if (eager) {
            for (Field f : t.links) {
                int i = c.getColumnIndex(foreignKey(f.getType()));
                if (i < 0 || c.isNull(i)) continue;
                List<?> linked = query(f.getType(), new String[]{"id = ?", String.valueOf(c.getLong(i))}, "1", false);
                if (!linked.isEmpty()) f.set(model, linked.get(0));
            }
            for (Field f : t.lists) {
                Class<?> element = elementType(f);
                String fk = foreignKey(type);
                List<Object> items = new ArrayList<>(
                        table(element).existing.contains(fk)
                                ? query(element, new String[]{fk + " = ?", String.valueOf(id)}, null, false)
                                : new ArrayList<>());
                Collection<Object> target = (Collection<Object>) f.get(model);
                if (target == null) f.set(model, f.getType().isAssignableFrom(ArrayList.class) ? items : new HashSet<>(items));
                else {
                    target.clear();
                    target.addAll(items);
                }
            }
        }
        return model;
    }
}
