// Stand-in for the myTarget ad SDK (not served here; an ad service, no network): what a native banner is handed to a click listener as (every Banner is one).
package com.my.target;

public interface NativeAd {
}
