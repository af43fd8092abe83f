/*
 * Glide helpers: loadImage applies the given request options while loading a URL into a view, and
 * roundAvatarOption crops to a circle.
 */
package com.welvovel.base.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtil {
    val roundAvatarOption: RequestOptions = RequestOptions.circleCropTransform()

    fun loadImage(context: Context, url: String?, imageView: ImageView, options: RequestOptions) {
        Glide.with(context).load(url).apply(options).into(imageView)
    }
}
