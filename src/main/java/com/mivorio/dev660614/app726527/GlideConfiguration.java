package com.mivorio.dev660614.app726527;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(GlideBuilder builder) {
        // Prefer 32-bit ARGB decoding, trading memory for colour fidelity.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
