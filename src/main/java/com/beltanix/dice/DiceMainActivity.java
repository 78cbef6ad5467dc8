/*
 * Hosts the dice scene on top of native code. On create it checks for OpenGL ES 2.0, constructs
 * the native side, feeds it resources and assets by file descriptor, builds the GL view,
 * background picker and touch handling, and queues startup work on the GL thread. Settings reach
 * native code directly through DiceJNILib or as runnables queued on the GL view. Accelerometer
 * readings are remapped for display rotation, corrected by calibration offsets and sent as
 * gravity. The native pause flag is shared by the options menu, the background panel and the back
 * key, and dice state is kept as JSON in preferences.
 */
package com.beltanix.dice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltanix.audio.OpenSLSoundPoolLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base whose empty or overridable protected methods let a subclass hook into creation,
 * destruction, screen tracking and the choice of textures and resources to inject.
 */
@TargetApi(13)
public abstract class DiceMainActivity extends Activity implements SensorEventListener  {

  protected static String logTag = "DiceShaker";
  public static String versionName; 
  public static boolean debugLogging = false;
  protected boolean glReady = false;
  /**
   * True while the background panel is open; while set, sensor updates are ignored, the options
   * menu is suppressed and the back key closes the panel instead of leaving.
   */
  public boolean backgroundsVisible = false;
  protected FrameLayout rootLayout;
  protected LinearLayout backgroundPanel;	
  /**
   * View hidden by the back key; it is set only when the background panel is opened.
   */
  protected View activeOverlay;
  protected HelpDialogManager helpController;	
  protected GlView glView;
  protected SensorManager sensorManager;
  protected Sensor accelerometer;
  protected Dialog progressDialog;
  protected boolean openGlEs2Supported = true;
  protected ImpactHandler impactHandler;
  protected DiceSoundPlayer diceAudio;
  public static int versionCode = 0;
  protected GridView backgroundGrid;
  private int rotation;
  public int menuState = 0;
  boolean hasPendingChange = false;
  public boolean running = true;
  /**
   * Set by restoreDiceState; saveDiceState does nothing until then, and onCreate checks it under
   * the activity's lock before queueing StartRunnable.
   */
  boolean stateLoaded = false;
  /**
   * Rotation-corrected accelerometer reading, reused for every sensor event.
   */
  protected float[] sensorValues = new float[3];
  private Thread workerThread; 
  /**
   * Mirrors the freeGravity preference; when false, accelerometer events are ignored and
   * applyPreferences queues a DownRunnable.
   */
  private boolean gravityEnabled = true;
  public boolean resumeNotified = false;
  final String vmHeapSize = System.getProperty("dalvik.vm.heapsize", "16m");
  protected boolean extraFlag = false;
  protected final boolean alwaysShown = true;
  
  private final boolean recreated = false;

  long lastEventTime;
  float touchX;
  float touchY;
  GestureDetector gestureDetector;
  protected List backgroundNames = new ArrayList();
  protected int backgroundIndex = 0;
  
  private String lastSelection = "";
  private int selectedDie = -1;
  private boolean selectedDieFrozen = false;
  /**
   * Accelerometer calibration offsets loaded in applyPreferences; offsetZ defaults to 9.81 so
   * that, together with the 9.81 added back in onSensorChanged, an uncalibrated z reading passes
   * through unchanged.
   */
  private float offsetX = 0.0f;
  private float offsetY = 0.0f;
  private float offsetZ = 9.81f;
  
  public void setDiceScore(int score) {}

  /**
   * Picks the texture quality prefix from the display width in pixels: 480 gives hd_, while 400 or
   * less, such as 320, gives md_. It is only consulted when no texturePrefix2 preference is stored
   * yet.
   */
  protected String chooseTexturePrefix(int width) {
    if (width > 400) return "hd_";
    else return "md_";
  }
  
  protected void injectEmergencyResources() {
  };
  
