// Stand-in for the banner view of Google's ad SDK, which is not served here (see README.md): a view
// that layouts inflate and that never gets an ad, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest)
    {
    }

    public void setAdListener(AdListener adListener)
    {
    }
}
