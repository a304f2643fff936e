/*
 * Runs app startup work on the IntentService worker thread. start() sends an intent with the
 * action initApplication, and onHandleIntent calls initialize only for that action, which sets up
 * logging through Logcat.
 */
package com.aldafen.library.base;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.brirotra.library.logging.Builder;
import com.brirotra.library.logging.Logcat;

/**
 * 应用初始化
 */
public class InitializeService extends IntentService {

  public InitializeService() {
    super("InitializeService");
  }
  /**
   * 启动service
   *
   * @param context
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, InitializeService.class);
    intent.setAction("initApplication");
    context.startService(intent);
  }

  /**
   * 初始化日志工具
   */
  private void initLogging() {
    Logcat.a(LibApplication.getInstance());
    Builder builder = Logcat.d();
    builder.a("Root");
    builder.b(28);
    builder.a(0);
    Logcat.a(this, builder.a());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      // A null intent or any other action is ignored; the IntentService stops itself once its
      // queue is empty.
      if ("initApplication".equals(action)) {
        initialize();
      }
    }
  }
  private void initialize() {
    initLogging();
  }

}
