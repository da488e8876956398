package com.telbero.android.lib.core.socket;

import android.util.Log;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.AlertController;
import com.telbero.android.lib.core.ErrorDialogRunnable;
import com.telbero.android.lib.core.network.stream.StreamMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the command stack and the serials of the stream connection to the server.
 */
public class ConnectionManager implements ConnectionListener
{


	/** The tag. */
	String tag = getClass().getSimpleName();

	/** The writer. */
	private SocketConnection writer = null;

	/** The connection id. */
	protected String connectionId;

	/** Does the socket need to be closed? */
	protected boolean forceCloseConnection = true;

	/** Is the server streaming? */
	protected boolean streaming = false;

	/** Does the socket need to be restarted? */
	protected boolean shouldTryToReconnect = true;

	/** The client serial. */
	protected int clientSerial = 0;

	/** The server serial. */
	protected int serverSerial = 0;

	/** Protocol commands. */
	protected Stack<StreamMessage> commandStack = new Stack<StreamMessage>();

	/** Sent commands without response application. */
	protected List<StreamMessage> sentRequests = new ArrayList<StreamMessage>();

	/** Singleton instance. */
	private static volatile ConnectionManager instance = null;

	/** Task for notify user on timeouts. */
	protected TimerTask errorDialogTimerTask;

	/** Timer for errorDialogTimerTask. */
	protected Timer errorDialogTimer;

	/**
	 * Stops reconnecting and shows the error alert if it is not shown yet.
	 */
	void showErrorDialog()
	{
		this.shouldTryToReconnect = false;
		AlertController alertController = AlertController.getInstance();
		if (TelberoApp.getActivity() != null && !TelberoApp.getActivity().isFinishing())
		{
			if (!alertController.alertShown)
			{
				alertController.alertShown = true;
				TelberoApp.getActivity().runOnUiThread(new ErrorDialogRunnable(alertController));
			}
		}
		else
		{
			Log.w(alertController.tag, "showAlert(), mActivity is not available");
		}
	}

	/**
	 * Instantiates a new connection manager.
	 */
	private ConnectionManager()
	{
		// Singleton
	}

	/**
	 * Gets the single instance of ConnectionManager.
	 *
	 * @return single instance of ConnectionManager
	 */
	public static ConnectionManager getInstance()
	{
		if (instance == null)
		{
			synchronized (ConnectionManager.class)
			{
				if (instance == null)
				{
					instance = new ConnectionManager();
				}
			}
		}

		return instance;
	}

	public final void reset()
	{
		this.connectionId = "";
		this.clientSerial = 0;
		this.serverSerial = 0;
		this.commandStack.clear();
		this.sentRequests.clear();
		this.forceCloseConnection = true;
		this.streaming = false;
		if (this.writer != null)
		{
			new Thread(new SocketRunnable(this.writer)).start();
		}
	}

	/**
	 * Push request into commandStack. Call writer thread if does not exist.
	 * Wake up writerThread.
	 *
	 * @param request
	 *            the request
	 */
	public final void pushRequest(StreamMessage request)
	{

		synchronized (this)
		{
			if (this.writer == null)
			{
				this.writer = new SocketConnection(this);
			}
		}

		this.sentRequests.add(request);
		if (this.sentRequests.size() > 70)
		{
			synchronized (this)
			{
				if (this.sentRequests.size() > 70)
				{
					this.sentRequests = new ArrayList<StreamMessage>(this.sentRequests.subList(20,
							this.sentRequests.size()));
				}
			}
		}

		Logger.debug(this.tag, "Send data to server: " + request.toString());
		Logger.debug(this.tag, "Stack size: " + this.commandStack.size());

		this.commandStack.push(request);

		// wake up writer so that it writes new content into the serial stream.
		synchronized (this.commandStack)
		{
			this.commandStack.notifyAll();
		}
	}

	@Override public final void onConnect(int socketLevel)
	{
		if (socketLevel == SocketConnection.CONNECTION_LEVEL)
		{
			resetErrorDialogTimerTask();
		}
	}

	@Override public synchronized final void onCloseConnection(int socketLevel, Throwable throwable)
	{
		throwable.printStackTrace();

		if (socketLevel == SocketConnection.CONNECTION_LEVEL)
		{
			Logger.error(this.tag, "Error. set to null.");
			restartWriter();
		}
		else
		{
			// If reader or writer was not the one who failed take no action
		}

	}

	/**
	 * Restart writer.
	 */
	private synchronized void restartWriter()
	{
		this.writer = null;

		synchronized (this.commandStack)
		{
			this.commandStack.notifyAll();
		}

		// Start new connection
		if (this.shouldTryToReconnect || !this.commandStack.empty())
		{
			this.writer = new SocketConnection(this);
		}
		else
		{
			Logger.verbose(this.tag, "Cannot try to connect. shouldTryToReconnect set as : " + this.shouldTryToReconnect);
			Logger.verbose(this.tag, "Cannot try to connect. forceCloseConnection set as : " + this.forceCloseConnection);
			Logger.verbose(this.tag, "Cannot try to connect. stack is empty : " + this.commandStack.empty());
		}
	}

