package com.telbero.android.lib.core.network.stream.codec;

import static com.telbero.android.lib.core.network.stream.StreamConstants.*;

import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Cookie;

/**
 * Builds the request header of a stream connection and encodes its messages.
 */
public final class MessageEncoder
{
	private MessageEncoder()
	{
	}

	public static String buildHeader(String host, String path, String connectionId, int clientSerial, int serverSerial,
			List<Cookie> cookies, boolean stream)
	{
		StringBuilder b = new StringBuilder("POST ").append(path).append(" HTTP/1.1").append(CRLF);
		b.append("Host: ").append(host).append(CRLF);
		b.append("Content-Type: application/json").append(CRLF);
		b.append("Transfer-Encoding: chunked").append(CRLF);
		if (connectionId != null && connectionId.length() > 0)
		{
			b.append(CONNECTION_ID_HEADER).append(": ").append(connectionId).append(CRLF);
		}
		b.append(CLIENT_SERIAL_HEADER).append(": ").append(clientSerial).append(CRLF);
		b.append(SERVER_SERIAL_HEADER).append(": ").append(serverSerial).append(CRLF);
		if (stream)
		{
			b.append(STREAM_SUPPORT_HEADER).append(": ").append(STREAM_SUPPORT_VALUE).append(CRLF);
		}
		if (cookies != null && !cookies.isEmpty())
		{
			b.append("Cookie: ");
			for (int i = 0; i < cookies.size(); i++)
			{
				b.append(i > 0 ? "; " : "").append(cookies.get(i).name()).append('=').append(cookies.get(i).value());
			}
			b.append(CRLF);
		}
		return b.append(CRLF).toString();
	}

	public static byte[] encode(String message)
	{
		return message.getBytes(StandardCharsets.UTF_8);
	}
}
