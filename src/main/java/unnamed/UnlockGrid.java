/*
 * Shows a 3x3 grid of locked and unlocked cells over a header image and moves a wrapping cursor
 * with the arrow keys. FIRE on an unlocked cell sends that cell's command id to CASMidlet.canvas.
 * Unlock state and the first-run flag are stored in the SaveStore record "RIBOT" as nine booleans
 * followed by firstRun. redrawCells composites every cell's base image into headerImage, so paint
 * only draws that image plus the highlight image under the cursor. Image files are chosen by
 * suffix: 0 and 1 for a locked cell's base and highlight, 2 and 3 for an unlocked one.
 */
package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UnlockGrid extends Widget {
    /**
     * Mutable 242x284 offscreen image; redrawCells draws cell images into it and paint copies it
     * to the screen.
     */
    private Image headerImage = null;
    public boolean firstRun = true;
    /**
     * Indexed [column][row] by getCellId and handleKey.
     */
    private int[][] cellIds;

    /**
     * unlocked is indexed [row][column]. It starts with the top-left and bottom-right cells
     * unlocked, and load may replace it.
     */
    public boolean[][] unlocked = new boolean[][] { 
      { true, false, false }, { false, false, false }, { false, false, true } };    
    
    /**
     * All true at first so the first redrawCells loads every cell; indexed [column][row].
     */
    public boolean[][] dirty = new boolean[][] { 
      { true, true, true }, { true, true , true}, { true, true, true } };

    /**
     * Indexed [row][column], as MainMenuScreen reads it.
     */
    public String[][] cellAssets = new String[][] {
        { "cont01.png", "cont02.png", "cont03.png" }, { "cont04.png", "audio.mp3", "cont06.png" }, { "cont07.png", "cont02.png", "video.3gp" } };
    
    /**
     * Base and highlight images are indexed [column][row].
     */
    public Image[][] baseImages = new Image[3][3];

    public Image[][] highlightImages = new Image[3][3];

    public int cursorCol;
    public int cursorRow;

    public UnlockGrid(int[][] cellIds)
    {
        this.cellIds = cellIds;
        this.x = 0;
        this.y = 0;

        // Starts blank; the header is drawn onto black at offset 1,1 below.
        this.headerImage = Image.createImage(242, 284);

        try {
            Image header = Image.createImage("/res/header_main.png");
            Graphics g = this.headerImage.getGraphics();
            g.setColor(0x000000);
            g.fillRect(0, 0, this.headerImage.getWidth(), this.headerImage.getHeight());
            g.drawImage(header, 1, 1, Graphics.TOP | Graphics.LEFT);

        }
        catch (IOException e) {
            Log.write("Failed to load in header grid image: " + e.getClass().getName());
        }

        // we start the game with 0,0 and 2,2 unlocked
        
        try {
         
           for (int y = 0; y < 3; y++) {
             for (int x = 0; x < 3; x++) {
                if (unlocked[y][x]) {
                // File name is row, column, then suffix; for example row 0, column 2 unlocked
                // gives "/res/022.png".
                this.baseImages[x][y] = Image.createImage("/res/" + y + "" + x + "2.png");              
                this.highlightImages[x][y] = Image.createImage("/res/" + y + "" + x + "3.png");
              } else {
                this.baseImages[x][y] = Image.createImage("/res/" + y + "" + x + "0.png");                            
                this.highlightImages[x][y] = Image.createImage("/res/" + y + "" + x + "1.png");                            
                }
              }
            }
        }
        catch (IOException e) {
            Log.write("Unable to load in unlocked images: " + e.getClass().getName());
        }
       
    }

    public final boolean acceptsKeys()
    {
        return true;
    }

    public final int getCellId(int x, int y)
    {
        return this.cellIds[x][y];
    }

    public final boolean handleKey(int key, int action, WidgetCanvas screen)
    {
        boolean result = false;
        switch (action) {
        	
        // Cursor wraps: UP from row 0 goes to row 2, DOWN from row 2 goes to 0, and columns behave
        // the same way.
        case Canvas.UP:
          if (cursorRow==0)
            cursorRow = 2;
          else
            cursorRow--;
        		result = true;
            break;
          
        case Canvas.DOWN:
          cursorRow++;
          if (cursorRow==3)
            cursorRow = 0;
            result = true;
            break;
          
        case Canvas.LEFT:
          if (cursorCol==0)
            cursorCol = 2;
          else
            cursorCol--;
          result = true;
          break;
          
        case Canvas.RIGHT:
          cursorCol++;
          if (cursorCol==3)
            cursorCol = 0;
          result = true;
          break;
          
        case Canvas.FIRE:
          // FIRE is consumed even on a locked cell, but no command is sent.
          if (unlocked[cursorRow][cursorCol])
            CASMidlet.canvas.handleCommand(this.cellIds[cursorCol][cursorRow]);
          result = true;
          break;
        }
        return result;
    }

    public final void paint(Graphics g, boolean hungry, WidgetCanvas screen)
    {
        // Draw the wallpaper
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        // With x and y at 0, the highlight for column 1, row 2 lands at 1+80=81 and 1+176+14=191.
        g.drawImage(this.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    
        // Draw the highlighted cell under the cursor
        g.drawImage(this.highlightImages[this.cursorCol][this.cursorRow], (1 + this.x + (this.cursorCol * 80)), 1 + this.y + (this.cursorRow * 88) + 14, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * x is the column and y the row; the new state is saved at once and headerImage is redrawn.
     */
    public final void unlockCell(int x, int y)
    {
        Log.write("Marking cell x:y "+ y + "," + x + " as unlocked");

        // get the cell from the position in the grid and uncover it
        this.unlocked[y][x] = true;
        this.dirty[x][y] = true;
        save();
        this.redrawCells();
    }

    public final void redrawCells()
    {
        Graphics g = this.headerImage.getGraphics();
      
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
              // Only dirty cells reload their images; a failed load keeps the flag set so a later
              // redraw retries, but every cell is drawn each time.
              if (this.dirty[x][y]) {
                try {
                  this.baseImages[x][y] = Image.createImage("/res/" + y + "" + x + (unlocked[y][x] ? "2" : "0") + ".png");
                  this.highlightImages[x][y] = Image.createImage("/res/" + y + "" + x + (unlocked[y][x] ? "3" : "1") + ".png");
                  dirty[x][y] = false;
                 }
               catch (IOException e) {
                 Log.write("Failed to load base background updates: " + e.getClass().getName());
               }
              }
              // Columns are 80 px apart and rows 88 px, below a 14 px offset.
              g.drawImage(this.baseImages[x][y], 1 + this.x + (x * 80), 1 + this.y + (y *88)+14, Graphics.TOP | Graphics.LEFT);
            }
        }

    }

    public final void load()
    {
        Log.write("load()");

        SaveStore store = new SaveStore("RIBOT");
        
        byte[] data = store.read();
        
        // With no saved record the defaults stay, and headerImage is still built.
        if (data == null)
          {
          redrawCells();
          return;
          }
        
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        
        try
          {
          for (int y = 0; y <= 2; y++)
            for (int x = 0; x <= 2; x++)              
              {
              // An IOException partway through keeps the values read before it.
              unlocked[x][y] = dis.readBoolean();
              }
          firstRun = dis.readBoolean();
          dis.close();
          bis.close();
          }
        catch(IOException ioe)
          {
          ioe.printStackTrace();
          }
   
        redrawCells();
        
        Log.write("load() complete");
      }

    public final void save()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        
        try
          {
          for (int y = 0; y <= 2; y++)
            for (int x = 0; x <= 2; x++) 
              {
              // The write order is mirrored by load, so changing one requires changing the other.
              dos.writeBoolean(unlocked[x][y]);
              }
          // DataOutputStream writes one byte per boolean, so the record is ten bytes.
          dos.writeBoolean(firstRun);
          dos.flush();
          }
        catch(IOException ioe)
          {
          ioe.printStackTrace();
          }
        
        SaveStore store = new SaveStore("RIBOT");
        // The record is written even if serialising failed, holding whatever bytes were produced.
        store.write(bos.toByteArray());
    }
}
