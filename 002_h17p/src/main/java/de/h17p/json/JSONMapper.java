/*
 * Converts lists of Java objects to JSON array text and JSON array text back into lists, using
 * reflection over fields marked with JsonField and their public getters and setters. Each class
 * met in either direction is analyzed by analyzeClass into a JSONClassDefinition, a map from JSON
 * key to FieldDefinitions, which is kept in the shared jsonClasses cache. Writing runs toString,
 * getJsonArray, createJsonObject and getValue, recursing into lists, JsonMap-annotated maps and
 * nested objects, and writes any class without annotated fields as its toString text. Reading runs
 * map, fillList and getItem, which either builds a value from a JSON string through createValue or
 * fills a new instance through createJsonInstance and mapEntry, recursing for arrays and objects.
 */
package de.h17p.json;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * JSONMapper helps to create an array of JSON objects from a list of Java objects and vice versa.
 * The expected JSON structure has to be created from JSONObjects, JSONArrays and Strings which can be
 * parsed (into primitive data types or objects) by a String constructor for example. So it can be used in
 * combination with {@link org.json.simple.JSONValue}'s static parse and toJSONString methods for reading and
 * writing JSON streams.
 * The annotation {@link JsonField} must be applied to each Java field which should be mapped. For each such
 * field a public getter and a public setter must exist.
 *
 * @param <T> - The class of the Java objects to map to a JSON array.
 */
public class JSONMapper<T> {

    /**
     * Cache of class analyses keyed by runtime class, shared by writing and reading; entries are
     * added lazily with computeIfAbsent, and map() replaces the entry for its expected class on
     * every call.
     */
    private final Map<Class<?>, JSONClassDefinition> jsonClasses = new HashMap<>();

    /**
     * Converts a given List of Java objects into a JSON array represented by a String.
     *
     * @param items the list of Java objects to convert
     * @return - the String representation of the JSON array. Parsing this string with JSONValue.parse yields the
     * expected JSON array.
     */
    public String toString(List<T> items) {
        JSONArray jsonArray = getJsonArray(items);
        return jsonArray.toJSONString();
    }

    /**
     * Also used for List-typed fields, so element classes are resolved per item from their runtime
     * class rather than from a declared type.
     */
    private JSONArray getJsonArray(List<?> items) {
        JSONArray jsonArray = new JSONArray();
        items.forEach(item -> {
            JSONClassDefinition classDefinition = jsonClasses.computeIfAbsent(item.getClass(),
                    aClass -> analyzeClass(item.getClass()));
            // A class with no usable annotated field is written as its toString text, so a list
            // holding Integer 42 yields the JSON string "42", which createValue can turn back
            // through the Integer(String) constructor.
            Object jsonObject = classDefinition.fields.isEmpty() ? item.toString() :
                    createJsonObject(item, classDefinition);
            jsonArray.add(jsonObject);
        });
        return jsonArray;
    }

