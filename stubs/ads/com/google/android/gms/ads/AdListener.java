// Stand-in for the ad listener of Google's ad SDK, which is not served here (see README.md).
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdLoaded()
    {
    }
}
