package com.telbero.android.lib.core.network.stream;

/**
 * Encodings of the messages the server streams.
 */
public enum SerialFormat
{
	JSON, MSGPACK
}