    /**
     * Keys come from the JSON names in the class definition; a getter that throws only loses its
     * own key, because the exception is printed and the loop goes on.
     */
    private JSONObject createJsonObject(Object item, JSONClassDefinition classDefinition) {
        JSONObject jsonObject = new JSONObject();
        classDefinition.fields.forEach((key, value) -> {
            try {
                Object jsonValue = getValue(item, value);
                // Null results are left out entirely, so absent values and booleans whose
                // falseValue is "null" produce no key rather than a JSON null.
                if (jsonValue != null) {
                    jsonObject.put(key, jsonValue);
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        });
        return jsonObject;
    }

    /**
     * Several Java fields may share one JSON name, so the definitions are tried in order and the
     * first one giving a non-null result wins; null is returned when all of them are null.
     */
    private Object getValue(Object item, List<FieldDefinition> value) throws
            InvocationTargetException, IllegalAccessException {
        for (FieldDefinition fieldDefinition : value) {
            // The choice is made from the declared field type, not from the value the getter
            // returns.
            if (List.class.isAssignableFrom(fieldDefinition.field.getType())) {
                List valueList = (List) fieldDefinition.getter.invoke(item);
                if (valueList != null) {
                    return getJsonArray(valueList);
                }
            } else {
                Object jsonValue = fieldDefinition.getter.invoke(item);
                if (jsonValue != null) {
                    // Only maps on fields carrying JsonMap become JSON objects here; a map without
                    // it falls to the last branch, where its class has no annotated fields and it
                    // is written as toString text.
                    if (jsonValue instanceof Map && fieldDefinition.jsonMap != null) {
                        JSONObject result = new JSONObject();
                        Set<? extends Map.Entry<?, ?>> entrySet = ((Map) jsonValue).entrySet();
                        for (Map.Entry<?, ?> entry : entrySet) {
                            // Keys are written as their toString text and each value is written
                            // either as text or as a nested object, by the same rule as list
                            // items.
                            String name = entry.getKey().toString();
                            JSONClassDefinition analyzedClass = jsonClasses.computeIfAbsent(entry.getValue().getClass(),
                                    aClass -> analyzeClass(entry.getValue().getClass()));
                            result.put(name, analyzedClass.fields.isEmpty() ? entry.getValue().toString() :
                                    createJsonObject(entry.getValue(), analyzedClass));
                        }
                        return result;
                    } else if (jsonValue instanceof Boolean) {
                        // Getters of primitive booleans come back boxed from invoke, so both
                        // boolean and Boolean fields land here.
                        if ((Boolean) jsonValue) {
                            return fieldDefinition.trueValue;
                        } else {
                            // The falseValue "null" suppresses the key, so with trueValue "Y" and
                            // falseValue "null", true is written as "Y" and false is not written
                            // at all.
                            return fieldDefinition.falseValue.equals("null") ? null : fieldDefinition.falseValue;
                        }
                    } else {
                        // Any other value, including numbers and unannotated objects, is analyzed
                        // by its runtime class and written as text or as a nested object.
                        JSONClassDefinition analyzedClass = jsonClasses.computeIfAbsent(jsonValue.getClass(),
                                aClass -> analyzeClass(jsonValue.getClass()));
                        if (analyzedClass.fields.isEmpty()) {
                            return jsonValue.toString();
                        }
                        return createJsonObject(jsonValue, analyzedClass);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Converts the given JSON array into a list of Java objects.
     *
     * @param jsonString    the JSON string to analyze and convert
     * @param expectedClass the class of the desired Java objects to create
     * @return the list of Java objects
     */
    public List<T> map(String jsonString, Class<T> expectedClass) {
        // Re-analyzing here means changes to the expected class's annotations since the last call
        // take effect, while nested classes stay cached.
        jsonClasses.put(expectedClass, analyzeClass(expectedClass));
        // Anything that does not parse to a JSON array, including an object at top level, ends in
        // the empty list below.
        Object jsonObject = JSONValue.parse(jsonString);
        try {
            if (jsonObject instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) jsonObject;
                return fillList(jsonArray, expectedClass);
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // A checked reflection failure anywhere aborts the whole list, so the caller gets an
            // empty list rather than a partial one; unchecked exceptions such as
            // NumberFormatException are not caught and reach the caller.
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Builds the field table for one class; a field whose getter or setter cannot be found as a
     * public method is printed and left out, so it is silently skipped in both directions.
     */
    private JSONClassDefinition analyzeClass(Class<?> expectedClass) {
        JSONClassDefinition jsonClassDefinition = new JSONClassDefinition();
        jsonClassDefinition.jsonMap = expectedClass.getAnnotation(JsonMap.class);
        for (Field field : getFields(expectedClass)) {
            try {
                JsonField jsonField = field.getAnnotation(JsonField.class);
                if (jsonField != null) {
                    // An empty name in the annotation falls back to the Java field name.
                    String name = jsonField.name() != null && !jsonField.name().isEmpty() ? jsonField.name() :
                            field.getName();
                    Class<?> type;
                    Method getter;
                    Method setter;
                    JsonMap jsonMap = null;
                    // For lists, the stored type is the element class, taken from the annotation's
                    // type or else from the generic type argument.
                    if (List.class.isAssignableFrom(field.getType())) {
                        // The getter and the setter are looked up with the declared List type.
                        type = jsonField.type().equals(JsonField.DefaultType.class) ? findGenericTypeClass(field) :
                                jsonField.type();
                        getter = expectedClass.getMethod(getGetMethodName(field.getName(), field.getType()));
                        setter = expectedClass.getMethod(getSetMethodName(field.getName()), field.getType());
                    } else if (Map.class.isAssignableFrom(field.getType())) {
                        // For maps, the stored type is a concrete class that createMap can
                        // instantiate, while the setter is still looked up with the declared field
                        // type.
                        type = findMapType(field);
                        jsonMap = field.getAnnotation(JsonMap.class);
                        getter = expectedClass.getMethod(getGetMethodName(field.getName(), type));
                        setter = expectedClass.getMethod(getSetMethodName(field.getName()), field.getType());
                    } else {
                        // For other fields, an explicit annotation type replaces the field type
                        // and the setter must accept exactly that type, or getMethod fails.
                        type = jsonField.type().equals(JsonField.DefaultType.class) ? field.getType() :
                                jsonField.type();
                        getter = expectedClass.getMethod(getGetMethodName(field.getName(), type));
                        setter = expectedClass.getMethod(getSetMethodName(field.getName()), type);
                    }
                    // Entries are grouped under their JSON name, so a list field and a scalar
                    // field may share a key and mapEntry picks between them by the shape of the
                    // JSON value.
                    jsonClassDefinition.fields.computeIfAbsent(name, fieldDefinition -> new ArrayList<>())
                            .add(new FieldDefinition(name, field, getter, setter, type, jsonField.trueValue(),
                                    jsonField.falseValue(), jsonMap));
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return jsonClassDefinition;
    }

    /**
     * Collects declared fields of the class first and then of each superclass, stopping before
     * Object, so private and inherited fields are all examined.
     */
    private List<Field> getFields(Class<?> expectedClass) {
        List<Field> fields = new ArrayList<>();
        Class<?> clss = expectedClass;
        while (!Object.class.equals(clss)) {
            fields.addAll(Arrays.asList(clss.getDeclaredFields()));
            clss = clss.getSuperclass();
        }
        return fields;
    }

    /**
     * Returns the first type argument when it names a loadable class, as Address for a
     * List<Address> field.
     */
    private Class<?> findGenericTypeClass(Field field) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedTypeImpl &&
                ((ParameterizedTypeImpl) genericType).getActualTypeArguments().length > 0) {
            ParameterizedTypeImpl typeImpl = (ParameterizedTypeImpl) genericType;
            Type listType = typeImpl.getActualTypeArguments()[0];
            try {
                // A type name that Class.forName cannot load, such as a nested generic like
                // java.util.List<java.lang.String>, falls back to the raw field type.
                return Class.forName(listType.getTypeName());
            } catch (ClassNotFoundException ignored) {
            }
        }
        return field.getType();
    }

    /**
     * A declared type that can be instantiated is kept, so a LinkedHashMap field stays a
     * LinkedHashMap; an interface gets TreeMap when it is a SortedMap and HashMap otherwise.
     */
    private Class<?> findMapType(Field field) {
        try {
            // The instance is created only as a probe and is discarded.
            field.getType().newInstance();
            return field.getType();
        } catch (InstantiationException | IllegalAccessException e) {
            // the declared type cannot be instantiated (e.g. an interface), so use a concrete map
            if (SortedMap.class.isAssignableFrom(field.getType())) {
                return TreeMap.class;
            } else {
                return HashMap.class;
            }
        }
    }

    private String getGetMethodName(String name, Class<?> type) {
        // Boolean and boolean fields use the "is" prefix, as isActive for a field named active;
        // every other type uses "get".
        if ((type.isPrimitive() && type.getSimpleName().equals("boolean")) || Boolean.class.isAssignableFrom(type)) {
            return getMethodName("is", name);
        } else {
            return getMethodName("get", name);
        }
    }

    private String getSetMethodName(String name) {
        return getMethodName("set", name);
    }

    /**
     * Upper-cases the first letter and keeps the rest, so ("set", "x") gives "setX" and ("get",
     * "userName") gives "getUserName".
     */
    private String getMethodName(String prefix, String name) {
        return prefix +
                Character.toUpperCase(name.charAt(0)) +
                (name.length() == 1 ? "" : name.substring(1));
    }

    private <S> List<S> fillList(JSONArray jsonArray, Class<S> expectedClass) throws
            InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        List<S> result = new ArrayList<>();
        // Elements that are neither strings nor objects, such as JSON numbers, booleans, nested
        // arrays or null, give null from getItem and are dropped.
        for (Object object : jsonArray) {
            S item = getItem(object, expectedClass);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    private <S> S getItem(Object object, Class<S> expectedClass) throws
            NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        S item = null;
        // JSON strings become simple values, while JSON objects become instances filled field by
        // field through the cached class analysis.
        if (object instanceof String) {
            item = createValue((String) object, expectedClass);
        } else if (object instanceof JSONObject) {
            item = createJsonInstance(expectedClass, object, jsonClasses.computeIfAbsent(expectedClass,
                    aClass -> analyzeClass(expectedClass)));
        }
        return item;
    }

    @SuppressWarnings("unchecked")
    private <S> S createValue(String valueStr, Class<S> expectedClass) throws
            NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
        if (String.class.isAssignableFrom(expectedClass)) {
            return (S) valueStr;
        } else if (LocalDate.class.isAssignableFrom(expectedClass)) {
            // Only the first ten characters are parsed, so a date-time text is reduced to its date
            // part; a shorter text throws StringIndexOutOfBoundsException.
            return (S) LocalDate.parse(valueStr.substring(0, 10), DateTimeFormatter.ISO_DATE);
        } else if (LocalDateTime.class.isAssignableFrom(expectedClass)) {
            return (S) LocalDateTime.parse(valueStr, DateTimeFormatter.ISO_DATE_TIME);
        } else {
            // Every other type needs a public constructor taking one String, as Integer or
            // BigDecimal have; otherwise NoSuchMethodException is thrown.
            return expectedClass.getConstructor(String.class).newInstance(valueStr);
        }
    }

    private <U> U createJsonInstance(Class<U> expectedClass,
                                     Object object,
                                     JSONClassDefinition classDefinition) throws
            InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // Class.newInstance requires an accessible no-argument constructor on the target class.
        U item = expectedClass.newInstance();
        if (object instanceof JSONObject) {
            Set<? extends Map.Entry<String, ?>> entrySet = ((JSONObject) object).entrySet();
            for (Map.Entry<String, ?> entry : entrySet) {
                // JSON keys with no matching definition are ignored by mapEntry, so extra input
                // keys do no harm.
                mapEntry(entry.getKey(), entry.getValue(), item, classDefinition);
            }
        }
        return item;
    }

    private void mapEntry(String name,
                          Object value,
                          Object item,
                          JSONClassDefinition jsonClassDefinition) throws
            InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException {
        List<FieldDefinition> fieldDefinitions = jsonClassDefinition.fields.get(name);
        if (fieldDefinitions != null) {
            // A JSON array can only fill a List-typed field, using the stored element type for
            // every item.
            if (value instanceof JSONArray) {
                FieldDefinition fieldDefinition = fieldDefinitions.stream()
                        .filter(fieldDef -> List.class.isAssignableFrom(fieldDef.field.getType()))
                        .findFirst()
                        .orElse(null);
                if (fieldDefinition != null) {
                    List<?> childValues = fillList((JSONArray) value, fieldDefinition.type);
                    // The setter receives a new ArrayList, so the field's declared type must
                    // accept that list.
                    fieldDefinition.setter.invoke(item, childValues);
                }
            } else {
                FieldDefinition fieldDefinition = fieldDefinitions.stream()
                        .filter(fieldDef -> !List.class.isAssignableFrom(fieldDef.field.getType()))
                        .findFirst()
                        .orElse(null);
                if (fieldDefinition != null) {
                    // Only strings and objects are handled for non-list fields; JSON numbers,
                    // booleans and null leave the field unchanged.
                    if (value instanceof String) {
                        setValue((String) value, fieldDefinition, item);
                    } else if (value instanceof JSONObject) {
                        Object child;
                        // A map field without JsonMap goes to the else branch, where its HashMap
                        // or TreeMap analysis has no annotated fields, so an empty map is set.
                        if (Map.class.isAssignableFrom(fieldDefinition.type) && fieldDefinition.jsonMap != null) {
                            child = createMap(fieldDefinition.type, (JSONObject) value, fieldDefinition.jsonMap);
                        } else {
                            JSONClassDefinition classDefinition = jsonClasses.computeIfAbsent(fieldDefinition.type,
                                    aClass -> analyzeClass(fieldDefinition.type));
                            child = createJsonInstance(fieldDefinition.type, value, classDefinition);
                        }
                        fieldDefinition.setter.invoke(item, child);
                    }
                }
            }
        }
    }

    /**
     * Keys stay the JSON key strings, and each value is built through getItem with the
     * annotation's valueClass, so non-string, non-object values are stored as null entries.
     */
    private Object createMap(Class<?> type, JSONObject object, JsonMap jsonMap) throws
            InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Object item = type.newInstance();
        Set<? extends Map.Entry<String, ?>> entrySet = object.entrySet();
        for (Map.Entry<String, ?> entry : entrySet) {
            String key = entry.getKey();
            Object value = getItem(entry.getValue(), jsonMap.valueClass());
            ((Map) item).put(key, value);
        }
        return item;
    }

    private void setValue(String value,
                          FieldDefinition fieldDefinition,
                          Object item) throws
            InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException {
        // Primitives are parsed by callPrimitiveSetter.
        if (fieldDefinition.type.isPrimitive()) {
            callPrimitiveSetter(value, fieldDefinition, item);
        } else if (String.class.isAssignableFrom(fieldDefinition.type)) {
            fieldDefinition.setter.invoke(item, value);
        } else if (LocalDate.class.isAssignableFrom(fieldDefinition.type)) {
            callLocalDateSetter(value, fieldDefinition.setter, item);
        } else if (LocalDateTime.class.isAssignableFrom(fieldDefinition.type)) {
            callLocalDateTimeSetter(value, fieldDefinition.setter, item);
        } else if (Boolean.class.equals(fieldDefinition.type)) {
            // A Boolean wrapper is true when the text equals trueValue or reads as true ignoring
            // case; falseValue is not consulted when reading.
            fieldDefinition.setter.invoke(item, value.equals(fieldDefinition.trueValue) || Boolean.parseBoolean(value));
        } else {
            // Other types are built from their String constructor.
            fieldDefinition.setter.invoke(item, fieldDefinition.type.getConstructor(String.class).newInstance(value));
        }
    }

    private void callPrimitiveSetter(String value, FieldDefinition fieldDefinition, Object parent) throws
            InvocationTargetException, IllegalAccessException {
        // Matching on the simple type name selects the parser; a text that does not parse throws
        // NumberFormatException, and an empty text for a char throws
        // StringIndexOutOfBoundsException.
        if (fieldDefinition.type.getSimpleName().equals("int")) {
            fieldDefinition.setter.invoke(parent, Integer.parseInt(value));
        } else if (fieldDefinition.type.getSimpleName().equals("double")) {
            fieldDefinition.setter.invoke(parent, Double.parseDouble(value));
        } else if (fieldDefinition.type.getSimpleName().equals("long")) {
            fieldDefinition.setter.invoke(parent, Long.parseLong(value));
        } else if (fieldDefinition.type.getSimpleName().equals("float")) {
            fieldDefinition.setter.invoke(parent, Float.parseFloat(value));
        } else if (fieldDefinition.type.getSimpleName().equals("short")) {
            fieldDefinition.setter.invoke(parent, Short.parseShort(value));
        } else if (fieldDefinition.type.getSimpleName().equals("byte")) {
            fieldDefinition.setter.invoke(parent, Byte.parseByte(value));
        } else if (fieldDefinition.type.getSimpleName().equals("char")) {
            fieldDefinition.setter.invoke(parent, value.charAt(0));
        } else if (fieldDefinition.type.getSimpleName().equals("boolean")) {
            boolean valueToSet;
            try {
                // Integer text is tried first, so "1" sets true while "0" and "-3" set false.
                int booleanInt = Integer.parseInt(value);
                valueToSet = booleanInt > 0;
            } catch (Exception e) {
                // Non-numeric text is true when it equals trueValue, so with trueValue "Y" the
                // text "Y" gives true and "N" gives false.
                if (value.equals(fieldDefinition.trueValue)) {
                    valueToSet = true;
                } else {
                    valueToSet = Boolean.parseBoolean(value);
                }
            }
            fieldDefinition.setter.invoke(parent, valueToSet);
        }
    }

    private void callLocalDateSetter(String value,
                                     Method setMethod,
                                     Object parent) throws
            InvocationTargetException, IllegalAccessException {
        // Like createValue, this keeps only the first ten characters of the text.
        LocalDate dateValue = LocalDate.parse(value.substring(0, 10), DateTimeFormatter.ISO_DATE);
        setMethod.invoke(parent, dateValue);
    }

    private void callLocalDateTimeSetter(String value,
                                         Method setMethod,
                                         Object parent) throws
            InvocationTargetException, IllegalAccessException {
        LocalDateTime dateValue = LocalDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME);
        setMethod.invoke(parent, dateValue);
    }

    /**
     * Holds everything needed to read and write one annotated field: the reflected getter and
     * setter, the mapped type and the boolean texts.
     */
    private static class FieldDefinition {

        private final String name;
        private final Field field;
        private final Method setter;
        private final Method getter;
        /**
         * Element class for lists, concrete map class for maps, and otherwise the type the setter
         * accepts.
         */
        private final Class<?> type;
        private final String trueValue;
        /**
         * The text "null" here means false values are left out when writing.
         */
        private String falseValue;
        private JsonMap jsonMap;

        public FieldDefinition(String name,
                               Field field,
                               Method getter,
                               Method setter,
                               Class<?> type,
                               String trueValue,
                               String falseValue,
                               JsonMap jsonMap) {
            this.name = name;
            this.field = field;
            this.getter = getter;
            this.setter = setter;
            this.type = type;
            this.trueValue = trueValue;
            this.falseValue = falseValue;
            this.jsonMap = jsonMap;
        }
    }

    /**
     * Analysis of one class: annotated fields grouped by JSON name; an empty fields map makes
     * instances of the class be written as plain text.
     */
    private static class JSONClassDefinition {

        private Map<String, List<FieldDefinition>> fields = new HashMap<>();
        private JsonMap jsonMap;
    }
}
