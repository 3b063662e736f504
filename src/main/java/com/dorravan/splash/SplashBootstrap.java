/*
 * Calls methods by name through Reflection on a target class whose class and method names come
 * from SplashKeys, so the keys must be loaded before any call. init loads the keys, starts
 * Initializer, sets up ComponentLookup, then hands the class names of Pcc (only when found), Pbb
 * and Pdd to named methods along with the context. The setting and option methods all route
 * through invokeMethod, which builds matching value and type arrays for Reflection.
 * forwardKeyEvent loads the keys itself when the activity class name is still empty, so it also
 * works before init.
 */
package com.dorravan.splash;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

public final class SplashBootstrap {

  private static boolean enabled = true;

  public static void forwardKeyEvent(Activity activity, int keyCode, KeyEvent keyEvent) {
      // A key event can arrive before init; while activityClassName is still empty the keys are
      // loaded from the application context first.
      if("".equals(SplashKeys.activityClassName)){
        SplashKeys.load(activity.getApplicationContext());
      }
      // Values and types are paired by index; int.class is listed so the lookup matches a
      // primitive int parameter even though keyCode is boxed in args.
      Object args[] = {keyCode, keyEvent};
      Class[] clazz = {int.class, KeyEvent.class};
      Reflection.of(activity, SplashKeys.activityClassName).invoke(SplashKeys.keyEventMethod, args, clazz);
  }

  public static void init(Context context) {
    // Loading comes first because every reflective call below reads its method name and
    // targetClassName from SplashKeys.
    SplashKeys.load(context);
    initHelper(context.getApplicationContext());
    // ComponentLookup is set up here, before the find call below queries it for Pcc.
    ComponentLookup.init(context);
    // Pcc is only handed over when it is declared for this context
    if (ComponentLookup.find(context, Pcc.class) != null) {
      invokeMethod(context, SplashKeys.pccMethod, context, Pcc.class.getName(), Context.class, String.class);
    }
    invokeMethod(context, SplashKeys.pbbMethod, context, Pbb.class.getName(), Context.class, String.class);
    invokeMethod(context, SplashKeys.pddMethod, context, Pdd.class.getName(), Context.class, String.class);
  }

  public static void applySettings(Context context, int orientation, int gravity, boolean isTestMode, boolean isCacheMode, boolean isDebugMode) {
    invokeMethod(context, SplashKeys.orientationMethod, context, orientation, Context.class, int.class);
    invokeMethod(context, SplashKeys.gravityMethod, context, gravity, Context.class, int.class);
    invokeMethod(context, SplashKeys.testModeMethod, context, isTestMode, Context.class, boolean.class);
    invokeMethod(context, SplashKeys.cacheModeMethod, context, isCacheMode, Context.class, boolean.class);
    invokeMethod(context, SplashKeys.debugModeMethod, context, isDebugMode, Context.class, boolean.class);
  }

  public static void callWithContext(Context context, String methodName) {
    Reflection.of(context, SplashKeys.targetClassName).invokeOne(methodName, context, Context.class);
  }

  /**
   * arg1Clazz and arg2Clazz must be the declared parameter types of the target method, in order;
   * for primitives pass int.class or boolean.class while the value itself is autoboxed.
   */
  public static void invokeMethod(Context context, String methodName, Object arg1, Object arg2, Class arg1Clazz, Class arg2Clazz) {
    Object args[] = { arg1, arg2 };
    Class[] clazz = { arg1Clazz, arg2Clazz};
    Reflection.of(context, SplashKeys.targetClassName).invoke(methodName, args, clazz);
  }

  public static void invokeMethodWithThree(Context context, String methodName, Object arg1, Object arg2, Object arg3, Class arg1Clazz, Class arg2Clazz, Class arg3Clazz) {
    Object args[] = { arg1, arg2, arg3 };
    Class[] clazz = { arg1Clazz, arg2Clazz, arg3Clazz};
    Reflection.of(context, SplashKeys.targetClassName).invoke(methodName, args, clazz);
  }

  public static void setBooleanOption(Context context, boolean isEnabled) {
    invokeMethod(context, SplashKeys.booleanOptionMethod, context, isEnabled, Context.class, boolean.class);
  }

  /**
   * Three separate reflective calls in order: the enabled flag, then isOpened through
   * setBooleanOption, then orientation.
   */
  public static void setOptions(Context context, boolean isEnabled, boolean isOpened, int orientation) {
    invokeMethod(context, SplashKeys.enabledMethod, context, isEnabled, Context.class, boolean.class);
    setBooleanOption(context, isOpened);
    invokeMethod(context, SplashKeys.optionOrientationMethod, context, orientation, Context.class, int.class);
  }

  public static void initHelper(Context context) {
    new Initializer();
    Initializer.start(context);
  }
}
