/*
 * Keeps one background sender per URL string. sendFile puts files on a queue bounded at 100, and a
 * daemon SenderQueueReader thread takes each file, posts it through HttpConnector and then posts a
 * commit string. A shutdown hook marks the reader completed, enqueues the shared stopFlag sentinel
 * and joins the thread, so files already queued are sent before the JVM exits. An IOException in
 * the thread is stored in threadException and thrown from later sendFile calls.
 */
package au.com.obbetix.datafactory.sender.http;

import au.com.obbetix.datafactory.common.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.log4j.Logger;

public final class HttpSenderManager {
	private static final Logger LOG = Logger.getLogger(HttpSenderManager.class);
	public static final long startTime = System.currentTimeMillis();	
	/**
	 * Sentinel that is matched by reference (==) in run, so a caller's File with the same path
	 * does not stop the reader.
	 */
	private static final File stopFlag = new File("");
	private static HashMap <String, HttpSenderManager> managers = new HashMap<String, HttpSenderManager>();
		
	/**
	 * Managers are keyed by url.toString(), so two URL objects with the same text share one
	 * manager, one thread and one shutdown hook.
	 */
	public static HttpSenderManager getManager(URL url)throws Exception{
		String urlString = url.toString();
		HttpSenderManager manager = managers.get(urlString);
		if (manager == null){			
			manager = new HttpSenderManager(url);
			managers.put(urlString, manager);
		} 			
		return manager;
	}

	private final ArrayBlockingQueue<File> queue = 
	       new ArrayBlockingQueue<File>(100);
	/**
	 * Volatile so that a caller's thread sees the exception the sender thread stores.
	 */
	volatile Exception threadException;
	
	private HttpSenderManager(URL url) throws Exception{
		HttpConnector httpSender = new HttpConnector(url);
		final SenderQueueReader sender = new SenderQueueReader(this, queue, httpSender, stopFlag);
		
		Runtime.getRuntime().addShutdownHook(new Thread(){
			@Override
			public void run() {	
				// Completed is set before the sentinel is queued. run then keeps taking until the
				// queue is empty, and FIFO order puts the sentinel after every file already
				// waiting.
				sender.setCompleted(true);				
				try {
					queue.put(stopFlag);
				} catch (InterruptedException e1) {					
					sender.interrupt();
				}
				// join is retried after an interrupt, so the hook does not return while files are
				// still being sent.
				while(sender.isAlive()){
					try {
						sender.join();
					} catch (InterruptedException e) {						
						e.printStackTrace();
					}
				}
				
				LOG.info("From Shutdown hook:");
				// calculate the time
				long finish = System.currentTimeMillis();
				TimeUtils.printTime(finish, LOG);
			}
		});	
		
		// As a daemon, the thread alone does not keep the JVM alive; the shutdown hook waits for
		// it instead.
		sender.setDaemon(true);
		sender.start();
	}
	
	
	public void sendFile(File xmlFile) throws Exception{
		// threadException is never reset, so once the sender fails, every later call throws the
		// same exception.
		if (threadException != null){
			throw threadException;
		}
		// put blocks while 100 files are already waiting.
		queue.put(xmlFile);
	}

	static class SenderQueueReader extends Thread{
		private final ArrayBlockingQueue<File> queue;
		private boolean completed = false;
		private final HttpSenderManager manager;
		private final HttpConnector httpSender;
		private final File stopFlag;	
		
		public SenderQueueReader(HttpSenderManager manager, ArrayBlockingQueue<File> queue, 
				HttpConnector httpSender, File stopFlag){
			this.queue = queue;
			this.manager = manager;
			this.httpSender = httpSender;
			this.stopFlag = stopFlag;
		}
		
		public void run(){			
			while(!isCompleted() || !queue.isEmpty()){
				try {
					File xmlFile = queue.take();
					if (xmlFile == stopFlag){
						synchronized(this){
							completed = true;
						}
					} else {
						httpSender.sendUpdate(xmlFile);
						httpSender.sendUpdate("<commit/>");						
					}
				} catch (InterruptedException e) {
					// An interrupt only prints its trace; the loop then re-checks its condition
					// and takes again.
					e.printStackTrace();
				} catch (IOException e) {
					// The first IOException ends the thread, and later sendFile calls throw it. The
					// queue is emptied so that no put waits on a thread that no longer takes.
					manager.threadException = e;
					queue.clear();
					break;
				}
			}
		}		
		
		public synchronized boolean isCompleted() {
			return completed;
		}		
		
		public synchronized void setCompleted(boolean completed) {
			this.completed = completed;
		}
		
	}
}
