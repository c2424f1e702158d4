/*
 * Recursively converts a value. Maps and lists are copied with each element converted, and known
 * value types come back unchanged. Any other object is read through reflection into a map from
 * property names to converted values. The path argument is passed down unchanged at every level.
 */
package mapping;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Turns a caller's object into maps, lists and plain values. Values the parser itself knows or
// reports (strings, numbers, dates, arrays, this library's api and time types) pass unchanged.
public final class PojoMapper {
    public static Object toPlainTypes(Object o, MapperPath path) {
        if (o instanceof Map) {
            // A LinkedHashMap keeps the source map's iteration order; keys stay as they are and
            // only values are converted.
            Map<Object, Object> result = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                result.put(entry.getKey(), toPlainTypes(entry.getValue(), path));
            }
            return result;
        }
        if (o instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object element : (List<?>) o) {
                result.add(toPlainTypes(element, path));
            }
            return result;
        }
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean
                || o instanceof Character || o instanceof Date || o.getClass().isArray()
                || o.getClass().getPackageName().equals("api") || o.getClass().getPackageName().equals("time")) {
            return o;
        }
        // Any other object is a POJO: its bean properties and public fields become a map.
        Map<String, Object> bean = new HashMap<>();
        try {
            for (Method method : o.getClass().getMethods()) {
                String name = method.getName();
                // Only public, non-static, no-argument methods named getX or isX count; getClass
                // and the bare names get and is are skipped.
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || name.equals("getClass")
                        || method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                // The first letter after the prefix is lowered: getPopulation gives population,
                // and isOpen gives open.
                String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                bean.put(property, toPlainTypes(method.invoke(o), path));
            }
            // Fields are read after getters, so a public field named like a property overwrites
            // the getter's value.
            for (Field field : o.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    bean.put(field.getName(), toPlainTypes(field.get(o), path));
                }
            }
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, including an exception thrown inside a getter, comes out as
            // IllegalArgumentException naming the class.
            throw new IllegalArgumentException("Could not read " + o.getClass().getName(), e);
        }
        return bean;
    }
}
