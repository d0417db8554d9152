/*
 * Maps a JSON object onto a response class by reflection. get parses the text, and bind creates
 * the object through its no-argument constructor and sets every field whose name matches a key.
 * convert turns each value into the field's type, calling bind again for nested objects and
 * calling itself for list elements. Any failure that reaches get comes out as a BizException. The
 * only state is the lazily created single instance.
 */
package com.galverel.android.framework.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 把服务器返回的 JSON 对象按同名字段填入返回对象（可嵌套对象与列表，数字可为字符串）。
 * 错误返回 {"error":"..."} 同样得到对象，由调用者检查 getError()。
 */
public class HttpJsonAdapter {

	private static HttpJsonAdapter instance;

	/**
	 * Synchronized so two threads that call it at first use cannot create two instances.
	 */
	public static synchronized HttpJsonAdapter getInstance() {
		if (instance == null) {
			instance = new HttpJsonAdapter();
		}
		return instance;
	}

	public <T> T get(String json, Class<T> clazz) throws BizException {
		try {
			return bind(new JSONObject(json), clazz);
		} catch (BizException e) {
			throw e;
		} catch (Exception e) {
			// Malformed JSON, a class without a no-argument constructor, or a nested object that
			// cannot be created all end here, and the message includes the raw text.
			throw new BizException("cannot read " + clazz.getSimpleName() + " from " + json, e);
		}
	}

	private <T> T bind(JSONObject json, Class<T> clazz) throws Exception {
		// Requires a no-argument constructor; setAccessible lets that constructor be private.
		Constructor<T> constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		T bean = constructor.newInstance();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			Object value = json.get(key);
			// A JSON null leaves the field at its Java default; passing it on to convert would
			// store the string "null" in a String field.
			if (value == JSONObject.NULL) {
				continue;
			}
			// Every field in the list is set, so if a class and its superclass both declare the
			// key's name, both fields are filled.
			for (Field field : fields(clazz, key)) {
				field.setAccessible(true);
				// Only a failed conversion of this one field is swallowed, so the rest of the
				// object still binds; other checked exceptions, such as a nested class that cannot
				// be constructed, propagate to get.
				try {
					field.set(bean, convert(value, field.getType(), field.getGenericType()));
				} catch (RuntimeException | JSONException e) {
					// a value of another shape (e.g. "" for a list) leaves the field unset
				}
			}
		}
		return bean;
	}

	/** The fields named key (exactly, else ignoring case) in clazz and its superclasses. */
	private List<Field> fields(Class<?> clazz, String key) {
		List<Field> exact = new ArrayList<Field>();
		List<Field> loose = new ArrayList<Field>();
		// Stops before Object, so fields a response inherits from its superclasses bind too.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Skips static and final fields, so constants such as serialVersionUID are never
				// overwritten.
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
					continue;
				}
				if (f.getName().equals(key)) {
					exact.add(f);
				} else if (f.getName().equalsIgnoreCase(key)) {
					loose.add(f);
				}
			}
		}
		// Exact names win: for the key "Uid", a field named uid is used only when no field is
		// named exactly Uid.
		return exact.isEmpty() ? loose : exact;
	}

	private Object convert(Object value, Class<?> type, Type generic) throws Exception {
		// Any JSON value becomes text for a String field; for example 12 gives "12", and a nested
		// object gives its JSON text.
		if (type == String.class) {
			return String.valueOf(value);
		}
		// A value that already has the field's type, such as a JSONObject for a JSONObject field,
		// passes through unchanged.
		if (type == Object.class || type.isInstance(value)) {
			return value;
		}
		String text = String.valueOf(value).trim();
		if (type == int.class || type == Integer.class) {
			// Numbers are parsed as doubles and truncated, so "3.7" gives 3 and "" gives 0; text
			// such as "abc" throws NumberFormatException, which bind swallows.
			return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
		}
		if (type == long.class || type == Long.class) {
			// Because the text is parsed as a double first, the result is exact only up to 2^53;
			// for example 9007199254740993 reads as 9007199254740992.
			return text.isEmpty() ? 0L : (long) Double.parseDouble(text);
		}
		if (type == short.class || type == Short.class) {
			return text.isEmpty() ? (short) 0 : (short) Double.parseDouble(text);
		}
		if (type == float.class || type == Float.class) {
			return text.isEmpty() ? 0f : Float.parseFloat(text);
		}
		if (type == double.class || type == Double.class) {
			return text.isEmpty() ? 0d : Double.parseDouble(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			// Only "true" in any letter case, or "1", gives true; "0", "yes" and "" all give
			// false.
			return "true".equalsIgnoreCase(text) || "1".equals(text);
		}
		// A list field needs a JSON array; any other value, such as "", falls through to the final
		// throw and leaves the field unset.
		if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
			// The element type comes from the field's generic declaration; a raw List gets Object,
			// so its elements stay as raw JSON values.
			Type element = generic instanceof ParameterizedType
					? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
			Class<?> elementClass = element instanceof Class ? (Class<?>) element
					: element instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) element).getRawType() : Object.class;
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				// A JSON null stays a null entry, so the list keeps the array's length and order.
				list.add(array.isNull(i) ? null : convert(array.get(i), elementClass, element));
			}
			return list;
		}
		if (value instanceof JSONObject) {
			// A nested object binds into the target class, which is the field's type or, inside a
			// list, the element class.
			return bind((JSONObject) value, type);
		}
		// Reached for shapes with no mapping, such as an array for a plain object field; bind
		// catches this per field.
		throw new JSONException("cannot put " + value + " into " + type.getName());
	}
}
