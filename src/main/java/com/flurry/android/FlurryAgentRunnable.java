/*
 * As a Runnable, initializes the given FlurryAgent from the context when its initialized flag is
 * false, then reports the session, passing forceReport through unchanged.
 */
package com.flurry.android;

import android.content.Context;

final class FlurryAgentRunnable
  implements Runnable
{
  private FlurryAgent agent;
  private Context context;
  private boolean forceReport;

  FlurryAgentRunnable(FlurryAgent agent, Context context, boolean forceReport)
  {
    this.agent = agent;
    this.context = context;
    this.forceReport = forceReport;
  }

  public final void run()
  {
    if (!this.agent.initialized)
      this.agent.initialize(this.context);
    this.agent.reportSession(this.context, this.forceReport);
  }
}
