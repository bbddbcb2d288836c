/*
 * Finds nearby Bluetooth devices that offer one service, then pushes bundled resource files to a
 * chosen device over OBEX. startSearch runs the whole search on the calling thread. It starts an
 * inquiry and spins until the inquiryCompleted callback clears inquiring, then reads friendly
 * names. It then runs one service search per device, sleeping until serviceSearchCompleted clears
 * the flag before moving on. The inquiring flag is the only handshake between that blocking caller
 * and the listener callbacks, while progress is published through CASMidlet.shareProgress. Results
 * land in serviceUrls and serviceNames, and sendAsset is given one of those URLs.
 */
package unnamed;

import com.raldazo.bbc.CASMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;

public final class BluetoothShare implements DiscoveryListener {

        /**
         * Set together with hasResults by setResult; hasResults ends true only when at least one
         * service URL was collected.
         */
        public boolean searchComplete = false;
        public boolean hasResults = false;
        public String statusMessage;
        /**
         * RemoteDevice objects reported by the inquiry, kept once each by deviceDiscovered and
         * cleared at the start of every search.
         */
        public Vector foundDevices = new Vector();
        
        /**
         * Same indexing as foundDevices; an entry stays null when its friendly-name lookup throws.
         */
        public String[] deviceNames;
        private DiscoveryAgent agent;
        public Vector serviceUrls, serviceNames;

        /**
         * Set true before each asynchronous step and cleared by the matching callback, or on
         * failure, so the wait loops in startSearch can end.
         */
        public boolean inquiring = false;
        public int currentDevice = 0;
        
        /**
         * The same single-UUID array is used for every device's service search.
         */
        private static final UUID[] serviceUuids = new UUID[] {new UUID(4357L)};

        ////////////////////////////////////////////
	// Run setResult with true or false to signal completed search
        ///////////////////////////////////////////
        private void setResult(boolean result) {
           this.hasResults = result;
           searchComplete = true;
        }
     
	/////////////////////
	// uses a singleton pattern!
	///////////////////// 
    	private static BluetoothShare instance = null;
	/**
	 * Created on first call; every later call returns the same object, so the vectors and
	 * discovery agent are shared by all callers.
	 */
	public static final BluetoothShare getInstance()

	{
	if(instance == null){
		instance = new BluetoothShare();
	}

	return instance;
	}
        	
        /**
         * The vectors are created before the agent lookup so they exist even when getLocalDevice
         * throws; agent then stays null.
         */
        private BluetoothShare() {
       
          try {
            // init vectors first, so that they are there when Bluetooth is not
            serviceUrls = new Vector();
            serviceNames = new Vector();
            
            // init discovery agent
            CASMidlet.shareProgress = 10;
            agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
          }
          catch (BluetoothStateException e) {
            e.printStackTrace();
          }
         CASMidlet.shareProgress = 20;
        }
 
        /**
         * Clearing inquiring lets the inquiry wait loop in startSearch fall through instead of
         * spinning forever.
         */
        private void shutdown() {
          setResult(false);
          inquiring = false;
          CASMidlet.exit();
        }
 
        /**
         * Blocks the caller until both the device inquiry and every per-device service search have
         * finished.
         */
        public final void startSearch() {
          
          CASMidlet.shareProgress = 10;
          
          Log.write("Device search begin");
          
          // remove previously retrieved entries
          
          serviceUrls.removeAllElements();
          serviceNames.removeAllElements();
          foundDevices.removeAllElements();
          
          searchComplete = false;
          inquiring = true;
          
          // search devices
          try {
                  // GIAC is the general inquiry access code; the stack reports devices through
                  // deviceDiscovered and the end through inquiryCompleted. If agent is null, the
                  // NullPointerException is caught below and shuts down.
                  agent.startInquiry(DiscoveryAgent.GIAC, this);
          }
          catch (BluetoothStateException e) {
            Log.write("Problem whilst searching " + e);
            this.shutdown();
          }
          catch (Exception e) {
            Log.write("Couldn't start device search " + e);
            this.shutdown();
          }
          
          CASMidlet.shareProgress = 30;
          
          Log.write("Device search end");
          
          // wait until inquiring has completed
 
          while (inquiring) {
                  // Busy-waits, yielding, until inquiryCompleted clears inquiring.
                  Thread.yield();
          }

          //======getting the names        
          deviceNames = new String[foundDevices.size()];
          for (int i = 0; i < foundDevices.size(); ++i) {
                  try {
                          // false lets the stack return a cached name instead of always asking the
                          // device.
                          String name = ((RemoteDevice) foundDevices.elementAt(i)).getFriendlyName(false);
                          deviceNames[i] = name;
                          Log.write("FOUND: " + name);
                          // Adds 2 per named device; for example 5 devices move progress from 30
                          // to 40 before it is reset to 60.
                          CASMidlet.shareProgress+=2;
                  } catch (IOException e) {
                          Log.write("problem obtaining friendly names " + e);
                  }
          }
          
          CASMidlet.shareProgress = 60;
          
          Log.write("Devices found: " + foundDevices.size());
          
         
          // search services
          // assume we only want to look for one service right now (UUID in the services array)
          inquiring = true;
          
          currentDevice = 0;
          // Only one service search runs at a time; each must report completion before the next
          // device is searched.
          while (currentDevice < foundDevices.size()) {
            inquiring = true;
            // searchServices clears inquiring itself when the search cannot start, because no
            // completion callback would follow.
            searchServices((RemoteDevice) foundDevices.elementAt(currentDevice));
            CASMidlet.shareProgress+=2;
            // wait until search reports result
            while (inquiring) {
                  try {
                          // Polls every 500 ms until serviceSearchCompleted or a failed start
                          // clears inquiring.
                          Thread.sleep(500);
                  } catch (InterruptedException e) {
                          e.printStackTrace();
                  }
            }
            currentDevice++;
          }
          
          CASMidlet.shareProgress = 90;
      
          // The outcome depends only on collected URLs, not on how many devices were found.
          if (serviceUrls.isEmpty()) {
            setResult(false);
          }
          else {
            setResult(true);
          }
          
          CASMidlet.shareProgress = 100;
        }
        
        
    public final void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {          
        // A device reported more than once by the inquiry is stored only once.
        if (foundDevices.contains(device) == false) {
                foundDevices.addElement(device);
                Log.write("device added " + System.currentTimeMillis());
        }
    }

