package com.teltavel;

import com.teltavel.license.LicenseManager;
import com.teltavel.raytrace.MapView;
import com.teltavel.loader.TileRenderer;
import com.teltavel.loader.ThreadPool;
import com.teltavel.location.LocationRegistry;
import com.teltavel.location.define.LocationMap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Hashtable;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

/**
 * Provides the API for exchanging and storing values and settings.
 * This class also holds some references to global accessed objects
 * (singletons).
 */

public final class SettingsStore {
  /**
   * Switch value for off
   */
  public static final int MODE_OFF = 0;
  /**
   * Switch value for on
   */
  public static final int MODE_ON = 1;
  /**
   * Lowest level
   */   
  public static final int LEVEL_LOW = 0;
  /**
   * Medium level
   */
  public static final int LEVEL_MID = 1;
  /**
   * Highest level
   */
  public static final int LEVEL_HIGH = 2;
  public static final String SETTING_KEY_F = "";
  public static final String SETTING_KEY_G = "";
  public static final String SETTING_KEY_H = "";
  /**
   * Multiplicator for the distance values in kilometre
   */   
  public static final double UNIT_FACTOR_KM = 1.0;
  /**
   * Multiplicator for the distance values in miles
   */
  public static final double UNIT_FACTOR_MILE = 1.609344;
  /**
   * Multiplicator for the distance values in nautical miles
   */
  public static final double UNIT_FACTOR_NAUTICAL = 1.852;
  /**
   * Index of the value for kilometre
   */   
  public static final int UNIT_KM_INDEX = 0;
  /**
   * Index of the value for miles
   */   
  public static final int UNIT_MILE_INDEX = 1;
  /**
   * Index of the value for nautical miles
   */   
  public static final int UNIT_NAUTICAL_INDEX = 2;
  public static final int INTERVAL_SHORT_INDEX = 0;
  public static final int INTERVAL_MEDIUM_INDEX = 1;
  public static final int INTERVAL_LONG_INDEX = 2;
  /**
   * The main view window
   */   
  private static MapCanvas mainView;
  /**
   * The map service
   */   
  private static MapView mapService;
  private static TileRenderer routeModel;
  private static ThreadPool trackModel;
  public static final String SETTING_KEY_V = "";
  public static final String SETTING_KEY_W = "";
  public static final String SETTING_KEY_X = "";
  public static final String SETTING_KEY_Y = "";
  public static final String SETTING_KEY_Z = "";
  public static final String SETTING_KEY_A = "";
  public static final String SETTING_KEY_B = "";
  public static final String SETTING_KEY_C = "";
  public static final String SETTING_KEY_D = "";
  public static final String SETTING_KEY_E = "";
  public static final String SETTING_KEY_FF = "";
  public static final String SETTING_KEY_GG = "";
  public static final String SETTING_KEY_HH = "";
  public static final String SETTING_KEY_I = "";
  public static final String SETTING_KEY_J = "";
  public static final String SETTING_KEY_K = "";
  public static final String SETTING_KEY_L = "";
  public static final String SETTING_KEY_M = "";
  public static final String SETTING_KEY_N = "";
  public static final String SETTING_KEY_O = "";
  public static final String SETTING_KEY_P = "";
  public static final String SETTING_KEY_Q = "";
  public static final String SETTING_KEY_R = "";

  private static Hashtable settingsTable;
  static String configValueOne;
  static String configValueTwo;
  static String configValueThree;
  private static boolean initialized;

  static {
    settingsTable = new Hashtable();
    configValueOne = null;
    configValueTwo = null;
    configValueThree = null;
    SettingsStore.loadSettings();
    SettingsStore.loadConfigFile();
    SettingsStore.initialized = false;
  }

