package unnamed;

/**
 * A task that the Ticker calls on each update step.
 */
public interface Tickable
{
	/**
	 * Called once on each update step; LoaderWidget counts its progress here.
	 */
	public void onTick();
}
