package au.com.obbetix.datafactory.parser.job;

import au.com.obbetix.datafactory.parser.service.spring.SpringPriceUpdateService;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;
import org.springframework.stereotype.Service;

/**
 * Quartz Job that runs the price update service.
 */
@Service
public class PriceUpdateJob extends QuartzJobBean implements StatefulJob {
    private static final Logger logger = Logger.getLogger(PriceUpdateJob.class);
    private String configFile;
    private String hostServer;
    private String sender;
    private String subject;
    private String recipient;
    private String text;


    public PriceUpdateJob() {}

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    public void setHostServer(String hostServer) {
        this.hostServer = hostServer;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Quartz calls this through QuartzJobBean, which first passes matching job data map entries to
     * the setters above. Because this is a StatefulJob, Quartz never runs two executions of it at
     * the same time.
     */
    protected void executeInternal (JobExecutionContext context) throws JobExecutionException {

        if (logger.isInfoEnabled()) {
            logger.info("PriceUpdateJob.executeInternal() " + "hostServer " + this.hostServer);
            logger.info("PriceUpdateJob.executeInternal() " + "sender " + this.sender);
        }

        // Each run builds a new application context from core-context.xml on the classpath, so the
        // service bean comes from that file and not from the context that scheduled this job. The
        // context is closed when the run ends.
        try (ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(new String[] { "core-context.xml" })) {
            SpringPriceUpdateService service = (SpringPriceUpdateService) ctx.getBean("SpringPriceUpdateService");
            // Fields whose setters were never called reach the service as null.
            service.runJob(configFile,this.hostServer,this.sender,this.subject,this.recipient,this.text);
        }

    }


}
