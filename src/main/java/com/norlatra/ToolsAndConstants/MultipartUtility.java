package com.norlatra.ToolsAndConstants;

import com.norlatra.Services.AttachmentUploaderService;
import com.norlatra.Wrappers.NetworkWrappers.BasicsNetworkWrapper;
import com.norlatra.utils.Log;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 *
 */
public class MultipartUtility
{
	/**
	 * Separates the parts of the body, so it must not occur inside any part's content.
	 */
	private final String m_strBoundary;
	/**
	 * Multipart headers and delimiters use CRLF line endings.
	 */
	private static final String LINE_FEED = "\r\n";
	private HttpURLConnection m_HttpConn;
	private String m_strCharset;
	private OutputStream m_OutputStream;
	private PrintWriter m_Writer;

	private AttachmentUploaderService.UploadFileTask m_CurrentTask;
	private BasicsNetworkWrapper.IMultiPartRequestStatus m_StatusListener;

	/**
	 * This constructor initializes a new HTTP POST request with content type
	 * is set to multipart/form-data
	 *
	 * @param p_strRequestURL
	 * @param p_strCharset
	 * @param p_strBoundary
	 * @throws IOException
	 */
	public MultipartUtility(final BasicsNetworkWrapper.IMultiPartRequestStatus p_StatusListener, final String p_strRequestURL, final String p_strCharset, final String p_strBoundary, AttachmentUploaderService.UploadFileTask p_CurrentTask) throws IOException
	{

		m_strCharset = p_strCharset;
		m_strBoundary = p_strBoundary;
		m_CurrentTask = p_CurrentTask;
		m_StatusListener = p_StatusListener;

		final URL url = new URL(p_strRequestURL);

		m_HttpConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
		m_HttpConn.setDoOutput(true); // indicates POST method
		m_HttpConn.setDoInput(true);
		// A chunk length of 0 picks the default size, so the body streams out without being
		// buffered whole and no Content-Length is needed in advance.
		m_HttpConn.setChunkedStreamingMode(0);
		m_HttpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + m_strBoundary);
		// Getting the output stream opens the connection, so request properties can no longer be
		// changed after construction.
		m_OutputStream = m_HttpConn.getOutputStream();

		// Text goes through this writer and file bytes go straight to m_OutputStream. Both share
		// one stream, so the writer is flushed before raw bytes are written to keep them in order.
		m_Writer = new PrintWriter(new OutputStreamWriter(m_OutputStream, m_strCharset), true);

	}

	/**
	 * Adds a form field to the request
	 *
	 * @param p_strName
	 *            field name
	 * @param p_strFieldValue
	 *            field FieldValue
	 */
	public void addFormField(final String p_strName, final String p_strFieldValue)
	{
		// Each part is "--boundary", its headers, an empty line, the body and a CRLF. With
		// boundary "xyz" the part starts with the line "--xyz".
		m_Writer.append("--" + m_strBoundary).append(LINE_FEED);
		m_Writer.append("Content-Disposition: form-data; name=\"" + p_strName + "\"").append(LINE_FEED);
		m_Writer.append("Content-Type: text/plain; charset=" + m_strCharset).append(LINE_FEED);
		m_Writer.append(LINE_FEED);
		m_Writer.append(p_strFieldValue).append(LINE_FEED);
		m_Writer.flush();
	}

	/**
	 * Adds a upload file section to the request
	 *
	 * @param p_strFieldName
	 *            name attribute in <input type="file" name="..." />
	 * @param p_UploadFile
	 *            a File to be uploaded
	 * @throws IOException
	 */
	public boolean addFilePart(final String p_strFieldName, final File p_UploadFile, final String p_strName) throws IOException
	{

		final long streamLength = p_UploadFile.length();
		final FileInputStream inputStream = new FileInputStream(p_UploadFile);

		try
		{
			return addFilePart(p_strFieldName, inputStream, streamLength, p_strName);
		}
		finally
		{
			IOUtils.closeQuietly(inputStream);
		}

	}

	/**
	 * Adds a upload file section to the request
	 *
	 * @param p_strFieldName
	 *            name attribute in <input type="file" name="..." />
	 * @param p_FileStream
	 *            a InputStream object to be uploaded
	 * @throws IOException
	 */
	public boolean addFilePart(final String p_strFieldName, final InputStream p_FileStream, final long p_nStreamLength, final String p_strName) throws IOException
	{

		boolean isFileWasUplodedFully = false;

		m_Writer.append("--" + m_strBoundary).append(LINE_FEED);
		m_Writer.append("Content-Disposition: form-data; name=\"" + p_strFieldName + "\"; filename=\"" + p_strName + "\"").append(LINE_FEED);
		final String contentType = URLConnection.guessContentTypeFromName(p_strName);
		m_Writer.append("Content-Type: " + (contentType != null ? contentType : "application/octet-stream")).append(LINE_FEED);
		m_Writer.append(LINE_FEED);
		m_Writer.flush();

		// Copies in 4 KB blocks. The cancel check runs after a block is written, so up to one
		// block is still sent after cancellation.
		final byte[] buffer = new byte[4096];
		int bytesRead = -1;
		long bytesUploaded = 0;
		while ((bytesRead = p_FileStream.read(buffer)) != -1)
		{
			bytesUploaded += bytesRead;

			m_OutputStream.write(buffer, 0, bytesRead);
			if (m_CurrentTask != null)
			{
				// check for cancel callback
				if (m_CurrentTask.isCanceled())
				{
					Log.i("LogUploadAtt", "m_CurrentTask.isCanceled() >>> true");
					break;
				}
			}
			if (m_StatusListener != null)
			{
				// Reports the running total, not the size of the latest block.
				m_StatusListener.onProgress(bytesUploaded);
			}


			Log.i("LogUploadAtt", "addFilePart() fileName:" + p_strName + " uploaded: " + p_nStreamLength + "/" + bytesUploaded);
		}

		// True only when the stream reached its end. A cancel leaves bytesRead positive, so the
		// result is false. The part is still ended with CRLF either way.
		isFileWasUplodedFully = bytesRead == -1;
		m_OutputStream.flush();

		// The stream is closed here on a normal return; the File overload also closes the stream it
		// opened when a write fails.
		IOUtils.closeQuietly(p_FileStream);

		m_Writer.append(LINE_FEED);
		m_Writer.flush();

		return isFileWasUplodedFully;
	}

	/**
	 * Adds a stream part to the request
	 *
	 * @param p_strStreamName
	 *            name attribute in <input type="file" name="..." />
	 * @param p_nStreamLength
	 *            length of stream which will be uploaded
	 * @param p_InputStream
	 *            a InputStream to be uploaded
	 * @return boolean
	 * @throws IOException
	 */
	public boolean addFilePart(final String p_strStreamName, final long p_nStreamLength, final InputStream p_InputStream) throws IOException
	{
		// Sends an empty field name; the given stream name becomes the filename.
		return addFilePart("", p_InputStream, p_nStreamLength, p_strStreamName);
	}

	/**
	 * Writes the closing boundary and closes the request body.
	 *
	 * @return the underlying connection, from which the response can be read
	 * @throws IOException
	 */
	public HttpURLConnection execute() throws IOException
	{

		// The closing delimiter has a trailing "--". Closing the writer also ends the request
		// body, and the response is then read from the returned connection.
		m_Writer.append("--" + m_strBoundary + "--").append(LINE_FEED);
		m_Writer.close();

		return m_HttpConn;
	}
}
