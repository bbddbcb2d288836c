package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * One record in the named RMS record store.
 */
public final class SaveStore
{
	private String name;
	
	public SaveStore(String name)
	{
		this.name = name;
	}
	
	/**
	 * The saved bytes, or null when nothing is saved or the store cannot be read.
	 */
	public final byte[] read()
	{
		try
		{
			// true creates the store when it is missing, so a first run reads null instead of
			// failing.
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = null;
			if (store.getNumRecords() > 0)
			{
				// RMS record ids start at 1, and this class keeps its data in that one record.
				data = store.getRecord(1);
			}
			store.closeRecordStore();
			return data;
		}
		catch (Exception e)
		{
			Log.write("Failed to read store " + name + ": " + e);
			return null;
		}
	}
	
	public final void write(byte[] data)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(name, true);
			// Record 1 is overwritten when it exists, so the store never grows past one record.
			if (store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			// A failed write is only logged; the caller is not told.
			Log.write("Failed to write store " + name + ": " + e);
		}
	}
}
