/*
 * Maps each cursor row to a new instance of the given class, writing each column's string value
 * into the declared field that has the column's name.
 */
package talnonix.com.common.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果转对象：每行一个对象，列值写入同名的 String 属性
 */
public class DBToBeanList {

	public <T> List<T> getBeans(Cursor cursor, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		String[] names = cursor.getColumnNames();
		try {
			// Any failure, such as a column with no matching field, stops the loop; beans built
			// before it are still returned.
			while (cursor.moveToNext()) {
				T bean = clazz.newInstance();
				for (int i = 0; i < names.length; i++) {
					Field field = clazz.getDeclaredField(names[i]);
					field.setAccessible(true);
					field.set(bean, cursor.getString(i));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
