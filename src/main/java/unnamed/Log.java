package unnamed;

/**
 * Console log; print and write both go to standard output.
 */
public final class Log
{
	public static final void print(String message)
	{
		System.out.println(message);
	}
	
	/**
	 * Same as print: both names go to standard output.
	 */
	public static final void write(String message)
	{
		print(message);
	}
}
