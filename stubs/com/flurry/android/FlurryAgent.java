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

  public static void setLogEnabled(boolean enabled)
  {
    logEnabled = enabled;
  }

  public static void setContinueSessionMillis(long millis)
  {
    continueSessionMillis = millis;
  }

  /**
   * Starts a session, or continues the last one when it ended less than the continue-session time
   * ago; a new session first has the last one reported.
   */
  public static synchronized void onStartSession(Context context, String apiKey)
  {
    boolean newSession = agent.sessionStart < 0L || (agent.startedContexts == 0
        && SystemClock.elapsedRealtime() - agent.sessionEnd >= continueSessionMillis);
    agent.apiKey = apiKey;
    agent.startedContexts++;
    new FlurryAgentRunnable(agent, context, newSession).run();
  }

  public static synchronized void onEndSession(Context context)
  {
    if (agent.startedContexts > 0 && --agent.startedContexts == 0)
      agent.sessionEnd = SystemClock.elapsedRealtime();
  }

  public static synchronized void logEvent(String eventId, Map<String, String> parameters)
  {
    agent.events.add(eventId + " " + parameters);
  }

  void initialize(Context context)
  {
    this.initialized = true;
    if (logEnabled)
      Log.i(TAG, "initialized for " + context.getPackageName() + " with key " + this.apiKey);
  }

  /** With newSession the last session, if any, is reported and a new one begins. */
  void reportSession(Context context, boolean newSession)
  {
    if (!newSession)
      return;
    if (this.sessionStart >= 0L && logEnabled)
      Log.i(TAG, "session of " + context.getPackageName() + ", "
          + (this.sessionEnd - this.sessionStart) + " ms, events " + this.events);
    this.sessionStart = SystemClock.elapsedRealtime();
    this.events.clear();
  }
}
