package com.galvivo.net.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options GlideRequests keeps, shaped as Glide's annotation processor generates them.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
