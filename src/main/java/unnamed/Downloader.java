package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class Downloader
{
	/**
	 * The body of an HTTP GET; anything but 200 OK throws.
	 */
	public static final byte[] fetch(String url) throws IOException
	{
		HttpConnection connection = (HttpConnection) Connector.open(url);
		try
		{
			// Any status but 200 throws, redirects included, so the caller never gets an error
			// page back as the body.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			return readAll(connection.openInputStream());
		}
		finally
		{
			// The connection is closed on every path, the throw above included.
			connection.close();
		}
	}
	
	/**
	 * Reads the stream until it ends, as read may return less than is asked for, and closes it.
	 */
	public static final byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, n);
		}
		// The stream is closed here once it has been read to the end, so the caller must not use
		// it again.
		in.close();
		return out.toByteArray();
	}
}
