/*
 * Manages the launcher's SQLite database, which holds the tile layout for the page and bottom
 * lists, folder contents, settings, saved notes, widget names and per-app launch counts. The query
 * and write methods use the database field that open() sets, so callers must call open() first and
 * close() when done. saveLayout replaces APP_TILE_INFO and FOLDER_INFO as a whole and links each
 * folder tile to its contents through a random FOLDER_ID; getAppTiles reads them back. saveSetting
 * keeps AppConstants.settingsCache in step with the appsetting table.
 */
package com.alvaria.imetro.theme.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.model.AppItem;
import com.alvaria.imetro.theme.widgets.NoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DatabaseManager {

    private final Context context;
    /**
     * This is null until open() runs. saveLayout replaces it while it closes and reopens the
     * helper.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;

    public DatabaseManager(Context context) {

        this.context = context;
    }
    
    /**
     * Adds a widget row only if no row already has this name. It returns false for a duplicate and
     * true after an insert.
     */
    public boolean addWidget(String widget, String notify){
        
        String[] from = new String[]{"WIDGETS_NAME"};
        Cursor cursor = database.query(true, "TAB_WIDGET", from, "WIDGETS_NAME=?", new String[]{String.valueOf(widget)}, null, null, null, null);
        cursor.moveToFirst();
        // Stays empty when no row matches; otherwise it holds the name found by the DISTINCT
        // query.
        String existingName="";
        while (!cursor.isAfterLast()) {
            existingName= cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();

        if(existingName.equals(widget)){
            return false;
        }else{
            ContentValues map = new ContentValues();
            map.put("WIDGETS_NAME", widget);
            // WIDGETS_ID is the table's INTEGER PRIMARY KEY, so notify becomes the row id and must
            // be integer text not already in use. SQLiteDatabase.insert returns -1 instead of
            // throwing when it cannot add a row.
            map.put("WIDGETS_ID", notify);
            database.insert("TAB_WIDGET", null, map);
            return true;
        }
    }

    /**
     * Counts launches per package. The first call for a package inserts a row with NOOFTIME_OPEN
     * set to 1, and each later call adds one, so a count of 3 becomes 4.
     */
    public void updateRecentUsed(String packageName, String appName){
        String[] from = new String[]{"NOOFTIME_OPEN"};

        Cursor cursor = database.query(true, "RECENT_USED", from, "PACKAGE_NAME=?", new String[]{String.valueOf(packageName)}, null, null, null, null);
        cursor.moveToFirst();
        // A value of -1 means no row was found for the package.
        int openCount= -1;
        while (!cursor.isAfterLast()) {
            openCount= cursor.getInt(0);
            cursor.moveToNext();
        }

        ContentValues map = new ContentValues();

        if(openCount==-1){
            map.put("APP_NAME", appName);
            map.put("PACKAGE_NAME", packageName);
            map.put("NOOFTIME_OPEN", 1);
            database.insert("RECENT_USED", null, map);
        }else{
            // Only the count changes; APP_NAME keeps the value written by the first insert.
            map.put("NOOFTIME_OPEN", (openCount+1));
            database.update("RECENT_USED", map, "PACKAGE_NAME=?", new String[]{String.valueOf(packageName)});
        }
        cursor.close();
    }

    /**
     * Reads every saved note with the newest NOTES_DATE first. NOTES_DATE is a text column, so the
     * order comes from comparing the stored date strings. Returns an empty list when there are no
     * notes.
     */
    public ArrayList<NoteItem> getSavedNotes(){


        Cursor cursor = database.rawQuery("select NOTES_SEQ,NOTES_NAME,NOTES_CONTENT,NOTES_DATE from TAB_SAVED_NOTES order by NOTES_DATE desc",null);

        ArrayList<NoteItem> notes = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoteItem note = new NoteItem();
            note.setSequenceNo(cursor.getInt(0));
            note.setTitle(cursor.getString(1));
            note.setContent(cursor.getString(2));
            note.setDate(cursor.getString(3));
            notes.add(note);
            cursor.moveToNext();
        }
        Log.e("Saved note list size", ":" + notes.size());
        cursor.close();

        return notes;

    }

    /**
     * Creates the helper and opens a writable database. On first use this runs
     * DatabaseHelper.onCreate, and when the stored version is below 105 it runs onUpgrade. Returns
     * this so calls can be chained.
     */
    public DatabaseManager open() throws SQLException {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Empties the layout and settings tables and puts back the settings that DatabaseHelper writes
     * on creation, except that IS_RATING_DONE is set to '1' here instead of '0'. Notes, widgets
     * and launch counts are kept. settingsCache is not reloaded, so callers must call
     * reloadSettings to see the new values.
     */
    public void resetToDefaults(){
        database.execSQL("delete from "+ "FOLDER_INFO");
        database.execSQL("delete from "+ "APP_TILE_INFO");

        database.execSQL("delete from appsetting");

        database.execSQL("insert into appsetting(app_key,app_val) values('WALLPAPER','wallpaper1')");


        database.execSQL("insert into appsetting(app_key,app_val) values('openAppFirstTime','1')");
        database.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_RUNNING_INDEX','1')");
        database.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_TARGET_INDEX','4')");
        database.execSQL("insert into appsetting(app_key,app_val) values('IS_RATING_DONE','1')");
        database.execSQL("insert into appsetting(app_key,app_val) values('IS_ADD_COUNT_REACHED','1')");
    }

    public void saveNote(int id, String name, String desc, String date) {
        ContentValues map = new ContentValues();

        // An id of -1 inserts a new note and lets NOTES_SEQ autoincrement. Any other id updates
        // the note with that NOTES_SEQ, and an id with no matching row changes nothing.
        if(id==-1){
            map.put("NOTES_NAME", name);
            map.put("NOTES_CONTENT", desc);
            map.put("NOTES_DATE", date);
            database.insert("TAB_SAVED_NOTES", null, map);
            Log.e("value inserted","insert");
        }else{
            map.put("NOTES_NAME", name);
            map.put("NOTES_CONTENT", desc);
            map.put("NOTES_DATE", date);
            // The id goes into the SQL as a quoted literal; SQLite converts it to a number before
            // comparing it with the integer NOTES_SEQ column.
            database.update("TAB_SAVED_NOTES", map, "NOTES_SEQ='" + id + "'", null);
            Log.e("value updated","Updated");
        }

    }

    /**
     * Inserts or updates one setting, then reloads the whole settings cache from the table.
     */
    public void saveSetting(String key, String val){
        String[] from = new String[]{"app_key", "app_val"};

        Cursor cursor = database.query(true, "appsetting", from, "app_key=?", new String[]{String.valueOf(key)}, null, null, null, null);
        cursor.moveToFirst();
        // Remains "NOT_FOUND" when no row has the key, which leads to an insert. Otherwise every
        // row with that key gets the new app_val.
        String existingKey= "NOT_FOUND";
        while (!cursor.isAfterLast()) {
            existingKey= cursor.getString(0);
            cursor.moveToNext();
        }
        ContentValues map = new ContentValues();
        
        if(existingKey.equals("NOT_FOUND")){
            map.put("app_key", key);
            map.put("app_val", val);
            database.insert("appsetting", null, map);
        } else {
            map.put("app_val", val);
            database.update("appsetting", map, "app_key = ?", new String[]{String.valueOf(key)});
        }
        reloadSettings();
        cursor.close();
    }

    /**
     * Rebuilds AppConstants.settingsCache from every appsetting row. If a key appears more than
     * once, the row read last wins.
     */
    public void reloadSettings() {
        String[] from = new String[]{"app_key", "app_val"};
        Cursor cursor = database.query(true, "appsetting", from, null, null, null, null, null, null);
        AppConstants.settingsCache.clear();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppConstants.settingsCache.put(cursor.getString(0), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * isBottom is compared as text against IS_BOTTOM_LAYOUT, which saveLayout writes as "true" or
     * "false". Returns null, not an empty list, when no rows match. Rows come back sorted by
     * SEQ_NO.
     */
    public List<AppItem> getAppTiles(String isBottom) {
        /**
         * 1) Get Name of the app 2) Package of the app 3) Is bottom layout app ?
         */
        String[] columns = new String[]{"SEQ_NO", "APP_TYPE", "APP_NAME", "PACKAGE_NAME", "IS_BOTTOM_LAYOUT", "FOLDER_ID", "COL_TILE_COLOR"};
        Cursor cursor = database.query(true, "APP_TILE_INFO", columns, "IS_BOTTOM_LAYOUT=?", new String[]{String.valueOf(isBottom)}, null, null, "SEQ_NO ASC", null);
        // Callers must handle null here, because an empty result does not come back as an empty
        // list.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        List<AppItem> list = new LinkedList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppItem item = new AppItem();
            // SEQ_NO is read as a long and turned into an Integer through its decimal text, so a
            // value outside the int range throws NumberFormatException.
            item.setIndex(Integer.valueOf(String.valueOf(cursor.getLong(0))));
            String type = cursor.getString(1);
            item.setTileType(type);
            item.setAppName(cursor.getString(2));
            item.setPackageName(cursor.getString(3));
            // Both branches read COL_TILE_COLOR. The bottom-layout flag is set to true only when
            // isBottom is exactly "true".
            if (isBottom.equals("true")) {
                item.setBottomLayout(true);
                item.setTileColor(cursor.getString(6));
            } else {
                item.setBottomLayout(false);
                item.setTileColor(cursor.getString(6));
            }
            // Folder contents are loaded from FOLDER_INFO by FOLDER_ID. A folder with no stored
            // apps gets an empty list.
            if (type != null && type.equals("FOLDER")) {
                String folderId = cursor.getString(5);
                item.setFolderList(this.getFolderApps(folderId));
            }

            list.add(item);
            cursor.moveToNext();

        }

        cursor.close();
        return list;
    }

    /**
     * Deletes every note with this exact name, but only after a lookup finds at least one; a name
     * that is not stored changes nothing.
     */
    public void deleteNote(String notesName){
        String[] columns = new String[]{"NOTES_NAME"};
        Cursor cursor = database.query(true, "TAB_SAVED_NOTES", columns, "NOTES_NAME=?", new String[]{String.valueOf(notesName)}, null, null, null, null);
        cursor.moveToFirst();
        String name = null;
        while (!cursor.isAfterLast()) {
            name= cursor.getString(0);
            cursor.moveToNext();
        }
        if (name != null) {
            database.execSQL("delete from TAB_SAVED_NOTES where NOTES_NAME = ?", new Object[]{String.valueOf(notesName)});
        }
        cursor.close();
    }

    /**
     * Returns an empty list when the folder has no rows. There is no ORDER BY, and isBottomLayout is never
     * set on these tiles.
     */
    private List<AppItem> getFolderApps(String id) {
        String[] columns = new String[]{"SEQ_NO", "APP_TYPE", "APP_NAME", "PACKAGE_NAME", "IS_BOTTOM_LAYOUT", "FOLDER_ID", "COL_TILE_COLOR"};
        Cursor cursor = database.query(true, "FOLDER_INFO", columns, "FOLDER_ID=?", new String[]{String.valueOf(id)}, null, null, null, null);
        List<AppItem> list = new LinkedList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            AppItem item = new AppItem();
            // Here SEQ_NO is read directly as an int, while getAppTiles reads it as a long.
            item.setIndex(cursor.getInt(0));
            item.setTileType(cursor.getString(1));
            item.setAppName(cursor.getString(2));
            item.setPackageName(cursor.getString(3));
            item.setTileColor(cursor.getString(6));
            list.add(item);
            cursor.moveToNext();

        }

        cursor.close();
        return list;
    }

    /**
     * Closing the helper closes the database it opened; open() must be called again before any
     * further query.
     */
    public void close() {
        helper.close();
    }

    /**
     * Replaces the stored layout with the two lists in one transaction. SEQ_NO continues from the
     * page tiles into the bottom tiles, so 3 page tiles and 2 bottom tiles get 1 to 3 and 4 to 5.
     * IS_BOTTOM_LAYOUT is stored as "false" for page tiles and "true" for bottom tiles.
     */
    public void saveLayout(List<AppItem> pageTiles, List<AppItem> bottomTiles) {
        String type, pkg, name, folderName;
        int index = 1;
        database.beginTransaction();
        // Both tables are emptied first, so the lists passed in become the entire stored layout.
        // An empty list leaves no rows of that kind.
        database.execSQL("delete from FOLDER_INFO");
        database.execSQL("delete from APP_TILE_INFO");
        String sql = "insert into APP_TILE_INFO(SEQ_NO, APP_TYPE, APP_NAME, PACKAGE_NAME,IS_BOTTOM_LAYOUT,FOLDER_ID,COL_TILE_COLOR) values (?, ?, ?, ?, ?, ?, ?);";

        List<Map<String, Object>> folders = new LinkedList<>();

        // One compiled statement is reused for every row; each row binds its own values.
        SQLiteStatement statement = database.compileStatement(sql);

        for (int i = 0; i < pageTiles.size(); i++) {
            statement.bindLong(1, index);
            // SIMPLE tiles store their type, name, package and, if present, their color.
            // bindString throws on null, so name and package must not be null.
            if ("SIMPLE".equals(pageTiles.get(i).getTileType())) {
                type = pageTiles.get(i).getTileType();
                name = pageTiles.get(i).getAppName();
                pkg = pageTiles.get(i).getPackageName();
                statement.bindString(2, type);
                statement.bindString(3, name);
                statement.bindString(4, pkg);
                statement.bindString(5, "false");
                if (pageTiles.get(i).getTileColor() != null)
                    statement.bindString(7, pageTiles.get(i).getTileColor());
                statement.executeInsert();
                // clearBindings sets every parameter back to null, so a column the next tile
                // leaves unbound is stored as NULL instead of keeping this tile's value.
                statement.clearBindings();
            } else if ("FOLDER".equals(pageTiles.get(i).getTileType())) {
                type = pageTiles.get(i).getTileType();
                folderName = pageTiles.get(i).getAppName();
                statement.bindString(2, type);
                statement.bindString(3, folderName);
                statement.bindString(5, "false");
                if (pageTiles.get(i).getTileColor() != null)
                    statement.bindString(7, pageTiles.get(i).getTileColor());
                String uuid = "";
                if (pageTiles.get(i).getFolderList() != null) {
                    // A fresh UUID links this folder row to its contents in FOLDER_INFO. A folder
                    // whose list is null keeps FOLDER_ID as NULL, and none of its contents are
                    // saved.
                    uuid = String.valueOf(UUID.randomUUID());
                    statement.bindString(6, uuid);
                }
                statement.executeInsert();
                statement.clearBindings();
                if (pageTiles.get(i).getFolderList() != null) {
                    // Folder contents are collected here and written by saveFolders once this
                    // transaction has committed.
                    Map<String, Object> folder = new HashMap<>();
                    folder.put("FOLDER_ID", uuid);
                    folder.put("FOLDER_LIST", pageTiles.get(i).getFolderList());
                    folder.put("IS_BOTTOM_LAYOUT", false);
                    folders.add(folder);
                }
            } else {
                // Any other tile type stores only its sequence number and bottom flag; type, name,
                // package and color are stored as NULL.
                statement.bindString(5, "false");
                statement.executeInsert();
                statement.clearBindings();
            }
            index = index + 1;
        }

        // Bottom tiles follow the same rules as page tiles and carry on the same sequence numbers.
        for (int i = 0; i < bottomTiles.size(); i++) {
            statement.bindLong(1, index);
            if ("SIMPLE".equals(bottomTiles.get(i).getTileType())) {
                type = bottomTiles.get(i).getTileType();
                name = bottomTiles.get(i).getAppName();
                pkg = bottomTiles.get(i).getPackageName();
                statement.bindString(2, type);
                statement.bindString(3, name);
                statement.bindString(4, pkg);
                statement.bindString(5, "true");
                if (bottomTiles.get(i).getTileColor() != null)
                    statement.bindString(7, bottomTiles.get(i).getTileColor());
                statement.executeInsert();
                statement.clearBindings();
            } else if ("FOLDER".equals(bottomTiles.get(i).getTileType())) {
                type = bottomTiles.get(i).getTileType();
                folderName = bottomTiles.get(i).getAppName();
                statement.bindString(2, type);
                statement.bindString(3, folderName);
                statement.bindString(5, "true");
                if (bottomTiles.get(i).getTileColor() != null)
                    statement.bindString(7, bottomTiles.get(i).getTileColor());
                String uuid = "";
                if (bottomTiles.get(i).getFolderList() != null) {
                    uuid = String.valueOf(UUID.randomUUID());
                    statement.bindString(6, uuid);
                }

                statement.executeInsert();
                statement.clearBindings();
                if (bottomTiles.get(i).getFolderList() != null) {
                    Map<String, Object> folder = new HashMap<>();
                    folder.put("FOLDER_ID", uuid);
                    folder.put("FOLDER_LIST", bottomTiles.get(i).getFolderList());
                    folder.put("IS_BOTTOM_LAYOUT", true);
                    folders.add(folder);
                }
            } else {
                statement.bindString(5, "true");
                statement.executeInsert();
                statement.clearBindings();
            }
            index = index + 1;
        }

        statement.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        // Tile rows are committed before saveFolders reopens the database and writes folder
        // contents in a separate transaction. The database is opened again afterwards, so the
        // caller can go on querying until its close().
        helper.close();
        this.saveFolders(folders);
        open();
    }

    /**
     * Writes the collected folder contents into FOLDER_INFO in one transaction on a newly opened
     * database, then closes it. saveLayout has already emptied FOLDER_INFO.
     */
    private void saveFolders(List<Map<String, Object>> folderList) {
        String type, pkg, name;
        int index = 1;

        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        database.beginTransaction();


        String sql = "insert into FOLDER_INFO(SEQ_NO, APP_TYPE, APP_NAME, PACKAGE_NAME,IS_BOTTOM_LAYOUT,FOLDER_ID,COL_TILE_COLOR) values (?, ?, ?, ?, ?, ?, ?);";


    /*
     Insert in the database the app shortcuts.
     */


        SQLiteStatement statement = database.compileStatement(sql);
        for (int folderIndex = 0; folderIndex < folderList.size(); folderIndex++) {
            // The cast expects the maps built in saveLayout, with FOLDER_LIST holding a
            // List<AppItem>.
            List<AppItem> folderApps = (List<AppItem>) folderList.get(folderIndex).get("FOLDER_LIST");
            String folderId = String.valueOf(folderList.get(folderIndex).get("FOLDER_ID"));
            // SEQ_NO starts again at 1 inside each folder, so two folders holding 2 and 3 apps get
            // 1–2 and 1–3.
            index = 1;

            for (int i = 0; i < folderApps.size(); i++) {
                statement.bindLong(1, index);
                if ("SIMPLE".equals(folderApps.get(i).getTileType())) {
                    type = folderApps.get(i).getTileType();
                    name = folderApps.get(i).getAppName();
                    pkg = folderApps.get(i).getPackageName();
                    statement.bindString(2, type);
                    statement.bindString(3, name);
                    statement.bindString(4, pkg);
                    // IS_BOTTOM_LAYOUT comes from each item's own flag, not from the
                    // IS_BOTTOM_LAYOUT entry of the folder's map.
                    if (folderApps.get(i).isBottomLayout()) {
                        statement.bindString(5, "true");
                    } else {
                        statement.bindString(5, "false");
                    }
                    statement.bindString(6, folderId);
                    if (folderApps.get(i).getTileColor() != null)
                        statement.bindString(7, folderApps.get(i).getTileColor());
                    statement.executeInsert();
                    statement.clearBindings();
                } else {
                    // Items of any other type store only SEQ_NO and the bottom flag. FOLDER_ID
                    // stays NULL, so a lookup by FOLDER_ID does not find them.
                    if (folderApps.get(i).isBottomLayout()) {
                        statement.bindString(5, "true");
                    } else {
                        statement.bindString(5, "false");
                    }
                    statement.executeInsert();
                    statement.clearBindings();
                }
                index = index + 1;
            }
        }

        statement.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        // The helper and database stay closed until saveLayout calls open() again.
        helper.close();
    }

    /**
     * Opens iLauncher10.db at schema version 105. SQLiteOpenHelper calls onCreate for a new file
     * and onUpgrade when the stored version is older.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "iLauncher10.db", null, 105);
        }

        /**
         * Adds the default settings and seven widget rows with ids 1 to 7. It runs only from
         * onCreate, which happens when the file is first created or after an upgrade.
         */
        private void insertDefaultData(SQLiteDatabase db) {
            db.execSQL("insert into appsetting(app_key,app_val) values('WALLPAPER','wallpaper1')");
            db.execSQL("insert into appsetting(app_key,app_val) values('openAppFirstTime','1')");
            db.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_RUNNING_INDEX','1')");
            db.execSQL("insert into appsetting(app_key,app_val) values('APP_RATER_TARGET_INDEX','4')");
            db.execSQL("insert into appsetting(app_key,app_val) values('IS_RATING_DONE','0')");
            db.execSQL("insert into appsetting(app_key,app_val) values('IS_ADD_COUNT_REACHED','1')");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Favourite Contact',1);");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Recently Used App',2);");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Digital Clock',3);");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Analog Clock',4);");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Notes',5);");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('Calender',6);");
            db.execSQL("insert into TAB_WIDGET(WIDGETS_NAME,WIDGETS_ID) values('News',7);");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                Log.i("create sql tables: ","create");
                String APP_SETTINGS_CREATE = "CREATE TABLE [appsetting] ([app_key] VARCHAR2(100), [app_val] VARCHAR2(200));";
                String TAB_APP_INFO = "CREATE TABLE [APP_TILE_INFO] ([SEQ_NO] Long, [APP_TYPE] VARCHAR2(200), [APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(500), [IS_BOTTOM_LAYOUT] VARCHAR2(50), [COL_TILE_COLOR] VARCHAR2(50), [FOLDER_ID] VARCHAR2(200));";
                String FOLDER_INFO_CREATE = "CREATE TABLE [FOLDER_INFO] ([SEQ_NO] Long, [APP_TYPE] VARCHAR2(200),[APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(500), [IS_BOTTOM_LAYOUT] VARCHAR2(50), [COL_TILE_COLOR] VARCHAR2(50), [FOLDER_ID] VARCHAR2(200));";
                String TAB_SAVED_NOTES = "CREATE TABLE [TAB_SAVED_NOTES] ([NOTES_SEQ] INTEGER PRIMARY KEY AUTOINCREMENT, [NOTES_NAME] VARCHAR2(200), [NOTES_CONTENT] VARCHAR2(500), [NOTES_DATE] VARCHAR2(200));";
                String TAB_WIDGET = "CREATE TABLE [TAB_WIDGET] ([WIDGETS_NAME] VARCHAR2(200), [WIDGETS_ID] INTEGER PRIMARY KEY);";
                String RECENT_USED = "CREATE TABLE [RECENT_USED] ([SEQ_NO] INTEGER, [APP_NAME] VARCHAR2(200), [PACKAGE_NAME] VARCHAR2(500), [NOOFTIME_OPEN] INTEGER);";

                db.execSQL(APP_SETTINGS_CREATE);
                db.execSQL(TAB_APP_INFO);
                db.execSQL(FOLDER_INFO_CREATE);
                db.execSQL(TAB_SAVED_NOTES);
                db.execSQL(TAB_WIDGET);
                db.execSQL(RECENT_USED);

                insertDefaultData(db);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS appsetting");
            db.execSQL("DROP TABLE IF EXISTS APP_TILE_INFO");
            db.execSQL("DROP TABLE IF EXISTS FOLDER_INFO");
            db.execSQL("DROP TABLE IF EXISTS TAB_SAVED_NOTES");
            db.execSQL("DROP TABLE IF EXISTS TAB_WIDGET");
            db.execSQL("DROP TABLE IF EXISTS RECENT_USED");
            onCreate(db);
        }
    }

}
