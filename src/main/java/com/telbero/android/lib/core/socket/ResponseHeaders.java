package com.telbero.android.lib.core.socket;

import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.network.stream.SerialFormat;
import com.telbero.android.lib.core.network.stream.StreamConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ResponseHeaders
{
	private String tag = getClass().getSimpleName();

	int clientSerial = -1;
	boolean streamConnectionSupport = false;
	boolean contentGzipEncoded = false;
	private boolean contentChunked = false;
	SerialFormat readType = SerialFormat.JSON;
	String connectionId;
	String location;
	List<String> extraHeaders;
	int statusCode;

	private Map<String, String> headerFields;

	public ResponseHeaders()
	{

	}
	public ResponseHeaders(Map<String, String> headerMap)
	{
		if (headerMap != null)
		{
			this.headerFields = headerMap;
			this.extraHeaders = new ArrayList<String>();

			Logger.debug(this.tag, "parsing header fields");

			this.connectionId = this.headerFields.get(StreamConstants.CONNECTION_ID_HEADER);
			Logger.debug(this.tag, "connectionId: " + this.connectionId);

			String clientSerialString = this.headerFields.get(StreamConstants.CLIENT_SERIAL_HEADER);
			if (clientSerialString != null)
			{
				this.clientSerial = Integer.parseInt(clientSerialString);
			}
			Logger.debug(this.tag, "clientSerial: " + this.clientSerial);

			String streamSupport = this.headerFields.get(StreamConstants.STREAM_SUPPORT_HEADER);
			if (streamSupport != null)
				if (streamSupport.equals(StreamConstants.STREAM_SUPPORT_VALUE))
				{
					this.streamConnectionSupport = true;
				}
			Logger.debug(this.tag, "streamConnectionSupport: " + this.streamConnectionSupport);

			String contentGzip = this.headerFields.get(StreamConstants.CONTENT_ENCODING_HEADER);
			if (contentGzip != null)
			{
				if (contentGzip.equals(StreamConstants.GZIP_VALUE))
				{
					this.contentGzipEncoded = true;
				}
			}
			Logger.debug(this.tag, "contentGzipEncoded: " + this.contentGzipEncoded);

			String contentChunkedString = this.headerFields.get(StreamConstants.CONTENT_CHUNKED_HEADER);
			if (contentChunkedString != null)
			{
				if (contentChunkedString.equals(StreamConstants.CHUNKED_VALUE))
				{
					this.contentChunked = true;
				}
			}
			Logger.debug(this.tag, "contentChunked: " + this.contentChunked);

			String readTypeString = this.headerFields.get(StreamConstants.CONTENT_TYPE_HEADER);
			if (readTypeString != null)
			{
				switch (readTypeString)
				{
					case "application/json":
						this.readType = SerialFormat.JSON;
						break;
					case "application/msgpack":
						this.readType = SerialFormat.MSGPACK;
						break;
				}
			}
			Logger.debug(this.tag, "readType: " + this.readType);

			String extra = this.headerFields.get(StreamConstants.EXTRA_HEADER);
			if (extra != null)
			{
				this.extraHeaders.add(extra);
			}

			String statusCodeString = this.headerFields.get(StreamConstants.STATUS_CODE_HEADER);
			if (statusCodeString != null && statusCodeString.trim().length() > 0)
			{
				this.statusCode = Integer.parseInt(statusCodeString);
			}
			Logger.debug(this.tag, "statusCode: " + this.statusCode);

			this.location = this.headerFields.get(StreamConstants.LOCATION_HEADER);
			Logger.debug(this.tag, "location: " + this.location);
		}
	}
}
