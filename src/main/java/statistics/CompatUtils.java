/*
 * Static helpers that forward to version-specific Android calls (accessibility traversal order,
 * PersistableBundle flags, playback extras) and read boolean flags from a manifest meta-data
 * Bundle. The annotations only quiet lint, so a caller must check Build.VERSION.SDK_INT before
 * calling any API-gated helper.
 */
package statistics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class CompatUtils {
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setTraversalBefore(View source, AccessibilityNodeInfo node)
	{
		node.setTraversalBefore(source);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setTraversalAfter(View source, AccessibilityNodeInfo node)
	{
		node.setTraversalAfter(source);
	}
	
	/**
	 * Virtual-descendant traversal overloads exist only from API 22, and SuppressLint removes the
	 * lint check entirely, so the caller must guard the version itself.
	 */
	@SuppressLint("NewApi")
	public static void setTraversalBeforePosition(AccessibilityNodeInfo node, int virtualDescendantId, View target)
	{
		node.setTraversalBefore(target, virtualDescendantId);
	}
	
	@SuppressLint("NewApi")
	public static void setTraversalAfterPosition(AccessibilityNodeInfo node, int virtualDescendantId, View target)
	{
		node.setTraversalAfter(target, virtualDescendantId);
	}
	
	/**
	 * The flag is stored under "extraLongLived" and read back by isExtraLongLived with the same
	 * key, so renaming one breaks the other.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void setExtraLongLived(PersistableBundle bundle, boolean value)
	{
		bundle.putBoolean("extraLongLived", value);
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean isExtraLongLived(PersistableBundle persistbundle)
	{
		// A bundle without the key yields false.
		return persistbundle.getBoolean("extraLongLived");
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void setPlaybackExtras(PlaybackState.Builder builder, Bundle bundle)
	{
		builder.setExtras(bundle);
	}

	public static void queryRenderOutsideSafeArea(Bundle config)
	{
		config.getBoolean("unity.render-outside-safearea");
	}

	/**
	 * Bundle.getBoolean already returns false for a missing or non-boolean key, so this explicit
	 * default behaves like the one-argument reads below.
	 */
	public static boolean isEnableTrackLogging(Bundle config)
	{
		return config.getBoolean("com.dbt.common.NDStatistics.EnableTrackLogging", false);
	}

	public static boolean isEnableQuitSafely(Bundle config)
	{
		return config.getBoolean("com.dbt.common.NDStatistics.EnableQuitSafely", false);
	}

	/**
	 * Each of these readers returns false when the key is absent, so only an explicit true in the
	 * meta-data turns the feature on.
	 */
	public static boolean isSkipPermissionsDialog(Bundle config)
	{
		return config.getBoolean("unityplayer.SkipPermissionsDialog");
	}

	public static boolean isStripEngineCode(Bundle config)
	{
		return config.getBoolean("unity.strip-engine-code");
	}

	public static boolean isArcoreEnabled(Bundle config)
	{
		return config.getBoolean("unity.arcore-enable");
	}

	public static boolean isLaunchFullscreen(Bundle config)
	{
		return config.getBoolean("unity.launch-fullscreen");
	}

	public static boolean isSplashEnabled(Bundle config)
	{
		return config.getBoolean("unity.splash-enable");
	}

	public static boolean isAutoSetGameState(Bundle config) {
		return config.getBoolean("unity.auto-set-game-state");
	}

	public static boolean isAutoReportFullyDrawn(Bundle config) {
		return config.getBoolean("unity.auto-report-fully-drawn");
	}

	public static boolean isRenderOutsideSafeArea(Bundle config) {
		return config.getBoolean("unity.render-outside-safearea");
	}
}
