/*
 * Base for runners that drive a SmartstoreBuilder over regions chosen by a subclass, and that
 * declare the build entry points a subclass implements. The build method attaches the given source
 * process monitor to the builder, asks getRegions for the regions, runs the builder on them and
 * logs the elapsed time. The no-argument constructor passes false to the DependenceResolver
 * constructor, and the other passes the caller's flag through unchanged.
 */
package au.com.obbetix.datafactory.smart;

import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.Region;
import au.com.obbetix.datafactory.common.TimeUtils;
import au.com.obbetix.datafactory.dataimport.DependenceResolver;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.dataimport.Mode;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.smart.builder.SmartstoreBuilder;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class BuildRunner extends DependenceResolver {

    private static final Logger LOG = Logger.getLogger(BuildRunner.class);
    public boolean doSend = true;

    protected BuildRunner() {
        super(false);
    }

    protected BuildRunner(boolean wait) {
        super(wait);
    }

    /**
     * The monitor is set before builder.build is called, so it is already attached when the build
     * runs. Start and finish bracket both getRegions and the build call, so the logged time
     * includes the region lookup as well as the build itself.
     */
    protected void build(
            SmartstoreBuilder builder,
            SourceProcessMonitor sourceProcessMonitor) {

        long start = System.currentTimeMillis();
        builder.setSourceProcessMonitor(sourceProcessMonitor);
        // Regions come from the subclass on every call and are not stored, so a subclass may
        // return a different set each time.
        Region[] regions = getRegions();
        builder.build(regions);
        long finish = System.currentTimeMillis();
        TimeUtils.printTime(start, finish, LOG);
    }

    /**
     * Identifies the regions that this builder is interested in; they are passed
     * to the builder when it is built.
     */
    public abstract Region[] getRegions();

    /**
     * @param args An array of command line parameters
     */
    public abstract void runBuild(
            String[] args,
            StatusMonitor statusMonitor,
            OptimizationCommand optimizationCommand,
            Mode suppliedMode) throws Exception;

    /**
     * @param args An array of command line parameters
     */
    public abstract void runBuild(
            String[] args,
            StatusMonitor statusMonitor,
            OptimizationCommand optimizationCommand,
            Mode suppliedMode,
            List<IBuildersFactory> factories) throws Exception;

    public abstract void runBuildDbProcess(
            String[] args,
            StatusMonitor statusMonitor,
            OptimizationCommand optimizationCommand,
            Mode suppliedMode,
            List<IBuildersFactory> factories) throws Exception;

}
