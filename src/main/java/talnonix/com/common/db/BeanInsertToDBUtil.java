/*
 * Builds an INSERT statement by appending bean field values, read by reflection, to a prefix the
 * caller supplies. setSql and setColumn must both be called before inserToDB, and the column order
 * fixes the value order.
 */
package talnonix.com.common.db;

import java.lang.reflect.Field;

/**
 * 拼出插入语句：sql 为语句开头（到 values(' 为止），按 column 的顺序取对象同名属性的值，
 * 值中的单引号写成两个
 */
public class BeanInsertToDBUtil<T> {
	private String[] column;
	private String sql;

	public void setColumn(String[] column) {
		this.column = column;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * @return 完整的语句；取不到属性时返回 null
	 */
	public String inserToDB(T obj) {
		StringBuffer buffer = new StringBuffer(sql);
		try {
			for (int i = 0; i < column.length; i++) {
				Field field = obj.getClass().getDeclaredField(column[i]);
				field.setAccessible(true);
				Object value = field.get(obj);
				if (i > 0) {
					buffer.append("','");
				}
				// A null field becomes an empty string; e.g. O'Neil is appended as O''Neil, so the
				// quote stays inside the SQL literal.
				buffer.append(value == null ? "" : value.toString().replace("'", "''"));
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		}
		buffer.append("')");
		return buffer.toString();
	}
}
