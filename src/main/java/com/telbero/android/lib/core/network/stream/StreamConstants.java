package com.telbero.android.lib.core.network.stream;

/**
 * Texts of the stream protocol. Header names are lower-case, as the reader stores them.
 */
public final class StreamConstants
{
	public static final String CRLF = "\r\n";
	public static final String CONNECTION_ID_HEADER = "x-sg-connection-id";
	public static final String CLIENT_SERIAL_HEADER = "x-sg-client-serial";
	public static final String SERVER_SERIAL_HEADER = "x-sg-server-serial";
	public static final String STREAM_SUPPORT_HEADER = "x-sg-stream";
	public static final String STREAM_SUPPORT_VALUE = "supported";
	public static final String CONTENT_ENCODING_HEADER = "content-encoding";
	public static final String GZIP_VALUE = "gzip";
	public static final String CONTENT_CHUNKED_HEADER = "transfer-encoding";
	public static final String CHUNKED_VALUE = "chunked";
	public static final String CONTENT_TYPE_HEADER = "content-type";
	public static final String EXTRA_HEADER = "x-sg-extra";
	/** Pseudo header under which the reader keeps the status code. */
	public static final String STATUS_CODE_HEADER = ":status";
	public static final String LOCATION_HEADER = "location";

	private StreamConstants()
	{
	}
}
