package au.com.obbetix.datafactory.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for denoting field names of infostore fields.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface InfostoreField {
    /**
     * Runtime retention lets this name be read by reflection on fields.
     */
    public abstract String name();
}
