package unnamed;

/**
 * What a PlayerScreen is entered with: the cell's command id, its place on the grid and its asset.
 */
public final class MediaRequest
{
	public int cellId;
	public int column;
	public int row;
	/**
	 * File name under /res/; its extension tells PlayerScreen whether it is a picture, audio or
	 * video.
	 */
	public String asset;
	
	public MediaRequest(int cellId, int column, int row, String asset)
	{
		this.cellId = cellId;
		this.column = column;
		this.row = row;
		this.asset = asset;
	}
}