    /**
     * Any discType, whether completed, terminated or error, ends the wait in startSearch.
     */
    public final void inquiryCompleted(int discType) {
        Log.write("inquiryCompleted");
        inquiring = false;
    }    

        public final void searchServices(RemoteDevice device) {
                try {
                  // - serviceSearchCompleted will be called next if no service available
                  //   - can also be terminated by another call to agent.searchServices
                  Log.write("About to search " + device);
                  // A null attribute set asks for the default attributes; records arrive through
                  // servicesDiscovered and the end through serviceSearchCompleted.
                  agent.searchServices(null, serviceUuids, device, this);
                  Log.write("...search done.");
                } catch (Exception e) {
                  e.printStackTrace();
                  // No serviceSearchCompleted follows a search that did not start.
                  inquiring = false;
                }
        }
        
        /**
         * A record whose host name cannot be read is skipped, so no URL is added for it; other
         * exceptions end the loop for this batch.
         */
        public final void servicesDiscovered(int transId, ServiceRecord[] records) {
                Log.write("Service Discovered ... ");
                try {
                        for (int i = 0; i < records.length; ++i) {
                                try {
                                String name = records[i].getHostDevice().getFriendlyName(false);
                                serviceNames.addElement(name);
                                } catch (IOException e) {
                                        continue;
                                }
                                // Asks for a URL requiring no authentication or encryption, with
                                // no need to be master.
                                String url = records[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                                serviceUrls.addElement(url);
                        }
                } catch (Exception e) {
                        Log.write("unable to discover services");
                }
        }

        /**
         * Every response code clears inquiring, releasing the per-device wait; an unrecognised
         * code leaves the previous statusMessage in place.
         */
        public final void serviceSearchCompleted(int transId, int respCode) {
          if (respCode == SERVICE_SEARCH_DEVICE_NOT_REACHABLE)
            statusMessage = "Device not reachable, yo";
          else if (respCode == SERVICE_SEARCH_NO_RECORDS)
            statusMessage =  "Service not available, yo";
          else if (respCode == SERVICE_SEARCH_COMPLETED)
            statusMessage =  "Service search completed, yo";
          else if (respCode == SERVICE_SEARCH_TERMINATED)
            statusMessage = "Service search terminated, yo";
          else if (respCode == SERVICE_SEARCH_ERROR)
            statusMessage = "Service search error, yo";
          Log.write(statusMessage);    
          inquiring = false;
        }
        
        /**
         * Opens an OBEX client session to url and PUTs the resource /res/asset with a MIME type
         * picked from its extension. For example "cont01.png" has length 10 and indexOf(".png") 6,
         * which equals 10-4, giving image/png. Any other extension leaves type as the empty
         * string.
         */
        public final void sendAsset(String asset, String url) throws IOException {
       
          System.out.println("Asset, url: " + asset + ", " + url);
          
          System.gc();
      
          ClientSession clientSession = (ClientSession) Connector.open(url); //Connect to the target device.
          
          // we can send *only* png, 3gp and mp3's and it's easier to check for them this way
          
          String type = "";
      
          if (asset.indexOf(".png") == asset.length()-4) {
            System.out.println("image/png");
            type = "image/png";
          } else if (asset.indexOf(".mp3") == asset.length()-4) {
            System.out.println("audio/mp3");
            type = "audio/mp3";
          } else if (asset.indexOf(".3gp") == asset.length()-4) {
            System.out.println("video/3gpp");
            type = "video/3gpp";
          }
                       
          //The same header set is used for the connection and the object.
          HeaderSet hsOperation = clientSession.createHeaderSet();
          // The header set is still empty when connecting; TYPE and NAME are added afterwards and
          // the same set is passed to put.
          clientSession.connect(hsOperation); //Establish connection.
          
          //Type of object to be sent.
          hsOperation.setHeader(HeaderSet.TYPE, type);
                    
          //Header for the file name.
          hsOperation.setHeader(HeaderSet.NAME, asset);
          
          Operation operation = clientSession.put(hsOperation); //This will initiate the transfer by GET/PUT request.
                          
          OutputStream outputStream = operation.openOutputStream(); //Get outputstream to write data.
              
          // Read the whole asset from the jar
          InputStream is = getClass().getResourceAsStream("/res/" + asset);
          // The whole resource is read into memory before any of it is written.
          byte[] data = Downloader.readAll(is);
          System.out.println("Send " + data.length/1024 + "k ...");  
          outputStream.write(data); //Write data into the output stream.
          
          // Streams are closed before the operation, then the session is disconnected before being
          // closed.
          outputStream.close();
          operation.close();
          clientSession.disconnect(null); //Terminate connection.    
          clientSession.close();
          System.gc();
          
        }
        
}
