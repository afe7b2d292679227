package app.reader.transport;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents USB serial transport origin.
 * Can tell live devices (or transports if you prefer) connected via USB.
 */
class UsbTransportManager
{
	private Context context = null;

	/**
	 * Static, so it is shared by every manager instance. It is created once by getFtdiManager().
	 */
	private static com.ftdi.j2xx.D2xxManager ftdiManager;
	private TrackedList<UsbAscTransport> transports = new TrackedList<UsbAscTransport>();
	private UsbManager usbManager;
	private PendingIntent permissionIntent;
	private boolean attached;

	public UsbTransportManager(Context context) throws Exception
	{
		this.context = context;
		this.usbManager = (UsbManager) context.getApplicationContext().getSystemService(Context.USB_SERVICE);

		this.permissionIntent = null;

		com.ftdi.j2xx.D2xxManager manager = this.getFtdiManager(context);
		manager.setRequestPermission(false);
		manager.setAutoOpen(false);

		IntentFilter filter = new IntentFilter();

		filter.addAction("com.android.example.USB_PERMISSION");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		filter.setPriority(500);

		// Registered on the application context, so delivery does not depend on the lifetime of
		// the passed context.
		context.getApplicationContext().registerReceiver(usbReceiver, filter);

		this.transports = new TrackedList<UsbAscTransport>();
	}

	/**
	 * Find transport by receiver serial.
	 *
	 * @param serial receiver serial
	 * @return instance or NULL
	 */
	private UsbAscTransport findTransportBySerial(String serial)
	{
		for (UsbAscTransport transport : this.transports.getItems())
		{
			if (transport.getName() != null && transport.getName().equals(serial))
			{
				return transport;
			}
		}
		return null;
	}

	/**
	 * Read device serial number, create transport and put it into collection.
	 *
	 * @param context the context
	 * @param device  USB device
	 */
	private void addDevice(Context context, UsbDevice device)
	{
		// Transports are deduplicated by serial. The device name is mapped to its serial because
		// removeDevice() looks transports up by name when the device is detached.
		synchronized (this)
		{
			Log.d("TSLUsbTransportManager", "Checking device: " + device.getDeviceName());

			String serial = readSerial(device);
			if (this.findTransportBySerial(serial) == null)
			{
				Log.d("TSLUsbTransportManager", "Adding device: " + device.getDeviceName());
				this.deviceSerials.put(device.getDeviceName(), serial);

				UsbAscTransport transport = new UsbAscTransport(serial, this, context);
				this.transports.add(transport);
				this.transports.getAddedObservable().notifyObservers(transport);
			} else
			{
				Log.d("TSLUsbTransportManager", "Device already added!");
			}
		}
	}

