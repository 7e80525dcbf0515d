/*
 * BluetoothService subclass that supplies a fixed service UUID and name and narrows the
 * application type to CustomApplication. Instances are obtained through
 * BluetoothService.getInstance with this class and a context, since the constructor is private.
 */
package bluetooth;

import android.content.Context;

import app.bluetooth.BluetoothService;
import com.zallalio.risik.CustomApplication;

import java.util.UUID;

public class MdsBluetoothService
	extends BluetoothService
{
	private MdsBluetoothService(Context context)
	{
		super(context);
	}

	public static MdsBluetoothService getInstance(Context context)
	{
		return (MdsBluetoothService)BluetoothService.getInstance(MdsBluetoothService.class, context);
	}

	@Override
	public UUID getServiceUuid()
	{
		// Parsed anew on each call, but it always yields the same fixed value.
		return UUID.fromString("4D445352-6973-696B-6F42-545365727669");
	}

	@Override
	public String getServiceName()
	{
		return "ExampleMdsBluetoothService";
	}

	@Override
	public CustomApplication getApplication()
	{
		// Throws ClassCastException if the base returns an application of another type.
		return (CustomApplication)super.getApplication();
	}
}
