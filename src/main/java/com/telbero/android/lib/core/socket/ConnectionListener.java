package com.telbero.android.lib.core.socket;

import com.telbero.android.lib.core.network.stream.StreamMessage;

import java.util.Map;
import java.util.Stack;

/**
 * Receives the events of the stream connections and keeps their shared state.
 */
public interface ConnectionListener
{
	void onConnect(int socketLevel);

	void onCloseConnection(int socketLevel, Throwable throwable);

	void setShouldCloseConnection(boolean forceCloseConnection);

	boolean shouldCloseConnection();

	Stack<StreamMessage> getCommandStack();

	void setConnectionId(String connectionId);

	String getConnectionId();

	void setStreamConnectionSupport(boolean streamConnectionSupport);

	boolean streamConnectionSupport();

	void refactorLists(int clientSerial);

	void incrementClientSerial();

	int getClientSerial();

	int getServerSerial();

	void updateServerSerial(Map<String, Object> commandCollection);

	void pushCommand(StreamMessage request);

	void setShouldTryToConnect(boolean shouldConnect);

	void onInactiveRead();

	void onReadStarted();
}
