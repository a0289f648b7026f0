/*
 * Builder contract adding no methods beyond IBuilder, for indexed sources.
 */
package au.com.obbetix.datafactory.builder;

public interface IIndexedDataBuilder extends IBuilder {
}
