/*
 * Contract for interning the strings held in one document of type T.
 */
package au.com.obbetix.datafactory.smart.builder;

public interface IStringPoolContainer<T> {
    void internStrings(T document);

}
