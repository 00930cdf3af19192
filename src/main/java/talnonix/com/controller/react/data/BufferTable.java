/*
 * Stores cached content in a SQLite table keyed by url, with addtime and content columns. Each
 * instance opens a connection in its constructor, and get, insert, removeFromKey and clear each
 * close it when done, so one instance serves one operation; a second call finds no connection and
 * returns null or false. get and insert create the table first if it is missing.
 */
package talnonix.com.controller.react.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import talnonix.com.common.db.BeanInsertToDBUtil;
import talnonix.com.common.db.DBLogic;
import talnonix.com.common.db.DBToBeanList;

/**
 * 缓存数据库
 *
 */
public class BufferTable {
	public static String TableName = "shanghui_db";
	public static String addtime="addtime";
	public static String url = "url";
	public static String content="content";
	/**
	 * The order matters: it fixes the column order of the create statement and of the positional
	 * values that insert writes.
	 */
	public static final String[] columnNames = new String[] { url,
		addtime, content };
	private SQLiteDatabase localSQLiteDatabase = null;


	public BufferTable() {
		DBLogic idl = new DBLogic();
		localSQLiteDatabase = idl.getConnect(localSQLiteDatabase);

	}

	public static String sql() {
		String str = "create table if not exists " + TableName + "(";
		// With url as the primary key, there is at most one row per URL.
		str += columnNames[0] + " TEXT primary key,";
		str += columnNames[1] + " TEXT,";
		str += columnNames[2] + " TEXT)";
		return str;
	}

	public void existsTable(
			SQLiteDatabase localSQLiteDatabase) {
		localSQLiteDatabase.execSQL(BufferTable.sql());
	}

	public void createIndex(SQLiteDatabase localSQLiteDatabase) {
		String str = "create index if not exists " + TableName
				+ "index on " + TableName;
		str += "(" + columnNames[0] + ")";
		localSQLiteDatabase.execSQL(str);
	}

	public List<BufferObject> get(String rh_keyString) {
		List<BufferObject> result = null;
		if (localSQLiteDatabase != null) {
			this.existsTable(localSQLiteDatabase);
			String sql = "select * from " + TableName + " where "
					+ columnNames[0] + "=?";
			// The key is bound as a parameter, so its text never becomes part of the SQL.
			Cursor localCursor = localSQLiteDatabase.rawQuery(sql,
					new String[] { String.valueOf(rh_keyString) });
			result = new DBToBeanList().getBeans(localCursor,
					BufferObject.class);
			localCursor.close();
			this.close();
		}
		return result;
	}

	/**
	 * Uses replace into, so inserting an existing url overwrites its row instead of adding a
	 * second one.
	 */
	public boolean insert(BufferObject obj) {// 向数据库添加数据
		boolean result = false;
		if (localSQLiteDatabase != null) {
			try {
				localSQLiteDatabase.beginTransaction();
				this.existsTable(localSQLiteDatabase);
				String sql = null;
				BeanInsertToDBUtil<BufferObject> bitd = new BeanInsertToDBUtil<BufferObject>();
				bitd.setColumn(columnNames);
				// The prefix ends with an opening quote; BeanInsertToDBUtil gets it along with the
				// column names and returns the full statement, or null, in which case nothing
				// runs.
				String strString = "replace into " + TableName + " values('";
				bitd.setSql(strString);
				sql = bitd.inserToDB(obj);
				if (sql != null) {
					localSQLiteDatabase.execSQL(sql);// 执行SQL语句
				}
				// Reached only if no SQLException was thrown, so endTransaction in finally
				// commits; otherwise it rolls back.
				localSQLiteDatabase.setTransactionSuccessful();
				result = true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
				result = false;
			} finally {
				localSQLiteDatabase.endTransaction();
				// Closing comes after endTransaction, because the transaction must end on an open
				// connection.
				this.close();
			}
		}
		return result;
	}

	public boolean removeFromKey(String kString) {
		boolean result = false;
		if (localSQLiteDatabase != null) {
			try {

				String sql = "delete from " + TableName + " where " + url
						+ "=?";
				localSQLiteDatabase.execSQL(sql,
						new Object[] { String.valueOf(kString) });// 执行SQL语句
				result = true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
				result = false;
			} finally {
				this.close();
			}

		}

		return result;
	}

	public boolean clear() {
		boolean result = false;
		if (localSQLiteDatabase != null) {
			try {
				String sql = "delete from " + TableName;
				localSQLiteDatabase.execSQL(sql);// 执行SQL语句
				result = true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
				result = false;
			} finally {
				this.close();
			}
		}
		return result;

	}

	public void close() {
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.close();
			// Nulling the field is what makes later calls on this instance skip their work.
			localSQLiteDatabase = null;
		}
	}
}
