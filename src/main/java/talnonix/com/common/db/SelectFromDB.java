/*
 * Holds one database handle opened through DBLogic.initDB at construction; finish closes it and
 * needs that open to have succeeded.
 */
package talnonix.com.common.db;

import android.database.sqlite.SQLiteDatabase;

public class SelectFromDB {

	public  SQLiteDatabase localSQLiteDatabase = null;
	
	public  SelectFromDB()
	{
		localSQLiteDatabase =   new DBLogic().initDB(localSQLiteDatabase);
	}
	
	
	/**
	 * Introduction: 取消数据库连接
	 */
	public void finish()
	{
		localSQLiteDatabase.close();
	}
}