  /**
   * Builds one clickable thumbnail per background name by loading the asset tn_ plus that name,
   * and tags the view with the bare name for ItemClickListener. An IOException stops the loop, so
   * the grid shows only the thumbnails built before it; the adapter is set in either case.
   */
  private void populateBackgroundSelector(ViewGroup parent) {
    Bitmap bitmap;
    ImageView imageView;
    List imageViews = new ArrayList();

    Log.d(DiceMainActivity.logTag, "Populating bg selector"); 

    try {
      int tileSize = (int)getResources().getDimension(R.dimen.background_tile_width);
      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(tileSize, tileSize);    
      for (Iterator it = backgroundNames.iterator(); it.hasNext();) {
        String name = (String)it.next();        
        BufferedInputStream bufferedInputstream = new BufferedInputStream(getAssets().open("tn_" + name));
        bitmap = BitmapFactory.decodeStream(bufferedInputstream);
        imageView = new ImageView(getBaseContext());
        imageView.setImageBitmap(bitmap);
        bufferedInputstream.close();
        imageView.setTag(name);
        imageView.setOnClickListener(new ItemClickListener(this));
        imageViews.add(imageView);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    backgroundGrid.setAdapter(new DiceImageAdapter(this, this, imageViews));
  }

  /**
   * Derives background names from top-level assets with the md_ prefix by stripping those three
   * characters, so md_background-01.jpg becomes background-01.jpg. Returns null if listing the
   * assets throws, because the list is only created after the listing succeeds.
   */
  private List listBackgrounds() {
    String[] listing = null;
    Log.i(DiceMainActivity.logTag, "Listing backgrounds");
    List output = null;
    try {
      listing = getAssets().list("");
      output = new ArrayList();
      for (String aListing : listing) {
        if (aListing.startsWith("md_")) {
          output.add(aListing.substring(3));
          Log.i(DiceMainActivity.logTag, "Added " + aListing.substring(3));
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return output;
  }

  protected boolean canRemoveDice() { return true; }
  
  /**
   * reqGlEsVersion holds the major version in the high 16 bits and the minor version in the low 16
   * bits, so 0x20000 means OpenGL ES 2.0 and any later version also passes.
   */
  private boolean supportsGlEs2() {
    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    return configurationInfo.reqGlEsVersion >= 0x20000;
  }
  
  /**
   * Reads the stored preferences and pushes them to the impact handler, to native code and to the
   * GL thread. It runs on each resume and does nothing without ES 2.0, because the views and
   * handler it uses are only created in that case.
   */
  private void applyPreferences() {
    if (openGlEs2Supported) {      
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());      
      DiceMainActivity.debugLogging = false;

      offsetX = prefs.getFloat("accelometerOffsetX", 0.0f);
      offsetY = prefs.getFloat("accelometerOffsetY", 0.0f);
      offsetZ = prefs.getFloat("accelometerOffsetZ", 9.81f);

      impactHandler.setHapticsOn(prefs.getBoolean("diceVibrations", true));
            
      String threshold = prefs.getString("vibrationSensitivity", "high");

      // When the handler lacks advanced haptics and the user has never chosen a sensitivity, low
      // is stored, so this default also holds on later resumes.
      if (!impactHandler.hasAdvancedHaptics() && !prefs.contains("vibrationSensitivity")) {
        threshold = "low";
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("vibrationSensitivity", threshold).commit();
      }

      // A low sensitivity gives a threshold of 15; high or any other value gives 2. The same value
      // goes to both the haptic thresholds and native impact detection.
      float vibrationThold = 15;
      if ("low".equals(threshold)) {
        vibrationThold = 15f;
      } else {
        vibrationThold = 2f;
      }
      impactHandler.setThresholds(vibrationThold, 40f, 70f);
      DiceJNILib.setImpactThreshold(vibrationThold);

      // Gravity maps to sensitivity and factor: low gives 5 and 4, mid or any unknown value gives
      // 10 and 4, and high gives 20 and 1.
      String gravity = prefs.getString("gravity", "mid");
      float sensitivity = 10;
      float sensitivityFactor = 4;
      if ("low".equals(gravity)) {
        sensitivity = 5f;
      } else if ("high".equals(gravity)) {
        sensitivity = 20f;
        sensitivityFactor = 1f;
      }

      boolean displayFps = prefs.getBoolean("fpsEnabled", false);
      boolean displayScore = prefs.getBoolean("displayScore", true);
      boolean shadowSettings = prefs.getBoolean("shadowsEnabled", true);
      boolean tapToRoll = prefs.getBoolean("tapToRoll", true);
      boolean audioSafeMode = prefs.getBoolean("audioSafeMode", false);
        
      String prefixSetting = prefs.getString("texturePrefix2", null);
      
      // The texture prefix is derived from the screen width only on first run and then stored, so
      // later resumes reuse it.
      if (prefixSetting == null) {
        Display display = getWindowManager().getDefaultDisplay();  
        int width = display.getWidth();
        prefixSetting = chooseTexturePrefix(width);
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("texturePrefix2", prefixSetting).commit();
      }

	  boolean audioEnabled = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("audioEnabled", true);
      
      // Settings are applied on the GL thread through queueEvent rather than by calling native
      // code from here.
      SettingsRunnable changer = new SettingsRunnable(this, sensitivity, sensitivityFactor, shadowSettings, audioEnabled, displayFps, tapToRoll, prefixSetting, displayScore);
      glView.queueEvent(changer);
      gravityEnabled = prefs.getBoolean("freeGravity", true);

      // With free gravity off, a DownRunnable is queued, and onSensorChanged stops forwarding
      // readings.
      if (!gravityEnabled) {
        glView.queueEvent(new DownRunnable(this));
      }
      
      if (diceAudio != null) {        
        diceAudio.setEnabled(audioEnabled);
      }

      if (DiceMainActivity.debugLogging) {
        trackScreen("/DiceActivity#onResume", false);
      }

      // glView.onResume is only forwarded once the renderer reports ready.
      if (glView != null) {
        if (glView.isRendererReady()) {
          glView.onResume();
        }
      }

    }
  }
  
  protected void onPreCreate() {}
  
  /**
   * Setup follows a fixed order: native construct, then resource injection, then native onCreate,
   * which must succeed or the process exits. Only after that are the impact handler, views,
   * gesture handling and sensor lookup created. Without ES 2.0 none of this runs, and only a
   * dialog whose button exits is shown.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i(logTag, " ** DICE ACTIVITY ONCREATE ** ");
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    try {
      versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      Log.d(logTag, "versionCode: " + versionCode + ", versionName: " + versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    helpController = new HelpDialogManager(this);

    onPreCreate();

    trackScreen("/DiceActivity", true);

    if (supportsGlEs2()) {
      trackScreen("/DiceActivity#OGL2supported", true);
      // Native construct must run before resources are injected, and both must come before native
      // onCreate receives this activity.
      DiceJNILib.construct();
      injectResources();

      // Invoke native init
      if (!DiceJNILib.onCreate(this)) {
        Log.e("GL2JNI", "onCreate failed, exiting");        
        System.exit(0);
      }
      
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
      impactHandler = new ImpactHandler(this);
      // diceAudio comes from the impact handler so that applyPreferences can switch audio on or
      // off directly.
      diceAudio = impactHandler.getDiceAudio();
      DiceJNILib.setImpactHandler(impactHandler);

	  rootLayout = (FrameLayout) (getLayoutInflater().inflate(R.layout.main, null));
      progressDialog = ProgressDialog.show(this, "", "");
      LinearLayout spinnerLayout = (LinearLayout)(getLayoutInflater().inflate(R.layout.spinner, null));
      progressDialog.setContentView(spinnerLayout);

      glView = (GlView)(rootLayout.findViewById(R.id.surface));
      backgroundPanel = (LinearLayout)(rootLayout.findViewById(R.id.backgroundDialog));
      backgroundGrid = (GridView)(rootLayout.findViewById(R.id.backgroundView));      

      // backgroundNames must be filled before populateBackgroundSelector iterates it.
      backgroundNames = listBackgrounds();
      populateBackgroundSelector(backgroundGrid);
      
      glView.setKeepScreenOn(true);

      gestureDetector = new GestureDetector(new TouchGestureListener(this));
      glView.setOnTouchListener(new TouchListener(this));

      // When getRotation is missing at runtime, a NoSuchMethodError falls back to rotation 0,
      // which onSensorChanged treats as upright portrait.
      try {
        rotation  = getWindowManager().getDefaultDisplay().getRotation();
      } catch (NoSuchMethodError ex) {
        Log.e(logTag, "Caught NoSuchMethodError, setting rotation to 0");
        rotation = 0;
      }

      switch(rotation) {
        case Surface.ROTATION_0:
          Log.i(logTag, "Display rotation is ROTATION_0");
          break;
        case Surface.ROTATION_90:
          Log.i(logTag, "Display rotation is ROTATION_90");
          break;
        case Surface.ROTATION_180:
          Log.i(logTag, "Display rotation is ROTATION_180");
          break;
        case Surface.ROTATION_270:
          Log.i(logTag, "Display rotation is ROTATION_270");
          break;
      }

      // The accelerometer is kept here because it is only registered in onResume.
      sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      setContentView(rootLayout);

      // Queue initialization on the GL thread unless the state is already loaded
      synchronized(this) {
        // Checking stateLoaded under the activity's lock keeps StartRunnable from being queued
        // when the state has already been restored.
        if (!stateLoaded) {
          StartRunnable initRunnable = new StartRunnable(this);
          glView.queueEvent(initRunnable);          
        }
      }
      
      initHelpController();      
    } else {
      openGlEs2Supported = false;
      if (DiceMainActivity.debugLogging) {
        trackScreen("/NoOGLES2Dialog", true);
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder
          .setTitle(R.string.no_ogl2_header)
          .setMessage(R.string.no_ogl2_message)
          .setPositiveButton(R.string.no_ogl2_close, new ExitClickListener(this));
      builder.show();
    }

    Log.d(logTag, "onCreate end");
  }

  /**
   * Passes a raw resource to native code as a descriptor, start offset and length, together with a
   * message type and file type; nothing is registered when openRawResourceFd returns null.
   */
  @Deprecated
  @SuppressWarnings("RedundantCast")
  protected void addResourceAsset(int resourceId, String name, int messageType, String fileType) {
    AssetFileDescriptor assetFd = getResources().openRawResourceFd(resourceId);
    if (assetFd != null) {
      DiceJNILib.addResource(
          name, 
          assetFd.getFileDescriptor(), 
          (int)assetFd.getStartOffset(), 
          (int)assetFd.getLength(), 
          messageType,
          fileType
      );
    }
  }
  
  protected void onAssetHook(String assetFile) {}    

  /**
   * Registers an asset under name by descriptor and byte range. AssetManager.openFd throws for a
   * compressed asset, so each asset sent this way must be stored uncompressed, and the IOException
   * goes to the caller.
   */
  protected void addAssetFile(String assetFile, String name) throws IOException {
    AssetFileDescriptor assetFd = getAssets().openFd(assetFile);
    if (assetFd != null) {
      DiceJNILib.addFdAsset(
          name, 
          assetFd.getFileDescriptor(), 
          (int)assetFd.getStartOffset(), 
          (int)assetFd.getLength()
      );
    }
  }

  /**
   * Injects the md_, ld_ and hd_ variants of one texture, so all three must exist as assets; a
   * missing one makes injectAsset finish the activity.
   */
  protected void addTextureSet(String textureName, boolean looping) {
    String name = "md_" + textureName;
    injectTexture(name, looping);
    name = "ld_" + textureName;
    injectTexture(name, looping);
    name = "hd_" + textureName;
    injectTexture(name, looping);
  }

  /**
   * Defers the background change to the GL thread through BackgroundLoadRunnable.
   */
  protected void setBackgroundLazily(String texture) {
    BackgroundLoadRunnable runnable = new BackgroundLoadRunnable(this, texture);
    glView.queueEvent(runnable);          
  }
  
  /**
   * Only looping textures get setTextureProperties; non-looping ones are just injected.
   */
  protected void injectTexture(String name, boolean looping) {
    injectAsset(name);
    if (looping) {
      DiceJNILib.setTextureProperties(name, true);
    }
  }

  /**
   * background-03.jpg is the only looping texture set; the others go through addBackground without
   * looping.
   */
  protected void injectBackgrounds() {
    addBackground("background-01.jpg");
    addBackground("background-02.jpg");
    addTextureSet("background-03.jpg", true);
    addBackground("background-04.jpg");
    addBackground("background-05.jpg");
    addBackground("background-06.jpg");
  }

  /**
   * Registers the asset under its own path. A failure is logged and ends the activity with finish
   * instead of propagating, so injectResources never sees it.
   */
  protected void injectAsset(String name) {
    try {
      addAssetFile(name, name);
    } catch (Exception ex) {
      Log.e(logTag, "Problem with inject: " + ex.getMessage());
      ex.printStackTrace();
      finish();
    }
  }

  @SuppressWarnings("SameParameterValue")
  public void trackScreen(String name, boolean main) {}

  /**
   * The message type and file type for each resource are passed unchanged to native code, and
   * texture00.txt reuses type 0. Any exception reaching this catch exits the process.
   */
  protected void injectResources() {
    try {
      addResourceAsset(R.raw.containervis_def, "containervis.def", 0, "def");
      addResourceAsset(R.raw.containervis_obj, "containervis.obj", 1, "obj");
      addResourceAsset(R.raw.containervis_mtl, "containervis.mtl", 2, "mtl");
      injectBackgrounds();
      addResourceAsset(R.raw.font_fnt, "font.fnt", 4, "fnt");
      addResourceAsset(R.raw.texture00_txt, "texture00.txt", 0, "txt");
      injectAsset("texture00.png");
      injectAsset("font.png");
      // Sound effects are only injected when the OpenSL sound pool library is available
      if (OpenSLSoundPoolLoader.loaded) {
        injectAsset("die1.wav");
        injectAsset("die2.wav");
        injectAsset("die3.wav");
        injectAsset("die_soft.wav");
        injectAsset("die_soft1.wav");
        injectAsset("die_soft2.wav");
      }
    } catch (Exception ex) {
      Log.e(logTag, "Problem with inject: " + ex.getMessage());
      ex.printStackTrace();
      System.exit(0);
    }
  }

  protected void initHelpController() {
    helpController.initialize();
  }

  protected void onPreDestroy() {}
  
  /**
   * Sensor delivery is stopped and running cleared before the superclass teardown; the subclass
   * hook onPreDestroy runs before native exit, which is the last step.
   */
  @Override
  protected void onDestroy() {
    Log.d(logTag, " ** DICE ACTIVITY ONDESTROY ** ");
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
    }
    running = false;
    if (workerThread != null) { 
      workerThread.interrupt();
    }
    super.onDestroy();
    if (DiceMainActivity.debugLogging) {
      trackScreen("/DiceActivity#onDestroy", true);
    }
    onPreDestroy();
    DiceJNILib.exit();
  }

  protected void addBackground(String baseName) {
    addTextureSet(baseName, false);
  }
  
  @Override
  protected void onStop() {
    Log.i(logTag, " ** DICE ACTIVITY ONSTOP ** ");
    if (DiceMainActivity.debugLogging) {
      trackScreen("/DiceActivity#onStop", true);
    }    
    // State is saved before native code is told the activity stopped.
    saveDiceState();
    DiceJNILib.onStop();
    super.onStop();
  }

  /**
   * Serializes only after restoreDiceState has run, so a previously saved state is not replaced
   * before it was loaded; commit writes synchronously before returning.
   */
  protected void saveDiceState() {
    if (stateLoaded) {
      String json = DiceJNILib.serialize();
      PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putString("diceState", json).commit();
    }
  }

  protected void restoreDiceState() {
    // Fallback used when no diceState was saved: five containers, each naming a background, with
    // the first holding three dice given by transform matrix, skin id and type.
    String default_state = "[\n   {\n      \"container\" : {\n         \"background\" : \"background-02.jpg\"\n      },\n      \"dice\" : [\n         {\n            \"matrix\" : [\n               [ 0.3348342180252075, 0.7447025775909424, -0.5773249864578247, 0.0 ],\n               [ -0.8123402595520020, -0.08233475685119629, -0.5773424506187439, 0.0 ],\n               [ -0.4774823188781738, 0.6622982621192932, 0.5773833990097046, 0.0 ],\n               [ -7.266004562377930, 4.284875392913818, -2.703181743621826, 1.0 ]\n            ],\n            \"skin\" : {\n               \"id\" : 2\n            },\n            \"type\" : 1\n         },\n         {\n            \"matrix\" : [\n               [ -0.8945624828338623, 0.4469427466392517, 4.261732101440430e-06, 0.0 ],\n               [ -0.1594955325126648, -0.3192237615585327, -0.9341611862182617, 0.0 ],\n               [ -0.4175152778625488, -0.8356662988662720, 0.3568511009216309, 0.0 ],\n               [ -0.1729699522256851, -3.524320125579834, -2.709530591964722, 1.0 ]\n            ],\n            \"skin\" : {\n               \"id\" : 3\n            },\n            \"type\" : 1\n         },\n         {\n            \"matrix\" : [\n               [ 0.7202285528182983, -0.3845839500427246, 0.5773785710334778, 0.0 ],\n               [ -0.02709981799125671, 0.8160409927368164, 0.5773583650588989, 0.0 ],\n               [ -0.6932073235511780, -0.4314768314361572, 0.5773138999938965, 0.0 ],\n               [ 2.394322395324707, 0.8262799382209778, -2.712197542190552, 1.0 ]\n            ],\n            \"skin\" : {\n               \"id\" : 1\n            },\n            \"type\" : 1\n         }\n      ]\n   },\n   {\n      \"container\" : {\n         \"background\" : \"background-04.jpg\"\n      }\n   },\n   {\n      \"container\" : {\n         \"background\" : \"background-06.jpg\"\n      }\n   },\n   {\n      \"container\" : {\n         \"background\" : \"background-03.jpg\"\n      }\n   },\n   {\n      \"container\" : {\n         \"background\" : \"background-05.jpg\"\n      }\n   }\n]";
    String json = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("diceState", default_state);
    if (json != null) {
      DiceJNILib.deserialize(json);
    } else {
      Log.i(DiceMainActivity.logTag, "No dice state json found");
    }
    // Area 0 is selected after every restore, whichever state was loaded.
    DiceJNILib.setDiceArea(0);
    stateLoaded = true;
  }

  /**
   * If GL setup has not finished when the activity pauses, the activity is finished; sensors are
   * still unregistered, and the GL view is paused after the superclass call.
   */
  @Override
  protected void onPause() {    
    Log.i(logTag, " ** DICE ACTIVITY ONPAUSE ** ");
    if (glView != null && !glView.isGlInitDone()) {
      Log.i(logTag, "onPause() called but GL has not fully initialized - clearing application state");
      finish();
    }
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
    }
    super.onPause();
    if (glView != null) { glView.onPause(); }
  }

  /**
   * resumeNotified is cleared on each resume, and sensors are registered at game rate before
   * preferences are reapplied.
   */
  @Override
  protected void onResume() {    
    Log.i(logTag, " ** DICE ACTIVITY ONRESUME ** ");
    resumeNotified = false;
    if (sensorManager != null) {
      sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }
    super.onResume();
    applyPreferences();
  }
  
  /**
   * Stores the die index and frozen flag for the context menu, then shows the menu through
   * runOnUiThread; it always returns true.
   */
  public boolean onDiceLongPress(int i, boolean freezed) {
    selectedDie = i;
    selectedDieFrozen = freezed;
    Log.d(logTag, "Java onDiceLongPress " + i + ", frozen: " + freezed);

    runOnUiThread(new ContextMenuRunnable(this));
    
    return true;
  }

  /**
   * Item 0 removes, 1 freezes and 2 unfreezes the stored die. Cases fall through, but each one
   * that acts clears selectedDie to -1, so the cases after it find no selection and do nothing.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 0:
        if (selectedDie != -1) {
          DiceJNILib.removeDie(selectedDie);
          selectedDie = -1;
          selectedDieFrozen = false;
        }
      case 1:
        if (selectedDie != -1) {
          DiceJNILib.setDieFreezed(selectedDie, true);
          selectedDie = -1;
          selectedDieFrozen = false;
        }
      case 2:
        if (selectedDie != -1) {
          DiceJNILib.setDieFreezed(selectedDie, false);
          selectedDie = -1;
          selectedDieFrozen = false;
        }
    }
    return true;
  }
  
  /**
   * Remove is offered only when the subclass allows it, plus Freeze or Unfreeze depending on the
   * stored frozen flag; the item ids match those handled in onContextItemSelected.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    if (canRemoveDice()) {
      menu.add(0, 0, 0, "Remove");
    }
    if (selectedDieFrozen) {
      menu.add(0, 2, 0, "Unfreeze");
    } else {
      menu.add(0, 1, 0, "Freeze");
    }
  }

  /**
   * Pauses the simulation while the options menu shows. With the background panel open it returns
   * false, so the menu does not appear and the pause set by the panel stays.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    boolean retVal;
    if (!backgroundsVisible) {
		DiceJNILib.setPaused(true);
		retVal = true;
    } else {
		retVal = false;
    }
    return retVal;
  }

  /**
   * Native code sees each key first and consumes it by returning true. Otherwise Back closes an
   * open background panel and resumes the simulation, and all other keys get default handling.
   */
  @Override
  public boolean onKeyUp(int keycode, KeyEvent e) {
	boolean perform;
	if (DiceJNILib.onKeyUp(keycode)) {
	  perform = true;
	} else {
      switch (keycode) {
        case KeyEvent.KEYCODE_BACK:
          if (backgroundsVisible) {
            if (activeOverlay != null) {
              activeOverlay.setVisibility(View.INVISIBLE);
              DiceJNILib.setPaused(false);
              backgroundsVisible = false;        
            }
            perform = true;
          } else {
            perform = super.onKeyUp(keycode, e);
          }
          break;
        default:
          perform = super.onKeyUp(keycode, e);
          break;
      }
	}
    return perform;    
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    return true;
  }

  /**
   * Unpauses first; choosing backgrounds then pauses again and records the panel as the overlay
   * the back key will hide.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    DiceJNILib.setPaused(false);
    if (item.getItemId() == R.id.menu_preferences) {
      Intent preferencesActivity = new Intent(getBaseContext(), DicePreferences.class);
      startActivity(preferencesActivity);
    } else if (item.getItemId() == R.id.menu_help) {
      helpController.showHelpDialogWithoutAction();
    } else if (item.getItemId() == R.id.menu_backgrounds) {
      backgroundPanel.setVisibility(View.VISIBLE);
      glView.requestLayout();
      backgroundsVisible = true;
      DiceJNILib.setPaused(true);
      activeOverlay = backgroundPanel;        
    } else if (item.getItemId() == R.id.menu_feedbacks) {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("plain/text");
      i.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@support.example"});
      i.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.feedback_subject));            
      startActivity(Intent.createChooser(i,getResources().getText(R.string.label_feedback)));      
    } else {
      consumed = super.onOptionsItemSelected(item);
    }
    return consumed;
  }

  /**
   * Resumes the simulation paused in onPrepareOptionsMenu, unless the background panel is now
   * holding it paused.
   */
  @Override
  public void onOptionsMenuClosed(Menu menu) {            
    super.onOptionsMenuClosed(menu);
    if (!backgroundsVisible) {
      DiceJNILib.setPaused(false);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
  
  /**
   * Readings are ignored while the panel is open, while free gravity is off, or before the
   * renderer is ready. Axes are remapped by display rotation, so at ROTATION_90 a reading of (1,
   * 2, 9.8) becomes (-2, 1, 9.8). Offsets are then subtracted and 9.81 is added back to z: with
   * offsetZ 9.5, a z of 9.6 is sent as 9.91. The magnitude passed is 0.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
	if (!backgroundsVisible && gravityEnabled) {
      if (glView.isRendererReady()) {
        switch (rotation) {
          // Portrait
          case Surface.ROTATION_0:
            sensorValues[0] = event.values[0]; //x
            sensorValues[1] = event.values[1]; //y
            sensorValues[2] = event.values[2]; //z
            break;
          case Surface.ROTATION_90:
            sensorValues[0] = -event.values[1]; //x
            sensorValues[1] = event.values[0]; //y
            sensorValues[2] = event.values[2]; //z
            break;
          // Portrait upside down
          case Surface.ROTATION_180:
            sensorValues[0] = -event.values[0]; //x
            sensorValues[1] = -event.values[1]; //y
            sensorValues[2] = event.values[2]; //z
            break;
          case Surface.ROTATION_270:
            sensorValues[0] = event.values[1]; //x
            sensorValues[1] = -event.values[0]; //y
            sensorValues[2] = event.values[2]; //z
            break;
        }
        DiceJNILib.down(sensorValues[0] - offsetX, sensorValues[1] - offsetY, sensorValues[2] - offsetZ + 9.81f, 0);
      }
    }
  }

}
