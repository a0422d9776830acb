/*
 * Runs the game's Android activity. onCreate sets up the window, utilities, crash handler and
 * battery monitoring, and startGame builds the stores, services, screens and render thread once.
 * The lifecycle callbacks then pass pause, resume, stop and destroy on to ads, billing, the data
 * store, the time manager and sound, and they keep the static running and resumed flags current.
 * On API 23 and later the activity also drives the storage permission flow: a first request, one
 * re-ask, and then the app's settings page.
 */
package game.jewellustjrn;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.DialogHelper;
import app.FileSlots;
import app.InputHandler;
import data.AdManager;
import data.Achievements;
import data.Billing;
import data.CrashReporter;
import data.CryptoUtils;
import data.DataStore;
import data.EngineBootstrap;
import data.EventDispatcher;
import data.GcmRegistrar;
import data.ItemCatalog;
import data.KeyLoader;
import data.Options;
import data.PageStore;
import data.ProfileStore;
import data.ProfileStore2;
import data.SyncManager;
import data.TimeManager;
import game.engine.Config;
import game.engine.EngineUtils;
import game.engine.GameView;
import game.engine.LevelManager;
import game.engine.MusicPlayer;
import game.engine.SoundEffects;
import game.text.Messages;
import game.text.StringDecoder;

public class main extends Activity {
   public static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   /**
    * Static lifecycle flags, volatile so threads other than the UI thread see each update at once.
    */
   public static volatile boolean running;
   public static volatile boolean resumed;
   /**
    * Battery percentage and a 1/0 charging state; both stay -1 until the first valid broadcast
    * arrives.
    */
   public int batterylvl;
   public int charging;
   private BroadcastReceiver batteryReceiver;
   private boolean started;

