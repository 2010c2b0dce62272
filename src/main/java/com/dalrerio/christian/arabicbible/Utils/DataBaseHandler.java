/*
 * Ships a prebuilt SQLite file, newdata.db, in the app's assets, copies it into the databases
 * folder when it is absent, and serves reads and writes from it. The constructor starts that copy
 * on a worker thread, and any query method whose existence check fails runs it on the caller's
 * thread instead; both go through openDataBase. Each query method opens the helper's database,
 * runs one statement and closes cursor and database in finally. Errors caught in its try block are
 * printed, and the method returns an empty string, zero or an empty list. All path lookups read
 * the static context set by the latest constructor call.
 */
package com.dalrerio.christian.arabicbible.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.dalrerio.christian.arabicbible.Models.getDrawerItem;
import com.dalrerio.christian.arabicbible.Models.getSearchItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class DataBaseHandler extends SQLiteOpenHelper {
    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final String DATABASE_NAME = "newdata.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file when it opens it; a
     * copied file stored at a lower version, such as 2, is sent through onUpgrade, which deletes
     * it and copies the asset again.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * The testment argument picks the table: 1 reads Allwith, 2 reads Allwithnew, and any other
     * value runs no query at all.
     */
    private static final String TABLE_Allwith = "Allwith";
    private static final String TABLE_Allwithnew = "Allwithnew";
    private static final String TABLE_AllNot = "AllNot";
    /**
     * Column matched against partno; partno is spliced into the SQL text as a number, while name
     * is always bound as a parameter.
     */
    private static final String KEY_ID = "part";
    /**
     * Being static, one context serves every handler instance, and the static getDatabasePath can
     * reach it only this way.
     */
    static Context myContext;

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
        // The check runs on the calling thread but the copy runs on a worker thread, so the
        // constructor returns before the file exists. A query method called meanwhile finds no
        // file, runs openDataBase itself and still returns its empty default for that call.
        if (!checkDB()) {
            Utils.doSomethingInBackground(new Utils.backgroundCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onBack() {
                    try {
                        CopynewDataBase();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Streams the bundled database byte for byte into a side file in the app's databases folder,
     * then renames it over the database, so no query meets a half-written file; errors are
     * printed and swallowed, and a failed copy leaves no database, so the next check copies again.
     */
    public void CopyDataBaseFromAsset() throws Exception {
        try {
            // The asset must carry the same name as the database file, newdata.db, since it is
            // opened by DATABASE_NAME.
            InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
            // For a data directory D, the copy is written to D/databases/newdata.db.part and later
            // renamed to D/databases/newdata.db.
            String outFileName = getDatabasePath() + ".part";

            // On a fresh install the databases folder may not exist yet, and an output stream
            // cannot create a file inside a missing folder; mkdir creates only this last level
            // under the data directory.
            File f = new File(myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
            if (!f.exists())
                f.mkdir();
            OutputStream myOutput;
            // Files.newOutputStream and Paths exist only from API 26, so older devices fall back
            // to FileOutputStream; both write the same bytes.
            if (Build.VERSION.SDK_INT >= 26) {
                myOutput = Files.newOutputStream(Paths.get(outFileName));
            } else {
                myOutput = new FileOutputStream(outFileName);
            }
            // Copies in 1024-byte chunks and writes only the count just read, so a final short
            // read of, say, 300 bytes adds no padding.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Flushing and closing before the rename makes the file that appears under the real
            // name complete.
            myOutput.flush();
            myOutput.close();
            myInput.close();
            new File(outFileName).renameTo(new File(getDatabasePath()));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Builds the same path the copy targets from the data directory plus /databases/ plus the file
     * name; it needs a constructor to have set the static context first.
     */
    private static String getDatabasePath() {
        return myContext.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    /**
     * Copies the asset only when no database file exists yet, so an existing file is never
     * replaced here; one copy runs at a time, and a caller that waited finds the file made.
     */
    public void openDataBase() throws Exception {
        // The lock is on the class rather than the instance because several handlers can exist at
        // once and they all write the same file.
        synchronized (DataBaseHandler.class) {
            File dbFile = myContext.getDatabasePath(DATABASE_NAME);
            if (!dbFile.exists()) {
                try {
                    CopyDataBaseFromAsset();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    }

    /**
     * Returns false instead of throwing when no handler has set the context yet; otherwise it only
     * tests that the file is present, not that its contents are readable.
     */
    public boolean checkDB() {
        if (myContext == null)
            return false;
        File dbFile = myContext.getDatabasePath(DATABASE_NAME);
        return dbFile.exists();
    }


    /**
     * Repeats the existence check through openDataBase because it runs later on a worker thread,
     * and another caller may have copied the file by then, or be copying it now.
     */
    public void CopynewDataBase() throws Exception {
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Left empty because the schema comes from the copied asset; the query methods check for the
     * file before opening, so they do not ask the helper to create a fresh empty one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DataBaseHandler.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        // Deleting and recopying resets the file to the asset, so rows that saveReading added to
        // Saved are gone afterwards; openDataBase sees the file missing and copies it on this
        // thread.
        myContext.deleteDatabase(DATABASE_NAME);
        try {
            openDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w(DataBaseHandler.class.getName(), "Data base is upgraded  ");
    }

    /**
     * Returns the text in column 2 of the first row whose name and part match, from the table that
     * testment selects. It returns an empty string when no row matches, when testment is neither 1
     * nor 2, or when an error is caught.
     */
    public String getpart(int partno, String name, int testment) {
        if (checkDB()) {
            SQLiteDatabase db = this.getReadableDatabase();
            String contain = "";
            Cursor cursor = null;
            try {

                // For name X, partno 3 and testment 1, the statement is SELECT * FROM Allwith
                // WHERE name= ? AND part= 3, with X bound to the placeholder.
                if (testment == 1)
                    cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwith
                            + " WHERE name= ? AND " + KEY_ID
                            + "= " + partno, new String[]{String.valueOf(name)});
                else if (testment == 2)
                    cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwithnew
                            + " WHERE name= ? AND " + KEY_ID
                            + "= " + partno, new String[]{String.valueOf(name)});
                if (cursor != null && cursor.moveToFirst()) {
                    // Index 2 counts in the table's own column order, because the query selects
                    // every column.
                    contain = cursor.getString(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return contain;
        } else {
            // When the file is missing, the copy runs here on the calling thread and this call
            // still returns an empty string; the next call reads the copied file.
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return "";
        }

    }

    /**
     * Counts every row with the given name in the selected table. The moveToFirst guard turns an
     * empty result into 0, and a testment other than 1 or 2 also gives 0.
     */
    public int getparttotal(String name, int testment) {
        if (checkDB()) {
            SQLiteDatabase db = this.getReadableDatabase();

            int gentotal = 0;
            Cursor cursor = null;
            if (testment == 1)
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwith
                        + " WHERE name= ?", new String[]{String.valueOf(name)});
            else if (testment == 2)
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwithnew
                        + " WHERE name= ?", new String[]{String.valueOf(name)});
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    gentotal = cursor.getCount();

                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return gentotal;
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return 0;
        }

    }

    /**
     * Returns column 2 of the first row for the name with no part filter, so which part it yields
     * rests on the order SQLite returns rows for this unordered query.
     */
    public String getnextgen(String name, int testment) {
        if (checkDB()) {
            SQLiteDatabase db = this.getReadableDatabase();
            String contain = "";
            Cursor cursor = null;
            if (testment == 1)
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwith
                        + " WHERE name= ?", new String[]{String.valueOf(name)});
            else if (testment == 2)
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwithnew
                        + " WHERE name= ?", new String[]{String.valueOf(name)});
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    contain = cursor.getString(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return contain;
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return "";
        }

    }

    /**
     * Runs the same lookup as getpart, with the arguments in a different order: name, then partno,
     * then testment.
     */
    public String getprevgen(String name, int partno, int testment) {
        if (checkDB()) {
            SQLiteDatabase db = this.getReadableDatabase();
            String contain = "";
            Cursor cursor = null;
            if (testment == 1)
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwith
                        + " WHERE name= ? AND " + KEY_ID + "= "
                        + partno, new String[]{String.valueOf(name)});
            else if (testment == 2)
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwithnew
                        + " WHERE name= ? AND " + KEY_ID + "= "
                        + partno, new String[]{String.valueOf(name)});

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    contain = cursor.getString(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return contain;
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return "";
        }

    }

    /**
     * Reads every row of Saved into drawer items, taking column 0 as a string and columns 1 to 3
     * as ints, in the order the table returns them; an empty table gives an empty list.
     */
    public ArrayList<getDrawerItem> getsaved() {
        if (checkDB()) {
            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<getDrawerItem> listitems = new ArrayList<getDrawerItem>();
            Cursor cursor = db.rawQuery("SELECT * FROM Saved", null);
            try {
                if (cursor != null) {
                    listitems = new ArrayList<getDrawerItem>();
                    // A fresh cursor sits before the first row, so moveToNext visits each row
                    // once, the first included.
                    while (cursor.moveToNext()) {
                        getDrawerItem listcategory = new getDrawerItem(
                                cursor.getString(0), cursor.getInt(1),
                                cursor.getInt(2), cursor.getInt(3));
                        listitems.add(listcategory);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            return listitems;
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return new ArrayList<getDrawerItem>();
        }

    }

    /**
     * Adds a row to Saved without checking for an equal row, so saving the same reading twice
     * stores two rows.
     */
    public void saveReading(String name, int partno, int testment, int gen) {
        if (checkDB()) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // The three ints are written as quoted literals such as '5'; the name is the only
                // bound value.
                db.execSQL("INSERT INTO Saved (" + "name, partno, testment, genno"
                        + ") Values (?, '" + partno + "', '"
                        + testment + "', '" + gen + "')", new Object[]{String.valueOf(name)});

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Removes every Saved row that matches all four values, so duplicates made by repeated saves
     * all go at once; nothing changes when no row matches.
     */
    public void deleteReading(String name, int partno, int testment, int gen) {
        if (checkDB()) {

            SQLiteDatabase db = this.getWritableDatabase();
            try {
                // The ints are compared as quoted literals, the same form in which saveReading
                // writes them.
                db.execSQL("DELETE FROM Saved WHERE name= ?"
                        + " AND partno= '" + partno + "' AND testment= '"
                        + testment + "' AND genno= '" + gen + "'", new Object[]{String.valueOf(name)});

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Matches the search text anywhere in the textwithout column of both tables and returns one
     * item per row, all Allwith rows before Allwithnew rows, each with a snippet cut from column
     * 5. When ArabicEnglish is false, no query runs and the list is empty.
     */
    public ArrayList<getSearchItem> searchDBall(String search, boolean ArabicEnglish) {
        if (checkDB()) {

            SQLiteDatabase db = this.getReadableDatabase();
            ArrayList<getSearchItem> listitems = new ArrayList<getSearchItem>();
            Cursor cursor = null, cursor2 = null;
            if (ArabicEnglish) {
                cursor = db.rawQuery("SELECT * FROM " + TABLE_Allwith
                        + " WHERE textwithout LIKE  ?", new String[]{"%" + search + "%"});
                cursor2 = db.rawQuery("SELECT * FROM " + TABLE_Allwithnew
                        + " WHERE textwithout LIKE  ?", new String[]{"%" + search + "%"});
            }
            // LIKE ignores case, so the snippet is looked up in the same case as the text.
            search = search.toLowerCase();
            try {

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // cut a short snippet of the text around the match
                        int snippetStart = cursor.getString(5).toLowerCase()
                                .indexOf(search) - 25;
                        // The snippet starts 25 chars before the match, or at the match itself
                        // when that would fall before index 0: a match at index 40 gives start 15,
                        // and a match at index 10 gives start 10.
                        if (snippetStart < 0) {
                            snippetStart = cursor.getString(5).toLowerCase()
                                    .indexOf(search);
                        }
                        int snippetEnd = cursor.getString(5).toLowerCase()
                                .indexOf(search) + 35;
                        // If 35 chars past the match would overrun the text, the end is cut back
                        // to the end of the match.
                        if (snippetEnd > cursor.getString(5).trim().length()) {
                            snippetEnd = cursor.getString(5).toLowerCase()
                                    .indexOf(search) + search.trim().length();

                        }
                        // For a 100-char text with a 3-char search found at 80, the start is 55
                        // and 80+35=115 exceeds 100, so the end becomes 83 and the snippet is
                        // chars 55 to 82. If column 5 lacks the search text, indexOf gives -1, the
                        // start becomes -1 and substring throws; the catch then ends both loops,
                        // keeping the items already added.
                        getSearchItem listitem = new getSearchItem(
                                cursor.getString(0), cursor.getInt(1),
                                cursor.getInt(4), cursor.getInt(3),
                                cursor.getString(5).substring(snippetStart, snippetEnd));
                        listitems.add(listitem);
                    }
                }
                // Applies the same snippet rules to Allwithnew rows; this loop runs only if the
                // Allwith loop finished without an exception.
                if (cursor2 != null) {
                    while (cursor2.moveToNext()) {
                        int snippetStart = cursor2.getString(5).toLowerCase()
                                .indexOf(search) - 25;
                        if (snippetStart < 0) {
                            snippetStart = cursor2.getString(5).toLowerCase()
                                    .indexOf(search);
                        }
                        int snippetEnd = cursor2.getString(5).toLowerCase()
                                .indexOf(search) + 35;
                        if (snippetEnd > cursor2.getString(5).trim().length()) {
                            snippetEnd = cursor2.getString(5).toLowerCase()
                                    .indexOf(search) + search.trim().length();

                        }
                        getSearchItem listitem = new getSearchItem(
                                cursor2.getString(0), cursor2.getInt(1),
                                cursor2.getInt(4), cursor2.getInt(3),
                                cursor2.getString(5).substring(snippetStart, snippetEnd));
                        listitems.add(listitem);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                db.close();
            }
            return listitems;
        } else {
            try {
                openDataBase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return new ArrayList<getSearchItem>();
        }

    }

    /**
     * First removes each listed code point outright, then maps each letter variant named in the
     * trailing comments to a single form. Because removals run first, no replacement ever sees one
     * of those marks. replaceAll treats its first argument as a regex, but each one here is a
     * single character with no special meaning, so it matches literally.
     */
    private String normalize(String s) {
        String ret = s;
        ret = ret.replaceAll("\u0610", "");
        ret = ret.replaceAll("\u0611", "");
        ret = ret.replaceAll("\u0612", "");
        ret = ret.replaceAll("\u0613", "");
        ret = ret.replaceAll("\u0614", "");
        ret = ret.replaceAll("\u0615", "");
        ret = ret.replaceAll("\u0616", "");
        ret = ret.replaceAll("\u0617", "");
        ret = ret.replaceAll("\u0618", "");
        ret = ret.replaceAll("\u0619", "");
        ret = ret.replaceAll("\u061A", "");
        ret = ret.replaceAll("\u06D6", "");
        ret = ret.replaceAll("\u06D7", "");
        ret = ret.replaceAll("\u06D8", "");
        ret = ret.replaceAll("\u06D9", "");
        ret = ret.replaceAll("\u06DA", "");
        ret = ret.replaceAll("\u06DB", "");
        ret = ret.replaceAll("\u06DC", "");
        ret = ret.replaceAll("\u06DD", "");
        ret = ret.replaceAll("\u06DE", "");
        ret = ret.replaceAll("\u06DF", "");
        ret = ret.replaceAll("\u06E0", "");
        ret = ret.replaceAll("\u06E1", "");
        ret = ret.replaceAll("\u06E2", "");
        ret = ret.replaceAll("\u06E3", "");
        ret = ret.replaceAll("\u06E4", "");
        ret = ret.replaceAll("\u06E5", "");
        ret = ret.replaceAll("\u06E6", "");
        ret = ret.replaceAll("\u06E7", "");
        ret = ret.replaceAll("\u06E8", "");
        ret = ret.replaceAll("\u06E9", "");
        ret = ret.replaceAll("\u06EA", "");
        ret = ret.replaceAll("\u06EB", "");
        ret = ret.replaceAll("\u06EC", "");
        ret = ret.replaceAll("\u06ED", "");
        ret = ret.replaceAll("\u0640", "");
        ret = ret.replaceAll("\u064B", "");
        ret = ret.replaceAll("\u064C", "");
        ret = ret.replaceAll("\u064D", "");
        ret = ret.replaceAll("\u064E", "");
        ret = ret.replaceAll("\u064F", "");
        ret = ret.replaceAll("\u0650", "");
        ret = ret.replaceAll("\u0651", "");
        ret = ret.replaceAll("\u0652", "");
        ret = ret.replaceAll("\u0653", "");
        ret = ret.replaceAll("\u0654", "");
        ret = ret.replaceAll("\u0655", "");
        ret = ret.replaceAll("\u0656", "");
        ret = ret.replaceAll("\u0657", "");
        ret = ret.replaceAll("\u0658", "");
        ret = ret.replaceAll("\u0659", "");
        ret = ret.replaceAll("\u065A", "");
        ret = ret.replaceAll("\u065B", "");
        ret = ret.replaceAll("\u065C", "");
        ret = ret.replaceAll("\u065D", "");
        ret = ret.replaceAll("\u065E", "");
        ret = ret.replaceAll("\u065F", "");
        ret = ret.replaceAll("\u0670", "");
        ret = ret.replaceAll("\u0624", "\u0648"); // replace all ؤ with و
        ret = ret.replaceAll("\u0629", "\u0647"); // replace all ة with ه
        ret = ret.replaceAll("\u064a", "\u0649"); // replace all ي with ى
        ret = ret.replaceAll("\u0626", "\u0649"); // replace all ئ with ى
        ret = ret.replaceAll("\u0622", "\u0627"); // replace all آ with ا
        ret = ret.replaceAll("\u0623", "\u0627"); // replace all أ with ا
        ret = ret.replaceAll("\u0625", "\u0627"); // replace all إ with ا
        return ret;
    }

}
