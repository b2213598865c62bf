/*
 * Loads an image URL into an ImageView with Glide, center-cropped. loadImageCircle decodes the
 * image to a bitmap and shows it through a circular RoundedBitmapDrawable, while loadImage lets
 * Glide set the image directly.
 */
package com.obrozo.comment.extension

import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget

fun ImageView.loadImageCircle(url: String) {
    Glide.with(this.context)
            .load(url)
            .asBitmap()
            .centerCrop()
            .into(object : BitmapImageViewTarget(this) {
                // Replaces the default bitmap display so the decoded image is shown clipped to a
                // circle.
                override fun setResource(resource: Bitmap) {
                    val rd = RoundedBitmapDrawableFactory.create(this@loadImageCircle.context.resources, resource)
                    rd.isCircular = true
                    this@loadImageCircle.setImageDrawable(rd)
                }
            })
}

fun ImageView.loadImage(url: String) {
    Glide.with(this.context)
            .load(url)
            .centerCrop()
            .into(this)
}
