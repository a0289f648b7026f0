/*
 * Runtime-retained annotation for fields that carries a country's name, ISO code, lexiconId and
 * ctCode, readable through reflection.
 */
package au.com.obbetix.datafactory.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface CountryInfo {
    String name();
    String isoCode();
    int lexiconId();
    String ctCode();
}