	/**
	 * Runs 200 ms later on the main looper. An entry in deviceSerials marks the device as already
	 * asked, so permission is requested at most once per device name.
	 */
	private void requestPermissionLater(final UsbDevice usbDevice, final Context context)
	{
		// Check the permission after a short delay and request it only once per device.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (this)
				{
					if (!usbManager.hasPermission(usbDevice))
					{

						if (!deviceSerials.containsKey(usbDevice.getDeviceName()))
						{
							deviceSerials.put(usbDevice.getDeviceName(), "");

							Log.d("TSLUsbTransportManager", String.format("No permission to use device - Requesting..."));

							// The answer returns as a broadcast with this action and is handled in
							// usbReceiver.
							permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
							usbManager.requestPermission(usbDevice, permissionIntent);
						}
					}
					else
					{
						Log.d("TSLUsbTransportManager", String.format("Permission now granted - NO request needed"));

						// The following adds the device immediately:
						if (usbDevice != null && isFtdiDevice(usbDevice))
						{
							Log.d("TSLUsbTransportManager", "Device: " + usbDevice.getDeviceName());
							addDevice(context, usbDevice);
						}
					}
				}
			}
		}, 200);
	}

	/**
	 * Read receiver serial number.
	 * Works only when device has permission.
	 *
	 * @param device USB device
	 * @return serial number
	 */
	private String readSerial(UsbDevice device)
	{
		// Opening the device needs permission. Callers here only call this after hasPermission()
		// is true.
		String result;
		UsbDeviceConnection connection = this.usbManager.openDevice(device);
		result = connection.getSerial();
		connection.close();
		return result;
	}

	/**
	 * Remove the transport of a detached device.
	 *
	 * @param context The context
	 * @param device  USB device
	 */
	private void removeDevice(Context context, UsbDevice device)
	{
		// Only names that were added or asked about have an entry. The transport is removed and
		// observers notified before the name is forgotten.
		if (this.deviceSerials.containsKey(device.getDeviceName()))
		{
			UsbAscTransport transport = this.findTransportBySerial(this.deviceSerials.get(device.getDeviceName()));
			if (transport != null)
			{
				this.transports.remove(transport);
				this.transports.getRemovedObservable().notifyObservers(transport);
			}
			this.deviceSerials.remove(device.getDeviceName());
		}
	}

	/**
	 * Get FTDI manager instance.
	 *
	 * @param context the context
	 * @return FTDI manager instance
	 * @throws com.ftdi.j2xx.D2xxManager.D2xxException Thrown when manager could not be created.
	 */
	public com.ftdi.j2xx.D2xxManager getFtdiManager(Context context) throws com.ftdi.j2xx.D2xxManager.D2xxException
	{
		// Created lazily. If creation throws, the field stays null and the next call tries again.
		if (ftdiManager == null)
		{
			ftdiManager = com.ftdi.j2xx.D2xxManager.getInstance(context);

			Log.d("TSLUsbTransportManager", "FTDI Manager created.");
		}
		return ftdiManager;
	}

	/**
	 * Check connected USB device as FTDI.
	 *
	 * @param device USB device
	 * @return true if VID/PID are for FTDI device, otherwise false
	 */
	public boolean isFtdiDevice(UsbDevice device)
	{
		// Both IDs must match. Any other device is ignored even with permission.
		return device.getVendorId() == 1027 && device.getProductId() == 24577;
	}

	public TrackedList<UsbAscTransport> getTransports()
	{
		return this.transports;
	}

	/**
	 * Requests missing permissions, removes transports whose devices are absent, then adds new
	 * ones, in that order.
	 */
	public void scanDevices()
	{
		//
		// This part gets the attached FTDI receivers...
		//
		ArrayList<UsbDevice> pending = new ArrayList<>();
		ArrayList<String> serials = new ArrayList<>();

		UsbDevice usbDevice;
		HashMap<String, UsbDevice> deviceList = this.usbManager.getDeviceList();
		for (UsbDevice sss : deviceList.values())
		{
			usbDevice = sss;
			// Permission is requested only for FTDI devices lacking it; other devices are ignored.
			if (!this.usbManager.hasPermission(usbDevice) && this.isFtdiDevice(usbDevice))
			{
				Log.d("TSLUsbTransportManager", String.format("No permission to use device (enumerating)"));
				requestPermissionLater(usbDevice, this.context);
			}
			else
			{
				if (this.isFtdiDevice(usbDevice))
				{
					Log.d("TSLUsbTransportManager", String.format("Device permitted (enumerating): " + usbDevice.getDeviceName()));

					String serial = this.readSerial(usbDevice);
					serials.add(serial);

					if (this.findTransportBySerial(serial) == null)
					{
						Log.d("TSLUsbTransportManager", String.format("DeviceName: %s\nS/N: %s", usbDevice.getDeviceName(), serial));
						pending.add(usbDevice);
					}
				}
			}
		}


		//
		// Transports whose devices are no longer attached are collected...
		//
		ArrayList<UsbAscTransport> obsolete = new ArrayList<>();

		for (UsbAscTransport transport : this.transports.getItems())
		{
			// Devices still awaiting permission contribute no serial, so their transports are
			// removed too.
			if (!serials.contains(transport.getName()))
			{
				// Remember transports to be removed...
				obsolete.add(transport);
			}
		}
		// Collecting first keeps the list unchanged while getItems() is iterated.
		for (UsbAscTransport transport : obsolete)
		{
			// Now remove transports which are no longer
			// existent...
			this.transports.remove(transport);
			this.transports.getRemovedObservable().notifyObservers(transport);
		}


		//
		// Finally, all devices not yet known by the manager are added to the list...
		//
		for (UsbDevice device : pending)
		{
			this.addDevice(this.context, device);
		}
	}

	private final BroadcastReceiver usbReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Log.d("TSLUsbTransportManager", "USB Device Notification: " + action + " (" + this.toString() + ")");

			synchronized (this)
			{
				UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

				if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
				{
					Log.d("TSLUsbTransportManager", "USB Device Detached...");
					if (isFtdiDevice(device))
					{
						removeDevice(context, device);
					}
				}

				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
				{
					attached = true;

					Log.d("TSLUsbTransportManager", "USB Device attached...");

					if (!usbManager.hasPermission(device) && isFtdiDevice(device))
					{
						Log.d("TSLUsbTransportManager", String.format("No permission to use device (attached): " + device.getDeviceName()));

						requestPermissionLater(device, context);
					}
					else if (isFtdiDevice(device))
					{
						Log.d("TSLUsbTransportManager", String.format("Attached device is FTDI"));
						addDevice(context, device);
					}
				}

				// A granted device is added only when its name is already in deviceSerials,
				// meaning this class asked for it.
				if ("com.android.example.USB_PERMISSION".equals(action))
				{
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
					{
						Log.d("TSLUsbTransportManager", "Permission GRANTED for device: " + device.getDeviceName());

						if (device != null && isFtdiDevice(device))
						{
							if (deviceSerials.containsKey(device.getDeviceName()))
							{
								Log.d("TSLUsbTransportManager", "APP REQUESTED");

								addDevice(context, device);
							}
							else
							{
								Log.d("TSLUsbTransportManager", "(OS) requested? Or device went away before response");
							}
						}
					}
					else
					{
						Log.d("TSLUsbTransportManager", "Permission denied for device: " + device.getDeviceName());
						// Recording the denial keeps containsKey true, so requestPermissionLater()
						// will not ask again for this name.
						deviceSerials.put(device.getDeviceName(), "Denied by User");
					}
				}
			}
		}
	};
	/**
	 * Device name mapped to its serial, to "" while permission is pending, or to "Denied by User".
	 */
	private HashMap<String, String> deviceSerials = new HashMap<>();

}
