/*
 * Makes a Glide request manager hand out GlideRequest builders, so the option methods on
 * GlideRequest can be chained straight after load. Only as creates the object. asDrawable and both
 * load overloads go through the superclass, which reaches as, and the casts depend on that path.
 */
package com.melrodor.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * A RequestManager whose requests are GlideRequests, so the app's option calls chain.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Every builder is tied to this manager, so its loads follow the lifecycle the manager was
    // created with.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  @NonNull
  public GlideRequest<Drawable> load(@DrawableRes @Nullable Integer id) {
    return (GlideRequest<Drawable>) super.load(id);
  }
}
