// Stand-in for Google's ad SDK entry point, which is not served here (see README.md): no ad is served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
    public static void initialize(Context context, String applicationId)
    {
    }
}
