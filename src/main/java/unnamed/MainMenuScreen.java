package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.util.Random;

/** 
 * <p>Displays the menu of grid of items that is decorated with the base grid,
 * cursor, locked and unlocked assets.</p>
 * 
 */ 
public final class MainMenuScreen extends ScreenController {

    private LockableList container = null;
    private UnlockGrid grid = null;

    public final LockableList getItems()
    {
        return this.container;
    }
     
    /**
     * The unlock state is saved before the grid is dropped. enter builds a new grid that is loaded
     * from the store.
     */
    public final void leave(int viaRegistryID) {
      this.grid.save();
      this.container = null;
      this.grid = null;
    }

    public final void enter(int viaRegistryID, Object params) {
        this.container = new LockableList();
        // Commands 11 to 19 are sent by the grid cells
        this.grid = new UnlockGrid(new int[][] { { 11, 12, 13 },
                                             { 14, 15, 16 },
                                             { 17, 18, 19 } });

        this.grid.load();
        this.container.add(this.grid);
        // 23 selects the current cell, 20 asks to exit
        LabelBar bar = new LabelBar("Select", "Exit", 23, 20);
        this.container.add(bar);
        
      }

    public final void exitApp()
    {
        CASMidlet.exit();
    }

    /* unlockRandomCell
     * 
     * Starting from a random cell, finds the first cell that is still locked
     * and unlocks it. Returns true when every cell is already unlocked.
     * 
     */
    public final boolean unlockRandomCell() {
        
        // print out the array of unlocked values to see what the display is getting from
        // the stored values
        for (int x=0; x<3; x++ ) {
          for (int y=0; y<3; y++ ) {
            System.out.println(y + " " + x + " " + grid.unlocked[y][x]);
          }        
        }

        try {
          Random generator = new Random();
          int x = generator.nextInt(3);
          int y = generator.nextInt(3);
          int count = 0;
          // This scans row by row from the start cell and wraps after the last row. count stops
          // the scan after 9 cells, so true is returned only when every cell is already unlocked.
          while(true) {
            // unlocked is indexed [row][column].
            if (!grid.unlocked[y][x]) {
              markCell(x,y);
              return false;
            } else {
              x++;
              count++;
              if (x == 3) { 
                y++;
                x=0; 
                if (y==3) { 
                  y = 0; 
                }
              }
              if (count==9) break;
            }
          }
          return true;
        }
        catch (Exception e) { e.printStackTrace(); 
        }
        // Any exception during the scan reports that not every cell is unlocked.
        return false;
      }
    
    public final void markCell(int x, int y) { 
      grid.unlockCell(x, y);
    }
    
    public final void showFirstRunDialog() {
      
      if (grid.firstRun) {
      
      Log.write("firstRun");
              Dialog d = new Dialog("Alright there? To get started pick a clip... share it with your mates and get a new one unlocked! Want to start with me?", 1);
              d.setCancellable(false);
              
              LabelBar bar = new LabelBar("OK", "");
              d.setSoftKeys(bar, 0, 0);
              CASMidlet.canvas.addWidget(d);
              CASMidlet.canvas.repaint();
              // The dialog is shown once. Clearing firstRun is persisted when the next save runs.
              grid.firstRun = false;
      
      }
    }

    /** 
     * Handles the commands from the grid cells, the soft keys and the exit dialog.
     * Selecting a cell shows its content only if the cell is unlocked.
     * 
     */
    public final void onResult(int command)
    {
     
        switch(command) {
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
          // Commands 11 to 19 all open the cell under the cursor, whichever command arrived.
          showScreen(new PlayerScreen(), new MediaRequest(grid.getCellId(grid.cursorCol, grid.cursorRow), grid.cursorCol, grid.cursorRow, grid.cellAssets[grid.cursorRow][grid.cursorCol]));          
           break;
          
        // 22 is the exit dialog's "No", and nothing further happens.
        case 22:
          return;
        case 21:
          exitApp();
          break;
              
        case 23:
          if (grid.unlocked[grid.cursorRow][grid.cursorCol]) {
            showScreen(new PlayerScreen(), new MediaRequest(grid.getCellId(grid.cursorCol, grid.cursorRow), grid.cursorCol, grid.cursorRow, grid.cellAssets[grid.cursorRow][grid.cursorCol]));
          }
          break;
          
        case 20:            
            Dialog d = new Dialog("Are you sure you want to exit?", 1);
            LabelBar bar = new LabelBar("Yes", "No");
            // "Yes" sends 21, which exits the app, and "No" sends 22.
            d.setSoftKeys(bar, 21, 22);
            CASMidlet.canvas.addWidget(d);
            CASMidlet.canvas.repaint();
            
            break;
        default:
            Log.write("Unhandled gridScreen command:" + command);
            break;
        }
    }

    private void showScreen(ScreenController controller, Object data)
    {
        ScreenRegistry reg = ScreenRegistry.getInstance();
        int registryId = reg.register(controller, data, 1);
        ScreenEntry next = reg.get(registryId);
        Navigator nav = Navigator.getInstance();
        nav.push(next);
        nav.show(CASMidlet.canvas);
    }
}
