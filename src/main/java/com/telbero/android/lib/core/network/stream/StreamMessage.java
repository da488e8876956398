package com.telbero.android.lib.core.network.stream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the server: a command collection that gets its client serial when it is written.
 */
public final class StreamMessage
{
	/** The client serial, -1 until the message is first written. */
	public int serial = -1;

	private final JSONObject payload;

	public StreamMessage(JSONObject payload)
	{
		this.payload = payload;
	}

	/**
	 * Gives the message text; a message written before keeps its serial.
	 *
	 * @param clientSerial the current client serial
	 * @return the JSON text with "serial"
	 */
	public String buildMessage(int clientSerial)
	{
		if (this.serial == -1)
		{
			this.serial = clientSerial;
		}
		try
		{
			this.payload.put("serial", this.serial);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return this.payload.toString();
	}

	@Override
	public String toString()
	{
		return this.payload.toString();
	}
}
