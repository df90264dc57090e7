/*
 * Adds chainable option methods to a Glide request builder. Each one wraps a single option in a
 * fresh RequestOptions, hands it to apply and casts the result back, so calls such as placeholder,
 * centerCrop and override keep returning this type. GlideRequests creates these builders through
 * as, which is how its load calls end up here.
 */
package com.melrodor.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * A RequestBuilder with the request options the app sets inline (Glide 4.8's RequestBuilder takes
 * them only through apply(RequestOptions)).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
  /**
   * The constructor is package-private, so instances come only from GlideRequests.as.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  @NonNull
  public GlideRequest<TranscodeType> load(@DrawableRes @Nullable Integer id) {
    return (GlideRequest<TranscodeType>) super.load(id);
  }

  @NonNull
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int id) {
    return (GlideRequest<TranscodeType>) apply(new RequestOptions().placeholder(id));
  }

  @NonNull
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) apply(new RequestOptions().dontAnimate());
  }

  @NonNull
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) apply(new RequestOptions().centerCrop());
  }

  @NonNull
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Width and height are in pixels; Glide loads the image at this size instead of the target
    // view's size.
    return (GlideRequest<TranscodeType>) apply(new RequestOptions().override(width, height));
  }

  @NonNull
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) apply(new RequestOptions().diskCacheStrategy(strategy));
  }
}
