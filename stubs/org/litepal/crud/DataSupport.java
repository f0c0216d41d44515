/*
 * Stand-in for LitePal (org.litepal), an ORM over Android's SQLite that no registry here serves:
 * a model's fields are its table's columns, values go in as parameters. See README.md.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base of a model: one row of the table named after its class.
 */
public abstract class DataSupport {

    /**
     * Only these five types become columns in this stub, while LitePal also maps other field types
     * such as float and Date.
     */
    private static final List<Class<?>> COLUMN_TYPES = Arrays.asList(
            String.class, int.class, long.class, boolean.class, double.class);

    /**
     * The model's own fields that are columns: the instance fields of a type SQLite can hold.
     */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && COLUMN_TYPES.contains(field.getType())) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value == null || value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value);
                } else if (value instanceof Double) {
                    values.put(field.getName(), (Double) value);
                } else {
                    values.put(field.getName(), ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Unlike LitePal, this stub never sets the new row's id on the model, and a field it
        // cannot read throws instead of making save return false.
        return Connector.getDatabase().insert(getClass().getSimpleName(), null, values) != -1;
    }

    public static synchronized int deleteAll(Class<?> modelClass) {
        return Connector.getDatabase().delete(modelClass.getSimpleName(), null, null);
    }

    /**
     * Every row of the model's table, in the order they were saved.
     */
    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        List<Field> columns = columns(modelClass);
        try (Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (type == boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else if (type == double.class) {
                        field.set(model, cursor.getDouble(index));
                    } else if (type == long.class) {
                        field.set(model, cursor.getLong(index));
                    } else {
                        field.set(model, cursor.getInt(index));
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }
}