	@Override public final void setShouldCloseConnection(boolean forceCloseConnection)
	{
		this.forceCloseConnection = forceCloseConnection;

		// set fields for shouldTryToReconnect with opposite value or forceCloseConnection
		this.shouldTryToReconnect = !forceCloseConnection;

		TelberoApp.serverConnector.forceCloseConnection = forceCloseConnection;
	}

	@Override public final boolean shouldCloseConnection()
	{
		return this.forceCloseConnection;
	}

	@Override public final Stack<StreamMessage> getCommandStack()
	{
		return this.commandStack;
	}

	@Override public final void setConnectionId(String connectionId)
	{
		this.connectionId = connectionId;
	}

	@Override public final String getConnectionId()
	{
		return this.connectionId;
	}

	@Override public final void setStreamConnectionSupport(boolean streamConnectionSupport)
	{
		this.streaming = streamConnectionSupport;
	}

	@Override public final boolean streamConnectionSupport()
	{
		return this.streaming;
	}

	/**
	 * Refactor lists according to server returned client serial number.
	 *
	 * @param clientSerial
	 *            the client serial received from server.
	 */
	@Override
	public final void refactorLists(int clientSerial)
	{
		this.clientSerial = clientSerial;

		int size = this.sentRequests.size();
		Logger.debug(this.tag, "Refactor list. client serial : " + this.clientSerial);

		for (int i = size - 1; i >= 0; i--)
		{
			StreamMessage request = this.sentRequests.get(i);

			if (this.clientSerial < request.serial)
			{
				Logger.debug(this.tag, "push request again to stack: " + request.toString());
				this.commandStack.push(request);
			}
		}

		if (!this.commandStack.empty() && this.commandStack.get(0).serial != -1)
		{
			this.clientSerial = this.commandStack.get(0).serial;
		}
	}

	@Override public final void incrementClientSerial()
	{
		this.clientSerial++;
	}

	@Override public final int getClientSerial()
	{
		return this.clientSerial;
	}

	@Override
	public final int getServerSerial()
	{
		return this.serverSerial;
	}

	@Override
	public final void updateServerSerial(final Map<String, Object> returnObjectMap)
	{
		if (returnObjectMap != null)
		{
			try
			{
				Object object = returnObjectMap.get("serial");

				if (object != null)
				{
					this.serverSerial = ((Double) object).intValue();

					Logger.info(this.tag, "Server serial : " + this.serverSerial);
				}
				else
				{
					Logger.info(this.tag, "Serial value is null.");
				}
			}
			catch (Exception e)
			{
				Logger.warn(this.tag, "Problem at casting server serial to int." + returnObjectMap.get("serial"));
			}

			if (TelberoApp.getActivity() != null)
			{
				TelberoApp.getActivity().runOnUiThread(new ServerSerialUpdate(returnObjectMap));
			}
		}
	}

	@Override public final void pushCommand(StreamMessage request)
	{
		this.commandStack.add(0, request);

		// Notify only if synchonized.
		synchronized (this.commandStack)
		{
			this.commandStack.notifyAll();
		}
	}

	@Override public final void setShouldTryToConnect(boolean shouldConnect)
	{
		this.shouldTryToReconnect = shouldConnect;
	}

	@Override public final void onInactiveRead()
	{
		initializeErrorDialogTimer();
	}

	@Override
	public final void onReadStarted()
	{
		this.shouldTryToReconnect = true;

		resetErrorDialogTimerTask();

		restartWriter();
	}

	/**
	 * Initialize error dialog timer for time out errors.
	 */
	private synchronized void initializeErrorDialogTimer()
	{
		if (this.errorDialogTimer == null)
		{
			Logger.debug(this.tag, "initializeErrorDialogTimer");
			this.errorDialogTimer = new Timer();

			Logger.debug(this.tag, "initializeErrorDialogTimerTask");
			this.errorDialogTimerTask = new ErrorDialogTimerTask(this);

			this.errorDialogTimer.schedule(this.errorDialogTimerTask, 20000L);
		}
	}

	/**
	 * Cancels error dialog timer.
	 */
	private void resetErrorDialogTimerTask()
	{
		Logger.debug(this.tag, "resetErrorDialogTimerTask");
		if (this.errorDialogTimerTask != null)
		{
			Logger.debug(this.tag, "Cancelling timer: " + this.errorDialogTimerTask);
			this.errorDialogTimerTask.cancel();
			this.errorDialogTimerTask = null;
			this.errorDialogTimer.cancel();
			this.errorDialogTimer = null;
		}
	}
}
