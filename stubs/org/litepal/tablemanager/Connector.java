/*
 * Stand-in for LitePal (org.litepal), an ORM over Android's SQLite that no registry here serves:
 * a model's fields are its table's columns, values go in as parameters. See README.md.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Connector {

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    /**
     * Opens the database that assets/litepal.xml names, creating it with a table for each mapped
     * class the first time.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        if (sHelper == null || sHelperContext != context) {
            String dbName = null;
            int version = 1;
            List<String> mappings = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if (parser.getName().equals("dbname")) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if (parser.getName().equals("version")) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if (parser.getName().equals("mapping")) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml could not be read", e);
            }
            // A dbname that is not in the file gives "null.db" here, where LitePal fails, and
            // ".db" is added even to a name that already ends in it.
            sHelper = new SQLiteOpenHelper(context, dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String mapping : mappings) {
                        try {
                            db.execSQL(createTable(Class.forName(mapping)));
                        } catch (ClassNotFoundException e) {
                            throw new IllegalStateException("litepal.xml maps a missing class " + mapping, e);
                        }
                    }
                }

                // An upgrade only creates the tables that are missing, leaving existing tables
                // unchanged, unlike LitePal, which alters them to match the mapped classes.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    onCreate(db);
                }
            };
            sHelperContext = context;
        }
        return sHelper.getWritableDatabase();
    }

    private static String createTable(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists " + modelClass.getSimpleName()
                + " (id integer primary key autoincrement");
        for (Field field : DataSupport.columns(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == String.class ? " text"
                    : type == double.class ? " real" : " integer");
        }
        return sql.append(')').toString();
    }
}
