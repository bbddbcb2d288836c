package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrap
{
	/**
	 * Breaks the text at spaces into lines no wider than width; a word wider than a whole line
	 * stands on a line of its own.
	 */
	public static final String[] wrap(String text, int width, Font font)
	{
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		
		while (true)
		{
			// Each space ends a word, so two spaces in a row give an empty word.
			int end = text.indexOf(' ', start);
			if (end < 0)
			{
				end = text.length();
			}
			String word = text.substring(start, end);
			
			// A word only starts a new line when the line already holds something. So a word wider
			// than the whole width still lands on a line of its own. At width 50 with 30 px words,
			// the second word goes on a new line, as 30 + space + 30 > 50.
			if (line.length() > 0 && font.stringWidth(line + " " + word) > width)
			{
				lines.addElement(line);
				line = word;
			}
			else
			{
				line = line.length() == 0 ? word : line + " " + word;
			}
			
			if (end == text.length())
			{
				break;
			}
			start = end + 1;
		}
		// The last line is always added, so empty text gives one empty line.
		lines.addElement(line);
		
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
