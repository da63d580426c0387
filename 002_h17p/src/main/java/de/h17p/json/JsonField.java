package de.h17p.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JsonField annotation has to be applied to fields of Java classes and signalizes the JSONMapper
 * that this field should be mapped into JSON. To be able to map in both directions (from Java objects
 * to JSON and reverse) a public getter and a public setter for the field must exist.
 */
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonField {

    /**
     * The type of the field to be mapped into JSON.
     * By default, the type is extracted from the field by reflection (for lists, the element type). This type
     * attribute can be used if there is a field with an interface type but the real field content has
     * another class (implementing that interface). So the real class can be specified by this type attribute.
     *
     * @return the type of the field which should be mapped. By default, this attribute's type is DefaultType
     */
    Class<?> type() default DefaultType.class;

    /**
     * @return the name of the field in the JSON structure.
     */
    String name();

    /**
     * @return - the value in JSON for a true value in case the mapped field contains a boolean
     */
    String trueValue() default "true";

    /**
     * @return - the value in JSON for a false value in case the mapped field contains a boolean
     */
    String falseValue() default "false";

    // Marker used as the default of type(), because annotation attributes cannot default to null.
    // JSONMapper compares against it to decide whether to take the type from the field by
    // reflection, or for lists from its first generic argument.
    class DefaultType {
    }
}
