package de.h17p.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JsonMap annotation has to be applied to the fields of Java classes which must be mapped
 * into JSON objects. So this annotation is used in addition to the JsonField annotation for
 * fields that are Java Maps.
 */
@Target({ElementType.TYPE_USE, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonMap {

    /**
     * The type of the keys in the Java map to be mapped.
     *
     * @return the key type
     */
    Class<?> keyClass() default String.class;

    /**
     * The type of the values in the Java map to be mapped.
     *
     * @return the value type
     */
    Class<?> valueClass() default String.class;
}
