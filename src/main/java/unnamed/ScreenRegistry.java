package unnamed;

import java.util.Vector;

/**
 * Hands out registry ids from FIRST_ID up, above every command id the code sends (0-99), since
 * GameCanvas.handleCommand looks each command up here first.
 */
public final class ScreenRegistry
{
	public static final int FIRST_ID = 100;
	
	private static ScreenRegistry instance = null;
	private Vector entries = new Vector();
	
	public static final ScreenRegistry getInstance()
	{
		if (instance == null)
		{
			instance = new ScreenRegistry();
		}
		return instance;
	}
	
	public final int register(ScreenController controller, int transition)
	{
		return register(controller, null, transition);
	}
	
	/**
	 * Synchronized, so two registrations never get the same id.
	 */
	public final synchronized int register(ScreenController controller, Object data, int transition)
	{
		// Ids are dense and never reused: the n-th entry, counted from zero, gets FIRST_ID + n, so
		// the third gets 102.
		int id = FIRST_ID + entries.size();
		entries.addElement(new ScreenEntry(id, controller, data, transition));
		return id;
	}
	
	public final synchronized ScreenEntry get(int id)
	{
		// Any id outside the range handed out gives null, every command id below 100 included.
		if (id < FIRST_ID || id >= FIRST_ID + entries.size())
		{
			return null;
		}
		return (ScreenEntry) entries.elementAt(id - FIRST_ID);
	}
}
