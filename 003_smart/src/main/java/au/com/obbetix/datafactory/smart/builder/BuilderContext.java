package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.dataimport.IBuildersFactory;

/**
 * Interface to allow framework access to non-static individual entity's properties/objects
 * defined by the inheriting classes of this interface
 */
public interface BuilderContext {

    /**
     * RequestHelper passes this factory on when resolving repository URLs for a context.
     */
    IBuildersFactory getBuilderFactory();
}
