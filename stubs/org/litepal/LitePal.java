/*
 * Stand-in for LitePal (org.litepal), an ORM over Android's SQLite that no registry here serves:
 * a model's fields are its table's columns, values go in as parameters. See README.md.
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private static Context sContext;

    /**
     * Called once by the application before any database work.
     */
    public static void initialize(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
