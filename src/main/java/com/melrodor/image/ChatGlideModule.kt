package com.melrodor.image

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

// The app's Glide module; GlideApp, GlideRequests and GlideRequest are the entry points built from it.
@GlideModule
class ChatGlideModule : AppGlideModule()
