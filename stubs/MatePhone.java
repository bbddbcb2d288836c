/*
 * Stand-in for the mate's phone that a clip is shared with (see the README): a small program on
 * BlueCove's emulated radio that offers OBEX Object Push and saves each object it receives into
 * a folder under its NAME. Start: java -cp <classes>:<bluecove jars> MatePhone <folder>
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

public final class MatePhone extends ServerRequestHandler
{
	private final File folder;
	
	public MatePhone(File folder)
	{
		this.folder = folder;
	}
	
	public static void main(String[] args) throws IOException
	{
		File folder = new File(args.length > 0 ? args[0] : "received");
		folder.mkdirs();
		// The full Object Push UUID: BlueCove reads a short "1105" as a UUID the search does not match.
		SessionNotifier notifier = (SessionNotifier) Connector.open(
				"btgoep://localhost:0000110500001000800000805F9B34FB;name=OPP");
		System.out.println("MatePhone " + LocalDevice.getLocalDevice().getFriendlyName()
				+ " ready, saving into " + folder);
		while (true)
		{
			notifier.acceptAndOpen(new MatePhone(folder));
		}
	}
	
	public int onPut(Operation op)
	{
		try
		{
			HeaderSet headers = op.getReceivedHeaders();
			String name = new File((String) headers.getHeader(HeaderSet.NAME)).getName();
			InputStream in = op.openInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				data.write(buffer, 0, n);
			}
			in.close();
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			data.writeTo(out);
			out.close();
			System.out.println("RECEIVED " + name + " " + headers.getHeader(HeaderSet.TYPE) + " " + data.size() + " bytes");
			return ResponseCodes.OBEX_HTTP_OK;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
		}
	}
}
