package com.telbero.android.lib.core.socket;

import com.google.gson.Gson;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.appconfig.d.AppConfigDefaults;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.network.stream.SerialFormat;
import com.telbero.android.lib.core.network.stream.StreamConstants;
import com.telbero.android.lib.core.network.stream.StreamMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * One connection to the API server: its thread connects, starts the {@link WriterThread} and reads the response,
 * whose chunks are command collections.
 */
final class SocketConnection implements Runnable
{
	static final int CONNECTION_LEVEL = 1;

	private final String tag = getClass().getSimpleName();

	String url;
	String host;
	String path;
	final ConnectionListener listener;
	Socket socket;

	/** The messages written on this connection. */
	final List<StreamMessage> sentRequests = new CopyOnWriteArrayList<StreamMessage>();

	private final boolean stream;

	SocketConnection(ConnectionListener listener)
	{
		this.listener = listener;
		this.stream = listener.streamConnectionSupport();
		new Thread(this, this.tag).start();
	}

	int getClientSerial()
	{
		return this.listener.getClientSerial();
	}

	boolean shouldStreamConnect()
	{
		return this.stream;
	}

	boolean isStreamUnsupported()
	{
		return !this.stream;
	}

	Stack<StreamMessage> getCommandStack()
	{
		return this.listener.getCommandStack();
	}

	void close()
	{
		try
		{
			if (this.socket != null)
			{
				this.socket.close();
			}
		}
		catch (IOException e)
		{
			Logger.debug(this.tag, "close: " + e);
		}
	}

	@Override
	public void run()
	{
		boolean answered = false;
		try
		{
			this.url = TelberoApp.preferences.getString("sg_sp_app_config_api_server_url", AppConfigDefaults.getApiServerUrl());
			HttpUrl httpUrl = HttpUrl.get(this.url);
			this.host = httpUrl.host() + (httpUrl.port() == HttpUrl.defaultPort(httpUrl.scheme()) ? "" : ":" + httpUrl.port());
			this.path = httpUrl.encodedPath() + (httpUrl.encodedQuery() != null ? "?" + httpUrl.encodedQuery() : "");
			this.socket = httpUrl.isHttps() ? SSLSocketFactory.getDefault().createSocket(httpUrl.host(), httpUrl.port())
					: new Socket(httpUrl.host(), httpUrl.port());
			this.listener.onConnect(CONNECTION_LEVEL);
			new Thread(new WriterThread(this, this.socket.getOutputStream())).start();

			DataInputStream in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
			this.socket.setSoTimeout(1000);
			while (!answerBegun(in))
			{
				if (!this.sentRequests.isEmpty())
				{
					// a request waits for its answer: the error alert shows if this lasts
					this.listener.onInactiveRead();
				}
			}
			this.socket.setSoTimeout(0);
			Map<String, String> fields = new HashMap<String, String>();
			List<Cookie> cookies = new ArrayList<Cookie>();
			fields.put(StreamConstants.STATUS_CODE_HEADER, readLine(in).split(" ")[1]);
			for (String line = readLine(in); line.length() > 0; line = readLine(in))
			{
				int colon = line.indexOf(':');
				fields.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
				Cookie cookie = line.substring(0, colon).trim().equalsIgnoreCase("set-cookie") ? Cookie.parse(httpUrl, line.substring(colon + 1).trim()) : null;
				if (cookie != null)
				{
					cookies.add(cookie);
				}
			}
			ResponseHeaders headers = new ResponseHeaders(fields);
			if (headers.statusCode / 100 != 2)
			{
				throw new IOException("Server answered with status " + headers.statusCode);
			}
			answered = true;
			if (!cookies.isEmpty())
			{
				TelberoApp.httpClient.cookieJar().saveFromResponse(httpUrl, cookies);
			}
			if (headers.connectionId != null)
			{
				this.listener.setConnectionId(headers.connectionId);
			}
			if (headers.clientSerial != -1)
			{
				this.listener.refactorLists(headers.clientSerial);
			}
			this.listener.setStreamConnectionSupport(headers.streamConnectionSupport);
			if (headers.streamConnectionSupport)
			{
				this.listener.onConnect(CONNECTION_LEVEL);
			}

			boolean chunked = StreamConstants.CHUNKED_VALUE.equals(fields.get(StreamConstants.CONTENT_CHUNKED_HEADER));
			String length = fields.get("content-length");
			byte[] body = chunked ? readChunk(in) : length != null ? readBytes(in, Integer.parseInt(length)) : readAll(in);
			while (body != null)
			{
				if (headers.contentGzipEncoded)
				{
					body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
				}
				if (headers.readType == SerialFormat.JSON)
				{
					@SuppressWarnings("unchecked")
					Map<String, Object> collection = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
					this.listener.updateServerSerial(collection);
				}
				else
				{
					Logger.warn(this.tag, "Cannot decode a " + headers.readType + " message, dropped.");
				}
				body = chunked ? readChunk(in) : null;
			}
			close();
			if (headers.streamConnectionSupport)
			{
				throw new EOFException("Stream ended");
			}
			// the response is complete: the next request goes on a new connection
			this.listener.onReadStarted();
		}
		catch (Exception e)
		{
			if (this.socket == null)
			{
				// no connection: the error alert shows if this lasts
				this.listener.onInactiveRead();
			}
			close();
			if (!answered)
			{
				// not answered: send these again on the next connection
				for (StreamMessage request : this.sentRequests)
				{
					if (!getCommandStack().contains(request))
					{
						this.listener.pushCommand(request);
					}
				}
			}
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException ignored)
			{
			}
			this.listener.onCloseConnection(CONNECTION_LEVEL, e);
		}
	}

	/** Waits up to the socket timeout for the first byte of the answer (or its end). */
	private static boolean answerBegun(DataInputStream in) throws IOException
	{
		try
		{
			in.mark(1);
			in.read();
			in.reset();
			return true;
		}
		catch (SocketTimeoutException e)
		{
			return false;
		}
	}

	/** Reads one HTTP chunk, null for the last one. */
	private static byte[] readChunk(DataInputStream in) throws IOException
	{
		int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16);
		if (size == 0)
		{
			while (readLine(in).length() > 0)
			{
				// trailer
			}
			return null;
		}
		byte[] data = readBytes(in, size);
		readLine(in);
		return data;
	}

	private static byte[] readBytes(DataInputStream in, int size) throws IOException
	{
		byte[] data = new byte[size];
		in.readFully(data);
		return data;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read())
		{
			if (c < 0)
			{
				throw new EOFException("Connection closed by the server");
			}
			if (c != '\r')
			{
				line.append((char) c);
			}
		}
		return line.toString();
	}
}
