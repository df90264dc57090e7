// Stand-in for Fabric/Crashlytics/Answers (not served here; a crash/analytics service, nothing is sent): a service that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
