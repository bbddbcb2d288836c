package unnamed;

/**
 * One registered screen: its controller and the data it is entered with, or an overlay widget, or
 * an action (actionType 0 closes closeMode screens).
 */
public final class ScreenEntry
{
	public int id;
	public ScreenController controller;
	public Object data;
	public int transition;
	/**
	 * Set only for overlays; Navigator.showOverlay adds it to the current screen's widgets.
	 */
	public Widget overlay = null;
	public int actionType = -1;
	/**
	 * How many screens an action with actionType 0 closes; one unless it is set.
	 */
	public int closeMode = 1;
	
	public ScreenEntry(int id, ScreenController controller, Object data, int transition)
	{
		this.id = id;
		this.controller = controller;
		this.data = data;
		this.transition = transition;
	}
}
