/*
 * Opens or creates the SQLite database file named by DBNAME, and deletes it. initDB always uses
 * the external-storage path. getConnect picks external storage or the data directory depending on
 * SDCartUtil.ExistSDCard(), and deleteDB also branches on that check. Both open methods create
 * missing parent directories first and open a database only when the one passed in is null.
 */
package talnonix.com.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class DBLogic {
	public static final String DBNAME = "yalioaData";
    private static final String FILEPATH = "/yalioa/data";
    /**
     * path has no trailing separator, so path + DBNAME + ".db" names a file datayalioaData.db
     * inside the yalioa folder of external storage.
     */
    private static final String path = Environment.getExternalStorageDirectory().getPath() + FILEPATH;

    public SQLiteDatabase initDB(SQLiteDatabase sqliteDB) {
    	File file = new File(path+DBNAME+".db");
    	if (!file.getParentFile().exists())
    	{
    		file.getParentFile().mkdirs();
    	}
    	
    	if(sqliteDB == null){
    		try{
    			sqliteDB = SQLiteDatabase.openOrCreateDatabase(file, null);
    		}
    		catch (Exception e){
    			// A failed open returns null instead of throwing, so callers must check the
    			// result.
    			sqliteDB = null;
    		}
    	}
        return sqliteDB;
    }

    public synchronized SQLiteDatabase getConnect(SQLiteDatabase sqliteDB) {
    	File file = null;
    	SDCartUtil sdCartUtil = new SDCartUtil();
		
		if (sdCartUtil.ExistSDCard())
		{
			file = new File(path + DBNAME + ".db");
		}
		else
		{
			file = new File(Environment.getDataDirectory() +"/" +DBNAME+ ".db");
		}
    	if (!file.getParentFile().exists())
    	{
    		file.getParentFile().mkdirs();
    	}
    	
    	if(sqliteDB == null){
    		try{
    			sqliteDB = SQLiteDatabase.openOrCreateDatabase(file, null);
    		}
    		catch (Exception e){
    			sqliteDB = null;
    		}
    	}
        return sqliteDB;
    }

    public void deleteDB() {
		SDCartUtil sdCartUtil = new SDCartUtil();
		
    	if (sdCartUtil.ExistSDCard())
		{
    		File file = new File(path + DBNAME + ".db");
            file.delete();
		}
    	else
    	{
    		File file = new File(path+DBNAME+"/" +DBNAME+ ".db");
            file.delete();
    	}
       
    }

}
