package com.telbero.android.lib.core.socket;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.network.stream.StreamConstants;
import com.telbero.android.lib.core.network.stream.StreamMessage;
import com.telbero.android.lib.core.network.stream.codec.MessageEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * WriterThread writes messages to server. If there is no new message it waits until being woken up by main thread
 */
public final class WriterThread implements Runnable
{
	/** The tag. */
	private String tag = getClass().getSimpleName();

	/** The output connection being used. */
	private OutputStream output;

	/** The connection written to. */
	private SocketConnection connection;

	/** The current message. */
	private String currentMessage = null;

	/** The current command. */
	private StreamMessage currentCommand;

	/** The first write. */
	private boolean firstWrite = true;

	/** The encoded bytes. */
	private byte[] encodedBytes;

	/**
	 * WriterThread writes byte stream to server using output.
	 *
	 * @param connection
	 *            the connection written to
	 * @param output
	 *            OutputStream to write request to server.
	 */
	public WriterThread(SocketConnection connection, OutputStream output)
	{
		this.connection = connection;
		this.output = output;
	}

	@Override public final void run()
	{
		try
		{
			List<Cookie> cookies = TelberoApp.httpClient.cookieJar().loadForRequest(HttpUrl.parse(this.connection.url));
			String host = this.connection.host;
			String path = this.connection.path;
			String connectionId = this.connection.listener.getConnectionId();
			int clientSerial = this.connection.getClientSerial();
			int serverSerial = this.connection.listener.getServerSerial();
			boolean shouldStreamConnect = this.connection.shouldStreamConnect();

			ByteArrayOutputStream baostream = new ByteArrayOutputStream();

			String headerString = MessageEncoder.buildHeader(host, path, connectionId, clientSerial, serverSerial, cookies,
					shouldStreamConnect);

			baostream.write(headerString.getBytes());

			byte[] header = baostream.toByteArray();

			this.output.write(header);

			while (this.firstWrite || !(this.connection.isStreamUnsupported()))
			{

				Logger.verbose(this.tag, Thread.currentThread() + " " + "before request stack");

				// Wait until main thread sends a notification
				synchronized (this.connection.getCommandStack())
				{
					while (this.connection.getCommandStack().isEmpty())
					{
						this.connection.getCommandStack().wait();
					}

					// Stop if the socket was closed meanwhile
					if (this.connection.socket != null)
					{
						if (this.connection.socket.isClosed())
						{
							throw new IOException("Socket Dead from " + Thread.currentThread().getName());
						}
					}

					// Read from stack, while no other writer can take it
					this.currentCommand = this.connection.getCommandStack().pop();
				}

				// Increment the client serial for commands without a serial.
				if (this.currentCommand.serial == -1)
				{
					this.connection.listener.incrementClientSerial();
				}

				this.connection.sentRequests.add(this.currentCommand);

				this.currentMessage = this.currentCommand.buildMessage(this.connection.getClientSerial());

				Logger.verbose(this.tag, Thread.currentThread() + " WriterThread: " + this.currentMessage);

				// Write to output stream
				{
					byte[] messageBytes = null;
					if ((shouldStreamConnect = this.connection.shouldStreamConnect()))
					{
						messageBytes = MessageEncoder.encode(this.currentMessage);
					}
					else
					{
						messageBytes = this.currentMessage.getBytes();
					}

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// 1. Send size of message in hex format
					stream.write(Integer.toHexString(messageBytes.length).getBytes());
					// 2. Send begin word CRLF
					stream.write(StreamConstants.CRLF.getBytes());
					// 3. Send message
					stream.write(messageBytes);
					// 4. Send end word CRLF
					stream.write(StreamConstants.CRLF.getBytes());

					this.encodedBytes = stream.toByteArray();
				}

				// Send message
				try
				{
					this.output.write(this.encodedBytes);
				}
				catch (Exception e)
				{
					this.connection.listener.pushCommand(this.currentCommand);
					throw e;
				}

				if (this.connection.isStreamUnsupported())
				{
					// 3. at the end send 0 chunk to complete chunked request.
					Logger.verbose(this.tag, "Stream connection not supported. Send ending characters.");
					String ending = 0 + StreamConstants.CRLF + StreamConstants.CRLF;
					this.output.write(ending.getBytes());
				}
				// Flush stream to send buffered commands
				this.output.flush();

				this.firstWrite = false;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
