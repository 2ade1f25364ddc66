/*
 * Settings read through StatAgent.config: dbtId goes into request headers, and the two URLs
 * replace report URLs when set.
 */
package app.stat;

public final class StatConfig {
   public String appKey;
   public String dbtId;
   public String serverUrl;
   public String serverUrlV2;
}