  /**
   * Load previously stored settings and values from a file on the disk
   */   
  public static void loadSettings() {
    ObjectInputStream oin = null;
    try {
      oin = new ObjectInputStream(new FileInputStream(decode("")));
      // Load
      Object obj = oin.readObject();
      if (obj != null) {
        if (obj instanceof Hashtable) {
          settingsTable = (Hashtable)obj;
        }
      }
      oin.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Set default values when the stored settings are missing or incomplete
    if (settingsTable.size() <= 5) {
      settingsTable.put(decode(""),new Double(Math.PI/6.0));
      settingsTable.put(decode(""),new Boolean(false));
      settingsTable.put(decode(""),new Integer(SettingsStore.LEVEL_LOW));
      settingsTable.put(decode(""),new Integer(SettingsStore.LEVEL_MID));
      settingsTable.put(decode(""),new Integer(SettingsStore.LEVEL_LOW));
      settingsTable.put(decode(""),new Boolean(false));
      // Default colors
      settingsTable.put(decode(""),new RGB(0,255,0));
      settingsTable.put(decode(""),new RGB(128,0,0));
      settingsTable.put(decode(""),new RGB(0,0,128));
      settingsTable.put(decode(""),new RGB(0,150,150));
      settingsTable.put(decode(""),new RGB(70,70,70));
    }
  }

  /**
   * Store the current settings and values in a file on the disk
   */  
  public static void saveSettings() {
    ObjectOutputStream oos = null;
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      oos = new ObjectOutputStream(bytes);
      // Save; the file is only written once every setting could be written
      oos.writeObject(settingsTable);
      oos.close();
      FileOutputStream out = new FileOutputStream(decode(""));
      out.write(bytes.toByteArray());
      out.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Save the editable maps that need storing
    LocationMap[] mapsArray = LocationRegistry.getMaps();
    for (int k  = 0; k < mapsArray.length; k++) {
      if (mapsArray[k].isEditable() && mapsArray[k].getMapNeedStore()) {
        mapsArray[k].save();
      }
    }
  }

  /**
   * Return the main view window
   * @return The main view window
   */   
  public static MapCanvas getMainView() {
    return SettingsStore.mainView;
  }

  public static MapView getMapService() {
    return SettingsStore.mapService;
  }

  public static TileRenderer getRouteModel() {
    return SettingsStore.routeModel;
  }

  public static ThreadPool getTrackModel() {
    return SettingsStore.trackModel;
  }

  /**
   * Set the main view window
   * @param mainView The main view window
   */   
  public static void setMainView(MapCanvas mainView) {
    SettingsStore.mainView = mainView;
  }

  public static void setMapService(MapView mapService) {
    SettingsStore.mapService = mapService;
  }

  public static void setRouteModel(TileRenderer routeModel) {
    SettingsStore.routeModel = routeModel;
  }

  public static void setTrackModel(ThreadPool trackModel) {
    SettingsStore.trackModel = trackModel;
  }

  /**
   * Set the angle step width
   * @param angleStep The angle step width
   */   
  public static void setAngleStep(double angleStep) {
    settingsTable.put(decode(""),new Double(angleStep));
  }

  /**
   * Return the angle step width
   * @return The angle step width
   */   
  public static double getAngleStep() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Double) {
        return ((Double)obj).doubleValue();
      }
    }
    obj = new Double(Math.PI/6.0);
    settingsTable.put(decode(""),obj);
    return ((Double)obj).doubleValue();
  }

  /**
   * Set the flag mode
   * @param flagMode The flag mode, on or off
   */   
  public static void setFlagMode(int flagMode) {
    switch (flagMode) {
      case SettingsStore.MODE_OFF: {}
      case SettingsStore.MODE_ON: {
        settingsTable.put(decode(""),new Integer(flagMode));
        break;
      }
      default: {
      }
    }
  }

  /**
   * Return the flag mode
   * @return The flag mode, on or off
   */   
  public static int getFlagMode() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Integer) {
        return ((Integer)obj).intValue();
      }
    }
    obj = new Integer(SettingsStore.LEVEL_LOW);
    settingsTable.put(decode(""),obj);
    return ((Integer)obj).intValue();
  }

  /**
   * Set the index of the distance unit
   * @param mapMode The index of the distance unit
   */   
  public static void setUnit(int mapMode) {
    switch (mapMode) {
      case SettingsStore.UNIT_KM_INDEX: {}
      case SettingsStore.UNIT_MILE_INDEX: {}
      case SettingsStore.UNIT_NAUTICAL_INDEX: {
        settingsTable.put(decode(""),new Integer(mapMode));
        break;
      }
      default: {
      }
    }
  }

  /**
   * Return the index of the distance unit
   * @return The index of the distance unit
   */   
  public static int getUnit() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Integer) {
        return ((Integer)obj).intValue();
      }
    }
    obj = new Integer(SettingsStore.UNIT_KM_INDEX);
    settingsTable.put(decode(""),obj);
    return ((Integer)obj).intValue();
  }

  /**
   * Return the unit factor for distance calculations
   * @return Multiplicator to be used on distance values
   */   
  public static double getUnitFactor() {
    switch (SettingsStore.getUnit()) {
      case SettingsStore.UNIT_KM_INDEX: {
        return SettingsStore.UNIT_FACTOR_KM;
      }
      case SettingsStore.UNIT_MILE_INDEX: {
        return SettingsStore.UNIT_FACTOR_MILE;
      }
      case SettingsStore.UNIT_NAUTICAL_INDEX: {
        return SettingsStore.UNIT_FACTOR_NAUTICAL;
      }
      default: {
      }
    }
    return 0.0;
  }

  /**
   * Return the label for the distance unit
   * @return String label for the distance unit
   */   
  public static String getUnitLabel() {
    switch (SettingsStore.getUnit()) {
      case SettingsStore.UNIT_KM_INDEX: {
        return decode("");
      }
      case SettingsStore.UNIT_MILE_INDEX: {
        return decode("");
      }
      case SettingsStore.UNIT_NAUTICAL_INDEX: {
        return decode("");
      }
      default: {
      }
    }
    return null;
  }

  /**
   * Set the status of option 1
   * @param isOn Activated?
   */   
  public static void setOptionOne(boolean isOn) {
    settingsTable.put(decode(""),new Boolean(isOn));
  }

  /**
   * Return the status of option 1
   * @return Activated?
   */   
  public static boolean isOptionOne() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Boolean) {
        return ((Boolean)obj).booleanValue();
      }
    }
    obj = new Boolean(false);
    settingsTable.put(decode(""),obj);
    return ((Boolean)obj).booleanValue();
  }

  /**
   * Set the status of option 2
   * @param isOn Activated?
   */   
  public static void setOptionTwo(boolean isOn) {
    settingsTable.put(decode(""),new Boolean(isOn));
  }

  /**
   * Return the status of option 2
   * @return Activated?
   */   
  public static boolean isOptionTwo() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Boolean) {
        return ((Boolean)obj).booleanValue();
      }
    }
    obj = new Boolean(true);
    settingsTable.put(decode(""),obj);
    return ((Boolean)obj).booleanValue();
  }

  /**
   * Set the status of option 3
   * @param isOn Activated?
   */   
  public static void setOptionThree(boolean isOn) {
    settingsTable.put(decode(""),new Boolean(isOn));
  }

  /**
   * Return the status of option 3
   * @return Activated?
   */   
  public static boolean isOptionThree() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Boolean) {
        return ((Boolean)obj).booleanValue();
      }
    }
    obj = new Boolean(true);
    settingsTable.put(decode(""),obj);
    return ((Boolean)obj).booleanValue();
  }

  /**
   * Set the zoom level index
   * @param zoomLevel The zoom level index (0 to 2)
   */   
  public static void setZoomLevel(int zoomLevel) {
    switch (zoomLevel) {
      case SettingsStore.INTERVAL_SHORT_INDEX: {}
      case SettingsStore.INTERVAL_MEDIUM_INDEX: {}
      case SettingsStore.INTERVAL_LONG_INDEX: {
        settingsTable.put(decode(""),new Integer(zoomLevel));
        break;
      }
      default: {
      }
    }
  }

  /**
   * Return the zoom level index
   * @return The zoom level index
   */   
  public static int getZoomLevel() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Integer) {
        return ((Integer)obj).intValue();
      }
    }
    obj = new Integer(SettingsStore.LEVEL_LOW);
    settingsTable.put(decode(""),obj);
    return ((Integer)obj).intValue();
  }

  /**
   * Set the detail level
   * @param detailLevel The detail level index (0 to 2)
   */   
  public static void setDetailLevel(int detailLevel) {
    switch (detailLevel) {
      case SettingsStore.LEVEL_LOW: {}
      case SettingsStore.LEVEL_MID: {}
      case SettingsStore.LEVEL_HIGH: {
        settingsTable.put(decode(""),new Integer(detailLevel));
        break;
      }
      default: {
      }
    }
  }

  /**
   * Return the detail level
   * @return The detail level index
   */   
  public static int getDetailLevel() {
    Object obj = settingsTable.get(decode(""));
    if (obj != null) {
      if (obj instanceof Integer) {
        return ((Integer)obj).intValue();
      }
    }
    obj = new Integer(SettingsStore.LEVEL_MID);
    settingsTable.put(decode(""),obj);
    return ((Integer)obj).intValue();
  }

  /**
   * Return the refresh interval for the selected detail level
   * @return The refresh interval, or 0 for an unknown level
   */  
  public static int getRefreshMinutes() {
    int retValue = SettingsStore.getDetailLevel();
    switch (retValue) {
      case 0: {
        return 10;
      }
      case 1: {
        return 15;
      }
      case 2: {
        return 30;
      }
      default: {
        retValue = 0;
      }
    }
    return retValue;
  }

  /**
   * Return the color stored for a given color key
   * @param colorName The key for the color value
   * @return The color used for the given key
   */   
  public static RGB getColor(String colorName) {
    Object obj = settingsTable.get(colorName);
    if (obj != null) {
      if (obj instanceof RGB) {
        return (RGB)obj;
      }
    }
    return null;
  }

  /**
   * Set a color value for a given color key
   * @param colorName The key for the color value
   * @param color The color description to store
   */   
  public static void setColor(String colorName, RGB color) {
    settingsTable.put(colorName,color);
  }

  /**
   * Return the font stored for a given font key
   * @param fontName The key for the font
   * @return The font used for the given key
   */   
  public static Font getFont(String fontName) {
    Object obj = settingsTable.get(fontName);
    if (obj != null) {
      if (obj instanceof Font) {
        return (Font)obj;
      }
    }
    return null;
  }

  /**
   * Set a font value for a given font key
   * @param fontName The key for the font
   * @param font The font to store
   */   
  public static void setFont(String fontName, Font font) {
    settingsTable.put(fontName,font);
  }

  /**
   * Set a new value or reference for a given key
   * @param valueKey The key of the value
   * @param value The object to store under that key
   */   
  public static void setValue(String valueKey, Object value) {
    settingsTable.put(valueKey,value);
  }

  /**
   * Return the value stored for a given value key
   * @param valueKey The key of the value
   * @return The value stored for that key
   */   
  public static Object getValue(String valueKey) {
    return settingsTable.get(valueKey);
  }

  /**
   * Append a message with a timestamp to the log file
   * @param message The message to be logged
   */  
  public static void appendLog(String message) {
    try {
      PrintStream output = new PrintStream(new FileOutputStream(decode(""),true));
      output.println(decode("")+new Date());
      output.println(decode("") + message);
      output.println();
      output.close();
    }
    catch (Exception e) {
    }
  }

  static String getConfigValueOne() {
    return SettingsStore.configValueOne;
    }

  static String getConfigValueTwo() {
    return SettingsStore.configValueTwo;
    }

  static String getConfigValueThree() {
    return SettingsStore.configValueThree;
    }

  static void loadConfigFile() {
    if (!LicenseManager.isTrial()) {
      return;
    }
    if (LicenseManager.isEnabled()) {
      File configFile = new File(decode(""));
      if (configFile.exists()) {
        BufferedReader reader = null;
        try {
          reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile)));
          String line=null;
          String trimmed;
          int delimiterIndex;
          String key;
          String value;
          while ((line = reader.readLine()) != null) {
            trimmed = line.trim();
            if (trimmed.startsWith("")) {
              continue;
            }
            if (trimmed.trim().equals("")) {
              continue;
            }
            delimiterIndex = trimmed.indexOf('=');
            if (delimiterIndex <= 0) {
              continue;
            }
            key = trimmed.substring(0,delimiterIndex).trim().toLowerCase();
            value = trimmed.substring(delimiterIndex+1).trim();
            if (key.equals(decode(""))) {
              System.out.println(decode("")+value);
              SettingsStore.configValueOne = value;
            }
            else if (key.equals(decode(""))) {
              System.out.println(decode("")+value);
              SettingsStore.configValueTwo = value;
            }
            else if (key.equals(decode(""))) {
              System.out.println(decode("")+value);
              SettingsStore.configValueThree = value;
            }
          }
          reader.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      } 
      else {
        System.out.println(decode(""));
      }
    }
  }

  public static void markInitialized() {
    SettingsStore.initialized = true;
  }

  public static boolean isInitialized() {
    return SettingsStore.initialized;
  }

  // XOR every character with a repeating five-character key
  private static String decode(String text) {
    if (text.isEmpty()) return text;
    char[] chars = text.toCharArray();
    char c;
    int length = chars.length;
    int c1 = 0;
    do {
      switch (c1 % 5) {
        case 0: {
          c = 'P';
          break;
        }
        case 1: {
          c = 'o';
          break;
        }
        case 2: {
          c = '9';
          break;
        }
        case 3: {
          c = '`';
          break;
        }
        default: {
          c = '=';
          break;
        }
      }
      chars[c1] = (char)(chars[c1] ^ c);
      c1++;
    } while (c1 < length);
    return new String(chars);
  }
}
