package unnamed;

/**
 * A menu whose items scroll; SoftKeyBar scrolls it back to the start each time it opens it.
 */
public class ScrollMenu extends Menu
{
	/**
	 * Zero means the start; resetScroll goes back there.
	 */
	public int scrollOffset = 0;
	
	public ScrollMenu(int[] ids, String[] labels, SoftKeyBar header)
	{
		super(ids, labels, header);
	}
	
	public final void resetScroll()
	{
		scrollOffset = 0;
	}
}
