/*
 * Stand-in for the Flurry analytics agent, whose service is the vendor's and is not part of this
 * project. It keeps sessions and their events on the device and writes each session's report to
 * android.util.Log when logging is enabled; nothing leaves the device.
 */
package com.flurry.android;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent
{
  private static final String TAG = "FlurryAgent";
  private static final FlurryAgent agent = new FlurryAgent();
  private static boolean logEnabled;
  private static long continueSessionMillis = 10000L;

  boolean initialized;
  private String apiKey;
  private int startedContexts;
  private long sessionStart = -1L;
  private long sessionEnd;
  private final List<String> events = new ArrayList<String>();

  public static void setLogEnabled(boolean paramBoolean)
  {
    logEnabled = paramBoolean;
  }

  public static void setContinueSessionMillis(long paramLong)
  {
    continueSessionMillis = paramLong;
  }

  /**
   * Starts a session, or continues the last one when it ended less than the continue-session time
   * ago; a new session first has the last one reported.
   */
  public static synchronized void onStartSession(Context paramContext, String paramString)
  {
    boolean newSession = agent.sessionStart < 0L || (agent.startedContexts == 0
        && SystemClock.elapsedRealtime() - agent.sessionEnd >= continueSessionMillis);
    agent.apiKey = paramString;
    agent.startedContexts++;
    new FlurryAgentRunnable(agent, paramContext, newSession).run();
  }

  public static synchronized void onEndSession(Context paramContext)
  {
    if (agent.startedContexts > 0 && --agent.startedContexts == 0)
      agent.sessionEnd = SystemClock.elapsedRealtime();
  }

  public static synchronized void logEvent(String paramString, Map<String, String> paramMap)
  {
    agent.events.add(paramString + " " + paramMap);
  }

  void initialize(Context paramContext)
  {
    this.initialized = true;
    if (logEnabled)
      Log.i(TAG, "initialized for " + paramContext.getPackageName() + " with key " + this.apiKey);
  }

  /** With paramBoolean the last session, if any, is reported and a new one begins. */
  void reportSession(Context paramContext, boolean paramBoolean)
  {
    if (!paramBoolean)
      return;
    if (this.sessionStart >= 0L && logEnabled)
      Log.i(TAG, "session of " + paramContext.getPackageName() + ", "
          + (this.sessionEnd - this.sessionStart) + " ms, events " + this.events);
    this.sessionStart = SystemClock.elapsedRealtime();
    this.events.clear();
  }
}
