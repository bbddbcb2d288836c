/*
 * Contract each screen implements: build on enter, supply its widgets, take command ids, and
 * release on leave.
 */
package unnamed;

public abstract class ScreenController
{
	public abstract void leave(int id);
	public abstract void enter(int id, Object data);
	public abstract LockableList getItems();
	public abstract void onResult(int command);
}
