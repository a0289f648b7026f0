/*
 * Posts XML to one fixed URL in two ways. A string is written over an HttpURLConnection set up by
 * prepareUrlConnection, and its reply is read back by readResponse. A file is streamed as the
 * request entity of a Commons HttpClient PostMethod. Both send the body as text/xml in UTF-8 and
 * log whatever the server replies.
 */
package au.com.obbetix.datafactory.sender.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class HttpConnector {
    private static final Logger LOG = Logger.getLogger(HttpConnector.class);
	private final URL url;
	
	public HttpConnector(URL url) throws Exception{
		this.url = url;
	}

	public void sendUpdate(String xml) throws IOException {
		Writer writer = null;
		Reader reader = null;
		HttpURLConnection conn = null;
		try {
			conn = prepareUrlConnection();					
			OutputStream out = conn.getOutputStream();
			writer = new OutputStreamWriter(out, "UTF-8");
			
			writer.write(xml);
			// The body has to be closed before getInputStream is called, because that call
			// completes the request and waits for the reply. The second close in the finally block
			// is quiet, so it has no effect.
			writer.close();
			
			String response = readResponse(conn);
			LOG.info(response);
				
		} finally {
			IOUtils.closeQuietly(writer);
			IOUtils.closeQuietly(reader);
			if (conn != null)
				conn.disconnect();
		}
	}
	
	public void sendUpdate(File xmlFile) throws IOException {
		Writer writer = null;
		BufferedReader sourceReader = null;
		// Created before the try so that the finally block can always release its connection.
		PostMethod post = new PostMethod(url.toString());
		try {

			RequestEntity requestEntity = new FileRequestEntity(xmlFile, "text/xml; charset=UTF-8");
			post.setRequestEntity(requestEntity);
			HttpClient httpClient = new HttpClient();
			// executeMethod returns the HTTP status, which is only logged; a non-2xx status does
			// not raise an exception here.
			int responseCode = httpClient.executeMethod(post);
			
			LOG.info("Response code: " + responseCode);
			
			// The body is read before the finally block calls releaseConnection, after which the
			// response stream is no longer available.
			LOG.info(post.getResponseBodyAsString());
			
		} finally {
			post.releaseConnection();
			IOUtils.closeQuietly(writer);
			IOUtils.closeQuietly(sourceReader);
		}
	}

	/**
	 * openConnection does not connect yet. Because doOutput is true, calling getOutputStream turns
	 * the default GET into a POST.
	 */
	private HttpURLConnection prepareUrlConnection() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setAllowUserInteraction(false);
		conn.setRequestProperty("Content-type", "text/xml; charset=UTF-8");
		return conn;
	}

	private String readResponse(HttpURLConnection conn) throws IOException {
		Reader reader = null;
		StringBuilder response = new StringBuilder();
		try {
			InputStream in = conn.getInputStream();
			// Without a charset argument, the reply is decoded with the platform default charset,
			// not UTF-8.
			reader = new BufferedReader(new InputStreamReader(in));
			char[] buff = new char[2024];
			int i = 0;
			// Each pass appends only the i chars that read returned, so a short final read adds no
			// stale buffer content. The loop stops when read returns -1.
			while((i = reader.read(buff)) > -1 ){
				response.append(buff, 0, i);
			}
		} finally {
			IOUtils.closeQuietly(reader);
		}
		return response.toString();
	}
	
	
}
