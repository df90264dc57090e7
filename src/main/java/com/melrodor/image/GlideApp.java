package com.melrodor.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point for image loads with the app's Glide module (normally written by Glide's annotation
 * processor; kept to the members the app calls). The request managers Glide hands out are
 * GlideRequests, made by com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.with(view);
  }
}
