package app.reader.transport;

import android.content.Context;
import android.util.Log;

import app.util.MessageQueue;

import java.util.ArrayList;

/**
 * One USB reader, identified by its serial. connect() opens it on a ConnectThread, then a
 * ReadThread delivers received lines to observers of the queue from getDeviceList(). State goes
 * DISCONNECTED, CONNECTING, CONNECTED, and back to DISCONNECTED, or to LOST after a failed write.
 */
class UsbAscTransport implements Transport
{
	private String serial = null;
	private ObservableState state;
	private MessageQueue<ArrayList<String>> lines;
	private UsbTransportManager manager = null;
	private Context context = null;
	private com.ftdi.j2xx.FT_Device ftdiDevice = null;
	private com.ftdi.j2xx.D2xxManager ftdiManager = null;
	private ConnectThread connectThread = null;
	private ReadThread readThread = null;


	public UsbAscTransport(String serial, UsbTransportManager manager, Context context)
	{
		this.state = new ObservableState();
		this.lines = new MessageQueue<ArrayList<String>>();

		this.getStatus().setState(ConnectionState.DISCONNECTED);
		this.serial = serial;
		this.manager = manager;

		this.context = context;
	}

	/**
	 * Cancels the connect thread before the reader. The state ends DISCONNECTED whatever it was
	 * before.
	 */
	synchronized void releaseResources()
	{
		if (this.connectThread != null)
		{
			this.connectThread.cancel();
			this.connectThread = null;
		}

		if( readThread != null )
		{
			readThread.cancel();
			readThread = null;
		}

		getStatus().setState(ConnectionState.DISCONNECTED);

	}

	@Override
	public void disconnect()
	{
		releaseResources();
	}

	/**
	 * This is the observable connection state.
	 *
	 * @return The state.
	 */
	@Override
	public ObservableState getStatus()
	{
		return this.state;
	}

	@Override
	public void writeLine(String line)
	{
		// Writes are dropped silently unless the state is CONNECTED.
		if (getStatus().getState() != ConnectionState.CONNECTED)
		{
			return;
		}

		try
		{
			// Locking on the device keeps a write from interleaving with a read poll or with the
			// reader releasing the device.
			synchronized(ftdiDevice)
			{
				// The bytes are written as given, in the platform default charset. No line
				// terminator is added here.
				byte[] buffer = line.getBytes();
				this.ftdiDevice.write(buffer, buffer.length);
			}
		}
		catch (Exception ex)
		{
			Log.e("UsbAscTransport", "Exception during writeLine", ex);

			// A failed write reports LOST, not DISCONNECTED, and stops the reader.
			getStatus().setState(ConnectionState.LOST);
			this.readThread.cancel();
			this.readThread = null;
		}
	}

	@Override
    public String getDescription()
    {
		return "USB: " + this.getName();
    }

	/**
	 * This is the observable queue of received lines.
	 *
	 * @return The queue.
	 */
	@Override
	public MessageQueue<ArrayList<String>> getDeviceList()
	{
		return this.lines;
	}

	@Override
	public String getName()
	{
		return this.serial;
	}

	@Override
	synchronized public boolean connect()
	{
		// Only a DISCONNECTED transport can connect. True means the connect thread was started,
		// not that the device opened. The outcome arrives through the state.
		if (this.getStatus().getState() != ConnectionState.DISCONNECTED)
		{
			return false;
		}

		this.getStatus().setState(ConnectionState.CONNECTING);

		try
		{
			ftdiManager = manager.getFtdiManager(this.context);
		}
		catch (com.ftdi.j2xx.D2xxManager.D2xxException e)
		{
			Log.e("UsbAscTransport", String.format("Unable to create FTDI manager!!: " + e.getMessage()));
			return false;
		}


		if( (this.connectThread != null) || (ftdiDevice != null) )
		{
			Log.e("UsbAscTransport", String.format("Non-null: Thread = %s ftDev = %s", this.connectThread, ftdiDevice));
			return false;
		}

		this.connectThread = new ConnectThread();
		this.connectThread.start();

		return true;
	}

	@Override
	public String getLabel()
	{
		return "TSL USB Reader";
	}

	@Override
	public TransportType getType()
	{
		return TransportType.USB;
	}

	private class ConnectThread extends Thread
	{
		private volatile boolean cancelled = false;

		public ConnectThread()
		{
			// This runs on the thread calling connect(). The retry loop in run() only tries while
			// the field is null.
			Log.w("UsbAscTransport", "Clearing ftDev: " + ftdiDevice);

			ftdiDevice = null;
		}

		public synchronized void cancel()
		{
			Log.d("UsbAscTransport", "connect thread cancel() BEGAN");

			cancelled = true;
			if (ftdiDevice != null && ftdiDevice.isOpen())
			{
				ftdiDevice.close();
			}
			ftdiDevice = null;
		}