   public main() {
      this.batterylvl = -1;
      this.charging = -1;
      this.batteryReceiver = new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            // Computes the percentage from the battery broadcast extras; for example, level 45 of
            // scale 50 gives 90. A broadcast with a negative level or a non-positive scale leaves
            // both fields unchanged.
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int plugged = intent.getIntExtra("plugged", -1);
            intent.getIntExtra("temperature", 0);
            if(level >= 0 && scale > 0) {
               main.this.batterylvl = level * 100 / scale;
               main activity = main.this;
               int isCharging;
               if(plugged != 0) {
                  isCharging = 1;
               } else {
                  isCharging = 0;
               }

               activity.charging = isCharging;
            }

         }
      };
      // Guards startGame so the game is built only once per activity instance.
      this.started = false;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      boolean result;
      // A null menu yields false instead of reaching the framework.
      if(menu == null) {
         result = false;
      } else {
         result = super.onPrepareOptionsMenu(menu);
      }

      return result;
   }

   /**
    * Registered from onCreate and unregistered in onStop.
    */
   private void registerBatteryReceiver() {
      this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;
      return handled;
   }

   /** Installs a handler that logs uncaught exceptions of the main or draw thread, then passes them on. */
   public void installCrashHandler(final boolean isMainThread) {
      try {
         if(isMainThread) {
            // The previous default handler is kept in a slot chosen by the thread flag, so the new
            // handler can pass the exception on.
            GameState.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
         } else {
            GameState.crashHandler = Thread.getDefaultUncaughtExceptionHandler();
         }

         Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
               // Failures while reporting are swallowed so the exception still reaches the saved
               // handler below.
               try {
                  throwable.printStackTrace();
                  String trace = EngineUtils.stackTraceOf(throwable);
                  CrashReporter.sendException("Uncaught exception " + (isMainThread?"main":"draw") + ":\n" + trace);
                  FileSlots.logError("\n\nuncaughtException " + (isMainThread?"main":"draw") + ":\n-----------------\n" + trace);
               } catch (Throwable ignored) {
                  ;
               }

               // When no handler was saved, the game is shut down instead.
               if(isMainThread) {
                  if(GameState.defaultExceptionHandler != null) {
                     GameState.defaultExceptionHandler.uncaughtException(thread, throwable);
                     return;
                  }

                  GameState.shutdown();
               } else {
                  if(GameState.crashHandler != null) {
                     GameState.crashHandler.uncaughtException(thread, throwable);
                     return;
                  }

                  GameState.shutdown();
                  return;
               }

            }
         });
      } catch (Exception e) {
         CrashReporter.sendException("Handler not installed:\n" + EngineUtils.stackTraceOf(e));
      }

   }

   @TargetApi(16)
   public void onWindowSetup() {
   }

   protected boolean needsPermissionCheck() {
      boolean needed;
      // SDK_INT above 22 means API 23 or later, where storage permissions are granted at run time.
      if(Build.VERSION.SDK_INT > 22) {
         needed = true;
      } else {
         needed = false;
      }

      return needed;
   }

   public boolean hasStoragePermission() {
      boolean granted = true;
      boolean result;
      // Before API 23 the permissions are granted at install, so this reports true.
      if(Build.VERSION.SDK_INT > 22) {
         result = this.checkStoragePermissions();
      } else {
         result = granted;
      }

      return result;
   }

   @TargetApi(23)
   private void requestStoragePermission() {
      String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
      if(!this.checkStoragePermissions()) {
         // Request code 200 is matched in onRequestPermissionsResult.
         this.requestPermissions(permissions, 200);
      }
   }

   public void checkPermissionsAtStart() {
      if(this.needsPermissionCheck()) {
         this.requestStoragePermission();
      }
   }

   @TargetApi(23)
   private boolean checkStoragePermissions() {
      boolean granted;
      // 0 is PackageManager.PERMISSION_GRANTED; both read and write must be granted.
      if(this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0 && this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
         granted = true;
      } else {
         granted = false;
      }

      return granted;
   }

   protected void openOwnSettings() {
      this.openAppSettings(this.getPackageName());
   }

   protected void openAppSettings(String packageName) {
      try {
         // Opens the system details page for the package; request code 125 comes back through
         // onActivityResult, and a failure to start the page is ignored.
         Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         Uri uri = Uri.fromParts("package", packageName, (String)null);
         intent.setData(uri);
         this.startActivityForResult(intent, 125);
      } catch (Exception ignored) {
         ;
      }

   }

   public void showStartupAd() {
      // When storage permission is missing and both the game view and the timer exist, schedules,
      // after a 0.1 delay, a dialog followed by opening this app's settings page.
      if(!this.hasStoragePermission() && GameState.gameView != null && GameState.timer != null) {
         GameState.timer.schedule(this, new Runnable() {
            @Override
            public void run() {
               DialogHelper.showOkDialog("Jewellust Journey", Messages.getMessage(292), Messages.getMessage(1), true);
               main.this.openOwnSettings();
            }
         }, 0.1F);
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      FileSlots.logDebug("onRequestPermissionsResult " + requestCode);
      if(requestCode == 200) {
         // grantResults follows the order of the request, read then write, so both entries must be
         // 0.
         if(grantResults.length >= 2 && grantResults[0] == 0 && grantResults[1] == 0) {
            // With both permissions granted and the profile still unnamed, profiles are synced and
            // reloaded on the timer. If a name now exists, the map screen (level 2) is cleared and
            // re-entered, or the main menu (level 1) refreshes the name.
            if(GameState.stateManager != null && GameState.activity != null && GameState.profile != null && GameState.saves != null && GameState.profile.isNameEmpty()) {
               GameState.timer.schedule(GameState.stateManager, new Runnable() {
                  @Override
                  public void run() {
                     GameState.saves.syncProfiles();
                     GameState.saves.loadProfile(GameState.profile);
                     if(!GameState.profile.isNameEmpty()) {
                        if(GameState.stateManager.getCurrentLevel() == 2) {
                           ((MapLevel)GameState.stateManager.getLevel((byte)2)).clearSelection();
                           GameState.stateManager.switchLevel((byte)2, true);
                        }

                        if(GameState.stateManager.getCurrentLevel() == 1) {
                           ((MainMenuScreen)GameState.stateManager.getLevel((byte)1)).refreshProfileName();
                        }
                     }

                  }
               }, 0.1F);
            }
         } else if(!FileSlots.fileExists("reaskpermissions.mem", 16)) {
            // ask again only once
            EngineUtils.writeBlock("reaskpermissions.mem", new byte[]{(byte)1}, 0, 1, 16);
            // The marker file records that the re-ask happened, so a later refusal takes the
            // settings branch; choosing the first dialog button (result 0) requests the
            // permissions again.
            if(GameState.gameView != null && GameState.timer != null) {
               GameState.timer.schedule(this, new Runnable() {
                  @Override
                  public void run() {
                     if(DialogHelper.showDialog("Jewellust Journey", Messages.getMessage(291), Messages.getMessage(3), Messages.getMessage(4), "", true) == 0) {
                        main.this.checkPermissionsAtStart();
                     }

                  }
               }, 0.1F);
               return;
            }
         } else {
            // Asked twice and refused: the user is told and sent to the app's settings.
            this.showStartupAd();
         }
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      running = true;
      // Flag 128 is FLAG_KEEP_SCREEN_ON, and stream 3 is the music stream, so the volume keys
      // change the game audio.
      this.getWindow().addFlags(128);
      super.onCreate(savedInstanceState);
      this.onWindowSetup();
      this.setVolumeControlStream(3);
      EngineUtils.setupWindow(this);
      CryptoUtils.init();
      FileSlots.init(this);
      DialogHelper.reset();
      InputHandler.createInstance();
      GameState.init(this);
      GameState.message = FileSlots.readKey();
      this.installCrashHandler(true);
      this.registerBatteryReceiver();
      if(!EngineUtils.isSupportedDevice(this)) {
         this.startGame();
      }

      AdManager.initChartboost(this);
      // The launch intent goes through the same extra handling as intents delivered later.
      this.onNewIntent(this.getIntent());
   }

   public void startGame() {
      EngineBootstrap.initialize();

      try {
         // The dialog is shown before initGame, the screen and overlay after loadAssets, and the
         // content view is set last, once the render thread and holder are started.
         if(!this.started) {
            this.started = true;
            GameActions.showDialog(GameActions.createDialog());
            this.initGame();
            this.loadAssets();
            GameActions.showScreen(GameActions.createScreen());
            GameActions.showOverlay(GameActions.createOverlay());
            GameState.gameView.startRenderThread();
            GameState.gameView.initHolder();
            this.showGameView();
         }
      } catch (Exception e) {
         // Startup exceptions are reported, then handed to the saved default handler, or shown as
         // an error when none was saved.
         String trace = EngineUtils.stackTraceOf(e);
         CrashReporter.sendException("Main thread exception:\n" + trace);
         if(GameState.defaultExceptionHandler != null) {
            GameState.defaultExceptionHandler.uncaughtException(Thread.currentThread(), e);
         } else {
            EngineUtils.showError("Main thread exception:\n" + trace, false);
         }
      }

   }

   public void initGame() {
      int repFlag = GameView.getStartRepFlag();
      EngineUtils.log("main.repval = " + repFlag);
      // The switch has only a default branch, so this block runs for every flag value.
      switch(repFlag) {
      default:
         Config.startMode = 1;
         GameView.checkDevice();
         int platformKind = EngineUtils.getPlatformKind();
         if(platformKind != 1 && platformKind != 2) {
            GameState.setEngine(new SoundEffects());
         } else {
            GameState.setEngine(new MusicPlayer());
         }

         // GameState fields are static, so the stores and services are created only when no
         // profile exists yet.
         if(GameState.profile == null) {
            GameState.profile = new ProfileStore2();
            GameState.store = new Achievements();
            GameState.achievements = new KeyLoader();
            GameState.stats = new Options();
            GameState.settings = new PageStore();
            GameState.saves = new ProfileStore(EngineUtils.getDeviceId(this), this.getPackageName(), GameState.message);
            // On a first run with no saved state, the device language code is stored in state byte
            // 2 and saved; Messages then takes its language from that byte.
            if(!GameState.saves.loadState(GameState.profile)) {
               GameState.profile.setStateByte(2, (byte)Messages.getLanguageCode());
               GameState.saves.saveState(GameState.profile);
            }

            Messages.setLanguage(GameState.profile.getStateByte(2));
            CryptoUtils.setKeyMaterial(EngineUtils.contextData, EngineUtils.contextInfo);
            DataStore.initAll(GameState.activity.getPackageName(), EngineUtils.getVersionName(GameState.activity), EngineUtils.getVersionCode(), GameState.message, EngineUtils.getDeviceId(GameState.activity), GameState.profile, GameState.saves, GameState.store, GameState.achievements, GameState.stats);
            DataStore.initSsl();
            DataStore.getInstance().setServerUrl(StringDecoder.getString(488));
            DataStore.getInstance().setSessionToken(StringDecoder.getString(489));
            DataStore.getInstance().loadAsync(GameState.activity);
            EventDispatcher.createInstance();
            ProfileStore2.updateLimits(false, DataStore.getInstance());
            EngineBootstrap.startSession();
            GameState.cache = new ItemCatalog();
            GameState.store.loadAll();
            GameState.store.resetAll();
            GameState.settings.open(GameState.activity.getPackageName(), EngineUtils.getVersionName(GameState.activity), EngineUtils.getDeviceId(GameState.activity));
            GameState.achievements.initialize(GameState.activity.getPackageName(), EngineUtils.getVersionName(GameState.activity), EngineUtils.getDeviceId(GameState.activity));
            GameState.settings.update(GameState.achievements.getKey2());
            GameState.stats.load();
            GameState.cache.loadGroups();
            GameState.inventory = new SyncManager();
            // Billing and push registration start only once a first profile name exists.
            if(GameState.saves.getFirstProfileName() != null) {
               Billing.start(this, GameState.saves.getFirstProfileName(), GameState.message, true, 0, null);
               Billing.setVersion(GameState.settings.getVersion());
               GcmRegistrar.startRegistration(GameState.saves.getFirstProfileName());
            }

            GameState.saves.loadProfile(GameState.profile);
            GameState.setStateManager(new LevelManager());
         }

         // A flag of 2 is kept as it is, and any other value is set to 1.
         if(repFlag != 2) {
            GameView.setStartRepFlag((byte)1);
         }
         break;
      }

   }

   public void loadAssets() {
      // Builds that are not market builds start a session and verify integrity here.
      if(!EngineUtils.isMarketBuild()) {
         FileSlots.logDebug("---------Utils.runMarketSys == false");
         EngineBootstrap.startSession();
         EngineBootstrap.verifyIntegrity();
      }

      Billing.setRegionId(GameState.profile.getProfileValue(9));
      Billing.setCountryCode(GameState.profile.getCountryCode());
      TimeManager.init(GameState.activity);
   }

   public void showGameView() {
      if(GameState.gameView != null) {
         this.setContentView(GameState.gameView);
         GameState.gameView.requestFocus();
      }

   }

   @Override
   protected void onPause() {
      super.onPause();
      resumed = false;
      AdManager.pauseAds(this);
      if(GameState.gameView != null) {
         GameState.gameView.resumeRendering();
      }

      // Profile flag 2 controls the sound handling both here and in onResume.
      if(GameState.engine != null && GameState.profile != null && GameState.profile.hasFlag(2)) {
         GameState.engine.load();
         if(SoundPlayer.instance != null) {
            SoundPlayer.instance.stop();
         }
      }

      TimeManager.onResume();
   }

   @Override
   protected void onResume() {
      super.onResume();
      resumed = true;
      Billing.resume();
      AdManager.resumeAds(this);
      GameState.adsEnabled = false;
      if(GameState.gameView != null) {
         GameState.gameView.pauseRendering();
      }

      GameState.resumeGame();
      if(GameState.engine != null && GameState.profile != null) {
         // Profile flags 2 and 3 are passed to the sound player, and flag 2 also decides whether
         // the engine is shown.
         boolean enabled = GameState.profile.hasFlag(2);
         if(SoundPlayer.instance != null) {
            SoundPlayer.instance.setEnabled(enabled, GameState.profile.hasFlag(3), true);
         }

         if(enabled) {
            GameState.engine.show();
         }
      }

      GcmRegistrar.verifyPlayServices();
      TimeManager.checkTime();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      // An intent with the extra keyed by StringDecoder string 462 carries bytes that are applied
      // to the inventory, after which input event 18 is posted.
      if(intent != null && intent.getExtras() != null && intent.hasExtra(StringDecoder.getString(462))) {
         GameState.inventory.apply(intent.getByteArrayExtra(StringDecoder.getString(462)), true);
         if(InputHandler.instance != null) {
            InputHandler.instance.postEvent(18, 400, 0, 0, 1.0F);
         }
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      AdManager.startAds(this);
      if(DataStore.getInstance() != null) {
         DataStore.getInstance().onResume();
      }

   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // The game is paused first; if it was already paused and fully set up, saving state also
      // exits it.
      GameState.pauseGame();
      super.onSaveInstanceState(outState);
      if(GameState.wasPaused && GameState.ready) {
         GameState.exitGame();
      }

   }

   @Override
   protected void onStop() {
      super.onStop();

      try {
         // unregisterReceiver throws when the receiver is not registered, so that exception is
         // ignored.
         this.unregisterReceiver(this.batteryReceiver);
      } catch (Exception ignored) {
         ;
      }

      AdManager.stopAds(this);
      GameState.pauseGame();
      if(DataStore.getInstance() != null) {
         DataStore.getInstance().onPause();
      }

      Billing.pause();
      TimeManager.onStop();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      resumed = false;
      // Both lifecycle flags are cleared before ads, billing, the data store and the engine are
      // released, and the game state is then shut down.
      running = false;
      AdManager.destroyAds(this);
      TimeManager.onPause();
      Billing.dispose();
      if(DataStore.getInstance() != null) {
         DataStore.getInstance().dispose();
      }

      if(GameState.engine != null) {
         GameState.engine.hide();
         GameState.engine.setPaused(false);
      }

      if(GameState.gameView != null) {
         GameState.gameView.requestRedraw();
      }

      GameState.shutdown();
   }

   @Override
   public void onBackPressed() {
      // Back reaches the activity only when the ad manager does not handle it.
      if(!AdManager.handleBackPressed()) {
         super.onBackPressed();
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Every result, including one from the settings page opened with code 125, goes to the data
      // store when it exists.
      if(DataStore.getInstance() != null) {
         DataStore.getInstance().handleActivityResult(requestCode, resultCode, intent);
      }

   }
}
