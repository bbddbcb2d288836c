/*
 * A background thread that drives timed updates and repaints from a single sleep loop. The two
 * intervals in milliseconds are divided by their greatest common divisor, which becomes the sleep
 * step, so each interval becomes a count of steps. Tasks get onTick when the update count is
 * reached, and the target canvas is repainted when the repaint count is reached. pause makes every
 * later iteration skip both.
 */
package unnamed;

import java.util.Vector;

public final class Ticker extends Thread
{
	public int repaintInterval; // in ticks of sleepMillis
	public int updateInterval; // in ticks of sleepMillis
	public int sleepMillis; // Greatest common divisor
	public int repaintCounter;
	public int updateCounter;
	private WidgetCanvas target;
	public Vector tasks = null;
	public boolean paused = false;
	
	public Ticker(int repaintInterval, int updateInterval, WidgetCanvas target)
	{
		this.repaintInterval = repaintInterval;
		this.updateInterval = updateInterval;
		
		// Example: 100 and 50 give a gcd of 50, leaving counts of 2 and 1. If both intervals are
		// 0, the gcd is 0 and the divisions throw ArithmeticException.
		this.sleepMillis = gcd(this.repaintInterval, this.updateInterval);
		this.repaintInterval = this.repaintInterval / this.sleepMillis;
		this.updateInterval = this.updateInterval / this.sleepMillis;
		
		this.target = target;
		this.tasks = new Vector();
	}
	
	public final void addTask(Tickable task)
	{
		tasks.addElement(task);
	}

	public final void removeTask(Tickable task)
	{
		tasks.removeElement(task);
	}
	
	public final void run()
	{
		while(true)
		{
			// Any exception from a task or from repaint is swallowed so the loop keeps running.
			try
			{
				Thread.sleep(sleepMillis);
				
				if (paused)
				{
					continue;
				}
				
				updateCounter++;
				repaintCounter++;
				
				if (updateCounter >= updateInterval)
				{
					updateCounter = 0;
					tick();
				}
				if (repaintCounter >= repaintInterval)
				{
					repaintCounter = 0;
					target.repaint();
				}
			}
			catch (Exception ex) {}
		}
	}
	
	private void tick()
	{
		// The size is read once before the loop, so a task added during a tick first runs on the
		// next tick.
		int size = tasks.size();
		
		for (int i = 0; i < size; i ++)
		{
			((Tickable) tasks.elementAt(i)).onTick();
		}
	}
	
	/**
	 * Euclid's method, for example gcd(100, 50) -> gcd(50, 0) -> 50.
	 */
	public final int gcd(int a, int b)
	{
		if (b == 0)
		{
			return a;
		}
		else
		{
			return gcd(b, a % b);
		}
	}
	
	public final void pause()
	{
		paused = true;
	}
}
