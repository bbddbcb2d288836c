package unnamed;

/**
 * A menu shown a page at a time; SoftKeyBar turns it back to the first page each time it opens it.
 */
public class PagedMenu extends Menu
{
	/**
	 * Zero-based page now shown; resetPage goes back to the first.
	 */
	public int page = 0;
	
	public PagedMenu(int[] ids, String[] labels, SoftKeyBar header)
	{
		super(ids, labels, header);
	}
	
	public final void resetPage()
	{
		page = 0;
	}
}