		private void clearIfCurrent()
		{
			synchronized (UsbAscTransport.this)
			{
				if (connectThread == this)
				{
					connectThread = null;
				}
			}
		}

		@Override
		public void run()
		{
			// A zero count ends the attempt at once and returns the state to DISCONNECTED.
			if (ftdiManager.createDeviceInfoList(context) == 0)
			{
				clearIfCurrent();
				UsbAscTransport.this.getStatus().setState(ConnectionState.DISCONNECTED);
				Log.e("UsbAscTransport", "No devices found when connecting transport: " + UsbAscTransport.this.getName());
				return;
			}

			// Up to three null results, 100 ms apart, before giving up.
			int i = 3;

			while (i > 0 && ftdiDevice == null && !cancelled)
			{
				try
				{
					ftdiDevice = ftdiManager.openBySerialNumber(context, UsbAscTransport.this.getName());

					if ( ftdiDevice == null)
					{
						Log.d("UsbAscTransport", "waiting for FTDI device: " + i);
						Thread.sleep(100);
						--i;
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					--i;
				}
			}

			synchronized(this)
			{
				if (cancelled)
				{
					if (ftdiDevice != null && ftdiDevice.isOpen())
					{
						ftdiDevice.close();
					}
					ftdiDevice = null;
					return;
				}
			}

			if (ftdiDevice == null)
			{
				Log.e("UsbAscTransport", "Unable to get device for transport: " + UsbAscTransport.this.getName() + " (ftDev == null)");

				clearIfCurrent();
				UsbAscTransport.this.getStatus().setState(ConnectionState.DISCONNECTED);

				return;
			}

			try
			{
				// The device is configured only when isOpen() reports true. Otherwise the transport
				// goes back to DISCONNECTED.
				if (ftdiDevice.isOpen())
				{
					ftdiDevice.setLatencyTimer((byte) 2);
					ftdiDevice.setBitMode((byte) 0, (byte) 0);
					ftdiDevice.setBaudRate(115200);
					ftdiDevice.setDataCharacteristics((byte) 8, (byte) 0,
						(byte) 0);
					ftdiDevice.setFlowControl((short) 256, (byte) 0x0b,
						(byte) 0x0d);

					// This must be cleared before startReading(). That method cancels a non-null
					// connect thread, and cancel() nulls ftdiDevice, which would drop the device
					// just configured.
					synchronized(this)
					{
						if (cancelled)
						{
							return;
						}
						connectThread = null;
					}

					startReading();
				}
				else
				{
					ftdiDevice = null;
					clearIfCurrent();
					UsbAscTransport.this.getStatus().setState(ConnectionState.DISCONNECTED);
					Log.e("UsbAscTransport", "Unable to open device transport: " + UsbAscTransport.this.getName());
				}
			}
			catch (Exception ex)
			{
				if (ftdiDevice != null && ftdiDevice.isOpen())
				{
					ftdiDevice.close();
				}
				ftdiDevice = null;
				clearIfCurrent();
				UsbAscTransport.this.getStatus().setState(ConnectionState.DISCONNECTED);

				Log.e("UsbAscTransport", "Exception during configuration of device transport: " + UsbAscTransport.this.getName() + "\n");
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Replaces any running reader. CONNECTED is set only after the new reader has started.
	 */
	public synchronized void startReading()
	{
		if( connectThread != null )
		{
			connectThread.cancel();
			connectThread = null;
		}

		if( readThread != null )
		{
			readThread.cancel();
			readThread = null;
		}

		readThread = new ReadThread();
		readThread.start();

		this.getStatus().setState(ConnectionState.CONNECTED);
	}

	private class ReadThread extends Thread
	{
		/**
		 * Lets run() tell a requested stop from a lost connection when the loop exits.
		 */
		private volatile boolean stopRequested = false;
		private byte[] buffer;
		private String pending;

		ReadThread()
		{
			this.setPriority(Thread.MIN_PRIORITY);
			this.buffer = new byte[16384];
			this.pending = "";
		}
		/**
		 * Sets the stop flag, then waits 50 ms so the loop can notice it. The device is released
		 * under its own lock, so no poll is mid-read. The loop re-checks for null after taking
		 * that lock.
		 */
		public synchronized void cancel()
		{
			Log.d("UsbAscTransport", "Read thread cancel() BEGAN");

			this.stopRequested = true;

			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			if( ftdiDevice != null)
			{
				synchronized(ftdiDevice)
				{

					if (ftdiDevice.isOpen())
					{
						ftdiDevice.close();
					}
					Log.d("UsbAscTransport", "ftDev going away");

					ftdiDevice = null;
				}
			}
		}

		@Override
		public void run()
		{
			long t = System.currentTimeMillis();

			int previousNumBytes = -1;
			// Counts consecutive polls in which the available byte count did not change. It is
			// reset on any change or after a read.
			int pollCountDown = 0;

			while(!stopRequested)
			{

				try
				{
					// The thread idles a while...
					Thread.sleep(63);
				}
				catch (InterruptedException e)
				{
				}


				try
				{
					if (ftdiDevice == null)
					{
						break;
					}

					synchronized(ftdiDevice)
					{
						if(ftdiDevice == null)
						{
							break;
						}

						if (!ftdiDevice.isOpen())
						{
							break;
						}

						// First, we get the number of bytes currently in its buffers.
						int numBytes = ftdiDevice
							.getQueueStatus();


						// Count the polls during which the number of available
						// bytes has not changed.
						if (previousNumBytes == numBytes)
						{
							++pollCountDown;
						}
						else
						{
							pollCountDown = 0;
						}

						// Data is read whenever bytes are available.
						if ((numBytes >= 1) || ((pollCountDown > 5) && (numBytes > 0)))
						{
							// The following limits the received data to the
							// size of the buffer defined above to avoid any
							// overrun...
							if( numBytes > 16384 )
							{
								// Keeps the read within the 16384-byte buffer. The remainder is
								// read on a later poll.
								numBytes = 16384;
							}

							t = System.currentTimeMillis();
							// "bytesRead" is the actual number of bytes read from the serial port...
							int bytesRead = ftdiDevice.read(buffer, numBytes);
							t = System.currentTimeMillis();

							if (bytesRead > 0)
							{
								try
								{
									// The buffer is decoded as UTF-8 and appended to
									// the yet to be completed line...
									String s = this.pending + new String(buffer, 0, bytesRead, "UTF-8");

									// Find the position of the last line terminator
									// and its size (CR, LF or CRLF).
									int eolIndex = s.lastIndexOf("\r");
									// Example: "AB\r\nCD" has its LF at 3, preceded by a CR, so
									// eolIndex is 2 and size is 2. "AB" is delivered and "CD"
									// stays pending. For "A\rB", eolIndex is 1 and size is 1,
									// giving "A" with "B" pending.
									int size = 1;
									int index2;

									if ((index2 = s.lastIndexOf("\n")) >= 0)
									{
										// Here we have found a LF character in the
										// current string, at position index2...
										if (index2 > 0)
										{
											if (s.charAt(index2 - 1) == '\r')
											{
												// The string ends with CR followed by LF,
												// so the terminator is two characters wide.
												eolIndex = index2 - 1;
												size = 2;
											}
											else
											{
												// Here the LF alone terminates the line.
												eolIndex = index2;
											}
										}
										else
										{
											// The LF is the first character of the string.
											eolIndex = 0;
										}
									}
									else if (eolIndex < 0)
									{
										// There were no end-of-line characters in the string...
										size = 0;
									}

									if (size > 0)
									{
										// Everything before the last terminator is split into
										// lines on any of CR, LF and CRLF...
										String[] lines = s.substring(0, eolIndex).split("(\\r\\n|\\r|\\n)");

										// ... and the rest is kept as the uncompleted line.
										s = s.substring(eolIndex + size);

										ArrayList<String> v = new ArrayList<String>();

										for (String value : lines)
										{
											v.add(value);
										}

										try
										{
											// Each read yields one list. Observers run on this
											// thread while the device lock is held. Their
											// exceptions are logged and reading continues.
											UsbAscTransport.this.lines.setChanged();
											UsbAscTransport.this.lines.notifyObservers(v);

										}
										catch (Exception e)
										{
											String inn = "Unhandled Exception:\n" + e.getMessage();
											Log.e("UsbAscTransport", inn);
										}
									}

									// The unterminated tail carries over to the next read.
									this.pending = new String(s);

								}
								catch (Exception e)
								{
									Log.e("UsbAscTransport", e.toString());
								}

								// Counters restart after every successful read.
								previousNumBytes = numBytes = pollCountDown = 0;
							}
						}
						else
						{
							previousNumBytes = numBytes;
						}

					}
				}
				catch (Exception e)
				{
					Log.e("UsbAscTransport", e.toString());
					break;
				}
			}

			// Leaving the loop without a stop request means the device went null, reported false
			// from isOpen(), or threw. The device is released and the state returns to DISCONNECTED.
			if( !stopRequested)
			{
				Log.e("UsbAscTransport", "Connection lost");

				cancel();

				UsbAscTransport.this.getStatus().setState(ConnectionState.DISCONNECTED);

				readThread = null;
			}
			else
			{
				UsbAscTransport.this.getStatus().setState(ConnectionState.DISCONNECTED);
			}
		}
	}


}
