/*
 * Stand-in for the Miidi ad SDK, which is not rebuilt: init does nothing, no ads are fetched or shown.
 */
package net.miidi.ad.banner;

import android.content.Context;

public class AdBannerManager
{
	public static void init(Context context, String appId, String appSecret)
	{
	}
}
