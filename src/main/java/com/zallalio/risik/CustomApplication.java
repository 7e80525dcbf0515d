/*
 * Application class that, in onCreate, builds the shared AppComponent from app-wide singletons,
 * each obtained with getInstance(this). It also reports a fixed environment id, a non-debug flag
 * and the version name.
 */
package com.zallalio.risik;

import com.zallalio.risik.billing.BillingHelper;

import app.core.AppComponent;
import app.core.BaseApplication;
import bluetooth.MdsBluetoothService;
import app.images.ImageLoader;
import config.GameConfig;
import sound.SoundManager;
import service.game.GameService;
import storage.StorageHelper;

public class CustomApplication 
    extends BaseApplication {
  /**
   * Null until onCreate runs, so getAppComponent returns null before then.
   */
  private AppComponent appComponent;
  
  @Override
  public int getEnvironmentId() {
    return 262;
  }
  @Override
  public AppComponent getAppComponent() {
    return appComponent;
  }
  @Override
  public boolean isDebugBuild() {
    return false;
  }
  /**
   * GenericActivity puts this string into the credits text.
   */
  public String getVersionName() {
    return "2.6.2";
  }
  @Override
  public void onCreate() {
    super.onCreate();
    
    // Built after super.onCreate so the base application is set up before the singletons receive
    // this context. Each builder slot takes the singleton shown, whatever the setter's name
    // suggests.
    appComponent = new AppComponent.Builder()
        .setApiClient(StorageHelper.getInstance (this))
        .setRepository(GameConfig.getInstance (this))
        .setAnalytics(GameService.getInstance (this))
        .setSessionManager(SoundManager.getInstance (this))
        .setPreferences(ImageLoader.getInstance (this))
        .setBillingHelper(BillingHelper.getInstance (this))
        .setAdManager(MdsBluetoothService.getInstance (this))
        .build();
    
  }
}
