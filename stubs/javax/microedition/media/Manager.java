/*
 * Stand-in for the phone's media player (JSR-135), which nothing on this host serves for
 * "audio/mp3" and "video/3gpp" (see the README). It goes on the classpath ahead of MicroEmulator.
 * Its players play nothing: they read the clip, work out its duration from the data, move
 * through the player states and log what they would play.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VideoControl;

public final class Manager
{
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
	{
		// A null stream gives MediaException in this stub, where JSR-135 throws
		// IllegalArgumentException.
		if (stream == null)
		{
			throw new MediaException("No data for " + type);
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = stream.read(buffer)) != -1)
		{
			data.write(buffer, 0, n);
		}
		return new ClipPlayer(data.toByteArray(), type);
	}
	
	static final class ClipPlayer implements Player, VideoControl
	{
		private static final int[] MP3_KBPS = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0 };
		
		private final byte[] data;
		private final String type;
		private final long duration;
		private int state = UNREALIZED;
		private int x, y, width, height;
		private boolean visible;
		
		ClipPlayer(byte[] data, String type)
		{
			this.data = data;
			this.type = type;
			this.duration = type.startsWith("video/") ? movieDuration() : mp3Duration();
		}
		
		/** From the 'mvhd' box of an MP4/3GP file: its duration over its time scale. */
		private long movieDuration()
		{
			for (int i = 4; i + 32 <= data.length; i++)
			{
				if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd')
				{
					boolean wide = data[i + 4] == 1;
					long scale = number(i + (wide ? 24 : 16), 4);
					long units = wide ? number(i + 28, 8) : number(i + 20, 4);
					return scale == 0 ? TIME_UNKNOWN : units * 1000000L / scale;
				}
			}
			return TIME_UNKNOWN;
		}
		
		/** From the bit rate in the first MPEG-1 Layer III frame header, past any ID3v2 tag. */
		private long mp3Duration()
		{
			int start = 0;
			if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3')
			{
				start = 10 + (int) ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
			}
			for (int i = start; i + 2 < data.length; i++)
			{
				if ((data[i] & 0xff) == 0xff && (data[i + 1] & 0xfe) == 0xfa)
				{
					int kbps = MP3_KBPS[(data[i + 2] & 0xf0) >> 4];
					return kbps == 0 ? TIME_UNKNOWN : (data.length - i) * 8000L / kbps;
				}
			}
			return TIME_UNKNOWN;
		}
		
		private long number(int at, int bytes)
		{
			long value = 0;
			for (int i = 0; i < bytes; i++)
			{
				value = value << 8 | (data[at + i] & 0xff);
			}
			return value;
		}
		
		private void log(String what)
		{
			System.out.println("media player: " + what + " " + type + ", " + data.length + " bytes, "
					+ duration / 1000 + " ms" + (type.startsWith("video/") ? ", at " + x + "," + y + " size "
					+ width + "x" + height + (visible ? " visible" : " hidden") : ""));
		}
		
		/**
		 * A closed player gives MediaException here, where JSR-135 throws IllegalStateException.
		 */
		private void need(boolean open) throws MediaException
		{
			if (!open)
			{
				throw new MediaException("Player is closed");
			}
		}
		
		public void realize() throws MediaException
		{
			need(state != CLOSED);
			state = Math.max(state, REALIZED);
		}
		
		public void prefetch() throws MediaException
		{
			need(state != CLOSED);
			state = Math.max(state, PREFETCHED);
		}
		
		/**
		 * Only sets STARTED and logs; nothing plays, unlike JSR-135.
		 */
		public void start() throws MediaException
		{
			need(state != CLOSED);
			state = STARTED;
			log("start");
		}
		
		public void stop() throws MediaException
		{
			need(state != CLOSED);
			if (state == STARTED)
			{
				state = PREFETCHED;
				log("stop");
			}
		}
		
		public void deallocate()
		{
			if (state == PREFETCHED)
			{
				state = REALIZED;
			}
		}
		
		public void close()
		{
			state = CLOSED;
		}
		
		public int getState()
		{
			return state;
		}
		
		public long getDuration()
		{
			return duration;
		}
		
		public String getContentType()
		{
			return type;
		}
		
		public Control getControl(String name)
		{
			return type.startsWith("video/") && name.endsWith("VideoControl") ? this : null;
		}
		
		public Control[] getControls()
		{
			return type.startsWith("video/") ? new Control[] { this } : new Control[0];
		}
		
		public Object initDisplayMode(int mode, Object arg)
		{
			return null;
		}
		
		public void setDisplayLocation(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
		
		public void setDisplaySize(int width, int height)
		{
			this.width = width;
			this.height = height;
		}
		
		public void setVisible(boolean visible)
		{
			this.visible = visible;
		}
		
		/**
		 * Seeking is ignored and media time stays 0, unlike JSR-135.
		 */
		public long setMediaTime(long now)
		{
			return 0;
		}
		
		public long getMediaTime()
		{
			return 0;
		}
		
		public void setLoopCount(int count)
		{
		}
		
		/**
		 * Listeners are dropped, so no player events reach them, unlike JSR-135.
		 */
		public void addPlayerListener(PlayerListener listener)
		{
		}
		
		public void removePlayerListener(PlayerListener listener)
		{
		}
	}
}
